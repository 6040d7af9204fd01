/*
 * Wraps the shared title bar. It finds the bar's left area, its right area with several images and
 * a text, and three title slots, sizes them, and exposes setters for their text, images, colours,
 * visibility and click handlers. Each constructor locates the bar, stops touches from passing
 * through it, and calls initView, which fills every view field the setters use. initView picks the
 * bar height and inner top margin according to GBApplication.isDevice. The middle title, tv2, gets
 * its first text from the constructor argument, and its arrow stays hidden until a click listener
 * is set for it.
 */
package com.mitebex.gameplatform.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;

/**
 * 顶部公用bar
 */
public class TopBarManager {

    private LinearLayout reLeft, reRight;
    private ImageView imLeft, imRight2, imRight1, imRight3, iv1, iv3, im2, imRight0;
    private TextView tvLeft, tvRight, tv1, tv2, tv3;
    private RelativeLayout reText, reText2, reText3;
    private View topBar;
    private Activity mActivity;
    private Fragment fragment;

    /**
     * The activity layout must contain R.id.common_title; otherwise topBar is null and the next
     * line throws. id is later passed to TextView.setText(int), so it must be a string resource
     * id.
     */
    public TopBarManager(Activity activity, int id) {
        mActivity = activity;
        topBar = activity.findViewById(R.id.common_title);
        topBar.setOnTouchListener(new setOnTouch());
        initView(id);
    }


    /**
     * Same as the int constructor, except that the middle title shows the literal string s.
     */
    public TopBarManager(Activity activity, String s) {
        mActivity = activity;
        topBar = activity.findViewById(R.id.common_title);
        topBar.setOnTouchListener(new setOnTouch());
        initView(s);
    }

    /**
     * view itself is the bar root; mActivity stays null on this path.
     */
    public TopBarManager(View view, int id) {
        topBar = view;
        topBar.setOnTouchListener(new setOnTouch());
        initView(id);
    }

    /**
     * 顶部bar设置,设置标题栏的上边距
     *
     */
    public void marginTopTitle(RelativeLayout view) {
        // The cast requires view's parent to be a RelativeLayout. The margin is written into the
        // existing params object using px2dp2pxHeight: 198 when isDevice is set, 142 otherwise.
        RelativeLayout.LayoutParams  layout = (RelativeLayout.LayoutParams ) view.getLayoutParams();
        if (GBApplication.isDevice) {
            layout.topMargin = GBApplication.getRes().px2dp2pxHeight(198);
        } else {
            layout.topMargin = GBApplication.getRes().px2dp2pxHeight(142);
        }

    }

    /**
     * 顶部bar设置,设置标题栏的上边距
     *
     */
    public void marginTopTitle(LinearLayout view) {
        // Same rule as the RelativeLayout overload, except that view's parent must be a
        // LinearLayout.
        LinearLayout.LayoutParams  layout = (LinearLayout.LayoutParams ) view.getLayoutParams();
        if (GBApplication.isDevice) {
            layout.topMargin = GBApplication.getRes().px2dp2pxHeight(198);
        } else {
            layout.topMargin = GBApplication.getRes().px2dp2pxHeight(142);
        }

    }


    // 拦截标题栏的触摸事件
    public class setOnTouch implements View.OnTouchListener {

        /**
         * Returning true consumes every touch that no child has handled, so taps on empty parts of
         * the bar do not reach views behind it. Child buttons still get their own events first.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }

    }

    /**
     * 设置标题栏不可见
     */
    public void setGONEView() {
        // View.findViewById checks the view itself first, so when topBar was found by
        // R.id.common_title this returns topBar. With the View constructor it may instead be a
        // descendant with that id.
        View resign_layout = topBar.findViewById(R.id.common_title);
        resign_layout.setVisibility(View.GONE);
    }

    /**
     * 设置标题栏可见
     */
    public void setVISIBLEView() {
        View resign_layout = topBar.findViewById(R.id.common_title);
        resign_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化view
     */
    public void initView(int s) {
        // s is passed to TextView.setText(int), so it must be a string resource id, not a number
        // meant for display.
        reLeft = (LinearLayout) topBar.findViewById(R.id.releft);
        imLeft = (ImageView) topBar.findViewById(R.id.titleft);
        tvLeft = (TextView) topBar.findViewById(R.id.textleft);
        tvLeft.setTextSize(GBApplication.getRes().px2sp2px(67));

        reRight = (LinearLayout) topBar.findViewById(R.id.reright);
        imRight1 = (ImageView) topBar.findViewById(R.id.ivRight1);
        imRight2 = (ImageView) topBar.findViewById(R.id.ivRight2);
        imRight3 = (ImageView) topBar.findViewById(R.id.ivRight3);
        imRight0 = (ImageView) topBar.findViewById(R.id.ivRight0);

        tvRight = (TextView) topBar.findViewById(R.id.textright);
        tvRight.setTextSize(GBApplication.getRes().px2sp2px(67));
        reText = (RelativeLayout) topBar.findViewById(R.id.retext);
        tv1 = (TextView) topBar.findViewById(R.id.titletext);
        iv1 = (ImageView) topBar.findViewById(R.id.imyun);

        reText2 = (RelativeLayout) topBar.findViewById(R.id.retext2);
        im2 = (ImageView) topBar.findViewById(R.id.imarrow);
        // The arrow beside the middle title starts hidden; only setReText2ClickListener shows it.
        im2.setVisibility(View.GONE);
        tv2 = (TextView) topBar.findViewById(R.id.titletext2);
        tv2.setText(s);

        reText3 = (RelativeLayout) topBar.findViewById(R.id.retext3);
        tv3 = (TextView) topBar.findViewById(R.id.titletext3);
        iv3 = (ImageView) topBar.findViewById(R.id.imyun3);

        tv1.setTextSize(GBApplication.getRes().px2sp2px(85));
        tv2.setTextSize(GBApplication.getRes().px2sp2px(85));
        tv3.setTextSize(GBApplication.getRes().px2sp2px(85));
        RelativeLayout.LayoutParams retitle = null;
        RelativeLayout.LayoutParams  retitle2 = null;
        // common_title must be a RelativeLayout, and both it and common_title2 must sit in a
        // RelativeLayout parent, or the layout-param casts below throw ClassCastException.
        RelativeLayout title = (RelativeLayout) topBar.findViewById(R.id.common_title);
        RelativeLayout title2 = (RelativeLayout) topBar.findViewById(R.id.common_title2);
        // On a device: height 240 and inner top margin 40; otherwise 170 and 0. Each value goes
        // through px2dp2pxHeight and is written into the existing layout params.
        if (GBApplication.isDevice) {
            retitle = (RelativeLayout.LayoutParams) title.getLayoutParams();
            retitle.height = GBApplication.getRes().px2dp2pxHeight(240);
            retitle2 = (RelativeLayout.LayoutParams) title2.getLayoutParams();
            retitle2.topMargin = GBApplication.getRes().px2dp2pxHeight(40);
        } else {
            retitle = (RelativeLayout.LayoutParams) title.getLayoutParams();
            retitle.height = GBApplication.getRes().px2dp2pxHeight(170);
            retitle2 = (RelativeLayout.LayoutParams) title2.getLayoutParams();
            retitle2.topMargin = GBApplication.getRes().px2dp2pxHeight(0);

        }
    }

    /**
     * Identical to initView(int) except that the middle title shows s as given; keep the two in
     * step when changing either one.
     */
    public void initView(String s) {
        reLeft = (LinearLayout) topBar.findViewById(R.id.releft);
        imLeft = (ImageView) topBar.findViewById(R.id.titleft);
        tvLeft = (TextView) topBar.findViewById(R.id.textleft);
        tvLeft.setTextSize(GBApplication.getRes().px2sp2px(67));

        reRight = (LinearLayout) topBar.findViewById(R.id.reright);
        imRight1 = (ImageView) topBar.findViewById(R.id.ivRight1);
        imRight2 = (ImageView) topBar.findViewById(R.id.ivRight2);
        imRight3 = (ImageView) topBar.findViewById(R.id.ivRight3);
        imRight0 = (ImageView) topBar.findViewById(R.id.ivRight0);

        tvRight = (TextView) topBar.findViewById(R.id.textright);
        tvRight.setTextSize(GBApplication.getRes().px2sp2px(67));
        reText = (RelativeLayout) topBar.findViewById(R.id.retext);
        tv1 = (TextView) topBar.findViewById(R.id.titletext);
        iv1 = (ImageView) topBar.findViewById(R.id.imyun);

        reText2 = (RelativeLayout) topBar.findViewById(R.id.retext2);
        im2 = (ImageView) topBar.findViewById(R.id.imarrow);
        im2.setVisibility(View.GONE);
        tv2 = (TextView) topBar.findViewById(R.id.titletext2);
        tv2.setText(s);


        reText3 = (RelativeLayout) topBar.findViewById(R.id.retext3);
        tv3 = (TextView) topBar.findViewById(R.id.titletext3);
        iv3 = (ImageView) topBar.findViewById(R.id.imyun3);

        tv1.setTextSize(GBApplication.getRes().px2sp2px(85));
        tv2.setTextSize(GBApplication.getRes().px2sp2px(85));
        tv3.setTextSize(GBApplication.getRes().px2sp2px(85));
        RelativeLayout.LayoutParams retitle = null;
        RelativeLayout.LayoutParams  retitle2 = null;
        RelativeLayout title = (RelativeLayout) topBar.findViewById(R.id.common_title);
        RelativeLayout title2 = (RelativeLayout) topBar.findViewById(R.id.common_title2);
        if (GBApplication.isDevice) {
            retitle = (RelativeLayout.LayoutParams) title.getLayoutParams();
            retitle.height = GBApplication.getRes().px2dp2pxHeight(240);
            retitle2 = (RelativeLayout.LayoutParams) title2.getLayoutParams();
            retitle2.topMargin = GBApplication.getRes().px2dp2pxHeight(40);
        } else {
            retitle = (RelativeLayout.LayoutParams) title.getLayoutParams();
            retitle.height = GBApplication.getRes().px2dp2pxHeight(170);
            retitle2 = (RelativeLayout.LayoutParams) title2.getLayoutParams();
            retitle2.topMargin = GBApplication.getRes().px2dp2pxHeight(0);

        }
    }

    /**
     * 设置左侧区域的点击事件
     */
    public void setReLeftClickListener(View.OnClickListener click) {
        reLeft.setOnClickListener(click);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE, like the other visibility setters here.
     */
    public void setReLeftVisible(int visibility) {
        reLeft.setVisibility(visibility);
    }

    /**
     * 设置左边图片背景
     */
    public void setImLeftImageBackground(int resid) {
        imLeft.setBackgroundResource(resid);
    }

    public void setImLeftImageVisible(int visibility) {
        imLeft.setVisibility(visibility);
    }

    /**
     * left is a string resource id.
     */
    public void setTvLeft(int left) {
        tvLeft.setText(left);
    }

    public void setTvLeftVisible(int visibility) {
        tvLeft.setVisibility(visibility);
    }

    public void setReRightClickListener(View.OnClickListener click) {
        reRight.setOnClickListener(click);
    }

    public void setReRightVisible(int visibility) {
        reRight.setVisibility(visibility);
    }

    /**
     * 设置图片
     */
    public void setImRight1ImageBackground(int resid) {
        imRight1.setBackgroundResource(resid);
    }

    public void setImgRight1Visible(int visibility) {
        imRight1.setVisibility(visibility);
    }

    public void setImgRight1ClickListener(View.OnClickListener click) {
        imRight1.setOnClickListener(click);
    }

    /**
     * 设置图片
     */
    public void setImRight2ImageBackground(int resid) {
        imRight2.setBackgroundResource(resid);
    }

    public void setImgRight2Visible(int visibility) {
        imRight2.setVisibility(visibility);
    }

    public void setImgRight2ClickListener(View.OnClickListener click) {
        imRight2.setOnClickListener(click);
    }

    /**
     * 设置图片
     */
    public void setImRight3ImageBackground(int resid) {
        imRight3.setBackgroundResource(resid);
    }

    public void setImgRight3Visible(int visibility) {
        imRight3.setVisibility(visibility);
    }

    public void setImgRight0Visible(int visibility) {
        imRight0.setVisibility(visibility);
    }

    /**
     * Returns one of View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public int getImgRight0Visible() {
        return imRight0.getVisibility();
    }

    public void setImgRight3ClickListener(View.OnClickListener click) {
        imRight3.setOnClickListener(click);
    }

    /**
     * 设置右侧文本
     */
    public void setTvRight(int right) {
        // right is a string resource id here, while setTvRightBackground takes a drawable resource
        // id.
        tvRight.setText(right);
    }

    public CharSequence getTvRight() {
        return tvRight.getText();
    }

    public void setTvRightBackground(int right) {
        tvRight.setBackgroundResource(right);
    }

    public void setTvRightVisible(int visibility) {
        tvRight.setVisibility(visibility);
    }

    public void setTvRightClickListener(View.OnClickListener click) {
        tvRight.setOnClickListener(click);
    }

    public void setReTextClickListener(View.OnClickListener click) {
        reText.setOnClickListener(click);
    }

    public void setReTextVisible(int visible) {
        reText.setVisibility(visible);
    }

    /**
     * img is a drawable resource id. dan goes to setTextColor, so it must be a resolved colour
     * value, not an R.color id.
     */
    public void setReTextBackgroud(int img, int dan) {
        iv1.setBackgroundResource(img);
        tv1.setTextColor(dan);
    }

    public void setReTextImageBackground(int image) {
        iv1.setBackgroundResource(image);
    }

    /**
     * text is a colour value, not a resource id.
     */
    public void setReTextColor(int text) {
        tv1.setTextColor(text);
    }

    public void setReText(int text) {
        // text is a string resource id.
        tv1.setText(text);
    }

    /**
     * 设置标题是否能够点击
     *
     */
    public void setReText2ClickListener(View.OnClickListener click) {
        // Making the middle title clickable also shows the arrow that initView hid.
        im2.setVisibility(View.VISIBLE);
        reText2.setOnClickListener(click);
    }

    public void setReText3ClickListener(View.OnClickListener click) {
        reText3.setOnClickListener(click);
    }

    /**
     * Same rule as setReTextBackgroud, applied to the third slot's image and text.
     */
    public void setReText3Backgroud(int img, int dan) {
        iv3.setBackgroundResource(img);
        tv3.setTextColor(dan);
    }

    public void setReText3Visible(int visible) {
        reText3.setVisibility(visible);
    }
    public void setReText3ImageBackground(int image) {
        iv3.setBackgroundResource(image);
    }

    public void setReText3Color(int text) {
        tv3.setTextColor(text);
    }

    public void setReText3(int text) {
        tv3.setText(text);
    }

    /**
     * Shows or hides only the middle text, not its container reText2 or the arrow.
     */
    public void setReText2Visible(int visible) {
        tv2.setVisibility(visible);
    }

    /**
     * Applies one visibility value to both the first and the third title slots.
     */
    public void setReText13Visible(int visible) {
        reText.setVisibility(visible);
        reText3.setVisibility(visible);
    }
    public void setReText2Color(int text) {
        tv2.setTextColor(text);
    }

    public void setReText2(int text) {
        tv2.setText(text);
    }

    /**
     * Takes literal text, while the int overload expects a string resource id.
     */
    public void setReText2(String text) {
        tv2.setText(text);
    }

    /**
     * Returns the live view, so changes made through it bypass this class's setters.
     */
    public TextView getReText2(){
        return tv2;
    }
    public ImageView getReImage2(){
        return im2;
    }

}
