/*
 * Walks registration from the launch screen: phone number, an SMS code requested and read back
 * through Host.sms, then two passwords. filled leaves the form ready to submit; registered submits
 * it and returns the follow-up screen for picture, nickname and rank. Tests then check the toasts
 * shown, whether a screen starts, and the user's profile as the server stores it. pickPicture
 * answers the gallery pick with a generated 48-pixel PNG and is package-visible for other tests.
 */
package com.mitebex.gameplatform.activity;

import static com.mitebex.gameplatform.activity.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.mitebex.gameplatform.Host;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.GbUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Server;

/** Registering with an SMS code, the agreement, picture, nickname and rank after registering. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Test
	public void registerWithSmsCode() throws Exception {
		String phone = Host.phone();
		// The second password matches the first, so the form is valid.
		Activity a = filled(phone, "123456");
		a.findViewById(R.id.register_im_btnbg).performClick();
		assertTrue(Host.follow() instanceof RegisterHeadPorActivity);
		assertEquals("注册成功", Host.toast());
		// After registering, a relaunch of the app opens the main screen directly.
		assertTrue("a relaunch logs the new account in", Host.start() instanceof MainActivity);
	}

	@Test
	public void mismatchedPasswordsOrUntickedTermsBlockRegistration() throws Exception {
		// "1234567" differs from the first password, so submitting is refused first.
		Activity a = filled(Host.phone(), "1234567");
		a.findViewById(R.id.register_im_btnbg).performClick();
		assertEquals("两次密码不一致,请检查", Host.toast());
		type(a, R.id.register_et_pwds, "123456");
		// Once the passwords match, the terms box is clicked, which unticks it; the next submit is
		// refused for the agreement.
		a.findViewById(R.id.register_cb_protocol).performClick();
		a.findViewById(R.id.register_im_btnbg).performClick();
		assertEquals("请同意使用示例平台服务协议", Host.toast());
		Host.run(300);
		// Neither refusal starts a screen.
		assertNull(Host.started());
	}

	@Test
	public void agreementLinkOpensTheAgreementPage() throws Exception {
		Host.start().findViewById(R.id.login_tv_ret).performClick();
		Host.next().findViewById(R.id.register_tv_protocol).performClick();
		Activity p = Host.next();
		assertTrue(p instanceof ProtocalActivity);
		assertEquals("file:///android_asset/ytjs.htm", shadowOf((WebView) p.findViewById(R.id.pro_webview)).getLastLoadedUrl());
		// The delimiter \A makes the Scanner read the whole asset as one token, which must contain
		// 服务协议.
		assertTrue(new Scanner(p.getAssets().open("ytjs.htm"), "UTF-8").useDelimiter("\\A").next().contains("服务协议"));
	}

	@Test
	public void pictureNicknameAndRankAfterRegistering() throws Exception {
		String phone = Host.phone();
		Activity head = registered(phone);
		pickPicture(head, R.id.reg_head_imphoto);

		type(head, R.id.reg_head_et, "新棋友");
		View picker = head.findViewById(R.id.reg_duanwei_pv);
		// y is 3 × 40 dp converted to pixels with the display density.
		float y = 3 * 40 * head.getResources().getDisplayMetrics().density;
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 0, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 0, 0));
		head.findViewById(R.id.reg_head_im_into).performClick();
		assertTrue(Host.follow() instanceof MainActivity);
		assertEquals("修改成功", Host.toast());

		// Logs in through the API with the SHA of the password to read the stored profile.
		JSONObject me = Host.api("login/appweblogin", "uaccounts", phone, "upass", GbUtils.SHA("123456"), "opentype", "0");
		assertEquals("新棋友", me.getString("uname"));
		assertEquals("4", Server.user(me.getString("userinfoid"), "duanwei"));
		InputStream in = new URL(UrlDef.DOMAIN_NAME + me.getString("facepic")).openStream();
		// facepic is relative to DOMAIN_NAME; a width of 48 shows that the picked picture was
		// uploaded.
		assertEquals(48, BitmapFactory.decodeStream(in).getWidth());
	}

	@Test
	public void nicknameOverTenCharactersIsRefused() throws Exception {
		Activity head = registered(Host.phone());
		// The nickname has eleven characters, one over the limit of ten.
		type(head, R.id.reg_head_et, "一二三四五六七八九十一");
		head.findViewById(R.id.reg_head_im_into).performClick();
		assertEquals("昵称太长了", Host.toast());
		Host.run(300);
		assertNull(Host.started());
	}

	/** From the app's start to the register screen: phone typed, code requested and read from its SMS, passwords typed. */
	private static Activity filled(String phone, String again) throws Exception {
		Host.start().findViewById(R.id.login_tv_ret).performClick();
		Activity a = Host.next();
		type(a, R.id.register_et_phone, phone);
		a.findViewById(R.id.register_im_smsbg).performClick();
		// The code is requested asynchronously, so the test waits for the toast beginning 验证码
		// before reading the SMS.
		assertTrue(Host.waitFor(() -> Host.toast() != null && Host.toast().startsWith("验证码")));
		type(a, R.id.register_et_sms, Host.sms(phone));
		type(a, R.id.register_et_pwd, "123456");
		type(a, R.id.register_et_pwds, again);
		return a;
	}

	private static Activity registered(String phone) throws Exception {
		filled(phone, "123456").findViewById(R.id.register_im_btnbg).performClick();
		return Host.follow();
	}

	/** Taps the view that opens the photo sheet, chooses the gallery and answers the pick with a 48-px PNG. */
	static void pickPicture(Activity screen, int view) throws Exception {
		// Storage permission is granted before the tap so that the gallery choice starts the pick.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		screen.findViewById(view).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_selectphoto_btn_gallry).performClick();
		Intent pick = Host.started();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A black 48×48 RGB PNG is written into the public pictures folder, and its URI is
		// returned as the pick's result.
		File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
		png.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", png);
		// The result is handed straight to the screen as RESULT_OK with the file URI as its data.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
	}
}
