/*
 * Robolectric tests of the main screen after login: the fragment each tab shows, the home banner
 * gallery with its notice and event tickers, a league ranking compared against the server's list,
 * the invitation-code dialog, the heartbeat service with its alarm, and the circle red dot driven
 * by a broadcast. Tests log in with Host.login, tap views, and compare the screen with answers
 * fetched through Host.api or read through Server.user. Fragments are found by scanning the
 * support fragment manager for their container id. Started activities and services are read back
 * from Robolectric's shadows, so the checks look at what the app asked for. league is
 * package-visible and FriendsTest uses it too.
 */
package com.mitebex.gameplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mitebex.gameplatform.Host;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.HomeAdvertisementEntity;
import com.mitebex.gameplatform.entity.HomeLeagueEntity;
import com.mitebex.gameplatform.fragment.AllCornersFragment;
import com.mitebex.gameplatform.fragment.CircleFragment;
import com.mitebex.gameplatform.fragment.HomePageFragment;
import com.mitebex.gameplatform.fragment.PracticeFragment;
import com.mitebex.gameplatform.service.HeartbeatsService;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import standin.Server;

/** The main screen, home banners, leagues, the invitation code, the heartbeat, red dots. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void mainScreenShowsHomeAndEachTabItsFragment() throws Exception {
		MainActivity main = (MainActivity) Host.login();
		assertTrue(shown(main) instanceof HomePageFragment);
		// tabs and fragments are parallel arrays, and the last tab returns to home.
		int[] tabs = {R.id.gb_main_rb_allcorners, R.id.gb_main_rb_practice, R.id.gb_main_rb_cicle, R.id.gb_main_rb_homepage};
		Class<?>[] fragments = {AllCornersFragment.class, PracticeFragment.class, CircleFragment.class, HomePageFragment.class};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			Host.run(300);
			assertEquals(fragments[i], shown(main).getClass());
		}
		main.findViewById(R.id.gb_main_im_vs).performClick();
		assertEquals(VSActivity.class.getName(), Host.started().getComponent().getClassName());
	}

	@Test
	public void bannerFromTheContentFileOpensItsPost() throws Exception {
		final Activity main = Host.login();
		final AdapterView<?> gallery = (AdapterView<?>) main.findViewById(R.id.banner_gallery);
		// The gallery loads asynchronously, so the test waits until it has an adapter and at least
		// one child.
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return gallery.getAdapter() != null && gallery.getChildCount() > 0;
			}
		}));
		JSONArray banners = Host.api("news/bannerlist").getJSONArray("list");
		HomeAdvertisementEntity first = (HomeAdvertisementEntity) gallery.getAdapter().getItem(0);
		// The first banner must match the server's first entry, and there must be one focus dot
		// per banner.
		assertEquals(banners.getJSONObject(0).getString("picurl"), first.getPicurl());
		assertEquals(banners.length(), ((LinearLayout) main.findViewById(R.id.ll_focus_dot)).getChildCount());
		// The first banner is expected to carry linktype 1; tapping it below starts
		// PostDetailsActivity with its linkid as tieid.
		assertEquals("1", first.getLinktype());

		// The position passed is the adapter index of child 0.
		gallery.performItemClick(gallery.getChildAt(0), gallery.getFirstVisiblePosition(), 0);
		Intent post = Host.started();
		assertEquals(PostDetailsActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(first.getLinkid(), post.getStringExtra("tieid"));

		LinearLayout ticker = (LinearLayout) main.findViewById(R.id.ll_top_gg);
		// In each ticker row, the third child holds the label.
		assertEquals("公告:", ((TextView) ((LinearLayout) ticker.getChildAt(0)).getChildAt(2)).getText().toString());
		LinearLayout events = (LinearLayout) main.findViewById(R.id.ll_top_hd);
		assertEquals("活动:", ((TextView) ((LinearLayout) events.getChildAt(0)).getChildAt(2)).getText().toString());
		events.getChildAt(0).performClick();
		Intent event = Host.started();
		assertEquals(HomeNoticeDetailsActivity.class.getName(), event.getComponent().getClassName());
		// Clicking the event container starts the same event as clicking its first row; the same
		// holds for the notice ticker and its tieid.
		events.performClick();
		assertEquals(event.getStringExtra("huodongid"), Host.started().getStringExtra("huodongid"));
		ticker.getChildAt(0).performClick();
		String notice = Host.started().getStringExtra("tieid");
		ticker.performClick();
		assertEquals(notice, Host.started().getStringExtra("tieid"));
	}

	@Test
	public void leagueListsMembersInServerOrderAndOpensAMembersPage() throws Exception {
		// An extra registered user lets the ranking hold more than the logged-in member.
		Host.register(Host.phone(), "123456");
		Activity main = Host.login();
		String me = PreferencesGobang.getUserInfoId(main);
		main.findViewById(R.id.retext3).performClick();
		Host.run(300);
		main.findViewById(R.id.league_layoutComment).performClick();
		final ListView list = league(main, 1);
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 1;
			}
		}));
		// Uses the same query parameters as the list being checked, so the rows must match in
		// order.
		JSONArray rows = Host.api("wqhaoyou/huiyuanpaihang", "userinfoid", me, "pageSize", "20", "pageNo", "1", "ordername", "2",
				"ordertype", "1").getJSONArray("list");
		assertEquals(rows.length(), list.getAdapter().getCount());
		int other = -1;
		for (int i = 0; i < rows.length(); i++) {
			HomeLeagueEntity row = (HomeLeagueEntity) list.getAdapter().getItem(i);
			assertEquals(rows.getJSONObject(i).getString("userinfoid"), row.getUserinfoid());
			// Picks the first row that is not the logged-in user and has urid 1; tapping it must
			// open MyIndexActivity with that row's id.
			if (other < 0 && !row.getUserinfoid().equals(me) && row.getUrid().equals("1")) {
				other = i;
			}
		}
		list.performItemClick(null, other, other);
		Intent page = Host.started();
		assertEquals(MyIndexActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(rows.getJSONObject(other).getString("userinfoid"), page.getStringExtra("id"));
	}

	@Test
	public void newAccountEntersAnInvitationCode() throws Exception {
		String inviter = Host.register(Host.phone(), "123456").getString("userinfoid");
		Activity main = Host.login();
		Dialog dialog = invitation();
		dialog.findViewById(R.id.invitation_ok).performClick();
		// Submitting an empty code only raises a toast and keeps the dialog open.
		assertEquals("请输入邀请码", Host.toast());

		((EditText) dialog.findViewById(R.id.invitation_edit)).setText(Server.user(inviter, "yaoqingma"));
		// The inviter's own yaoqingma is read from the server and typed in.
		dialog.findViewById(R.id.invitation_ok).performClick();
		assertTrue(waitClosed(dialog));
		assertEquals("邀请码输入成功，邀请人：" + Server.user(inviter, "uname"), Host.toast());
		// The invited account's isyaoqing becomes 1 on the server.
		assertEquals("1", Server.user(PreferencesGobang.getUserInfoId(main), "isyaoqing"));
	}

	@Test
	public void invitationCodeRules() throws Exception {
		String phone = Host.phone();
		String me = Host.register(phone, "123456").getString("userinfoid");
		Host.login(phone, "123456");
		Dialog dialog = invitation();
		((EditText) dialog.findViewById(R.id.invitation_edit)).setText(Server.user(me, "yaoqingma"));
		dialog.findViewById(R.id.invitation_ok).performClick();
		// Waits 1500 ms, after which the dialog must still be showing, because one's own code is
		// refused.
		Host.run(1500);
		assertTrue("one's own code is no invitation", dialog.isShowing());

		dialog.findViewById(R.id.invitation_layoutEnter).performClick();
		assertTrue("skipping closes it", waitClosed(dialog));
		assertEquals("已跳过邀请码", Host.toast());
		// Logging in again must not show the dialog, since skipping was recorded.
		Host.login(phone, "123456");
		assertNull("and it is not asked again", invitation());
	}

	@Test
	public void heartbeatRunsWhileLoggedInAndStopsAtLogout() throws Exception {
		Activity main = Host.login();
		final String me = PreferencesGobang.getUserInfoId(main);
		Application app = RuntimeEnvironment.getApplication();
		Intent start = heartbeat();
		assertNotNull(start);
		// Builds the service from the intent the app started and delivers one start command.
		ServiceController<HeartbeatsService> service = Robolectric.buildService(HeartbeatsService.class, start).create().startCommand(0, 1);
		assertTrue("USERS_ISLOGIN asked", Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Server.user(me, "online") != null;
			}
		}));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Firing the next scheduled alarm must start the service again.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		Host.run(100);
		assertNotNull("the alarm starts it again", heartbeat());

		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.setting_tvExit).performClick();
		// Confirming exit in settings must stop the heartbeat service.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_layoutOk).performClick();
		Host.run(100);
		assertEquals(HeartbeatsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		// Destroying the service leaves no alarm scheduled.
		assertNull(alarms.peekNextScheduledAlarm());
		assertTrue("the main screen closes", main.isFinishing());
	}

	@Test
	public void circleRedDotFollowsTheNoticeBroadcast() throws Exception {
		Activity main = Host.login();
		View dot = main.findViewById(R.id.gb_main_ivCircleRead);
		assertEquals(View.INVISIBLE, dot.getVisibility());
		// The pushType extra decides the dot: circle_noread shows it and circle_over hides it.
		main.sendBroadcast(new Intent("broadCast_notice").putExtra("pushType", "circle_noread"));
		Host.run(100);
		assertEquals(View.VISIBLE, dot.getVisibility());
		main.sendBroadcast(new Intent("broadCast_notice").putExtra("pushType", "circle_over"));
		Host.run(100);
		assertEquals(View.INVISIBLE, dot.getVisibility());
	}

	/** The fragment the main screen shows. */
	private static Fragment shown(MainActivity main) {
		// Returns the first visible fragment in main_content, or null.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isVisible() && f.getId() == R.id.main_content) {
				return f;
			}
		}
		return null;
	}

	/** The list of the league page added index-th (pages are added when their tab is first chosen). */
	static ListView league(Activity main, int index) throws Exception {
		Host.run(300);
		int n = 0;
		for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
			// The counter counts only league-page fragments, in the manager's order, so index 0 is
			// the first page added.
			if (f.getId() == R.id.league_layoutContent && n++ == index) {
				return (ListView) f.getView().findViewById(R.id.home_listview);
			}
		}
		throw new AssertionError("no league page " + index);
	}

	/** The invitation dialog on screen, or null. */
	private static Dialog invitation() {
		// Only a dialog that is still showing and contains invitation_edit counts.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.invitation_edit) != null) {
				return d;
			}
		}
		return null;
	}

	/** The intent of the next start of the heartbeat service, or null. */
	private static Intent heartbeat() {
		// getNextStartedService removes each intent it returns, so non-heartbeat starts are
		// discarded, and a second call sees only starts made after the first.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			if (i.getComponent().getClassName().equals(HeartbeatsService.class.getName())) {
				return i;
			}
		}
		return null;
	}

	private static boolean waitClosed(final Dialog dialog) throws Exception {
		return Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !dialog.isShowing();
			}
		});
	}
}
