/*
 * Shows the activity_certificate_answer layout under a top bar where only the back control stays
 * visible. Both that control and the hardware back key finish the screen with a left-to-right
 * transition.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.utils.GbUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CertificateAnswerActivity extends BaseActivity {

	private Activity context;

	@ViewInject(R.id.certificate_answer_layoutTop)
	private LinearLayout layoutTop;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certificate_answer);
		// Injection must run after setContentView so the annotated layoutTop field is bound before
		// initTop uses it.
		x.view().inject(this);
		initTop();
		init();
		click();
	}

	private void initTop() {
		// context is set here, before click() registers the listener that reads it.
		this.context = this;
		top = new TopBarManager(this, R.string.certificate_title);
		top.marginTopTitle(layoutTop);
		top.setReText13Visible(View.GONE);
		top.setReRightVisible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
	}

	private void init() {

	}

	private void click() {
		top.setReLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				GbUtils.LeftToRight(context);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			GbUtils.LeftToRight(context);
		}
		return super.onKeyDown(keyCode, event);
	}

}
