package com.mitebex.gameplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

/** Test helper: plays the host's part (starts the stand-in server, opens the activities the app starts, turns the main looper). */
public final class Host {

	public static void server() {
		Server.start();
	}

	/** Lets the main looper and its clock run for about ms milliseconds of real time. */
	public static void run(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** Turns the main looper until cond holds (true) or 10 s pass (false). */
	public static boolean waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.call()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			run(20);
		}
		return true;
	}

	/** The intent of the activity the app started next, or null. */
	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the activity the app started next, as the host would; null when it started none. */
	public static Activity next() throws Exception {
		Intent i = started();
		return i == null ? null : open(i);
	}

	public static Activity open(Intent i) throws Exception {
		Class<? extends Activity> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, i).setup().get();
	}
}
