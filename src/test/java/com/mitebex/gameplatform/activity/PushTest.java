/*
 * Broadcasts push-service intents to the app and checks which screen each opened notification
 * starts. Pushes go through sendBroadcast with the app's package as category, and their payload
 * nests the push JSON as a string under msg. The first test runs every push twice: once while the
 * main screen is alive, so the target starts directly, and once after that screen is destroyed, so
 * the splash starts first and forwards the same extras. next waits for the application's next
 * started activity, and Host.started takes it.
 */
package com.mitebex.gameplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.mitebex.gameplatform.Host;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Notifications as the push service delivers them to the declared PushReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void openedNotificationOpensItsScreenInTheAppOrThroughTheSplash() throws Exception {
		JSONObject b = Host.register(Host.phone(), "123456");
		// There are five push kinds; pushType 3 appears twice with different type values. Each
		// kind is matched by index to the screen expected in targets.
		String[][] pushes = {{"pushType", "1", "type", "1", "fromuser", b.getString("userinfoid"), "uname", b.getString("uname"), "msg", "你好"},
				{"pushType", "2"}, {"pushType", "3", "type", "1", "infoid", "5"}, {"pushType", "3", "type", "2", "newid", "2"},
				{"pushType", "4", "fromuser", b.getString("userinfoid"), "fromuname", b.getString("uname"), "qipan", "19", "roomid", "8"}};
		Class<?>[] targets = {ChatActivity.class, NoticeActivity.class, PostDetailsActivity.class, HomeNoticeDetailsActivity.class, VSSet2Activity.class};
		ActivityController<MainActivity> main = login();
		Intent[] direct = new Intent[5];
		// While the main screen is alive, each opened notification starts its target directly.
		for (int i = 0; i < 5; i++) {
			direct[i] = opened(pushes[i]);
			assertEquals(targets[i].getName(), direct[i].getComponent().getClassName());
		}
		Intent chat = direct[0];
		// A chat push sets both siPush and isSingle, and it takes id and name from fromuser and
		// uname.
		assertTrue(chat.getBooleanExtra("siPush", false) && chat.getBooleanExtra("isSingle", false));
		assertEquals(b.getString("userinfoid"), chat.getStringExtra("id"));
		assertEquals(b.getString("uname"), chat.getStringExtra("name"));
		assertTrue(direct[1].getBooleanExtra("siPush", false));
		assertEquals("5", direct[2].getStringExtra("tieid"));
		assertEquals("2", direct[3].getStringExtra("huodongid"));
		assertEquals("8", direct[4].getStringExtra("roomid"));

		// The first-launch flag is cleared before the main screen is torn down.
		PreferencesGobang.saveIsFirst(main.get(), false);
		main.pause().stop().destroy();
		Intent via = null;
		for (int i = 0; i < 5; i++) {
			Intent splash = opened(pushes[i]);
			assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
			Host.open(splash);
			// Opening the splash must go on to start the same target as the direct route.
			via = next();
			assertEquals(targets[i].getName(), via.getComponent().getClassName());
			for (String k : new String[] {"id", "name", "tieid", "huodongid", "fromuser", "roomid"}) {
				// Every listed extra must match the direct intent's value; keys that the push
				// lacks are null on both.
				assertEquals(k, direct[i].getStringExtra(k), via.getStringExtra(k));
			}
			assertTrue(via.getBooleanExtra("siPush", false));
		}
		// Pressing back on the last target, the game invitation, must lead to the main screen.
		Host.open(via).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("back from a pushed invitation goes home", MainActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void receivedPracticeNotificationShowsThePracticeDot() throws Exception {
		Activity main = Host.login();
		View dot = main.findViewById(R.id.gb_main_ivPracticeRead);
		assertEquals(View.INVISIBLE, dot.getVisibility());
		// A received notification, not an opened one, with pushType 2 and type 1 lights the
		// practice dot.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "pushType", "2", "type", "1");
		assertTrue(Host.waitFor(() -> dot.getVisibility() == View.VISIBLE));
	}

	/** Logs in through the login screen, as Host.login does, keeping the main screen's controller to close it later. */
	private static ActivityController<MainActivity> login() throws Exception {
		String phone = Host.phone();
		Host.register(phone, "123456");
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_et_user)).setText(phone);
		((EditText) a.findViewById(R.id.login_et_pwd)).setText("123456");
		a.findViewById(R.id.login_im_btnbg).performClick();
		// The intent started by the login screen is used to build the main screen as a controller,
		// so the first test can destroy it later.
		return Robolectric.buildActivity(MainActivity.class, next()).setup();
	}

	/** The push service's broadcast: EXTRA_EXTRA is a JSON whose msg holds the push's own JSON. */
	private static void push(String action, String... kv) throws Exception {
		JSONObject msg = new JSONObject();
		// kv is read as key, value pairs; an odd count throws on the missing value.
		for (int i = 0; i < kv.length; i += 2) {
			msg.put(kv[i], kv[i + 1]);
		}
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).addCategory(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("msg", msg.toString()).toString()));
	}

	/** The user taps the notification; returns the screen the app starts. */
	private static Intent opened(String... kv) throws Exception {
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, kv);
		return next();
	}

	private static Intent next() throws Exception {
		// The wait only peeks at the next started activity so that Host.started can still take it.
		assertTrue(Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		return Host.started();
	}
}
