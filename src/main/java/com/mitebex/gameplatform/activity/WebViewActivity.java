package com.mitebex.gameplatform.activity;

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
import android.widget.ScrollView;
import android.widget.Toast;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.widget.BaseWebview;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SoftInputAdjustUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

/**
 * 游戏界面
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener{
	private String TAG = "WebViewActivity";
	private BaseWebview myWebView;
	private ScrollView scrollView;
	private String path;
	private GbRequest request = null;
	private String qipan,userinfoid,webUrlCode,type;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		myWebView = (BaseWebview) findViewById(R.id.webview);
		scrollView = (ScrollView) findViewById(R.id.html_scrollView1);
		SoftInputAdjustUtils.assistActivity(WebViewActivity.this);
		request = new GbRequest(this);
		qipan = getIntent().getStringExtra("qipan");
		userinfoid = PreferencesGobang.getUserInfoId(this);
		webUrlCode = PreferencesGobang.getUserToken(this);
		// The type extra must be present, because equals is called on it; only "0", "1" and "2"
		// assign path.
		type = getIntent().getStringExtra("type");

		if(type.equals("0")){
			// With qipan "abc", the address is UrlDef.GAME, then "abc", then "&userid=" plus the
			// user id and "&websUrlCode=" plus the token; so UrlDef.GAME must end where the qipan
			// value starts.
			path = UrlDef.GAME+qipan +"&userid="+userinfoid +"&websUrlCode=" + webUrlCode;
		}else if(type.equals("1")){
			String invittype = getIntent().getStringExtra("invittype");
			String finfoid =  getIntent().getStringExtra("finfoid");
			String xiantype =  getIntent().getStringExtra("xiantype");
			String zitype =  getIntent().getStringExtra("zitype");
			String rangzi =  getIntent().getStringExtra("rangzi");
			String timesize =  getIntent().getStringExtra("timesize");
			String dum =  getIntent().getStringExtra("dum");

			path = UrlDef.GB_INVIT_FRIENDS+invittype +"&qipan="+qipan +"&finfoid=" + finfoid
					+ "&xiantype="+xiantype +"&zitype="+zitype+"&rangzi="+rangzi
					+"&timesize="+timesize+"&dum="+dum;
		}else if(type.equals("2")){
			String roomid =  getIntent().getStringExtra("roomid");
			String userId =  getIntent().getStringExtra("userId");

			path = UrlDef.GB_INVIT_ACCEPT +"type=2"+"&roomid="+roomid +"&fromuser="+userId;
		}

		// The cookie is set for path before the first loadUrl, so the first request already
		// carries the session.
		syncCookie(this,path);
		initWebViewSettings();
		myWebView.loadUrl(path);
		myWebView.setWebViewClient(new HelloWebViewClient());
		GbUtils.hideVirtualButtons(this);
	}

	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
				case 1:
					// 输入键盘
					SoftInputAdjustUtils.assistActivity(WebViewActivity.this);
					scrollView.fullScroll(View.FOCUS_DOWN);

					break;
				case 2:
					// 输入键盘
					SoftInputAdjustUtils.assistActivity(WebViewActivity.this);
					scrollView.fullScroll(View.FOCUS_UP);

			}
		}
	};

    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // 返回键不退出，只提示使用游戏界面中的退出按钮
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			TipToast.getToast(this).show("请选择游戏界面中退出按钮！");
        }
        // Returns true for every back key event, so both press and release are consumed; the toast
        // appears only on the press, once per tap.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }  
  

    private void syncCookie(Context context, String url) {
 	   try {
 		    CookieSyncManager.createInstance(context);
 	        CookieManager cookieManager = CookieManager.getInstance();
 	        cookieManager.setAcceptCookie(true);
 	        // Clears every stored WebView cookie first, leaving only the JSESSIONID set below. Any
 	        // exception is swallowed, and the page then loads without it.
 	        cookieManager.removeAllCookie();
 	        // Session cookie for the UrlDef game domain, limited to the "/wqxt/" path.
 	        String strCk = String.format("JSESSIONID=%s",  GBApplication.sessionid)+String.format(";domain=%s", UrlDef.getDOMAIN_GAME())+String.format(";path=%s", "/wqxt/");
 	        cookieManager.setCookie(url, strCk);
 	        CookieSyncManager.getInstance().sync();
 	        cookieManager.getCookie(url);
 	    } catch (Exception e) {
 	    }
 	}
    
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
	
	private class HelloWebViewClient extends WebViewClient {
		@Override  
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each page start opens the dialog, and each finish or error closes it; onDestroy
			// closes it too if the activity ends during a load.
			request.startProgressDialog();
		}
		
		@Override  
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			request.stopProgressDialog();
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Exit finishes the activity at once and shows "游戏结束" at the top. Input and output
			// only schedule handler messages 200 ms later, outside this callback.
			if(url.equals("phone://exitgame")){
				finish();
                GbUtils.LeftToRight(WebViewActivity.this);
				TipToast.getToast(WebViewActivity.this).showAtTop("游戏结束");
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
            // WebView error codes are the negative ERROR_* constants, so this test always holds
            // and any reported error closes the dialog.
            if(errorCode != 200){
				request.stopProgressDialog();
            }  
        }
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.reright:
				// The "reright" id shows a long "分享" toast; "releft" finishes with the rightToLeft
				// transition.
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
		// Closes a dialog that is still open if the activity ends during a load.
		request.stopProgressDialog();
	}
}
