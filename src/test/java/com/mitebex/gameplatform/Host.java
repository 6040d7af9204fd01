package com.mitebex.gameplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitebex.gameplatform.activity.LoginActivity;
import com.mitebex.gameplatform.activity.SplashActivity;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Server;

/** Test helper: plays the host's part (starts the stand-in server, opens the activities the app starts, turns the main looper). */
public final class Host {

	public static void server() {
		Server.start();
	}

	/** Lets the main looper's clock run on by ms milliseconds, in steps, while worker threads get at least that much real time. */
	public static void run(long ms) throws InterruptedException {
		for (long done = 0; done < ms; done += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, ms - done)));
			Thread.sleep(20);
		}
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

	/** Waits until the app starts an activity and opens it. */
	public static Activity follow() throws Exception {
		if (!waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		})) {
			throw new AssertionError("no activity was started");
		}
		return next();
	}

	/** The text of the toast shown last (the app's TipToast draws its own text view), or null. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) {
			return null;
		}
		View v = t.getView();
		return v instanceof TextView ? ((TextView) v).getText().toString().trim() : ShadowToast.getTextOfLatestToast();
	}

	private static final AtomicInteger phones = new AtomicInteger((int) (System.currentTimeMillis() % 1000000));

	/** A phone number no test has used in this run. */
	public static String phone() {
		return String.format("139%08d", phones.incrementAndGet() % 100000000);
	}

	/** Posts form parameters to the stand-in server's API ("module/action") and returns its JSON reply. */
	public static JSONObject api(String action, String... kv) throws Exception {
		server();
		StringBuilder body = new StringBuilder();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Server.PORT + "/wqxt/web/" + action + ".do").openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0; ) {
			bytes.write(b, 0, n);
		}
		return new JSONObject(new String(bytes.toByteArray(), "UTF-8"));
	}

	/** Registers a user through the stand-in server's own endpoints; returns the reply (userinfoid, websUrlCode, ...). */
	public static JSONObject register(String phone, String password) throws Exception {
		api("login/appphonevalidcode", "uaccounts", phone);
		return api("user/appregist", "uaccounts", phone, "upass", GbUtils.SHA(password), "phonevalidcode", sms(phone));
	}

	/** The code in the SMS the server last sent to a phone, read from the stand-in's inbox as the phone's owner would. */
	public static String sms(String phone) throws Exception {
		return api("standin/sms", "uaccounts", phone).getString("phonevalidcode");
	}

	/** Registers a new user and logs in through the app's own login screen; returns the main screen. */
	public static Activity login() throws Exception {
		String phone = phone();
		register(phone, "123456");
		return login(phone, "123456");
	}

	/** Logs in through the app's own login screen; returns the screen it opens (the main screen). */
	public static Activity login(String phone, String password) throws Exception {
		server();
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_et_user)).setText(phone);
		((EditText) a.findViewById(R.id.login_et_pwd)).setText(password);
		a.findViewById(R.id.login_im_btnbg).performClick();
		return follow();
	}

	public static Activity open(Intent i) throws Exception {
		Class<? extends Activity> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** Starts the app (SplashActivity) for a user past the first-run guide; returns the screen it opens. */
	public static Activity start() throws Exception {
		server();
		PreferencesGobang.saveIsFirst(RuntimeEnvironment.getApplication(), false);
		Robolectric.buildActivity(SplashActivity.class).setup();
		return follow();
	}

	/** Hands the result of a finished activity back to the activity that started it, as the host would. */
	public static void result(Activity caller, Activity finished) {
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}
}
