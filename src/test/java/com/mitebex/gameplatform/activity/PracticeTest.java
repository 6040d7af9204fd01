/*
 * Drives the practice tab of the logged-in main screen and the screens it opens: daily sign-in,
 * videos, puzzles, achievements, certificate and notices. Each test logs in through Host and may
 * set up server state first, such as sign-ins, puzzle completions, posts or another user's
 * comments. It then switches to the practice tab and waits for its counters to load. List rows are
 * rebuilt from the adapter and searched with the find and texts helpers. Strength is read from the
 * server's own user record, and results of finished screens are handed back by hand through back.
 */
package com.mitebex.gameplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.mitebex.gameplatform.Host;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.fragment.Notice_Comment_Fragment;
import com.mitebex.gameplatform.fragment.PracticeFragment;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.receiver.PushReceiver;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.function.Predicate;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Server;

/** The practice tab, daily sign-in, video lessons, puzzles, achievements, certificate; the notice centre. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

	@Test
	public void practiceTabShowsProgressAndSignIn() throws Exception {
		Activity main = Host.login();
		// The sign-in is posted through the API before the tab opens, so the tab's first load
		// already shows it as done.
		api(main, "wqqiandao/addqiandao");
		// Completing puzzle 1 through the API produces the puzzle line that the tab is expected to
		// show as its latest notice.
		api(main, "wqsihuoti/sihuotiwancheng", "sihuotiid", "1");
		practiceTab(main);
		assertEquals("(1/5)", text(main, R.id.practice_tvChuangguan));
		assertEquals("(0/5)", text(main, R.id.practice_tvVideo));
		assertEquals("已签到", text(main, R.id.practice_tvSign));
		assertEquals("已解锁死活题「第1题」，扣除4点体力值", text(main, R.id.practice_tvNotice));
		// Two unread notices are expected once these two API actions are done.
		assertEquals("2", text(main, R.id.practice_tvNotRead));
	}

	@Test
	public void signInOncePerDay() throws Exception {
		Activity main = Host.login();
		practiceTab(main);
		assertEquals("未签到", text(main, R.id.practice_tvSign));
		main.findViewById(R.id.practice_layoutSign).performClick();
		Activity sign = Host.next();
		final ListView list = (ListView) sign.findViewById(R.id.everydaySign_listView1);
		// The sign screen loads its rows asynchronously, so the test waits for all seven before
		// tapping.
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 7));
		row(list, 0).getChildAt(0).performClick();
		assertTrue(Host.waitFor(() -> "签到成功，获得10点体力值".equals(Host.toast())));
		assertEquals("已签到获取10体力值", ((TextView) row(list, 0).getChildAt(1)).getText().toString());
		assertEquals("10", tili(main));
		// Tapping a second row must change nothing: after Host.run lets pending work finish, its
		// status is still unsigned and strength stays at 10.
		row(list, 1).getChildAt(0).performClick();
		Host.run(1500);
		assertEquals("未签到", ((TextView) row(list, 1).getChildAt(1)).getText().toString());
		assertEquals("10", tili(main));
		// The sign screen's result must reach the main screen before the tab shows the day as
		// signed.
		back(sign, main);
		assertEquals("已签到", text(main, R.id.practice_tvSign));
	}

	@Test
	public void unlockVideosInOrder() throws Exception {
		// the content file's user with 200 strength (20 days' sign-ins) and no VIP
		Activity main = Host.login("13800000031", "123456");
		practiceTab(main);
		main.findViewById(R.id.practice_layoutVideo).performClick();
		Activity teach = Host.next();
		ListView list = (ListView) teach.findViewById(R.id.videoteach_listview);
		// completion also waits for the list to load; a fresh user has unlocked none of the five
		// videos.
		assertEquals("完成度：0/5", completion(list));
		unlock(list, 0);
		assertEquals("解锁需要扣除200点体力值，是否解锁？", confirm());
		Activity live = Host.follow();
		// Confirming opens the player on video 1, served from under UrlDef.DOMAIN_NAME.
		assertEquals(UrlDef.DOMAIN_NAME + "/video/1.mp4", shadowOf((VideoView) live.findViewById(R.id.videoLive_VideoView)).getVideoURIString());
		assertEquals("0", tili(main));
		back(live, teach);
		assertEquals("完成度：1/5", completion(list));
		// Index 2 is tapped while index 1 is still locked, so the app refuses with a toast asking
		// for one-by-one unlocking.
		unlock(list, 2);
		assertEquals("请逐一解锁", Host.toast());
	}

	@Test
	public void unlockPuzzlesInOrder() throws Exception {
		Activity main = Host.login();
		api(main, "wqqiandao/addqiandao");
		practiceTab(main);
		main.findViewById(R.id.practice_layoutChuangguan).performClick();
		Activity obstacles = Host.next();
		ListView list = (ListView) obstacles.findViewById(R.id.obstacle_listview);
		assertEquals("完成度：0/5", completion(list));
		unlock(list, 0);
		assertEquals("解锁需要扣减4点体力值，是否解锁？", confirm());
		Activity page = Host.follow();
		// The puzzle page URL carries the puzzle id, the user id and the user token as
		// websUrlCode.
		assertEquals(UrlDef.DOMAIN_NAME + "/sihuoti.shtml?id=1&userid=" + PreferencesGobang.getUserId(main) + "&websUrlCode="
				+ PreferencesGobang.getUserToken(main), shadowOf((WebView) page.findViewById(R.id.obstacleDetail_webView1)).getLastLoadedUrl());
		assertEquals("6", tili(main));
		back(page, obstacles);
		assertEquals("完成度：1/5", completion(list));
		unlock(list, 2);
		assertEquals("请逐一解锁", Host.toast());
	}

	@Test
	public void unlockWithoutStrengthOpensNothing() throws Exception {
		// There is no sign-in here, so the user has no strength to pay for an unlock.
		Activity main = Host.login();
		practiceTab(main);
		main.findViewById(R.id.practice_layoutChuangguan).performClick();
		ListView list = (ListView) Host.next().findViewById(R.id.obstacle_listview);
		// Called only to wait for the list to load; the header text is not checked.
		completion(list);
		unlock(list, 0);
		confirm();
		Host.run(1500);
		// Confirming without enough strength starts no screen.
		assertNull(Host.started());
		// Item 0 was never unlocked, so item 1 is still refused as out of order.
		unlock(list, 1);
		assertEquals("请逐一解锁", Host.toast());
	}

	@Test
	public void achievementsShowCountsAndOpenScreens() throws Exception {
		Activity main = Host.login();
		api(main, "wqqiandao/addqiandao");
		api(main, "wqsihuoti/sihuotiwancheng", "sihuotiid", "1");
		practiceTab(main);
		// The button that opens the personal centre is searched for in the PracticeFragment's own
		// view among the main screen's fragments.
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof PracticeFragment) {
				f.getView().findViewById(R.id.reright).performClick();
			}
		}
		Host.next().findViewById(R.id.personCenter_layoutAchievement).performClick();
		final Activity a = Host.next();
		// After one completed puzzle TextView16 shows (1/5), and TextView12 shows the video count,
		// which is still zero.
		assertTrue(Host.waitFor(() -> "(1/5)".equals(text(a, R.id.TextView16))));
		assertEquals("(0/5)", text(a, R.id.TextView12));
		a.findViewById(R.id.practice_layoutChuangguan).performClick();
		assertTrue(Host.next() instanceof ObstacleActivity);
		a.findViewById(R.id.practice_layoutVideo).performClick();
		assertTrue(Host.next() instanceof VideoTeachActivity);
		a.findViewById(R.id.practice_layoutCertificate).performClick();
		// The certificate entry only shows a toast and starts no screen.
		assertEquals("功能建设中...", Host.toast());
	}

	@Test
	public void certificateOpensItsAnswerScreen() throws Exception {
		// The certificate screen is built on its own, with no login.
		Activity a = Robolectric.buildActivity(CertificateActivity.class).setup().get();
		a.findViewById(R.id.certificate_tvWarn).performClick();
		assertTrue(Host.next() instanceof CertificateAnswerActivity);
	}

	@Test
	public void commentOnMyPostGivesSystemNoticeThatOpensIt() throws Exception {
		final Activity main = Host.login();
		String tieid = myPost(main);
		api(main, "wqqiandao/addqiandao");
		JSONObject b = PostsTest.user();
		// A second user comments on the post with an empty touserinfoid, giving the post's owner a
		// comment notice.
		PostsTest.api(b, "wqtie/tiepinglun", "tieid", tieid, "content", "写得好", "touserinfoid", "");
		// The receiver is called directly with a received-notification intent; EXTRA_EXTRA nests
		// the push JSON, with pushType 2 and type 1, as a string under msg.
		new PushReceiver().onReceive(main, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"msg\":\"{\\\"pushType\\\":\\\"2\\\",\\\"type\\\":\\\"1\\\"}\"}"));
		// The push alone must light the practice dot on the main screen.
		assertTrue(Host.waitFor(() -> main.findViewById(R.id.gb_main_ivPracticeRead).getVisibility() == View.VISIBLE));
		practiceTab(main);
		assertEquals("2", text(main, R.id.practice_tvNotRead));
		main.findViewById(R.id.practice_layoutNotice).performClick();
		final Activity notice = Host.next();
		final View dot = notice.findViewById(R.id.notice_ivSystemRead);
		assertTrue(Host.waitFor(() -> dot.getVisibility() == View.VISIBLE));
		assertTrue(Host.waitFor(() -> dot.getVisibility() == View.INVISIBLE));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.gb_main_ivPracticeRead).getVisibility());
		ListView list = (ListView) find(notice.findViewById(R.id.notice_layoutContent), v -> v instanceof ListView);
		// The system list holds two notices: row 0 is the comment with a 查看 link, and row 1 has
		// its link hidden.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(texts(row(list, 0)).contains(b.getString("uname") + "评论了你的帖子「我的帖子」"));
		assertEquals(View.GONE, find(row(list, 1), PracticeTest::isLink).getVisibility());
		// Tapping the link starts post details for the commented post.
		find(row(list, 0), PracticeTest::isLink).performClick();
		Intent i = Host.started();
		assertEquals(PostDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(tieid, i.getStringExtra("tieid"));
		// Leaving the tab and coming back reloads it, and the unread count must now be hidden.
		main.findViewById(R.id.gb_main_rb_homepage).performClick();
		main.findViewById(R.id.gb_main_rb_practice).performClick();
		assertTrue(Host.waitFor(() -> main.findViewById(R.id.practice_tvNotRead).getVisibility() == View.INVISIBLE));
	}

	@Test
	public void commentTabListsOthersLikesAndCommentsAndOpensPost() throws Exception {
		Activity main = Host.login();
		String tieid = myPost(main);
		JSONObject b = PostsTest.user();
		PostsTest.api(b, "wqtie/tiepinglun", "tieid", tieid, "content", "沙发", "touserinfoid", "");
		PostsTest.api(b, "wqtie/tiezan", "tieid", tieid);
		// The owner's own comment is posted too, yet only the other user's like and comment are
		// expected in the list.
		PostsTest.api(PostsTest.me(main), "wqtie/tiepinglun", "tieid", tieid, "content", "自己的", "touserinfoid", "");
		practiceTab(main);
		main.findViewById(R.id.practice_layoutNotice).performClick();
		Activity notice = Host.next();
		notice.findViewById(R.id.notice_layoutComment).performClick();
		// Host.run gives the comment tab time to attach its fragment before its view is read.
		Host.run(100);
		final ListView list = (ListView) find(PostsTest.fragment(notice, Notice_Comment_Fragment.class).getView(), v -> v instanceof ListView);
		assertTrue(Host.waitFor(() -> list.getCount() == 2));
		// Row 0 is the like: it shows a visible image created from the main_top_zan drawable.
		assertNotNull(find(row(list, 0), v -> v instanceof ImageView && v.getVisibility() == View.VISIBLE && ((ImageView) v).getDrawable() != null
				&& shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.main_top_zan));
		// texts joins the row's texts with "|", so row 1 starts with the post title and the
		// commenter's name and holds the comment text as a whole field.
		assertTrue(texts(row(list, 1)).startsWith("我的帖子|" + b.getString("uname") + "|"));
		assertTrue(texts(row(list, 1)).contains("|沙发|"));
		// Position and id are both 1, matching the row that was built.
		list.performItemClick(row(list, 1), 1, 1);
		Intent i = Host.started();
		assertEquals(PostDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(tieid, i.getStringExtra("tieid"));
	}

	/** Publishes a post as the app's user through the server's own endpoint; returns its tieid. */
	private static String myPost(Activity main) throws Exception {
		// PostsTest.me gives the app user's credentials for direct server calls.
		JSONObject me = PostsTest.me(main);
		PostsTest.post(me, "我的帖子", "");
		// Lists this user's posts with page size 1 and takes the tieid of the single entry
		// returned.
		return PostsTest.api(me, "wqhuiyuan/huiyuantie", "touserinfoid", me.getString("userinfoid"), "pageNo", "1", "pageSize", "1")
				.getJSONArray("list").getJSONObject(0).getString("tieid");
	}

	private static boolean isLink(View v) {
		// A link is any TextView whose text is exactly 查看.
		return v instanceof TextView && "查看".equals(((TextView) v).getText().toString());
	}

	static void practiceTab(final Activity main) throws Exception {
		main.findViewById(R.id.gb_main_rb_practice).performClick();
		// The tab's views appear only after the fragment attaches, so the wait checks that the
		// view exists and that its text has loaded.
		assertTrue(Host.waitFor(() -> main.findViewById(R.id.practice_tvVideo) != null && text(main, R.id.practice_tvVideo).length() > 0));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Posts to the stand-in server as the logged-in user, as the app does. */
	private static void api(Activity a, String action, String... kv) throws Exception {
		// The parameters are userinfoid and the token (as websUrlCode) followed by kv; for
		// example, "sihuotiid","1" gives six entries.
		String[] p = new String[kv.length + 4];
		System.arraycopy(new String[] {"userinfoid", PreferencesGobang.getUserInfoId(a), "websUrlCode", PreferencesGobang.getUserToken(a)}, 0, p, 0, 4);
		System.arraycopy(kv, 0, p, 4, kv.length);
		// Fails the test unless the server's success field is "true".
		assertEquals("true", Host.api(action, p).getString("success"));
	}

	/**
	 * Depth-first search in pre-order: the view itself first, then each child in order; returns
	 * the first match or null.
	 */
	private static View find(View v, Predicate<View> p) {
		if (p.test(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View t = find(((ViewGroup) v).getChildAt(i), p);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** All the texts a row shows, in order. */
	private static String texts(View v) {
		// Each TextView adds its text plus "|", in pre-order; for example, a row with the texts A,
		// B and C gives "A|B|C|".
		String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	private static ViewGroup row(ListView list, int i) {
		// The row is built afresh from the adapter with no recycled view, so it reflects the
		// adapter's data at the time of the call.
		return (ViewGroup) list.getAdapter().getView(i, null, list);
	}

	/** The "完成度" header of a video or puzzle list, once the list has loaded. */
	private static String completion(final ListView list) throws Exception {
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() > 1));
		// Row 0 is the header, and its first child holds the completion text.
		return ((TextView) row(list, 0).getChildAt(0)).getText().toString();
	}

	/** Taps item i of the first group; returns nothing, the app shows a dialog or a toast. */
	private static void unlock(ListView list, int i) {
		// The items sit in the GridView that is row 1's third child.
		GridView grid = (GridView) row(list, 1).getChildAt(2);
		// No view is passed; position and id are both the item index.
		grid.performItemClick(null, i, i);
	}

	/** Confirms the dialog shown last and returns its text. */
	private static String confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The message is read before confirming, because the dialog may close on the click.
		String s = ((TextView) d.findViewById(R.id.dialog_exit_tv2)).getText().toString();
		d.findViewById(R.id.dialog_exit_layoutOk).performClick();
		return s;
	}

	/** Presses back on a screen started for a result and hands the result to the screen that started it. */
	private static void back(Activity from, Activity to) {
		// The back key makes the screen set its result.
		from.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The result is delivered with the finished screen's own intent standing for the request.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The logged-in user's strength as the stand-in server stores it. */
	private static String tili(Activity a) {
		// Server.user reads the "tili" field for the logged-in user's userinfoid.
		return Server.user(PreferencesGobang.getUserInfoId(a), "tili");
	}
}
