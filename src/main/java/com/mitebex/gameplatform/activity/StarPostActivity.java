/*
 * Shows one header-plus-post-list page in one of two modes. When tietype is "2" requests are keyed
 * by fenduoid; otherwise they are keyed by qishouid. Network callbacks parse JSON into fields and
 * post message codes to MyHandler, which updates the header and adapter on the main thread.
 * Pull-to-refresh and load-more also go through MyHandler, after a one-second delay. Every request
 * first rebuilds the shared params and gbRequest fields, then sends them. The isLoad, page and
 * isLoadEnd fields decide whether a list response replaces or extends the adapter.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvivan.widgets.SwipeRefreshLayout;
import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.GonggaoListEntity;
import com.mitebex.gameplatform.entity.HomePostEntity;
import com.mitebex.gameplatform.entity.StarPostInfoEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.ToPopupwindow;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.FragmentHomePostAdapter;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.DialogUtils;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The activity is its own scroll, click, popup and post-image listener, so all of these callbacks
 * read and write the same fields.
 */
public class StarPostActivity extends BaseActivity implements AbsListView.OnScrollListener,
		View.OnClickListener, ToPopupwindow.OnPopupwindowListener,
		FragmentHomePostAdapter.postImageOnClickListener {

	private String TAG = "StarPostActivity";

	@ViewInject(R.id.star_head_tz_jr)
	private RelativeLayout postAdd;
	@ViewInject(R.id.star_head_tz_name)
	private TextView postName;
	@ViewInject(R.id.star_head_tx)
	private ImageView postTx;
	@ViewInject(R.id.star_head_tz_dw)
	private TextView postDW;
	@ViewInject(R.id.star_head_tz)
	private TextView postTz;
	@ViewInject(R.id.star_head_qstz)
	private TextView postQstz;
	@ViewInject(R.id.star_head_qstz_title)
	private TextView postTitle;
	@ViewInject(R.id.start_head_bg)
	private ImageView postHeadBg;
	@ViewInject(R.id.star_head_qybz)
	private TextView postQYBZ;
	@ViewInject(R.id.star_head_title)
	private TextView postAddTitle;
	@ViewInject(R.id.star_head_gz)
	private ImageView postAddImg;
	@ViewInject(R.id.star_layout)
	private LinearLayout postLayou;
	@ViewInject(R.id.star_head_rz)
	private ImageView postV;
	@ViewInject(R.id.star_player_profile)
	private RelativeLayout postProfile;
	@ViewInject(R.id.star_player_style)
	private RelativeLayout postStyle;
	@ViewInject(R.id.start_post_gg_tv1)
	private TextView postGG1;
	@ViewInject(R.id.start_post_gg_tv2)
	private TextView postGG2;
	@ViewInject(R.id.start_post_gg_tv3)
	private TextView postGG3;
	@ViewInject(R.id.start_post_gg_layout1)
	private RelativeLayout postGGlayout1;
	@ViewInject(R.id.start_post_gg_layout2)
	private RelativeLayout postGGlayout2;
	@ViewInject(R.id.start_post_gg_layout3)
	private RelativeLayout postGGlayout3;
	@ViewInject(R.id.start_left)
	private TextView postQL;
	@ViewInject(R.id.start_mid)
	private TextView postSL;

	private LinearLayout bottomFb;
	private ListView listview;
	private SwipeRefreshLayout swipeRefreshLayout;
	private FragmentHomePostAdapter adapter;

	/**
	 * arrayInit holds a first-page result and arrayAdd a load-more result. Both are replaced on
	 * every successful list response and read later by MyHandler on message 3027.
	 */
	private List<HomePostEntity> arrayInit = null;
	private List<HomePostEntity> arrayAdd = null;
	/**
	 * Holds at most one entry, parsed from the latest successful info response. It is null before
	 * that, so readers in onClick check size before get(0).
	 */
	private List<StarPostInfoEntity> arrayInfo = null;

	/**
	 * Each apiRequest* method replaces both fields, and its caller sends them at once. The values
	 * sent are whichever ones the last builder call left.
	 */
	private RequestParams params = null;
	private GbRequest gbRequest = null;

	private LayoutInflater inflater;
	private View headerView;

	/**
	 * Last measured header height, used as the divisor in the title fade.
	 */
	private int headerHeight;
	private RelativeLayout rl_title;
	/**
	 * Last title-bar opacity fraction, between 0 and 1. It is kept so onResume can put back the
	 * same alpha.
	 */
	public float f = 0.0f;

	/**
	 * These keep their empty defaults unless the launch extra is non-empty, so the equals checks
	 * below never see null.
	 */
	private String qishouid = "";
	private String qishouname = "";
	private String tietype = "";
	private String fenduoid = "";
	/**
	 * Index handed in by the launcher. It is returned unchanged in the 1106 result set on message
	 * 3025.
	 */
	private int position = 0;
	/**
	 * Sent as the type body parameter of list requests. It starts at "0" and is replaced by the
	 * popup selection in getText.
	 */
	private String type = "0";
	/**
	 * Both lists are rebuilt on each successful info response. arrayGG feeds the up to three
	 * notice rows in the header.
	 */
	private ArrayList<GonggaoListEntity> arrayHD = null;
	private ArrayList<GonggaoListEntity> arrayGG = null;

	private MyHandler handler = null;
	/**
	 * isLoad is true while the current list request came from load-more. page is the page to
	 * request. isLoadEnd blocks further load-more requests after one fails or returns an empty
	 * page.
	 */
	private boolean isLoad = false;
	private boolean isLoadEnd = false;
	private int page = 1;
	private LinearLayout starLayout;
	private Activity context;

	/**
	 * Signed-in user id. It is compared with the page's qishouid and duozhuinfoid to tell whether
	 * the viewer owns this page.
	 */
	private String tieUserinfoid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star_post);

		// The new Bundle is replaced straight away by the intent extras, which are null when the
		// intent carries none.
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();

		tieUserinfoid = PreferencesGobang.getUserInfoId(GBApplication
				.getContext());

		if (bundle != null) {
			if (!SysUtils.isEmpty(bundle.getString("qishouid"))) {
				qishouid = bundle.getString("qishouid");
			}

			if (!SysUtils.isEmpty(bundle.getString("qishouname"))) {
				qishouname = bundle.getString("qishouname");
			}

			if (!SysUtils.isEmpty(bundle.getString("fenduoid"))) {
				fenduoid = bundle.getString("fenduoid");
			}
			if (!SysUtils.isEmpty(bundle.getString("tietype"))) {
				tietype = bundle.getString("tietype");
			}

			// getInt gives 0 when the key is missing.
			position = bundle.getInt("position");

		}

		// initTop and initView both branch on tietype and qishouname, so they must run after the
		// extras are read. The listeners set in click post to the handler that initView creates.
		initTop();
		initView();
		click();

	}

	/**
	 * Picks the bar and popup texts. A non-empty qishouname with tietype "4" uses the name plus a
	 * fixed suffix. Tietype "2", or an empty name, uses the generic text. With a non-empty name
	 * and any other tietype, no new TopBarManager is assigned here.
	 */
	private void initTop() {
		context = StarPostActivity.this;
		if (!SysUtils.isEmpty(qishouname)) {
			if (!SysUtils.isEmpty(tietype) && tietype.equals("4")) {

				top = new TopBarManager(this, qishouname + "棋友会");
			} else if (!SysUtils.isEmpty(tietype) && tietype.equals("2")) {

				top = new TopBarManager(this, R.string.practice_all);
			}
		} else {

			top = new TopBarManager(this, R.string.practice_all);
		}

		top.setReText13Visible(View.GONE);
		top.setReRightVisible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
		top.setReLeftClickListener(this);
		// A click on text2 reaches onClick as R.id.retext2, which calls getPopupWindow on pop.
		top.setReText2ClickListener(this);

		// The popup is anchored to the bar's second text and image. A selection comes back through
		// getText.
		pop = new ToPopupwindow(getApplicationContext(), top.getReText2(),
				top.getReImage2());
		if (!SysUtils.isEmpty(qishouname)) {
			if (!SysUtils.isEmpty(tietype) && tietype.equals("4")) {

				pop.setText(qishouname + "棋友会", "棋手");
			} else if (!SysUtils.isEmpty(tietype) && tietype.equals("2")) {

				pop.setText("全部", "舵主");
			}
		} else {

			pop.setText("全部", "舵主");
		}
		pop.setOnPopupwindowListener(this);
	}

	private void initView() {
		// Created before any request, because every network callback posts its result to this
		// handler.
		handler = new MyHandler(this);
		rl_title = (RelativeLayout) findViewById(R.id.common_title);
		rl_title.setBackgroundResource(R.drawable.main_top_bgs);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.starpost_swipe);
		starLayout = (LinearLayout) findViewById(R.id.starpost_layout);
		listview = (ListView) findViewById(R.id.starpost_listview);
		bottomFb = (LinearLayout) findViewById(R.id.bottomlayoutFb);
		bottomFb.setOnClickListener(this);

		inflater = LayoutInflater.from(this);
		// Inflated without a parent because the ListView adopts it through addHeaderView below.
		headerView = inflater.inflate(R.layout.activity_star_post_head, null);
		// Injection must come before the tietype branch, since the branch uses the injected header
		// fields right away.
		x.view().inject(this, headerView);// 注入view和事件

		// In tietype "2" mode the layout, duanwei and badge views are hidden and different labels
		// are shown. Message 3025 uses the same tietype test when it fills these views.
		if (tietype.equals("2")) {
			postLayou.setVisibility(View.GONE);
			postDW.setVisibility(View.GONE);
			postV.setVisibility(View.GONE);
			postAddTitle.setText("加入");
			postTitle.setText("活跃度：");
			postQYBZ.setText("帮众");
		} else {
			postLayou.setVisibility(View.VISIBLE);
			postDW.setVisibility(View.VISIBLE);
			postV.setVisibility(View.VISIBLE);
			postAddTitle.setText("加入棋友会");
			postTitle.setText("棋手帖子：");
			postQYBZ.setText("棋友");
		}

		// Both requests are sent before the adapter is attached. Their results reach the views
		// only later, through handler messages 3025 and 3027.
		requestInfoPost(true);
		requestPost(true);
		postProfile.setOnClickListener(this);
		postStyle.setOnClickListener(this);
		postQL.setOnClickListener(this);
		postSL.setOnClickListener(this);
		postQYBZ.setOnClickListener(this);
		postGGlayout1.setOnClickListener(this);
		postGGlayout2.setOnClickListener(this);
		postGGlayout3.setOnClickListener(this);
		postAdd.setOnClickListener(this);
		postTz.setOnClickListener(this);
		postQstz.setOnClickListener(this);
		postTx.setOnClickListener(this);
		// The header becomes list item 0, which shifts every adapter index by one in onItemClick.
		listview.addHeaderView(headerView);

		adapter = new FragmentHomePostAdapter(this);
		adapter.setPostImageOnClickListener(this);
		listview.setAdapter(adapter);
		// The scroll callback drives the title-bar fade in onScroll.
		listview.setOnScrollListener(this);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position 0 is the list header
				if (position != 0) {
					// Removes the header offset. Tapping the first post gives position 1 and pos
					// 0.
					int pos = position - 1;

					Intent intent = new Intent(StarPostActivity.this,
							PostDetailsActivity.class);
					Bundle bundle = new Bundle();

					// tieid is sent only when the adapter has data. The owner ids come from the
					// info header when it has loaded.
					if (adapter.getCount() > 0) {
						bundle.putString("tieid",
								((HomePostEntity) (adapter.getItem(pos)))
										.getTieid());
					}

					if (arrayInfo != null && arrayInfo.size() > 0) {
						bundle.putString("qishouid",
								arrayInfo.get(0).getQishouid());
						bundle.putString("duozhuinfoid",
								arrayInfo.get(0).getDuozhuinfoid());
					}

					bundle.putInt("position", pos);
					intent.putExtras(bundle);
					// With request code 1105, onActivityResult removes the post at the returned
					// position when the details screen reports POST_DELETE.
					startActivityForResult(intent, 1105);
					GbUtils.rightToLeft(StarPostActivity.this);
				}
			}
		});

	}

	// 初始化监听事件
	private void click() {

		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The refresh is deferred one second. Message 3037 resets paging, then
						// reloads both the header info and page 1.
						handler.sendEmptyMessageDelayed(3037, 1000);
					}
				});

		swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// Message 3038 asks for the next page after a one-second delay, unless isLoadEnd
				// is set.
				handler.sendEmptyMessageDelayed(3038, 1000);

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Puts back the fade the scroll last produced. For example, f = 0.5 gives (int) 127.5 =
		// 127.
		rl_title.getBackground().setAlpha((int) (f * 255));
	}

	/**
	 * 网络请求获取帖子列表信息
	 */
	private void requestPost(boolean isShowProgessDialog) {
		// Chooses the list endpoint by tietype. It always uses 3027 for success and 3028 for
		// failure, with the current page.
		if (tietype.equals("2")) {
			requestPost(UrlDef.GB_BPPOST, 3027, 3028, page,
					isShowProgessDialog);
		} else {
			requestPost(UrlDef.GB_QSPOST, 3027, 3028, page,
					isShowProgessDialog);
		}
	}

	/**
	 * 网络请求帖子列表信息
	 */
	private void requestPost(final String api, final int what, final int fail,
			final int pageNo, boolean isShowProgessDialog) {
		// Rebuilds params and gbRequest for this endpoint and page. The send at the end of this
		// method uses those shared fields.
		apiRequestParams(api, pageNo);

		GbOnRequestListener onRequsListener = new GbOnRequestListener() {

			@Override
			public void OnLoginFailed() {
				handler.sendEmptyMessage(fail);
			}

			@Override
			public void OnLoginComplete(Object result) {

				JSONObject json = (JSONObject) result;
				try {
					// A missing "success" key throws, which lands in the catch and posts the
					// failure code.
					if (json.getString("success").equals("true")) {
						arrayInit = new ArrayList<HomePostEntity>();
						arrayAdd = new ArrayList<HomePostEntity>();
						// On a first page or refresh, any parse result counts as success and
						// replaces the adapter data. On load-more, a null or empty page posts the
						// failure code instead, and MyHandler then sets isLoadEnd.
						if (!isLoad) {
							arrayInit = ParsingUtils.starPostListDataBack(json
									.toString());
							handler.sendEmptyMessage(what);
						} else {
							arrayAdd = ParsingUtils
									.starPostListDataBack(json.toString());
							if (arrayAdd != null && arrayAdd.size() > 0) {
								handler.sendEmptyMessage(what);
							} else {
								handler.sendEmptyMessage(fail);
							}
						}

					} else if (json.getString("success").equals("false")) {
						handler.sendEmptyMessage(fail);
					}

				} catch (Exception e) {
					handler.sendEmptyMessage(fail);
				}

			}

			// A cancelled request posts nothing.
			@Override
			public void OnLoginCancel() {
			}
		};

		// The flag decides whether a progress dialog is shown. Refresh, load-more and popup
		// reloads pass false.
		gbRequest.parseJsonPostJSONObject(this, params, onRequsListener,
				isShowProgessDialog);

	}

	/**
	 * 网络请求获取帖子信息
	 */
	private void requestInfoPost(boolean isShowProgessDialog) {
		// Chooses the header-info endpoint by tietype. Both paths report through messages 3025 and
		// 3026.
		if (tietype.equals("2")) {
			requestInfoPost(UrlDef.GB_BPGKPOST, isShowProgessDialog);
		} else {
			requestInfoPost(UrlDef.GB_QSGKPOST, isShowProgessDialog);
		}
	}

	/**
	 * 网络请求帖子信息
	 */
	private void requestInfoPost(final String api, boolean isShowProgessDialog) {
		// Overwrites the shared params and gbRequest with info parameters, which carry no paging
		// or type.
		apiRequestInfoParams(api);

		GbOnRequestListener onRequsListener = new GbOnRequestListener() {

			// A failed info request posts no message, so the header keeps what it showed before.
			@Override
			public void OnLoginFailed() {
			}

			@Override
			public void OnLoginComplete(Object result) {

				JSONObject json = (JSONObject) result;
				try {
					// Builds exactly one StarPostInfoEntity from top-level keys. optString returns
					// an empty string for missing keys, so the getters read later are non-null.
					if (json.getString("success").equals("true")) {
						arrayGG = new ArrayList<GonggaoListEntity>();
						arrayHD = new ArrayList<GonggaoListEntity>();
						arrayInfo = new ArrayList<StarPostInfoEntity>();

						StarPostInfoEntity starPostDatas = new StarPostInfoEntity();
						starPostDatas.setQishouid(json.optString("qishouid"));
						starPostDatas.setFacepic(json.optString("facepic"));

						starPostDatas.setUname(json.optString("uname"));
						starPostDatas.setName(json.optString("name"));
						starPostDatas.setFenduoid(json.optString("fenduoid"));
						starPostDatas.setDuozhuinfoid(json
								.optString("duozhuinfoid"));

						starPostDatas.setZdpic(json.optString("zdpic"));
						starPostDatas.setDuanwei(json.optString("duanwei"));
						starPostDatas.setState(json.optString("state"));
						starPostDatas.setTiezishu(json.optString("tiezishu"));
						starPostDatas.setQishouzongtiezishu(json
								.optString("qishouzongtiezishu"));
						starPostDatas
								.setHuoyuedu(json.optString("huoyuedu"));

						starPostDatas.setContent(json.optString("content"));
						starPostDatas.setPicurls(json.optString("picurls"));
						starPostDatas.setVideourl1(json.optString("videourl1"));
						starPostDatas.setVideourl2(json.optString("videourl2"));
						starPostDatas.setVideourl3(json.optString("videourl3"));

						// optJSONArray returns null when the key is absent. The loop condition
						// checks for null, so arrayGG then stays empty and the notice rows are
						// hidden.
						JSONArray jsonGG = json.optJSONArray("gonggaolist");
						for (int i = 0; jsonGG != null && i < jsonGG.length(); i++) {
							GonggaoListEntity gonggaoDatas = new GonggaoListEntity();
							JSONObject Jsonentity = jsonGG.getJSONObject(i);

							gonggaoDatas.setLinkid(Jsonentity
									.optString("linkid"));
							gonggaoDatas.setLinktype(Jsonentity
									.optString("linktype"));
							gonggaoDatas
									.setTopic(Jsonentity.optString("topic"));
							gonggaoDatas.setNewsid(Jsonentity
									.optString("newsid"));

							arrayGG.add(gonggaoDatas);
						}
						starPostDatas.setGonggaolist(arrayGG);

						// huodonglist is parsed the same way, into arrayHD.
						JSONArray jsonHD = json.optJSONArray("huodonglist");
						for (int i = 0; jsonHD != null && i < jsonHD.length(); i++) {
							GonggaoListEntity huodongDatas = new GonggaoListEntity();
							JSONObject Jsonentity = jsonHD.getJSONObject(i);

							huodongDatas.setLinkid(Jsonentity
									.optString("linkid"));
							huodongDatas.setLinktype(Jsonentity
									.optString("linktype"));
							huodongDatas
									.setTopic(Jsonentity.optString("topic"));
							huodongDatas.setNewsid(Jsonentity
									.optString("newsid"));

							arrayHD.add(huodongDatas);
						}
						starPostDatas.setGonggaolist(arrayHD);

						arrayInfo.add(starPostDatas);

						// Message 3025 draws the header from arrayInfo and arrayGG.
						handler.sendEmptyMessage(3025);
					} else if (json.getString("success").equals("false")) {

						// Shows the server's message. Message 3026 matches no case in MyHandler,
						// so it falls to default.
						TipToast.getToast(StarPostActivity.this).show(
								json.getString("message"));
						handler.sendEmptyMessage(3026);
					}

				} catch (Exception e) {
				}

			}

			@Override
			public void OnLoginCancel() {
			}
		};

		gbRequest.parseJsonPostJSONObject(this, params, onRequsListener,
				isShowProgessDialog);

	}

	/**
	 * 网络请求加入或退出
	 */
	private void requestAddExitPost(String api) {
		// Join and exit requests use the third parameter builder. For non-"2" pages it sends
		// qishouid under touserinfoid.
		apiRequestParams2(api);

		GbOnRequestListener onRequsListener = new GbOnRequestListener() {

			@Override
			public void OnLoginFailed() {
			}

			@Override
			public void OnLoginComplete(Object result) {
				// nomalDatasBack hands back the success and message strings. On "true" the message
				// is shown and the info is reloaded without a dialog, so the join button state
				// refreshes through 3025.
				ParsingUtils.nomalDatasBack(result.toString(),
						new ParsingUtils.datasBackCallback() {

							@Override
							public void datasBack(String success, String message) {

								LogUtil.i("-----success---->" + success);

								if (GbUtils.checkNullMethod(success)
										&& success.equals("true")) {

									TipToast.getToast(StarPostActivity.this)
											.show(message);
									requestInfoPost(false);

								} else if (GbUtils.checkNullMethod(success)
										&& success.equals("false")) {
									TipToast.getToast(StarPostActivity.this)
											.show(message);

								}

							}
						});

			}

			@Override
			public void OnLoginCancel() {
			}

		};

		// Join and exit always show the progress dialog.
		gbRequest.parseJsonPostJSONObject(this, params, onRequsListener, true);
	}

	/**
	 * The body holds the apiShareParams fields, pageSize "20", pageNo, type, and either fenduoid
	 * (tietype "2") or qishouid. For example, page 3 sends pageNo "3".
	 */
	public void apiRequestParams(String api, int pageNo) {
		params = new RequestParams(api);
		apiShareParams(params);
		params.addBodyParameter("pageSize", "20");
		params.addBodyParameter("pageNo", pageNo + "");
		if (tietype.equals("2")) {
			params.addBodyParameter("fenduoid", fenduoid);
			params.addBodyParameter("type", type);
		} else {
			params.addBodyParameter("qishouid", qishouid);
			params.addBodyParameter("type", type);
		}
		// A fresh GbRequest is made for each request. The caller sends through this field right
		// after.
		gbRequest = new GbRequest(this);

	}

	/**
	 * Sends only the shared fields plus fenduoid or qishouid. There are no paging or type
	 * parameters.
	 */
	public void apiRequestInfoParams(String api) {
		params = new RequestParams(api);
		apiShareParams(params);
		if (tietype.equals("2")) {
			params.addBodyParameter("fenduoid", fenduoid);
		} else {
			params.addBodyParameter("qishouid", qishouid);
		}
		gbRequest = new GbRequest(this);

	}

	/**
	 * Only the id key differs between modes: fenduoid for tietype "2", touserinfoid carrying
	 * qishouid otherwise.
	 */
	public void apiRequestParams2(String api) {

		params = new RequestParams(api);
		apiShareParams(params);
		if (tietype.equals("2")) {
			params.addBodyParameter("fenduoid", fenduoid);
		} else {
			params.addBodyParameter("touserinfoid", qishouid);
		}

		gbRequest = new GbRequest(this);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Fades the title bar in as the header scrolls away. Once a row past the header is first
	 * visible, the bar is fully opaque. Otherwise the alpha follows how far the header's top sits
	 * above the list.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (firstVisibleItem >= 1) {
			rl_title.getBackground().setAlpha(255);
		} else {
			// When firstVisibleItem is 0, the first child is the header itself.
			View headerView = view.getChildAt(0);
			if (headerView != null) {
				// For example, a 400 px header whose top is at -100 gives headerTop 100, f = 0.25
				// and alpha (int) 63.75 = 63.
				int headerTop = -headerView.getTop();
				headerHeight = headerView.getHeight();
				// The range check keeps f between 0 and 1. Outside that range the alpha and f stay
				// unchanged.
				if (headerTop <= headerHeight && headerTop >= 0) {
					f = ((float) headerTop) / headerHeight;
					rl_title.getBackground().setAlpha(
							(int) (f * 255));
					rl_title.invalidate();
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// postFB picks 1102 or 1104 by tietype. When report_success equals "sucess", paging is
		// reset and page 1 of the matching endpoint is reloaded without a dialog.
		switch (requestCode) {
		case 1102:
			if (data != null) {
				if (!SysUtils.isEmpty(data.getStringExtra("report_success"))) {
					if (data.getStringExtra("report_success").equals("sucess")) {
						isLoad = false;
						page = 1;
						isLoadEnd = false;
						requestPost(UrlDef.GB_BPPOST, 3027, 3028,
								page, false);
					}
				}
			}
			break;
		case 1104:
			if (data != null) {
				if (!SysUtils.isEmpty(data.getStringExtra("report_success"))) {
					if (data.getStringExtra("report_success").equals("sucess")) {
						isLoad = false;
						page = 1;
						isLoadEnd = false;
						requestPost(UrlDef.GB_QSPOST, 3027, 3028,
								page, false);
					}
				}

			}
			break;
		case 1105:
			if (data != null) {
				Bundle bundle = new Bundle();
				bundle = data.getExtras();
				// 1105 comes from a post tap. The position in the result is the adapter index that
				// onItemClick sent.
				if (!SysUtils.isEmpty(bundle.getString("collect"))) {
					if (bundle.getString("collect").equals("POST_DELETE")) {
						adapter.removeData(bundle.getInt("position"));
					}
				}
			}

			break;

		default:
			break;

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.releft:
			finish();
			GbUtils.LeftToRight(this);
			break;
		// With state "0", only the page owner (the signed-in id equals qishouid or duozhuinfoid)
		// may post; anyone else gets a toast. State "1" opens the post screen. Any other state
		// does nothing.
		case R.id.bottomlayoutFb:
			if (arrayInfo != null && arrayInfo.size() > 0) {
				if (arrayInfo.get(0).getState().equals("0")) {
					if (tieUserinfoid
							.equals(arrayInfo.get(0).getQishouid())
							|| tieUserinfoid.equals(arrayInfo.get(0)
									.getDuozhuinfoid())) {
						postFB();
					} else {
						if (tietype.equals("2")) {
							Toast.makeText(StarPostActivity.this,
									"加入舵，成为VIP会员可发表话题", Toast.LENGTH_LONG)
									.show();
						} else {
							Toast.makeText(StarPostActivity.this,
									"加入棋友会，成为VIP会员可发表话题", Toast.LENGTH_LONG)
									.show();
						}
					}
				} else if (arrayInfo.get(0).getState().equals("1")) {
					postFB();
				}
			}

			break;

		// With state "0", tietype "2" asks for confirmation before calling the join endpoint;
		// other types join at once. With state "1", the exit endpoint is called only when tietype
		// is not "2".
		case R.id.star_head_tz_jr:
			if (arrayInfo != null && arrayInfo.size() > 0) {
				if (arrayInfo.get(0).getState().equals("0")) {
					if (tietype.equals("2")) {
						DialogUtils.showMyDialog(StarPostActivity.this,
								"加入分舵后一年内不能更改，确定要加入吗？", new DialogUtils.dialogCallback() {

									@Override
									public void dialogCallback(String etString) {
										requestAddExitPost(UrlDef.GB_BPADDPOST);

									}
								}, true);

					} else {
						requestAddExitPost(UrlDef.GB_QSADDPOST);
					}

				} else if (arrayInfo.get(0).getState().equals("1")) {
					if (!tietype.equals("2")) {
						requestAddExitPost(UrlDef.GB_QSEXITPOST);
					}

				}
			}

			break;

		// Opens PostListActivity with the ids. Unlike the star_head_tz case below, it passes no
		// tietype.
		case R.id.star_head_qstz:
			Intent qtIntent = new Intent(StarPostActivity.this,
					PostListActivity.class);
			Bundle qtBundle = new Bundle();
			qtBundle.putString("qishouid", qishouid);
			qtBundle.putString("fenduoid", fenduoid);
			if (arrayInfo != null && arrayInfo.size() > 0) {
				qtBundle.putString("duozhuinfoid",
						arrayInfo.get(0).getDuozhuinfoid());
			}
			qtIntent.putExtras(qtBundle);
			startActivity(qtIntent);
			GbUtils.LeftToRight(StarPostActivity.this);

			break;
		case R.id.star_head_tz:
			Intent qsintent = new Intent(StarPostActivity.this,
					PostListActivity.class);
			Bundle tieBundle = new Bundle();
			tieBundle.putString("qishouid", qishouid);
			tieBundle.putString("tietype", tietype);
			tieBundle.putString("fenduoid", fenduoid);
			if (arrayInfo != null && arrayInfo.size() > 0) {
				tieBundle.putString("duozhuinfoid",
						arrayInfo.get(0).getDuozhuinfoid());
			}
			qsintent.putExtras(tieBundle);
			startActivity(qsintent);
			GbUtils.LeftToRight(StarPostActivity.this);
			break;

		case R.id.star_player_profile:
			if (arrayInfo != null && arrayInfo.size() > 0) {
				Intent profileIntent = new Intent(StarPostActivity.this,
						PlayerProfileActivity.class);
				Bundle profileBundle = new Bundle();
				profileBundle.putString("content", arrayInfo.get(0).getContent());
				profileIntent.putExtras(profileBundle);
				startActivity(profileIntent);
				GbUtils.rightToLeft(StarPostActivity.this);
			}
			break;

		case R.id.star_player_style:
			if (arrayInfo != null && arrayInfo.size() > 0) {
				Intent styleIntent = new Intent(StarPostActivity.this,
						PlayerStylesActivity.class);
				Bundle ggBundle = new Bundle();
				ggBundle.putString("picurls", arrayInfo.get(0).getPicurls());
				ggBundle.putString("videourl1", arrayInfo.get(0).getVideourl1());
				ggBundle.putString("videourl2", arrayInfo.get(0).getVideourl2());
				ggBundle.putString("videourl3", arrayInfo.get(0).getVideourl3());

				styleIntent.putExtras(ggBundle);
				startActivity(styleIntent);
				GbUtils.rightToLeft(StarPostActivity.this);
			}
			break;

		// Group chat follows the posting rule for state "0". With state "1" and tietype "2", a VIP
		// level of "0" is also refused.
		case R.id.start_left:
			if (arrayInfo != null && arrayInfo.size() > 0) {
				if (arrayInfo.get(0).getState().equals("0")) {
					if (tieUserinfoid
							.equals(arrayInfo.get(0).getQishouid())
							|| tieUserinfoid.equals(arrayInfo.get(0)
									.getDuozhuinfoid())) {
						postQL();
					} else {
						if (tietype.equals("2")) {
							Toast.makeText(StarPostActivity.this,
									"加入舵，成为VIP会员可跟舵主进行群聊", Toast.LENGTH_LONG)
									.show();
						} else {
							Toast.makeText(StarPostActivity.this,
									"加入棋友会，成为VIP会员可跟棋手进行群聊", Toast.LENGTH_LONG)
									.show();
						}
					}
				} else if (arrayInfo.get(0).getState().equals("1")) {
					if (tietype.equals("2")) {
						if (PreferencesGobang.getVipLevel(this).equals("0")) {
							TipToast.getToast(this).show("该功能为付费会员功能，成为vip会员可跟舵主进行群聊");
						} else {
							postQL();
						}
					} else {
						postQL();
					}

				}
			}
			break;

		// Private chat with state "0": the owner is told they cannot chat with themselves, and
		// others get a join toast. State "1" opens the chat.
		case R.id.start_mid:
			if (arrayInfo != null && arrayInfo.size() > 0) {
				if (arrayInfo.get(0).getState().equals("0")) {
					if (tieUserinfoid
							.equals(arrayInfo.get(0).getQishouid())
							|| tieUserinfoid.equals(arrayInfo.get(0)
									.getDuozhuinfoid())) {
						Toast.makeText(StarPostActivity.this, "不能自己跟自己聊",
								Toast.LENGTH_LONG).show();
					} else {
						if (tietype.equals("2")) {
							Toast.makeText(StarPostActivity.this,
									"加入舵，成为VIP会员可跟舵主进行私聊", Toast.LENGTH_LONG)
									.show();
						} else {
							Toast.makeText(StarPostActivity.this,
									"加入棋友会，成为VIP会员可跟棋手进行私聊", Toast.LENGTH_LONG)
									.show();
						}
					}
				} else if (arrayInfo.get(0).getState().equals("1")) {
					postSL();
				}
			}
			break;

		case R.id.star_head_qybz:
			Intent qbintent = new Intent(StarPostActivity.this,
					StarPostFriendsActivity.class);
			Bundle bundleQy = new Bundle();
			bundleQy.putString("qishouid", qishouid);
			bundleQy.putString("tietype", tietype);
			bundleQy.putString("fenduoid", fenduoid);
			qbintent.putExtras(bundleQy);
			startActivity(qbintent);
			GbUtils.rightToLeft(StarPostActivity.this);
			break;

		// Each notice row opens the arrayGG entry at its own index. Linktype "1" opens post
		// details with tieid, and "2" opens notice details with huodongid.
		case R.id.start_post_gg_layout1:
			if (arrayGG != null && arrayGG.size() > 0) {
				Intent ggIntent = null;
				Bundle bundle = new Bundle();

				if (arrayGG.get(0).getLinktype().equals("1")) {
					ggIntent = new Intent(StarPostActivity.this,
							PostDetailsActivity.class);
					bundle.putString("tieid", arrayGG.get(0).getLinkid());
				} else if (arrayGG.get(0).getLinktype().equals("2")) {
					ggIntent = new Intent(StarPostActivity.this,
							HomeNoticeDetailsActivity.class);
					bundle.putString("huodongid", arrayGG.get(0).getLinkid());
				}

				ggIntent.putExtras(bundle);
				startActivity(ggIntent);
				GbUtils.rightToLeft(StarPostActivity.this);
			}
			break;

		case R.id.start_post_gg_layout2:
			if (arrayGG != null && arrayGG.size() > 0) {
				Intent ggIntent = null;
				Bundle bundle = new Bundle();

				if (arrayGG.get(1).getLinktype().equals("1")) {
					ggIntent = new Intent(StarPostActivity.this,
							PostDetailsActivity.class);
					bundle.putString("tieid", arrayGG.get(1).getLinkid());
				} else if (arrayGG.get(1).getLinktype().equals("2")) {
					ggIntent = new Intent(StarPostActivity.this,
							HomeNoticeDetailsActivity.class);
					bundle.putString("huodongid", arrayGG.get(1).getLinkid());
				}
				ggIntent.putExtras(bundle);
				startActivity(ggIntent);
				GbUtils.rightToLeft(StarPostActivity.this);
			}
			break;

		case R.id.start_post_gg_layout3:
			if (arrayGG != null && arrayGG.size() > 0) {
				Intent ggIntent = null;
				Bundle bundle = new Bundle();

				if (arrayGG.get(2).getLinktype().equals("1")) {
					ggIntent = new Intent(StarPostActivity.this,
							PostDetailsActivity.class);
					bundle.putString("tieid", arrayGG.get(2).getLinkid());
				} else if (arrayGG.get(2).getLinktype().equals("2")) {
					ggIntent = new Intent(StarPostActivity.this,
							HomeNoticeDetailsActivity.class);
					bundle.putString("huodongid", arrayGG.get(2).getLinkid());
				}

				ggIntent.putExtras(bundle);
				startActivity(ggIntent);
				GbUtils.rightToLeft(StarPostActivity.this);
			}
			break;

		// Same popup call that getText makes after a selection.
		case R.id.retext2:
			pop.getPopupWindow();
			break;

		default:
			break;
		}

	}

	/**
	 * isSingle true marks a private chat. id and type are fenduoid and "1" for tietype "2",
	 * otherwise qishouid and "2". The name is whatever the header name view shows at the time.
	 */
	private void postSL() {
		Intent Intent = new Intent(StarPostActivity.this, ChatActivity.class);
		Intent.putExtra("isSingle", true);
		if (tietype.equals("2")) {
			Intent.putExtra("id", fenduoid);
			Intent.putExtra("type", "1");
		} else {
			Intent.putExtra("id", qishouid);
			Intent.putExtra("type", "2");
		}
		Intent.putExtra("name", postName.getText().toString());
		startActivity(Intent);
		GbUtils.rightToLeft(StarPostActivity.this);
	}

	/**
	 * Same extras as postSL, with isSingle false for the group chat.
	 */
	private void postQL() {
		Intent Intent = new Intent(StarPostActivity.this, ChatActivity.class);
		Intent.putExtra("isSingle", false);
		if (tietype.equals("2")) {
			Intent.putExtra("id", fenduoid);
			Intent.putExtra("type", "1");
		} else {
			Intent.putExtra("id", qishouid);
			Intent.putExtra("type", "2");
		}
		Intent.putExtra("name", postName.getText().toString());
		startActivity(Intent);
		GbUtils.rightToLeft(StarPostActivity.this);
	}

	/**
	 * The request code is chosen by tietype, so onActivityResult reloads the matching list
	 * endpoint.
	 */
	private void postFB() {
		Intent Intent = new Intent(StarPostActivity.this, ReportActivity.class);
		Bundle reportBundel = new Bundle();
		reportBundel.putString("tietype", tietype);
		reportBundel.putString("qishouid", qishouid);
		reportBundel.putString("fenduoid", fenduoid);
		Intent.putExtras(reportBundel);
		if (tietype.equals("2")) {
			startActivityForResult(Intent, 1102);
		} else {
			startActivityForResult(Intent, 1104);
		}

		GbUtils.rightToLeft(StarPostActivity.this);
	}

	/**
	 * Routes an avatar tap. The user's own id opens one of two personal centers, by role "1" or
	 * "2". Another user with title "1" opens MyIndexActivity. Title "2" opens another page of this
	 * activity with tietype "4", unless that user is the one already shown.
	 */
	@Override
	public void imgOnclick(String uinfoid, String uname, String title) {

		Intent intent = new Intent();
		if (uinfoid.equals(PreferencesGobang.getUserInfoId(context))) {
			if (PreferencesGobang.getUserUrid(context).equals("1")) {
				intent.setClass(context, PersonCenterActivity.class);
			} else if (PreferencesGobang.getUserUrid(context).equals("2")) {
				intent.setClass(context, PersonCenterChessActivity.class);
			}
		} else {
			if (title.equals("1")) {
				intent = new Intent(context, MyIndexActivity.class);
				intent.putExtra("id", uinfoid);
			} else if (title.equals("2")) {

				if (arrayInfo != null && arrayInfo.size() > 0) {
					if (arrayInfo.get(0).getQishouid().equals(uinfoid)) {
						return;
					}
				}
				intent.setClass(context, StarPostActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("qishouid", uinfoid);
				bundle.putString("qishouname", uname);
				bundle.putString("tietype", "4");
				intent.putExtras(bundle);
			}
		}
		// An Intent with no target class has no component. That happens for an unknown role or
		// title, and then nothing is started.
		if (intent.getComponent() == null) {
			return;
		}
		startActivity(intent);
		GbUtils.rightToLeft(context);
	}

	/**
	 * A popup selection shows the chosen text, stores its position as type, resets paging and
	 * reloads page 1 without a dialog. Empty text is ignored.
	 */
	@Override
	public void getText(String text, String postition) {
		if (!SysUtils.isEmpty(text)) {
			top.setReText2(text);
			pop.getPopupWindow();
			type = postition;
			isLoad = false;
			page = 1;
			isLoadEnd = false;
			requestPost(false);

		}
	}

	/**
	 * Built in initView on the main thread, so handleMessage runs there. That makes the view
	 * updates posted from network callbacks run on the UI thread.
	 */
	class MyHandler extends Handler {
		private WeakReference<StarPostActivity> reference;

		public MyHandler(StarPostActivity hostActivity) {
			reference = new WeakReference<StarPostActivity>(hostActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages are dropped once the activity has been collected.
			final StarPostActivity activity = reference.get();
			if (activity != null) {
				switch (msg.what) {
				case 3027: // 帖子列表请求成功
					// A first-page or refresh result replaces the adapter data and stops the
					// refresh spinner. A load-more result appends and stops the loading footer.
					if (!isLoad) {
						adapter.initData(arrayInit);
						swipeRefreshLayout.setRefreshing(false);
					} else {
						isLoadEnd = false;
						adapter.addData(arrayAdd);
						swipeRefreshLayout.setLoading(false);
					}
					break;

				case 3028: // 帖子列表请求失败
					if (!isLoad) {
						swipeRefreshLayout.setRefreshing(false);
					} else {
						// A load-more failure marks the end, so the next 3038 only stops the
						// footer and sends no request.
						isLoadEnd = true;
						swipeRefreshLayout.setLoading(false);
					}
					break;

				case 3037: // 下拉刷新
					isLoad = false;
					page = 1;
					isLoadEnd = false;
					requestInfoPost(false);
					requestPost(false);
					break;

				case 3038: // 加载更多
					// page rises before the isLoadEnd check. For example, page 1 becomes 2 for the
					// next request. Refresh and getText reset it to 1.
					isLoad = true;
					page = page + 1;
					if (!isLoadEnd) {
						requestPost(false);
					} else {
						swipeRefreshLayout.setLoading(false);
					}

					break;

				case 3025: // 帖子信息请求成功
					if (arrayInfo != null && arrayInfo.size() > 0) {

						// Server image paths are relative and get the domain prepended. The avatar
						// call passes true where the background passes false.
						ImageDownloadUtils.displayImages(
								activity.postHeadBg, UrlDef.DOMAIN_NAME
										+ arrayInfo.get(0).getZdpic(),
								R.drawable.default_pictures_400, false, false);

						ImageDownloadUtils.displayImages(activity.postTx,
								UrlDef.DOMAIN_NAME
										+ arrayInfo.get(0).getFacepic(),
								R.drawable.gb_toast_icon, true, false);

						// An empty duanwei shows the label with "18K". Otherwise the value must
						// parse as an int before GbUtils.getDuanwei maps it.
						activity.postDW.setText(SysUtils.isEmpty(activity.arrayInfo.get(0).getDuanwei())?getResources().getString(
								R.string.main_dw)+"18K":getResources().getString(
								R.string.main_dw)+GbUtils.getDuanwei(Integer.parseInt(activity.arrayInfo.get(0).getDuanwei())));
						activity.postTz.setText(arrayInfo.get(0).getTiezishu());

						// Tietype "2" shows huoyuedu and name. Other types show the total post
						// count and uname. Empty values fall back to "0" and "" respectively.
						if (activity.tietype.equals("2")) {
							activity.postQstz
									.setText(SysUtils.isEmpty(arrayInfo.get(0)
											.getHuoyuedu()) ? "0" : arrayInfo
											.get(0).getHuoyuedu());
							activity.postName
									.setText(SysUtils.isEmpty(arrayInfo.get(0)
											.getName()) ? "" : arrayInfo.get(0)
											.getName());
						} else {
							activity.postQstz
									.setText(SysUtils.isEmpty(arrayInfo.get(0)
											.getQishouzongtiezishu()) ? "0"
											: arrayInfo.get(0)
													.getQishouzongtiezishu());
							activity.postName
									.setText(SysUtils.isEmpty(arrayInfo.get(0)
											.getUname()) ? "" : arrayInfo.get(0)
											.getUname());
						}

						// Result 1106 carries the state and the launch position back to the
						// caller. It is set again on every 3025, so the latest info response
						// decides what is returned.
						Intent resultIntent = new Intent();
						Bundle bundleresult = new Bundle();
						bundleresult.putString("state", arrayInfo.get(0)
								.getState());
						bundleresult.putInt("position", position);
						resultIntent.putExtras(bundleresult);
						setResult(1106, resultIntent);

						// The join button colour and label follow the state: "0" shows the join
						// text for the mode, "1" shows the joined text.
						if (arrayInfo.get(0).getState().equals("0")) {
							postAdd.setBackgroundColor(activity.getResources()
									.getColor(R.color.star_yellow));
							if (activity.tietype.equals("2")) {

								activity.postAddTitle.setText("加入");
							} else {
								activity.postAddTitle.setText("加入棋友会");
							}
						} else if (arrayInfo.get(0).getState().equals("1")) {
							postAdd.setBackgroundColor(activity.getResources()
									.getColor(R.color.seach_bag));
							activity.postAddTitle.setText("已加入");
						}
					}
					// All three rows are made visible first, then trimmed by size. One notice
					// hides rows 2 and 3, and two hides row 3. Three or more fill all rows, so
					// five notices show items 0 to 2.
					if (activity.arrayGG != null && activity.arrayGG.size() > 0) {
						activity.postGGlayout1.setVisibility(View.VISIBLE);
						activity.postGGlayout2.setVisibility(View.VISIBLE);
						activity.postGGlayout3.setVisibility(View.VISIBLE);

						int ggSize = activity.arrayGG.size();
						if (ggSize == 1) {
							activity.postGG1.setText(getResources().getString(
									R.string.main_gg)
									+ arrayGG.get(0).getTopic());
							activity.postGGlayout2.setVisibility(View.GONE);
							activity.postGGlayout3.setVisibility(View.GONE);
						} else if (ggSize == 2) {
							activity.postGG1.setText(getResources().getString(
									R.string.main_gg)
									+ arrayGG.get(0).getTopic());
							activity.postGG2.setText(getResources().getString(
									R.string.main_gg)
									+ arrayGG.get(1).getTopic());
							activity.postGGlayout3.setVisibility(View.GONE);
						} else if (ggSize == 3) {
							activity.postGG1.setText(getResources().getString(
									R.string.main_gg)
									+ arrayGG.get(0).getTopic());
							activity.postGG2.setText(getResources().getString(
									R.string.main_gg)
									+ arrayGG.get(1).getTopic());
							activity.postGG3.setText(getResources().getString(
									R.string.main_gg)
									+ arrayGG.get(2).getTopic());
						} else {
							activity.postGG1.setText(getResources().getString(
									R.string.main_gg)
									+ arrayGG.get(0).getTopic());
							activity.postGG2.setText(getResources().getString(
									R.string.main_gg)
									+ arrayGG.get(1).getTopic());
							activity.postGG3.setText(getResources().getString(
									R.string.main_gg)
									+ arrayGG.get(2).getTopic());
						}
					} else {
						activity.postGGlayout1.setVisibility(View.GONE);
						activity.postGGlayout2.setVisibility(View.GONE);
						activity.postGGlayout3.setVisibility(View.GONE);
					}

					// the owner of this page cannot join it
					if (tieUserinfoid.equals(arrayInfo.get(0).getQishouid())
							|| tieUserinfoid.equals(arrayInfo.get(0)
									.getDuozhuinfoid())) {
						postAdd.setVisibility(View.GONE);
					}

					break;

				default:
					break;
				}

			}
		}
	}

}
