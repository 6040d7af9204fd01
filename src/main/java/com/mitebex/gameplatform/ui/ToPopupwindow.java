/*
 * Shows a drop-down menu of four text items under a title-bar view while rotating a separate
 * indicator image, and reports the tapped item's text and index to a listener. getPopupWindow is
 * the toggle: opening starts the rotation with fill-after and builds the window through
 * initPopuptWindow, and closing dismisses it, sets popupWindow to null and clears the animation so
 * the image returns to rest. The dismiss listener, the Back key and touches on the popup root
 * repeat that cleanup, so getShowing and the toggle treat a null popupWindow as closed. Call
 * setText before opening, because the first two items read tt and tt2 only while the window is
 * built.
 */
package com.mitebex.gameplatform.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.utils.ResolutionUtil;

/**
 * 标题栏的popupwindows
 */
public class ToPopupwindow implements View.OnClickListener {
    public Context context;
    public PopupWindow popupWindow;
    public LinearLayout layout;
    public TextView textAll,text, text3, text2;
    public String tt, tt2;
    public OnPopupwindowListener popListener;
    public View view,img;
    public Animation rotate;

    public void setOnPopupwindowListener(OnPopupwindowListener popListener) {
        this.popListener = popListener;
    }

    public ToPopupwindow(final Context context, View view,View img) {
        this.context = context;
        this.view = view;
        this.img = img;
        // Loaded once here and reused each time the menu opens.
        rotate = AnimationUtils.loadAnimation(context,
                R.anim.rotate_befor);
    }

    /**
     * Read only when initPopuptWindow builds the window; changing them while the menu is shown
     * does not update the items.
     */
    public void setText(String tt, String tt2) {
        this.tt = tt;
        this.tt2 = tt2;
    }

    public void initPopuptWindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View pop = layoutInflater.inflate(R.layout.main_top_popwindow, null, false);
        layout = (LinearLayout) pop.findViewById(R.id.pop_layout);
        textAll = (TextView) pop.findViewById(R.id.text_all);
        // The first two items take their text from setText, while text2 and text3 keep whatever
        // text the layout gives them.
        textAll.setText(tt);
        text = (TextView) pop.findViewById(R.id.text1);
        text.setText(tt2);
        text2 = (TextView) pop.findViewById(R.id.text2);
        text3 = (TextView) pop.findViewById(R.id.text3);
        textAll.setOnClickListener(this);
        text.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        textAll.setTextSize(GBApplication.getRes().px2sp2px(85));
        // Each item gets the same top and bottom padding from ResolutionUtil.dip2px(context, 5)
        // and no horizontal padding.
        textAll.setPadding(0, ResolutionUtil.dip2px(context, 5), 0,
                ResolutionUtil.dip2px(context, 5));
        text.setTextSize(GBApplication.getRes().px2sp2px(85));
        text.setPadding(0, ResolutionUtil.dip2px(context, 5), 0,
                ResolutionUtil.dip2px(context, 5));
        text2.setTextSize(GBApplication.getRes().px2sp2px(85));
        text2.setPadding(0, ResolutionUtil.dip2px(context, 5), 0,
                ResolutionUtil.dip2px(context, 5));
        text3.setTextSize(GBApplication.getRes().px2sp2px(85));
        text3.setPadding(0, ResolutionUtil.dip2px(context, 5), 0,
                ResolutionUtil.dip2px(context, 5));
        pop.setFocusable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        pop.setFocusableInTouchMode(true);
        // For example, if getWidth() returns 1080, width is 216 and vWidth is 360. An anchor at
        // least 216 wide gets the menu directly below it, and a narrower anchor gets it shifted
        // left by 360/3 = 120. Both branches build the same window and differ only in this offset.
        int width = GBApplication.getRes().getWidth()/5;
        int vWidth = GBApplication.getRes().getWidth()/3;
        if(view.getWidth()>=width){
            popupWindow = new PopupWindow(pop, vWidth,
                    LayoutParams.WRAP_CONTENT, true);
            popupWindow.showAsDropDown(view);
        }else{

            popupWindow = new PopupWindow(pop, vWidth,
                    LayoutParams.WRAP_CONTENT, true);
            popupWindow.showAsDropDown(view,-(vWidth/3), 0);
        }
        // Also covers dismissals that this class did not start, so the image and popupWindow stay
        // in step with the window's real state.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                img.clearAnimation();
                popupWindow = null;
            }
        });
        pop.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        img.clearAnimation();
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
                return false;
            }
        });
        pop.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    img.clearAnimation();
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    public boolean getShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public void getPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            img.clearAnimation();
        } else {
            // Fill-after holds the image at its end rotation while the menu is open;
            // clearAnimation on any close path undoes that.
            rotate.setFillAfter(true);
            img.startAnimation(rotate);
            initPopuptWindow();

        }
    }

    @Override
    public void onClick(View v) {
        // The index goes out as a string, "0" for textAll through "3" for text3, together with the
        // item's current text. The menu stays open after a tap.
        switch (v.getId()) {
            case R.id.text_all:
                if (popListener != null) {
                    popListener.getText(textAll.getText().toString(), "0");
                }
                break;
            case R.id.text1:
                if (popListener != null) {
                    popListener.getText(text.getText().toString(), "1");
                }
                break;
            case R.id.text2:
                if (popListener != null) {
                    popListener.getText(text2.getText().toString(), "2");
                }
                break;
            case R.id.text3:
                if (popListener != null) {
                    popListener.getText(text3.getText().toString(), "3");
                }
                break;
        }
    }

    public interface OnPopupwindowListener {
        public void getText(String text, String index);

    }

}
