package com.mitebex.gameplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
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
import com.mitebex.gameplatform.fragment.CicleDynamicsFragment;
import com.mitebex.gameplatform.fragment.CircleFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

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
import org.robolectric.shadows.ShadowToast;

/** Posts in the circle: C1-C12, I2 and the home feed (B1). */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The host's picture store (MediaStore.Images): rows inserted through the ContentResolver. */
	public static class Gallery extends ContentProvider {
		private final List<ContentValues> rows = new ArrayList<ContentValues>();

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
			for (ContentValues v : rows) {
				c.addRow(new Object[] {v.get(MediaStore.Images.Media.DATA), v.get(MediaStore.Images.Media.MIME_TYPE)});
			}
			return c;
		}

		public Uri insert(Uri uri, ContentValues v) {
			rows.add(v);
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
		report.findViewById(R.id.reright).performClick();
		assertEquals("请输入完整", ShadowToast.getTextOfLatestToast());
		final String title = "发帖" + System.nanoTime();
		((EditText) report.findViewById(R.id.report_title)).setText(title);

		File sd = tmp.newFolder("storage", "emulated", "0");
		ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		for (String name : new String[] {"a.png", "b.png"}) {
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
		Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return folders.getAdapter() != null && folders.getChildCount() == 1;
			}
		});
		folders.performItemClick(folders.getChildAt(0), 0, 0);
		Activity photos = Host.follow();
		GridView grid = (GridView) photos.findViewById(R.id.photo_gridView1);
		Host.run(100);
		((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
		((ViewGroup) grid.getChildAt(1)).getChildAt(1).performClick();
		photos.findViewById(R.id.reright).performClick();
		Host.result(folder, photos);
		Host.result(report, folder);
		assertEquals(3, ((GridView) report.findViewById(R.id.report_myGridView1)).getAdapter().getCount());

		report.findViewById(R.id.reright).performClick();
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "发表成功".equals(Host.toast());
			}
		}));
		assertTrue(report.isFinishing());
		Host.result(main, report);
		Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() > 0 && ((HomePostEntity) list.getItemAtPosition(0)).getTopic().equals(title);
			}
		});
		assertEquals(title, text(list.getChildAt(0), R.id.post_content_title));
		String[] pics = ((HomePostEntity) list.getItemAtPosition(0)).getPicurls().split(",");
		assertEquals(2, pics.length);
		assertTrue(pics[0].startsWith("/upload/tie/") && pics[1].startsWith("/upload/tie/"));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.post_content_img2).getVisibility());
	}

	/** Opens the circle tab of the main screen; returns its post list. */
	static ListView circle(Activity main) throws Exception {
		main.findViewById(R.id.gb_main_rb_cicle).performClick();
		Host.run(100);
		return (ListView) fragment(main, CicleDynamicsFragment.class).getView().findViewById(R.id.cicle_listview);
	}

	static Fragment fragment(Activity a, Class<?> cls) {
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
		return Host.register(Host.phone(), "123456");
	}
}
