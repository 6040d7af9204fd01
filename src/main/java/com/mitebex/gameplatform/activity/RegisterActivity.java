/*
 * Registers a new account by phone number: the user enters a phone number, requests an SMS code,
 * types the code and a password twice, and must keep the protocol box checked. Local checks in
 * smsCodeClick and nextClick run before any request. requestNext sends the SHA-hashed password,
 * stores the returned login data and moves on to RegisterHeadPorActivity. The WeChat, QQ and Weibo
 * buttons set AccountInfo.opentype and hand off to ThridLoginUtil, whose results arrive through
 * onActivityResult, so thridLogin must be created in onCreate before any click.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.AccountInfo;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.SoftInputAdjustUtils;
import com.mitebex.gameplatform.utils.ThridLoginUtil;
import com.mitebex.gameplatform.utils.net.GbRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/*
 *
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private ImageView im_getsms_code;
	private ImageView im_next;
	private ImageView im_weixin;
	private ImageView im_qq;
	private ImageView im_weibo;
	private ImageView im_login;
	private TextView tv_pro;
	private EditText et_phone;
	private EditText et_phone_sms;
	private EditText et_pwd;
	private EditText et_pwds;
	private CheckBox cb_pro;
	/**
	 * Mirrors the protocol checkbox; it starts true, and nextClick refuses to register while it is
	 * false.
	 */
	private boolean isCheckProtocol=true;
	private ThridLoginUtil thridLogin;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_register);
		initTop(this);
		initView();
		thridLogin = new ThridLoginUtil(this);
	}

	public void initTop(Activity v){
		RelativeLayout relayout =(RelativeLayout) v.findViewById(R.id.register_item);
		RelativeLayout.LayoutParams layout =(android.widget.RelativeLayout.LayoutParams) relayout.getLayoutParams();
		if(GBApplication.isDevice){
			// The register area's top margin depends on GBApplication.isDevice: 175 when set, 125
			// otherwise, each passed through px2dp2pxHeight.
			layout.topMargin =GBApplication.getRes().px2dp2pxHeight(175.0F);
		} else {
			layout.topMargin =GBApplication.getRes().px2dp2pxHeight(125.0F);
		}
		top =new TopBarManager(v, R.string.gb_register);
		top.setReText13Visible(View.GONE);
		top.setReRightVisible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
		top.setReLeftClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initView() {
		et_phone = (EditText) findViewById(R.id.register_et_phone);
		et_phone_sms = (EditText) findViewById(R.id.register_et_sms);
		et_pwd = (EditText) findViewById(R.id.register_et_pwd);
		et_pwds = (EditText) findViewById(R.id.register_et_pwds);
		im_getsms_code = (ImageView) findViewById(R.id.register_im_smsbg);
		im_getsms_code.setOnClickListener(this);
		im_next = (ImageView) findViewById(R.id.register_im_btnbg);
		im_next.setOnClickListener(this);
		cb_pro = (CheckBox) findViewById(R.id.register_cb_protocol);
		tv_pro = (TextView) findViewById(R.id.register_tv_protocol);
		tv_pro.setOnClickListener(this);
		im_weixin = (ImageView) findViewById(R.id.register_im_weixin);
		im_weixin.setOnClickListener(this);
		im_weibo = (ImageView) findViewById(R.id.register_im_weibo);
		im_weibo.setOnClickListener(this);
		im_qq = (ImageView) findViewById(R.id.register_im_qq);
		im_qq.setOnClickListener(this);
		
		cb_pro.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			  if(arg1){
				  isCheckProtocol =true;
			  } else isCheckProtocol =false;
			}
		});
		SoftInputAdjustUtils.assistActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_im_weibo:
			// Each sign-in button records its route in the static AccountInfo.opentype before
			// ThridLoginUtil takes over.
			AccountInfo.opentype =AccountInfo.THRID_WEIBO;
			thridLogin.showThirdLogin(SHARE_MEDIA.SINA,AccountInfo.THRID_WEIBO);
			break;
		case R.id.register_im_weixin:// 微信
			AccountInfo.opentype =AccountInfo.THRID_WEIXIN;
			thridLogin.showThirdLogin(SHARE_MEDIA.WEIXIN,AccountInfo.THRID_WEIXIN);
			break;
		case R.id.register_im_qq:// QQ
			AccountInfo.opentype =AccountInfo.THRID_QQ;
			thridLogin.showThirdLogin(SHARE_MEDIA.QQ,AccountInfo.THRID_QQ);
			break;
		case R.id.register_im_smsbg:// 获取验证码
			// Only the trimmed phone field is needed to ask for a code.
			smsCodeClick(et_phone.getText().toString().trim());
			break;
		case R.id.register_tv_protocol:

			Intent it =new Intent(this,ProtocalActivity.class);
			GbUtils.rightToLeft(this);
			startActivity(it);
			break;
		case R.id.register_im_btnbg:// 注册
		    // Phone registration sets opentype to AccountInfo.THRID before any validation runs.
		    AccountInfo.opentype =AccountInfo.THRID;
			// Passwords are trimmed, so surrounding spaces neither count toward the 6-character
			// minimum nor affect the match check.
			nextClick(et_phone.getText().toString(), et_phone_sms.getText().toString(), et_pwd.getText().toString().trim(), et_pwds.getText().toString().trim());
			break;
		default:
			break;
		}
	}
     // 获取验证码
	private void smsCodeClick(String phoneNum) {
		// Only a number accepted by GbUtils.isMobileNO reaches requestSMSCode.
		if (TextUtils.isEmpty(phoneNum) && !GbUtils.isMobileNO(phoneNum)) {
			TipToast.getToast(this).show("请输入手机号");
			return;
		} else if (!GbUtils.isMobileNO(phoneNum)) {
			TipToast.getToast(this).show("输入的手机格式错误");
			return;
		}
		requestSMSCode(phoneNum);
	}

	private void requestSMSCode(String phoneNum) {
		RequestParams params = new RequestParams(UrlDef.USERS_GETSMS_CODE);
		params.addBodyParameter("uaccounts", phoneNum);
		GbRequest gbRequest = new GbRequest(this);
		GbOnRequestListener onRequesListener = new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {

			}

			@Override
			public void OnLoginComplete(Object result) {
				JSONObject obj = (JSONObject) result;
				try {
					// On success the server's own message is shown; a "false" result shows a fixed
					// retry prompt, and a missing success key ends in the JSONException log.
					if (obj.getString("success").equals("true")) {
						TipToast.getToast(RegisterActivity.this).show(obj.getString("message"));
					} else if (obj.getString("success").equals("false")) {
						TipToast.getToast(RegisterActivity.this).show("获取验证码失败,请重新获取");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnLoginCancel() {

			}
		};
		gbRequest.parseJsonPostJSONObject(this, params, onRequesListener, true);
	}

	private void nextClick(String phoneNum, String smsCode, String password, String passwords) {
		// Checks run in order and the first failing one shows its message and stops, e.g. a valid
		// phone, a code and password "abc12" stop at the length check because it has 5 characters;
		// a request is sent only when every check passes, including the checked protocol box.
		if (TextUtils.isEmpty(phoneNum) && !GbUtils.isMobileNO(phoneNum)) {
			TipToast.getToast(this).show("请输入手机号");
			return;
		} else if (!GbUtils.isMobileNO(phoneNum)) {
			TipToast.getToast(this).show("输入的手机格式错误");
			return;
		} else if (TextUtils.isEmpty(smsCode)) {
			TipToast.getToast(this).show("请输入验证码");
			return;
		} else if (TextUtils.isEmpty(password)) {
			TipToast.getToast(this).show("请输入密码");
			return;
		} else if (password.length() < 6) {
			TipToast.getToast(this).show("请输入6位以上密码");
			return;
		} else if (!password.equals(passwords)) {
			TipToast.getToast(this).show("两次密码不一致,请检查");
			return;
		} else if(!isCheckProtocol){
			TipToast.getToast(this).show("请同意使用示例平台服务协议");
			return;
		}
		requestNext(phoneNum, smsCode, password);
	}

	private void requestNext(String phoneNum, String smsCode, String password) {
		RequestParams params = new RequestParams(UrlDef.USERS_REGISTER);
		// The password is hashed with GbUtils.SHA before it is sent, and the same hash is kept for
		// loginDatasBack.
		final String pwd = GbUtils.SHA(password);
		params.addBodyParameter("uaccounts", phoneNum);
		params.addBodyParameter("upass", pwd);
		params.addBodyParameter("phonevalidcode", smsCode);
		GbRequest gbRequest = new GbRequest(this);
		GbOnRequestListener onRequesListener = new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {

			}

			@Override
			public void OnLoginComplete(Object result) {
				JSONObject obj = (JSONObject) result;
				try {
					if (obj.getString("success").equals("true")) {
						// Stores the login data from the response together with the trimmed phone
						// and the hashed password before leaving the screen.
						ParsingUtils.loginDatasBack(RegisterActivity.this, result.toString(), et_phone.getText().toString().trim(), pwd);
						setIntent();
					} else if (obj.getString("success").equals("false")) {
						// A rejected registration shows the server's message and keeps the user on
						// this screen.
						TipToast.getToast(RegisterActivity.this).show(obj.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnLoginCancel() {
			}
		};
		gbRequest.parseJsonPostJSONObject(this, params, onRequesListener, true);
	}

	protected void setIntent() {
		TipToast.getToast(this).show("注册成功");
		// finish() removes the register screen, so going back from RegisterHeadPorActivity does
		// not return here.
		Intent it_ret =new Intent(this,RegisterHeadPorActivity.class);	
		startActivity(it_ret);
		finish();	
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Third-party login results are forwarded to ThridLoginUtil after the default handling.
		thridLogin.onActivityResult(requestCode, resultCode, data);
	}
}
