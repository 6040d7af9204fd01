/*
 * Robolectric tests that drive the app's friend features: finding a user and opening their page,
 * sending, agreeing to, refusing and cancelling friend requests, the letter-grouped friend list
 * with its side bar and filter, the visitors list, and where tapping a person leads. Each test
 * first builds its users on the server with the user and befriend helpers, which call
 * Host.register and Host.api. It then logs in, taps views, takes each newly opened screen from
 * Host.follow and polls with Host.waitFor until asynchronous loads settle. Users travel as
 * three-element arrays of userinfoid, websUrlCode and nickname, the shape that user and me return
 * and every API call indexes.
 */
package com.mitebex.gameplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitebex.gameplatform.Host;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.FriendsEnity;
import com.mitebex.gameplatform.entity.HomeLeagueEntity;
import com.mitebex.gameplatform.entity.StarPlayersEntity;
import com.mitebex.gameplatform.fragment.CircleFragment;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Friends: find a user, their page, friend requests and answers, friend lists, visitors. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	@Test
	public void searchFindsAUserAndOpensTheirPage() throws Exception {
		String[] b = user("寻" + Host.phone().substring(7));
		// Setting duanwei to 20 on the server is what the page check below expects to read back as
		// 2D.
		Host.api("user/appupdatetouxiang", "userinfoid", b[0], "websUrlCode", b[1], "duanwei", "20");
		// Gives b exactly one friend, so the friend count on b's page is expected to read 1.
		befriend(user("友" + Host.phone().substring(7)), b);
		Activity main = Host.login();
		// The circle tab's reright button opens the add-friend screen, which Host.follow then
		// returns.
		circle(main).findViewById(R.id.reright).performClick();
		Activity add = Host.follow();
		final ListView list = (ListView) add.findViewById(R.id.add_seach_listview);
		search(add, b[2]);
		// Results arrive asynchronously, so the test polls until the adapter exists and holds
		// exactly the one user searched for by full nickname.
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		}));
		assertEquals(b[2], ((FriendsEnity) list.getAdapter().getItem(0)).getUname());
		// Tapping the only result opens that user's page as the next activity.
		list.performItemClick(null, 0, 0);
		final Activity page = Host.follow();
		// The page fills its fields after it is created, so the checks wait until the name is no
		// longer empty.
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(page, R.id.myindex_tvName).length() > 0;
			}
		}));
		assertEquals(b[2], text(page, R.id.myindex_tvName));
		assertEquals("2D", text(page, R.id.myindex_tvDuanwei));
		assertEquals("1", text(page, R.id.myindex_tvFriends));
		// A topic count of 0 is expected because b has posted nothing.
		assertEquals("0", text(page, R.id.myindex_tvTopic));

		// A name nobody has only raises a toast and leaves the old result in the list, so tapping
		// row 0 afterwards still starts b's page with b's id as the extra.
		search(add, "无此人" + Host.phone());
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "没有此用户".equals(Host.toast());
			}
		}));
		list.performItemClick(null, 0, 0);
		assertEquals(b[0], Host.started().getStringExtra("id"));
	}

	@Test
	public void requestSentFromAPageIsAgreedOnTheCircleFriendsPage() throws Exception {
		String phone = Host.phone();
		// b is registered on the same phone that later logs in with password 123456, so the second
		// half of the test acts as b.
		String[] b = user("乙" + phone.substring(7), phone);
		Activity main = Host.login();
		String[] a = me(main);
		// The logged-in user a opens b's page directly rather than through search.
		Activity page = page(b[0]);
		page.findViewById(R.id.myindex_tvAddFriends).performClick();
		// The add button shows a confirmation dialog, and clicking its OK layout sends the
		// request.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定添加对方为好友吗？", ((TextView) confirm.findViewById(R.id.dialog_exit_tv2)).getText().toString());
		confirm.findViewById(R.id.dialog_exit_layoutOk).performClick();
		waitToast("好友申请已发送");

		// Logging in as b, the head list of the circle friends page holds b's pending requests.
		final ListView requests = circleFriends(Host.login(phone, "123456"), R.id.cicle_lv_head);
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both the adapter count and the rendered child count are awaited, because the
				// row's buttons are reached through getChildAt.
				return requests.getCount() == 1 && requests.getChildCount() == 1;
			}
		}));
		assertEquals(a[2], ((FriendsEnity) requests.getItemAtPosition(0)).getUname());
		// On an incoming request the rl2 button agrees, as the toast that follows confirms.
		requests.getChildAt(0).findViewById(R.id.cicle_rl2_head_item).performClick();
		waitToast("已同意好友申请");
		// After agreeing, the friend list on the same page should hold a as its single row.
		final ListView friends = (ListView) requests.getRootView().findViewById(R.id.cicle_friends_listview);
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return friends.getVisibility() == View.VISIBLE && friends.getCount() == 1;
			}
		}));
		assertEquals(a[0], ((FriendsEnity) friends.getItemAtPosition(0)).getUserinfoid());
		// Checking from a's side on the server shows that the friendship runs both ways.
		assertEquals(b[0], friends(a).getJSONObject(0).getString("userinfoid"));
		EditText filter = (EditText) friends.getRootView().findViewById(R.id.cicle_friends_clearEditText1);
		// The filter narrows the list as text is set: an unknown name leaves 0 rows, and a's
		// nickname brings a back.
		filter.setText("无此名");
		assertEquals(0, friends.getCount());
		filter.setText(a[2]);
		assertEquals(a[0], ((FriendsEnity) friends.getItemAtPosition(0)).getUserinfoid());

		Activity hers = page(a[0]);
		// The latest dialog is captured before the click, so an unchanged value proves that no
		// request dialog opened for an existing friend.
		Dialog latest = ShadowDialog.getLatestDialog();
		hers.findViewById(R.id.myindex_tvAddFriends).performClick();
		assertEquals("friends are not offered the request", latest, ShadowDialog.getLatestDialog());
	}

	@Test
	public void refusedAndCancelledRequestsLeaveBothListsUnchanged() throws Exception {
		String[] b = user("丙" + Host.phone().substring(7)), c = user("丁" + Host.phone().substring(7));
		Activity main = Host.login();
		String[] a = me(main);
		// c asks a and a asks b through the API, so a's head list holds one incoming and one
		// outgoing request.
		Host.api("wqhaoyou/addhaoyou", "userinfoid", c[0], "websUrlCode", c[1], "touserinfoid", a[0]);
		Host.api("wqhaoyou/addhaoyou", "userinfoid", a[0], "websUrlCode", a[1], "touserinfoid", b[0]);
		final ListView requests = circleFriends(main, R.id.cicle_lv_head);
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return requests.getChildCount() == 2;
			}
		}));
		// Rows are looked up by nickname because the test does not rely on their order.
		View incoming = row(requests, c[2]), outgoing = row(requests, b[2]);
		assertEquals("拒绝", ((TextView) incoming.findViewById(R.id.cicle_tv1_head_item)).getText().toString());
		assertEquals("申请中", ((TextView) outgoing.findViewById(R.id.cicle_tv1_head_item)).getText().toString());
		assertEquals("取消", ((TextView) outgoing.findViewById(R.id.cicle_tv2_head_item)).getText().toString());

		// On the incoming row, rl1 is the button labelled 拒绝 and refuses the request.
		incoming.findViewById(R.id.cicle_rl1_head_item).performClick();
		waitToast("已拒绝好友申请");
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return requests.getCount() == 1;
			}
		}));
		// Gives the refreshed list time to lay out its remaining row before row searches the child
		// views for it.
		Host.run(100);
		// On the outgoing row, rl2 is the button labelled 取消 and withdraws a's request.
		row(requests, b[2]).findViewById(R.id.cicle_rl2_head_item).performClick();
		waitToast("已删除");
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return requests.getCount() == 0;
			}
		}));
		// After the refusal and the withdrawal, none of the three users has a friend or a pending
		// request in shenqinglist.
		for (String[] u : new String[][] {a, b, c}) {
			assertEquals(0, friends(u).length());
			assertEquals(0, Host.api("wqhaoyou/haoyoulist", "userinfoid", u[0], "websUrlCode", u[1]).getJSONArray("shenqinglist").length());
		}
	}

	@Test
	public void friendListIsGroupedByPinyinLetterWithSideBarAndFilter() throws Exception {
		String phone = Host.phone();
		String[] b = user("主" + phone.substring(7), phone);
		String[] names = {"安", "白", "陈", "邓", "方", "高", "黄", "李", "王", "张"};
		// The names are listed in the order of their pinyin initials, A B C D F G H L W Z, which
		// the loop below matches index by index.
		for (String n : names) {
			befriend(user(n + Host.phone().substring(7)), b);
		}
		// Logs in as b, the user with ten friends, and opens the friend list from the person
		// centre, waiting for all 10 rows.
		final ListView list = friendList(CentreTest.centre(Host.login(phone, "123456")), R.id.personCenter_ly_friends, 10);
		Activity friends = (Activity) list.getContext();
		String letters = "ABCDFGHLWZ";
		for (int i = 0; i < 10; i++) {
			FriendsEnity f = (FriendsEnity) list.getItemAtPosition(i);
			assertEquals(String.valueOf(letters.charAt(i)), f.getSortLetters());
			assertTrue(f.getName().startsWith(names[i]));
		}
		// The first row carries the section header A.
		assertEquals("A", text(list.getChildAt(0), R.id.item_friends_title));

		View bar = friends.findViewById(R.id.friendsList_friendsListSideBar1);
		// y is the middle of the third of 27 equal bands of the bar's height (2.5 of 27), and the
		// test expects that band to select C.
		float y = bar.getHeight() * 2.5f / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("C", text(friends, R.id.friendsList_dialog));
		Host.run(100);
		// The list jumps to the first friend under C, index 2, after 安 and 白.
		assertEquals(2, list.getFirstVisiblePosition());

		((EditText) friends.findViewById(R.id.clearEditText1)).setText("李");
		// Gives the filter typed above time to apply; only 李 matches, under L.
		Host.run(100);
		assertEquals(1, list.getCount());
		assertEquals("L", ((FriendsEnity) list.getItemAtPosition(0)).getSortLetters());
	}

	@Test
	public void sideBarOfAnEmptyFriendListDoesNothing() throws Exception {
		String phone = Host.phone();
		user("独" + phone.substring(7), phone);
		CentreTest.centre(Host.login(phone, "123456")).findViewById(R.id.personCenter_ly_friends).performClick();
		Activity friends = Host.follow();
		// Waits for the empty list to load, so the touch below hits a list with no rows; the bar
		// must still show its letter without failing.
		Host.run(500);
		View bar = friends.findViewById(R.id.friendsList_friendsListSideBar1);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 2.5f / 27, 0));
		assertEquals("C", text(friends, R.id.friendsList_dialog));
	}

	@Test
	public void visitorsListShowsWhoOpenedThePage() throws Exception {
		String[] b = user("访" + Host.phone().substring(7)), c = user("客" + Host.phone().substring(7));
		// c's visit to b is recorded through the API, and a's visit is recorded when a opens the
		// page in the app.
		Host.api("wqhuiyuan/addfangke", "userinfoid", c[0], "websUrlCode", c[1], "touserinfoid", b[0]);
		String[] a = me(Host.login());
		page(b[0]).findViewById(R.id.myindex_layoutVisitors).performClick();
		Activity visitors = Host.follow();
		final ListView list = (ListView) visitors.findViewById(R.id.poststarplayers_listview);
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == 2;
			}
		}));
		// a, the later visitor, is expected first, ahead of c.
		assertEquals(a[0], ((StarPlayersEntity) list.getItemAtPosition(0)).getUserinfoid());
		assertEquals(c[0], ((StarPlayersEntity) list.getItemAtPosition(1)).getUserinfoid());
	}

	@Test
	public void tappingAPersonOpensOwnCentreTheirPageOrThePlayersClub() throws Exception {
		String[] b = user("中" + Host.phone().substring(7));
		Activity main = Host.login();
		// befriend(me(main), b) makes a and b friends, so each appears in the other's friend list.
		befriend(me(main), b);
		friendList(CentreTest.centre(main), R.id.personCenter_ly_friends, 1).performItemClick(null, 0, 0);
		Activity page = Host.follow();
		assertTrue(page instanceof MyIndexActivity);
		assertEquals(b[0], page.getIntent().getStringExtra("id"));
		// b's friend list holds only a, the logged-in user; tapping a starts PersonCenterActivity
		// rather than a user page.
		friendList(page, R.id.myindex_layoutHeFiends, 1).performItemClick(null, 0, 0);
		assertEquals(PersonCenterActivity.class.getName(), Host.started().getComponent().getClassName());

		// retext3 opens the league section and league_layoutSystem chooses a tab; its list is the
		// second league page added, index 1.
		main.findViewById(R.id.retext3).performClick();
		Host.run(300);
		main.findViewById(R.id.league_layoutSystem).performClick();
		final ListView league = MainTest.league(main, 1);
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return league.getAdapter() != null && league.getCount() > 0;
			}
		}));
		// Finds the first row whose urid is 2; the loop relies on the server list holding at least
		// one such row.
		int i = 0;
		while (!((HomeLeagueEntity) league.getItemAtPosition(i)).getUrid().equals("2")) {
			i++;
		}
		league.performItemClick(null, i, i);
		Intent club = Host.started();
		assertEquals(StarPostActivity.class.getName(), club.getComponent().getClassName());
		// Tapping that row starts StarPostActivity with the row's userinfoid as qishouid and
		// tietype 4.
		assertEquals(((HomeLeagueEntity) league.getItemAtPosition(i)).getUserinfoid(), club.getStringExtra("qishouid"));
		assertEquals("4", club.getStringExtra("tietype"));
	}

	/** Registers a user with this nickname: {userinfoid, websUrlCode, uname}. */
	private static String[] user(String name, String... phone) throws Exception {
		// Only the first phone argument is used; without one, a fresh Host.phone() value is
		// registered, always with password 123456.
		JSONObject r = Host.register(phone.length > 0 ? phone[0] : Host.phone(), "123456");
		String[] u = {r.getString("userinfoid"), r.getString("websUrlCode"), name};
		Host.api("user/appupdatetouxiang", "userinfoid", u[0], "websUrlCode", u[1], "uname", name);
		return u;
	}

	/** The logged-in user of the app: {userinfoid, websUrlCode, uname}. */
	private static String[] me(Activity a) {
		// The id and token come from PreferencesGobang; the nickname is read from Server.user for
		// that id.
		return new String[] {PreferencesGobang.getUserInfoId(a), PreferencesGobang.getUserToken(a),
				standin.Server.user(PreferencesGobang.getUserInfoId(a), "uname")};
	}

	/** a asks b through the server's endpoints and b agrees. */
	private static void befriend(String[] a, String[] b) throws Exception {
		// The new request is taken as entry 0 of b's pending list, so callers rely on b having no
		// older pending request.
		Host.api("wqhaoyou/addhaoyou", "userinfoid", a[0], "websUrlCode", a[1], "touserinfoid", b[0]);
		JSONArray requests = Host.api("wqhaoyou/haoyoulist", "userinfoid", b[0], "websUrlCode", b[1]).getJSONArray("shenqinglist");
		Host.api("wqhaoyou/tongyihaoyou", "userinfoid", b[0], "websUrlCode", b[1], "guanxiid", requests.getJSONObject(0).getString("guanxiid"));
	}

	private static JSONArray friends(String[] u) throws Exception {
		// A pageSize of 1000 keeps a user's whole friend list on a single page for these tests.
		return Host.api("wqhaoyou/haoyoulist", "userinfoid", u[0], "websUrlCode", u[1], "pageSize", "1000").getJSONArray("list");
	}

	/** Opens a user's page as the app does (extra id) and waits until it shows them. */
	private static Activity page(String id) throws Exception {
		final Activity page = Host.open(new Intent(RuntimeEnvironment.getApplication(), MyIndexActivity.class).putExtra("id", id));
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(page, R.id.myindex_tvName).length() > 0;
			}
		}));
		return page;
	}

	/** Taps the friends button of a person centre or page; returns the friend list once it shows count friends. */
	private static ListView friendList(Activity from, int button, final int count) throws Exception {
		// The list lives on the activity that the button opens, and the helper polls until it
		// holds exactly count rows.
		from.findViewById(button).performClick();
		final ListView list = (ListView) Host.follow().findViewById(R.id.friendsList_pinnedHeaderListView1);
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getCount() == count;
			}
		}));
		return list;
	}

	/** Opens the circle tab's friends page on the main screen and returns the view with this id there. */
	private static ListView circleFriends(Activity main, int id) throws Exception {
		// circle_layoutPraise switches the circle tab to its friends page, and Host.run(300) lets
		// that page attach before the id is looked up in the main screen's whole view tree.
		circle(main).findViewById(R.id.circle_layoutPraise).performClick();
		Host.run(300);
		return (ListView) main.findViewById(id);
	}

	/** Opens the main screen's circle tab; returns its view. */
	private static View circle(Activity main) throws Exception {
		main.findViewById(R.id.gb_main_rb_cicle).performClick();
		Host.run(300);
		// The circle tab's fragment is found by type among those the support fragment manager
		// holds; if none is present, an AssertionError ends the test.
		for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof CircleFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no circle tab");
	}

	private static View row(ListView list, String name) {
		// Only laid-out child views are searched, so the row must be on screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i), R.id.cicle_tvname_head_item).equals(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static void search(Activity add, String name) {
		((EditText) add.findViewById(R.id.add_clearEditText1)).setText(name);
		// Once text is typed the button is expected to read 搜索, and clicking it then runs the
		// search.
		assertEquals("搜索", text(add, R.id.add_cancel_seach));
		add.findViewById(R.id.add_cancel_seach).performClick();
	}

	private static void waitToast(final String text) throws Exception {
		// The expected text is the failure message, so a timeout names the toast that never
		// appeared.
		assertTrue(text, Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(Host.toast());
			}
		}));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
