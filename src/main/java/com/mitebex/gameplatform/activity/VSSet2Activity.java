/*
 * Presents a received game invitation's settings to the invited player and lets them accept or
 * decline it. init reads the inviter's settings and the room id from the launching intent,
 * initView presets the radio groups from those values, and click wires the close, start and refuse
 * buttons. Accepting opens WebViewActivity for the room. Declining posts a refusal to the server
 * and, once that succeeds, leaves through the same exit path as the close button and the back key.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

/**
 * 被邀请方的棋局确认设置界面，
 * 通过intent获取到对方的设置，确认后跳转到webview，也可拒绝邀请
 */

public class VSSet2Activity extends BaseActivity {

    private RadioGroup rg1;
    private RadioGroup rg2;
    private RadioGroup rg3;
    private RadioGroup rg4;
    private RelativeLayout rl_close;
    private ImageView im_start;
    private ImageView im_refuse;
    private String qipan;
    private String userId;
    private String roomid;
    /**
     * Set from the launching intent's "siPush" extra; decides whether leaving this screen also
     * opens MainActivity.
     */
    private boolean fromPush;
    private String fromuname;
    private String xiantype;
    private String zitype;
    private String rangzi;
    private String timesize;
    private String dum;
    private RadioButton vs_set2_rb2;
    /**
     * Used only by the start button to launch WebViewActivity; setBackIntent builds its own local
     * intent instead.
     */
    private Intent intent;
    private Activity context;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_vs_set2);
        // init must run before initView, because initView reads xiantype, rangzi, zitype, timesize
        // and dum to preset the radio groups.
        init();
        initView();
        click();
    }

    private void click() {
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackIntent();
            }
        });
        im_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes type "2", the room id and the inviter's id (read from the "fromuser"
                // extra) to the game web view, then finishes so this screen leaves the back stack.
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("roomid", roomid);
                intent.putExtra("userId", userId);
                startActivity(intent);
                finish();
            }
        });
        im_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseMethod();
            }
        });
    }

    /**
     * This is the single exit path for the close button, the back key and a successful refusal.
     * When launched from a push it opens MainActivity first, then finishes in either case.
     */
    private void setBackIntent() {
        if (fromPush) {
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Sends the current user's info id, token and the room id to the invitation-refusal endpoint.
     * Only a successful response leaves the screen; the failure and cancel callbacks do nothing,
     * so the user stays here.
     */
    private void refuseMethod() {
        RequestParams params = new RequestParams(UrlDef.GB_INVIT_REFUSE);
        params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(this));
        params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(this));
        params.addBodyParameter("roomid", roomid);
        GbRequest gbRequest = new GbRequest(this);
        gbRequest.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
            @Override
            public void OnLoginFailed() {

            }


            @Override
            public void OnLoginComplete(Object result) {
                setBackIntent();
            }

            @Override
            public void OnLoginCancel() {

            }
        }, true);
    }

    private void init() {
        context = this;
        fromPush = getIntent().getBooleanExtra("siPush", false);
        qipan = getIntent().getStringExtra("qipan");
        userId = getIntent().getStringExtra("fromuser");
        fromuname = getIntent().getStringExtra("fromuname");
        xiantype = getIntent().getStringExtra("xiantype");
        zitype = getIntent().getStringExtra("zitype");
        rangzi = getIntent().getStringExtra("rangzi");
        timesize = getIntent().getStringExtra("timesize");
        dum = getIntent().getStringExtra("dum");
        roomid = getIntent().getStringExtra("roomid");
        LogUtil.i("------被邀请好友xiantype-------" + xiantype);
        LogUtil.i("------被邀请好友zitype-------" + zitype);
        LogUtil.i("------被邀请好友rangzi-------" + rangzi);
        LogUtil.i("------被邀请好友timesize-------" + timesize);
        LogUtil.i("------被邀请好友dum-------" + dum);
    }

    private void initView() {
        rg1 = (RadioGroup) findViewById(R.id.vs_set2_rg1);
        rg2 = (RadioGroup) findViewById(R.id.vs_set2_rg2);
        rg3 = (RadioGroup) findViewById(R.id.vs_set2_rg3);
        rg4 = (RadioGroup) findViewById(R.id.vs_set2_rg4);
        vs_set2_rb2 = (RadioButton) findViewById(R.id.vs_set2_rb2);
        rl_close = (RelativeLayout) findViewById(R.id.vs_set2_close);
        im_start = (ImageView) findViewById(R.id.vs_set2_imok);
        im_refuse = (ImageView) findViewById(R.id.vs_set2_imRefuse);
        // xiantype "1" checks rg1's first option and hides the stone-colour group. Any other value
        // checks the second option, whose label shows the handicap, and shows the colour group.
        if (xiantype.equals("1")) {
            ((RadioButton) rg1.getChildAt(0)).setChecked(true);
            rg2.setVisibility(View.GONE);
        } else {
            // A handicap of "0" is shown as 让先; for example "2" becomes 让子数：2.
            if (rangzi.equals("0")) {
                vs_set2_rb2.setText("让子数：让先");
            } else {
                vs_set2_rb2.setText("让子数：" + rangzi);
            }
            rg2.setVisibility(View.VISIBLE);
            ((RadioButton) rg1.getChildAt(1)).setChecked(true);
            // zitype "1" checks the first colour button; any other value checks the second.
            if (zitype.equals("1")) {
                ((RadioButton) rg2.getChildAt(0)).setChecked(true);
            } else {
                ((RadioButton) rg2.getChildAt(1)).setChecked(true);
            }
        }
        // Values are matched as display text: "10分钟" picks the first time option, "20分钟" the
        // second, and any other value the third. dum below works the same way with "20秒" and
        // "30秒".
        if (timesize.equals("10分钟")) {
            ((RadioButton) rg3.getChildAt(0)).setChecked(true);
        } else if (timesize.equals("20分钟")) {
            ((RadioButton) rg3.getChildAt(1)).setChecked(true);
        } else {
            ((RadioButton) rg3.getChildAt(2)).setChecked(true);
        }
        if (dum.equals("20秒")) {
            ((RadioButton) rg4.getChildAt(0)).setChecked(true);
        } else if (dum.equals("30秒")) {
            ((RadioButton) rg4.getChildAt(1)).setChecked(true);
        } else {
            ((RadioButton) rg4.getChildAt(2)).setChecked(true);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through setBackIntent before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setBackIntent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
