/*
 * Builds a loading dialog from the dialog_loading layout with the spinner's rotation already
 * started; the caller shows and dismisses it.
 */
package com.mitebex.gameplatform.library.progessbar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;

/**
 * Loading dialog with a turning spinner.
 */
public class MyProgessBar {

	/** Returns the dialog not yet shown; msg may be null for no text. */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView img = (ImageView) v.findViewById(R.id.progress);
		img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate));
		// With a non-null message, a white TextView is appended after the spinner inside the same
		// layout.
		if (msg != null) {
			TextView tv = new TextView(context);
			tv.setText(msg);
			tv.setTextColor(Color.WHITE);
			layout.addView(tv);
		}
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		// The inner dialog_view layout becomes the content, not the inflated root.
		dialog.setContentView(layout);
		return dialog;
	}
}
