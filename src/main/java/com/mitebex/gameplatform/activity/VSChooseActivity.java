/*
 * Offers a choice of board size for a battle. Each of the four areas passes 7, 9, 13 or 19 as a
 * string to setIntent, which opens WebViewActivity with that value under "qipan" and type "0". The
 * close area finishes the screen with a left-to-right transition.
 */
package com.mitebex.gameplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.utils.GbUtils;

public class VSChooseActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private RelativeLayout rl_close;
	private LinearLayout ly7;
	private LinearLayout ly9;
	private LinearLayout ly13;
	private LinearLayout ly19;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_vs_choose);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		rl_close = (RelativeLayout) findViewById(R.id.vs_choose_close);
		rl_close.setOnClickListener(this);
		ly7 = (LinearLayout) findViewById(R.id.vs_choose_ly01);
		ly9 = (LinearLayout) findViewById(R.id.vs_choose_ly02);
		ly13 = (LinearLayout) findViewById(R.id.vs_choose_ly03);
		ly19 = (LinearLayout) findViewById(R.id.vs_choose_ly04);
		ly7.setOnClickListener(this);
		ly9.setOnClickListener(this);
		ly13.setOnClickListener(this);
		ly19.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.vs_choose_close) {
			GbUtils.LeftToRight(VSChooseActivity.this);
			finish();
		} else if (v.getId() == R.id.vs_choose_ly01) {
			// For example, tapping vs_choose_ly01 builds "7" and opens a 7 board.
			setIntent(7 + "");
		} else if (v.getId() == R.id.vs_choose_ly02) {
			setIntent(9 + "");
		} else if (v.getId() == R.id.vs_choose_ly03) {
			setIntent(13 + "");
		} else if (v.getId() == R.id.vs_choose_ly04) {
			setIntent(19 + "");
		}
	}

	/**
	 * 跳转到对战中界面
	 * 
	 * @param string 棋盘大小
	 */
	private void setIntent(String string) {
		// This private setIntent(String) is an overload, separate from Activity.setIntent(Intent),
		// and does not change this activity's own intent.
		Intent it = new Intent(VSChooseActivity.this, WebViewActivity.class);
		it.putExtra("qipan", string);
		// type is always "0" from this screen, whichever size was picked.
		it.putExtra("type", "0");
		startActivity(it);
		GbUtils.rightToLeft(VSChooseActivity.this);
	}
}
