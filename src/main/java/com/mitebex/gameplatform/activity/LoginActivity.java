/*
 * Drives the sign-in screen: the account field is prefilled from the saved user name, and taps
 * lead to registration, password reset, a form login, or one of three third-party logins run by
 * ThridLoginUtil. Every login button first records its type in the static AccountInfo.opentype and
 * in preferences. The form path runs loginClick for local checks, then requestLogin posts the
 * account with the GbUtils.SHA value of the password. On a true success flag, the session cookie
 * value is copied to GBApplication.sessionid and the response goes to ParsingUtils.loginDatasBack.
 * setIntent then opens MainActivity and closes this screen.
 */
package com.mitebex.gameplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.AccountInfo;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.SoftInputAdjustUtils;
import com.mitebex.gameplatform.utils.ThridLoginUtil;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.net.HttpCookie;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;

/**
 * 此类用于登入模块
 */
public class LoginActivity extends BaseActivity implements OnClickListener {

    /**
     * Image buttons for the form login and the three third-party logins; initView routes all of
     * their taps to onClick.
     */
    private ImageView im_login, im_weixin, im_weibo, im_qq;

    private EditText et_user, et_pwd;
    private TextView tv_ret, tv_forget;

    /**
     * Created in onCreate and shared by the third-party branches of onClick and by
     * onActivityResult, which hands results back to it.
     */
    private ThridLoginUtil thridLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();

        thridLogin = new ThridLoginUtil(this);
    }

    private void initView() {
        im_login = (ImageView) findViewById(R.id.login_im_btnbg);
        im_login.setOnClickListener(this);

        im_weixin = (ImageView) findViewById(R.id.login_im_weixin);
        im_weixin.setOnClickListener(this);
        im_weibo = (ImageView) findViewById(R.id.login_im_weibo);
        im_weibo.setOnClickListener(this);
        im_qq = (ImageView) findViewById(R.id.login_im_qq);
        im_qq.setOnClickListener(this);

        et_user = (EditText) findViewById(R.id.login_et_user);
        et_pwd = (EditText) findViewById(R.id.login_et_pwd);

        tv_ret = (TextView) findViewById(R.id.login_tv_ret);
        tv_ret.setOnClickListener(this);
        tv_forget = (TextView) findViewById(R.id.login_tv_fgpwd);
        tv_forget.setOnClickListener(this);

        // TextUtils.isEmpty also covers a null name, so with no saved user the field simply stays
        // blank.
        PreferencesGobang preferencesGobang = new PreferencesGobang();
        String getUserName = preferencesGobang.getUserName(this);
        if (!TextUtils.isEmpty(getUserName)) {
            et_user.setText(getUserName);
        }
        SoftInputAdjustUtils.assistActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tv_ret:
                Intent it_register = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(it_register);
                break;
            case R.id.login_tv_fgpwd:
                Intent it_froget = new Intent(LoginActivity.this, PwdFrogetActivity.class);
                startActivity(it_froget);
                break;
            case R.id.login_im_btnbg:
                // The type is stored in both places before validation, so it changes even when
                // loginClick then rejects the input.
                AccountInfo.opentype = AccountInfo.THRID;
                PreferencesGobang.saveUserLoginType(this, AccountInfo.THRID);
                // Trimming makes input of only spaces count as empty, and surrounding spaces don't
                // count toward the password length.
                String user = et_user.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                loginClick(user, pwd);
                break;
            case R.id.login_im_weibo:
                AccountInfo.opentype = AccountInfo.THRID_WEIBO;
                PreferencesGobang.saveUserLoginType(this, AccountInfo.THRID_WEIBO);
                // Each third-party branch passes the SHARE_MEDIA platform together with the
                // AccountInfo type it just saved.
                thridLogin.showThirdLogin(SHARE_MEDIA.SINA, AccountInfo.THRID_WEIBO);
                break;
            case R.id.login_im_weixin:
                AccountInfo.opentype = AccountInfo.THRID_WEIXIN;
                PreferencesGobang.saveUserLoginType(this, AccountInfo.THRID_WEIXIN);
                thridLogin.showThirdLogin(SHARE_MEDIA.WEIXIN, AccountInfo.THRID_WEIXIN);
                break;
            case R.id.login_im_qq:
                AccountInfo.opentype = AccountInfo.THRID_QQ;
                PreferencesGobang.saveUserLoginType(this, AccountInfo.THRID_QQ);
                thridLogin.showThirdLogin(SHARE_MEDIA.QQ, AccountInfo.THRID_QQ);
                break;
        }
    }

    /** 过虑用户输入的信息 */
    private void loginClick(String user, String pwd) {
        // Checks run in order and stop at the first failure, showing one toast: empty account,
        // then empty password, then length.
        if (TextUtils.isEmpty(user)) {
            TipToast.getToast(this).show("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            TipToast.getToast(this).show("请输入密码");
            return;
        }
        // Example: "abc12" has 5 characters and is rejected; "abc123" has 6 and goes on to
        // requestLogin.
        if (pwd.length() < 6) {
            TipToast.getToast(this).show("请输入6位以上密码");
            return;
        }
        requestLogin(user, pwd);
    }

    private void requestLogin(final String userName, final String pwd) {

        RequestParams params = new RequestParams(UrlDef.USERS_LOGIN);
        // The SHA value is sent as upass and later handed to loginDatasBack, so the plain password
        // goes no further than this call.
        final String SHA = GbUtils.SHA(pwd);
        params.addBodyParameter("uaccounts", userName);
        params.addBodyParameter("upass", SHA);
        // For the form login, opened is sent empty and opentype is fixed to AccountInfo.THRID.
        params.addBodyParameter("opened", "");
        params.addBodyParameter("opentype", AccountInfo.THRID);

        GbRequest gbRequest = new GbRequest(this);
        GbOnRequestListener onRequesListener = new GbOnRequestListener() {

            // The failure and cancel callbacks are empty, so in those cases the screen stays as it
            // is and shows no message.
            @Override
            public void OnLoginFailed() {

            }

            @Override
            public void OnLoginComplete(Object obj) {
                JSONObject object = (JSONObject) obj;

                try {
                    // getString throws JSONException when success is missing, which lands in the
                    // catch; a value other than "true" or "false" leads to no action.
                    if (object.getString("success").equals("true")) {
                        // 从 Cookie 中取出会话 ID
                        DbCookieStore instance = DbCookieStore.INSTANCE;
                        List<HttpCookie> cookies1 = instance.getCookies();
                        // Takes the first stored cookie whose text contains JSESSIONID and strips
                        // the name prefix, so a cookie printing as JSESSIONID=ab12 stores ab12;
                        // with no match, sessionid keeps its old value.
                        for (int i = 0; i < cookies1.size(); i++) {
                            String aa = "" + cookies1.get(i);
                            if (aa.contains("JSESSIONID")) {
                                GBApplication.sessionid = cookies1.get(i).toString().replace("JSESSIONID=", "");
                                break;
                            }
                        }
                        // The session id is set before parsing and navigation, so it is already in
                        // place when MainActivity starts.
                        ParsingUtils.loginDatasBack(LoginActivity.this, obj.toString(), userName, SHA);
                        setIntent();
                    } else if (object.getString("success").equals("false")) {
                        // The server's own message is shown as the toast text.
                        String string3 = object.getString("message");
                        TipToast.getToast(LoginActivity.this).show(string3);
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

    /**
     * finish removes the login screen from the back stack, so Back from MainActivity does not
     * return here.
     */
    protected void setIntent() {

        TipToast.getToast(LoginActivity.this).showAtTop("登录成功");
        Intent it_login = new Intent(this, MainActivity.class);
        startActivity(it_login);
        finish();

    }

    /**
     * Back presses get the default handling from the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getAction();
        }
        return super.onKeyDown(keyCode, event);
    }

    // 设置回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every activity result on to ThridLoginUtil so the third-party sign-in flows can
        // complete.
        super.onActivityResult(requestCode, resultCode, data);
        thridLogin.onActivityResult(requestCode, resultCode, data);
    }
}
