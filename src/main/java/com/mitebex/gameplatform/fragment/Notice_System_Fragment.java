/*
 * Shows system reminder notices in a pull-to-refresh list built in code. Page 1 is requested when
 * the view is created. A pull-down reloads page 1 and a pull-up appends the next page, each after
 * a one-second delay through a Handler. The parsed reply's first entry supplies the rows, which
 * are merged into the adapter's list while pagerCount tracks paging.
 */
package com.mitebex.gameplatform.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorvivan.widgets.SwipeRefreshLayout;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.SystemRemindEntity;
import com.mitebex.gameplatform.entity.SystemRemindListEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.adapter.SystemNoticeAdapter;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.ResolutionUtil;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/** 系统提醒(公告)fragment */
public class Notice_System_Fragment extends Fragment {
	private View view = null;
	private Activity context;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView listView;
	/**
	 * The parsed reply; only the inner list of its first element is read.
	 */
	private List<SystemRemindEntity> list;
	/**
	 * The adapter's data list, cleared or appended in place before notifyDataSetChanged; assigning
	 * a new list here would leave the adapter showing the old one.
	 */
	private List<SystemRemindListEntity> list2;
	private SystemNoticeAdapter systemNoticeAdapter;
	/**
	 * Equals 1 after a reload of page 1; after page N has been appended it holds N+1, the next
	 * page to ask for.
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
		// 5 dp of top padding, converted to pixels with the device density.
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
		// init creates list2 and the adapter, which setDatas needs, so it must precede the first
		// download.
		init();
		click();
		downloadDatas(1, 1, true);
		return view;
	}

	private void init() {
		list = new ArrayList<SystemRemindEntity>();
		list2 = new ArrayList<SystemRemindListEntity>();
		systemNoticeAdapter = new SystemNoticeAdapter(context, list2);
		listView.setAdapter(systemNoticeAdapter);
	}

	private void click() {

		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Pull gestures only schedule messages 1 and 2, one second later; the
						// request itself runs from the handler.
						handler.sendEmptyMessageDelayed(1, 1000);
					}
				});
		swipeRefreshLayout
				.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
					@Override
					public void onLoad() {
						handler.sendEmptyMessageDelayed(2, 1000);
					}
				});

	}

	private void downloadDatas(final int refreshType, int pager,
			boolean isShowProgessDialog) {

		RequestParams params = new RequestParams(
				UrlDef.PRACTICE_SYSTEMREMIND);
		params.addBodyParameter("userinfoid",
				PreferencesGobang.getUserInfoId(context));
		params.addBodyParameter("websUrlCode",
				PreferencesGobang.getUserToken(context));
		// 20 rows per page, with pageNo starting at 1.
		params.addBodyParameter("pageSize", "20");
		params.addBodyParameter("pageNo", pager + "");
		GbRequest gbRequest = new GbRequest(context);
		gbRequest.parseJsonPostJSONObject(context, params,
				new GbOnRequestListener() {

					@Override
					public void OnLoginFailed() {
						// Message 3 stops both the pull-down and the pull-up indicators; nothing
						// sends it on cancel.
						handler.sendEmptyMessage(3);
					}

					@Override
					public void OnLoginComplete(Object result) {
						handler.sendEmptyMessage(3);
						setDatas(refreshType, result);
					}

					@Override
					public void OnLoginCancel() {

					}
				}, isShowProgessDialog);
	}

	private void setDatas(int refreshType, Object result) {
		list = ParsingUtils.systemRemindListDatasBack(result.toString());
		// Nothing changes when the parse yields null or no entries.
		if (list != null && list.size() != 0) {
			// A reload replaces every row with page 1 and resets pagerCount to 1. An append adds
			// rows and advances pagerCount only when the page is non-empty, so an empty page is
			// requested again on the next pull-up.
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
			systemNoticeAdapter.notifyDataSetChanged();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				downloadDatas(1, 1, false);
				break;
			case 2:
				// Moves from the post-reload value 1 to page 2. For example, from 1 it requests
				// page 2; a non-empty page 2 sets pagerCount to 3, so the next pull-up asks for
				// page 3.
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
}
