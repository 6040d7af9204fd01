/*
 * Robolectric tests of the branch grid and its search, star players' club pages, joining and
 * leaving, member and player lists, and followed players. Expected values come from the server's
 * content file through content(), so assertions follow that data instead of fixed lists. The
 * static helpers (corners, players, club, page, follows, names) navigate from the main activity
 * and are shared: club is also used by ChatTest. Several helpers such as api, fragment, popup and
 * toast come from PostsTest.
 */
package com.mitebex.gameplatform.activity;

import static com.mitebex.gameplatform.activity.PostsTest.api;
import static com.mitebex.gameplatform.activity.PostsTest.drag;
import static com.mitebex.gameplatform.activity.PostsTest.fragment;
import static com.mitebex.gameplatform.activity.PostsTest.me;
import static com.mitebex.gameplatform.activity.PostsTest.popup;
import static com.mitebex.gameplatform.activity.PostsTest.rowView;
import static com.mitebex.gameplatform.activity.PostsTest.text;
import static com.mitebex.gameplatform.activity.PostsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.mitebex.gameplatform.Host;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.AlcPostEntity;
import com.mitebex.gameplatform.entity.HomePostEntity;
import com.mitebex.gameplatform.entity.PostStarPlayersEntity;
import com.mitebex.gameplatform.entity.StarPlayersEntity;
import com.mitebex.gameplatform.entity.StarPostFriendsEntity;
import com.mitebex.gameplatform.fragment.AllCornersFragment;
import com.mitebex.gameplatform.fragment.HomePageFragment;
import com.mitebex.gameplatform.fragment.PracticeFragment;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.GbUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import standin.Server;

/** Branches, clubs and star players. */
@RunWith(RobolectricTestRunner.class)
public class ClubsTest {

	@Test
	public void allCornersListsTheBranchesAndOpensOne() throws Exception {
		Activity main = Host.login();
		final GridView grid = corners(main);
		JSONArray b = content("branches");
		// The first branch is shown in the grid's header text and the rest fill the grid, so grid
		// position i - 1 holds branch i and the count is one less than the content.
		assertTrue(Host.waitFor(() -> grid.getCount() == b.length() - 1));
		assertEquals(b.getJSONObject(0).getString("name"), text(fragment(main, AllCornersFragment.class).getView(), R.id.alc_item_tv_head));
		for (int i = 1; i < b.length(); i++) {
			assertEquals(b.getJSONObject(i).getString("name"), ((AlcPostEntity) grid.getItemAtPosition(i - 1)).getName());
		}
		// Grid position 0 is branch 1 in content order, whose id arrives as the page's "fenduoid".
		grid.performItemClick(null, 0, 0);
		Activity page = page(b.getJSONObject(1).getString("name"));
		assertEquals(b.getJSONObject(1).getString("id"), page.getIntent().getStringExtra("fenduoid"));
		assertEquals("活跃度：", text(page, R.id.star_head_qstz_title));
		assertEquals(b.getJSONObject(1).getString("huoyuedu"), text(page, R.id.star_head_qstz));
	}

	@Test
	public void searchBranchesByPartOfTheName() throws Exception {
		Activity main = Host.login();
		corners(main);
		fragment(main, AllCornersFragment.class).getView().findViewById(R.id.alc_seach_ly).performClick();
		Activity s = Host.follow();
		EditText input = (EditText) s.findViewById(R.id.alc_clearEditText1);
		// Whitespace alone leaves the button reading 取消; any real text turns it into 搜索.
		input.setText("  ");
		assertEquals("取消", text(s, R.id.alc_cancel_seach));
		input.setText("华");
		assertEquals("搜索", text(s, R.id.alc_cancel_seach));
		s.findViewById(R.id.alc_cancel_seach).performClick();
		final ListView list = (ListView) s.findViewById(R.id.alc_seach_listview);
		List<String> names = new ArrayList<String>();
		JSONArray b = content("branches");
		// Expected results are the content branches whose name contains 华, in content order.
		for (int i = 0; i < b.length(); i++) {
			if (b.getJSONObject(i).getString("name").contains("华")) {
				names.add(b.getJSONObject(i).getString("name"));
			}
		}
		assertTrue(Host.waitFor(() -> list.getCount() == names.size()));
		for (int i = 0; i < names.size(); i++) {
			assertEquals(names.get(i), ((AlcPostEntity) list.getItemAtPosition(i)).getName());
		}
		// Opens the second match and checks its page header.
		list.performItemClick(null, 1, 1);
		page(names.get(1));
	}

	@Test
	public void clubPageShowsHeaderNoticesAndPostsFilteredByTheTitle() throws Exception {
		JSONObject star = star("13800000001"), other = PostsTest.user();
		// The nanoTime suffix makes the topics unique, so posts from earlier runs cannot satisfy
		// the checks.
		String mine = "棋手帖" + System.nanoTime(), theirs = "棋友帖" + System.nanoTime();
		// tietype "4" with the star's qishouid posts into that star's club, once by another user
		// and once by the star.
		api(other, "wqtie/addtie", "tietype", "4", "qishouid", star.getString("userinfoid"), "fenduoid", "", "topic", theirs, "content", "正文", "pics", "");
		api(star, "wqtie/addtie", "tietype", "4", "qishouid", star.getString("userinfoid"), "fenduoid", "", "topic", mine, "content", "正文", "pics", "");
		final Activity page = club(Host.login(), "林远山");
		final ListView list = (ListView) page.findViewById(R.id.starpost_listview);
		assertTrue(Host.waitFor(() -> topics(list).containsAll(Arrays.asList(mine, theirs))));
		assertEquals("公告：棋友会每周六晚八点讲棋", text(page, R.id.start_post_gg_tv1));
		assertEquals("公告：新会员请先阅读会规", text(page, R.id.start_post_gg_tv2));
		assertEquals(View.GONE, page.findViewById(R.id.start_post_gg_layout3).getVisibility());
		assertEquals("段位：9D", text(page, R.id.star_head_tz_dw));
		// The header count equals the topic rows, which start after the list's row 0.
		assertEquals(String.valueOf(topics(list).size()), text(page, R.id.star_head_tz));
		// retext2 opens a popup; its text1 choice keeps only the star's own posts, so every row
		// from 1 on must be by the star.
		page.findViewById(R.id.retext2).performClick();
		popup(R.id.text1);
		assertTrue(Host.waitFor(() -> !topics(list).contains(theirs)));
		assertTrue(topics(list).contains(mine));
		for (int i = 1; i < list.getCount(); i++) {
			assertEquals(star.getString("userinfoid"), ((HomePostEntity) list.getItemAtPosition(i)).getUserinfoid());
		}
		assertEquals("棋手", text(page, R.id.titletext2));
	}

	@Test
	public void joinAndLeaveAClubJoinABranchWithTheGatesInForce() throws Exception {
		Activity main = Host.login();
		final Activity page = club(main, "周明哲");
		// Posting without membership is refused with a toast; star_head_tz_jr then toggles between
		// joined and not joined.
		page.findViewById(R.id.bottomlayoutFb).performClick();
		assertEquals("加入棋友会，成为VIP会员可发表话题", ShadowToast.getTextOfLatestToast());
		assertEquals("加入棋友会", text(page, R.id.star_head_title));
		page.findViewById(R.id.star_head_tz_jr).performClick();
		assertTrue(Host.waitFor(() -> text(page, R.id.star_head_title).equals("已加入")));
		page.findViewById(R.id.star_head_tz_jr).performClick();
		assertTrue(Host.waitFor(() -> text(page, R.id.star_head_title).equals("加入棋友会")));

		final GridView grid = corners(main);
		assertTrue(Host.waitFor(() -> grid.getCount() > 0));
		grid.performItemClick(null, 0, 0);
		String name = ((AlcPostEntity) grid.getItemAtPosition(0)).getName();
		final Activity branch = page(name);
		// A branch reads 加入 until joined, and joining asks for confirmation in a dialog.
		assertEquals("加入", text(branch, R.id.star_head_title));
		branch.findViewById(R.id.star_head_tz_jr).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("加入分舵后一年内不能更改，确定要加入吗？", ((TextView) d.findViewById(R.id.dialog_exit_tv2)).getText().toString());
		d.findViewById(R.id.dialog_exit_layoutOk).performClick();
		assertTrue(Host.waitFor(() -> text(branch, R.id.star_head_title).equals("已加入")));
		// The branch group chat is refused with a toast for non-VIP members.
		branch.findViewById(R.id.start_left).performClick();
		assertEquals("该功能为付费会员功能，成为vip会员可跟舵主进行群聊", Host.toast());
		// The personal centre's branch label starts with the joined branch's name followed by "(".
		assertTrue(text(CentreTest.centre(main), R.id.personCenter_rudder).startsWith(name + "("));
	}

	@Test
	public void clubMembersListedAndSearchedByName() throws Exception {
		Activity main = Host.login();
		final Activity page = club(main, "林远山");
		page.findViewById(R.id.star_head_tz_jr).performClick();
		assertTrue(Host.waitFor(() -> text(page, R.id.star_head_title).equals("已加入")));
		page.findViewById(R.id.star_head_qybz).performClick();
		Activity members = Host.follow();
		final ListView list = (ListView) members.findViewById(R.id.postfriends_listview);
		// The list must hold a content member and the logged-in user, whose name is read from the
		// server's user data.
		assertTrue(Host.waitFor(() -> names(list, 0).contains("老棋友") && names(list, 0).contains(Server.user(me(main).getString("userinfoid"), "uname"))));
		members.findViewById(R.id.postfriends_seach).performClick();
		Activity search = Host.follow();
		final ListView found = (ListView) search.findViewById(R.id.add_seach_listview);
		((EditText) search.findViewById(R.id.add_clearEditText1)).setText("老棋");
		search.findViewById(R.id.add_cancel_seach).performClick();
		assertTrue(Host.waitFor(() -> names(found, 0).equals(Arrays.asList("老棋友"))));
		((EditText) search.findViewById(R.id.add_clearEditText1)).setText("无此棋友");
		search.findViewById(R.id.add_cancel_seach).performClick();
		// A name matching no member ends in the 没有此用户 toast.
		assertTrue(toast("没有此用户"));
	}

	@Test
	public void playerIntroductionAlbumAndVideo() throws Exception {
		// The content entry carries the star's profile text, picture list and video path.
		JSONObject star = user("13800000001");
		Activity page = club(Host.login(), "林远山");
		page.findViewById(R.id.star_player_profile).performClick();
		assertEquals(star.getString("content"), text(Host.follow(), R.id.profile_content));
		page.findViewById(R.id.star_player_style).performClick();
		Activity styles = Host.follow();
		final ListView album = (ListView) styles.findViewById(R.id.styles_listview);
		final String[] pics = star.getString("picurls").split(",");
		// The album has one row more than the pictures, so picture k sits at position k + 1 and
		// pics[1] at 2.
		assertTrue(Host.waitFor(() -> album.getCount() == pics.length + 1));
		assertEquals(pics[1], album.getItemAtPosition(2));
		album.performItemClick(null, 2, 2);
		Intent shown = Host.started();
		assertEquals(DisplayImgActivity.class.getName(), shown.getComponent().getClassName());
		// The viewer gets full URLs: DOMAIN_NAME followed by the stored path.
		assertEquals(UrlDef.DOMAIN_NAME + pics[1], shown.getStringArrayListExtra("list").get(1));
		ViewGroup frames = (ViewGroup) styles.findViewById(R.id.stars_layout);
		((ViewGroup) frames.getChildAt(1)).getChildAt(0).performClick();
		VideoView video = (VideoView) Host.follow().findViewById(R.id.videoLive_VideoView);
		assertEquals(UrlDef.DOMAIN_NAME + star.getString("videourl2"), shadowOf(video).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}

	@Test
	public void starPlayersByCategoryAndByName() throws Exception {
		Activity players = players(Host.login());
		final ListView list = (ListView) players.findViewById(R.id.starplayers_listview);
		int[] filters = {R.id.starplayers_layoutComment, R.id.star_eighty};
		// Each filter pairs with a content check: sex "2" for the first and a birth year starting
		// with "198" for the second. Only content users with urid "2" are star players, compared
		// from list row 1 on.
		String[][] expected = {{"sex", "2"}, {"birthyear", "198"}};
		JSONArray users = content("users");
		for (int f = 0; f < filters.length; f++) {
			final List<String> names = new ArrayList<String>();
			for (int i = 0; i < users.length(); i++) {
				JSONObject u = users.getJSONObject(i);
				if (u.optString("urid").equals("2") && u.getString(expected[f][0]).startsWith(expected[f][1])) {
					names.add(u.getString("uname"));
				}
			}
			players.findViewById(filters[f]).performClick();
			assertTrue(Host.waitFor(() -> names(list, 1).equals(names)));
		}
		// A star's row starts its club page with its id as "qishouid" and tietype "4".
		list.performItemClick(null, 1, 1);
		Intent club = Host.started();
		assertEquals(((StarPlayersEntity) list.getItemAtPosition(1)).getUserinfoid(), club.getStringExtra("qishouid"));
		assertEquals("4", club.getStringExtra("tietype"));

		players.findViewById(R.id.starplayers_seach).performClick();
		Activity search = Host.follow();
		final ListView found = (ListView) search.findViewById(R.id.add_seach_listview);
		((EditText) search.findViewById(R.id.add_clearEditText1)).setText("远山");
		search.findViewById(R.id.add_cancel_seach).performClick();
		assertTrue(Host.waitFor(() -> names(found, 0).equals(Arrays.asList("林远山"))));
		((EditText) search.findViewById(R.id.add_clearEditText1)).setText("无此棋手");
		search.findViewById(R.id.add_cancel_seach).performClick();
		assertTrue(toast("没有此用户"));
	}

	@Test
	public void followedPlayersListedUnfollowedOrShownWithProgress() throws Exception {
		Activity main = Host.login();
		final Activity page = club(main, "陈守拙");
		page.findViewById(R.id.star_head_tz_jr).performClick();
		assertTrue(Host.waitFor(() -> text(page, R.id.star_head_title).equals("已加入")));
		// The home tab's right button opens the personal centre, whose personCenter_ly_qy item
		// lists the joined clubs.
		fragment(main, HomePageFragment.class).getView().findViewById(R.id.reright).performClick();
		Host.follow().findViewById(R.id.personCenter_ly_qy).performClick();
		final ListView clubs = (ListView) Host.follow().findViewById(R.id.poststarplayers_listview);
		assertTrue(Host.waitFor(() -> clubs.getCount() == 1));
		assertEquals("陈守拙", ((PostStarPlayersEntity) clubs.getItemAtPosition(0)).getUname());

		final Activity follows = follows(main);
		final ListView list = (ListView) follows.findViewById(R.id.politeattention_listview);
		assertTrue(Host.waitFor(() -> list.getCount() == 1));
		View row = rowView(list, 0);
		assertEquals("取消关注", text(row, R.id.item_politeattention_tvValue));
		// Unfollowing removes the row, toasts, and shows the empty-list hint.
		row.findViewById(R.id.item_politeattention_tvValue).performClick();
		assertTrue(Host.waitFor(() -> list.getCount() == 0));
		assertEquals("已退出棋友会", Host.toast());
		assertEquals(View.VISIBLE, follows.findViewById(R.id.politeattention_tvAttention).getVisibility());

		// the old member's 45-day follow comes after a new one; unfollowing that moves it into the row it had
		Activity oldMain = Host.login("13800000021", "123456");
		api(me(oldMain), "wqqiyouhui/addqiyouhui", "touserinfoid", star("13800000002").getString("userinfoid"));
		final ListView old = (ListView) follows(oldMain).findViewById(R.id.politeattention_listview);
		assertTrue(Host.waitFor(() -> old.getCount() == 2));
		rowView(old, 0).findViewById(R.id.item_politeattention_tvValue).performClick();
		assertTrue(Host.waitFor(() -> old.getCount() == 1));
		// The remaining row shows a progress label in place of the unfollow button.
		View progress = rowView(old, 0).findViewById(R.id.item_politeattention_tvValue);
		assertEquals("45/90", ((TextView) progress).getText().toString());
		progress.performClick();
		Host.run(500);
		assertEquals("the progress label unfollows nobody", 1, old.getCount());
	}

	@Test
	public void aPullUpOnFollowedPlayersAddsNoRowTwice() throws Exception {
		Activity main = Host.login("13800000021", "123456");
		// Adds a second follow, so the list starts with two rows.
		api(me(main), "wqqiyouhui/addqiyouhui", "touserinfoid", star("13800000002").getString("userinfoid"));
		fragment(main, HomePageFragment.class).getView().findViewById(R.id.reright).performClick();
		Host.follow().findViewById(R.id.personCenter_ly_qy).performClick();
		final ListView clubs = (ListView) Host.follow().findViewById(R.id.poststarplayers_listview);
		assertTrue(Host.waitFor(() -> clubs.getCount() == 2));
		// A pull-up after both rows are loaded must not append either of them again, even after 3
		// s of loading.
		drag(clubs, 400, 50);
		Host.run(3000);
		assertEquals(2, clubs.getCount());
	}

	/** Opens the all-corners tab; returns its grid. */
	static GridView corners(Activity main) throws Exception {
		main.findViewById(R.id.gb_main_rb_allcorners).performClick();
		Host.run(100);
		return (GridView) fragment(main, AllCornersFragment.class).getView().findViewById(R.id.alc_gv);
	}

	/** Opens the star players from the home tab's top-left button. */
	static Activity players(Activity main) throws Exception {
		fragment(main, HomePageFragment.class).getView().findViewById(R.id.releft).performClick();
		return Host.follow();
	}

	/** Opens the club of the (male) star player with this name from the star players' list. */
	static Activity club(Activity main, final String name) throws Exception {
		final ListView list = (ListView) players(main).findViewById(R.id.starplayers_listview);
		assertTrue(Host.waitFor(() -> names(list, 1).contains(name)));
		// Names are read from row 1 on, so a name's index plus 1 is its list position.
		int i = names(list, 1).indexOf(name) + 1;
		list.performItemClick(null, i, i);
		return page(name);
	}

	/** Opens the club or branch page the app started and waits for its header. */
	static Activity page(final String name) throws Exception {
		final Activity page = Host.follow();
		// The page loads its header asynchronously; the header name matching shows the right page
		// has loaded.
		assertTrue(Host.waitFor(() -> text(page, R.id.star_head_tz_name).equals(name)));
		return page;
	}

	/** Opens "my follows" from the practice tab. */
	static Activity follows(Activity main) throws Exception {
		main.findViewById(R.id.gb_main_rb_practice).performClick();
		Host.run(100);
		fragment(main, PracticeFragment.class).getView().findViewById(R.id.practice_layoutFollow).performClick();
		return Host.follow();
	}

	/** The names in a list of star players or members, from row first on. */
	static List<String> names(ListView list, int first) {
		List<String> names = new ArrayList<String>();
		for (int i = first; i < list.getCount(); i++) {
			Object o = list.getItemAtPosition(i);
			// Rows must be StarPlayersEntity or StarPostFriendsEntity; any other type fails the
			// cast.
			names.add(o instanceof StarPlayersEntity ? ((StarPlayersEntity) o).getUname() : ((StarPostFriendsEntity) o).getUname());
		}
		return names;
	}

	static List<String> topics(ListView list) {
		List<String> topics = new ArrayList<String>();
		// Row 0 is skipped: the topics start at row 1.
		for (int i = 1; i < list.getCount(); i++) {
			topics.add(((HomePostEntity) list.getItemAtPosition(i)).getTopic());
		}
		return topics;
	}

	static JSONArray content(String section) throws Exception {
		// The file is read relative to the working directory and parsed again on every call.
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/content.json")), "UTF-8")).getJSONArray(section);
	}

	/** The content file's user with this phone. */
	static JSONObject user(String phone) throws Exception {
		JSONArray users = content("users");
		// No bound on the loop: a phone not in the file ends in a JSONException once the index
		// passes the end.
		for (int i = 0; ; i++) {
			if (users.getJSONObject(i).getString("uaccounts").equals(phone)) {
				return users.getJSONObject(i);
			}
		}
	}

	/** Logs a content user in through the server's own login; returns userinfoid and websUrlCode. */
	static JSONObject star(String phone) throws Exception {
		// The password is hashed with GbUtils.SHA before login; the response carries the
		// userinfoid and websUrlCode the api helpers need.
		return Host.api("login/appweblogin", "uaccounts", phone, "upass", GbUtils.SHA("123456"), "opentype", "0");
	}
}
