/*
 * Sends POST requests through the xUtils HTTP client, reports the outcome to a
 * GbOnRequestListener, and can show one loading dialog shared by all instances.
 * parseJsonPostString posts once and hands back the raw string. parseJsonPostJSONObject stores the
 * params, listener and dialog flag in fields, then drives everything through the handler:
 * REQUSET_CODE posts, and a "false" result is retried until count reaches rescode. A "用户登录失效"
 * reply triggers reLogin via REQUSET_LOGIN_CODE, and a repeated expiry or a failed re-login posts
 * REQUSET_CODE_1000, which shows a toast and opens LoginActivity. Because the request state lives
 * in fields, a second call on the same instance overwrites the first call's params, listener and
 * counter.
 */
package com.mitebex.gameplatform.utils.net;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.activity.LoginActivity;
import com.mitebex.gameplatform.library.progessbar.MyProgessBar;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.net.HttpCookie;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

public class GbRequest {

	private GbOnRequestListener onRequesListener;
	private RequestParams params;
	private boolean isShowProgessDialog; // 是否显示ProgressDialog
	private Context mContext;
	/**
	 * Number of failed attempts for the current request; parseJsonPostJSONObject resets it to 0
	 * and it is compared against rescode.
	 */
	private int count = 0;
	/**
	 * Counts login-expired replies; parseJsonPostJSONObject does not reset it, so it accumulates
	 * across requests on the same instance.
	 */
	private int loginCount = 0;
	/**
	 * Attempt limit shared by both counters: from 0, the first failure makes the count 1, which is
	 * below 2, so it retries; the second makes it 2, so it gives up, for at most two attempts.
	 */
	private int rescode = 2;

	/**
	 * Static, so stopProgressDialog on any instance dismisses the dialog that whichever instance
	 * last started.
	 */
	private static Dialog progressDialog;

	/**
	 * The message codes the handler dispatches on: post the request, re-login, and send the user
	 * to the login screen.
	 */
	private static final int REQUSET_CODE = 101;
	private static final int REQUSET_LOGIN_CODE = 102;
	private static final int REQUSET_CODE_1000 = 1000;

	public GbRequest(Context context) {
		mContext = context;
	}

	/**
	 * 采用异步的post的方式取得Json数据
	 * 
	 * @param context
	 * @param params
	 * @param onRequesListener
	 * @param isShowProgessDialog
	 */
	public void parseJsonPostString(final Context context, RequestParams params, final GbOnRequestListener onRequesListener,
			final boolean isShowProgessDialog) {
		// Without a network no dialog is shown and no request is sent; the listener is told of
		// failure at once.
		if (!NetUtil.isNetAvailable(context)) {
			TipToast.getToast(context).show("网络不通，请检查你的网络！");
			onRequesListener.OnLoginFailed();
		} else {
			if (isShowProgessDialog) {
				startProgressDialog();
			}

			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(CancelledException cex) {
					LogUtil.i("--请求取消：" + cex.getLocalizedMessage());
					TipToast.getToast(context).show("取消");
					onRequesListener.OnLoginCancel();
					if (isShowProgessDialog) {
						stopProgressDialog();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					LogUtil.i("--请求错误：" + ex.getLocalizedMessage());
					TipToast.getToast(context).show("服务请求出错");
					onRequesListener.OnLoginFailed();
					if (isShowProgessDialog) {
						stopProgressDialog();
					}
				}

				@Override
				public void onFinished() {
					// onFinished runs after success, error and cancel alike, so the dialog always
					// closes; the null check in stopProgressDialog makes the earlier calls in
					// onError and onCancelled harmless.
					if (isShowProgessDialog) {
						stopProgressDialog();
					}
				}

				@Override
				public void onSuccess(String result) {
					LogUtil.i("--请成功：" + result);
					// The body is passed on as it came, without the success/login-expiry checks
					// that requestPostMethod applies.
					onRequesListener.OnLoginComplete(result);
				}
			});
		}
	}

	/**
	 * 采用异步的post方式，返回Json结果的方式
	 * 
	 * @param context
	 * @param params
	 * @param onRequesListener
	 * @param isShowProgessDialog
	 */
	public void parseJsonPostJSONObject(final Context context, RequestParams params, final GbOnRequestListener onRequesListener,
			final boolean isShowProgessDialog) {
		// Kept in fields because requestPostMethod reads them later, when the handler fires, and
		// again on every retry.
		this.params = params;
		this.onRequesListener = onRequesListener;
		this.isShowProgessDialog = isShowProgessDialog;
		this.count = 0;
		if (!NetUtil.isNetAvailable(context)) {
			TipToast.getToast(context).show("网络不通，请检查你的网络！");
			onRequesListener.OnLoginFailed();
		} else {
			if (isShowProgessDialog) {
				startProgressDialog();
			}
			// Dropping any queued REQUSET_CODE first leaves only one pending post for this
			// instance.
			handler.removeMessages(REQUSET_CODE);
			handler.sendEmptyMessage(REQUSET_CODE);
		}
	}

	private void requestPostMethod() {
		// Posts the stored params once; both callbacks either queue another REQUSET_CODE for a
		// retry or end the request through the listener or the login flow.
		x.http().post(params, new Callback.CommonCallback<JSONObject>() {
			@Override
			public void onCancelled(CancelledException cex) {
				LogUtil.i("--请求取消：" + cex.getLocalizedMessage());
				TipToast.getToast(GBApplication.getContext()).show("取消");
				onRequesListener.OnLoginCancel();
				if (isShowProgessDialog) {
					stopProgressDialog();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtil.i("--请求错误：" + ex.getLocalizedMessage());
				count++;
				// A transport error uses the same counter as a "false" reply, so errors and failed
				// replies together are limited to rescode attempts.
				if (count < rescode) {
					handler.sendEmptyMessage(REQUSET_CODE);
				} else {
					handler.removeMessages(REQUSET_CODE);
					onRequesListener.OnLoginFailed();
					if (isShowProgessDialog) {
						stopProgressDialog();
					}

					// Only after giving up is the error text checked for a login-expired reply,
					// which can still start a re-login.
					ParsingUtils.nomalDatasBack(ex.getLocalizedMessage(), new ParsingUtils.datasBackCallback() {
						@Override
						public void datasBack(String res, String msg) {
							// 判断是否为登录失效
							if (GbUtils.checkNullMethod(res) && res.equals("false") && msg.contains("用户登录失效")) {
								// Example: the first expiry makes loginCount 1 and triggers
								// reLogin; the next makes it 2 and sends the user to the login
								// screen.
								loginCount++;
								if (loginCount < rescode) {
									handler.sendEmptyMessage(REQUSET_LOGIN_CODE);
								} else {
									handler.removeMessages(REQUSET_LOGIN_CODE);
									handler.sendEmptyMessage(REQUSET_CODE_1000);
								}
							}
						}
					});

				}
			}

			@Override
			public void onFinished() {
				if (isShowProgessDialog) {
					stopProgressDialog();
				}
			}

			@Override
			public void onSuccess(final JSONObject result) {
				LogUtil.i("--请求成功：" + result.toString());

				// 解析返回的Json数据
				ParsingUtils.nomalDatasBack(result.toString(), new ParsingUtils.datasBackCallback() {
					@Override
					public void datasBack(String res, String msg) {
						// 判断是否为登录失效
						if (GbUtils.checkNullMethod(res) && res.equals("false") && msg.contains("用户登录失效")) {
							loginCount++;
							if (loginCount < rescode) {
								handler.sendEmptyMessage(REQUSET_LOGIN_CODE);
							} else {
								handler.removeMessages(REQUSET_LOGIN_CODE);
								handler.sendEmptyMessage(REQUSET_CODE_1000);
							}
						} else {
							if (GbUtils.checkNullMethod(res) && res.equals("false")) {
								count++;
								if (count < rescode) {
									handler.sendEmptyMessage(REQUSET_CODE);
								} else {
									handler.removeMessages(REQUSET_CODE);
									onRequesListener.OnLoginFailed();
									if (isShowProgessDialog) {
										stopProgressDialog();
									}
								}
							} else if (GbUtils.checkNullMethod(res) && res.equals("true")) {
								onRequesListener.OnLoginComplete(result);
							}
						}

					}
				});
			}
		});
	}

	/**
	 * 账号失效后重新登录
	 */
	private void reLogin() {
		// Reuses the credentials saved at the last login; getUserLoginType decides which fields
		// are sent.
		final String uaccounts = PreferencesGobang.getUserName(mContext);// 用户名
		final String upass = PreferencesGobang.getUserPwd(mContext);// 密码
		final String opentype = PreferencesGobang.getUserLoginType(mContext); // 登录类型
		// 再次登录保存sessionid
		RequestParams params = new RequestParams(UrlDef.USERS_LOGIN);
		// Login type "0" sends the account and password; any other type sends empty account fields
		// and the stored password value as openid.
		if (opentype.equals("0")) {
			params.addBodyParameter("uaccounts", uaccounts);// 用户名
			params.addBodyParameter("upass", upass);// 密码
			params.addBodyParameter("opened", "");
			params.addBodyParameter("opentype", opentype);
		} else {
			params.addBodyParameter("uaccounts", "");
			params.addBodyParameter("upass", "");
			params.addBodyParameter("openid", upass);
			params.addBodyParameter("opentype", opentype);
		}
		// A separate instance gives the login request its own fields, counters and handler, so
		// this instance still holds the original params for the replay.
		GbRequest gbRequest = new GbRequest(mContext);
		GbOnRequestListener onRequesListener = new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {
				handler.sendEmptyMessage(REQUSET_CODE_1000);
			}

			@Override
			public void OnLoginComplete(Object responseInfo) {
				// 登录成功
				LogUtil.i("-----登录返回----->" + responseInfo.toString());
				JSONObject jsonObject = (JSONObject) responseInfo;

				try {
					// When success is not "true", no message is sent, so neither the replay nor
					// the login screen follows.
					if (jsonObject.getString("success").equals("true")) {
						// 获取登录成功后的COOKIES
						DbCookieStore manager = DbCookieStore.INSTANCE;
						List<HttpCookie> cookies = manager.getCookies();

						// Takes the first cookie whose text contains JSESSIONID and strips the
						// prefix, e.g. "JSESSIONID=abc" becomes "abc".
						for (int i = 0; i < cookies.size(); i++) {
							String substring = cookies.get(i) + "";
							if (substring.contains("JSESSIONID")) {
								GBApplication.sessionid = cookies.get(i).toString().replace("JSESSIONID=", "");// 将sessionid存起来
								break;
							}
						}

						ParsingUtils.loginDatasBack(mContext, responseInfo.toString(), // 返回的数据
								uaccounts, // 用户名
								upass);// 密码
						// Replays the original request on this instance, which still holds its
						// params; count is not reset, so the replay counts toward rescode.
						handler.sendEmptyMessage(REQUSET_CODE);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnLoginCancel() {
				handler.sendEmptyMessage(REQUSET_CODE_1000);
			}
		};
		gbRequest.parseJsonPostJSONObject(mContext, params, onRequesListener, false);
	}

	/**
	 * 登录失效
	 */
	private void setIntentLogint() {
		Intent it_login = new Intent(mContext, LoginActivity.class);
		mContext.startActivity(it_login);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQUSET_CODE:
				requestPostMethod();
				break;
			case REQUSET_LOGIN_CODE:
				reLogin();
				break;
			case REQUSET_CODE_1000:
				TipToast.getToast(mContext).show("登录失效");
				setIntentLogint();
				break;
			}
		}
	};

	/**
	 * 显示加载进度条
	 */
	public void startProgressDialog() {
		// Built lazily with this instance's context and reused until stopProgressDialog clears it.
		if (progressDialog == null) {
			progressDialog = MyProgessBar.createLoadingDialog(mContext, null);
		}
		progressDialog.show();
	}

	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so the next start builds a fresh dialog, not one tied to a dismissed one.
			progressDialog = null;
		}
	}
}
