/*
 * Runs the settings screen. It injects the layout's views, builds the top bar, hides the
 * invitation row when the stored urid is "2", measures the cache size on a worker thread and
 * attaches a click listener to each row. Most rows open another activity, while the nickname
 * change and the invitation code each go through a dialog and a POST request. A new nickname, a
 * new dan from the child screen and whether an invitation code was confirmed are kept in fields.
 * They are handed back to the caller as result extras when the screen closes through the top-bar
 * back button or the back key. Logging out clears stored user data, stops the heartbeat service,
 * broadcasts the exit and opens the login screen.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.AccountInfo;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.service.HeartbeatsService;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.DialogUtils;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SDUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {

    @ViewInject(R.id.setting_layoutTop)
    private LinearLayout layoutTop; // 上部分导航

    @ViewInject(R.id.setting_cache)// 缓存
    private TextView tvCache;

    @ViewInject(R.id.setting_layoutClearCache) // 消除缓存
    private LinearLayout layoutClearCache;

    @ViewInject(R.id.setting_layoutCopyRight)// 着作权申明
    private LinearLayout layoutCopyRight;

    @ViewInject(R.id.setting_layoutNotifation) // 通知设置
    private LinearLayout layoutNotifation;

    @ViewInject(R.id.setting_layoutduanwei) // 设置段位
    private LinearLayout layoutDan;

    @ViewInject(R.id.setting_layoutInvitation)// 设置邀请码
    private LinearLayout layoutInvitation;

    @ViewInject(R.id.setting_layoutUpdateName)// 修改昵称
    private LinearLayout layoutUpdateName;

    @ViewInject(R.id.setting_layoutUpdatePassword)// 重置密码
    private LinearLayout layoutUpdatePassword;

    @ViewInject(R.id.setting_layoutAboutUs) // 关于我们
    private LinearLayout layoutAboutUs;

    @ViewInject(R.id.setting_tvExit)
    private TextView tvExit;// 退出登录

    /**
     * Set to this activity in initTop, so init and every listener must run after initTop or they
     * would see null.
     */
    private Activity context;
    private Intent intent;
    /**
     * Stays null unless a nickname change succeeds; setBackIntent sends it back as "newName"
     * either way.
     */
    private String newName = null;
    /**
     * Filled only from the dan screen's result in onActivityResult; sent back as "newDan", and
     * null when no dan was returned.
     */
    private String newDan = null;
    /**
     * Becomes true as soon as the invitation dialog confirms a code, before the server has
     * answered; it is returned as "isInvitation".
     */
    private boolean isPerfertInvitation = false;

    /**
     * Built with the no-argument constructor while the activity is being created on the main
     * thread, so it runs on that thread's looper; this lets the worker thread in getAPPCacheSize
     * pass its result here and the TextView is touched only on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 显示缓存大小
            tvCache.setText((CharSequence) msg.obj);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: views must be injected before initTop and click use them, and initTop
        // must create top and set context before init and click read them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        x.view().inject((Activity) this);
        initTop();
        init();
        click();
    }

    private void initTop() {
        context = this;
        top = new TopBarManager(this,R.string.setting_title);
        top.marginTopTitle(layoutTop);
        top.setReText13Visible(View.GONE);
        top.setReRightVisible(View.GONE);
        top.setImLeftImageBackground(R.drawable.gb_back);
        top.setTvLeft(R.string.gb_back);
    }

    private void init() {
        // The urid is compared with equals on the returned value; for a urid of "2" the invitation
        // row is hidden, and any other value leaves it visible.
        if (PreferencesGobang.getUserUrid(context).equals("2")) {
            layoutInvitation.setVisibility(View.GONE);
        }
        getAPPCacheSize(); //获取APP缓存文件大小
    }

    /**
     * 获取APP缓存文件大小
     */
    private void getAPPCacheSize() {
        // Measuring the cache is done off the UI thread; the formatted size string travels back as
        // msg.obj, which handleMessage casts to CharSequence.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String formetFileSize = SDUtils.getFormetFileSize(); //获取缓存文件大小
                Message message = handler.obtainMessage();
                message.obj = formetFileSize;
                handler.sendMessage(message);
            }
        }).start();
    }

    private void click() {
        top.setReLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackIntent();
            }
        });
        // 清除缓存
        layoutClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is reset to "0MB" before the files are deleted, so it does not wait on
                // the deletion to show the cleared state.
                tvCache.setText("0MB");
                SDUtils.deleteCacheFile(context);
                TipToast.getToast(context).show(getString(R.string.setting_clear_ok));
            }
        });

        // 著作权申明
        layoutCopyRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(SettingActivity.this,ProtocalActivity.class);
                startActivity(it);
                GbUtils.rightToLeft(context);
            }
        });

        // 通知设置
        layoutNotifation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it_notif = new Intent(SettingActivity.this, SetNotifActivity.class);
                startActivity(it_notif);
                GbUtils.rightToLeft(context);
            }
        });

        // 设置段位
        layoutDan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it_dan = new Intent(SettingActivity.this,setDanActivity.class);
                // Request code 1003 is the one onActivityResult checks for when it picks up the
                // new dan; changing one requires changing the other.
                startActivityForResult(it_dan, 1003);
                GbUtils.rightToLeft(context);
            }
        });
        // 修改昵称
        layoutUpdateName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showMyDialog(context, "", new DialogUtils.dialogCallback() {
                    @Override
                    public void dialogCallback(String etString) {
                        // Length is counted in chars, so a name of 10 characters is sent and one
                        // of 11 is refused with a toast, without any request.
                        if (etString.length() > 10)
                            TipToast.getToast(context).show("昵称太长了");
                        else
                            requestChangeName(etString);
                    }
                }, false);
            }
        });

        // 重置密码
        layoutUpdatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it_pwd = new Intent(SettingActivity.this, PwdSubmitActivity.class);
                it_pwd.putExtra("type", "1");
                startActivity(it_pwd);
                GbUtils.rightToLeft(context);
            }
        });

        // 关于我们
        layoutAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it_aboutus = new Intent(SettingActivity.this, SetAboutUsActivity.class);
                startActivity(it_aboutus);
                GbUtils.rightToLeft(context);
            }
        });

        // 退出当前账号
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showMyDialog(context, "确定退出当前账号吗？", new DialogUtils.dialogCallback() {
                    @Override
                    public void dialogCallback(String etString) {
                        // Teardown runs in this order: stored user info, then private cache files,
                        // then the heartbeat service stop and exit broadcast, and only then is the
                        // login screen started and this one finished.
                        AccountInfo.clearUserInfo(context);// 清空用户信息
                        SDUtils.deletePrivateCacheFile(context);// 删除私有缓存文件
                        exitMethod();// 停止服务并广播退出
                        intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        GbUtils.rightToLeft(context);
                    }
                }, true);
            }
        });

        // 设置邀请码
        layoutInvitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  判断之前是否已经输入过邀请码
                boolean isInvite = PreferencesGobang.getIsInvite(context);
                // The stored flag is written only after the server accepts a code in
                // setInvitationCode, so a user who has never had a code accepted can open the
                // dialog again.
                if(isInvite){
                    TipToast.getToast(SettingActivity.this).show("你已经输入过邀请码了");
                }else{
                    DialogUtils.showInvitationDialog(context, new DialogUtils.invitationOkCallback() {
                        @Override
                        public void invitationOk(String invitationCode, Dialog dialog) {
                            // The flag is set on confirmation, before setInvitationCode's request
                            // returns, so the result extra reports true even if the server later
                            // rejects the code.
                            isPerfertInvitation = true;
                            setInvitationCode(invitationCode,dialog);
                        }
                    }, new DialogUtils.invitationEnterCallback() {
                        // Nothing is done for this callback; only the confirm path sends a
                        // request.
                        @Override
                        public void invitationEnter(Dialog dialog) {
                        }
                    }, false, true);
                }
            }
        });
    }

    /**
     * 退出当前账号
     */
    private void exitMethod() {
        //停止心跳服务
        Intent intent = new Intent(this, HeartbeatsService.class);
        stopService(intent);
        Intent intent2 = new Intent();
        intent2.setAction("broadCast_exit");
        sendBroadcast(intent2); //发送退出广播
    }

    /**
     * Always answers RESULT_OK with all three extras, then finishes with a left-to-right
     * transition; the caller can tell a nickname or dan change only by a non-null string.
     */
    private void setBackIntent() {
        Intent it_back = new Intent();
        it_back.putExtra("newName", newName); // 新设置的姓名
        it_back.putExtra("newDan", newDan); // 新设置的段位
        it_back.putExtra("isInvitation", isPerfertInvitation);
        setResult(RESULT_OK, it_back);
        finish();
        GbUtils.LeftToRight(context);
    }

    /**
     * 请求修改昵称
     * @Title: requestChangeName
     */
    protected void requestChangeName(final String uname) {
        // The same endpoint also takes the dan and face picture, which are sent as empty strings
        // so that only the nickname is being changed.
        RequestParams params = new RequestParams(UrlDef.USERS_SET);
        params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(SettingActivity.this));
        params.addBodyParameter("websUrlCode",PreferencesGobang.getUserToken(SettingActivity.this));
        params.addBodyParameter("uname", uname); // 昵称
        params.addBodyParameter("duanwei", "");
        params.addBodyParameter("facepic", "");
        GbRequest gbRequest = new GbRequest(SettingActivity.this);
        GbOnRequestListener onRequesListener = new GbOnRequestListener() {

            @Override
            public void OnLoginFailed() {
            }

            @Override
            public void OnLoginComplete(Object result) {
                JSONObject object = (JSONObject) result;
                try {
                    // "success" is read as a string; only "true" stores the new name for the back
                    // result, "false" shows a retry toast, and any other value shows nothing.
                    if (object.getString("success").equals("true")) {
                        newName = uname;
                        TipToast.getToast(SettingActivity.this).show("昵称修改成功");
                    } else if (object.getString("success").equals("false")) {
                        TipToast.getToast(SettingActivity.this).show("昵称修改失败，请重新修改");
                    }
                } catch (JSONException e) {
                    // A response without a "success" key ends here with only a stack trace and no
                    // message to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void OnLoginCancel() {

            }
        };
        gbRequest.parseJsonPostJSONObject(SettingActivity.this, params, onRequesListener, true);
    }

    /**
     *  提交邀请码
     * @Title: setInvitationCode
     */
    protected void setInvitationCode(String code,final Dialog dialog) {
        // Posts the user id, token and entered code; the dialog is passed in so it can be closed
        // only when the code is accepted.
        RequestParams params = new RequestParams(UrlDef.GB_INV_CODE);
        params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(context));
        params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(context));
        params.addBodyParameter("yaoqingma", code);
        GbRequest gbRequest = new GbRequest(context);
        gbRequest.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
            @Override public void OnLoginFailed() { }

            @Override
            public void OnLoginComplete(Object result) {
                JSONObject object  = (JSONObject) result;
                try{
                    // On acceptance the flag is saved, so later taps on the row show the "already
                    // entered" toast instead of the dialog; on rejection the dialog stays open for
                    // another try.
                    if(object.getString("success").equals("true")){
                        PreferencesGobang.saveIsInvite(SettingActivity.this,true);
                        dialog.dismiss();
                    }
                 // The server's "message" is shown whatever the outcome, so the wording for both
                 // success and failure comes from the response.
                 TipToast.getToast(SettingActivity.this).show(object.getString("message"));
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override public void OnLoginCancel() { }
        },true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 设置段位请求
        if (requestCode == 1003 && resultCode == RESULT_OK && data != null) {
            newDan = data.getStringExtra("newtvDan");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set and finish is called before super handles the key, so the caller
        // receives the same extras as with the top-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setBackIntent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
