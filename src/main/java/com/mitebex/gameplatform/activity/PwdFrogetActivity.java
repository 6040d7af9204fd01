/*
 * Runs the first step of password recovery: the user enters a phone number, asks the server to
 * send an SMS code to it, then types the code and moves on. The phoneNum field ties the two
 * buttons together, since it holds the number read at the last get-code tap and the next step is
 * refused unless the phone field still matches it. On success it hands phone and code to
 * PwdSubmitActivity in mode "0" and closes itself.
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class PwdFrogetActivity extends BaseActivity {
    private EditText et_phone, et_smsCode;
    private ImageView im_smsCode, im_next;
    /**
     * Number read from the phone field when the get-code button was last tapped; it stays null
     * until that first tap, so clickNext rejects any attempt made before it.
     */
    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwdfroget);
        initTop(this);
        initView();
    }

    /**
     * Pushes the form below the top bar with a margin of 175 when GBApplication.isDevice is set
     * and 125 otherwise, converted through px2dp2pxHeight, then builds the inherited top bar with
     * the recovery title and a back action.
     */
    public void initTop(Activity view) {
        RelativeLayout relayout = (RelativeLayout) view.findViewById(R.id.pwd_froget_item);
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) relayout.getLayoutParams();
        if (GBApplication.isDevice) {
            layout.topMargin = GBApplication.getRes().px2dp2pxHeight(175);
        } else {
            layout.topMargin = GBApplication.getRes().px2dp2pxHeight(125);
        }
        top = new TopBarManager(view, R.string.pwd_froget);
        // Only the left back item stays visible; the other top-bar areas are hidden.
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
        et_phone = (EditText) findViewById(R.id.pwd_froget_et_phone);
        et_smsCode = (EditText) findViewById(R.id.pwd_froge_et_sms);
        im_smsCode = (ImageView) findViewById(R.id.pwd_froge_im_smsbg);//获取验证码button
        im_next = (ImageView) findViewById(R.id.pwd_froge_im_btnbg);//下一步button

        im_smsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSmsCode();
            }
        });
        im_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed here, so clickNext only ever sees values without surrounding
                // spaces.
                clickNext(et_smsCode.getText().toString().trim());
            }
        });

    }

    private void clickSmsCode() {
        // phoneNum is overwritten before validation, so even an empty or badly formatted entry
        // replaces the previously requested number.
        phoneNum = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            TipToast.getToast(this).show("请输入手机号");
        } else if (!GbUtils.isMobileNO(phoneNum)) {
            TipToast.getToast(this).show("输入的手机格式错误");
        } else {
            // Reached only when the trimmed number is non-empty and passes GbUtils.isMobileNO.
            requestSmsCode(phoneNum);
        }
    }

    /**
     * Posts the number as "uaccounts"; only a response whose "success" value is "false" is
     * reported, while a successful send shows nothing and the failed and cancelled callbacks do
     * nothing.
     */
    private void requestSmsCode(String phoneNum) {
        RequestParams params = new RequestParams(UrlDef.USERS_FORGET_GETSMS_CODE);
        params.addBodyParameter("uaccounts", phoneNum);
        GbRequest gbRequest = new GbRequest(this);
        GbOnRequestListener onRequesListener = new GbOnRequestListener() {
            @Override
            public void OnLoginFailed() {

            }

            @Override
            public void OnLoginComplete(Object result) {
                JSONObject object = (JSONObject) result;
                try {
                    if (object.getString("success").equals("false")) {
                        TipToast.getToast(PwdFrogetActivity.this).show("获取验证码失败,请重新获取");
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
     * Requires a non-empty code and an unchanged phone number; for example requesting for one
     * number and then editing the field to another shows the re-request message instead of
     * advancing.
     */
    protected void clickNext(String code) {
        if (TextUtils.isEmpty(code)) {
            TipToast.getToast(this).show("请输入验证码");
        } else if (!et_phone.getText().toString().trim().equals(phoneNum)) {
            TipToast.getToast(this).show("手机号更改,请重新获取验证码");
        } else {
            Intent it_pwd = new Intent(this, PwdSubmitActivity.class);
            // Type "0" selects the forgotten-password mode in PwdSubmitActivity, which then reads
            // the "phone" and "smscode" extras.
            it_pwd.putExtra("type", "0");
            it_pwd.putExtra("phone", phoneNum);
            it_pwd.putExtra("smscode", code);
            startActivity(it_pwd);
            // Finishing removes this screen from the back stack once the next step has started.
            finish();
        }

    }
}
