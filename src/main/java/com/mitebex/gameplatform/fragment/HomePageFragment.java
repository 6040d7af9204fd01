/*
 * Hosts two child pages, an ad page and a league page, in a swipeable pager whose current page is
 * mirrored by two tab texts in the top bar, and routes top-bar taps either to the pager or to
 * other screens. When the view is built it may show an invitation-code dialog, depending on a
 * stored flag, and posts the entered code (or an empty one) to the server, saving an invited flag
 * on success. It also registers a receiver for "broadCast_notice" intents whose pushType shows or
 * hides a small indicator on the top bar through a Handler after a 200 ms delay. Opening the
 * personal center while that indicator is visible sends such a notice again.
 */
package com.mitebex.gameplatform.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.activity.PersonCenterActivity;
import com.mitebex.gameplatform.activity.PersonCenterChessActivity;
import com.mitebex.gameplatform.activity.StarPlayersActivity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.DialogUtils;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** 主Fragment */
public class HomePageFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Set in onAttach and used for preferences, dialogs, toasts and receiver registration, so all
	 * of those need the fragment to be attached first.
	 */
	private Activity context;
	@ViewInject(R.id.vpViewPager1)
	private ViewPager viewpager;
	/**
	 * Backs MyFragmentAdapter; index 0 is the ad page and index 1 the league page, and that order
	 * must match onPageSelected and the tab clicks in onClick.
	 */
	public List<Fragment> listFragment;
	private HomeAdItemFragment aditem = null;
	private HomeLeagueItemFragment leitem = null;
	@ViewInject(R.id.homepage_item)
	private RelativeLayout relayout;
	/**
	 * Handler message codes: 1000 shows the top-bar indicator, 1001 hides it, 1002 sends a notice
	 * broadcast.
	 */
	private final int CODE_1000 = 1000, CODE_1001 = 1001, CODE_1002 = 1002;
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String pushType = intent.getStringExtra("pushType");
			// Only two pushType values are acted on and any other is ignored; the top-bar change
			// is posted to the handler with a 200 ms delay instead of being made here.
			if (pushType.equals("fudai_noread")) {
				handler.sendEmptyMessageDelayed(CODE_1000, 200);
			} else if (pushType.equals("fudai_over")) {
				handler.sendEmptyMessageDelayed(CODE_1001, 200);
			}
		}
	};
	private IntentFilter intentFilter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_homepage, null);
		// Injection must follow inflation, because initViewPager below uses the injected viewpager
		// field.
		x.view().inject(this, view);
		setInviteCode();
		initViewPager();
		registerBroadCast();
		return view;
	}

	private void setInviteCode() {
		String isInvite = PreferencesGobang.getIsShowInviteDialog(context);
		// When GbUtils.checkNullMethod rejects the stored flag no dialog is shown; otherwise the
		// dialog appears only when the flag equals "0".
		if (!GbUtils.checkNullMethod(isInvite)) {
			return;
		} else {
			if (isInvite.equals("0")) {
				DialogUtils.showInvitationDialog(context,
						new DialogUtils.invitationOkCallback() {
							@Override
							public void invitationOk(String InviteCode,
									Dialog dialog) {
								// The confirm callback sends the typed code; the dialog is passed
								// along so it can be dismissed only after the server accepts it.
								setInvitationCode(InviteCode, dialog);
							}
						}, new DialogUtils.invitationEnterCallback() {
							@Override
							public void invitationEnter(Dialog dialog) {
								// The other button still posts a request, with an empty invitation
								// code.
								setInvitationCode("", dialog);
							}
						}, true, false);
			}
		}

	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public void initTop(View view) {
		top = new TopBarManager(view, R.string.no);
		top.marginTopTitle(relayout);
		top.setReText13Visible(0);
		top.setReLeftClickListener(this);
		top.setReRightClickListener(this);
		top.setReTextClickListener(this);
		top.setReText3ClickListener(this);
		// Styles the tabs for page 0, which initViewPager selects.
		textColorFirst();
	}

	public void initViewPager() {
		listFragment = new ArrayList<Fragment>();
		aditem = new HomeAdItemFragment();
		leitem = new HomeLeagueItemFragment();

		listFragment.add(aditem);
		listFragment.add(leitem);
		// The child fragment manager is used because the pages are nested inside this fragment.
		MyFragmentAdapter adapter = new MyFragmentAdapter(
				this.getChildFragmentManager());
		viewpager.setAdapter(adapter); // 给ViewPager设置适配器
		viewpager.setCurrentItem(0); // 设置当前显示标签页为第一页
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Only positions 0 and 1 exist, so every page change updates the tab styling.
				switch (arg0) {
				case 0:
					textColorFirst();
					break;
				case 1:
					textColorThree();
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Results with request code 1105 go to the ad page; any other code stops after the
		// superclass call.
		case 1105:
			aditem.onActivityResult(requestCode, resultCode, data);

			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reright:
			/** 个人中心 */
			if (PreferencesGobang.getUserUrid(context).equals("1")) {
				startActivity(new Intent(getActivity(),
						PersonCenterActivity.class));
			} else if (PreferencesGobang.getUserUrid(context).equals("2")) {
				startActivity(new Intent(getActivity(),
						PersonCenterChessActivity.class));
			}

			GbUtils.rightToLeft(getActivity());
			// If the indicator is showing, a notice broadcast is sent 200 ms later through
			// CODE_1002.
			if (top.getImgRight0Visible() == View.VISIBLE) {
				handler.sendEmptyMessageDelayed(CODE_1002, 200);
			}
			break;
		case R.id.retext:
			viewpager.setCurrentItem(0);
			textColorFirst();
			break;
		case R.id.retext3:
			viewpager.setCurrentItem(1);
			textColorThree();
			break;
		case R.id.releft:
			startActivity(new Intent(getActivity(), StarPlayersActivity.class));
			/** 从右向左 */
			GbUtils.rightToLeft(getActivity());
			break;
		}
	}

	/**
	 * Reads listFragment directly, so getItem returns the same two instances held in that list.
	 */
	class MyFragmentAdapter extends FragmentStatePagerAdapter {
		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return listFragment.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			return listFragment.get(arg0);
		}
	}

	/**
	 * Highlights the first tab (main_top_dot, white text) and dims the second (main_top_doth,
	 * main_right colour); textColorThree swaps the two.
	 */
	public void textColorFirst() {
		top.setReTextBackgroud(R.drawable.main_top_dot,
				getResources().getColor(R.color.white));
		top.setReText3Backgroud(R.drawable.main_top_doth,
				getResources().getColor(R.color.main_right));
	}

	public void textColorThree() {
		top.setReText3Backgroud(R.drawable.main_top_dot,
				getResources().getColor(R.color.white));
		top.setReTextBackgroud(R.drawable.main_top_doth,
				getResources().getColor(R.color.main_right));
	}

	/** 邀请码 */
	protected void setInvitationCode(String InviteCode, final Dialog dialog) {
		
		// Posts the user id, the stored token as websUrlCode, and the code as yaoqingma.
		RequestParams params = new RequestParams(UrlDef.GB_INV_CODE);
		params.addBodyParameter("userinfoid",
				PreferencesGobang.getUserInfoId(getActivity()));
		params.addBodyParameter("websUrlCode",
				PreferencesGobang.getUserToken(getActivity()));
		params.addBodyParameter("yaoqingma", InviteCode);
		GbRequest gbRequest = new GbRequest(getActivity());
		gbRequest.parseJsonPostJSONObject(context, params,
				new GbOnRequestListener() {
					// On failure nothing is done and the dialog stays open.
					@Override
					public void OnLoginFailed() {

					}

					@Override
					public void OnLoginComplete(Object result) {

						JSONObject object = (JSONObject) result;

						try {
							// The server's success field is compared as the string "true". On
							// success the invited flag is saved and the dialog closed; otherwise
							// the dialog stays open. In both cases the server message is shown,
							// and a JSONException is only printed.
							if (object.getString("success").equals("true")) {
								PreferencesGobang.saveIsInvite(context, true);
								dialog.dismiss();
								TipToast.getToast(context).show(
										object.getString("message"));
							} else {
								TipToast.getToast(context).show(
										object.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void OnLoginCancel() {
					}
				}, true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerBroadCast called from initView.
		if (myBroadcastReceiver != null) {
			context.unregisterReceiver(myBroadcastReceiver);
		}
	}

	private void registerBroadCast() {
		intentFilter = new IntentFilter();
		intentFilter.addAction("broadCast_notice");// 注册自定义action
		context.registerReceiver(myBroadcastReceiver, intentFilter);
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * all top-bar changes run there.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CODE_1000:
				top.setImgRight0Visible(View.VISIBLE);
				break;
			case CODE_1001:
				top.setImgRight0Visible(View.GONE);
				break;
			case CODE_1002:
				sendBroad();
				break;

			default:
				break;
			}
		};
	};

	private void sendBroad() {

		// Uses the action this fragment registered for, so its own receiver also gets this intent
		// and shows the indicator after 200 ms; any other receiver of the action gets it too.
		Intent intent = new Intent("broadCast_notice");
		intent.putExtra("pushType", "fudai_noread");
		context.sendBroadcast(intent);

	}
}
