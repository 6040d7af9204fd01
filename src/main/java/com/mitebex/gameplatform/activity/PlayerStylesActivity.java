/*
 * Shows a player's style page: a list whose header holds up to three tappable video thumbnails and
 * an album banner, followed by photo rows whose relative paths arrive comma-separated in the
 * launching intent. inintView reads the extras and builds one header frame per non-empty videourl
 * key. For picurls it posts message 3041 to MyHandler, which splits the paths, feeds them to the
 * adapter and builds full URLs in dataList. Tapping a video opens VideoStarsActivity with that
 * video's URL, and tapping a photo row opens DisplayImgActivity over all of dataList at that
 * index.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.PlayerStylesAdapter;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PlayerStylesActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.styles_layoutnavigation)
	private LinearLayout layout;

	@ViewInject(R.id.styles_listview)
	private ListView listview;

	private PlayerStylesAdapter adapter;
	private Activity context;
	/**
	 * Comma-separated relative image paths from the picurls extra; it is only filled when that
	 * extra is non-empty.
	 */
	private String picurls = "";
	/**
	 * Full image URLs built by MyHandler; null until message 3041 is handled, which is why both
	 * click handlers check it before opening the viewer.
	 */
	private List<String> dataList;

	private String videourl1 = "";
	private String videourl2 = "";
	private String videourl3 = "";

	/**
	 * Result of splitting picurls; these bare paths go to the adapter without the domain prefix.
	 */
	public String pics[] = new String[] {};

	private MyHandler handler = null;

	/**
	 * Number of the last video slot filled (1 to 3), or 0 when no video extra was present.
	 * MyHandler uses 0 to put the album title in the top bar instead of adding a header banner.
	 * With videourl1 and videourl3 set, two frames are added and type ends at 3.
	 */
	private int type = 0;
	private LinearLayout styleLayout;
	private Bundle bundle = null;
	private View view = null;
	private FrameLayout frame = null;

	private TextView tv = null;
	private ImageView imageView = null;
	private TextView text = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_styles);
		// Injection must run before initTop and inintView, since both use the injected layout and
		// listview fields.
		x.view().inject(this);
		initTop();
		inintView();
	}

	private void initTop() {
		top = new TopBarManager(this, R.string.star_player_style);
		top.marginTopTitle(layout);
		top.setReText13Visible(View.GONE);
		top.setReRightVisible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
		// Routes the top bar's left button to onClick, which matches it by R.id.releft.
		top.setReLeftClickListener(this);
	}

	private void inintView() {
		context = this;
		handler = new MyHandler(this);
		adapter = new PlayerStylesAdapter(this);
		bundle = new Bundle();
		bundle = getIntent().getExtras();
		// The inflated item layout only supplies the stars_layout container, which becomes list
		// position 0 and receives every frame the builder methods append.
		view = LayoutInflater.from(this).inflate(R.layout.item_star_layout, null, false);
		styleLayout = (LinearLayout) view.findViewById(R.id.stars_layout);
		// The header is added before setAdapter, because older ListView versions reject headers
		// added after an adapter is set.
		listview.addHeaderView(styleLayout);
		listview.setAdapter(adapter);
		// Each video key is checked on its own, so frames appear in slot order and absent slots
		// leave no gap. picurls is handled last, so the album banner lands below the videos.
		if (bundle != null) {
			if (!SysUtils.isEmpty(bundle.getString("videourl1"))) {
				videourl1 = bundle.getString("videourl1");
				imageVideoLayout(1, videourl1);
				type = 1;
			}
			if (!SysUtils.isEmpty(bundle.getString("videourl2"))) {
				videourl2 = bundle.getString("videourl2");
				imageVideoLayout(2, videourl2);
				type = 2;
			}
			if (!SysUtils.isEmpty(bundle.getString("videourl3"))) {
				videourl3 = bundle.getString("videourl3");
				imageVideoLayout(3, videourl3);
				type = 3;
			}
			if (!SysUtils.isEmpty(bundle.getString("picurls"))) {
				picurls = bundle.getString("picurls");
				imageLayout();
			}
		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header view, so item positions are shifted down by one to
				// index dataList; tapping row 3 opens the viewer at image 2.
				if (position != 0) {
					position = position - 1;
					if (dataList != null && dataList.size() > 0) {
						Intent intent = new Intent(PlayerStylesActivity.this, DisplayImgActivity.class);
						intent.putExtra("isSingle", false);
						intent.putExtra("position", position);
						intent.putExtra("isAllowSave", true);
						// The cast holds because MyHandler always creates dataList as an
						// ArrayList.
						intent.putStringArrayListExtra("list", (ArrayList<String>) dataList);
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Appends one tappable video thumbnail to the header: a frame of scaled height 538 holding a
	 * 508-high image and a 10-high white strip. The url is captured by the click listener, so each
	 * thumbnail opens its own address even though the shared view fields are overwritten by later
	 * calls.
	 */
	public void imageVideoLayout(int id, final String url) {
		frame = new FrameLayout(context);
		frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GBApplication.getRes().px2dp2pxHeight(538)));
		frame.setBackgroundColor(context.getResources().getColor(R.color.seach_bag));
		imageView = new ImageView(context);
		imageView.setClickable(true);
		imageView.setAdjustViewBounds(true);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GBApplication.getRes().px2dp2pxHeight(508)));
		// Padding is given in raw pixels, unlike the scaled heights above.
		imageView.setPadding(0, 20, 0, 10);

		tv = new TextView(context);
		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GBApplication.getRes().px2dp2pxHeight(10)));
		tv.setBackgroundColor(context.getResources().getColor(R.color.white));
		tv.setGravity(Gravity.BOTTOM);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent styleIntent = new Intent(context, VideoStarsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				styleIntent.putExtras(bundle);
				startActivity(styleIntent);
				GbUtils.LeftToRight(context);
			}
		});
		ImageDownloadUtils.displayImages(imageView, "", R.drawable.video_stop, false, true);
		frame.addView(imageView);
		frame.addView(tv);
		styleLayout.addView(frame);
	}

	/**
	 * Appends the album banner below the video frames; MyHandler calls it only when at least one
	 * video frame was added.
	 */
	public void textLayout() {
		frame = new FrameLayout(context);
		frame.setBackgroundColor(context.getResources().getColor(R.color.post_yellow));
		frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GBApplication.getRes().px2dp2pxHeight(148)));
		frame.setPadding(0, 10, 0, 10);

		text = new TextView(context);
		text.setText("棋手相册");
		text.setTextColor(context.getResources().getColor(R.color.white));
		text.setTextSize(GBApplication.getRes().px2sp2px(85));
		text.setGravity(Gravity.CENTER);
		frame.addView(text);

		styleLayout.addView(frame);
	}

	/**
	 * Posts message 3041 to the main-thread queue instead of running inline, so the album setup
	 * runs after inintView has returned.
	 */
	public void imageLayout() {
		handler.sendEmptyMessage(3041);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.releft:
			finish();
			GbUtils.LeftToRight(PlayerStylesActivity.this);
			break;
		default:
			break;
		}
	}

	/**
	 * 弱引用的方式
	 */
	public class MyHandler extends Handler {
		/**
		 * Held weakly so a queued message does not keep a finished activity alive; if it has been
		 * collected, the message is dropped.
		 */
		private WeakReference<PlayerStylesActivity> reference;

		public MyHandler(PlayerStylesActivity activity) {
			reference = new WeakReference<PlayerStylesActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			PlayerStylesActivity activity = reference.get();
			if (activity != null) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 3041:
					// split drops trailing empty strings, so "a.jpg,b.jpg," gives two paths and
					// "," gives none, which the length check below skips.
					pics = picurls.split(",");
					int length = pics.length;
					if (length > 0) {
						if (type == 0) {
							top.setReText2("棋手相册");
						} else {
							textLayout();
						}
						adapter.initData(pics);
						dataList = new ArrayList<String>();
						for (int i = 0; i < length; i++) {
							// Each URL is the domain prefix followed by the path, so "a.jpg"
							// becomes UrlDef.DOMAIN_NAME + "a.jpg".
							dataList.add(UrlDef.DOMAIN_NAME + pics[i]);
						}
					}
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Opens the image viewer at a fixed index; unlike the list listener, it uses the index as
	 * given, with no header offset.
	 */
	public class onImageOnclickListene implements View.OnClickListener {
		public int position;

		public onImageOnclickListene(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			if (dataList != null && dataList.size() > 0) {
				Intent intent = new Intent(PlayerStylesActivity.this, DisplayImgActivity.class);
				intent.putExtra("isSingle", false);
				intent.putExtra("position", position);
				intent.putExtra("isAllowSave", true);
				intent.putStringArrayListExtra("list", (ArrayList<String>) dataList);
				startActivity(intent);
			}
		}
	}

}
