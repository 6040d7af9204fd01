/*
 * Shows comment notices in a pull-to-refresh list built in code. Page 1 loads when the view is
 * created. A pull-down reloads page 1 and a pull-up appends the next page, each one second after
 * the gesture through a Handler. Every successful response triggers a "broadCast_readStatus"
 * broadcast with type "comment", and tapping a row opens the post details for that comment.
 */
package com.mitebex.gameplatform.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorvivan.widgets.SwipeRefreshLayout;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.activity.PostDetailsActivity;
import com.mitebex.gameplatform.entity.CommentEntity;
import com.mitebex.gameplatform.entity.CommentListEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.adapter.CommentListAdapter;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.ResolutionUtil;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/** 评论(公告) */
public class Notice_Comment_Fragment extends Fragment {

	private View view = null;
	private Activity context;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView listView;
	/**
	 * Holds the parsed response; only its first element's inner list is used.
	 */
	private List<CommentEntity> list;
	/**
	 * The adapter's own data list: it is changed in place and the adapter notified, so replacing
	 * this reference would leave the adapter on the old list.
	 */
	private List<CommentListEntity> list2;
	private CommentListAdapter commentListAdapter;
	/**
	 * After a refresh it is 1, meaning page 1 is shown; after page N has been appended it is N+1,
	 * the next page to request.
	 */
	private int pagerCount = 1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LinearLayout linearLayout = new LinearLayout(context);
		ViewGroup.LayoutParams parentParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(parentParams);
		linearLayout.setBackgroundResource(R.color.white);
		// Top padding of 5 dp, converted to pixels for the current screen.
		linearLayout.setPadding(0, ResolutionUtil.dip2px(context, 5), 0, 0);

		swipeRefreshLayout = new SwipeRefreshLayout(context);
		listView = new ListView(context);
		listView.setDivider(null);
		LinearLayout.LayoutParams listviewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		swipeRefreshLayout.addView(listView, listviewParams);
		linearLayout.addView(swipeRefreshLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view = linearLayout;
		// init must run before click and downloadDatas, because both rely on list2 and the adapter
		// being created.
		init();
		click();
		downloadDatas(1, 1, true);
		return view;
	}

	private void init() {
		list = new ArrayList<CommentEntity>();
		list2 = new ArrayList<CommentListEntity>();
		commentListAdapter = new CommentListAdapter(context, list2);
		listView.setAdapter(commentListAdapter);
	}

	private void click() {

		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Refresh and load are deferred by 1000 ms as handler messages 1 and 2.
						handler.sendEmptyMessageDelayed(1, 1000);
					}
				});
		swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
					@Override
					public void onLoad() {
						handler.sendEmptyMessageDelayed(2, 1000);
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(context,
						PostDetailsActivity.class);
				// The ListView has no header, so the click position indexes list2 directly.
				intent.putExtra("tieid", list2.get(arg2).getTieid());
				intent.putExtra("position", arg2);
				startActivity(intent);
				GbUtils.rightToLeft(context);
			}
		});

	}

	private void downloadDatas(final int refreshType, int pager,
			boolean isShowProgessDialog) {

		RequestParams params = new RequestParams(UrlDef.PRACTICE_COMMENTlIST);
		params.addBodyParameter("userinfoid",
				PreferencesGobang.getUserInfoId(context));
		params.addBodyParameter("websUrlCode",
				PreferencesGobang.getUserToken(context));
		// The page size is fixed at 20, and pageNo counts from 1.
		params.addBodyParameter("pageSize", "20");
		params.addBodyParameter("pageNo", pager + "");
		GbRequest gbRequest = new GbRequest(context);
		gbRequest.parseJsonPostJSONObject(context, params,
				new GbOnRequestListener() {

					@Override
					public void OnLoginFailed() {
						// Message 3 clears both the refreshing and the loading indicator; a
						// cancelled request does not send it.
						handler.sendEmptyMessage(3);
					}

					@Override
					public void OnLoginComplete(Object result) {
						handler.sendEmptyMessage(3);
						setDatas(refreshType, result);
						// Sent after every completed request, whatever setDatas made of the
						// result.
						sendBroadCast();
					}

					@Override
					public void OnLoginCancel() {

					}
				}, isShowProgessDialog);
	}

	private void setDatas(int refreshType, Object result) {
		list = ParsingUtils.commentListDatasBack(result.toString());
		// A null or empty parse result leaves the rows and pagerCount untouched.
		if (list != null && list.size() != 0) {
			// Type 1 replaces all rows with page 1. Type 2 appends rows only when the page has
			// any, so an empty page leaves pagerCount unchanged and the next pull-up asks for that
			// page again.
			if (refreshType == 1) {
				list2.clear();
				list2.addAll(list.get(0).getList());
				pagerCount = 1;
			} else if (refreshType == 2) {
				if (list.get(0).getList() != null&& list.get(0).getList().size() != 0) {
					pagerCount++;
					list2.addAll(list.get(0).getList());
				}
			}
			commentListAdapter.notifyDataSetChanged();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				downloadDatas(1, 1, false);
				break;
			case 2:
				// Turns the post-refresh value 1 into page 2. For example: after refresh
				// pagerCount is 1, so a pull-up requests page 2; if page 2 has rows setDatas makes
				// it 3, and the next pull-up requests page 3.
				if (pagerCount == 1) {
					pagerCount++;
				}
				downloadDatas(2, pagerCount, false);
				break;
			case 3:
				swipeRefreshLayout.setRefreshing(false);
				swipeRefreshLayout.setLoading(false);
				break;
			default:
				break;
			}
		};
	};

	private void sendBroadCast() {

		// Sent with action "broadCast_readStatus" and extra type "comment" to any registered
		// receiver.
		Intent intent = new Intent();
		intent.setAction("broadCast_readStatus");
		intent.putExtra("type", "comment");
		context.sendBroadcast(intent);

	}

}
