package com.mitebex.gameplatform.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.widget.BaseWebview;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SoftInputAdjustUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

public class WebViewLookVsActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "WebViewLookVsActivity";
    /**
     * Set to this activity in initTop.
     */
    private Context context;
    private BaseWebview myWebView;
    private ScrollView scrollView;
    private String path;
    private GbRequest request = null;
    private String qipan,userinfoid,webUrlCode;
    private RelativeLayout rl_Top;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weblookvs);


        myWebView 	= ((BaseWebview) findViewById(R.id.htmlwebview));
        scrollView 	= ((ScrollView) findViewById(R.id.htmllook_scrollView1));
        // rl_Top must be found before initTop runs, because marginTopTitle offsets the title
        // against it.
        rl_Top = (RelativeLayout) findViewById(R.id.htmllooksvs_layoutTop);

        // The handler calls this helper again on each keyboard message from the page.
        SoftInputAdjustUtils.assistActivity(WebViewLookVsActivity.this);

        initTop();

        request = new GbRequest(this);
        qipan =getIntent().getStringExtra("qipan");
        userinfoid = PreferencesGobang.getUserInfoId(this);
        webUrlCode = PreferencesGobang.getUserToken(this);

        String lookId =  getIntent().getStringExtra("lookId");
        // With lookId "42", path is UrlDef.LOOKVS followed by "42"; the cookie, settings and page
        // load below all use this one address.
        path = UrlDef.LOOKVS+lookId;
        syncCookie(this,path);
        initWebViewSettings();
        myWebView.loadUrl(path);
        myWebView.setWebViewClient(new HelloWebViewClient());
        GbUtils.hideVirtualButtons(this);
    }

    public void initTop(){
        context = this;
        top = new TopBarManager(this,R.string.vs_look_war);
        top.marginTopTitle(rl_Top);
        top.setReText13Visible(View.GONE);
        top.setReRightVisible(View.GONE);
        top.setImLeftImageBackground(R.drawable.gb_back);
        top.setTvLeft(R.string.gb_back);

        // Uses its own listener, so the top bar's back button calls finish with the left-to-right
        // transition directly, without going through onClick.
        top.setReLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                GbUtils.LeftToRight(WebViewLookVsActivity.this);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // 返回键不退出，只提示使用游戏界面中的退出按钮
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            TipToast.getToast(this).show("请选择游戏界面中退出按钮！");
        }
        // Every back key event returns true, consuming both press and release; the toast appears
        // only on the press.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private void syncCookie(Context context, String url) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Removes every stored WebView cookie before adding the session cookie, so the page
            // sees only JSESSIONID. Failures are swallowed, and loading goes on without the
            // cookie.
            cookieManager.removeAllCookie();
            // Here the domain is a fixed host written in place, where WebViewActivity takes it
            // from UrlDef; the cookie still applies only under "/wqxt/".
            String strCk = String.format("JSESSIONID=%s",  GBApplication.sessionid)+String.format(";domain=%s", "www.chessgame.example")+String.format(";path=%s", "/wqxt/");
            cookieManager.setCookie(url, strCk);
            CookieSyncManager.getInstance().sync();
            cookieManager.getCookie(url);
        } catch (Exception e) {
        }
    }

    /**
     * LOAD_NO_CACHE sends each load to the network. Wide viewport with overview mode fits the page
     * width to the screen, and zoom uses the built-in controls.
     */
    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    private void initWebViewSettings() {
        myWebView.getSettings().setAllowFileAccess(true);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setUserAgentString("User-Agent:Android");
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        myWebView.getSettings().setAllowFileAccess(true);
        myWebView.getSettings().setAppCacheEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setDatabaseEnabled(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setSupportZoom(true);
        myWebView.getSettings().setBuiltInZoomControls(true);
    }

    private Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case 1:
                    // 输入键盘
                    SoftInputAdjustUtils.assistActivity(WebViewLookVsActivity.this);
                    scrollView.fullScroll(View.FOCUS_DOWN);

                    break;
                case 2:
                    // 输入键盘
                    SoftInputAdjustUtils.assistActivity(WebViewLookVsActivity.this);
                    scrollView.fullScroll(View.FOCUS_UP);

            }
        }
    };

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start opens the dialog; onPageFinished, onReceivedError and onDestroy
            // close it.
            request.startProgressDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            request.stopProgressDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Exit finishes at once and shows "游戏结束" at the top. Input and output only schedule
            // handler messages 200 ms later.
            if(url.equals("phone://exitgame")){
                finish();
                GbUtils.LeftToRight(WebViewLookVsActivity.this);
                TipToast.getToast(WebViewLookVsActivity.this).showAtTop("游戏结束");
            }
            if(url.equals("phone://input")){
                handler.sendEmptyMessageDelayed(1, 200);
            }
            if(url.equals("phone://output")){
                handler.sendEmptyMessageDelayed(2, 200);
            }
            // Web addresses load in the page; the phone:// commands and other schemes stay here.
            return !url.startsWith("http://") && !url.startsWith("https://");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // WebView error codes are the negative ERROR_* constants, none equal to 200, so any
            // reported error closes the dialog.
            if(errorCode != 200){
                request.stopProgressDialog();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // reright shows a long "分享" toast, and releft finishes with rightToLeft, a different
        // transition from the top bar's listener.
        switch (v.getId()) {
            case R.id.reright:
                Toast.makeText(getApplicationContext(),"分享", Toast.LENGTH_LONG).show();
                break;
            case R.id.releft:
                finish();
                GbUtils.rightToLeft(this);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still open if the activity ends during a page load.
        request.stopProgressDialog();
    }
}
