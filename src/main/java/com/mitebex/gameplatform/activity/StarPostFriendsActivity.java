/*
 * Shows a paged list of post friends for one player or one branch, chosen by the tietype extra:
 * "2" queries GB_BPBZ by fenduoid, and any other value queries GB_QSQY by qishouid. Each request
 * goes through GbRequest, whose callback stores the parsed page in arrayInitPost and posts a
 * result code to MyHandler. The handler then replaces the adapter data on a first load or refresh,
 * or appends to it on load-more, and stops the matching spinner. Pull-to-refresh and load-more
 * both post a delayed message to the same handler, which sets isLoad and page before it calls
 * requestPost. Tapping a row opens a profile or post screen picked from the row's ids and the
 * stored user's ids.
 */
package com.mitebex.gameplatform.activity;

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
import com.mitebex.gameplatform.entity.StarPostFriendsEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.StarPostFriendsAdapter;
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

public class StarPostFriendsActivity extends BaseActivity implements View.OnClickListener{
	private String TAG = "PostListActivity";
	private Activity context;
	private StarPostFriendsAdapter adapter;
	/**
	 * Holds only the most recently parsed page, not the whole list on screen; the request callback
	 * overwrites it and MyHandler reads it when the result message arrives.
	 */
	private List<StarPostFriendsEntity> arrayInitPost = null;
	/**
	 * These two codes have the same values as MyHandler's result constants, so messages sent with
	 * them land in the handler's RESULT_TRUE and RESULT_FALSE cases.
	 */
	private final static int STARPOSTPLAYER_RESULT_TRUE = 0x0BDB;// 获取棋友post数据成功
	private final static int STARPOSTPLAYER_RESULT_FALSE = 0x0BDC;// 获取棋友post数据失败

	@ViewInject(R.id.postfriends_layout)   private LinearLayout  postlistLayout;
	@ViewInject(R.id.postfriends_listview) private ListView listview;
	@ViewInject(R.id.postfriends_swipe)    private SwipeRefreshLayout swipeRefreshLayout;
	@ViewInject(R.id.postfriends_seach)    private LinearLayout starplayerSeach;

	private RequestParams params = null;
	private GbRequest gbRequest = null;
	private MyHandler handler = null;
	/**
	 * True while the pending request is a load-more for the next page and false for the first load
	 * or a refresh; it decides whether results replace the list or are appended to it.
	 */
	private boolean isLoad = false;
	/**
	 * Set once a load-more returns no rows or fails; while it is set, further load-more gestures
	 * only stop the spinner and send no request.
	 */
	private boolean isLoadEnd = false;
	/**
	 * Sent as pageNo and counted from 1; a refresh resets it to 1 and each load-more gesture
	 * raises it by one.
	 */
	private int page = 1;

	/**
	 * Filled from the intent extras in onCreate; a missing or empty extra keeps the empty default,
	 * which is still sent in the request body.
	 */
	private String qishouid = "";
	private String tietype = "";
	private String fenduoid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star_post_friends);
		context = this;
		x.view().inject(this);
		Bundle qishouids = new Bundle();
		qishouids =getIntent().getExtras();
		if(qishouids != null){
			if(!SysUtils.isEmpty(qishouids.getString("qishouid"))){
				qishouid = qishouids.getString("qishouid");
			}
			if(!SysUtils.isEmpty(qishouids.getString("tietype"))){
				tietype = qishouids.getString("tietype");
			}
			if (!SysUtils.isEmpty(qishouids.getString("fenduoid"))) {
				fenduoid = qishouids.getString("fenduoid");
			}
		}
		// initTop reads tietype to pick the title, so the extras must be parsed first.
		initTop();
		initPost();
	}
	private void initTop() {
		if(tietype.equals("2")){
			top = new TopBarManager(this, R.string.star_post_bz);
		}else{
			top = new TopBarManager(this, R.string.star_post_qy);
		}
		top.marginTopTitle(postlistLayout);
		top.setReText13Visible(View.GONE);
		top.setReRightVisible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
		top.setReLeftClickListener(this);
	}
	public void initPost() {
		// The handler must exist before requestPost, because the request callback and the swipe
		// listeners post to it.
		handler = new MyHandler(this);
		arrayInitPost = new ArrayList<StarPostFriendsEntity>();
		starplayerSeach.setOnClickListener(this);
		// The first request runs with isLoad false and page 1, so its result goes through
		// initData; the adapter is created on the next lines, still inside onCreate, so it is set
		// before the main-thread handler can process any result.
		requestPost(true);
		adapter = new StarPostFriendsAdapter(context);
		listview.setAdapter(adapter);
		click();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				Intent intent = new Intent();
				String userinfoids = ((StarPostFriendsEntity) adapter.getItem(position))
						.getUserinfoid();
				String urids = ((StarPostFriendsEntity) adapter.getItem(position))
						.getUrid();
				String unames = ((StarPostFriendsEntity) adapter.getItem(position))
						.getUname();		
				// Example: if the row's userinfoid equals the stored id and the stored urid is
				// "2", PersonCenterChessActivity opens; for another user with urid "1",
				// MyIndexActivity opens with an id extra; with urid "2", StarPostActivity opens
				// with tietype "4".
				if(userinfoids.equals(PreferencesGobang.getUserInfoId(context))){
					if(PreferencesGobang.getUserUrid(context).equals("1")){
						intent.setClass(context,PersonCenterActivity.class);
					}else if(PreferencesGobang.getUserUrid(context).equals("2")){
						intent.setClass(context,PersonCenterChessActivity.class);
					}
				}else{
					if(urids.equals("1")){
						intent = new Intent(context, MyIndexActivity.class);
						intent.putExtra("id", userinfoids);
					}else if(urids.equals("2")){
						intent.setClass(context, StarPostActivity.class);	
						Bundle qishou = new Bundle();
					    qishou.putString("qishouid", userinfoids);
			            qishou.putString("qishouname", unames);
			            qishou.putString("tietype", "4");
					    intent.putExtras(qishou);
					}
				}
				// No branch set a target, for example a urid other than "1" or "2", so nothing is
				// started.
				if(intent.getComponent() == null){
					return;
				}
				startActivity(intent);
				GbUtils.rightToLeft(context);
			}
		});
	}
	private void click() {
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// The listeners only post delayed messages; the handler's FLUSH and LOAD
						// cases reset the state and send the request one second later.
						handler.sendEmptyMessageDelayed( MyHandler.STARPOSTPLAYER_FLUSH, 1000);
					}
				});
		swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				handler.sendEmptyMessageDelayed(MyHandler.STARPOSTPLAYER_LOAD, 1000);
			}
		});
	}
	
	private void requestPost(boolean isShowProgessDialog) {
		if(tietype.equals("2")){
			requestPost(UrlDef.GB_BPBZ, STARPOSTPLAYER_RESULT_TRUE,
					STARPOSTPLAYER_RESULT_FALSE, page,isShowProgessDialog);
		}else{
			requestPost(UrlDef.GB_QSQY, STARPOSTPLAYER_RESULT_TRUE,
					STARPOSTPLAYER_RESULT_FALSE, page,isShowProgessDialog);
		}
	}
	/**
	 * success and fail are the codes the callback posts to the handler, and pageNumber becomes the
	 * pageNo parameter.
	 */
	private void requestPost(String api, final int success, final int fail,int pageNumber,boolean isShowProgessDialog) {
		apiRequestParams(api, pageNumber);
		GbOnRequestListener onRequsListener = new GbOnRequestListener() {

			@Override
			public void OnLoginFailed() {
				handler.sendEmptyMessage(fail);
			}
			@Override
			public void OnLoginComplete(Object result) {
				JSONObject response = (JSONObject) result;
				try {
					// In refresh mode the success code is sent even for an empty list, so the
					// adapter is cleared; in load-more mode an empty or null page counts as a
					// failure, which sets isLoadEnd in the handler.
					if(response.getString("success").equals("true")){
						arrayInitPost = ParsingUtils.starPostFriendsDataBack(response);
						if(!isLoad){
							handler.sendEmptyMessage(success);
						}else{
							if(arrayInitPost != null && arrayInitPost.size() > 0){
								handler.sendEmptyMessage(success);
							}else{
								handler.sendEmptyMessage(fail);
							}
						}
					}else if(response.getString("success").equals("false")){
						handler.sendEmptyMessage(fail);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(fail);
				}
			}
			@Override
			public void OnLoginCancel() {
				
			}
		};
		// Uses the params and gbRequest that apiRequestParams has just replaced.
		gbRequest.parseJsonPostJSONObject(context, params, onRequsListener, isShowProgessDialog);
	}

	public void apiRequestParams(String api, int pageNumber) {
		params = new RequestParams(api);
		apiShareParams(params);
		params.addBodyParameter("pageSize", "20");
		params.addBodyParameter("pageNo", pageNumber + "");
		// Matches the URL choice in requestPost: branch requests send fenduoid, and all others
		// send qishouid.
		if(tietype.equals("2")){
			params.addBodyParameter("fenduoid", fenduoid);
		}else{
			params.addBodyParameter("qishouid", qishouid);
		}
		gbRequest = new GbRequest(context);
	}
	
/**
 * Static with a weak reference, so a pending delayed message does not keep a closed activity in
 * memory; a message that arrives after the activity is collected is ignored.
 */
public static class MyHandler extends Handler {
		private WeakReference<StarPostFriendsActivity> reference = null;
		public final static int STARPOSTPLAYER_RESULT_TRUE = 0x0BDB;// 获取棋友post数据成功
		public final static int STARPOSTPLAYER_RESULT_FALSE = 0x0BDC;// 获取棋友post数据失败

		public final static int STARPOSTPLAYER_FLUSH = 0x0BDD;		// 刷新
		public final static int STARPOSTPLAYER_LOAD = 0x0BDE;		// 加载

		public MyHandler(StarPostFriendsActivity activity) {
			reference = new WeakReference<StarPostFriendsActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			StarPostFriendsActivity starpostfriends = reference.get();
			if (starpostfriends != null) {
				switch (msg.what) {
				case STARPOSTPLAYER_FLUSH:
					// A refresh starts over at page 1 and clears the end flag, so load-more works
					// again afterwards.
					starpostfriends.isLoad = false;
					starpostfriends.page = 1;
					starpostfriends.isLoadEnd = false;
					starpostfriends.requestPost(false);
					break;
				case STARPOSTPLAYER_LOAD:
					starpostfriends.isLoad = true;
					starpostfriends.page = starpostfriends.page + 1;
					if(!starpostfriends.isLoadEnd){
						starpostfriends.requestPost(false);	
					}else{
						starpostfriends.swipeRefreshLayout.setLoading(false);
					}
					break;
				case STARPOSTPLAYER_RESULT_TRUE:
					if(!starpostfriends.isLoad){
						starpostfriends.adapter.initData(starpostfriends.arrayInitPost);
						starpostfriends.swipeRefreshLayout.setRefreshing(false);
					}else{
						// A non-empty page arrived, so later load-more gestures may request again.
						starpostfriends.isLoadEnd = false;
						starpostfriends.adapter.addData(starpostfriends.arrayInitPost);
						starpostfriends.swipeRefreshLayout.setLoading(false);
					}
					break;
				case STARPOSTPLAYER_RESULT_FALSE:
					if(!starpostfriends.isLoad){
						starpostfriends.swipeRefreshLayout.setRefreshing(false);
					}else{
						// The page was empty or failed, so further load-more gestures stop without
						// a request until the next refresh.
						starpostfriends.isLoadEnd = true;
						starpostfriends.swipeRefreshLayout.setLoading(false);
					}
					break;
				default:
					break;
				}
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();

	}
	
	@Override
	public void onClick(View arg0) {
		// Handles the search row and the top bar's left button, which initTop registers through
		// setReLeftClickListener.
		switch (arg0.getId()) {
		case R.id.postfriends_seach:
			Intent intent = new Intent(StarPostFriendsActivity.this, StarPostFriendsSeachActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tietype", tietype);
			bundle.putString("qishouid", qishouid);
			bundle.putString("fenduoid", fenduoid);
			intent.putExtras(bundle);
			startActivity(intent);
			GbUtils.rightToLeft(StarPostFriendsActivity.this);
			break;
		case R.id.releft:
			finish();
			GbUtils.LeftToRight(this);
		default:
			break;
		}
	}
}
