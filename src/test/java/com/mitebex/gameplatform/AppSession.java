/*
 * Drives the app for a fixed time under Robolectric. It starts the server, builds SplashActivity,
 * and then repeatedly advances the main looper. Each activity the app asks to start is opened, and
 * the visible texts of every screen that comes to the front are printed.
 */
package com.mitebex.gameplatform;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitebex.gameplatform.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's session under Robolectric, started by AppMain: launches SplashActivity, follows the screens it opens, prints each. */
@RunWith(RobolectricTestRunner.class)
public class AppSession {

	@Test
	public void run() throws Exception {
		Host.server();
		Activity front = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
		print(front);
		// The run length in seconds comes from the app.seconds system property, or 4 when it is
		// unset.
		long end = System.currentTimeMillis() + Long.getLong("app.seconds", 4) * 1000;
		while (System.currentTimeMillis() < end) {
			// Each pass gives the looper 50 ms of clock, so delayed messages can fire before the
			// check for a newly started activity.
			Host.run(50);
			Intent next = Host.started();
			if (next != null) {
				front = Host.open(next);
				print(front);
			}
		}
	}

	private static void print(Activity a) {
		StringBuilder texts = new StringBuilder();
		collect(a.getWindow().getDecorView(), texts);
		System.out.println("screen in front: " + a.getClass().getSimpleName() + " [" + texts.toString().trim() + "]");
	}

	/**
	 * A depth-first walk. An invisible view hides its whole subtree, and each non-empty TextView
	 * text is followed by " | ".
	 */
	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
