/*
 * Lists the user's collected posts page by page, with pull-to-refresh and pull-up load-more, and
 * routes taps to post details or to a user's page. Network callbacks and gestures reach the screen
 * only through messages on MyHandler. requestPost fills arrayInitPost or arrayAddPost and posts a
 * success or failure code, then handleMessage pushes that list into the adapter and stops the
 * spinner. The fields isLoad, isLoadEnd and page are shared by the gestures, the request callback
 * and the handler.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorvivan.widgets.SwipeRefreshLayout;
import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.HomePostEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.FragmentHomePostAdapter;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CollectionActivity extends BaseActivity implements
		FragmentHomePostAdapter.postImageOnClickListener {

	private String TAG = "CollectionActivity";
	private Activity context;

	@ViewInject(R.id.collection_layoutTop)
	private LinearLayout layoutTop;
	@ViewInject(R.id.collection_listview)
	private ListView listview;
	@ViewInject(R.id.collection_swipe)
	private SwipeRefreshLayout swipeRefreshLayout;

	private FragmentHomePostAdapter adapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		x.view().inject(this);
		initTop();
		init();
		click();
		initPost();
	}

	private void initTop() {
		this.context = this;
		top = new TopBarManager(this, R.string.collection_title);
		top.marginTopTitle(layoutTop);
		top.setReText13Visible(View.GONE);
		top.setReRightVisible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
	}

	private void init() {

	}

	public void initPost() {
		// The handler must exist before the first request, because every response and gesture is
		// delivered through it.
		handler = new MyHandler(this);

		requestPost(true);

		adapter = new FragmentHomePostAdapter(context);
		adapter.setPostImageOnClickListener(this);
		listview.setAdapter(adapter);
		click2();

		// The detail screen gets the post id and the row position. It is started with request code
		// 1105 so that onActivityResult can remove that row later.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				Intent intent = new Intent(context, PostDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tieid",
						((HomePostEntity) adapter.getItem(position)).getTieid());
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1105);
				GbUtils.rightToLeft(context);
			}
		});
	}

	private void click2() {
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Both gestures post a message after a 1000 ms delay instead of requesting
						// directly, so the state changes and the request happen in handleMessage.
						handler.sendEmptyMessageDelayed(3037, 1000L);
					}
				});
		swipeRefreshLayout
				.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
					@Override
					public void onLoad() {
						handler.sendEmptyMessageDelayed(3038, 1000L);
					}
				});
	}

	/** 收藏帖子列表数据 **/
	private List<HomePostEntity> arrayInitPost = null;
	private List<HomePostEntity> arrayAddPost = null;

	private RequestParams params = null;
	private GbRequest gbRequest = null;

	/**
	 * Holds the activity weakly so that queued or delayed messages don't keep a finished activity
	 * reachable. Once the activity has been collected, messages are ignored.
	 */
	public static class MyHandler extends Handler {
		private WeakReference<CollectionActivity> reference;

		public MyHandler(CollectionActivity activity) {
			this.reference = new WeakReference<CollectionActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CollectionActivity activity = reference.get();
			if (activity != null) {
				switch (msg.what) {
				// 3033 is success: a refresh replaces the adapter data, while a load-more appends
				// the new page and clears isLoadEnd.
				case 3033:
					if (!activity.isLoad) {
						activity.adapter.initData(activity.arrayInitPost);
						activity.swipeRefreshLayout.setRefreshing(false);
					} else {
						activity.isLoadEnd = false;
						activity.adapter.addData(activity.arrayAddPost);
						activity.swipeRefreshLayout.setLoading(false);
					}
					break;
				// 3034 is failure. During load-more it sets isLoadEnd, so further pull-ups stop
				// requesting until a refresh resets the flag.
				case 3034:
					if (!activity.isLoad) {
						activity.swipeRefreshLayout.setRefreshing(false);
					} else {
						activity.isLoadEnd = true;
						activity.swipeRefreshLayout.setLoading(false);
					}
					break;
				// 3037 is refresh: it goes back to page 1 in replace mode with the end flag
				// cleared.
				case 3037:
					activity.isLoad = false;
					activity.page = 1;
					activity.isLoadEnd = false;
					activity.requestPost(false);
					break;
				case 3038: /** 加载模式 **/
					activity.isLoad = true;
					// The page goes up before the end check, for example from 2 to 3, so the
					// request sends pageNo 3. When isLoadEnd is already true the page still grows,
					// but only the loading spinner is stopped.
					activity.page += 1;
					if (!activity.isLoadEnd) {
						activity.requestPost(false);
					} else {
						activity.swipeRefreshLayout.setLoading(false);
					}
					break;
				}
			}
		}
	}

	private MyHandler handler = null;
	/**
	 * isLoad selects replace (false) or append (true) mode. isLoadEnd is set once a load-more
	 * returns no rows or fails. page is the 1-based pageNo sent with each request.
	 */
	private boolean isLoad = false;
	private boolean isLoadEnd = false;
	private int page = 1;

	private void requestPost(boolean isShowProgessDialog) {
		// Every request goes to GB_COLLECT at the current page and reports 3033 on success or 3034
		// on failure.
		requestPost(UrlDef.GB_COLLECT, 3033, 3034, page, isShowProgessDialog);
	}

	private void requestPost(String api, final int success, final int fail,
			final int pageNum, boolean isShowProgessDialog) {
		// This builds params and gbRequest fresh for each call, so it must run before they are
		// used below.
		apiRequestParams(api, pageNum);
		GbOnRequestListener onRequsListener = new GbOnRequestListener() {

			@Override
			public void OnLoginFailed() {
				handler.sendEmptyMessage(fail);
			}

			@Override
			public void OnLoginComplete(Object arg0) {
				JSONObject jSonObject = (JSONObject) arg0;
				try {
					if (jSonObject.getString("success").equals("true")) {
						arrayInitPost = new ArrayList<HomePostEntity>();
						arrayAddPost = new ArrayList<HomePostEntity>();
						// The mode is read when the response arrives, not when the request was
						// sent. An empty first page still reports success, while an empty
						// load-more page reports failure and so marks the end of the list.
						if (!isLoad) {
							arrayInitPost = ParsingUtils
									.starPostListDataBack(jSonObject.toString());
							handler.sendEmptyMessage(success);
						} else {
							arrayAddPost = ParsingUtils
									.starPostListDataBack(jSonObject.toString());
							if (arrayAddPost != null && arrayAddPost.size() > 0) {
								handler.sendEmptyMessage(success);
							} else {
								handler.sendEmptyMessage(fail);
							}
						}
					} else if (jSonObject.getString("success").equals("false")) {
						handler.sendEmptyMessage(fail);
					}
				} catch (Exception e) {
					// Parse errors, including a missing "success" key, are reported as failure.
					handler.sendEmptyMessage(fail);
				}
			}

			@Override
			public void OnLoginCancel() {
			}
		};
		gbRequest.parseJsonPostJSONObject(context, params, onRequsListener,
				isShowProgessDialog);

	}

	/**
	 * 构建收藏列表的请求参数
	 */
	public void apiRequestParams(String api, int pageNum) {
		params = new RequestParams(api);
		apiShareParams(params);
		// Pages hold 20 posts, so page 3 covers the 41st to 60th collected posts.
		params.addBodyParameter("pageSize", "20");
		params.addBodyParameter("pageNo", pageNum + "");
		params.addBodyParameter("touserinfoid",
				PreferencesGobang.getUserInfoId(GBApplication.getContext()));

		gbRequest = new GbRequest(context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1105:
			if (data != null) {
				Bundle bundle = new Bundle();
				bundle = data.getExtras();
				// Either a "COLLECT_FAIL" or a "POST_DELETE" result removes the row at the
				// position the detail screen returned.
				if (!SysUtils.isEmpty(bundle.getString("collect"))
						&& bundle.getString("collect").equals("COLLECT_FAIL")) {
					adapter.removeData(bundle.getInt("position"));
				}

				if (!SysUtils.isEmpty(bundle.getString("collect"))
						&& bundle.getString("collect").equals("POST_DELETE")) {
					adapter.removeData(bundle.getInt("position"));
				}
			}
			break;
		}
	}

	private void click() {
		top.setReLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				GbUtils.LeftToRight(context);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			GbUtils.LeftToRight(context);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void imgOnclick(String userinfoid, String uname, String urid) {
		Intent intent = new Intent();
		// A tap on the current user's own avatar opens their own center, chosen by the stored
		// urid. Another user's page is chosen by the urid passed in.
		if (userinfoid.equals(PreferencesGobang.getUserInfoId(context))) {
			if (PreferencesGobang.getUserUrid(context).equals("1")) { // 五子棋
				intent.setClass(context, PersonCenterActivity.class);
			} else if (PreferencesGobang.getUserUrid(context).equals("2")) { // 象棋
				intent.setClass(context, PersonCenterChessActivity.class);
			}
		} else {
			if (urid.equals("1")) { // 五子棋
				intent = new Intent(context, MyIndexActivity.class);
				intent.putExtra("id", userinfoid);
			} else if (urid.equals("2")) { // 象棋
				// For urid "2" the bundle carries the user id and name as qishouid and qishouname,
				// with tietype "4".
				intent.setClass(context, StarPostActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("qishouid", userinfoid);
				bundle.putString("qishouname", uname);
				bundle.putString("tietype", "4");
				intent.putExtras(bundle);
			}
		}
		// If no urid branch matched, for example urid "3", the intent has no target class and
		// nothing is started.
		if (intent.getComponent() == null) {
			return;
		}
		startActivity(intent);
		GbUtils.rightToLeft(context);
	}
}
