/*
 * Shows a paged list of obstacle puzzle groups and a header with the completion count and an
 * instructions link. Each request posts the user id, token and page number to
 * UrlDef.PRACTICE_OBSTACLELIST and passes the result to setDatas, which reads only element 0 of
 * the parsed list for the counts, the instruction text and the rows for that page. Pull-down and
 * pull-up gestures post handler messages 1 and 2 after a one-second delay, and every finished or
 * failed request posts message 3 to stop both indicators. A RESULT_OK for request code 1005 that
 * carries isCompletion raises the completed count locally without reloading.
 */
package com.mitebex.gameplatform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivan.widgets.SwipeRefreshLayout;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.ObstacleEntity;
import com.mitebex.gameplatform.entity.ObstacleListEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.ObstacleListAdapter;
import com.mitebex.gameplatform.utils.DialogUtils;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.ResolutionUtil;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 死活题闯关列表
 */
@SuppressLint("HandlerLeak")
public class ObstacleActivity extends BaseActivity {

	@ViewInject(R.id.obstacle_swipeRefreshLayout)
	private SwipeRefreshLayout swipeRefreshLayout;
	//整个页面 头布局
	@ViewInject(R.id.obstacle_layoutTop)
	private LinearLayout layoutTop;
	@ViewInject(R.id.obstacle_listview)
	private ListView listView;
	/**
	 * Next page for pull-up loading. It starts at 1, is raised to 2 by the first load-more
	 * message, and after that rises only when a page comes back non-empty. Pull-down refresh
	 * always asks for page 1 and sets this value back to 1 when that page replaces the list.
	 */
	private int pagerCount = 1;
	/**
	 * Holds the most recent parsed response; it is replaced on every response, so a null or empty
	 * one also clears what the instructions link reads.
	 */
	private List<ObstacleEntity> obstacleList;
	private Activity context;
	private TextView tvInstruction, tvCompletion;
	/**
	 * The adapter is given this same list instance, so rows change only by mutating it and calling
	 * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
	 */
	private List<ObstacleListEntity> obstacleListList;
	private ObstacleListAdapter obstacleListAdapter;
	/**
	 * Kept as strings so onActivityResult can add one to the completed count and redraw it against
	 * the total.
	 */
	private String yiwancheng = null, zongshu = null;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_obstacle);
		x.view().inject(this);
		initTop();
		// The header goes in before init calls setAdapter, which older platform versions require;
		// click must come after this because it attaches a listener to tvInstruction, which is
		// created here.
		addHeadView();
		init();
		click();
	}
	
	private void initTop() {
		context = this;
		top = new TopBarManager(this, R.string.obstacle_title);
		top.marginTopTitle(layoutTop);
		top.setReText13Visible(View.GONE);
		top.setReRightVisible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
	}

	/** 添加头布局 */
	private void addHeadView() {
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.HORIZONTAL);
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		view.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

		tvCompletion = new TextView(context);
		tvCompletion.setTextColor(getResources().getColor(R.color.red_change));
		tvCompletion.setTextSize(14);
		LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		l1.weight = 1;
		l1.leftMargin = ResolutionUtil.dip2px(context, 10);
		l1.topMargin = ResolutionUtil.dip2px(context, 10);
		l1.bottomMargin = ResolutionUtil.dip2px(context, 10);
		view.addView(tvCompletion, l1);
		
		tvInstruction = new TextView(context);
		tvInstruction.setTextColor(getResources().getColor(R.color.red_change));
		tvInstruction.setTextSize(14);
		LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		l2.rightMargin = ResolutionUtil.dip2px(context, 10);
		l2.topMargin = ResolutionUtil.dip2px(context, 10);
		l2.bottomMargin = ResolutionUtil.dip2px(context, 10);
		view.addView(tvInstruction, l2);
		listView.addHeaderView(view);
	}

	private void init() {
		obstacleList = new ArrayList<ObstacleEntity>();
		obstacleListList = new ArrayList<ObstacleListEntity>();
		obstacleListAdapter = new ObstacleListAdapter(context, obstacleListList);
		listView.setAdapter(obstacleListAdapter);
		// The first load asks for page 1 with the progress dialog; later loads from gestures pass
		// false.
		downloadDatas(1, 1, true);
	}

	private void click() {
		top.setReLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				GbUtils.LeftToRight(context);
			}
		});
		
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					/** 刷新哦 */
					@Override
					public void onRefresh() {
						// Waits one second, then the handler re-requests page 1 as a replacing
						// refresh.
						handler.sendEmptyMessageDelayed(1, 1000);
					}
				});

		swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
					@Override
					public void onLoad() {
						handler.sendEmptyMessageDelayed(2, 1000);
					}
				});
		
		tvInstruction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens until a non-empty response has arrived, since the text comes
				// from its first element.
				if (obstacleList != null && obstacleList.size() != 0) {
					String instruction = obstacleList.get(0).getShuoming();
					if (GbUtils.checkNullMethod(instruction)) {
						DialogUtils.showMyDialog(context, "死活题解锁：说明", instruction, "知道了");
					}
				}
			}
		});
	}

	/**
	 * 获取死活题列表 @param refreshType：刷新类型:1下拉，2上拉
	 * @param pagerCount：页数 @param isShowProgessDialog：是否显示进度条
	 */
	private void downloadDatas(final int refreshType, int pagerCount,
			boolean isShowProgessDialog) {
		RequestParams params = new RequestParams(UrlDef.PRACTICE_OBSTACLELIST);
		params.addBodyParameter("userinfoid",
				PreferencesGobang.getUserInfoId(context));
		params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(context));
		params.addBodyParameter("pageSize", "1");
		params.addBodyParameter("pageNo", pagerCount + "");

		GbRequest gbRequest = new GbRequest(context);
		gbRequest.parseJsonPostJSONObject(context, params,
				new GbOnRequestListener() {
					@Override
					public void OnLoginFailed() {
						// Failure also posts message 3, so the indicators stop either way; cancel
						// posts nothing and leaves them showing.
						handler.sendEmptyMessage(3);
					}

					@Override
					public void OnLoginComplete(Object result) {
						handler.sendEmptyMessage(3);
						// The indicators are stopped before parsing, so they close even if the
						// response is empty.
						setDatas(refreshType, result);
					}

					@Override
					public void OnLoginCancel() {

					}
				}, isShowProgessDialog);
	}

	private void setDatas(int refreshType, Object result) {
		// The parsed value is assigned before the empty check, so an empty reply still replaces
		// the previous response.
		obstacleList = ParsingUtils.obstacleListDatasBack(result.toString());
		if (obstacleList == null || obstacleList.size() == 0) {
			return;
		}
		
		tvInstruction.setText("解锁说明");
		yiwancheng = obstacleList.get(0).getSihuoti_yiwancheng();
		zongshu = obstacleList.get(0).getSihuoti_zongshu();
		// The count is redrawn only when both strings pass the check; otherwise the old text
		// stays.
		if (GbUtils.checkNullMethod(yiwancheng) && GbUtils.checkNullMethod(zongshu)) {
			tvCompletion.setText("完成度：" + yiwancheng+"/"+zongshu);
		}

		// Refresh replaces all rows and resets paging, while load-more appends only non-empty
		// pages. Example: the first pull-up raises pagerCount from 1 to 2 and asks for page 2. If
		// page 2 has rows, they are appended and pagerCount becomes 3. If it is empty, pagerCount
		// stays 2 and the next pull-up asks for page 2 again.
		if (refreshType == 1) {
			obstacleListList.clear();
			this.pagerCount = 1;
			obstacleListList.addAll(obstacleList.get(0).getList());
		} else if (refreshType == 2) {
			/** 上拉加载，一直执行 */
				if (obstacleList.get(0).getList() != null
						&& obstacleList.get(0).getList().size() != 0) {
					this.pagerCount = this.pagerCount + 1;
					obstacleListList.addAll(obstacleList.get(0).getList());
				} 
		}
		obstacleListAdapter.notifyDataSetChanged();
	}

	/** 获取下拉，上拉到数据 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 下拉刷新到数据
			case 1:
				downloadDatas(1, 1, false);
				break;
			case 2:
				// Page 1 is already on screen after the first load or a refresh, so the first
				// load-more must skip to page 2.
				if (pagerCount == 1) {
					pagerCount++;
				}
				// 上拉加载到数据
				downloadDatas(2, pagerCount, false);
				break;
			case 3:
				swipeRefreshLayout.setRefreshing(false);
				swipeRefreshLayout.setLoading(false);
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ObstacleDetailActivity returns RESULT_OK with isCompletion set from its isFirst extra.
		// Example: with yiwancheng "3" and zongshu "10", a true result makes yiwancheng "4" and
		// the header "完成度：4/10".
		if(requestCode==1005&&resultCode==RESULT_OK){
			if(data!=null){
				boolean isCompletion=data.getBooleanExtra("isCompletion", false);
				if(isCompletion){
					if(GbUtils.checkNullMethod(yiwancheng)){
						int i=Integer.valueOf(yiwancheng);
						yiwancheng=(i+1)+"";
						tvCompletion.setText("完成度：" + (i+1)+"/"+zongshu);
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the same slide transition as the top-bar back button, then
		// still passes the event to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			GbUtils.LeftToRight(context);
		}
		return super.onKeyDown(keyCode, event);
	}

}
