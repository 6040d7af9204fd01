/*
 * Shows the activity_chess layout under a top bar titled from chess_title, with its text and
 * right-side items hidden. The back control finishes the screen with a left-to-right transition.
 * This class doesn't override onKeyDown, so the hardware back key keeps the default Activity
 * behaviour.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.utils.GbUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChessActivity extends BaseActivity {

	private Activity context;

	@ViewInject(R.id.chess_layoutTop)
	private LinearLayout layoutTop;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chess);
		x.view().inject(this);
		initTop();
		init();
		click();
	}

	private void initTop() {
		// context is captured before click() registers the listener that passes it to
		// GbUtils.LeftToRight.
		this.context = this;
		top = new TopBarManager(this, R.string.chess_title);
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
}
