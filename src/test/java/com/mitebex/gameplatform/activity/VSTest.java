/*
 * Drives the match screens end to end. Each test logs in through Host, clicks through the app's
 * activities, and checks both the addresses their WebViews load and the pages the server returns
 * for them. user() makes other players over plain HTTP, and me() reads the app's own user; both
 * give the four slots {userinfoid, websUrlCode, uname, session cookie}. HTTP helpers such as
 * befriend, play and duel put friendships and games on the server before the screens that list
 * them are opened.
 */
package com.mitebex.gameplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.Host;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.FriendsEnity;
import com.mitebex.gameplatform.entity.MyVSListEntity;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import cn.jpush.android.api.JPushInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Server;

/** Matches: the hub, a game on a board, inviting a friend, an invitation's answer, watching, my games, sharing. */
@RunWith(RobolectricTestRunner.class)
public class VSTest {

	@Test
	public void mainScreenOpensTheHubAndItsHalvesTheBoardChooser() throws Exception {
		Activity hub = hub(Host.login());
		assertTrue(hub instanceof VSActivity);
		// Both halves of the hub, the left and right backgrounds, must lead to the same board
		// chooser.
		for (int id : new int[] {R.id.vs_left_bg, R.id.vs_right_bg}) {
			hub.findViewById(id).performClick();
			assertEquals(VSChooseActivity.class.getName(), Host.started().getComponent().getClassName());
		}
		// vs_rl1 answers only with a coming-soon toast, which is checked by its exact text.
		hub.findViewById(R.id.vs_rl1).performClick();
		assertEquals("敬请期待，未上线", Host.toast());
	}

	@Test
	public void boardOpensTheGamePageWhichOnlyItsExitCloses() throws Exception {
		Activity main = Host.login();
		String[] a = me(main);
		hub(main).findViewById(R.id.vs_left_bg).performClick();
		// vs_choose_ly04 picks the 19 board, as the URL check below shows with GAME followed by
		// 19.
		Host.follow().findViewById(R.id.vs_choose_ly04).performClick();
		Activity game = Host.follow();
		WebView w = (WebView) game.findViewById(R.id.webview);
		String url = shadowOf(w).getLastLoadedUrl();
		// The game URL is GAME, then the board size, then the user's id and token; the session
		// cookie must already be set for that URL in the CookieManager.
		assertEquals(UrlDef.GAME + "19&userid=" + a[0] + "&websUrlCode=" + a[1], url);
		assertEquals(a[3], CookieManager.getInstance().getCookie(url));
		String page = page(w);
		assertTrue(page, page.contains("19路棋盘") && page.contains("黑方：" + a[2]) && page.contains("等待对手"));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("请选择游戏界面中退出按钮！", Host.toast());
		assertFalse(game.isFinishing());
		assertFalse("the volume keys stay with the system", game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse("a link loads in the page", shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, UrlDef.DOMAIN_NAME + "/wqxt/"));
		quit(w, page, a);
		assertTrue(game.isFinishing());
		assertEquals("游戏结束", Host.toast());
	}

	@Test
	public void inviteAFriendWithAHandicap() throws Exception {
		// b stays idle, while c and 丁 are paired on a 7 board so that c is listed as busy; 丁 is
		// never a friend of a.
		String[] b = user("乙"), c = user("丙");
		Activity main = Host.login();
		String[] a = me(main);
		befriend(a, b);
		befriend(a, c);
		play(c, "7");
		play(user("丁"), "7");
		hub(main).findViewById(R.id.vs_rl3).performClick();
		final Activity invite = Host.follow();
		final ListView list = (ListView) invite.findViewById(R.id.friendsList_pinnedHeaderListView1);
		// There are exactly two rows, b and c, because only they were befriended.
		assertTrue(Host.waitFor(() -> list.getChildCount() == 2));
		assertEquals("空闲", text(row(list, b[2]), R.id.item_friends));
		assertEquals("对战中", text(row(list, c[2]), R.id.item_friends));
		// Each pair is search text and expected row count: no match gives 0, b's name gives 1, and
		// an empty box shows both friends again.
		for (String[] search : new String[][] {{"无此人", "0"}, {b[2], "1"}, {"", "2"}}) {
			((EditText) invite.findViewById(R.id.clearEditText1)).setText(search[0]);
			Host.run(50);
			assertEquals(search[0], Integer.parseInt(search[1]), list.getChildCount());
		}
		list.performItemClick(row(list, b[2]), list.indexOfChild(row(list, b[2])), 0);
		Activity set = Host.follow();
		set.findViewById(R.id.vs_set_rb2).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		View picker = d.findViewById(R.id.setpieceNum_pv);
		// Taking a picker row as 40 dp, dragging up by two rows moves the picker two items on; the
		// label check expects this to land on 让3子.
		float item = 40 * picker.getResources().getDisplayMetrics().density;
		touch(picker, MotionEvent.ACTION_DOWN, 100);
		touch(picker, MotionEvent.ACTION_MOVE, 100 - 2 * item);
		touch(picker, MotionEvent.ACTION_UP, 100 - 2 * item);
		d.findViewById(R.id.dialogpiece_exit_layoutOk).performClick();
		Host.run(50);
		assertEquals("让子数：[让3子]", text(set.getWindow().getDecorView(), R.id.vs_set_rb2));
		// Colour, time and byo-yomi are picked here; with the handicap, they reach the server as
		// the URL parameters checked below, and the page spells them out as 3 stones, 20 minutes
		// and 30 seconds.
		for (int id : new int[] {R.id.vs_set_rb_white, R.id.vs_set_rb32, R.id.vs_set_rb42}) {
			set.findViewById(id).performClick();
		}
		set.findViewById(R.id.vs_set_imok).performClick();
		WebView w = (WebView) Host.follow().findViewById(R.id.webview);
		assertEquals(UrlDef.GB_INVIT_FRIENDS + "1&qipan=19&finfoid=" + b[0] + "&xiantype=2&zitype=2&rangzi=3&timesize=2&dum=2",
				shadowOf(w).getLastLoadedUrl());
		String page = page(w);
		assertTrue(page, page.contains("白方：" + a[2]) && page.contains("让3子，用时20分钟，读秒30秒") && page.contains("等待对手"));
		// The server now holds a pending invitation for b that names a, in the same store that
		// invited() reads to build its push.
		assertTrue(Server.invitation(b[0]).contains(a[2] + "邀请你对局"));
	}

	@Test
	public void invitationFromAPushIsShownAndAccepted() throws Exception {
		String[] x = user("邀");
		Activity main = Host.login();
		String[] a = me(main);
		// x's settings give rangzi=0, so the handicap label must read the plain 让先, with no stone
		// count.
		Activity set2 = invited(a, x, "zitype=1&rangzi=0&timesize=2&dum=3");
		RadioGroup[] groups = {(RadioGroup) set2.findViewById(R.id.vs_set2_rg1), (RadioGroup) set2.findViewById(R.id.vs_set2_rg2),
				(RadioGroup) set2.findViewById(R.id.vs_set2_rg3), (RadioGroup) set2.findViewById(R.id.vs_set2_rg4)};
		int[] checked = {R.id.vs_set2_rb2, R.id.vs_set2_rb_black, R.id.vs_set2_rb32, R.id.vs_set2_rb43};
		// Each of the four groups must come already checked as the invitation's settings give,
		// before any click.
		for (int i = 0; i < 4; i++) {
			assertEquals(checked[i], groups[i].getCheckedRadioButtonId());
		}
		assertEquals("让子数：让先", text(set2.getWindow().getDecorView(), R.id.vs_set2_rb2));
		// The room id arrives in the Intent that opened the screen, and the accept URL must echo
		// it together with the inviter's id.
		String room = set2.getIntent().getStringExtra("roomid");
		set2.findViewById(R.id.vs_set2_imok).performClick();
		WebView w = (WebView) Host.follow().findViewById(R.id.webview);
		assertEquals(UrlDef.GB_INVIT_ACCEPT + "type=2&roomid=" + room + "&fromuser=" + x[0], shadowOf(w).getLastLoadedUrl());
		String page = page(w);
		// Accepting seats x as black and a as white, with the game running.
		assertTrue(page, page.contains("黑方：" + x[2]) && page.contains("白方：" + a[2]) && page.contains("对局中"));
	}

	@Test
	public void refusedInvitationClosesAndCannotBeAccepted() throws Exception {
		String[] x = user("拒");
		Activity main = Host.login();
		String[] a = me(main);
		final Activity set2 = invited(a, x, "zitype=2&rangzi=4&timesize=1&dum=1");
		String room = set2.getIntent().getStringExtra("roomid");
		set2.findViewById(R.id.vs_set2_imRefuse).performClick();
		assertTrue(Host.waitFor(() -> set2.isFinishing()));
		// Both sides see the refusal: a's pending invitation is gone, x's view of the room reports
		// it, and a late accept from a is answered as expired.
		assertNull(Server.invitation(a[0]));
		assertTrue(get(UrlDef.LOOKVS + room, x[3])[0].contains("对方已拒绝"));
		assertTrue(get(UrlDef.GB_INVIT_ACCEPT + "type=2&roomid=" + room + "&fromuser=" + x[0], a[3])[0].contains("邀请已失效"));
	}

	@Test
	public void liveGameIsListedAndWatched() throws Exception {
		String[] b = user("黑"), c = user("白");
		// b and c join 9 boards one after the other; c's page already shows the game running, so
		// the two were paired.
		play(b, "9");
		assertTrue(play(c, "9").contains("对局中"));
		hub(Host.login()).findViewById(R.id.vs_rl2).performClick();
		final ListView list = (ListView) Host.follow().findViewById(R.id.looksvs_list_ls);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0));
		int i = 0;
		// The row is found by black's name, not taken by position.
		while (!((MyVSListEntity) list.getItemAtPosition(i)).getHuname().equals(b[2])) {
			i++;
		}
		// getHuname holds black's name and getBuname holds white's, matching 黑方 and 白方 on the page
		// below.
		assertEquals(c[2], ((MyVSListEntity) list.getItemAtPosition(i)).getBuname());
		list.performItemClick(null, i, 0);
		Activity look = Host.follow();
		WebView w = (WebView) look.findViewById(R.id.htmlwebview);
		assertEquals(UrlDef.LOOKVS + ((MyVSListEntity) list.getItemAtPosition(i)).getId(), shadowOf(w).getLastLoadedUrl());
		String page = page(w);
		assertTrue(page, page.contains("黑方：" + b[2]) && page.contains("白方：" + c[2]) && page.contains("对局中"));
		look.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("请选择游戏界面中退出按钮！", Host.toast());
		assertFalse("the volume keys stay with the system", look.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse("a link loads in the page", shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, UrlDef.DOMAIN_NAME + "/wqxt/"));
		look.findViewById(R.id.releft).performClick();
		assertTrue(look.isFinishing());
	}

	@Test
	public void myGamesShowTheirCountsFilterByResultAndReplay() throws Exception {
		Activity main = Host.login();
		String[] a = me(main), b = user("胜"), c = user("负");
		// With duel(black, white, loser), a wins as black against b, loses as black to c, then
		// wins as white against c: 3 games, 2 won and 1 lost, which are the counts checked below.
		duel(a, b, b);
		duel(a, c, a);
		duel(c, a, c);
		CentreTest.centre(main).findViewById(R.id.personCenter_ly_vs).performClick();
		Activity my = Host.follow();
		View v = my.getWindow().getDecorView();
		assertEquals("(3)(2)(1)", text(v, R.id.myvs_list_tvall) + text(v, R.id.myvs_list_tvwin) + text(v, R.id.myvs_list_tvlose));
		final ListView list = (ListView) my.findViewById(R.id.myvs_list_ls);
		assertTrue(Host.waitFor(() -> list.getCount() == 3));
		my.findViewById(R.id.myvs_list_layoutwin).performClick();
		assertTrue(Host.waitFor(() -> list.getCount() == 2));
		for (int i = 0; i < 2; i++) {
			MyVSListEntity g = (MyVSListEntity) list.getItemAtPosition(i);
			// A win is marked 胜 in the column of a's colour: heizi when a was black (huname),
			// baizi otherwise.
			assertEquals("胜", g.getHuname().equals(a[2]) ? g.getHeizi() : g.getBaizi());
		}
		my.findViewById(R.id.myvs_list_layoutlose).performClick();
		assertTrue(Host.waitFor(() -> list.getCount() == 1));
		MyVSListEntity lost = (MyVSListEntity) list.getItemAtPosition(0);
		// The one loss is the game with a as black against c: names a then c, black lost (负),
		// white won (胜).
		assertEquals(a[2] + c[2] + "负胜", lost.getHuname() + lost.getBuname() + lost.getHeizi() + lost.getBaizi());
		list.performItemClick(null, 0, 0);
		WebView w = (WebView) Host.follow().findViewById(R.id.htmlwebview);
		assertEquals(UrlDef.LOOKVS + lost.getId(), shadowOf(w).getLastLoadedUrl());
		assertTrue(page(w).contains("复盘：白胜"));
	}

	@Test
	public void shareHandsTheAppLinkToTheHost() throws Exception {
		Activity hub = hub(Host.login());
		// ShareAction.share starts the chooser only when some activity takes ACTION_SEND with
		// text/plain, so one is registered on the shadow package manager first.
		ComponentName sharer = new ComponentName("com.example.share", "com.example.share.Send");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		shadowOf(hub.getPackageManager()).addActivityIfNotPresent(sharer);
		shadowOf(hub.getPackageManager()).addIntentFilterForActivity(sharer, filter);
		hub.findViewById(R.id.vs_rl4).performClick();
		// The started intent is the chooser, and the send intent sits in its EXTRA_INTENT.
		Intent send = Host.started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// share joins its non-empty text, link and image address with newlines, so the expected
		// text here has two parts.
		assertEquals("ytjs\n" + UrlDef.DOMAIN_SHARENAME, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	private static Activity hub(Activity main) throws Exception {
		main.findViewById(R.id.gb_main_im_vs).performClick();
		return Host.follow();
	}

	/** x invites the app's user a on x's game page; the push service delivers it while the app is in front; a confirms. */
	private static Activity invited(String[] a, String[] x, String settings) throws Exception {
		get(UrlDef.GB_INVIT_FRIENDS + "1&qipan=19&finfoid=" + a[0] + "&xiantype=2&" + settings, x[3]);
		// The broadcast is shaped the way JPush delivers a received notification: its action, the
		// app's package as category, and the server's invitation for a under EXTRA_EXTRA.
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, Server.invitation(a[0]));
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		Host.run(50);
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog must name the inviter; confirming it opens the answer screen, which is
		// returned.
		assertEquals(x[2] + "邀请你对局", text(d.getWindow().getDecorView(), R.id.dialog_exit_tv2));
		d.findViewById(R.id.dialog_exit_layoutOk).performClick();
		return Host.follow();
	}

	/** black and white meet on a 13 board (their game pages); then the loser leaves the room. */
	private static void duel(String[] black, String[] white, String[] loser) throws Exception {
		// Black's page is kept because its gameover link is what leave() follows, though it is
		// sent with the loser's cookie.
		String page = play(black, "13");
		assertTrue(play(white, "13").contains("对局中"));
		leave(page, loser[3]);
	}

	/** A user's game page for a board, as their app's WebView opens it. */
	private static String play(String[] u, String qipan) throws Exception {
		return get(UrlDef.GAME + qipan + "&userid=" + u[0] + "&websUrlCode=" + u[1], u[3])[0];
	}

	/** What the page's exit does: tells the game server the player leaves, then navigates to phone://exitgame. */
	private static void quit(WebView w, String page, String[] u) throws Exception {
		leave(page, u[3]);
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "phone://exitgame");
	}

	private static void leave(String page, String cookie) throws Exception {
		// Takes the first single-quoted gameover.shtml?... address in the page and GETs it
		// relative to DOMAIN_NAME with the given cookie; the body must be exactly ok, and a page
		// without such a link fails the test.
		Matcher m = Pattern.compile("'(gameover\\.shtml\\?[^']*)'").matcher(page);
		assertTrue(page, m.find());
		assertEquals("ok", get(UrlDef.DOMAIN_NAME + "/" + m.group(1), cookie)[0]);
	}

	/** The page a WebView shows: its last address, fetched with the cookies it holds for it. */
	private static String page(WebView w) throws Exception {
		String url = shadowOf(w).getLastLoadedUrl();
		return get(url, CookieManager.getInstance().getCookie(url))[0];
	}

	/** GETs an address of the stand-in with a cookie; returns the body and the cookie the reply sets. */
	private static String[] get(String url, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Copies 4096-byte chunks until read returns -1 at the end of the stream; the body is then
		// decoded as UTF-8.
		for (int n; (n = in.read(b)) > 0; ) {
			out.write(b, 0, n);
		}
		String set = c.getHeaderField("Set-Cookie");
		// Only the name=value pair before the first ';' is kept, ready to send back as a Cookie
		// header; if several Set-Cookie headers come, getHeaderField gives the last one.
		return new String[] {out.toString("UTF-8"), set == null ? null : set.split(";")[0]};
	}

	/** A registered user logged in on their own phone: {userinfoid, websUrlCode, uname, session cookie}. */
	private static String[] user(String name) throws Exception {
		String phone = Host.phone();
		Host.register(phone, "123456");
		// Each call takes a new phone from Host, registers it with the password 123456, and logs
		// in with that password's SHA digest and no cookie yet.
		String[] r = get(UrlDef.DOMAIN_NAME + "/web/login/appweblogin.do?uaccounts=" + phone + "&upass=" + GbUtils.SHA("123456"), null);
		JSONObject j = new JSONObject(r[0]);
		// The name is the prefix plus the phone from its eighth character on; for an 11-character
		// phone that is the last four characters, so 乙 and 00000000042 give 乙0042.
		String[] u = {j.getString("userinfoid"), j.getString("websUrlCode"), name + phone.substring(7), r[1]};
		Host.api("user/appupdatetouxiang", "userinfoid", u[0], "websUrlCode", u[1], "uname", u[2]);
		return u;
	}

	/** The app's user: {userinfoid, websUrlCode, uname, session cookie}. */
	private static String[] me(Activity a) {
		String id = PreferencesGobang.getUserInfoId(a);
		// The preference token serves as websUrlCode, the name is read from the server's record,
		// and the cookie is the app's session id.
		return new String[] {id, PreferencesGobang.getUserToken(a), Server.user(id, "uname"), "JSESSIONID=" + GBApplication.sessionid};
	}

	/** a asks b through the server's endpoints and b agrees. */
	private static void befriend(String[] a, String[] b) throws Exception {
		Host.api("wqhaoyou/addhaoyou", "userinfoid", a[0], "websUrlCode", a[1], "touserinfoid", b[0]);
		// b's first pending request is taken to be a's, so b must have no other request waiting.
		JSONObject r = Host.api("wqhaoyou/haoyoulist", "userinfoid", b[0], "websUrlCode", b[1]).getJSONArray("shenqinglist").getJSONObject(0);
		Host.api("wqhaoyou/tongyihaoyou", "userinfoid", b[0], "websUrlCode", b[1], "guanxiid", r.getString("guanxiid"));
	}

	/**
	 * Matches by item name but returns getChildAt(i), which pairs item and row only while the list
	 * shows from position 0; if no row matches, the test fails.
	 */
	private static View row(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((FriendsEnity) list.getItemAtPosition(i)).getUname().equals(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static void touch(View v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		// Sends one event at x=10 and the given y, with down time and event time both now; the
		// invite test sends down, move and up to make one drag.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
