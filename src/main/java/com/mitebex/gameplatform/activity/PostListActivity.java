/*
 * Shows a paged list of posts from one of three endpoints, chosen by the "tietype" extra, with
 * pull-to-refresh and load-more. onCreate reads the extras, then initPost creates the handler,
 * sends the first request and wires the adapter and listeners. Swipe gestures post delayed
 * messages 3037 (refresh) or 3038 (next page) to MyHandler, which updates isLoad and page and
 * calls requestPost. The response callback parses into arrayInitPost or arrayAddPost, depending on
 * isLoad, and posts 3031 or 3032, which the handler applies to the adapter. apiRequestParams must
 * run before each send, because it rebuilds params and gbRequest.
 */
package com.mitebex.gameplatform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorvivan.widgets.SwipeRefreshLayout;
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

public class PostListActivity extends BaseActivity implements View.OnClickListener , FragmentHomePostAdapter.postImageOnClickListener {
	
	private String TAG = "PostListActivity";
	/**
	 * Set in onCreate before any request or listener uses it.
	 */
	private Activity context;
	
	@ViewInject(R.id.postlist_swipe) 
	private SwipeRefreshLayout swipeRefreshLayout;
	@ViewInject(R.id.postlist_listview) 
	private ListView listview;
	@ViewInject(R.id.postlist_layout) 
	private LinearLayout postlistLayout;
	
	private FragmentHomePostAdapter adapter;
	
	/**
	 * Both lists are replaced on each "true" response: arrayInitPost holds a first-page result and
	 * arrayAddPost a next-page result.
	 */
	private List<HomePostEntity> arrayInitPost = null;
	private List<HomePostEntity> arrayAddPost = null;

	private RequestParams params = null;
	private GbRequest gbRequest = null;
	private MyHandler handler = null;
	
	/**
	 * isLoad is true while the current request is a load-more. isLoadEnd is set when a load-more
	 * fails or returns nothing, so later loads are skipped until a refresh. page is the pageNo
	 * sent.
	 */
	private boolean isLoad = false;
	private boolean isLoadEnd = false;
	private int page = 1;
	
	/**
	 * Each keeps "" unless the matching extra is non-empty. tietype picks the endpoint and body
	 * fields; for example, "2" uses GB_BPPOST and sends fenduoid.
	 */
	private String qishouid = "";
	private String tietype = "";
	private String fenduoid = "";
	private String duozhuinfoid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postlist);
		context = this;
		x.view().inject(this);
		// The new Bundle is replaced at once by the extras, which can be null, hence the check
		// below.
		Bundle b = new Bundle();
		b = getIntent().getExtras();
		if (b != null) {
			if (!SysUtils.isEmpty(b.getString("qishouid"))) {
				qishouid  = b.getString("qishouid");
			}
			if (!SysUtils.isEmpty(b.getString("fenduoid"))) {
				fenduoid  = b.getString("fenduoid");
			}
			if (!SysUtils.isEmpty(b.getString("tietype"))) {
				tietype  = b.getString("tietype");
			}
			if (!SysUtils.isEmpty(b.getString("duozhuinfoid"))) {
				duozhuinfoid  = b.getString("duozhuinfoid");
			}
		}
		initTop();
		initPost();
	}
	
	private void initTop () {
		top = new TopBarManager(this, R.string.no);
		top.marginTopTitle(postlistLayout);
		top.setReText13Visible(View.GONE);
		top.setReRightVisible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
		top.setReLeftClickListener(this);
	}
	
	public void initPost () {
		// The handler must exist before the first request, because the request callbacks post
		// their results to it.
		handler = new MyHandler(this);
		// Only this first load passes true for the progress dialog; refresh and load-more requests
		// pass false.
		requestPost(true);
		adapter = new FragmentHomePostAdapter(context);
		adapter.setPostImageOnClickListener(this);
		listview.setAdapter(adapter);
		click();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent(PostListActivity.this,PostDetailsActivity.class);
				Bundle b = new Bundle();
				// On an empty adapter no tieid is put, but the other extras are still sent.
				if (adapter.getCount() > 0) {
					b.putString("tieid", ((HomePostEntity) adapter.getItem(position)).getTieid());
				}
				b.putString("qishouid", qishouid);
				b.putString("duozhuinfoid", duozhuinfoid);
				// The position comes back in the result so that row can be removed without
				// reloading.
				b.putInt("position", position);
				in.putExtras(b);
				startActivityForResult(in, 1105);
				GbUtils.rightToLeft(context);
			}
        });
	}
	
	/**
	 * For request 1105, a returned "collect" of "POST_DELETE" removes the row at the returned
	 * "position" from the adapter. Any other value leaves the list unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			case 1105:
				if (intent != null) {
					Bundle b = new Bundle();
					b = intent.getExtras();
					if (!SysUtils.isEmpty(b.getString("collect"))) {
						if (b.getString("collect")
								.equals("POST_DELETE")) {
							adapter.removeData(b.getInt("position"));
						}
					}
				}
				break;
		}
	}
	
	private void click () {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	// Both gestures wait 1000 ms before the handler starts the request.
            	handler.sendEmptyMessageDelayed(3037, 1000);
            }
        });
        swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
            	handler.sendEmptyMessageDelayed(3038, 1000);
            }
        });
	}
	
	
	/**
	 * Static, with a WeakReference, so queued messages reach the activity only while it is still
	 * referenced; if get() returns null the message is ignored.
	 */
	@SuppressLint("HandlerLeak")
	public static class MyHandler extends Handler {
		private WeakReference<PostListActivity> reference;
		public MyHandler(PostListActivity activity){
			reference = new WeakReference<PostListActivity>(activity);
		}
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PostListActivity activity = reference.get();
			if (activity != null) {
				// 3031/3032: request succeeded/failed, 3037: pull to refresh, 3038: load next page
				switch (msg.what) {
					case 3031:
						if (!activity.isLoad) {//初始化获取数据
							activity.adapter.initData(activity.arrayInitPost);
							activity.swipeRefreshLayout.setRefreshing(false);
						} else {// 加载更多
							// A successful load-more clears the end flag before appending.
							activity.isLoadEnd = false;
							activity.adapter.addData(activity.arrayAddPost);
							activity.swipeRefreshLayout.setLoading(false);
						}
						break;
					case 3032:
						if (!activity.isLoad) {
							activity.swipeRefreshLayout.setRefreshing(false);
						} else {
							// A failed load-more marks the end, so later 3038 messages only stop
							// the loading indicator.
							activity.isLoadEnd = true;
							activity.swipeRefreshLayout.setLoading(false);
						}
						break;
					case 3037:
						// A refresh goes back to page 1 and clears the end flag, so load-more
						// works again afterwards.
						activity.isLoad = false;
						activity.page = 1;
						activity.isLoadEnd = false;
						activity.requestPost(false);
						break;
					case 3038:
						activity.isLoad = true;
						// page is raised before the isLoadEnd check, so it keeps rising while
						// loads are skipped; the next refresh resets it to 1.
						activity.page = activity.page + 1;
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
	
	private void requestPost (boolean isShowProgessDialog) {
		// "2" uses GB_BPPOST, "4" uses GB_QSPOST, and anything else, "" included, uses
		// GB_MINEPOST; all post 3031/3032 with the current page.
		if (tietype.equals("2")) {
			requestPost(UrlDef.GB_BPPOST, 3031, 3032, page, isShowProgessDialog);
		}else if (tietype.equals("4")) {
			requestPost(UrlDef.GB_QSPOST, 3031, 3032, page, isShowProgessDialog);
		} else {
			requestPost(UrlDef.GB_MINEPOST, 3031, 3032, page, isShowProgessDialog);
		}	
	}
	
	private void requestPost (String requestUrl,final int success,final int fail, final int pag, boolean isShowProgessDialog) {
		// Builds params and a new gbRequest, which the send at the end of this method relies on.
		apiRequestParams(requestUrl,pag);
		GbOnRequestListener onRequsListener = new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {
				handler.sendEmptyMessage(fail);
			}
			
			@Override
			public void OnLoginComplete(Object dataObj) {
				JSONObject jsonObject = (JSONObject) dataObj;
				// JSON errors, including a missing "success" field, end in the catch and send
				// the fail message.
				try {
					if (jsonObject.getString("success").equals("true")) {
						arrayInitPost = new ArrayList<HomePostEntity>();
						arrayAddPost = new ArrayList<HomePostEntity>();
						if (!isLoad) {//初始化
							// A first page is always reported as success, even when the parsed
							// list is empty.
							arrayInitPost = ParsingUtils.starPostListDataBack(jsonObject.toString());
							handler.sendEmptyMessage(success);
						} else {//加载更多
							arrayAddPost = ParsingUtils.starPostListDataBack(jsonObject.toString());
							// An empty or null next page is sent as fail, which sets isLoadEnd in
							// the handler.
							if(arrayAddPost != null && arrayAddPost.size() > 0 ) {
								handler.sendEmptyMessage(success);
							} else {
								handler.sendEmptyMessage(fail);
							}
						}
					}else if (jsonObject.getString("success").equals("false")) {
						handler.sendEmptyMessage(fail);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(fail);
				}
			}
			
			// A cancelled request posts nothing.
			@Override
			public void OnLoginCancel() {
			}
		};
		gbRequest.parseJsonPostJSONObject(context, params,onRequsListener, isShowProgessDialog);
	}
	
	public void apiRequestParams (String requestUrl,int pag) {
		params = new RequestParams(requestUrl);
		apiShareParams(params);
		// pageSize is fixed at 20; pageNo is the page as text, e.g. page 3 sends "3".
		params.addBodyParameter("pageSize", "20");
		params.addBodyParameter("pageNo",String.valueOf(pag));
		if (tietype.equals("2")) {
			params.addBodyParameter("fenduoid", fenduoid);
			params.addBodyParameter("type", "0");
		} else if (tietype.equals("4")) {
			params.addBodyParameter("qishouid", qishouid);
		} else {
			// With tietype other than "2" or "4", touserinfoid is qishouid when set, otherwise
			// duozhuinfoid.
			if (!SysUtils.isEmpty(qishouid)) {
				params.addBodyParameter("touserinfoid", qishouid);
			} else {
				params.addBodyParameter("touserinfoid", duozhuinfoid);
			}
		}	
		gbRequest = new GbRequest(context);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	public void onClick(View v) {
		// Only the top bar's left button (releft) is handled; it finishes the activity and calls
		// GbUtils.LeftToRight.
		switch (v.getId()) {
			case R.id.releft:
				finish();
				GbUtils.LeftToRight(this);
				break;
		}
	}


	@Override
	public void imgOnclick(String userinfoid, String uname, String urid) {
		Intent in = new Intent();
		// The poster is the signed-in user when the ids match; the stored urid then picks the
		// screen: "1" for PersonCenterActivity, "2" for PersonCenterChessActivity.
		if (userinfoid.equals(PreferencesGobang.getUserInfoId(context))) {
			if (PreferencesGobang.getUserUrid(context).equals("1")) {
				in.setClass(context, PersonCenterActivity.class);
			} else if (PreferencesGobang.getUserUrid(context).equals("2")) {
				in.setClass(context, PersonCenterChessActivity.class);
			}
		} else {// 点击他人
			// For another user, urid "1" opens MyIndexActivity with "id", and "2" opens
			// StarPostActivity with tietype "4".
			if (urid.equals("1")) {//网大玩家
				in = new Intent(context, MyIndexActivity.class);
				in.putExtra("id", userinfoid);
			} else if (urid.equals("2")) {//网大棋手
				in.setClass(context, StarPostActivity.class);
				Bundle b = new Bundle();
				b.putString("qishouid", userinfoid);
				b.putString("qishouname", uname);
				b.putString("tietype", "4");
				in.putExtras(b);
			}
		}
		// No component is set when no urid case matched, so nothing is started.
		if (in.getComponent() == null) {
			return;
		}
		startActivity(in);
		GbUtils.rightToLeft(context);
	}
}
