/*
 * Robolectric tests of getting into the app: phone and password login and its rejections, a
 * returning user logged in again at start with a new session cookie, WeChat and QQ login landing
 * in the same account each time, and the SMS forgotten-password reset. Accounts are created on the
 * server with Host.register and password 123456. The app is driven through Host.start, Host.next
 * and Host.follow, which return the screens it opens. The helpers codeRequested, logIn and type
 * cover the shared form steps, and type is package-visible.
 */
package com.mitebex.gameplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.Host;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.AccountInfo;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.net.HttpCookie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.http.cookie.DbCookieStore;

/** Logging in with a password, logged in at start, logging in with WeChat or QQ, resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void phoneAndPasswordLogIn() throws Exception {
		String phone = Host.phone();
		Host.register(phone, "123456");
		Activity login = Host.start();
		assertTrue(login instanceof LoginActivity);
		assertTrue(logIn(login, phone, "123456") instanceof MainActivity);
		assertEquals("登录成功", Host.toast());
	}

	@Test
	public void emptyAccountOrWrongPasswordDoNotLogIn() throws Exception {
		String phone = Host.phone();
		Host.register(phone, "123456");
		Activity login = Host.start();
		type(login, R.id.login_et_pwd, "123456");
		login.findViewById(R.id.login_im_btnbg).performClick();
		// With a password but no account, the click only raises a toast.
		assertEquals("请输入账号", Host.toast());
		type(login, R.id.login_et_user, phone);
		type(login, R.id.login_et_pwd, "654321");
		login.findViewById(R.id.login_im_btnbg).performClick();
		// With a wrong password, the test waits for the latest dialog to close, then checks that
		// nothing was started and that the login screen stays open.
		assertTrue(Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		Host.run(300);
		assertNull(Host.started());
		assertFalse(login.isFinishing());
	}

	@Test
	public void returningUserIsLoggedInAtStart() throws Exception {
		Host.login();
		// The session id from the first login is kept so that the restart can be shown to take a
		// new one.
		String before = GBApplication.sessionid;
		assertTrue(Host.start() instanceof MainActivity);
		String cookie = null;
		// Keeps the value of the last JSESSIONID cookie in the store; the app is expected to copy
		// it into GBApplication.sessionid.
		for (HttpCookie c : DbCookieStore.INSTANCE.getCookies()) {
			cookie = c.getName().equals("JSESSIONID") ? c.getValue() : cookie;
		}
		assertNotNull(cookie);
		assertEquals(cookie, GBApplication.sessionid);
		assertNotEquals("a new session", before, cookie);
	}

	@Test
	public void weChatLogsInAndAgainIntoTheSameAccount() throws Exception {
		Activity login = Host.start();
		login.findViewById(R.id.login_im_weixin).performClick();
		assertTrue(Host.follow() instanceof MainActivity);
		assertEquals("登录成功", Host.toast());
		String id = PreferencesGobang.getUserInfoId(login);
		// clearUserInfo logs out locally, so the second WeChat login must map to the same
		// userinfoid as the first.
		AccountInfo.clearUserInfo(login);
		login = Host.start();
		login.findViewById(R.id.login_im_weixin).performClick();
		assertTrue(Host.follow() instanceof MainActivity);
		assertEquals(id, PreferencesGobang.getUserInfoId(login));
	}

	@Test
	public void qqOnTheRegisterScreenStaysLoggedInOverRelaunches() throws Exception {
		// login_tv_ret opens the register screen, and its QQ button logs in from there.
		Host.start().findViewById(R.id.login_tv_ret).performClick();
		Host.next().findViewById(R.id.register_im_qq).performClick();
		Activity main = Host.follow();
		assertTrue(main instanceof MainActivity);
		String id = PreferencesGobang.getUserInfoId(main);
		AccountInfo.opentype = AccountInfo.THRID; // as a new process has it
		// Two restarts each land on the main screen with the same stored user id.
		for (int i = 0; i < 2; i++) {
			assertTrue(Host.start() instanceof MainActivity);
			assertEquals(id, PreferencesGobang.getUserInfoId(main));
		}
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		String phone = Host.phone();
		Activity a = codeRequested(phone);
		// Host.sms returns the code the server sent to this phone.
		type(a, R.id.pwd_froge_et_sms, Host.sms(phone));
		a.findViewById(R.id.pwd_froge_im_btnbg).performClick();
		Activity submit = Host.next();
		// Both fields receive the same new password.
		type(submit, R.id.pwd_submit_et_phone, "abcdef");
		type(submit, R.id.pwds_submit_et_phone, "abcdef");
		submit.findViewById(R.id.pwd_submit_im_btnbg).performClick();
		Activity login = Host.follow();
		assertTrue(login instanceof LoginActivity);
		assertEquals("密码更改成功", Host.toast());
		// The new password must now log in.
		assertTrue(logIn(login, phone, "abcdef") instanceof MainActivity);
	}

	@Test
	public void wrongSmsCodeIsRefused() throws Exception {
		String phone = Host.phone();
		Activity a = codeRequested(phone);
		// A wrong code is not refused on this screen: the next screen still opens, and only the
		// submit starts nothing, so the old password stays valid.
		type(a, R.id.pwd_froge_et_sms, "000000");
		a.findViewById(R.id.pwd_froge_im_btnbg).performClick();
		Activity submit = Host.next();
		type(submit, R.id.pwd_submit_et_phone, "abcdef");
		type(submit, R.id.pwds_submit_et_phone, "abcdef");
		submit.findViewById(R.id.pwd_submit_im_btnbg).performClick();
		Host.run(1000);
		assertNull("the server refused the code", Host.started());
		assertTrue(logIn(Host.start(), phone, "123456") instanceof MainActivity);
	}

	/** A registered user on the forgotten-password screen (from the app's start), phone typed and code requested. */
	private static Activity codeRequested(String phone) throws Exception {
		// Registers first because the reset needs an existing account, then waits for the dialog
		// shown during the code request to close.
		Host.register(phone, "123456");
		Host.start().findViewById(R.id.login_tv_fgpwd).performClick();
		Activity a = Host.next();
		type(a, R.id.pwd_froget_et_phone, phone);
		a.findViewById(R.id.pwd_froge_im_smsbg).performClick();
		assertTrue(Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		return a;
	}

	private static Activity logIn(Activity login, String phone, String pwd) throws Exception {
		type(login, R.id.login_et_user, phone);
		type(login, R.id.login_et_pwd, pwd);
		login.findViewById(R.id.login_im_btnbg).performClick();
		// Returns whatever activity the login click opens.
		return Host.follow();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
