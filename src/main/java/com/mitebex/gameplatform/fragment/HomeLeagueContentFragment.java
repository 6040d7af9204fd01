/*
 * Shows one league ranking list, chosen by the ordername argument, with pull-to-refresh and
 * pull-up paging. Views are injected in initView, then initContent sets up the adapter, swipe
 * listeners and item clicks, shows cached data for ordername 1 and sends the first request. Swipe
 * gestures post delayed messages to MyHandler, which resets or advances page and calls
 * requestPost. The request callback parses into arrayInit and posts a success or failure code
 * back, with arg1 telling a refresh (0) from a load-more (1). Successful refreshes of ordername 1
 * are saved to league.txt for the next start.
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
import com.mitebex.gameplatform.activity.MyIndexActivity;
import com.mitebex.gameplatform.activity.PersonCenterActivity;
import com.mitebex.gameplatform.activity.PersonCenterChessActivity;
import com.mitebex.gameplatform.activity.StarPostActivity;
import com.mitebex.gameplatform.entity.HomeLeagueEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.adapter.FragmentHomeLeaguecontAdapter;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.SDUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeLeagueContentFragment extends BaseFragment{
	
	private Activity context;
	private String TAG="HomeLeagueContentFragment";
	@ViewInject(R.id.home_listview)
	private ListView listview;
	/**
	 * Every UI change after a request, a gesture or the cache read goes through this handler, so
	 * it must exist before click() and the cache read run.
	 */
	private MyHandler handler;
	private FragmentHomeLeaguecontAdapter adapter;
	/**
	 * isLoad tells whether the next request is a load-more (append) or a refresh
	 * (replace). isLoadEnd is set once a load-more comes back empty or failed; after that, pull-up
	 * only stops the spinner.
	 */
	private  boolean isLoad=false,isLoadEnd=false;
	private int page=1;//初始页码
	/**
	 * Shared result buffer: written by the cache read and by each successful response, then read
	 * by MyHandler when code 3013 arrives.
	 */
	private List<HomeLeagueEntity> arrayInit;
	@ViewInject(R.id.homeleague_swipe)
	private SwipeRefreshLayout swipeRefreshLayout;
	private SDUtils sdUtils;
	/**
	 * Ranking kind, read from the arguments; 1 selects the friends endpoint and the league.txt
	 * cache, and any other value selects the general league endpoint.
	 */
	private int ordername=1;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context=activity;
	}
	/**
	 * Stores ordername in the arguments rather than in a field, so initContent can read it back
	 * with getArguments().
	 */
	public  static final HomeLeagueContentFragment getInstence(int ordername){
		HomeLeagueContentFragment homeFragment=new HomeLeagueContentFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("ordername", ordername);
		homeFragment.setArguments(bundle);
		return homeFragment;
	}	
	@Override
	public void initTop(View view) {
		
	}
	
	@Override
	public View initView(LayoutInflater inflater) {
		view=inflater.inflate(R.layout.fragment_home_lecontent,null);
		// Fills the @ViewInject fields from the inflated view; initContent uses listview and
		// swipeRefreshLayout, so it must run after this.
		x.view().inject(this,view);
		initContent();
		return view;
	}
	@Override
	public void initData(Bundle savedInstanceState) {
		
	}
	
	private void click(){
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh waits 1000 ms and then runs as code 3037 on the handler, which
				// resets paging before requesting.
				handler.sendEmptyMessageDelayed(3037, 1000);
			}
		});
		
		swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				handler.sendEmptyMessageDelayed(3038, 1000);
			}
		});
		
		// Posted so the spinner is set once the view is laid out; it stays until the first 3013 or
		// 3014 with arg1 0 clears it.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
	}
	
	
	public void initContent(){
		sdUtils=new SDUtils(context);
		arrayInit=new ArrayList<HomeLeagueEntity>();
		ordername=getArguments().getInt("ordername");
		handler=new MyHandler(this);
		adapter=new FragmentHomeLeaguecontAdapter(context);
		listview.setAdapter(adapter);
		click();
		// show the cached ranking first, then refresh from the server
		if(ordername==1){
		sdUtils.readDatasInFile("league.txt", new SDUtils.readFileCallback() {
			
			@Override
			public void readFile(String string) {
				// The cached text is parsed like a live response and shown as a refresh, because
				// sendEmptyMessage leaves arg1 at 0, until a refresh response replaces it.
				arrayInit=ParsingUtils.homeRankingListDataBack(string);
				handler.sendEmptyMessage(3013);
			}
		});
		}

		requestPost(true);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				String userinfoid=((HomeLeagueEntity) adapter.getItem(position)).getUserinfoid();
				String urid=((HomeLeagueEntity) adapter.getItem(position)).getUrid();
				String uname=((HomeLeagueEntity) adapter.getItem(position)).getUname();
				Intent intent=new Intent();
				// Tapping your own row opens the personal center chosen by your stored urid, 1 or
				// 2; other rows are routed by that row's urid.
				if(userinfoid.equals(PreferencesGobang.getUserInfoId(context))){
					if(PreferencesGobang.getUserUrid(context).equals("1")){
						intent.setClass(context,PersonCenterActivity.class);
					}else if(PreferencesGobang.getUserUrid(context).equals("2")){
						intent.setClass(context,PersonCenterChessActivity.class);
					}
				}else if(urid.equals("1")){
					intent=new Intent(context,MyIndexActivity.class);
					intent.putExtra("id", userinfoid);
				}else if(urid.equals("2")){
					intent.setClass(context,StarPostActivity.class);
					Bundle bundle = new Bundle();  
			        bundle.putString("qishouid", userinfoid);
			        bundle.putString("qishouname", uname);
			        bundle.putString("tietype", "4");
			        intent.putExtras(bundle);
					
				}
				// Any other urid leaves the intent without a component, so nothing is started.
				if(intent.getComponent() == null){
					return;
				}
				startActivity(intent);
				GbUtils.rightToLeft(context);				
			}
		});
	}
	/**
	 * Static, with a weak reference, so queued delayed messages do not keep the fragment
	 * reachable; once it is gone, messages are dropped.
	 */
	public static class MyHandler extends Handler{
		private WeakReference<HomeLeagueContentFragment> reference;
		
		public MyHandler(HomeLeagueContentFragment activity){
			reference=new WeakReference<HomeLeagueContentFragment>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final HomeLeagueContentFragment activity=reference.get();
			if(activity!=null){
				switch (msg.what) {
				case 3013:
					// arg1 0 replaces the list (refresh or cache); arg1 1 appends a page and keeps
					// paging open.
					if(msg.arg1==0){
						activity.adapter.initData(activity.arrayInit);
						activity.swipeRefreshLayout.setRefreshing(false);
					}else{
						activity.isLoadEnd=false;
						activity.adapter.addData(activity.arrayInit);
						activity.swipeRefreshLayout.setLoading(false);
					}
						break;
					case 3014:
					if(msg.arg1==0){
						activity.swipeRefreshLayout.setRefreshing(false);
					}else{
						activity.isLoadEnd=true;
						activity.swipeRefreshLayout.setLoading(false);
					}
					break;
				case 3037:
					activity.isLoad=false;
					activity.page=1;
					activity.isLoadEnd=false;
					activity.requestPost(false);
					break;
				case 3038:
					activity.isLoad=true;
					// The page is advanced before the end check: for example, page 3 becomes 4,
					// and 4 is requested unless isLoadEnd is set.
					activity.page=activity.page+1;
					if(!activity.isLoadEnd){
						activity.requestPost(false);
					}else{
						activity.swipeRefreshLayout.setLoading(false);
					}
					break;
				default:

					break;
				}
			}	
			
		}
	}
	/**
	 * Requests the current page, with 3013 as the success code and 3014 as the failure code.
	 */
	public void requestPost(boolean isShowProgessDialog){
		requestPost(3013,3014, page,isShowProgessDialog);
	}
	private void requestPost( final int state, final int wrong ,int pag,boolean isShowProgessDialog) {
		if(ordername==1){
			apiRequestParams(UrlDef.GB_FRIENDS_LEAGUE,pag);
		}else{
			apiRequestParams(UrlDef.GB_LEAGUE,pag);
		}
		// The mode is captured now, so each response is handled as refresh or load-more by the
		// state at send time, even if a later gesture changes isLoad.
		final boolean load=isLoad;
		GbOnRequestListener onRequsListener = new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {
					handler.obtainMessage(wrong, load?1:0, 0).sendToTarget();
			}

			@Override
			public void OnLoginComplete(Object result) {
				
				JSONObject object=(JSONObject) result;
				try {
					if(object.getString("success").equals("true")){
						arrayInit=ParsingUtils.homeRankingListDataBack(object.toString());
						
						// A refresh is shown even when the list is empty; only load-more treats an
						// empty page as the end.
						if(!load){
							handler.obtainMessage(state, 0, 0).sendToTarget();
							if(ordername==1){
								// Only refreshes of ordername 1 are cached, and this is the file
								// initContent reads at startup.
								sdUtils.saveDatasInFile(result.toString(), "league.txt");
							}
						}else{
							
							if(arrayInit!=null&&arrayInit.size()>0){
								handler.obtainMessage(state, 1, 0).sendToTarget();
							}else{
								handler.obtainMessage(wrong, 1, 0).sendToTarget();
							}

						}

					}else if(object.getString("success").equals("false")){
						TipToast.getToast(context).show(object.getString("message"));
						handler.obtainMessage(wrong, load?1:0, 0).sendToTarget();
					}
				} catch (Exception e) {
					// Missing keys or a result that is not a JSONObject end here and are reported
					// as failure in the captured mode.
					handler.obtainMessage(wrong, load?1:0, 0).sendToTarget();
				}
				
			}
			@Override
			public void OnLoginCancel() {}
		};
		
		// Uses the params and gbRequest just built by apiRequestParams; that call must come first,
		// since it replaces both.
		gbRequest.parseJsonPostJSONObject(context, params, onRequsListener,false);
	
	}
	/**
	 * Sets the shared params and gbRequest fields: the common parameters from apiShareParams, then
	 * 20 rows per page, the page number, ordername and ordertype 1.
	 */
	public void apiRequestParams( String api,int pag) {
		params = new RequestParams(api);
		
		apiShareParams(params);
		
		params.addBodyParameter("pageSize", "20");
		params.addBodyParameter("pageNo", pag+"");
		params.addBodyParameter("ordername", ordername+"");
		params.addBodyParameter("ordertype", "1");
		
		gbRequest = new GbRequest(context);
	}
}
