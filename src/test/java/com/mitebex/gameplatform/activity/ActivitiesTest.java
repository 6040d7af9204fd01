/*
 * Each test logs in a freshly registered user through Host and then either walks from the home tab
 * to HomeNoticeActivity or opens HomeNoticeDetailsActivity directly by huodongid. Replies come
 * back through the main looper, so checks on loaded data poll with Host.waitFor before asserting
 * texts, toasts, list items and started intents. The helpers chain: list reaches the lists screen,
 * topics waits for a tab to fill, first opens the first row, and details waits for a page's
 * header. Reopening a page loads it again, which shows what the server kept.
 */
package com.mitebex.gameplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitebex.gameplatform.Host;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.PostCommentEntity;
import com.mitebex.gameplatform.fragment.HomePageFragment;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Activities from the personal centre: the three lists, an activity's page, taking part, comments, likes, sharing. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	/**
	 * Tab 0 lists three activities, while the comment and praise rows switch to tabs 1 and 2,
	 * which each hold one.
	 */
	@Test
	public void tabsListActivitiesByTheirTimes() throws Exception {
		HomeNoticeActivity a = list(Host.login());
		assertEquals("全民围棋月赛 新春围棋擂台赛 周末快棋赛", topics(a, 0));
		a.findViewById(R.id.homenotice_layoutComment).performClick();
		assertEquals("全民围棋月赛", topics(a, 1));
		a.findViewById(R.id.homenotice_layoutPraise).performClick();
		assertEquals("周末快棋赛", topics(a, 2));
		// The only row of tab 2 carries huodongid "3", the same id comingAndEndedActivities opens
		// as an ended activity.
		tab(a, 2).performItemClick(null, 0, 0);
		assertEquals("3", Host.started().getStringExtra("huodongid"));
	}

	@Test
	public void activityPageShowsItsStatusAndTakingPart() throws Exception {
		Activity d = first(Host.login());
		assertEquals("进行中", text(d, R.id.noticedetail_tv_dj));
		assertEquals("0/100", text(d, R.id.noticedetail_tv_crrs));
		assertEquals("参与", text(d, R.id.noticedetail_tv_cr));
		d.findViewById(R.id.noticedetail_rl_cr).performClick();
		// The success toast appears only after the server replies, so it is polled rather than
		// read at once.
		assertTrue(Host.waitFor(() -> "参与成功".equals(Host.toast())));
		assertEquals("已参与", text(d, R.id.noticedetail_tv_cr));
		// A newly built page shows "已参与" and 1/100, so the participation was stored and not just
		// drawn on the old page.
		d = open("1");
		assertEquals("已参与", text(d, R.id.noticedetail_tv_cr));
		assertEquals("1/100", text(d, R.id.noticedetail_tv_crrs));
	}

	@Test
	public void comingAndEndedActivities() throws Exception {
		Host.login();
		assertEquals("请期待", text(open("2"), R.id.noticedetail_tv_dj));
		Activity ended = open("3");
		assertEquals("已结束", text(ended, R.id.noticedetail_tv_dj));
		ended.findViewById(R.id.noticedetail_rl_cr).performClick();
		// Waiting cannot prove that nothing happens, so the looper runs for 1.5 s and the label
		// and the 0/32 count are then checked unchanged.
		Host.run(1500);
		assertEquals("参与", text(ended, R.id.noticedetail_tv_cr));
		assertEquals("0/32", text(ended, R.id.noticedetail_tv_crrs));
	}

	@Test
	public void commentAndReplyAppearInTheList() throws Exception {
		Activity main = Host.login();
		Activity d = first(main);
		d.findViewById(R.id.postdetail_fb).performClick();
		// An empty input is rejected at once, so this toast is read without waiting.
		assertEquals("请输入完整", Host.toast());
		d.findViewById(R.id.postdetail_reply).performClick();
		((EditText) d.findViewById(R.id.postdetail_editText1)).setText("我报名了");
		d.findViewById(R.id.postdetail_fb).performClick();
		ListView list = (ListView) d.findViewById(R.id.postdetail_listview);
		// The new comment takes list position 1, and the count becomes 2.
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 2));
		assertEquals("评论成功", Host.toast());
		assertEquals("我报名了", comment(list, 1).getContent());
		assertTrue(Host.waitFor(() -> "1".equals(text(d, R.id.noticedetail_pl_text))));

		// Tapping one's own comment turns the input into a reply, with the hint "回复" plus one's
		// own name. The reply is type "2", is addressed to one's own id, and also lands at
		// position 1, raising the count to 3.
		list.performItemClick(null, 1, 1);
		EditText input = (EditText) d.findViewById(R.id.postdetail_editText1);
		assertEquals("回复" + PreferencesGobang.getUserUName(main), input.getHint().toString());
		input.setText("几点开始？");
		d.findViewById(R.id.postdetail_fb).performClick();
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 3));
		assertEquals("2", comment(list, 1).getType());
		assertEquals(PreferencesGobang.getUserInfoId(main), comment(list, 1).getTouserinfoid());
	}

	@Test
	public void likeToggles() throws Exception {
		Activity d = first(Host.login());
		d.findViewById(R.id.postdetail_zambia).performClick();
		assertTrue(Host.waitFor(() -> "已赞".equals(text(d, R.id.post_tv_zan))));
		// A page opened afresh also shows "已赞", so the like was stored before the second click
		// removes it.
		assertEquals("已赞", text(open("1"), R.id.post_tv_zan));
		d.findViewById(R.id.postdetail_zambia).performClick();
		assertTrue(Host.waitFor(() -> "赞".equals(text(d, R.id.post_tv_zan))));
	}

	@Test
	public void shareHandsTheLinkToTheHostsSharing() throws Exception {
		Activity main = Host.login();
		// Registers an app that answers ACTION_SEND with text/plain, so the share flow has a
		// target to offer in its chooser.
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.example.share";
		app.activityInfo.name = "com.example.share.SendActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
		Activity d = first(main);
		d.findViewById(R.id.postdetail_share).performClick();
		// The first item of the share dialog leads to the chooser intent, which wraps the actual
		// send intent in EXTRA_INTENT.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent chooser = Host.started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the topic, then "，欢迎参加", a newline and UrlDef.DOMAIN_SHARENAME.
		assertEquals("全民围棋月赛，欢迎参加\n" + UrlDef.DOMAIN_SHARENAME, send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("全民围棋月赛", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(Host.waitFor(() -> "分享成功".equals(Host.toast())));
	}

	/** Person icon on the home tab, then the centre's activities row. */
	private static HomeNoticeActivity list(Activity main) throws Exception {
		// Only the HomePageFragment's view holds the reright person icon, which starts the
		// personal centre.
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof HomePageFragment) {
				f.getView().findViewById(R.id.reright).performClick();
			}
		}
		// Host.next opens each started screen in turn; it returns null when nothing was started,
		// and the chained call then fails.
		Host.next().findViewById(R.id.personCenter_layoutActivity).performClick();
		return (HomeNoticeActivity) Host.next();
	}

	/** From the home tab to the page of the first activity listed. */
	private static Activity first(Activity main) throws Exception {
		HomeNoticeActivity a = list(main);
		// Called for its waiting only, so rows exist before the first one is clicked.
		topics(a, 0);
		tab(a, 0).performItemClick(null, 0, 0);
		return details(Host.next());
	}

	private static ListView tab(HomeNoticeActivity a, int i) {
		// Reads the fragments list of HomeNoticeActivity directly, which the shared package
		// allows.
		return (ListView) a.fragments.get(i).getView().findViewById(R.id.homenotice_listview);
	}

	/** The topics tab i lists, once it has loaded. */
	private static String topics(HomeNoticeActivity a, int i) throws Exception {
		// A tab's fragment may have no view yet, so the null check must come before tab, which
		// dereferences that view.
		assertTrue(Host.waitFor(() -> a.fragments.get(i).getView() != null && tab(a, i).getAdapter().getCount() > 0));
		ListView list = tab(a, i);
		String s = "";
		for (int r = 0; r < list.getAdapter().getCount(); r++) {
			// Each row is built afresh through getView(r, null, list), so rows off screen count
			// too. Titles are joined by single spaces, as in "全民围棋月赛 新春围棋擂台赛 周末快棋赛".
			s += (r > 0 ? " " : "") + ((TextView) list.getAdapter().getView(r, null, list).findViewById(R.id.homenotice_title)).getText();
		}
		return s;
	}

	/** Opens an activity's page as the lists and banners do. */
	private static Activity open(String id) throws Exception {
		// Passes the id as the huodongid string extra, the key the lists' item clicks also carry.
		return details(Host.open(new Intent(RuntimeEnvironment.getApplication(), HomeNoticeDetailsActivity.class).putExtra("huodongid", id)));
	}

	/** The activity's page once its header has loaded. */
	private static Activity details(Activity d) throws Exception {
		// The status label stays empty until the header has loaded, so a non-empty label marks the
		// page as ready.
		assertTrue(Host.waitFor(() -> text(d, R.id.noticedetail_tv_dj).length() > 0));
		return d;
	}

	private static PostCommentEntity comment(ListView list, int position) {
		// The cast relies on the comment list's adapter holding PostCommentEntity items.
		return (PostCommentEntity) list.getAdapter().getItem(position);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
