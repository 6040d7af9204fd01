/*
 * Serves as the battle hub screen, where seven tappable areas all route through onClick by view
 * id. Close finishes with a left-to-right transition, and both large backgrounds open
 * VSChooseActivity. rl2 opens LookVSListActivity, rl3 opens InvitationFriendsActivity with a
 * className extra, rl1 only shows a toast, and rl4 shares to WeChat through the Umeng SDK.
 * onActivityResult forwards every result to UMShareAPI, so the share SDK receives the result of
 * the screen it started.
 */
package com.mitebex.gameplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;

public class VSActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private RelativeLayout rl_close;
	private RelativeLayout rl_left;
	private RelativeLayout rl_right;
	private RelativeLayout rl1;
	private RelativeLayout rl2;
	private RelativeLayout rl3;
	private RelativeLayout rl4;

	/**
	 * 功能大图
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_vs_home);
		initView();
	}

	/**
	 * 初始化控件资源
	 */
	private void initView() {
		rl_close = (RelativeLayout) findViewById(R.id.vs_rl_close);
		rl_close.setOnClickListener(this);

		rl_left = (RelativeLayout) findViewById(R.id.vs_left_bg);
		rl_left.setOnClickListener(this);
		rl_right = (RelativeLayout) findViewById(R.id.vs_right_bg);
		rl_right.setOnClickListener(this);
		rl1 = (RelativeLayout) findViewById(R.id.vs_rl1);
		rl1.setOnClickListener(this);
		rl2 = (RelativeLayout) findViewById(R.id.vs_rl2);
		rl2.setOnClickListener(this);
		rl3 = (RelativeLayout) findViewById(R.id.vs_rl3);
		rl3.setOnClickListener(this);
		rl4 = (RelativeLayout) findViewById(R.id.vs_rl4);
		rl4.setOnClickListener(this);

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.vs_rl_close) {
			GbUtils.LeftToRight(VSActivity.this);
			finish();
		} else if (v.getId() == R.id.vs_left_bg) {
			Intent it = new Intent(VSActivity.this, VSChooseActivity.class);
			GbUtils.rightToLeft(VSActivity.this);
			startActivity(it);
		} else if (v.getId() == R.id.vs_right_bg) {
			Intent it = new Intent(VSActivity.this, VSChooseActivity.class);
			GbUtils.rightToLeft(VSActivity.this);
			startActivity(it);
		} else if (v.getId() == R.id.vs_rl1) {
			// This entry opens nothing; it only shows a "coming soon" toast.
			TipToast.getToast(this).show("敬请期待，未上线");
		} else if (v.getId() == R.id.vs_rl2) {
			Intent it = new Intent(VSActivity.this, LookVSListActivity.class);
			GbUtils.rightToLeft(VSActivity.this);
			startActivity(it);
		} else if (v.getId() == R.id.vs_rl3) {
			Intent it = new Intent(VSActivity.this,
					InvitationFriendsActivity.class);
			// The caller's name travels under "className" for the receiving screen to read.
			it.putExtra("className", "VSActivity");
			GbUtils.rightToLeft(VSActivity.this);
			startActivity(it);
		} else if (v.getId() == R.id.vs_rl4) {
			UMImage image = new UMImage(this, R.drawable.gb_icon);//资源文件
			// The share is fixed: a constant text, the DOMAIN_SHARENAME link and the app icon
			// image, sent only to WeChat.
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
					.withText("ytjs")
					.withTargetUrl(UrlDef.DOMAIN_SHARENAME).withMedia(image)
					.share();
		}
	}

	/**
	 * All three callbacks are empty, so the share's outcome, failure or cancel, is not reported to
	 * the user.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forward, the Umeng SDK would not learn the result of the share screen it
		// opened.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
