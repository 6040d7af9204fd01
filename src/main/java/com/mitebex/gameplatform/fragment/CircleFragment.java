/*
 * Hosts three child fragments under three tab layouts: a dynamics fragment, a type 1
 * CicleNewsFragment and a friends fragment. Switching between them uses show and hide with slide
 * animations. A "broadCast_notice" receiver shows or hides the unread image through the handler,
 * using the "circle_noread" and "circle_over" pushes that the news list also listens to and sends.
 * The top bar's left button opens ReportActivity for a result, which is forwarded to the dynamics
 * fragment; the right button opens AddFriendsActivity.
 */
package com.mitebex.gameplatform.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.activity.AddFriendsActivity;
import com.mitebex.gameplatform.activity.ReportActivity;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.utils.GbUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 圈子
 */
@SuppressLint("HandlerLeak")
public class CircleFragment extends BaseFragment implements View.OnClickListener {
	private String TAG = "CircleFragment";
	private Activity context;
	private IntentFilter intentFilter;
	private MyBroadcastReceiver myBroadcastReceiver;
	@ViewInject(R.id.circle_ivMessageRead)
	private ImageView ivMessageRead;
	@ViewInject(R.id.circle_layoutSystem)
	private LinearLayout layoutSystem;
	@ViewInject(R.id.circle_layoutComment)
	private LinearLayout layoutComment;
	@ViewInject(R.id.circle_layoutPraise)
	private LinearLayout layoutPraise;
	@ViewInject(R.id.circle_item)
	private RelativeLayout relayout;
	@ViewInject(R.id.circle_layoutContent)
	private LinearLayout layoutContent;
	/**
	 * Indexed like fragments: layoutSystem is tab 0, layoutComment is tab 1 and layoutPraise is
	 * tab 2, and selectTab relies on both having the same order.
	 */
	private LinearLayout[] layout;
	private CicleDynamicsFragment cicle;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentManager fragmentManager = null;
	private FragmentTransaction fragmentTransaction = null;
	/**
	 * Index of the tab on show. It starts at 0 to match the fragment that init adds.
	 */
	private int pageIndex = 0;
	private final int CODE_1000 = 1000;
	private final int CODE_1001 = 1001;
	/**
	 * Runs the marker visibility changes on the main thread for the broadcast receiver.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CODE_1000:
				ivMessageRead.setVisibility(View.VISIBLE);
				break;
			case CODE_1001:
				ivMessageRead.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_circle, null);
		x.view().inject(this, view);
		init();
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void initTop(View view) {
		top = new TopBarManager(view, R.string.main_circle);
		top.marginTopTitle(relayout);
		top.setReText13Visible(View.GONE);
		top.setImLeftImageBackground(R.drawable.myindex_addfriends);
		top.setImRight1ImageBackground(R.drawable.addfriends);
		top.setTvLeft(R.string.circle_add);
		top.setReLeftClickListener(this);
		top.setReRightClickListener(this);
	}

	private void init() {
		registerBroadCast();
		layoutComment.setOnClickListener(this);
		layoutPraise.setOnClickListener(this);
		layoutSystem.setOnClickListener(this);
		// Uses the activity's fragment manager, so the child fragments are attached to the
		// activity's manager rather than to a nested one.
		fragmentManager = getActivity().getSupportFragmentManager();
		cicle = CicleDynamicsFragment.getInstence(0);
		fragments.add(cicle);
		fragments.add(CicleNewsFragment.getInstence(1));
		fragments.add(new CicleFriendFragment());
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		// Only tab 0 is added up front; the other tabs are added the first time selectTab picks
		// them.
		ft.add(R.id.circle_layoutContent, fragments.get(0));
		ft.commit();
		layout = new LinearLayout[] { layoutSystem, layoutComment, layoutPraise };
	}

	private void registerBroadCast() {
		intentFilter = new IntentFilter("broadCast_notice");
		myBroadcastReceiver = new MyBroadcastReceiver();
		context.registerReceiver(myBroadcastReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (myBroadcastReceiver != null)
			context.unregisterReceiver(myBroadcastReceiver);
	}

	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("pushType");
			if (type.equals("circle_noread"))
				handler.sendEmptyMessage(CODE_1000);
			else if (type.equals("circle_over"))
				handler.sendEmptyMessage(CODE_1001);
		}
	}

	@SuppressLint("NewApi")
	private void selectTab(int i) {
		// Choosing the tab already on show does nothing, not even the background update.
		if (i != pageIndex) {
			for (int j = 0; j < fragments.size(); j++) {
				if (j == i) {
					// The transaction is obtained before pageIndex is updated, so the animation
					// direction compares the new tab with the old one.
					fragmentTransaction = obtainFragmentTransaction(i);
					if (fragments.get(j).isAdded()) {
						// For a tab that is already added, the pause and resume callbacks are
						// called directly on the outgoing and incoming fragments.
						fragments.get(pageIndex).onPause();
						fragments.get(j).onResume();
					} else {
						fragmentTransaction.add(R.id.circle_layoutContent, fragments.get(j));
					}
					// The chosen fragment is shown and every other one is hidden in the same
					// transaction, so only one is visible at a time.
					for (int k = 0; k < fragments.size(); k++) {
						if (k == j)
							fragmentTransaction.show(fragments.get(k));
						else
							fragmentTransaction.hide(fragments.get(k));
					}
					fragmentTransaction.commit();
					pageIndex = j;
				}
				// The chosen tab gets the yellow background and the others get gray.
				if (j == i)
					layout[j].setBackgroundResource(R.color.bg_yellow);
				else
					layout[j].setBackgroundResource(R.color.bg_gray);
			}
		}
	}

	/**
	 * Moving to a higher index, for example from 0 to 2, uses the slide-left animations; moving to
	 * a lower index uses slide-right.
	 */
	private FragmentTransaction obtainFragmentTransaction(int index) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (index > pageIndex)
			ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		else
			ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
		return ft;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results 1101, from a post, and 1105 are passed on to the dynamics fragment.
		switch (requestCode) {
		case 1101:
			// 发帖成功
			cicle.onActivityResult(requestCode, resultCode, data);
			break;
		case 1105:
			cicle.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_layoutSystem:
			selectTab(0);
			break;
		case R.id.circle_layoutComment:
			selectTab(1);
			break;
		case R.id.circle_layoutPraise:
			selectTab(2);
			break;
		case R.id.releft:
			// 去发帖界面
			Intent intent = new Intent(context, ReportActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tietype", "1");
			intent.putExtras(bundle);
			// Request code 1101 routes the result back through onActivityResult to the dynamics
			// fragment.
			startActivityForResult(intent, 1101);
			GbUtils.rightToLeft(context);
			break;
		case R.id.reright:
			// 去添加好友界面
			Intent intent1 = new Intent(context, AddFriendsActivity.class);
			startActivity(intent1);
			GbUtils.rightToLeft(context);
			break;
		}
	}
}
