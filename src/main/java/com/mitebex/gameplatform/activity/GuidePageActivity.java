/*
 * Builds a four-page first-run guide entirely in code: a full-screen ViewPager with a row of
 * indicator dots laid over its bottom edge. onCreate runs init, initView and click in that order,
 * because click attaches listeners to the text view and pager that initView creates. pageList is
 * shared by the adapter, the dot builder and the page listener, so its size sets both the page
 * count and the dot count. A tap on the last page stores the first-run flag as false, opens
 * LoginActivity and finishes this screen.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ResolutionUtil;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends BaseActivity{
    private ViewPager viewPager;
    /**
     * Filled with the default display's metrics in init.
     */
    private DisplayMetrics displayMetrics;
    private FrameLayout frameLayout;
    private Activity context;
    private List<View> pageList = null;
    private TextView tv;
    private LinearLayout layoutImg;
    /**
     * One dot per page, in page order; the index of a dot is the index of the page it marks.
     */
    private ImageView[] imageView;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first because it sets context, which every view built in initView is
        // created with.
        init();
        initView();
        click();


    }

    private void init() {
        context = this;
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    private  void  initView() {
        frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager = new ViewPager(context);
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The pager is added before the dot row, so FrameLayout draws the dots on top of the
        // pages.
        frameLayout.addView(viewPager);
        layoutImg = new LinearLayout(context);
        layoutImg.setOrientation(LinearLayout.HORIZONTAL);
        layoutImg.setGravity(Gravity.BOTTOM|Gravity.CENTER);
        // Bottom gravity plus a 20dp bottom padding keeps the dots centred just above the lower
        // edge.
        layoutImg.setPadding(0,0,0, ResolutionUtil.dip2px(context,20));
        LinearLayout.LayoutParams layoutImgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(layoutImg,layoutImgParams);

        LinearLayout pager1 = new LinearLayout(context);
        pager1.setBackgroundResource(R.drawable.guide_1);
        pager1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout pager2 = new LinearLayout(context);
        pager2.setBackgroundResource(R.drawable.guide_2);
        pager2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout pager3 = new LinearLayout(context);
        pager3.setBackgroundResource(R.drawable.guide_3);
        pager3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout pager4 = new LinearLayout(context);
        pager4.setOrientation(LinearLayout.VERTICAL);
        pager4.setBackgroundResource(R.drawable.guide_4);
        pager4.setGravity(Gravity.BOTTOM|Gravity.CENTER);
        pager4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));


        // The text view fills the whole of page four (MATCH_PARENT both ways), so a tap anywhere
        // on that page reaches its click listener.
        tv = new TextView(context);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        pager4.addView(tv,tvParams);
        setContentView(frameLayout);


        // The order added here is the swipe order; the adapter serves these same four view objects
        // and never builds new ones.
        pageList = new ArrayList<View>();
        pageList.add(pager1);
        pageList.add(pager2);
        pageList.add(pager3);
        pageList.add(pager4);

        viewPagerAdapter pagerAdapter = new viewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // Must come after pageList is filled, since the dot array is sized from it.
        setSlideImg();
    }

    private void setSlideImg() {
        imageView = new ImageView[pageList.size()];
        for (int i=0; i<imageView.length; i++) {
            imageView[i] = new ImageView(context);
            LinearLayout.LayoutParams ivarams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            ivarams.leftMargin =ResolutionUtil.dip2px(context,10);
            ivarams.rightMargin =ResolutionUtil.dip2px(context,10);
            imageView[i].setLayoutParams(ivarams);
            // Dot 0 starts highlighted because the pager opens on page 0; onPageSelected takes
            // over after that.
            if (i == 0){
                imageView[i].setBackgroundResource(R.drawable.guide_dot_);
            }else {
                imageView[i].setBackgroundResource(R.drawable.guide_dot);
            }
            layoutImg.addView(imageView[i]);
        }
    }


    private void click() {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the first-run flag before leaving means later launches can skip this
                // guide.
                PreferencesGobang.saveIsFirst(context, false);
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                // finish takes the guide off the back stack, so Back from the login screen does
                // not return here.
                finish();
                GbUtils.rightToLeft(context);

            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset to the plain image and only the one whose index equals
                // position gets the highlighted image; with four dots and position 2, dots 0, 1
                // and 3 are plain and dot 2 is highlighted.
                for (int i=0; i<imageView.length; i++) {
                    imageView[i].setBackgroundResource(R.drawable.guide_dot);
                    if (i == position) {
                        imageView[i].setBackgroundResource(R.drawable.guide_dot_);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves the prebuilt views from pageList and uses each view as its own page key.
     */
    private class viewPagerAdapter extends PagerAdapter{
        @Override
        public void destroyItem(ViewGroup container, int position, Object object){
            // The view must leave the container before it can be added again later, because a View
            // can have only one parent.
            container.removeView(pageList.get(position));
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageList.get(position));
            return  pageList.get(position);
        }

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as the key.
            return view==object;
        }
    }
}
