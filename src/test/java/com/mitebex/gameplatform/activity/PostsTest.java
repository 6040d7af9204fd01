/*
 * Exercises posting, reading, commenting, liking, collecting, sharing, reporting, deleting and
 * listing posts by driving the app's screens under Robolectric. Other users' content is seeded
 * through the server's endpoints with api(), which puts the user's userinfoid and websUrlCode
 * ahead of each request's own pairs. Titles carry System.nanoTime(), so a test finds its own post
 * among all others on the Server. Screen steps follow one pattern: a click, Host.follow() for the
 * started activity, Host.waitFor() on what the screen shows, and Host.result() to pass a finished
 * activity's result back. rowView() scrolls before reading a row, pull() and drag() send touches
 * for reloads, and reports() reads the Server's report list by reflection.
 */
package com.mitebex.gameplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitebex.gameplatform.Host;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.HomePostEntity;
import com.mitebex.gameplatform.entity.PostCommentEntity;
import com.mitebex.gameplatform.fragment.CicleDynamicsFragment;
import com.mitebex.gameplatform.fragment.CicleFriendFragment;
import com.mitebex.gameplatform.fragment.CicleNewsFragment;
import com.mitebex.gameplatform.fragment.CircleFragment;
import com.mitebex.gameplatform.fragment.HomePageFragment;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.Server;

/** Posts in the circle and the home feed. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {
	/**
	 * Gives each test a fresh directory, which serves as the external storage root when a post
	 * with pictures is published.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The host's picture store (MediaStore.Images): rows inserted through the ContentResolver. */
	public static class Gallery extends ContentProvider {
		/**
		 * Holds the inserted rows in insertion order; a row's id is its 1-based place in this
		 * list.
		 */
		private final List<ContentValues> rows = new ArrayList<ContentValues>();

		public boolean onCreate() {
			return true;
		}

		/**
		 * Projection, selection, arguments and sort order are all ignored, so every query gets
		 * every inserted row with just the path and MIME type columns.
		 */
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
			for (ContentValues v : rows) {
				c.addRow(new Object[] {v.get(MediaStore.Images.Media.DATA), v.get(MediaStore.Images.Media.MIME_TYPE)});
			}
			return c;
		}

		public Uri insert(Uri uri, ContentValues v) {
			rows.add(v);
			// The id is the list size after adding, so the first insert gets id 1 and the second
			// gets id 2.
			return ContentUris.withAppendedId(uri, rows.size());
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void publishPostWithTwoPictures() throws Exception {
		Activity main = Host.login();
		final ListView list = circle(main);
		fragment(main, CircleFragment.class).getView().findViewById(R.id.releft).performClick();
		Activity report = Host.follow();
		((EditText) report.findViewById(R.id.report_content)).setText("两张图的帖子");
		// With content but no title yet, submitting must only toast 请输入完整.
		report.findViewById(R.id.reright).performClick();
		assertEquals("请输入完整", ShadowToast.getTextOfLatestToast());
		// The nanoTime suffix keeps the title unique, so row() finds this post and no other.
		final String title = "发帖" + System.nanoTime();
		((EditText) report.findViewById(R.id.report_title)).setText(title);

		File sd = tmp.newFolder("storage", "emulated", "0");
		// External storage points at the temporary folder and reports itself mounted, so the
		// picker can read the two files written below.
		ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		// Gallery is registered under the MediaStore authority, so MediaStore queries and inserts
		// reach it.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		for (String name : new String[] {"a.png", "b.png"}) {
			// Both pictures go into one DCIM/Camera folder, which is why the folder grid must show
			// exactly one entry.
			File f = new File(sd, "DCIM/Camera/" + name);
			f.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(f);
			out.write(("picture " + name).getBytes());
			out.close();
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DATA, f.getPath());
			v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		}
		report.findViewById(R.id.report_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_selectphoto_btn_gallry).performClick();
		Activity folder = Host.follow();
		final GridView folders = (GridView) folder.findViewById(R.id.photoFolder_gridView1);
		Host.waitFor(() -> folders.getAdapter() != null && folders.getChildCount() == 1);
		folders.performItemClick(folders.getChildAt(0), 0, 0);
		Activity photos = Host.follow();
		GridView grid = (GridView) photos.findViewById(R.id.photo_gridView1);
		// After 100 ms for the grid to lay out, the second child of each of the first two cells is
		// clicked, picking both pictures.
		Host.run(100);
		((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
		((ViewGroup) grid.getChildAt(1)).getChildAt(1).performClick();
		photos.findViewById(R.id.reright).performClick();
		// Results travel back one screen at a time: from the photo grid to the folder screen, then
		// from the folder screen to the report screen.
		Host.result(folder, photos);
		Host.result(report, folder);
		// Three cells: the two picked pictures and one more.
		assertEquals(3, ((GridView) report.findViewById(R.id.report_myGridView1)).getAdapter().getCount());

		report.findViewById(R.id.reright).performClick();
		assertTrue(toast("发表成功"));
		assertTrue(report.isFinishing());
		Host.result(main, report);
		// Once the report screen's result reaches main, the circle list must show the new post
		// first.
		Host.waitFor(() -> row(list, title) == 0);
		assertEquals(title, text(rowView(list, 0), R.id.post_content_title));
		// The post's picture urls are comma-separated, with one server upload path for each picked
		// picture.
		String[] pics = ((HomePostEntity) list.getItemAtPosition(0)).getPicurls().split(",");
		assertEquals(2, pics.length);
		assertTrue(pics[0].startsWith("/upload/tie/") && pics[1].startsWith("/upload/tie/"));
		assertEquals(View.VISIBLE, rowView(list, 0).findViewById(R.id.post_content_img2).getVisibility());
	}

	@Test
	public void circleListsPostsAndOpensOne() throws Exception {
		JSONObject other = user();
		String title = "帖子" + System.nanoTime();
		// Pictures are sent as Base64 strings joined by a comma; these two give two picture views
		// on the detail screen.
		post(other, title, Base64.encodeToString("图".getBytes(), Base64.NO_WRAP) + "," + Base64.encodeToString("二".getBytes(), Base64.NO_WRAP));
		// Page 1 with size 1 returns just the newest circle post, which is taken to be the one
		// posted above.
		JSONObject tie = api(other, "wqtie/quanzitie", "pageNo", "1", "pageSize", "1").getJSONArray("list").getJSONObject(0);
		api(other, "wqtie/tiepinglun", "tieid", tie.getString("tieid"), "content", "沙发", "touserinfoid", "");
		Activity main = Host.login();
		Activity d = details(main, title);
		assertEquals(other.getString("uname"), text(d, R.id.postdetail_tv_n));
		// The content is posted with a backslash and an n between its lines, and the detail screen
		// must show a real line break there.
		assertEquals("正文\n第二行", text(d, R.id.postdetail_content));
		assertEquals(2, ((ViewGroup) d.findViewById(R.id.postdetail_layoutgroup)).getChildCount());
		assertEquals("1", text(d, R.id.postdetail_pl_text));
		final ListView comments = (ListView) d.findViewById(R.id.postdetail_listview);
		// Row 0 of the comment list is not a comment, since a long-press on it reports the post
		// itself, so one comment makes two rows.
		Host.waitFor(() -> comments.getCount() == 2);
		assertEquals("沙发", text(rowView(comments, 1), R.id.pdetialitem_content));
		assertEquals(other.getString("uname"), text(rowView(comments, 1), R.id.pdetialitem_name));

		fragment(main, CircleFragment.class).getView().findViewById(R.id.circle_layoutComment).performClick();
		Host.run(100);
		// Host.run lets the tab's fragment transaction finish before its visibility is checked.
		assertTrue(fragment(main, CicleNewsFragment.class).isVisible());
		fragment(main, CircleFragment.class).getView().findViewById(R.id.circle_layoutPraise).performClick();
		Host.run(100);
		assertTrue(fragment(main, CicleFriendFragment.class).isVisible());
	}

	@Test
	public void commentAndReplyToACommenter() throws Exception {
		JSONObject other = user();
		String title = post(other, "评论" + System.nanoTime(), "");
		Activity main = Host.login();
		Activity d = details(main, title);
		final ListView comments = (ListView) d.findViewById(R.id.postdetail_listview);
		d.findViewById(R.id.postdetail_reply).performClick();
		d.findViewById(R.id.postdetail_fb).performClick();
		// With an empty box, publishing only toasts 请输入完整.
		assertEquals("请输入完整", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.postdetail_editText1)).setText("第一条评论");
		d.findViewById(R.id.postdetail_fb).performClick();
		assertTrue(toast("评论成功"));
		Host.waitFor(() -> comments.getCount() == 2);
		// New comments go in at row 1, right after the post row.
		assertEquals("第一条评论", text(rowView(comments, 1), R.id.pdetialitem_content));

		api(other, "wqtie/tiepinglun", "tieid", tieid(d), "content", "谢谢", "touserinfoid", "");
		// A comment made through the endpoint shows only after the list is pulled down to reload.
		pull((ListView) d.findViewById(R.id.postdetail_listview));
		Host.waitFor(() -> comments.getCount() == 3);
		// Clicking another user's comment turns the next comment into a reply to that user: the
		// hint names them, and the reply's row shows @ and their name.
		comments.performItemClick(rowView(comments, 1), 1, 1);
		assertEquals("回复" + other.getString("uname"), ((EditText) d.findViewById(R.id.postdetail_editText1)).getHint().toString());
		((EditText) d.findViewById(R.id.postdetail_editText1)).setText("不客气");
		d.findViewById(R.id.postdetail_fb).performClick();
		Host.waitFor(() -> comments.getCount() == 4);
		assertEquals("不客气", text(rowView(comments, 1), R.id.pdetialitem_content));
		assertEquals("@" + other.getString("uname"), text(rowView(comments, 1), R.id.pdetialitem_content_name));
	}

	@Test
	public void reloadBesideALoadMoreNeverRepeatsAComment() throws Exception {
		JSONObject other = user();
		Activity d = details(Host.login(), post(other, "长评" + System.nanoTime(), ""));
		// 22 comments is more than one page. After the first pull the list holds the post row plus
		// 20 comments, 21 rows.
		for (int i = 0; i < 22; i++) {
			api(other, "wqtie/tiepinglun", "tieid", tieid(d), "content", "评论" + i, "touserinfoid", "");
		}
		final ListView comments = (ListView) d.findViewById(R.id.postdetail_listview);
		pull(comments);
		assertTrue(Host.waitFor(() -> comments.getCount() == 21));
		// The second pull starts a reload of the first page, which the scrolling below overlaps.
		pull(comments);
		while (comments.canScrollList(1)) { // to the end at once: the next page is asked for beside the reload
			comments.scrollListBy(200);
		}
		// Idling the main looper runs what the scrolling posted, and two more seconds let both
		// answers arrive.
		shadowOf(Looper.getMainLooper()).idle();
		Host.run(2000);
		Set<String> ids = new HashSet<String>();
		for (int i = 1; i < comments.getCount(); i++) {
			// HashSet.add returns false for an id already seen, so any comment listed twice fails
			// here.
			assertTrue("row " + i + " repeats a comment", ids.add(((PostCommentEntity) comments.getItemAtPosition(i)).getPinglunid()));
		}
	}

	@Test
	public void likeAndUnlikePostAndLikeComment() throws Exception {
		JSONObject other = user();
		String title = post(other, "点赞" + System.nanoTime(), "");
		Activity main = Host.login();
		final Activity d = details(main, title);
		api(other, "wqtie/tiepinglun", "tieid", tieid(d), "content", "赞我", "touserinfoid", "");
		d.findViewById(R.id.postdetail_zambia).performClick();
		// The like label changes at once, but the count changes only after a pull reloads the
		// post.
		Host.waitFor(() -> text(d, R.id.post_tv_zan).equals("已赞"));
		pull((ListView) d.findViewById(R.id.postdetail_listview));
		assertTrue(Host.waitFor(() -> text(d, R.id.postdetail_zan_text).equals("1")));
		d.findViewById(R.id.postdetail_zambia).performClick();
		Host.waitFor(() -> text(d, R.id.post_tv_zan).equals("赞"));
		pull((ListView) d.findViewById(R.id.postdetail_listview));
		assertTrue(Host.waitFor(() -> text(d, R.id.postdetail_zan_text).equals("0")));

		final ListView comments = (ListView) d.findViewById(R.id.postdetail_listview);
		Host.waitFor(() -> comments.getCount() == 2);
		// A comment is liked from its own row, and that row's count then shows 1.
		rowView(comments, 1).findViewById(R.id.pdetailitem_zan_img).performClick();
		assertTrue(toast("点赞成功"));
		assertTrue(Host.waitFor(() -> text(rowView(comments, 1), R.id.pdetailitem_zan_text).equals("1")));
	}

	@Test
	public void collectThenUncollectFromMyCollection() throws Exception {
		String title = post(user(), "收藏" + System.nanoTime(), "");
		Activity main = Host.login();
		Activity d = details(main, title);
		// On the detail screen, the title bar's right button collects or uncollects the post, and
		// its label shows which.
		d.findViewById(R.id.reright).performClick();
		assertTrue(toast("收藏成功"));
		assertEquals("已收藏", text(d, R.id.textright));

		// The home page's right title button opens the personal centre, where the collection list
		// is.
		fragment(main, HomePageFragment.class).getView().findViewById(R.id.reright).performClick();
		Activity center = Host.follow();
		center.findViewById(R.id.personCenter_layoutCollect).performClick();
		Activity collection = Host.follow();
		final ListView list = (ListView) collection.findViewById(R.id.collection_listview);
		Host.waitFor(() -> list.getCount() == 1);
		assertEquals(title, text(rowView(list, 0), R.id.post_content_title));
		list.performItemClick(list.getChildAt(0), 0, 0);
		d = Host.follow();
		final Activity details = d;
		Host.waitFor(() -> text(details, R.id.textright).equals("已收藏"));
		d.findViewById(R.id.reright).performClick();
		assertTrue(toast("已取消收藏"));
		assertEquals("收藏", text(d, R.id.textright));
		// Passing the detail screen's result back makes the collection reload, now without the
		// uncollected post.
		Host.result(collection, d);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void shareHandsTextLinkAndPictureToTheHost() throws Exception {
		String title = post(user(), "分享" + System.nanoTime(), Base64.encodeToString("图".getBytes(), Base64.NO_WRAP));
		Activity main = Host.login();
		Activity d = details(main, title);
		// A share target that accepts ACTION_SEND with text/plain is added to the package manager,
		// so the share can resolve to an activity.
		ComponentName sharer = new ComponentName("com.example.share", "com.example.share.Send");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(sharer);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(sharer, filter);
		// The share button opens a dialog, and its first item is picked.
		d.findViewById(R.id.postdetail_share).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		// The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, as a chooser intent
		// does.
		Intent send = Host.started().getParcelableExtra(Intent.EXTRA_INTENT);
		String shared = send.getStringExtra(Intent.EXTRA_TEXT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(shared.startsWith("正文"));
		assertTrue(shared.contains(UrlDef.DOMAIN_SHARENAME));
		// The shared text carries the share link and the picture's link on the server's domain.
		assertTrue(shared.contains(UrlDef.DOMAIN_NAME + "/upload/tie/"));
		assertTrue(toast("分享成功"));
	}

	@Test
	public void reportPostAndComment() throws Exception {
		JSONObject other = user();
		String title = post(other, "举报" + System.nanoTime(), "");
		Activity main = Host.login();
		Activity d = details(main, title);
		api(other, "wqtie/tiepinglun", "tieid", tieid(d), "content", "不当言论", "touserinfoid", "");
		final ListView comments = (ListView) d.findViewById(R.id.postdetail_listview);
		pull((ListView) d.findViewById(R.id.postdetail_listview));
		Host.waitFor(() -> comments.getCount() == 2);
		// The list is the Server's own, so its size grows as reports arrive; before marks where
		// this test's reports begin.
		List<?> reports = reports();
		int before = reports.size();
		// Long-pressing row 0 reports the post, recorded as "tie" with its tieid; row 1 reports
		// the comment, recorded as "pinglun".
		longPress(comments, 0);
		popup(R.id.centent_text2);
		assertTrue(toast("举报成功"));
		longPress(comments, 1);
		popup(R.id.centent_text2);
		Host.waitFor(() -> reports.size() == before + 2);
		assertEquals("tie", ((String[]) reports.get(before))[0]);
		assertEquals(tieid(d), ((String[]) reports.get(before))[1]);
		assertEquals("pinglun", ((String[]) reports.get(before + 1))[0]);

		d.findViewById(R.id.postdetail_reply).performClick();
		((EditText) d.findViewById(R.id.postdetail_editText1)).setText("我的看法");
		d.findViewById(R.id.postdetail_fb).performClick();
		assertTrue(Host.waitFor(() -> comments.getCount() == 3));
		assertEquals("我的看法", text(rowView(comments, 1), R.id.pdetialitem_content));
		// After the long-presses, the next comment must be a plain one with its reply name hidden.
		assertEquals("a plain comment after a long-press", View.GONE, rowView(comments, 1).findViewById(R.id.pdetialitem_content_name).getVisibility());
	}

	@Test
	public void authorDeletesCommentAndPostOthersMayNot() throws Exception {
		JSONObject other = user();
		String othersTitle = post(other, "别人的" + System.nanoTime(), "");
		String phone = Host.phone();
		// The phone is registered and then used to log in, so the app user is this post's author.
		String title = post(Host.register(phone, "123456"), "我的" + System.nanoTime(), "");
		Activity main = Host.login(phone, "123456");
		Activity others = details(main, othersTitle);
		// Row 0 stands for the post, and deleting another user's post is refused with 没有权限删除.
		longPress((ListView) others.findViewById(R.id.postdetail_listview), 0);
		popup(R.id.centent_text1);
		assertEquals("没有权限删除", ShadowToast.getTextOfLatestToast());
		others.finish();

		final Activity d = details(main, title);
		api(other, "wqtie/tiepinglun", "tieid", tieid(d), "content", "路过", "touserinfoid", "");
		// me(main) sends as the app user, so the newest comment, at row 1, is the user's own and
		// row 2 is the other user's.
		api(me(main), "wqtie/tiepinglun", "tieid", tieid(d), "content", "说错了", "touserinfoid", "");
		final ListView comments = (ListView) d.findViewById(R.id.postdetail_listview);
		pull((ListView) d.findViewById(R.id.postdetail_listview));
		Host.waitFor(() -> comments.getCount() == 3);
		// Deleting another user's comment is refused even on the user's own post. The user's own
		// comment is removed, and 路过 moves up to row 1.
		longPress(comments, 2);
		popup(R.id.centent_text1);
		assertEquals("没有权限删除", ShadowToast.getTextOfLatestToast());
		longPress(comments, 1);
		popup(R.id.centent_text1);
		assertTrue(Host.waitFor(() -> comments.getCount() == 2));
		assertEquals("路过", text(rowView(comments, 1), R.id.pdetialitem_content));

		// Deleting row 0 deletes the post itself: the screen finishes, and the circle list no
		// longer has its title.
		longPress(comments, 0);
		popup(R.id.centent_text1);
		assertTrue(Host.waitFor(() -> d.isFinishing()));
		Host.result(main, d);
		assertEquals(-1, row(circle(main), title));
	}

	@Test
	public void myPostListShowsMyPostsOnly() throws Exception {
		String others = post(user(), "他的" + System.nanoTime(), "");
		Activity main = Host.login();
		String mine = post(me(main), "我的" + System.nanoTime(), "");
		fragment(main, HomePageFragment.class).getView().findViewById(R.id.reright).performClick();
		Host.follow().findViewById(R.id.personCenter_ly_tz).performClick();
		Activity posts = Host.follow();
		final ListView list = (ListView) posts.findViewById(R.id.postlist_listview);
		// After the list reaches one row, 200 ms more run and the count is checked again, so a
		// post listed late would still fail.
		Host.waitFor(() -> list.getCount() == 1);
		Host.run(200);
		assertEquals(1, list.getCount());
		assertEquals(mine, text(rowView(list, 0), R.id.post_content_title));
		assertTrue(!mine.equals(others));
	}

	@Test
	public void savePostPicture() throws Exception {
		String title = post(user(), "存图" + System.nanoTime(), Base64.encodeToString("图片内容".getBytes(), Base64.NO_WRAP));
		Activity main = Host.login();
		Activity d = details(main, title);
		((ViewGroup) d.findViewById(R.id.postdetail_layoutgroup)).getChildAt(0).performClick();
		// Clicking the first picture opened the image viewer, with the picture urls in its "list"
		// extra.
		Activity viewer = Host.follow();
		assertTrue(viewer instanceof DisplayImgActivity);
		final String url = viewer.getIntent().getStringArrayListExtra("list").get(0);
		// The picture must be downloaded before it can be saved.
		Host.waitFor(() -> ImageDownloadUtils.getFileUtils(url).exists());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		// The files directory is given 100000 blocks in total, free and available, so the save
		// finds room.
		ShadowStatFs.registerStats(viewer.getFilesDir(), 100000, 100000, 100000);
		// The viewer's layout is read by position: child 1 of the first view in the content frame
		// is the 保存 button.
		ViewGroup frame = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("保存", ((TextView) frame.getChildAt(1)).getText().toString());
		frame.getChildAt(1).performClick();
		assertTrue(Host.waitFor(() -> Host.toast() != null && Host.toast().startsWith("图片保存在:")));
		// The toast ends with the saved file's path, and that file must hold the bytes that were
		// Base64-encoded into the post.
		File saved = new File(Host.toast().substring("图片保存在:".length()));
		assertEquals("图片内容", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
	}

	@Test
	public void homeFeedListsPostsNewestFirst() throws Exception {
		JSONObject other = user();
		String older = post(other, "早" + System.nanoTime(), "");
		String newer = post(other, "晚" + System.nanoTime(), "");
		Activity main = Host.login();
		final ListView list = (ListView) main.findViewById(R.id.fragment_listview);
		// The two newest posts are expected at positions 1 and 2, newer first, and the wait ends
		// once the newer one is at 1.
		Host.waitFor(() -> list.getCount() > 2 && ((HomePostEntity) list.getItemAtPosition(1)).getTopic().equals(newer));
		assertEquals(newer, ((HomePostEntity) list.getItemAtPosition(1)).getTopic());
		assertEquals(older, ((HomePostEntity) list.getItemAtPosition(2)).getTopic());
		list.performItemClick(rowView(list, 2), 2, 2);
		Intent i = Host.started();
		// Clicking a row starts PostDetailsActivity and hands it the row's tieid.
		assertEquals(PostDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(((HomePostEntity) list.getItemAtPosition(2)).getTieid(), i.getStringExtra("tieid"));
	}

	/** Opens the post with this title from the circle list. */
	static Activity details(Activity main, final String title) throws Exception {
		final ListView list = circle(main);
		// Waits for the post to be listed, then finds its row again, since the list may have
		// changed in the meantime.
		Host.waitFor(() -> row(list, title) >= 0);
		int i = row(list, title);
		list.performItemClick(rowView(list, i), i, i);
		final Activity d = Host.follow();
		// The detail title matching the post's title shows that the post has loaded.
		Host.waitFor(() -> text(d, R.id.postdetail_content_title).equals(title));
		return d;
	}

	/** The view of row i of the list (scrolled into sight when it is out of it). */
	static View rowView(ListView list, int i) throws Exception {
		// Lets pending layout run so the first and last visible positions are current.
		Host.run(50);
		if (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition()) {
			list.setSelection(i);
			Host.run(50);
		}
		// Child views are numbered from the first visible row: with row 3 first on screen, row 5
		// is child 2.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	static int row(ListView list, String title) {
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are matched by topic; the first match wins, and -1 means the title is not
			// listed.
			if (((HomePostEntity) list.getItemAtPosition(i)).getTopic().equals(title)) {
				return i;
			}
		}
		return -1;
	}

	/** Another user's (or the app user's) post, published through the server's own endpoint. */
	static String post(JSONObject u, String title, String pics) throws Exception {
		// The content string holds a backslash and an n, not a line break.
		api(u, "wqtie/addtie", "tietype", "1", "fenduoid", "", "qishouid", "", "topic", title, "content", "正文\\n第二行", "pics", pics);
		return title;
	}

	static JSONObject api(JSONObject u, String action, String... kv) throws Exception {
		// Arrays.copyOf pads with nulls to 4 + kv.length, and arraycopy fills from index 4. For
		// example, two pairs passed in give an array of 8, with the user's two pairs first.
		String[] all = Arrays.copyOf(new String[] {"userinfoid", u.getString("userinfoid"), "websUrlCode", u.getString("websUrlCode")}, 4 + kv.length);
		System.arraycopy(kv, 0, all, 4, kv.length);
		return Host.api(action, all);
	}

	/** The user logged in on the app. */
	static JSONObject me(Activity a) throws Exception {
		// Built in the shape user() returns, so api() can send requests as the app user.
		return new JSONObject().put("userinfoid", PreferencesGobang.getUserInfoId(a)).put("websUrlCode", PreferencesGobang.getUserToken(a));
	}

	static String tieid(Activity details) {
		return details.getIntent().getStringExtra("tieid");
	}

	static boolean toast(final String text) throws Exception {
		return Host.waitFor(() -> text.equals(Host.toast()));
	}

	/** Pulls the list down at its top. */
	static void pull(ListView list) throws Exception {
		// A drag from y 50 down to y 400, a downward pull at the top of the list.
		drag(list, 50, 400);
	}

	/** Drags a finger over the list's pull-to-refresh view from one height to another. */
	static void drag(ListView list, int fromY, int toY) throws Exception {
		// Going to row 0 first brings the list to its top.
		rowView(list, 0);
		View v = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		// A down, a move 50 ms later and an up 100 ms later, all at x 100, make one drag.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	static void longPress(ListView list, int position) throws Exception {
		// The listener is called directly instead of a timed touch, and the position doubles as
		// the id.
		list.getOnItemLongClickListener().onItemLongClick(list, rowView(list, position), position, position);
	}

	static void popup(int option) {
		// The latest popup window is the one the long-press opened. option is the id of the entry
		// to click: centent_text1 deletes and centent_text2 reports in these tests.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
	}

	/** The reports the stand-in server holds. */
	static List<?> reports() throws Exception {
		// The static field instance holds the Server object, and its posts object holds the
		// reports list. The list is returned as is, so later size reads see new entries.
		Field f = Server.class.getDeclaredField("instance");
		f.setAccessible(true);
		Object posts = field(f.get(null), "posts");
		return (List<?>) field(posts, "reports");
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, not at its superclasses.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the circle tab of the main screen; returns its post list. */
	static ListView circle(Activity main) throws Exception {
		main.findViewById(R.id.gb_main_rb_cicle).performClick();
		Host.run(100);
		// The circle's post list lives in its CicleDynamicsFragment.
		return (ListView) fragment(main, CicleDynamicsFragment.class).getView().findViewById(R.id.cicle_listview);
	}

	static Fragment fragment(Activity a, Class<?> cls) {
		// The first fragment of the class wins, and a missing one fails the test with an
		// AssertionError.
		for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return f;
			}
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Registers another user through the server's own endpoints; returns userinfoid and websUrlCode. */
	static JSONObject user() throws Exception {
		// Each call uses a new phone number, giving a new user with password 123456.
		return Host.register(Host.phone(), "123456");
	}
}
