/*
 * Shows the user's lucky bags in a pull-to-refresh list fetched 20 per page, and lets the user
 * claim one. Pull-down and load-more post delayed messages to the handler, which resets or
 * advances page and calls requestList. The request callback parses the page into arrayPage and
 * posts a success or failure message back, and the handler then replaces or appends rows. isLoad
 * records whether the pending request is a refresh or a load-more, and isLoadEnd stops further
 * load-more requests once one fails or returns an empty page. A successful claim marks the row and
 * broadcasts once no unclaimed bag is left.
 */
package com.mitebex.gameplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorvivan.widgets.SwipeRefreshLayout;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.LuckyBagEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.LuckyBagAdapter;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 我的福袋：列表分页，点击未领取的福袋领取体力值
 */
public class LuckyBagActivity extends BaseActivity implements LuckyBagAdapter.addLuckyListener {
	private ListView listview;
	private SwipeRefreshLayout swipeRefreshLayout;
	private LuckyBagAdapter adapter;
	private List<LuckyBagEntity> arrayList = new ArrayList<LuckyBagEntity>();
	/**
	 * Last parsed page, written in the request callback and added to the adapter by the 3039 case.
	 */
	private List<LuckyBagEntity> arrayPage;
	/**
	 * True while the pending request is a load-more; false for the first load and for a refresh.
	 */
	private boolean isLoad = false;
	private boolean isLoadEnd = false;
	/**
	 * 1-based page number sent as pageNo.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_luckbag);
		listview = (ListView) findViewById(R.id.luckybag_listview);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.luckybag_swipe);
		top = new TopBarManager(this, R.string.luckbag_title);
		top.marginTopTitle((RelativeLayout) findViewById(R.id.luckbag_layoutTop));
		top.setReText13Visible(View.GONE);
		top.setReRightVisible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
		top.setReLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				GbUtils.LeftToRight(LuckyBagActivity.this);
			}
		});
		adapter = new LuckyBagAdapter(this);
		adapter.initData(arrayList);
		adapter.setAddluckListener(this);
		listview.setAdapter(adapter);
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
		// The first load shows the progress dialog; later refreshes and loads rely on the swipe
		// layout's own indicator.
		requestList(true);
	}

	/**
	 * 3039 成功，3040 失败或没有更多，3037 刷新，3038 加载下一页
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3039:
				// A refresh replaces the list, clearing old rows before the new page is added; a
				// load-more appends to it.
				if (!isLoad) {
					arrayList.clear();
					swipeRefreshLayout.setRefreshing(false);
				} else {
					isLoadEnd = false;
					swipeRefreshLayout.setLoading(false);
				}
				adapter.addData(arrayPage);
				break;
			case 3040:
				if (!isLoad) {
					swipeRefreshLayout.setRefreshing(false);
				} else {
					// Any failure during load-more, whether an error or an empty page, marks the
					// end, so the next load-more only stops the spinner without a request.
					isLoadEnd = true;
					swipeRefreshLayout.setLoading(false);
				}
				break;
			case 3037:
				isLoad = false;
				// A refresh restarts from page 1 and clears the end mark so load-more works again.
				page = 1;
				isLoadEnd = false;
				requestList(false);
				break;
			case 3038:
				isLoad = true;
				// page advances before the end check; for example, from page 3 a load-more
				// requests pageNo 4.
				page++;
				if (!isLoadEnd) {
					requestList(false);
				} else {
					swipeRefreshLayout.setLoading(false);
				}
				break;
			}
		}
	};

	private void requestList(boolean isShowProgessDialog) {
		params = new RequestParams(UrlDef.GB_LUCKY_LIST);
		apiShareParams(params);
		params.addBodyParameter("pageSize", "20");
		params.addBodyParameter("pageNo", page + "");
		gbRequest = new GbRequest(this);
		gbRequest.parseJsonPostJSONObject(this, params, new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {
				handler.sendEmptyMessage(3040);
			}

			@Override
			public void OnLoginComplete(Object result) {
				try {
					// For example, a load-more that returns 0 rows posts 3040 and sets isLoadEnd,
					// while a refresh that returns 0 rows still posts 3039, so the list is cleared
					// and shows empty.
					arrayPage = ParsingUtils.luckyListDataBack((JSONObject) result);
					// 加载更多时空页表示已到底
					handler.sendEmptyMessage(isLoad && arrayPage.size() == 0 ? 3040 : 3039);
				} catch (Exception e) {
					// A parse failure is handled like a request failure.
					handler.sendEmptyMessage(3040);
				}
			}

			@Override
			public void OnLoginCancel() {
			}
		}, isShowProgessDialog);
	}

	/**
	 * 领取福袋
	 */
	@Override
	public void addLucky(String id, final int position) {
		// Claim request: failure and cancel leave the row unchanged, and the final true shows the
		// progress dialog, as in requestList.
		params = new RequestParams(UrlDef.GB_ADD_LUCKY);
		apiShareParams(params);
		params.addBodyParameter("fudaiid", id);
		gbRequest = new GbRequest(this);
		gbRequest.parseJsonPostJSONObject(this, params, new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {
			}

			@Override
			public void OnLoginComplete(Object result) {
				// The claimed row is found by position in arrayList; setting ischakan to "1" means
				// the loop below no longer counts it as "0".
				LuckyBagEntity bag = arrayList.get(position);
				bag.setIschakan("1");
				adapter.notifyDataSetChanged();
				TipToast.getToast(LuckyBagActivity.this).show("你获得" + bag.getTili() + "体力值奖励");
				// Any bag still at "0" ends the callback without the broadcast; for example, rows
				// 1, 1, 0 send nothing.
				for (LuckyBagEntity e : arrayList) {
					if (e.getIschakan().equals("0")) {
						return;
					}
				}
				// 福袋都领完了，隐藏福袋红点
				Intent intent = new Intent("broadCast_notice");
				// MainActivity's receiver for this action ignores "fudai_over", since it checks
				// only the practice and circle types.
				intent.putExtra("pushType", "fudai_over");
				sendBroadcast(intent);
			}

			@Override
			public void OnLoginCancel() {
			}
		}, true);
	}
}
