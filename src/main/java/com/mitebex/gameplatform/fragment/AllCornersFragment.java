/*
 * Shows a grid of posts fetched page by page from UrlDef.GB_ALC, with pull-down refresh and
 * pull-up loading both routed through one Handler. On start it shows data cached in
 * allCorners.txt, then triggers a refresh after a delay. Each refresh parses the response in
 * loadDatas, lifts the first post of the first group into a pinned header, saves the raw response
 * back to the cache and hands the list to the adapter; a load-more appends the next page instead.
 * The fields isLoad, pageNo and isLoadEnd are set in the handler before each request and decide
 * whether a result replaces or extends the grid.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvivan.widgets.SwipeRefreshLayout;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.activity.PersonCenterActivity;
import com.mitebex.gameplatform.activity.PersonCenterChessActivity;
import com.mitebex.gameplatform.activity.SeachActivity;
import com.mitebex.gameplatform.activity.StarPostActivity;
import com.mitebex.gameplatform.entity.AlcListEntity;
import com.mitebex.gameplatform.entity.AlcPostEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.FragmentALCAdapter;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.SDUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class AllCornersFragment extends BaseFragment implements
		View.OnClickListener {

	private GridView alc_gv;
	private List<AlcListEntity> alclist;
	private FragmentALCAdapter alc_adapter;
	private LinearLayout ly_seach;

	private SDUtils sdUtils;
	private Activity context;

	private TextView tv_head;
	private RelativeLayout rl_tvhead;
	private ImageView im_head;
	/**
	 * A second parse of the same response, read by setHeadViewIntent for the pinned post.
	 */
	private List<AlcListEntity> addlclist;

	private SwipeRefreshLayout swipeRefreshLayout;
	// 每次加载20条数据
	private int pageSize = 20, pageNo = 1;
	/**
	 * isLoad is true while a load-more is in progress and selects append versus replace when a
	 * result arrives. isLoadEnd becomes true after a load-more fails or comes back empty, and it
	 * then makes later pulls show a toast without sending a request.
	 */
	private boolean isLoad = false, isLoadEnd = false;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_allcorners, null);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept from onAttach because initData builds SDUtils with it and the reright click reads
		// preferences with it.
		context = activity;
	};

	@Override
	public void initTop(View view) {
		top = new TopBarManager(view, R.string.main_allcorners);
		top.setReText13Visible(View.GONE);
		// reright clicks come to onClick here, which opens a person-center screen chosen by
		// getUserUrid.
		top.setReRightClickListener(this);
		top.setImLeftImageVisible(View.GONE);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		im_head = (ImageView) view.findViewById(R.id.alc_item_im_head);
		im_head.setOnClickListener(this);
		// The header views start hidden, and only loadDatas shows them when the first group has
		// more than one post.
		im_head.setVisibility(View.GONE);
		rl_tvhead = (RelativeLayout) view.findViewById(R.id.alc_item_rl_head);
		rl_tvhead.setVisibility(View.GONE);
		rl_tvhead.setOnClickListener(this);
		tv_head = (TextView) view.findViewById(R.id.alc_item_tv_head);

		alc_gv = (GridView) view.findViewById(R.id.alc_gv);
		ly_seach = (LinearLayout) view.findViewById(R.id.alc_seach_ly);
		ly_seach.setOnClickListener(this);

		sdUtils = new SDUtils(context);

		alclist = new ArrayList<AlcListEntity>();
		addlclist = new ArrayList<AlcListEntity>();
		// The adapter starts empty; cached data and then server data fill it through the
		// REGRESH_SUCESS message.
		alc_adapter = new FragmentALCAdapter(getActivity());
		alc_gv.setAdapter(alc_adapter);

		// 先显示缓存的数据
		sdUtils.readDatasInFile("allCorners.txt", new SDUtils.readFileCallback() {

			@Override
			public void readFile(String string) {
				loadDatas(string);
			}
		});
		alc_gv.setFocusable(false);
		// Items are cast to AlcPostEntity, so the adapter must return that type from getItem;
		// qishouname and fenduoid take the tapped post's name and id.
		alc_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 打开帖子页面 tietype=2
				Intent intent = new Intent(getActivity(), StarPostActivity.class);
				Bundle bundle = new Bundle();

				bundle.putString("qishouname",
						((AlcPostEntity) alc_adapter.getItem(position))
								.getName());
				bundle.putString("tietype", "2");
				bundle.putString("fenduoid",
						((AlcPostEntity) alc_adapter.getItem(position))
								.getId());
				intent.putExtras(bundle);
				startActivity(intent);
				GbUtils.rightToLeft(getActivity());
			}
		});

		// This schedules the first automatic refresh, which uses the adapter and header views set
		// up above.
		swipeRefreshView();
	}

	/**
	 * @description:刷新
	 */
	private void swipeRefreshView() {
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.alc_swipe);

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 下拉刷新
				mHandler.sendEmptyMessageDelayed(REGRESH_HEAD, 1000);
			}
		});

		swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				// 上拉加载
				mHandler.sendEmptyMessageDelayed(REGRESH_FOOT, 1000);
			}
		});

		// Posting queues the start on the UI thread. The message then waits one second, and
		// REGRESH_HEADFOOT shows the spinner and waits one more second, so the first request goes
		// out about two seconds after start.
		swipeRefreshLayout.post(new Runnable() {

			@Override
			public void run() {
				// 首次进入时自动刷新
				mHandler.sendEmptyMessageDelayed(REGRESH_HEADFOOT, 1000);
			}
		});
	}

	/**
	 * Codes 0 to 2 trigger refreshes or loads; 101 and 102 report request outcomes back through
	 * the handler.
	 */
	private final int REGRESH_HEAD = 0, REGRESH_FOOT = 1, REGRESH_HEADFOOT = 2,
			REGRESH_SUCESS = 101, REGRESH_FAIL = 102;

	/**
	 * Built without an explicit Looper, so it binds to the thread that creates the fragment. Every
	 * list and spinner change goes through it.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A refresh resets paging to page 1 and clears the end flag, so a later load-more may
			// send requests again.
			case REGRESH_HEAD:
				isLoad = false;
				pageNo = 1;
				isLoadEnd = false;
				requestPostDatas(false);
				break;
			case REGRESH_FOOT:
				isLoad = true;
				// pageNo rises before the end check, for example from 1 to 2 on the first pull-up
				// after a refresh.
				pageNo = pageNo + 1;
				if (!isLoadEnd) {
					requestPostDatas(false);
				} else {
					swipeRefreshLayout.setLoading(false);
					TipToast.getToast(getActivity()).showAtBottom("没有数据了");
				}

				break;
			case REGRESH_HEADFOOT:
				// This is the startup path: it shows the refresh spinner, then one second later
				// runs the same code as a manual pull-down.
				swipeRefreshLayout.setRefreshing(true);
				mHandler.sendEmptyMessageDelayed(REGRESH_HEAD, 1000);
				break;
			case REGRESH_SUCESS:
				// Both branches read the alclist field. After a refresh it holds the parsed first
				// page with the pinned post removed; after a load-more it holds only the new page.
				if (!isLoad) {
					alc_adapter.initData(alclist);
					swipeRefreshLayout.setRefreshing(false);
				} else {
					isLoadEnd = false;
					alc_adapter.addData(alclist);
					swipeRefreshLayout.setLoading(false);
				}
				break;

			case REGRESH_FAIL:
				// A failed refresh only stops the spinner. A failed or empty load-more marks the
				// end, so the next pull-up shows "没有数据了" instead of sending a request.
				if (!isLoad) {
					swipeRefreshLayout.setRefreshing(false);
				} else {
					isLoadEnd = true;
					swipeRefreshLayout.setLoading(false);
				}
				break;

			}

		}
	};

	private void requestPostDatas(boolean isShowDialog) {
		// User id and token go in the body and come from preferences; pageNo and pageSize are
		// added as request parameters. Every call in this class passes false for isShowDialog.
		RequestParams params = new RequestParams(UrlDef.GB_ALC);
		params.addBodyParameter("userinfoid",
				PreferencesGobang.getUserInfoId(getActivity()));
		params.addBodyParameter("websUrlCode",
				PreferencesGobang.getUserToken(getActivity()));
		params.addParameter("pageNo", pageNo);
		params.addParameter("pageSize", pageSize);
		GbRequest gbRequest = new GbRequest(getActivity());

		GbOnRequestListener onRequesListener = new GbOnRequestListener() {

			@Override
			public void OnLoginFailed() {
				// 刷新失败
				mHandler.sendEmptyMessage(REGRESH_FAIL);
			}

			@Override
			public void OnLoginComplete(Object result) {

				// A refresh result both fills the grid and overwrites the cache file, so the next
				// start first shows this page.
				if (!isLoad) {
					loadDatas(result.toString());

					sdUtils.saveDatasInFile(result.toString(),
							"allCorners.txt");
				} else {
					// 加载更多
					alclist = ParsingUtils.alcListDatasBack(result.toString());
					// A null or empty page counts as failure, which is how the end of the list is
					// detected.
					if (alclist != null && alclist.size() > 0) {
						mHandler.sendEmptyMessage(REGRESH_SUCESS);
					} else {
						// 加载失败
						mHandler.sendEmptyMessage(REGRESH_FAIL);
					}
				}

			}

			@Override
			public void OnLoginCancel() {

			}
		};
		gbRequest.parseJsonPostJSONObject(getActivity(), params,
				onRequesListener, isShowDialog);
	}

	private void loadDatas(String result) {
		// Called with the cached text at start and with each refresh response, and it ends by
		// sending REGRESH_SUCESS, whose isLoad check picks replace.
		alclist = ParsingUtils.alcListDatasBack(result);
		addlclist = ParsingUtils.alcListDatasBack(result);
		// 第一项作为置顶显示，并从列表中移除
		if (alclist.get(0).getList().size() > 1) {
			// Only when the first group holds two or more posts is the first shown in the header
			// and removed. For example, with three posts the grid keeps two; with a single post it
			// stays in the grid and the header stays hidden.
			im_head.setVisibility(View.VISIBLE);
			rl_tvhead.setVisibility(View.VISIBLE);
			tv_head.setText(((AlcPostEntity) alclist.get(0).getList().get(0)).getName());
			alclist.get(0).getList().remove(0);
		}
		mHandler.sendEmptyMessage(REGRESH_SUCESS);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索
		case R.id.alc_seach_ly:
			Intent seachIntent = new Intent(getActivity(), SeachActivity.class);
			Bundle seachBundle = new Bundle();
			seachBundle.putString("tietype", "2");
			seachIntent.putExtras(seachBundle);
			startActivity(seachIntent);
			GbUtils.rightToLeft(getActivity());
			break;
		// 头像置顶
		case R.id.alc_item_im_head:
			setHeadViewIntent();

			break;
		case R.id.alc_item_rl_head:
			setHeadViewIntent();

			break;
		case R.id.reright:
			
			// Values "1" and "2" pick the screen; for any other value no activity starts, but the
			// transition animation still runs.
			if (PreferencesGobang.getUserUrid(context).equals("1")) {
			startActivity(new Intent(context, PersonCenterActivity.class));
			
			}else if (PreferencesGobang.getUserUrid(context).equals("2")){
				startActivity(new Intent(context,
						PersonCenterChessActivity.class));
			}
			GbUtils.rightToLeft(getActivity());
			break;
		}
	}

	/**
	 * 置顶intent
	 */
	private void setHeadViewIntent() {
		Intent intent = new Intent(getActivity(), StarPostActivity.class);
		Bundle bundle = new Bundle();

		// Reads the pinned post from addlclist, not alclist, because loadDatas removed it from
		// alclist's first group; it sends the same extras as a grid item click.
		bundle.putString("qishouname", ((AlcPostEntity) addlclist.get(0).getList().get(0))
				.getName());
		bundle.putString("tietype", "2");
		bundle.putString("fenduoid", ((AlcPostEntity) addlclist.get(0).getList().get(0)).getId());
		intent.putExtras(bundle);
		startActivity(intent);
		GbUtils.rightToLeft(getActivity());
	}

}
