/*
 * Shows the bundled asset page ytjs.htm in a WebView, under a top bar whose left button closes the
 * activity. onCreate injects the views before initTop and initView use them.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.utils.GbUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ProtocalActivity extends BaseActivity{

	private Activity context;
	@ViewInject(R.id.pro_layoutTop)
	private RelativeLayout layoutTop;
	@ViewInject(R.id.pro_webview)
	private WebView myWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocal);
		x.view().inject(this);
		initTop();
		initView();
	}
	
	private void initTop () {
		// Set here because the back-button listener below passes it to GbUtils.LeftToRight.
		context = this;
		top = new TopBarManager(this,R.string.setting_copyRight);
		top.marginTopTitle(layoutTop);
		top.setReText13Visible(View.GONE);
		top.setReRightVisible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
		top.setReLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				GbUtils.LeftToRight(context);
			}
		});
	}
	
	private void initView () {
		WebSettings webSettings = myWebView.getSettings();    
		// JavaScript is enabled for the asset page, and the user agent is replaced with the fixed
		// string shown.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUserAgentString("User-Agent:Android");
		myWebView.loadUrl("file:///android_asset/ytjs.htm");
	}
}
