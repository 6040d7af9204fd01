/*
 * Runs third-party sign-in through the Umeng share SDK and turns a successful authorization into a
 * login on the game server. showThirdLogin records the login type and starts authorization. The
 * host activity must pass its onActivityResult calls to this object so the SDK can finish and call
 * umAuthListener. That listener picks the platform user id and, when both the id and the login
 * type are present, requestLogin posts them. On a "true" reply the session cookie is copied into
 * GBApplication.sessionid, the reply goes to ParsingUtils, and MainActivity replaces the current
 * activity.
 */
package com.mitebex.gameplatform.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.activity.MainActivity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.net.GbRequest;

import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;

public class ThridLoginUtil {

	/**
	 * 分享授权类
	 */
	private UMShareAPI mShareAPI;

	/** 第三方登录类型，作为 opentype 提交 */
	private String loginType;
	/**
	 * Used for SDK calls, toasts and the final navigation; setIntent finishes this activity after
	 * a successful login.
	 */
	private Activity mActivity;

	public ThridLoginUtil(Activity cActivity) {
		mActivity = cActivity;
		mShareAPI = UMShareAPI.get(cActivity);
	}

	public void showThirdLogin(SHARE_MEDIA platform, String loginType) {
		// Stored before authorization starts because the asynchronous callback reads this field
		// later; a second call before the first callback arrives overwrites it.
		this.loginType = loginType;
		mShareAPI.doOauthVerify(mActivity, platform, umAuthListener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	// 获取个人信息
	public void getLoginInfo(SHARE_MEDIA platform) {
		mShareAPI.getPlatformInfo(mActivity, platform, umInfoListener);
	}

	private UMAuthListener umInfoListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {

		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {

		}
	};

	private UMAuthListener umAuthListener = new UMAuthListener() {

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			TipToast.getToast(mActivity).show("登录失败");
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			// 判断平台
			String uid = null;
			// Each platform returns its user id under a different key: Sina and QQ use "uid",
			// WeChat uses "openid". Any other platform shows an error toast and leaves uid null,
			// so no request is sent.
			if (platform == SHARE_MEDIA.SINA) {
				uid = data.get("uid");
			} else if (platform == SHARE_MEDIA.WEIXIN) {
				uid = data.get("openid");
			} else if (platform == SHARE_MEDIA.QQ) {
				uid = data.get("uid");
			} else {
				TipToast.getToast(mActivity).show("第三方信息错误");
			}
			// An empty id or an empty login type ends the flow here without any toast.
			if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(loginType)) {
				requestLogin(uid, loginType);
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			TipToast.getToast(mActivity).show("登录取消");
		}
	};

	private void requestLogin(final String openid, String loginType) {
		RequestParams params = new RequestParams(UrlDef.USERS_LOGIN);
		// Account and password are sent empty, so only openid and opentype carry the third-party
		// identity.
		params.addBodyParameter("uaccounts", "");
		params.addBodyParameter("upass", "");
		params.addBodyParameter("openid", openid);
		params.addBodyParameter("opentype", loginType);
		GbRequest gbRequest = new GbRequest(mActivity);
		GbOnRequestListener onRequesListener = new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {
			}

			@Override
			public void OnLoginComplete(Object result) {
				JSONObject object = (JSONObject) result;
				try {
					if (object.getString("success").equals("true")) {
						// 获取sessionid
						DbCookieStore instance = DbCookieStore.INSTANCE;
						List<HttpCookie> mhttpCookies = instance.getCookies();
						for (int i = 0; i < mhttpCookies.size(); i++) {
							if (("" + mhttpCookies.get(i)).contains("JSESSIONID")) {
								// The cookie's text has the form name=value, so removing the
								// prefix leaves the bare id: a cookie whose text is
								// "JSESSIONID=abc" stores "abc". The loop stops at the first
								// match.
								GBApplication.sessionid = mhttpCookies.get(i).toString().replace("JSESSIONID=", "");
								break;
							}
						}
						ParsingUtils.loginDatasBack(mActivity,
								result.toString(), null,openid);
						setIntent();
					} else if (object.getString("success").equals("false")) {
						TipToast.getToast(mActivity).show(object.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnLoginCancel() {
			}

		};
		gbRequest.parseJsonPostJSONObject(mActivity, params, onRequesListener,
				true);
	}

	protected void setIntent() {
		TipToast.getToast(mActivity).showAtTop("登录成功");
		Intent it_login = new Intent(mActivity,MainActivity.class);
		mActivity.startActivity(it_login);
		// Finishing the login activity means that pressing back from MainActivity does not return
		// to it.
		mActivity.finish();
	}
}
