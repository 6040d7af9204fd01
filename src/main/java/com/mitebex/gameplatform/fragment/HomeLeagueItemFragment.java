/*
 * Hosts four ranking tabs, each a HomeLeagueContentFragment with ordername 1 to 4, in one
 * container. init creates all four but adds only the first. A tab click goes through onClick to
 * selectTab, which adds the chosen fragment on first use, shows it and hides the others in a
 * single transaction. pageIndex tracks the visible tab and picks the slide direction.
 */
package com.mitebex.gameplatform.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitebex.gameplatform.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 联盟Fragment
 *
 */
public class HomeLeagueItemFragment extends BaseFragment implements View.OnClickListener {
	
	private Activity context;
	@ViewInject(R.id.league_layoutAll)
	private LinearLayout layoutAll;// 全部
	@ViewInject(R.id.league_layoutComment)
	private LinearLayout layoutComment; 
	@ViewInject(R.id.league_layoutPraise)
	private LinearLayout layoutPraise;
	@ViewInject(R.id.league_layoutSystem)
	private LinearLayout layoutSystem;
	@ViewInject(R.id.league_layoutContent)
	private LinearLayout layoutContent;
	/**
	 * Tab headers in the same order as fragments, so index i colors the header of fragment i.
	 */
	private LinearLayout[] layout;

	public List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentManager mSupportFragmentManager = null;
	private FragmentTransaction mSupportFragmentTransaction = null;
	/**
	 * Index of the visible tab; it is compared with the new index to choose the animation.
	 */
	private int pageIndex = 0;

	@Override
	public void onAttach(Activity activity) {//当fragment被加入到activity时回调，他先于onCreate(Bundle)方法，可以通过这个方法获得activity的实例。
		super.onAttach(activity);
		context=activity;
	}
	
	@Override
	public void initTop(View view) {
		
	}
	
	@Override
	public View initView(LayoutInflater inflater) {
		
		view=inflater.inflate(R.layout.fragment_home_leitem,null);
		x.view().inject(this,view);
		
		init();
		return view;
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		
	}
	
	private void init() {
		layoutAll.setOnClickListener(this);
		layoutComment.setOnClickListener(this);
		layoutPraise.setOnClickListener(this);
		layoutSystem.setOnClickListener(this);
		mSupportFragmentManager = getActivity().getSupportFragmentManager();
		fragments.add(HomeLeagueContentFragment.getInstence(1));
		fragments.add(HomeLeagueContentFragment.getInstence(2));
		fragments.add(HomeLeagueContentFragment.getInstence(3));
		fragments.add(HomeLeagueContentFragment.getInstence(4));
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.add(R.id.league_layoutContent, fragments.get(0)); // 默认添加第一页
		ft.commit();
		layout = new LinearLayout[] { layoutAll, layoutComment, layoutPraise, layoutSystem };
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.league_layoutAll:
			selectTab(0);
			break;

		case R.id.league_layoutComment:
			selectTab(1);
			break;
		case R.id.league_layoutPraise:
			selectTab(2);
			break;
		case R.id.league_layoutSystem:
			selectTab(3);
			break;
		default:
			break;
		}
	}
	
	
	/** 设置Tab的显示内容 */
	private void selectTab(int position) {
		for (int i = 0; i < fragments.size(); i++) {
			if (i == position) {
				mSupportFragmentTransaction = obtainFragmentTransaction(position);
				
				// A fragment that is already added gets onPause and onResume called directly,
				// pausing the previous tab and resuming the chosen one; otherwise it is added to
				// the container in this transaction.
				if (fragments.get(i).isAdded()) {
					fragments.get(pageIndex).onPause(); // 暂停当前tab
					fragments.get(i).onResume(); // 启动tab
				} else {
					mSupportFragmentTransaction.add(R.id.league_layoutContent, fragments.get(i));
				}
				// Hiding every fragment except the chosen one in the same transaction leaves only
				// the chosen one visible.
				for (int j = 0; j < fragments.size(); j++) {
					if (j == i) {
						mSupportFragmentTransaction.show(fragments.get(j));
					} else {
						mSupportFragmentTransaction.hide(fragments.get(j));
					}
				}
				mSupportFragmentTransaction.commit();
				pageIndex = i;
			}

			// The selected header turns yellow and the rest turn gray, one header per pass of the
			// outer loop.
			if (i == position) {
				layout[i].setBackgroundResource(R.color.bg_yellow);
			} else {
				layout[i].setBackgroundResource(R.color.bg_gray);
			}
		}
	}
	
	/**
	 * Moving right, for example from tab 0 to tab 2, uses the slide-left animations; moving left,
	 * or reselecting the same tab (index equal to pageIndex), uses slide-right.
	 */
	private FragmentTransaction obtainFragmentTransaction(int index) {
		FragmentTransaction ft = mSupportFragmentManager.beginTransaction();
		if (index > pageIndex) {
			ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		} else {
			ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		return ft;
	}
}
