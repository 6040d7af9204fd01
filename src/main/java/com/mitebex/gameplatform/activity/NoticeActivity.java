/*
 * Shows a notification screen with three tabs (system notices, likes, comments) that swap
 * fragments inside one container using slide animations. On create it clears pushed notifications,
 * adds the first fragment and asks the server for read status. If system notices come back as "1",
 * a dot is shown and updateReadStatus marks them read. On success that call broadcasts
 * "broadCast_notice" and hides the dot a second later. A receiver for "broadCast_readStatus" hides
 * the comment dot. All dot changes pass through handler by message code. Leaving by the top-bar
 * button or the back key returns to MainActivity when the screen was opened from a push.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.fragment.CicleNewsFragment;
import com.mitebex.gameplatform.fragment.Notice_Comment_Fragment;
import com.mitebex.gameplatform.fragment.Notice_System_Fragment;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 消息提示界面
 * 
 */
public class NoticeActivity extends BaseActivity {
	private Activity context;
	@ViewInject(R.id.notice_layoutNavigation)
	private LinearLayout layoutNavigation;// 顶部导航
	@ViewInject(R.id.notice_layoutSystem)
	private LinearLayout layoutSystem;// 系统通知
	@ViewInject(R.id.notice_layoutPraise)
	private LinearLayout layoutPraise;// 我的点赞
	@ViewInject(R.id.notice_layoutComment)
	private LinearLayout layoutComment;// 评论通知
	@ViewInject(R.id.notice_layoutContent)
	private LinearLayout layoutContent;// 碎片内容

	@ViewInject(R.id.notice_ivSystemRead)
	private ImageView ivSystemRead;
	@ViewInject(R.id.notice_ivCommentRead)
	private ImageView ivCommentRead;

	/**
	 * The index order is 0 system, 1 praise, 2 comment, matching the layout array and the
	 * selectTab arguments.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentManager fragmentManager = null;
	private FragmentTransaction fragmentTransaction = null;
	private LinearLayout[] layout;
	/**
	 * The index of the visible fragment. It starts at 0 because init adds fragment 0 first.
	 */
	private int pageIndex = 0;
	private IntentFilter intentFilter;
	private MyBroadCastReceiver myBroadCastReceiver;
	private boolean fromPush = false;

	/**
	 * Leaves out the super call, so no activity or fragment state is written to the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onCreate(@Nullable Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_notice);
		x.view().inject(this);
		initTop();
		init();
		click();
		downloadDatas();
		// Registered last and unregistered in onDestroy, which guards against a null receiver.
		registerReceiver();
	}

	/**
	 * 注册广播
	 */
	private void registerReceiver() {
		myBroadCastReceiver = new MyBroadCastReceiver();
		intentFilter = new IntentFilter("broadCast_readStatus");
		registerReceiver(myBroadCastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myBroadCastReceiver != null) {
			this.unregisterReceiver(myBroadCastReceiver);
		}
	}

	private void initTop() {
		top = new TopBarManager(this, R.string.practice_notice);
		top.marginTopTitle(layoutNavigation);
		top.setReText13Visible(View.GONE);
		top.setReRightVisible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);

	}

	private void init() {
		context = this;

		// 清除所有通知
		JPushInterface.clearAllNotifications(context);
		fromPush = getIntent().getBooleanExtra("siPush", false);
		fragmentManager = getSupportFragmentManager();
		fragments.add(new Notice_System_Fragment());
		fragments.add(CicleNewsFragment.getInstence(2));
		fragments.add(new Notice_Comment_Fragment());
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		// Only fragment 0 is added here. The others are added the first time their tab is
		// selected.
		ft.add(R.id.notice_layoutContent, fragments.get(0));
		ft.commit();
		layout = new LinearLayout[] { layoutSystem, layoutPraise, layoutComment };
	}

	/**
	 * Does nothing when x is already shown. Going from 0 to 2 adds fragment 2 on first use, or
	 * else calls onPause on the old fragment and onResume on the new one by hand. It then shows
	 * index 2, hides the rest, commits and sets pageIndex to 2. Tabs 0 and 2 hide their dot with
	 * GONE; tab 1 has no dot.
	 */
	private void selectTab(int x) {
		if (x != pageIndex) {
			for (int i = 0; i < fragments.size(); i++) {
				if (i == x) {
					fragmentTransaction = obtainFragmentTransaction(x);
					if (fragments.get(i).isAdded()) {
						fragments.get(pageIndex).onPause();
						fragments.get(i).onResume();
					} else {
						fragmentTransaction.add(R.id.notice_layoutContent,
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
					pageIndex = i;
				}
				if (i == x) {
					layout[i].setBackgroundResource(R.color.bg_yellow);
				} else {
					layout[i].setBackgroundResource(R.color.bg_gray);
				}
			}
			if (x == 0) {
				ivSystemRead.setVisibility(View.GONE);
			} else if (x == 2) {
				ivCommentRead.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Must run before pageIndex is updated. A higher index slides left and a lower one slides
	 * right, so 0 to 2 uses slide_left_in and slide_left_out.
	 */
	private FragmentTransaction obtainFragmentTransaction(int index) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (index > pageIndex) {
			ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		} else {
			ft.setCustomAnimations(R.anim.slide_right_in,
					R.anim.slide_right_out);
		}
		return ft;
	}

	private void click() {
		top.setReLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setBackIntent();
			}
		});
		layoutSystem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(0);
			}
		});
		layoutPraise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(1);
			}
		});
		layoutComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(2);
			}
		});
	}

	/**
	 * When the screen came from a push it starts MainActivity before finishing. Either way it
	 * plays the left-to-right transition.
	 */
	private void setBackIntent() {
		// 如果是从推送接收者中进入，那么需要将activity跳转到首页
		if (fromPush) {
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);
		}
		finish();
		GbUtils.LeftToRight(context);
	}

	/**
	 * 获取通知已读状态
	 */
	private void downloadDatas() {
		RequestParams params = new RequestParams(
				UrlDef.SYSTEMNOTICE_READ_STATUS);
		params.addBodyParameter("userinfoid",
				PreferencesGobang.getUserInfoId(context));
		params.addBodyParameter("websUrlCode",
				PreferencesGobang.getUserToken(context));

		GbRequest gbRequest = new GbRequest(context);
		gbRequest.parseJsonPostJSONObject(context, params,
				new GbOnRequestListener() {

					@Override
					public void OnLoginFailed() {

					}

					@Override
					public void OnLoginComplete(Object result) {
						LogUtil.i("" + result.toString());
						ParsingUtils.getSystemNoticeReadBackDatas(
								result.toString(),
								new ParsingUtils.systemNoticeReadCallBack() {
									@Override
									public void systemNoticeRead(
											String systemNotice, String comment) {
										// A value of "1" shows the system dot and marks the
										// notices read on the server. For comments, "1" only shows
										// the comment dot.
										if (GbUtils
												.checkNullMethod(systemNotice)
												&& systemNotice.equals("1")) {
											handler.sendEmptyMessage(HANDLE_1002);
											updateReadStatus();
										}
										if (GbUtils.checkNullMethod(comment)
												&& comment.equals("1")) {
											handler.sendEmptyMessage(HANDLE_1003);
										}

									}
								});
					}

					@Override
					public void OnLoginCancel() {

					}
				}, true);
	}

	private void updateReadStatus() {
		RequestParams params = new RequestParams(
				UrlDef.GB_READEDNOTICE_STATUS);
		params.addBodyParameter("userinfoid",
				PreferencesGobang.getUserInfoId(context));
		params.addBodyParameter("websUrlCode",
				PreferencesGobang.getUserToken(context));

		GbRequest gbRequest = new GbRequest(context);
		gbRequest.parseJsonPostJSONObject(context, params,
				new GbOnRequestListener() {

					@Override
					public void OnLoginFailed() {

					}

					@Override
					public void OnLoginComplete(Object result) {
						ParsingUtils.nomalDatasBack(result.toString(),
								new ParsingUtils.datasBackCallback() {
									@Override
									public void datasBack(String success,
											String message) {
										// Only a success of "true" broadcasts and then hides the
										// system dot after 1000 ms.
										if (GbUtils.checkNullMethod(success)
												&& success.equals("true")) {
											// 发送一个广播隐藏点击图标
											sendBroadCast();
											handler.sendEmptyMessageDelayed(
													HANDLE_1000, 1000);
										}
									}
								});
					}

					@Override
					public void OnLoginCancel() {

					}
				}, false);
	}

	/**
	 * 发送广播
	 */
	private void sendBroadCast() {
		Intent intent = new Intent("broadCast_notice");
		intent.putExtra("pushType", "practice_over");
		context.sendBroadcast(intent);
	}

	/**
	 * Message codes: 1000 hides the system dot, 1001 hides the comment dot, 1002 shows the system
	 * dot and 1003 shows the comment dot. Hiding here uses INVISIBLE, which keeps the layout
	 * space, whereas selectTab uses GONE.
	 */
	private final int HANDLE_1000 = 1000;
	private final int HANDLE_1001 = 1001;
	private final int HANDLE_1002 = 1002;
	private final int HANDLE_1003 = 1003;

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent data) {
		super.onActivityResult(arg0, arg1, data);
		// Results are forwarded only to the system-notice fragment.
		fragments.get(0).onActivityResult(arg0, arg1, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After running setBackIntent, the key is still passed to super and its result returned.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			setBackIntent();
		}
		return super.onKeyDown(keyCode, event);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_1000:
				ivSystemRead.setVisibility(View.INVISIBLE);
				break;
			case HANDLE_1001:
				ivCommentRead.setVisibility(View.INVISIBLE);
				break;
			case HANDLE_1002:
				ivSystemRead.setVisibility(View.VISIBLE);
				break;
			case HANDLE_1003:
				ivCommentRead.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 广播接收者
	 * 
	 */
	private class MyBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			// The type "systemNotice" has no action here. Only "comment" hides the comment dot.
			if (GbUtils.checkNullMethod(type) && type.equals("systemNotice")) {

			} else if (GbUtils.checkNullMethod(type)
					&& type.equals("comment")) {
				handler.sendEmptyMessage(HANDLE_1001);
			}
		}
	}
}
