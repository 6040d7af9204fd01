/*
 * Acts as the launch screen. It first clears the app's push notifications and reads the push flag
 * and type from the launching intent. On the first launch it opens the guide page after one
 * second. When the saved password or login type is empty it opens the login page; otherwise it
 * posts the saved credentials to log in automatically. A successful login stores the JSESSIONID
 * cookie value, parses the login data and opens the main screen, or the screen named by the push
 * type when started from a push. A failed login leads to the login page.
 */
package com.mitebex.gameplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.AccountInfo;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.net.HttpCookie;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;

public class SplashActivity extends BaseActivity {

    /**
     * Taken from the "siPush" extra in init and defaults to false; setIntent() uses it to choose
     * between the main screen and a push target.
     */
    public boolean fromPush = false;
    /**
     * Push type read in init; setIntent() compares it with "1", "2", "1_", "2_" and "4", and only
     * when fromPush is true.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        init(); // 初始化方法
        checkIsAutoLogin(); // 验证是否自动登录
    }

    private void init() {
        JPushInterface.clearAllNotifications(this); // 清空极光推送的所有通知
        fromPush = getIntent().getBooleanExtra("siPush", false);
        type = getIntent().getStringExtra("type");
    }

    /**
     * 检查 是否是自动登录
     * @Title: checkIsAutoLogin
     */
    private void checkIsAutoLogin() {
        String uaccounts = PreferencesGobang.getUserName(this); // 用户名
        String upass = PreferencesGobang.getUserPwd(this); // 密码
        String opentype = PreferencesGobang.getUserLoginType(this); // 登录方式 0是手机号登录 其他都是第三方登录
        // Only the password and login type are checked for emptiness below; the account name is
        // sent as stored.
        boolean isFirst = PreferencesGobang.getIsFirst(this);

        if (isFirst) { // 是否第一次登录APP
            // The guide page opens after a fixed 1000 ms so the splash layout is shown for that
            // long; the other branches leave at once or when the login request returns.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    setIntent(GuidePageActivity.class);
                }
            }, 1000);
        } else { // 不是
            if (TextUtils.isEmpty(upass) || TextUtils.isEmpty(opentype)) { // 密码或登录方式为空，执行登录操作
                setIntent(LoginActivity.class);
            } else // 自动登录
                requestAutoLogin(uaccounts, upass, opentype);
        }
    }

    /**
     * 请求自动登录
     * @Title: requestAutoLogin
     * @param uaccounts 手机号
     * @param upass 登录密码
     * @param opentype 登录方式
     */
    private void requestAutoLogin(final String uaccounts, final String upass,
                                  final String opentype) {
        AccountInfo.opentype = opentype; // the stored type is the one saved again after this login
        RequestParams params = new RequestParams(UrlDef.USERS_LOGIN);
        // 判断登录方式
        if (opentype.equals("0")) { // 手机号
            params.addBodyParameter("uaccounts", uaccounts);
            params.addBodyParameter("upass", upass);
            params.addBodyParameter("opened", "");
            params.addBodyParameter("opentype", opentype);
        } else { // 第三方
            params.addBodyParameter("uaccounts", "");
            params.addBodyParameter("upass", "");
            params.addBodyParameter("openid", upass);
            params.addBodyParameter("opentype", opentype);
        }
        GbRequest gbRequest = new GbRequest(SplashActivity.this);
        GbOnRequestListener onRequesListener = new GbOnRequestListener() {

            @Override
            public void OnLoginFailed() {
                setIntent(LoginActivity.class);
            }

            @Override
            public void OnLoginComplete(Object result) {
                JSONObject object = (JSONObject) result;
                // "success" is read with optString, so a missing key gives an empty string, which
                // matches neither branch and leaves the splash screen open.
                if (object.optString("success").equals("true")) { // 登录成功
                    DbCookieStore instance = DbCookieStore.INSTANCE; // jsessionId
                    List<HttpCookie> cookies = instance.getCookies();
                    // Walks the stored cookies and keeps the first whose text contains JSESSIONID;
                    // for a cookie printed as "JSESSIONID=abc" the session id becomes "abc".
                    for (int i = 0; i < cookies.size(); i++) {
                        String cookie = "" + cookies.get(i);
                        if (cookie.contains("JSESSIONID")) {
                            GBApplication.sessionid = cookies.get(i).toString().replace("JSESSIONID=", "");
                            break;
                        }
                    }
                    // Login data is parsed before the next screen is started, so that screen sees
                    // the stored account.
                    ParsingUtils.loginDatasBack(SplashActivity.this,result.toString(),uaccounts, upass); // 解析登录返回值
                    setIntent();
                } else if (object.optString("success").equals("false")) { // 登录失败
                    setIntent(LoginActivity.class);
                }
            }

            @Override
            public void OnLoginCancel() {
            }
        };
        gbRequest.parseJsonPostJSONObject(SplashActivity.this, params, onRequesListener, false);
    }

    /**
     * 跳转 主页面或聊天页面或点评页面或公告页面等等
     * @Title: setIntent
     */
    private void setIntent() {
        // With fromPush true, the type picks the target: "1" chat, "2" notice list, "1_" post
        // details, "2_" activity details and "4" the game setup screen, each receiving the push
        // extras it needs plus "siPush".
        Intent intent = null;
        if(fromPush){
        if (type.equals("1")) { // 私信
                intent = new Intent(SplashActivity.this,ChatActivity.class);
                intent.putExtra("siPush", fromPush);
                // A push without "isSingle" is treated as a single chat, since the default passed
                // here is true.
                intent.putExtra("isSingle",getIntent().getBooleanExtra("isSingle", true));
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("name", getIntent().getStringExtra("name"));
            } else if (type.equals("2")) { // 公告
                intent = new Intent(SplashActivity.this,NoticeActivity.class);
                intent.putExtra("siPush", fromPush);
            } else if (type.equals("1_")) { // 话题
                intent = new Intent(SplashActivity.this,PostDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tieid",getIntent().getStringExtra("tieid"));
                intent.putExtras(bundle);
                intent.putExtra("siPush", fromPush);
            } else if (type.equals("2_")) { // 活动详情
                intent = new Intent(SplashActivity.this,HomeNoticeDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("huodongid",getIntent().getStringExtra("huodongid"));
                intent.putExtras(bundle);
                intent.putExtra("siPush", fromPush);
            } else if (type.equals("4")) { // 组局
                intent = new Intent(SplashActivity.this,
                        VSSet2Activity.class);
                intent.putExtra("siPush", fromPush);
                intent.putExtra("qipan",getIntent().getStringExtra("qipan"));
                intent.putExtra("fromuser",getIntent().getStringExtra("fromuser"));
                intent.putExtra("fromuname",getIntent().getStringExtra("fromuname"));
                intent.putExtra("xiantype",getIntent().getStringExtra("xiantype"));
                intent.putExtra("zitype",getIntent().getStringExtra("zitype"));
                intent.putExtra("rangzi",getIntent().getStringExtra("rangzi"));
                intent.putExtra("timesize",getIntent().getStringExtra("timesize"));
                intent.putExtra("dum",getIntent().getStringExtra("dum"));
                intent.putExtra("roomid",getIntent().getStringExtra("roomid"));
            }
        } else {
            intent = new Intent(SplashActivity.this, MainActivity.class);
        }
        // NEW_TASK together with CLEAR_TOP starts the target as the root of a task, so Back from
        // it does not return here; this screen is finished anyway.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     *  跳转至指定页面 1.登录页面 2.引导页面
     * @Title: setIntent
     *  @param cls 跳转的activity
     */
    private void setIntent(Class<?> cls) {
        // Used for the guide and login pages; unlike setIntent() it adds no flags and forwards no
        // push extras.
        Intent it_login = new Intent(SplashActivity.this, cls);
        startActivity(it_login);
        finish();
    }
}
