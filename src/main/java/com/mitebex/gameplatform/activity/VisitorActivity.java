/*
 * Shows a paged list of visitors for the user whose id arrives in the "touserinfoid" extra, 20
 * entries per page. onCreate reads the id, builds the views, top bar and list, and requests page 1
 * with a progress dialog. Pull-down and pull-up gestures post delayed messages to MyHandler.
 * MyHandler adjusts the shared page, isLoad and isLoadEnd fields and calls requestStarplayer. The
 * network callback parses the reply into arrayInit or arrayAdd and posts a success or failure
 * message back, where the adapter data is replaced or extended and the swipe indicators stop.
 * Tapping an entry opens either the user's own profile screen or the visitor's index page.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorvivan.widgets.SwipeRefreshLayout;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.StarPlayersEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.VisitorAdapter;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 描述：访客列表
 */
public class VisitorActivity extends BaseActivity implements View.OnClickListener{
	private String TAG = "VisitorActivity";
	private Activity activity;
	private LinearLayout layoutNavigation;
	private ListView listview;
	private VisitorAdapter adapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * arrayInit holds a parsed first page and arrayAdd a parsed next page; the network callback
	 * fills one and MyHandler reads it when the success message arrives.
	 */
	private List<StarPlayersEntity> arrayInit,arrayAdd;
	/**
	 * True while the current request is a load-more, which decides whether results replace or
	 * extend the list.
	 */
	private boolean isLoad 		= false;
	/**
	 * Set when a load-more comes back empty or fails, so later pull-ups skip the request.
	 */
	private boolean isLoadEnd 	= false;
	/**
	 * Sent as pageNo; starts at 1, goes back to 1 on refresh and grows by one on each pull-up.
	 */
	private int page 			= 1;
	private int selecttype 		= 0;
	/**
	 * Stays empty unless a non-empty "touserinfoid" extra was passed; it is sent unchanged in
	 * every request.
	 */
	private String touserinfoid = "";
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poststarplayers);
		activity = this;
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		if(bundle != null){
			if(!SysUtils.isEmpty(bundle.getString("touserinfoid"))){
				this.touserinfoid = bundle.getString("touserinfoid");
			}
		}
		// initContent must run before click(), because it creates the handler that the swipe
		// listeners post to.
		initView();
		initTop();
		initContent();
		click();
	}

	private MyHandler handler;
	public void initView(){
		listview   = (ListView) findViewById(R.id.poststarplayers_listview);
		layoutNavigation    = (LinearLayout) findViewById(R.id.poststarplayers_layoutNavigation);
		swipeRefreshLayout  = (SwipeRefreshLayout) findViewById(R.id.poststarplayers_swipe);
	}


	private void initTop() {
		top = new TopBarManager(this,R.string.myindex_visitor);
		top.marginTopTitle(layoutNavigation);
		top.setReText13Visible(View.GONE);
		top.setReRightVisible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
		top.setReLeftClickListener(this);
	}

	private void click(){
		//下拉刷新
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// After one second, message 3037 resets paging and requests page 1 again.
				handler.sendEmptyMessageDelayed(3037,1000);
			}
		});


		//上拉加载更多
		swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// After one second, message 3038 asks MyHandler for the next page.
				handler.sendEmptyMessageDelayed(3038,1000);

			}
		});
	}

	public void initContent(){
		handler = new MyHandler();
		adapter = new VisitorAdapter(this);
		listview.setAdapter(adapter);
		requestStarplayer(true);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = null;
				// Compares the tapped entry's user id with the logged-in id from preferences; on a
				// match, the stored urid picks the own-profile screen, "1" or "2".
				if(((StarPlayersEntity)adapter.getItem(position)).getUserinfoid().equals(PreferencesGobang.getUserInfoId(activity))){
					if(PreferencesGobang.getUserUrid(activity).equals("1")){
						intent = new Intent(activity,PersonCenterActivity.class);
					}else if(PreferencesGobang.getUserUrid(activity).equals("2")) {
						intent = new Intent(activity,PersonCenterChessActivity.class);
					}
				}else{
					intent = new Intent(activity, MyIndexActivity.class);
					if(adapter.getCount() > 0){
						intent.putExtra("id",((StarPlayersEntity)adapter.getItem(position)).getUserinfoid());
					}
				}
				startActivity(intent);
				GbUtils.rightToLeft(activity);
			}
		});

	}
	/**
	 * Requests the current page, with 3039 as the success code and 3040 as the failure code.
	 */
	private void requestStarplayer(boolean isShowProgessDialog){
		requestStarplayer(3039,3040,page,isShowProgessDialog);
	}

	/**
	 * Builds params for pageNum and sends the request; each outcome becomes a handler message, so
	 * all list and indicator changes happen in MyHandler.
	 */
	private void requestStarplayer(final int success, final int fail,int pageNum,boolean isShowProgessDialog){
		apiRequestParams(UrlDef.GB_MINEPOSTVISITOR, pageNum);
		GbOnRequestListener onRequsListener = new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {
				handler.sendEmptyMessage(fail);
			}

			@Override
			public void OnLoginComplete(Object result) {
				try {
					JSONObject object = (JSONObject) result;
					if(object.getString("success").equals("true")){
						arrayInit = new ArrayList<StarPlayersEntity>();
						arrayAdd = new ArrayList<StarPlayersEntity>();
						// On a first page or refresh, an empty result still counts as success and
						// clears the list. On a load-more, a null or empty page is sent as
						// failure, which MyHandler treats as the end of the list.
						if(!isLoad){
							arrayInit = ParsingUtils.visitorListDataBack(object);
							handler.sendEmptyMessage(success);
						}else{
							arrayAdd = ParsingUtils.visitorListDataBack(object);
							if(arrayAdd != null && arrayAdd.size() > 0){
								handler.sendEmptyMessage(success);
							}else{
								handler.sendEmptyMessage(fail);
							}
						}
					}else if(object.getString("success").equals("false")){
						TipToast.getToast(VisitorActivity.this).show(object.getString("message"));
						handler.sendEmptyMessage(fail);
					}
				}catch (Exception e){
					handler.sendEmptyMessage(fail);
				}
			}

			@Override
			public void OnLoginCancel() {
			}

		};
		gbRequest.parseJsonPostJSONObject(this, params, onRequsListener,isShowProgessDialog);
	}


	/**
	 * Rebuilds params and gbRequest on every call. Each request gets the shared parameters plus
	 * the visited user id, a page size of 20 and the page number.
	 */
	public void apiRequestParams(String api,int pageNum){
		params = new RequestParams(api);
		apiShareParams(params);
		params.addBodyParameter("touserinfoid", touserinfoid);
		params.addBodyParameter("pageSize", "20");
		params.addBodyParameter("pageNo", pageNum+"");
		gbRequest = new GbRequest(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.releft:
				finish();
				GbUtils.LeftToRight(activity);
				break;
			default:break;
		}
	}

	public class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				// 请求成功
				case 3039:
					if(!isLoad){
						adapter.initData(arrayInit);
						swipeRefreshLayout.setRefreshing(false);
					}else{
						isLoadEnd = false;
						adapter.addData(arrayAdd);
						swipeRefreshLayout.setLoading(false);
					}
					break;
				// 请求失败或没有更多数据
				case 3040:
					if(!isLoad){
						swipeRefreshLayout.setRefreshing(false);

					}else{
						// Marks the list as finished, for example after page 3 returns no entries,
						// so later pull-ups only stop the indicator.
						isLoadEnd = true;
						swipeRefreshLayout.setLoading(false);
					}
					break;
				// 刷新
				case 3037:
					isLoad = false;
					page = 1;
					isLoadEnd = false;
					requestStarplayer(false);
					break;
				// 加载下一页
				case 3038:
					isLoad = true;
					// page grows even when isLoadEnd is set. With pages 1 and 2 loaded and page 3
					// empty, the next pull-up makes page 4 and sends nothing; a refresh sets it
					// back to 1.
					page++;
					if(!isLoadEnd){
						requestStarplayer(false);
					}else{
						swipeRefreshLayout.setLoading(false);
					}
					break;
				default:
					break;
			}
		}
	}


}
