/*
 * Shows the certificate screen. After view injection it sets the top-bar title and back button,
 * and tapping the warning text opens CertificateAnswerActivity with a right-to-left transition.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.utils.GbUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 证书
 * */
public class CertificateActivity extends BaseActivity {
	
	@ViewInject(R.id.certificate_layoutTop)
	private LinearLayout  layoutTop;
	
	@ViewInject(R.id.certificate_tvWarn)
	private TextView  tvWarn;
	
	private Activity context;
	private Intent intent;
	
	@Override
	protected void onCreate(@Nullable Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_certificate);
		// Injection must run before initTop, which positions the title using layoutTop.
		x.view().inject(this);
		
		initTop();
		init();
		click();
	}
	/**
	 * 加载topbar
	 * */
	private void initTop(){
		// context is assigned here because the click listeners below use it for navigation and
		// transitions.
		context = this;
		top = new TopBarManager(this, R.string.certificate_title);//指定topbar的标题
		top.marginTopTitle(layoutTop);//指定与顶部的距离
		
		top.setReText13Visible(View.GONE);	//表明右侧文字消失
		top.setReRightVisible(View.GONE);	//表明右侧结构消失
		top.setImLeftImageBackground(R.drawable.gb_back);	//左侧返回图片
		top.setTvLeft(R.string.gb_back);
	}
	/**
	 * 初始化
	 * */
	private void init(){
		
	}
	
	/**
	 * The back button finishes this screen and plays the left-to-right transition. initTop must
	 * run first because it creates top.
	 */
	private void click(){
		//返回点击事件
		top.setReLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				GbUtils.LeftToRight(context);
			}
		});
		tvWarn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent=new Intent(context,CertificateAnswerActivity.class);
				startActivity(intent);
				GbUtils.rightToLeft(context);
			}
		});
	}
}
