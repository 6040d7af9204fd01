/*
 * Hosts the main tab screen. Four fragments are created up front in a fixed order that matches the
 * radio buttons; only the first is added at start, and each of the others is added the first time
 * its tab is chosen. selectTab switches tabs by hiding and showing in one transaction, sliding in
 * from the side of the chosen tab's index. A receiver on "broadCast_notice" toggles the practice
 * and circle unread dots. The center button opens VSActivity, and create starts HeartbeatsService
 * and records in preferences that the app is open until destroy.
 */
package com.mitebex.gameplatform.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.fragment.AllCornersFragment;
import com.mitebex.gameplatform.fragment.CircleFragment;
import com.mitebex.gameplatform.fragment.HomePageFragment;
import com.mitebex.gameplatform.fragment.PracticeFragment;
import com.mitebex.gameplatform.service.HeartbeatsService;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：首页、全角、练习、圈子四个tab和中间的对战按钮
 */
public class MainActivity extends BaseActivity {
	private RadioGroup rg;
	private ImageView ivPracticeRead, ivCircleRead;
	/**
	 * The index order 0 home, 1 all corners, 2 practice, 3 circle must match the radio ids mapped
	 * in onCheckedChanged.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentManager fragmentManager;
	/**
	 * Index of the shown fragment; starts at 0 because only the home fragment is added in
	 * onCreate.
	 */
	private int pageIndex = 0;
	private MyBroadcastReceiver myBroadcastReceiver;

	/**
	 * 不保存fragment，避免重建时和新加的tab重叠
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_main);
		// Set true here and false in onDestroy, so it holds only while this screen exists.
		PreferencesGobang.saveIsInApp(this, true);
		rg = (RadioGroup) findViewById(R.id.gb_main_rg);
		ivPracticeRead = (ImageView) findViewById(R.id.gb_main_ivPracticeRead);
		ivCircleRead = (ImageView) findViewById(R.id.gb_main_ivCircleRead);
		fragmentManager = getSupportFragmentManager();
		fragments.add(new HomePageFragment());
		fragments.add(new AllCornersFragment());
		fragments.add(new PracticeFragment());
		fragments.add(new CircleFragment());
		// 默认只添加首页，其它tab第一次选中时再添加
		fragmentManager.beginTransaction().add(R.id.main_content, fragments.get(0)).commit();
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.gb_main_rb_homepage:
					selectTab(0);
					break;
				case R.id.gb_main_rb_allcorners:
					selectTab(1);
					break;
				case R.id.gb_main_rb_practice:
					selectTab(2);
					break;
				case R.id.gb_main_rb_cicle:
					selectTab(3);
					break;
				}
			}
		});
		findViewById(R.id.gb_main_im_vs).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, VSActivity.class));
				GbUtils.rightToLeft(MainActivity.this);
			}
		});
		myBroadcastReceiver = new MyBroadcastReceiver();
		// Unregistered in onDestroy.
		registerReceiver(myBroadcastReceiver, new IntentFilter("broadCast_notice"));
		// 登录后开始心跳，退出登录时SettingActivity停止它
		startService(new Intent(this, HeartbeatsService.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myBroadcastReceiver);
		PreferencesGobang.saveIsInApp(this, false);
	}

	/**
	 * Choosing the current tab does nothing. For example, going from tab 1 to tab 3 uses the
	 * slide-left animations, and going to tab 0 uses slide-right.
	 */
	private void selectTab(int i) {
		if (i == pageIndex) {
			return;
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (i > pageIndex) {
			ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		} else {
			ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		// hide/show 不会暂停或恢复fragment，所以手动调用
		if (fragments.get(i).isAdded()) {
			// Only fragments that are already added get these manual calls; a newly added fragment
			// goes through its normal lifecycle when the transaction commits.
			fragments.get(pageIndex).onPause();
			fragments.get(i).onResume();
		} else {
			ft.add(R.id.main_content, fragments.get(i));
		}
		// Every fragment except i is hidden, so only the chosen one is left shown.
		for (int k = 0; k < fragments.size(); k++) {
			if (k == i) {
				ft.show(fragments.get(k));
			} else {
				ft.hide(fragments.get(k));
			}
		}
		ft.commit();
		// Updated after commit so the next call compares against this tab.
		pageIndex = i;
	}

	/**
	 * 练习和圈子的未读红点
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Types other than these four are ignored.
			String type = intent.getStringExtra("pushType");
			if (type.equals("practice_noread")) {
				ivPracticeRead.setVisibility(View.VISIBLE);
			} else if (type.equals("practice_over")) {
				ivPracticeRead.setVisibility(View.INVISIBLE);
			} else if (type.equals("circle_noread")) {
				ivCircleRead.setVisibility(View.VISIBLE);
			} else if (type.equals("circle_over")) {
				ivCircleRead.setVisibility(View.INVISIBLE);
			}
		}
	}
}
