/*
 * Runs the app's start on a fresh install: the splash hands over to the guide, whose last page
 * leads to login and clears the first-run flag, so a second splash goes straight to login.
 */
package com.mitebex.gameplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitebex.gameplatform.Host;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first run and the guide, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunShowsTheGuideAndItsLastPageLeadsToLogin() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Two steps of 500 and 700 ms put the checks on either side of the splash's delay: nothing
		// has started at 500, and the guide has started by 1200.
		Host.run(500);
		assertNull("the guide waits a second", Host.started());
		Host.run(700);
		Activity guide = Host.next();
		assertTrue(guide instanceof GuidePageActivity);
		assertTrue(splash.isFinishing());

		ViewPager pager = find(guide.getWindow().getDecorView(), ViewPager.class);
		pager.setCurrentItem(3);
		Host.run(100);
		// find takes the first TextView below the pager in depth-first order.
		find(pager, TextView.class).performClick();
		assertEquals(LoginActivity.class.getName(), Host.started().getComponent().getClassName());
		assertFalse(PreferencesGobang.getIsFirst(guide));

		// The second splash runs with the first-run flag cleared, so it skips the guide.
		Robolectric.buildActivity(SplashActivity.class).setup();
		Host.run(100);
		assertEquals("no stored password: straight to login", LoginActivity.class.getName(),
				Host.started().getComponent().getClassName());
	}

	/**
	 * Depth-first search over v and its children that returns the first view of the given type, v
	 * itself included, or null if there is none.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
