/*
 * Sets a new password in one of two modes chosen by the "type" intent extra: "0" resets a
 * forgotten password using the phone and SMS code passed from PwdFrogetActivity, and "1" changes
 * the password of the stored user after checking the current one. initTop reads type, so it must
 * run before initView, and the extra must be present because equals is called on it directly. The
 * OK button sends each mode to its own validation method, which shows the first failing check as a
 * toast or posts to the server. On a "true" reply the new GbUtils.SHA value is saved through
 * PreferencesGobang and the screen closes; reset mode also opens LoginActivity.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class PwdSubmitActivity extends BaseActivity {
    /**
     * old_pwd is bound only in mode "1"; in mode "0" it stays null and is never read.
     */
    private EditText old_pwd, et_pwd, et_pwds;
    private ImageView im_ok;
    /**
     * Holds "0" for reset or "1" for change; any other value shows the change title but leaves the
     * OK button doing nothing.
     */
    private String type;
    private String username;
    private String smscode;
    private String userid;
    /**
     * Stored password value from PreferencesGobang, compared against the GbUtils.SHA of the typed
     * current password and sent to the server as the old password.
     */
    private String oldPwd;
    private String websUrlCode;
    private RelativeLayout rl_old;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwdsubmit);
        initTop(this);
        initView();
    }

    public void initTop(Activity view) {
        type = getIntent().getStringExtra("type");
        RelativeLayout relayout = (RelativeLayout) view.findViewById(R.id.pwd_submit_item);
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) relayout.getLayoutParams();
        if (GBApplication.isDevice) {
            layout.topMargin = GBApplication.getRes().px2dp2pxHeight(175);
        } else {
            layout.topMargin = GBApplication.getRes().px2dp2pxHeight(125);
        }
        // Only "0" gets the recovery title; every other type gets the change title.
        if (type.equals("0")) {
            top = new TopBarManager(view, R.string.pwd_froget);
        } else {
            top = new TopBarManager(view, R.string.pwd_change);
        }
        top.setReText13Visible(View.GONE);
        top.setReRightVisible(View.GONE);
        top.setImLeftImageBackground(R.drawable.gb_back);
        top.setTvLeft(R.string.gb_back);
        top.setReLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {

        et_pwd = (EditText) findViewById(R.id.pwd_submit_et_phone);
        et_pwds = (EditText) findViewById(R.id.pwds_submit_et_phone);
        im_ok = (ImageView) findViewById(R.id.pwd_submit_im_btnbg);//完成button

        // Reset mode takes the account and code from the intent rather than from any input field.
        if (type.equals("0")) {
            username = getIntent().getStringExtra("phone");
            smscode = getIntent().getStringExtra("smscode");
        }

        // Change mode reveals the hidden current-password row and loads the user id, stored
        // password and token that requestChangePwd sends.
        if (type.equals("1")) {
            old_pwd = (EditText) findViewById(R.id.pwd_submit_et_phone1);
            rl_old = (RelativeLayout) findViewById(R.id.pwd_old_rl);
            rl_old.setVisibility(View.VISIBLE);
            // 密码修改
            new PreferencesGobang();
            userid = PreferencesGobang.getUserId(this);
            oldPwd = PreferencesGobang.getUserPwd(this);
            websUrlCode = PreferencesGobang.getUserToken(this);
        }

        im_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("0")) {
                    // Both modes take the confirmation from et_pwds; the first password field is
                    // read inside the validation methods.
                    submitClick(username, smscode, et_pwds.getText().toString().trim());
                }
                if (type.equals("1")) {
                    changePwdClick(et_pwds.getText().toString().trim());
                }
            }
        });

    }

    /**
     * Checks run in a fixed order and only the first failure is shown; for example a 5-character
     * new password such as "abc12" stops at the length check even if the confirmation matches.
     * Both hashes are computed before any check, and the current password is hashed without
     * trimming, so surrounding spaces change its hash.
     */
    protected void changePwdClick(String pwds) {
        String Md5Pwds = GbUtils.SHA(pwds);
        String pwdold = GbUtils.SHA(old_pwd.getText().toString());
        String pwd = et_pwd.getText().toString().trim();

        if (TextUtils.isEmpty(pwdold)) {
            TipToast.getToast(this).show("请输入当前密码");
        } else if (!pwdold.equals(oldPwd)) {
            TipToast.getToast(this).show("当前密码输入错误");
        } else if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(websUrlCode)) {
            TipToast.getToast(this).show("信息出错，不支持密码修改");
        } else if (TextUtils.isEmpty(pwd)) {
            TipToast.getToast(this).show("请输入密码");
        } else if (pwd.length() < 6) {
            TipToast.getToast(this).show("请输入6位以上密码");
        } else if (TextUtils.isEmpty(pwds)) {
            TipToast.getToast(this).show("请输入确认密码");
        } else if (!pwds.equals(pwd)) {
            TipToast.getToast(this).show("两次密码不一致,请检查");
        } else if (oldPwd.equals(Md5Pwds)) {
            TipToast.getToast(this).show("不能修改为当前密码，请重新填写");
        } else {
            requestChangePwd(Md5Pwds);
        }
    }

    private void requestChangePwd(final String md5Pwds) {
        RequestParams params = new RequestParams(UrlDef.USERS_CHANGE_PWD);
        params.addBodyParameter("userid", userid);
        // The stored value is sent as the old password, not the typed one; the typed one was only
        // used for the local comparison.
        params.addBodyParameter("upass", oldPwd);
        params.addBodyParameter("upassnew", md5Pwds);
        params.addBodyParameter("websUrlCode", websUrlCode);
        GbRequest gbRequest = new GbRequest(this);
        GbOnRequestListener onRequesListener = new GbOnRequestListener() {
            @Override
            public void OnLoginFailed() {

            }

            @Override
            public void OnLoginComplete(Object result) {
                JSONObject object = (JSONObject) result;
                try {
                    if (object.getString("success").equals("true")) {
                        TipToast.getToast(PwdSubmitActivity.this).showAtTop("密码更改成功");
                        // Saving the new hash makes later runs of the change mode compare against
                        // the updated password.
                        PreferencesGobang.saveUserPwd(PwdSubmitActivity.this, md5Pwds);
                        finish();
                    } else if (object.getString("success").equals("false")) {
                        TipToast.getToast(PwdSubmitActivity.this).show(object.getString("message"));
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
     * Applies the same new-password rules as change mode (non-empty, at least 6 characters,
     * confirmation equal) but no current-password checks, because the SMS code authorises the
     * reset.
     */
    protected void submitClick(String username, String smscode, String pwds) {
        String pwd = et_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            TipToast.getToast(this).show("请输入密码");
        } else if (pwd.length() < 6) {
            TipToast.getToast(this).show("请输入6位以上密码");
        } else if (TextUtils.isEmpty(pwds)) {
            TipToast.getToast(this).show("请输入确认密码");
        } else if (!pwds.equals(pwd)) {
            TipToast.getToast(this).show("两次密码不一致,请检查");
        } else {
            requestSubmitDone(username, smscode, pwds);
        }

    }

    private void requestSubmitDone(String username, String smscode, final String pwds) {
        RequestParams params = new RequestParams(UrlDef.USERS_FORGET_POSTPWD);
        // Unlike change mode, hashing happens only after validation has passed; the same hash is
        // sent and, on success, saved locally.
        final String pwdsMd5 = GbUtils.SHA(pwds);
        params.addBodyParameter("uaccounts", username);
        params.addBodyParameter("upass", pwdsMd5);
        params.addBodyParameter("phonevalidcode", smscode);
        GbRequest gbRequest = new GbRequest(this);
        GbOnRequestListener onRequesListener = new GbOnRequestListener() {
            @Override
            public void OnLoginFailed() {

            }

            @Override
            public void OnLoginComplete(Object result) {
                JSONObject object = (JSONObject) result;
                try {
                    if (object.getString("success").equals("true")) {
                        TipToast.getToast(PwdSubmitActivity.this).showAtTop("密码更改成功");
                        PreferencesGobang.saveUserPwd(PwdSubmitActivity.this, pwdsMd5);
                        // After a successful reset the user is sent to LoginActivity and this
                        // screen is closed.
                        Intent intent = new Intent(PwdSubmitActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (object.getString("success").equals("false")) {
                        TipToast.getToast(PwdSubmitActivity.this).show(object.getString("message"));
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

}
