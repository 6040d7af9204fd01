/*
 * Shows a paged notice list of one type, given to the constructor and sent as the type parameter,
 * and opens a detail screen for a tapped row. init starts the first request with a progress
 * dialog, sets the adapter and item click, then sets up the swipe listeners. Gestures post delayed
 * codes 3037 and 3038 to MyHandler, which resets or advances page and calls requestPost; the
 * callback fills arrayInitPost or arrayAddPost and answers with 3033 or 3034. Refresh versus
 * load-more is read from isLoad when the message is handled, not captured with the request.
 */
package com.mitebex.gameplatform.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvivan.widgets.SwipeRefreshLayout;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.activity.HomeNoticeDetailsActivity;
import com.mitebex.gameplatform.entity.HomeNoticeEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.adapter.HomeNoticeAdapter;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 点击首页通知
 *
 */
public class HomeNoticeFragment extends BaseFragment{
	
	private Activity context;
	/**
	 * Refresh results replace the adapter data and load-more results are appended; both lists are
	 * recreated empty on every successful response.
	 */
	private List<HomeNoticeEntity> arrayInitPost=null;//post请求初始化
	private List<HomeNoticeEntity> arrayAddPost=null;//post请求加载更多
	@ViewInject(R.id.homenotice_listview)
	private ListView listview;
	private HomeNoticeAdapter adapter=null;//初始化
	private MyHandler handler=null;
	private int postiton=0;
	private boolean isLoad=false,isLoadEnd=false;//来自于刷新和加载更多
	private int page=1;
	
	@ViewInject(R.id.homenotice_swipe)
	private SwipeRefreshLayout swipeRefreshLayout;
	
	
	public HomeNoticeFragment(int position) {
		postiton=position;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context=activity;
	}
	
	@Override
	public View initView(LayoutInflater inflater) {
		view=inflater.inflate(R.layout.fragment_notice,null);
		x.view().inject(this,view);
		init();
		return view;
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		
	}
	
	@Override
	public void initTop(View view) {
		
	}
	
	public void init(){
		handler=new MyHandler();
		requestPost(true);
		adapter=new HomeNoticeAdapter(context);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent=new Intent(context,HomeNoticeDetailsActivity.class);
				Bundle bundle = new Bundle();
				// With an empty adapter the detail screen still opens, but without a huodongid
				// extra.
				if(adapter.getCount()>0){
					bundle.putString("huodongid",((HomeNoticeEntity) adapter.getItem(position)).getHuodongid());
				}
				intent.putExtras(bundle);
				startActivity(intent);
				GbUtils.rightToLeft(context);
			}
		});
		click();
	}
	

	private void click() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh runs 1000 ms later as 3037: page goes back to 1, the end flag is
				// cleared, and the request is sent without a dialog.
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
	 * Inner class, so it reads and writes the fragment's fields directly.
	 */
	class MyHandler extends Handler{
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3037:
				isLoad=false;
				page=1;
				isLoadEnd=false;
				requestPost(false);
				break;
			
			case 3038:
				isLoad=true;
				// page goes up before the end check, for example from 2 to 3, even when isLoadEnd
				// stops the request.
				page=page+1;
				if(!isLoadEnd){
					requestPost(false);
				}else{
					 swipeRefreshLayout.setLoading(false);
				}
				break;
			case 3033:
				// Replace or append is chosen from isLoad at handling time, so a gesture between
				// request and reply changes which list is used.
				if(!isLoad){
					adapter.initData(arrayInitPost);
					swipeRefreshLayout.setRefreshing(false);
				}else{
					isLoadEnd=false;
					adapter.addData(arrayAddPost);
					swipeRefreshLayout.setLoading(false);
				}
				break;
			case 3034:
				if(!isLoad){
					swipeRefreshLayout.setRefreshing(false);
				}else{
					// A failed or empty load-more stops further paging until the next refresh
					// clears isLoadEnd.
					isLoadEnd=true;
					swipeRefreshLayout.setLoading(false);
				}
				break;
	
			}
		}
	}

	
	private void requestPost(boolean isShowProgessDialog){
		requestPost(UrlDef.GB_HOMENOTICE, 3033, 3034, page,isShowProgessDialog);
	}
	
	private void requestPost(String api ,final int OK ,final int DATA_ERROR,int pag,boolean isShowProgessDialog) {
		apiRequestParams(api,pag);
		GbOnRequestListener onRequsListener = new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {
				handler.sendEmptyMessage(DATA_ERROR);
			}
			
			@Override
			public void OnLoginComplete(Object result) {
				JSONObject object = (JSONObject)result;
				try {
					if(object.getString("success").equals("true")){
						arrayInitPost = new ArrayList<HomeNoticeEntity>();
						arrayAddPost = new ArrayList<HomeNoticeEntity>();
						// A refresh is shown even when the list is empty; only an empty load-more
						// page counts as failure.
						if(!isLoad){
							
							arrayInitPost=ParsingUtils.starPostNoticeDataBack(object);
							handler.sendEmptyMessage(OK);
						}else{
							arrayAddPost=ParsingUtils.starPostNoticeDataBack(object);
							if(arrayAddPost!=null&&arrayAddPost.size()>0){
								handler.sendEmptyMessage(OK);
							}else{
								handler.sendEmptyMessage(DATA_ERROR);
							}
						}
					}else if(object.getString("success").equals("false")){
						// A false success flag is reported as failure without showing the server
						// message.
						handler.sendEmptyMessage(DATA_ERROR);
					}
				} catch (Exception e) {
					// Missing keys or a result that is not a JSONObject also become DATA_ERROR.
					handler.sendEmptyMessage(DATA_ERROR);
				}
   
			}
			@Override
			public void OnLoginCancel() {}
		};
		
		// The flag decides whether a progress dialog shows; it is true only for the first load
		// from init.
		gbRequest.parseJsonPostJSONObject(context, params, onRequsListener,isShowProgessDialog);
		
	}
	
	/**
	 * Rebuilds the shared params and gbRequest fields: the common parameters, 10 rows per page,
	 * the page number and the notice type.
	 */
	public void apiRequestParams( String api,int pag) {
		params = new RequestParams(api);
		apiShareParams(params);
		
		params.addBodyParameter("pageSize","10");
		params.addBodyParameter("pageNo", pag+"");
		
		params.addBodyParameter("type", postiton+"");
		gbRequest = new GbRequest(context);
	}
}
