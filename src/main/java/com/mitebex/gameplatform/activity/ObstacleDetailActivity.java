/*
 * Shows one obstacle puzzle as a web page and returns a completion flag to the screen that opened
 * it. The page URL is built from UrlDef.DOMAIN_NAME, the "path" extra, the stored user id and the
 * token. Before that URL loads, a JSESSIONID cookie from GBApplication.sessionid is set for it.
 * The WebView client keeps every link inside this view and starts and stops GbRequest's progress
 * dialog around each page. Both the top-bar back button and the back key go through setIntent,
 * which returns RESULT_OK with isCompletion equal to the "isFirst" extra.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** 死活题详情（网页） */
public class ObstacleDetailActivity extends BaseActivity {

	private String url = null, userid = null, name = null, id = null,
			webUrlCode = null;
	private Activity context;
	@ViewInject(R.id.obstacleDetail_webView1)
	private WebView webView;
	// 加载对话框
	private GbRequest request = null;
	/**
	 * Read once from the intent and sent back unchanged as isCompletion; nothing in this class
	 * changes it.
	 */
	private boolean isFirst = false;
	// 整个页面 头布局
	@ViewInject(R.id.obstacleDetail_layoutTop)
	private LinearLayout layoutTop;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_obstacle_detail);
		x.view().inject(this);
		context = this;
		init();
		initTop();
		click();
	}

	private void initTop() {
		top = new TopBarManager(this, R.string.obstacle_title);
		top.marginTopTitle(layoutTop);
		top.setReText13Visible(View.GONE);
		top.setReRightVisible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
	}

	private void init() {
		request = new GbRequest(context);
		userid = PreferencesGobang.getUserId(context);
		webUrlCode = PreferencesGobang.getUserToken(context);

		// 获取数据
		id = getIntent().getStringExtra("id");
		url = getIntent().getStringExtra("path");
		name = getIntent().getStringExtra("name");
		isFirst = getIntent().getBooleanExtra("isFirst", false);
		// The path is expected to carry its own query, since the user fields are joined with "&".
		// Example: path "p?id=7" with userid "42" gives DOMAIN_NAME +
		// "p?id=7&userid=42&websUrlCode=" + token.
		String compeletionUrl = UrlDef.DOMAIN_NAME + url + "&userid=" + userid
				+ "&websUrlCode=" + webUrlCode;
		// The cookie is stored before loadUrl so the first request already carries the session.
		syncCookie(this, compeletionUrl);
		initWebViewSettings();
		webView.loadUrl(compeletionUrl);
		webView.setWebViewClient(new HelloWebViewClient());
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			request.startProgressDialog();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			request.stopProgressDialog();
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps navigation inside this WebView instead
			// of handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// This callback receives negative WebViewClient ERROR_ codes, so the test passes for
			// every error and the dialog is always stopped.
			if (errorCode != 200) {
				request.stopProgressDialog();
			}
		}
	}

	private void click() {
		top.setReLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setIntent();
			}
		});
	}

	private void syncCookie(Context context, String url) {
		try {
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// Clears every stored cookie first, so the session cookie set below is the only one
			// left.
			cookieManager.removeAllCookie();
			String sessid = GBApplication.sessionid;
			String domain = "www.platform.example";
			// Builds "JSESSIONID=<id>;domain=<domain>;path=/wqxt/", so the cookie is sent only for
			// paths under /wqxt/.
			String value = String.format("JSESSIONID=%s", sessid)
					+ String.format(";domain=%s", domain)
					+ String.format(";path=%s", "/wqxt/");
			cookieManager.setCookie(url, value);
			CookieSyncManager.getInstance().sync();
			cookieManager.getCookie(url);
		} catch (Exception e) {

		}
	}

	private void initWebViewSettings() {
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUserAgentString("User-Agent:Android");
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The back key returns the same result as the top-bar button before passing the event
			// on.
			setIntent();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setIntent() {
		Intent intent = new Intent();
		intent.putExtra("isCompletion", isFirst);
		setResult(RESULT_OK, intent);
		finish();
		GbUtils.LeftToRight(this);
	}

}
