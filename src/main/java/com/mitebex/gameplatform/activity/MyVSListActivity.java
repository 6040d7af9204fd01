/*
 * Shows the user's match history as a paged list, filtered by three tabs (all, wins, losses) that
 * map to request type 1, 2 and 3. Tab clicks request page 1 directly. Pull-to-refresh and
 * load-more gestures post delayed messages to mHandler, which resets or advances pageNo and calls
 * requestMyListPost. The network callback parses a page into mList and posts a success or failure
 * code back to mHandler, which replaces or appends the adapter items and keeps addList in step for
 * item clicks. The fields pageNo, type, isLoad and isLoadEnd are shared by tab clicks, gestures
 * and the callback, so each path sets them before it requests.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivan.widgets.SwipeRefreshLayout;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.MyVSListEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.MyVSListAdapter;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 对战列表
 */
public class MyVSListActivity extends BaseActivity implements View.OnClickListener {
	private Activity context;
	@ViewInject(R.id.myvs_list_ls)
	private ListView mlistView;
	@ViewInject(R.id.myvs_list_swipe)
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * isLoad is true while a load-more (append) request is in flight and false for a refresh
	 * (replace). isLoadEnd is set after a failed or empty append, so the next load-more shows a
	 * toast instead of requesting.
	 */
	private boolean isLoad = false, isLoadEnd = false;
	private String TotalPage;
	/**
	 * This is the page number sent with the request. Starting from a fresh list, two load-more
	 * gestures raise it to 3, so pageNo=3 and pageSize=10 are sent.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private List<MyVSListEntity> mList;
	/**
	 * Mirrors the rows the adapter shows, in the same order, so a clicked position can be looked
	 * up in it.
	 */
	private List<MyVSListEntity> addList = new ArrayList<MyVSListEntity>();
	private MyVSListAdapter adapter;
	private final int REGRESH_HEAD = 0, REGRESH_FOOT = 1, POST_DATAS_ADAPTER = 2, POST_DATAS_ADAPTER_FAIL = 3;
	/**
	 * Holds the current tab's request type, so refresh and load-more stay in the tab last picked.
	 */
	private int type = 1;
	@ViewInject(R.id.myvs_list_layoutall)
	private LinearLayout ly_all;
	@ViewInject(R.id.myvs_list_layoutwin)
	private LinearLayout ly_win;
	@ViewInject(R.id.myvs_list_layoutlose)
	private LinearLayout ly_lose;
	@ViewInject(R.id.myvs_list_tvall)
	private TextView myvs_list_tvall;
	@ViewInject(R.id.myvs_list_tvwin)
	private TextView myvs_list_tvwin;
	@ViewInject(R.id.myvs_list_tvlose)
	private TextView myvs_list_tvlose;
	
	/**
	 * The order matches the selectTab indexes: 0 all, 1 win, 2 lose.
	 */
	private LinearLayout[] layout;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A refresh resets all paging state and asks for page 1 without the progress flag.
			case REGRESH_HEAD:
				isLoad = false;
				pageNo = 1;
				isLoadEnd = false;
				requestMyListPost(type,false);
				break;
			case REGRESH_FOOT:
				isLoad = true;
				// pageNo is advanced before isLoadEnd is checked.
				pageNo++;
				if (!isLoadEnd) {
					requestMyListPost(type,false);
				} else {
					swipeRefreshLayout.setLoading(false);
					TipToast.getToast(context).showAtBottom("没有数据了");
				}
				break;
			case POST_DATAS_ADAPTER:
				// A refresh replaces the items and reseeds addList. A load-more appends to both.
				if (!isLoad) {
					adapter.setItems(mList);
					addList.clear();
					addList.addAll(mList);
					swipeRefreshLayout.setRefreshing(false);
				} else {
					isLoadEnd = false;
					adapter.addItems(mList);
					addList.addAll(mList);
					swipeRefreshLayout.setLoading(false);
				}
				// The adapter is attached to the list only once, on the first successful page.
				if (mlistView.getAdapter() == null)
					mlistView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			// Stops whichever indicator is spinning. On a load-more it also marks the list as
			// ended.
			case POST_DATAS_ADAPTER_FAIL:
				if (!isLoad) {
					swipeRefreshLayout.setRefreshing(false);
				} else {
					isLoadEnd = true;
					swipeRefreshLayout.setLoading(false);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_myvslist);
		x.view().inject(this);
		initTop(this);
		initView();
		onClick();
		// The first load uses the "all" tab (type 1) with the progress flag on.
		requestMyListPost(1,true);
		
	}

	public void initTop(Activity view) {
		this.context = this;
		// The same Activity serves for the layout lookup and for the top bar. A tap on the left
		// button finishes the screen.
		LinearLayout relayout = (LinearLayout) view.findViewById(R.id.myvs_list_ly);
		top = new TopBarManager(view, R.string.myvs_title);
		top.marginTopTitle(relayout);
		top.setReText13Visible(View.GONE);
		top.setReRightVisible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
		top.setReLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		ly_all.setOnClickListener(this);
		ly_win.setOnClickListener(this);
		ly_lose.setOnClickListener(this);
		layout = new LinearLayout[] { ly_all, ly_win, ly_lose };
		adapter = new MyVSListAdapter(this);
		
		
		// Match counts passed in extras are shown in brackets next to each tab, for example "12"
		// becomes "(12)". A missing or empty extra leaves the label as it is.
		String zongchang = getIntent().getStringExtra("zongchang");
		String shengchang = getIntent().getStringExtra("shengchang");
		String baichang = getIntent().getStringExtra("baichang");
		
		if (!TextUtils.isEmpty(zongchang)) {
			myvs_list_tvall.setText("("+zongchang+")");
		}
		if (!TextUtils.isEmpty(shengchang)) {
			myvs_list_tvwin.setText("("+shengchang+")");
		}
		if (!TextUtils.isEmpty(baichang)) {
			myvs_list_tvlose.setText("("+baichang+")");
		}
		
	}

	@Override
	public void onClick(View v) {
		// Every tab click, even on the current tab, resets paging so the list is replaced from
		// page 1.
		pageNo = 1; isLoad = false; isLoadEnd = false;
		if (v.getId() == R.id.myvs_list_layoutall) {
			selectTab(0);
			type = 1;
			requestMyListPost(1,true);
		} else if (v.getId() == R.id.myvs_list_layoutwin) {
			selectTab(1);
			type = 2;
			requestMyListPost(2,true);
		} else if (v.getId() == R.id.myvs_list_layoutlose) {
			selectTab(2);
			type = 3;
			requestMyListPost(3,true);
		}
	}

	public void onClick() {
		/**
		 * 自定义帮助类下拉刷新和上拉加载
		 */
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Both gestures wait 1000 ms before the handler acts.
				mHandler.sendEmptyMessageDelayed(REGRESH_HEAD, 1000);
			}
		});
		swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				mHandler.sendEmptyMessageDelayed(REGRESH_FOOT, 1000);
			}
		});
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(context, WebViewLookVsActivity.class);
				// Relies on addList having the same order as the adapter.
				it.putExtra("lookId", addList.get(position).getId());
				startActivity(it);
				GbUtils.rightToLeft(context);
			}
		});

	}
	private void selectTab(int x) {
		for (int i = 0; i < layout.length; i++) {
			if (i == x) {
				layout[i].setBackgroundResource(R.color.bg_yellow);
			} else {
				layout[i].setBackgroundResource(R.color.bg_gray);
			}
		}
	}

	
	/**
	 * 对战列表客户端post提交
	 * @Title: requestMyListPost
	 * @return void 返回类型
	 */
	private void requestMyListPost(int type,boolean isShow) {
		// The parameter type shadows the field. Callers pass the same value except that onClick
		// sets the field first.
		RequestParams params = new RequestParams(UrlDef.GB_MYVS_LIST);
		params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(this));
		params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(this));
		params.addBodyParameter("pageSize", pageSize + "");
		params.addBodyParameter("pageNo", pageNo + "");
		params.addBodyParameter("type", type + "");
		GbRequest gbRequest = new GbRequest(this);
		gbRequest.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {
				mHandler.sendEmptyMessage(POST_DATAS_ADAPTER_FAIL);
			}

			@Override
			public void OnLoginComplete(Object result) {
				JSONObject object = (JSONObject) result;
				try {
					// Only "true" leads to parsing, and only "false" posts a failure. Any other
					// value posts no message.
					if (object.getString("success").equals("true")) {
						if (object.getString("success").equals("true")) {
							mList = new ArrayList<MyVSListEntity>();
							mList = ParsingUtils.myVSListListDatasBack(object);
							if (mList != null && mList.size() > 0) {
								mHandler.sendEmptyMessage(POST_DATAS_ADAPTER);
							} else {
								// An empty or null page on refresh clears the adapter before
								// failure is reported.
								if (!isLoad) {
									adapter.clearItems();
									addList.clear();
								}
								mHandler.sendEmptyMessage(POST_DATAS_ADAPTER_FAIL);
							}

						}
					} else if (object.getString("success").equals("false")) {
						mHandler.sendEmptyMessage(POST_DATAS_ADAPTER_FAIL);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(POST_DATAS_ADAPTER_FAIL);
				}

			}

			@Override
			public void OnLoginCancel() {

			}
		}, isShow);
	}

}
