/*
 * Lists star players, page by page, from GB_MINEPOSTSTAR, using the same refresh and load-more
 * flow as the post list. initView finds the views first, because initTop and initContent use them.
 * initContent creates the handler before the first request, and click then hooks the swipe
 * gestures to delayed 3037 and 3038 messages. The response callback fills arrayInit or arrayAdd,
 * depending on isLoad, and posts 3015 or 3016 for MyHandler to apply. Tapping a player opens
 * StarPostActivity, and any return from it triggers a refresh.
 */
package com.mitebex.gameplatform.activity;

import android.annotation.SuppressLint;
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
import com.mitebex.gameplatform.entity.PostStarPlayersEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.PostStarPlayersAdapter;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class PostStarPlayersActivity extends BaseActivity implements View.OnClickListener{

	private String TAG = "PostStarPlayersActivity";
	
	private PostStarPlayersAdapter adapter;
	private LinearLayout layoutNavigation;
	private ListView listview;
	private SwipeRefreshLayout swipeRefreshLayout;
	private MyHandler handler;
	
	/**
	 * isLoad marks a load-more request; isLoadEnd stops further load-more requests until a refresh
	 * resets it.
	 */
	private boolean isLoad = false;
	private boolean isLoadEnd = false;
	/**
	 * Replaced on each "true" response: arrayInit for page one, arrayAdd for a later page.
	 */
	private List<PostStarPlayersEntity> arrayInit;
	private List<PostStarPlayersEntity> arrayAdd;
	/**
	 * page is sent as pageNo; a refresh sets it to 1 and each load-more adds 1.
	 */
	private int page = 1;
	private int selecttype = 0;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poststarplayers);
		// initView must come first, because initTop and initContent use the views it finds.
		initView();
		initTop();
		initContent();
		click();
	}
	
	public void initView() {
		listview = (ListView) findViewById(R.id.poststarplayers_listview);
		layoutNavigation = (LinearLayout) findViewById(R.id.poststarplayers_layoutNavigation);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.poststarplayers_swipe);
	}
	
	private void initTop () {	
		top = new TopBarManager(this, R.string.star_name);
		top.marginTopTitle(layoutNavigation);
		top.setReText13Visible(View.GONE);
		top.setReRightVisible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
		top.setReLeftClickListener(this);
	}
	
	private void click () {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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
	
	public void initContent () {
		handler = new MyHandler(this);
		adapter = new PostStarPlayersAdapter(this);
		listview.setAdapter(adapter); 
		// The first load shows the progress dialog; gesture-driven loads pass false.
		requestStarplayer(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	Intent in = new  Intent(PostStarPlayersActivity.this,StarPostActivity.class);
            	Bundle b = new Bundle();
            	// The player's userinfoid and uname go out as qishouid and qishouname, with
            	// tietype "4", in the same form PostListActivity uses for a chess player.
            	b.putString("qishouid", ((PostStarPlayersEntity)adapter.getItem(position)).getUserinfoid());
            	b.putString("qishouname", ((PostStarPlayersEntity)adapter.getItem(position)).getUname());
            	b.putString("tietype", "4");
            	in.putExtras(b);
            	startActivityForResult(in, 1107);
            	GbUtils.rightToLeft(PostStarPlayersActivity.this);
            }
        });
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			case 1107:
				// Every return from request 1107, whatever its resultCode, reloads from page 1
				// through the refresh message.
				handler.sendEmptyMessage(3037);
				break;
		}
	}

	/**
	 * Reads activity state through the weak reference and ignores the message when get() returns
	 * null.
	 */
	@SuppressLint("HandlerLeak")
    public class MyHandler extends Handler {
        private WeakReference<PostStarPlayersActivity> reference;
        public MyHandler(PostStarPlayersActivity activity2){
            reference = new WeakReference<PostStarPlayersActivity>(activity2);
        }
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PostStarPlayersActivity activitiy = reference.get();
            if (activitiy != null) {
                // 3015/3016: request succeeded/failed, 3037: pull to refresh, 3038: load next page
                switch (msg.what) {
                    case 3015:
                        if (!activitiy.isLoad) {
                        	activitiy.adapter.initData(activitiy.arrayInit);
                        	activitiy.swipeRefreshLayout.setRefreshing(false);
                        } else {
                        	// A successful load-more clears the end flag and appends the new rows.
                        	activitiy.isLoadEnd = false;
                        	activitiy.adapter.addData(activitiy.arrayAdd);
                        	activitiy.swipeRefreshLayout.setLoading(false);
                        }
                        break;
                    case 3016:
                    	if (!activitiy.isLoad) {
                    		activitiy.swipeRefreshLayout.setRefreshing(false);
                    	} else {
                    		// A failed load-more sets the end flag, so later 3038 messages only
                    		// stop the loading indicator.
                    		activitiy.isLoadEnd = true;
                    		activitiy.swipeRefreshLayout.setLoading(false);
                    	}
                        break;
                    case 3037:
                    	// A refresh resets to page 1 and clears the end flag before requesting
                    	// without a dialog.
                    	activitiy.isLoad = false;		
    					activitiy.page = 1;
    					activitiy.isLoadEnd = false;
    					activitiy.requestStarplayer(false);
                        break;
                    case 3038:
                    	activitiy.isLoad = true;
                        // page is raised even when the end flag then skips the request; the next
                        // refresh resets it.
                        activitiy.page = activitiy.page + 1;
                        if (!activitiy.isLoadEnd) {
                        	activitiy.requestStarplayer(false);
                        } else {
                        	activitiy.swipeRefreshLayout.setLoading(false);
                        }
                        break;   
                }
            }
        }
    }
	
	private void requestStarplayer (boolean isShowProgessDialog) {
		// Always posts 3015 on success and 3016 on failure, with the current page.
		requestStarplayer(3015, 3016, page,isShowProgessDialog);
	}
	
	private void requestStarplayer (final int success, final int fail,final int pag, boolean isShowProgessDialog) {
		apiRequestParams(UrlDef.GB_MINEPOSTSTAR,pag);
		GbOnRequestListener onRequsListener = new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {
				handler.sendEmptyMessage(fail);
			}
			
			@Override
			public void OnLoginComplete(Object dataObj) {
				JSONObject jsonObject = (JSONObject) dataObj;
				try {
					if (jsonObject.getString("success").equals("true")) {
						arrayInit = new ArrayList<PostStarPlayersEntity>();
						arrayAdd = new ArrayList<PostStarPlayersEntity>();
						if (!isLoad) {//初始化
							// A first page is always reported as success, even if the parsed list
							// is empty.
							arrayInit = ParsingUtils.starPostPlayersListDataBack(jsonObject);
							handler.sendEmptyMessage(success);
						} else {//加载更多
							arrayAdd = ParsingUtils.starPostPlayersListDataBack(jsonObject);
							// An empty or null next page is sent as fail, which marks the end of
							// the list.
							if(arrayAdd != null && arrayAdd.size() > 0 ) {
								handler.sendEmptyMessage(success);
							} else {
								handler.sendEmptyMessage(fail);
							}
						}
					}else if (jsonObject.getString("success").equals("false")) {
						// The server "message" is shown before failing; if "message" is missing,
						// getString throws and the catch still sends fail.
						TipToast.getToast(PostStarPlayersActivity.this).show(jsonObject.getString("message"));
						handler.sendEmptyMessage(fail);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(fail);
				}
			}
			
			// A cancelled request posts nothing, so no indicator is cleared by it.
			@Override
			public void OnLoginCancel() {
			}
		};
		gbRequest.parseJsonPostJSONObject(PostStarPlayersActivity.this, params,onRequsListener, isShowProgessDialog);
	}
	
	public void apiRequestParams (String requestUrl,int pag) {
		params = new RequestParams(requestUrl);
		apiShareParams(params);
		// Only pageNo is added to the shared parameters; no page size is sent here.
		params.addBodyParameter("pageNo", String.valueOf(pag));
		// A new GbRequest is created for each call and used by the send in requestStarplayer.
		gbRequest = new GbRequest(this);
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
}
