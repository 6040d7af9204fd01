/*
 * Drives the personal centre into the VIP, recharge and legacy VIP screens, checks the packages
 * and prices they list, then walks the pay dialog and checks the toast and the order the Server
 * records for the logged-in user. centre() and vip() bring a screen up with the storage permission
 * granted and its list filled. assertRows() checks the two strength rows after however many header
 * rows a list has. pay() checks the amount, picks WeChat or keeps Alipay, and confirms. Unshadowed
 * Alipay ends in 支付取消; the PaidAlipay shadow makes one test end in 支付成功, and the WeChat test
 * inspects the intent the app starts.
 */
package com.mitebex.gameplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mitebex.gameplatform.Host;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.pay.weixin.Constants;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import standin.Server;

/** VIP and strength packages, paying with Alipay or WeChat (the billing stand-ins answer unpaid), the legacy VIP screen. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	@Test
	public void vipScreenListsPackagesAndAlipayEndsUnpaid() throws Exception {
		Activity c = centre();
		// The level is read before paying so the last assertion can show that a cancelled payment
		// leaves it unchanged.
		String me = PreferencesGobang.getUserInfoId(c), vipLevel = Server.user(me, "viplevel");
		ListView list = vip(c);
		// getView(0) inflates the header row straight from the adapter, so its texts can be read
		// whether or not it is laid out on screen.
		View head = list.getAdapter().getView(0, null, list);
		assertEquals("5000体力值", text(head, R.id.tv_vip1_tili));
		assertEquals("￥:   300", text(head, R.id.tv_vip1_pay));
		assertEquals("400体力值", text(head, R.id.tv_vip2_tili));
		assertEquals("￥:   30", text(head, R.id.tv_vip2_pay));
		// One header row comes before the strength rows here, so the list must hold three rows.
		assertRows(list, 1);
		head.findViewById(R.id.vip2_layout).performClick();
		pay("支付金额：30元", false);
		assertTrue(Host.waitFor(() -> "支付取消".equals(Host.toast())));
		// The order keeps the chosen product id: the 30 package gives 2 here, and in the other
		// tests the 300 package gives 1 and the 128 strength package gives 6.
		assertEquals("2", Server.order(me, "shangpinid"));
		assertEquals(vipLevel, Server.user(me, "viplevel"));
	}

	@Test
	public void aRowTappedAfterAPullUpOnTheVipListPaysThatRow() throws Exception {
		ListView list = vip(centre());
		// Dragging from y 400 up to y 50 pulls the list up. After three seconds the list must
		// still hold only the header and the same two rows, with no repeated page.
		PostsTest.drag(list, 400, 50);
		Host.run(3000);
		assertRows(list, 1);
		// Position 2 is the second strength row after the header, the 128 package, as the dialog
		// amount confirms.
		list.performItemClick(null, 2, 0);
		pay("支付金额：128元", false);
		assertTrue(Host.waitFor(() -> "支付取消".equals(Host.toast())));
	}

	/**
	 * instrumentedPackages makes Robolectric instrument the SDK's package so the PaidAlipay shadow
	 * can take over PayTask.pay.
	 */
	@Test
	@Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")
	public void alipayThatPaysShowsSuccess() throws Exception {
		try {
			ListView list = vip(centre());
			list.getAdapter().getView(0, null, list).findViewById(R.id.vip1_layout).performClick();
			pay("支付金额：300元", false);
			assertTrue(Host.waitFor(() -> "支付成功".equals(Host.toast())));
		} finally {
			// Server.stop runs whether or not an assertion above fails.
			Server.stop();
		}
	}

	@Test
	public void rechargeListsStrengthPackagesOnlyAndEndsUnpaid() throws Exception {
		Activity c = centre();
		String me = PreferencesGobang.getUserInfoId(c);
		c.findViewById(R.id.personCenter_ly_pay).performClick();
		Activity r = Host.next();
		ListView list = (ListView) r.findViewById(R.id.recharge_list_ls);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null));
		// The recharge list has no header, so its strength rows start at position 0.
		assertRows(list, 0);
		list.performItemClick(null, 1, 0);
		pay("支付金额：128元", false);
		assertTrue(Host.waitFor(() -> "支付取消".equals(Host.toast())));
		assertEquals("6", Server.order(me, "shangpinid"));
		// A sign-in is added through the server's endpoint while the recharge screen is open, so
		// the reloaded centre has a new strength value to show.
		Host.api("wqqiandao/addqiandao", "userinfoid", me, "websUrlCode", PreferencesGobang.getUserToken(c));
		r.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Host.result hands the finished recharge screen's result back to the centre before the
		// centre's strength text is read.
		Host.result(c, r);
		assertTrue("the centre reloads: only the sign-in's 10", Host.waitFor(() -> "10".equals(text(c, R.id.personCenter_tili))));
		assertEquals("10", Server.user(me, "tili"));
	}

	@Test
	public void weChatGetsTheOrderAndHandsItsPayRequestToWeChat() throws Exception {
		Activity c = centre();
		String me = PreferencesGobang.getUserInfoId(c);
		ListView list = vip(c);
		list.getAdapter().getView(0, null, list).findViewById(R.id.vip1_layout).performClick();
		pay("支付金额：300元", true);
		// Waits until the application has a queued activity start, which Host.started then takes.
		assertTrue(Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		Intent wx = Host.started();
		assertEquals("com.tencent.mm.sdk.pay", wx.getAction());
		assertEquals("1", Server.order(me, "shangpinid"));
		assertEquals("weixin", Server.order(me, "way"));
		// The prepay id handed over must be the one stored with the order the server created.
		assertEquals(Server.order(me, "prepay_id"), wx.getStringExtra("prepayId"));
		assertEquals(Constants.APP_ID, wx.getStringExtra("appId"));
		assertEquals("Sign=WXPay", wx.getStringExtra("packageValue"));
		// These four fields change with every order, so only their presence is checked.
		for (String k : new String[] {"partnerId", "nonceStr", "timeStamp", "sign"}) {
			assertNotNull(k, wx.getStringExtra(k));
		}
	}

	@Test
	public void legacyVipScreenWithPay300PaysTheFirstProduct() throws Exception {
		Activity main = Host.login();
		String me = PreferencesGobang.getUserInfoId(main);
		grant();
		// A pay extra of 300 selects the first product, which the order's product id of 1 confirms
		// at the end.
		Activity v = Robolectric.buildActivity(IntoVipActivity.class,
				new Intent(main, IntoVipActivity.class).putExtra("pay", 300).putExtra("title", "年度VIP")).setup().get();
		// Setup shows a dialog, and it must be gone before the screen is used.
		assertTrue(Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertEquals("年度VIP", text(v, R.id.into_vip_title));
		v.findViewById(R.id.vip_pay_primary).performClick();
		pay("支付金额：300元", false);
		assertTrue(Host.waitFor(() -> "支付取消".equals(Host.toast())));
		assertEquals("1", Server.order(me, "shangpinid"));
	}

	/** Billing that answers paid: for this test alone. */
	@Implements(PayTask.class)
	public static class PaidAlipay {
		@Implementation
		protected String pay(String orderInfo, boolean showLoading) {
			// Returns key={value} pairs with status 9000 and the order text echoed back as result;
			// the app shows 支付成功 for this answer.
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
	}

	private static Activity centre() throws Exception {
		Activity c = CentreTest.centre(Host.login());
		grant();
		return c;
	}

	/** Alipay asks for the storage permission; the user grants it. */
	private static void grant() {
		// The grant is made on the application's shadow, so it holds for every activity the test
		// starts afterwards.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/** Opens the VIP screen from the centre; returns its list (the header of VIP packages first) once filled. */
	private static ListView vip(Activity centre) throws Exception {
		centre.findViewById(R.id.personCenter_tv_intovip).performClick();
		ListView list = (ListView) Host.next().findViewById(R.id.new_intovip_list_ls);
		// A set adapter is not enough on its own. The header's price text must also be non-empty,
		// which shows the package data has arrived.
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && text(list.getAdapter().getView(0, null, list), R.id.tv_vip2_pay).length() > 0));
		return list;
	}

	/** The strength packages for this device (shebei 1), after `from` header rows. */
	private static void assertRows(ListView list, int from) {
		// The count is the header rows plus the two strength packages: 3 on the VIP list and 2 on
		// the recharge list.
		assertEquals(from + 2, list.getCount());
		// The expected texts keep the leading spaces and the "￥ :" spacing that the rows render.
		String[] rows = {"  500体力值", "  2000体力值"}, money = {"￥ :6", "￥ :128"};
		for (int i = 0; i < 2; i++) {
			View row = list.getAdapter().getView(from + i, null, list);
			assertEquals(rows[i], text(row, R.id.item_paylist_tili));
			assertEquals(money[i], text(row, R.id.item_paylist_money));
		}
	}

	/** In the pay dialog: checks the amount, picks WeChat or leaves Alipay, and confirms. */
	private static void pay(String amount, boolean weChat) throws Exception {
		// The newest dialog is used only once it holds the Alipay row, so an earlier dialog is
		// never taken for the pay dialog.
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pay_rl_ali) != null));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(amount, text(d.getWindow().getDecorView(), R.id.pay_pop_tvpayment));
		if (weChat) {
			d.findViewById(R.id.pay_rl_weixin).performClick();
		}
		// Confirming without a WeChat click pays with Alipay, and the dialog must close as soon as
		// payment is confirmed.
		d.findViewById(R.id.pay_imageView5).performClick();
		assertTrue(!d.isShowing());
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
