/*
 * Shows a notice screen with three tabs, each backed by its own HomeNoticeFragment built with
 * index 0, 1 or 2. onCreate inflates the layout, injects the annotated views with xUtils, sets up
 * the top bar and then calls init, which adds only the first fragment. Tab clicks go through
 * onClick to selectTab, which adds a fragment the first time it is chosen, shows it and hides the
 * rest, animates by direction and recolours the three tab bars. pageIndex holds the index of the
 * tab now shown and is read both by selectTab and by obtainFragmentTransaction.
 */
package com.mitebex.gameplatform.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.fragment.HomeNoticeFragment;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.utils.GbUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 消息提醒
 */
public class HomeNoticeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 每个tab对应的fragment
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * These fields stay null until x.view().inject(this) in onCreate, which must come after
     * setContentView.
     */
    @ViewInject(R.id.homenotice_layoutSystem)
    private LinearLayout layoutSystem;

    @ViewInject(R.id.homenotice_layoutComment)
    private LinearLayout layoutComment;

    @ViewInject(R.id.homenotice_layoutPraise)
    private LinearLayout layoutPraise;

    @ViewInject(R.id.homenotice_layoutContent)
    private LinearLayout layoutContent;

    @ViewInject(R.id.home_notice_item)
    private RelativeLayout relayout;

    /**
     * Tab bars in tab order (system, comment, praise); index i here matches fragments.get(i) and
     * the selectTab argument.
     */
    private LinearLayout[] layout;

    /**
     * 碎片管理器
     */
    private FragmentManager fragmentManager = null;

    /**
     * 碎片事务
     */
    private FragmentTransaction fragmentTransaction = null;

    /**
     * 页面位置索引
     */
    private int pageIndex = 0;

    /**
     * 不保存fragment，避免重建时和新加的tab重叠
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_notice);
        // initTop and init both use injected fields, so they must run after this.
        x.view().inject(this);
        initTop();
        init();
    }



    public void initTop() {
         top = new TopBarManager(this, R.string.notice_action);
        top.marginTopTitle(relayout);
        top.setImLeftImageBackground(R.drawable.gb_back);
        top.setTvLeft(R.string.gb_back);
        top.setReText13Visible(View.GONE);
        top.setReRightVisible(View.GONE);
        // The activity itself is the listener, so the back press arrives in onClick.
        top.setReLeftClickListener(this);
    }


    private void init() {

                layoutComment.setOnClickListener(this);
                layoutPraise.setOnClickListener(this);
                layoutSystem.setOnClickListener(this);
                fragmentManager = getSupportFragmentManager();
                // The constructor argument matches the tab index that shows the fragment.
                fragments.add(new HomeNoticeFragment(0));
                fragments.add(new HomeNoticeFragment(1));
                fragments.add(new HomeNoticeFragment(2));
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Only fragment 0 is attached now; fragments 1 and 2 are added the first time
                // selectTab picks them.
                ft.add(R.id.homenotice_layoutContent, fragments.get(0));
                ft.commit();
                // 初始化tab背景
                layout = new LinearLayout[] { layoutSystem, layoutComment,
                        layoutPraise };

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * 显示不同的fragment
     **/
    private void selectTab(int x) {
        // Only the loop pass where i equals x builds and commits a transaction; every pass sets
        // that tab's colour. For example, from pageIndex 0 with x = 2: left-slide animations are
        // chosen because 2 > 0, fragment 2 is added, fragment 2 is shown while 0 and 1 are hidden,
        // pageIndex becomes 2, tab 2 turns yellow and tabs 0 and 1 turn grey.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == x) {
                fragmentTransaction = obtainFragmentTransaction(x);
                if (fragments.get(i).isAdded()) {
                    // For a fragment already attached, the one leaving (pageIndex) is paused and
                    // the target resumed before the show and hide below.
                    fragments.get(pageIndex).onPause();
                    fragments.get(i).onResume();
                } else {
                    fragmentTransaction.add(R.id.homenotice_layoutContent,
                            fragments.get(i));
                }
                for (int j = 0; j < fragments.size(); j++) {
                    if (j == i) {
                        fragmentTransaction.show(fragments.get(j));
                    } else {
                        fragmentTransaction.hide(fragments.get(j));
                    }
                }
                fragmentTransaction.commit();
                // Updated only after the commit, so obtainFragmentTransaction compared against the
                // previous tab.
                pageIndex = i;
            }
            if (i == x) {
                layout[i].setBackgroundResource(R.color.bg_yellow);
            } else {
                layout[i].setBackgroundResource(R.color.bg_gray);
            }
        }

    }


    /**
     * 获取碎片事务
     *
     * @param index
     *            tab的位置
     * @return 带切换动画的碎片事务
     */
    private FragmentTransaction obtainFragmentTransaction(int index) {
        // A higher target index slides left; an equal or lower one slides right. Going from tab 2
        // to tab 0 uses the right-slide pair.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (index > pageIndex) {
            ft.setCustomAnimations(R.anim.slide_left_in,R.anim.slide_left_out);
        } else {
            ft.setCustomAnimations(R.anim.slide_right_in,R.anim.slide_right_out);
        }
        return ft;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homenotice_layoutSystem:
                selectTab(0);
                break;
            case R.id.homenotice_layoutComment:
                selectTab(1);
                break;
            case R.id.homenotice_layoutPraise:
                selectTab(2);
                break;

            case R.id.releft:
                finish();
                GbUtils.LeftToRight(HomeNoticeActivity.this);
                break;

            default:
                break;
        }

    }
}
