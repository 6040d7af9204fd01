/*
 * Shows the home "opening list" tab: a header with a rotating ad gallery, dot indicators and
 * notice and activity rows, above a paged list of posts with pull-to-refresh and load-more. On
 * creation it fills the header from the cached file ad.txt and the list from index.txt. A delayed
 * message then starts the first network refresh. All network and file callbacks only store parsed
 * lists in fields and post a message code to MyHandler, which updates the views. The isLoad,
 * isLoadEnd and page fields are shared between the refresh and load-more paths, and they decide
 * whether post results replace the list or are appended to it.
 */
package com.mitebex.gameplatform.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivan.widgets.SwipeRefreshLayout;
import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.activity.HomeNoticeDetailsActivity;
import com.mitebex.gameplatform.activity.MyIndexActivity;
import com.mitebex.gameplatform.activity.PersonCenterActivity;
import com.mitebex.gameplatform.activity.PersonCenterChessActivity;
import com.mitebex.gameplatform.activity.PostDetailsActivity;
import com.mitebex.gameplatform.activity.StarPostActivity;
import com.mitebex.gameplatform.entity.HomeAdvertisementEntity;
import com.mitebex.gameplatform.entity.HomePostEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.adapter.FragmentHomeImageAdapter;
import com.mitebex.gameplatform.ui.adapter.FragmentHomePostAdapter;
import com.mitebex.gameplatform.ui.adapter.FragmentHomePostAdapter.postImageOnClickListener;
import com.mitebex.gameplatform.ui.widget.MyGallery;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.SDUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Func:首页界面--开局榜fragment
 */
public class HomeAdItemFragment extends BaseFragment implements OnClickListener ,postImageOnClickListener {
	private String TAG = "HomeAdItemFragment";
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Host activity saved in onAttach; it is the Context for every adapter, intent, view and
	 * request that is built here, so the view-building methods assume onAttach has already run.
	 */
	private Activity context;
	/**
	 * The container for the gallery's dot indicators; InitFocusIndicatorContainer gives each dot
	 * the view id of its ad index, so findViewById(n) returns the dot for ad n.
	 */
	@ViewInject(R.id.ll_focus_dot)
	private LinearLayout ll_focus_dot = null;
	private ListView listview = null;
	@ViewInject(R.id.ll_top_gg)
	private LinearLayout gg = null;
	@ViewInject(R.id.top_gg_content)
	private TextView top_gg_content = null;//公告
	@ViewInject(R.id.ll_top_hd)
	private LinearLayout hd = null;
	@ViewInject(R.id.top_hd_content)
	private TextView top_hd_content = null;//活动
	@ViewInject(R.id.banner_gallery)
	public MyGallery gallery;//广告图
	private FragmentHomeImageAdapter adAdapter;//广告图绘制adapter
	private	FragmentHomePostAdapter adapter;//开局榜引用
	private SDUtils sdUtils;
	/**
	 * Index into arrayAd of the dot that is currently highlighted; the gallery click handler also
	 * reads it to choose which ad to open.
	 */
	private int preSelImgIndex = 0;//选中图片
	private ArrayList<Drawable> imgList = new ArrayList<Drawable>();
	/**
	 * Ad entries parsed from the same JSON as arrayAction; both lists are replaced as a whole by
	 * the cache read and by each successful ad request.
	 */
	private List<HomeAdvertisementEntity> arrayAd = null;//数据
	private List<HomeAdvertisementEntity> arrayAction = null;
	/**
	 * The most recently fetched page of posts; NEW_POST either replaces the adapter data with it
	 * or appends it, depending on isLoad.
	 */
	private List<HomePostEntity> arrayInitPost = null;//帖数据
	private MyHandler handler = null;
	/**
	 * isLoad is true while a load-more is in progress and false for a refresh; isLoadEnd becomes
	 * true when a load-more returns no posts, and later load-more requests are then skipped.
	 */
	private boolean isLoad = false;
	private boolean isLoadEnd = false;
	/**
	 * The page number sent as pageNo; it is reset to 1 on refresh and incremented on each
	 * load-more.
	 */
	private int page = 1;
	private View secondview = null;
	/**
	 * Message codes for MyHandler; each NEW_* code has a matching NO_* code for failure or empty
	 * results.
	 */
	private static final int NEW_FRIENDS = 3005;//广告数据
	private static final int NO_NEW_FRIENDS = 3006;
	private static final int NEW_POST = 3009;//帖子列表
	private static final int NO_NEW_POST = 3010;
	private static final int GET_POST = 3037;
	private static final int UP_POST = 3038;
	private static final int HANDLER_GET_POSTS = 3043;
	private LayoutParams localLayoutParams = null;
	private ImageView localImageView = null;
	/**
	 * The link id of the last notice row in arrayAction (and of the last activity row in
	 * huodongid); these are used when the gg or hd container itself is tapped.
	 */
	private String gonggaoid = "";//公告id
	private String huodongid = "";//活动 id
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}
	@Override
	public void initTop(View view) {
	}
	@Override
	public View initView(LayoutInflater inflater) {
		// Both the list and the refresh layout come from this inflated view, so initAdvert and
		// initPost must run only after this line.
		view = inflater.inflate(R.layout.fragment_hom_aditem, null);
		listview = (ListView)view.findViewById(R.id.fragment_listview);//listView
		swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.homead_swipe);//刷新
		// The handler must be created before initAdvert and initPost, because their file-read
		// callbacks post messages to it; it is tied to the looper of the thread that calls
		// initView.
		handler = new MyHandler(this);
		// initAdvert must run first: it creates sdUtils, which initPost uses, and it adds the
		// header view before initPost calls setAdapter.
		initAdvert();//图片轮播
		initPost();//帖
		click();//刷新
		return view;
	}
	@Override
	public void initData(Bundle savedInstanceState) {
	}
	/**
	 * 此方法执行刷新的相关点击事件
	 */
	private void click() {
		// A pull-to-refresh sends GET_POST after a one second delay, and the handler then reloads
		// page 1 of posts together with the ads.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				handler.sendEmptyMessageDelayed(GET_POST, 1000);
			}
		});
		// Reaching the list bottom sends UP_POST after one second, which asks for the next page
		// unless the end has already been reached.
		swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				handler.sendEmptyMessageDelayed(UP_POST, 1000);
			}
		});
		// The post call waits until the layout is attached, and then sends HANDLER_GET_POSTS so
		// that the refresh spinner is shown before the first network load.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessageDelayed(HANDLER_GET_POSTS, 1000);
			}
		});
		
	}
	/**初始化开局榜，调用获取开局榜的接口，listview和adapter绑定*/
	public void initPost() {
		arrayInitPost = new ArrayList<>();
		adapter = new FragmentHomePostAdapter(context);
		adapter.setPostImageOnClickListener(this);
		listview.setAdapter(adapter);
		// Cached posts from an earlier successful first-page request are shown at once through
		// NEW_POST; because isLoad is still false, they replace the adapter data.
		sdUtils.readDatasInFile("index.txt",new SDUtils.readFileCallback() {
			
			@Override
			public void readFile(String string) {
				arrayInitPost = ParsingUtils.starPostListDataBack(string);
				handler.sendEmptyMessage(NEW_POST);
			}
		});
		listview.setOnItemClickListener(new OnItemClickListener() {//帖子点击
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position 0 is the ad header added in initAdvert, so the post index is the list
				// position minus one; for example, a tap at position 3 opens adapter item 2.
				if(arg2 != 0){
				final int index = arg2 - 1;
				Intent intent = new Intent(context, PostDetailsActivity.class);//帖子
				Bundle bundle = new Bundle();
				if (adapter.getCount() > 0) {
					bundle.putString("tieid", ((HomePostEntity) adapter.getItem(index)).getTieid());
				}
				bundle.putInt("position", index);
				intent.putExtras(bundle);
				// Request code 1105 lets onActivityResult remove this post if the details screen
				// reports it was deleted; the position extra is sent back for that reason.
				startActivityForResult(intent, 1105);
				GbUtils.rightToLeft(context);
				}
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {//删除
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for the post-details request are handled; the "collect" extra must be
		// "POST_DELETE", and "position" is the adapter index that was passed in the request.
		switch (requestCode) {
		case 1105:
			if (data != null) {
				Bundle bundle = new Bundle();
				bundle = data.getExtras();
				if(!SysUtils.isEmpty(bundle.getString("collect"))){
					if(bundle.getString("collect").equals("POST_DELETE")){
						adapter.removeData(bundle.getInt("position"));
					}
				}
			}
			break;
		}
	}
	/**
	 * 广告
	 */
	public void initAdvert() {//得到图片列表
		// sdUtils is created here rather than in initPost, so the order of calls in initView
		// matters.
		sdUtils = new SDUtils(context);
		secondview =LayoutInflater.from(context).inflate(R.layout.main_advertisement, null);
		secondview.setVisibility(View.VISIBLE);
		// Binds the @ViewInject fields (gallery, dots, gg, hd and the text views) to the header
		// layout; none of them can be used before this line.
		x.view().inject(this,secondview);
		// Both rows stay hidden until NEW_FRIENDS finds a matching action entry for each of them.
		gg.setVisibility(View.GONE);
		hd.setVisibility(View.GONE);
		gg.setOnClickListener(this);
		hd.setOnClickListener(this);
		arrayAd = new ArrayList<>();
		arrayAction = new ArrayList<>();
		// Cached ad JSON from the last successful ad request; the same string is parsed into both
		// the ad list and the action list.
		sdUtils.readDatasInFile("ad.txt",new SDUtils.readFileCallback() {
			@Override
			public void readFile(String string) {
				arrayAd = ParsingUtils.starAdListDataBack(string);
				arrayAction = ParsingUtils.starActionListDataBack(string);
				handler.sendEmptyMessage(NEW_FRIENDS);
			}
		});
		// The ad that opens is the one at preSelImgIndex, which the selection listener keeps up to
		// date. Link type "1" opens a post by tieid, "2" opens a notice by huodongid, and any
		// other type does nothing.
		gallery.setOnItemClickListener(new OnItemClickListener() {//点击进入
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (arrayAd != null && arrayAd.size() > 0) {
					if(arrayAd.get(preSelImgIndex).getLinktype().equals("1")){
						Intent intent = new Intent(context,PostDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("tieid",arrayAd.get(preSelImgIndex).getLinkid());
						intent.putExtras(bundle);
						startActivity(intent);
						GbUtils.rightToLeft(context);
						
					}else if(arrayAd.get(preSelImgIndex).getLinktype().equals("2")){
						Intent intent = new Intent(context,HomeNoticeDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("huodongid",arrayAd.get(preSelImgIndex).getLinkid());
						intent.putExtras(bundle);
						startActivity(intent);
						GbUtils.rightToLeft(context);
						
					}
				}
			}
		});
		// Moves the highlight from the previous dot to the newly selected one, and keeps the new
		// index for the next change and for clicks.
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {//判断被选中的那个图片
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int curSelIndex, long arg3) {
				if (ll_focus_dot != null && ll_focus_dot.getChildCount() > 0 && arrayAd != null && arrayAd.size() > 0) {
					// The gallery position is reduced modulo the ad count, so positions past the
					// last ad wrap around; with 3 ads, position 7 gives dot 1.
					final int selImgIndex = curSelIndex%arrayAd.size();
					// Dots are found by the ids 0..n-1 that InitFocusIndicatorContainer gave them.
					ImageView preSelImg = (ImageView) ll_focus_dot.findViewById(preSelImgIndex);
					preSelImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_focus));
					ImageView curSelImg = (ImageView) ll_focus_dot.findViewById(selImgIndex);
					curSelImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_focus_select));
					preSelImgIndex = selImgIndex;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// The header takes list position 0, which is why post clicks subtract one. Adding it
		// before initPost's setAdapter matches the order that older ListView versions require.
		listview.addHeaderView(secondview);
	}
	/**
	 * 加入筛选容器的数量即viewGroup数
	 */
	private void InitFocusIndicatorContainer() {//加入筛选容器的数量即viewGroup数
		// Old dots are removed so that a refresh does not leave extra indicators; the index is
		// reset because the first ad is highlighted again.
		if (ll_focus_dot != null && ll_focus_dot.getChildCount() > 0) {
			ll_focus_dot.removeAllViews();
		}
		preSelImgIndex = 0;
		for (int i = 0; i < arrayAd.size(); i++) {
			localImageView = new ImageView(context);
			// The id equals the ad index, which the selection listener relies on; all dots start
			// unselected.
			localImageView.setId(i);
			ScaleType scaleType = ScaleType.FIT_XY;
			localImageView.setScaleType(scaleType);
			// The dot size and padding are converted through GBApplication.getRes() from fixed
			// design values of 35 and 10.
			final int size = GBApplication.getRes().px2dp2pxHeight(35.0f);
			final int padding = GBApplication.getRes().px2dp2pxHeight(10.0f);
			localLayoutParams = new LayoutParams(size,size);
			localImageView.setLayoutParams(localLayoutParams);
			localImageView.setPadding(padding, padding, padding, padding);
			localImageView.setImageResource(R.drawable.ic_focus);
			ll_focus_dot.addView(localImageView);
		}
	}
	/**
	 * 初始化公告动态
	 * @param i
	 */
	public void initGGView(int i,boolean isFlage){
		// Builds one tappable row from the arrayAction entry at index i. A true isFlage puts it
		// into the notice container gg, and false puts it into the activity container hd.
		final LinearLayout gglayout = new LinearLayout(context.getApplicationContext());
		// Ids start at 1000, which keeps them away from the 0..n-1 ids used by the dot indicators.
		gglayout.setId(i+1000);
		gglayout.setBackgroundResource(R.drawable.selector_item_white);
		gglayout.setClickable(true);
		(isFlage ? gg : hd).addView(gglayout);
		// Each row has its own listener that keeps index i, so it opens that entry rather than the
		// last one stored in gonggaoid or huodongid.
		if(isFlage){
			gglayout.setOnClickListener(new onGGClickListener(this, i, true));
		}else{
			gglayout.setOnClickListener(new onGGClickListener(this, i, false));
		}
		// The cast works because addView into the LinearLayout gg or hd has just given gglayout
		// LinearLayout.LayoutParams. Reading them before addView would return null.
		LayoutParams ggs = (LayoutParams) gglayout.getLayoutParams();//设置属性
		ggs.width = LayoutParams.MATCH_PARENT;
		ggs.height = LayoutParams.WRAP_CONTENT;
		ggs.bottomMargin = GBApplication.getRes().px2dp2pxHeight(5);
		ggs.topMargin = GBApplication.getRes().px2dp2pxHeight(5);
		// A single params object is passed to every addView below; the later edits through
		// getLayoutParams change that same object, so all child views of the row end up sharing
		// its final values.
		final LayoutParams tparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		final TextView imbg = new TextView(context.getApplicationContext());
		if(isFlage){
			imbg.setBackgroundResource(R.drawable.main_top_ggh);
		}else{
			imbg.setBackgroundResource(R.drawable.main_top_hdh);
		}
		// The row contains, in order, a badge background, an icon, a "公告:" or "活动:" label, and the
		// entry's topic text.
		gglayout.addView(imbg,tparams);
		final LayoutParams imbgs = (LayoutParams) imbg.getLayoutParams();
		imbgs.width = LayoutParams.WRAP_CONTENT;
		imbgs.height = LayoutParams.WRAP_CONTENT;
		imbgs.gravity = Gravity.CENTER_VERTICAL;
		imbgs.leftMargin = GBApplication.getRes().px2dp2pxHeight(5);
		final ImageView imbg2 = new ImageView(context.getApplicationContext());
		if(isFlage){
			imbg2.setBackgroundResource(R.drawable.main_top_gg);
		}else{
			imbg2.setBackgroundResource(R.drawable.main_top_hd);
		}
		imbg2.setLeft(10);
		gglayout.addView(imbg2,tparams);
		final LayoutParams imbg2s = (LayoutParams) imbg2.getLayoutParams();
		imbg2s.width = LayoutParams.WRAP_CONTENT;
		imbg2s.height = LayoutParams.WRAP_CONTENT;
		imbg2s.gravity = Gravity.CENTER_VERTICAL;
		imbg2s.leftMargin = GBApplication.getRes().px2dp2pxHeight(5);
		final TextView imbg3 = new TextView(context.getApplicationContext());
		imbg3.setTextColor(context.getApplicationContext().getResources().getColor(R.color.topbg));
		imbg3.setLeft(10);
		if(isFlage){
			imbg3.setText("公告:");
		}else{
			imbg3.setText("活动:");
		}
		gglayout.addView(imbg3,tparams);
		final LayoutParams imbg3s = (LayoutParams) imbg3.getLayoutParams();
		imbg3s.width = LayoutParams.WRAP_CONTENT;
		imbg3s.height = LayoutParams.WRAP_CONTENT;
		imbg3s.gravity = Gravity.CENTER_VERTICAL;
		imbg3s.leftMargin = GBApplication.getRes().px2dp2pxHeight(5);
		final TextView imbg4 = new TextView(context.getApplicationContext());
		imbg4.setTextColor(context.getApplicationContext().getResources().getColor(R.color.topbg));
		// i must be a valid index into arrayAction; NEW_FRIENDS calls this method only inside its
		// loop over that list.
		imbg4.setText(arrayAction.get(i).getTopic());
		gglayout.addView(imbg4,tparams);
		final LayoutParams imbg4s = (LayoutParams) imbg4.getLayoutParams();
		imbg4s.width = LayoutParams.WRAP_CONTENT;
		imbg4s.height = LayoutParams.WRAP_CONTENT;
		imbg4s.gravity = Gravity.CENTER_VERTICAL;
	}
	/**
	 * 活动
	 */
	public void initHDView(){
	}
	/**
	 * 绑定接口
	 */
	private void requestAdItem(String url,final int NEW,final int NO) {
		// Ads are always requested as page 1; this sets the params and gbRequest fields that are
		// used on the last line.
		apiRequestParams(url, 1);
		GbOnRequestListener onRequsListener = new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {
				handler.sendEmptyMessage(NO);
			}
			@Override
			public void OnLoginComplete(Object result) {
					// The listener is given a JSONObject; a cast or key error falls into the catch
					// block below and reports NO.
					JSONObject object = (JSONObject)result;
				try {
					// Only a successful response is written to ad.txt, so the cache shown at the
					// next start is the last good ad data.
					if(object.getString("success").equals("true")){
						arrayAd = new ArrayList<>();
						arrayAction = new ArrayList<>();
						sdUtils.saveDatasInFile(result.toString(), "ad.txt");
						arrayAd = ParsingUtils.starAdListDataBack(object.toString());
						arrayAction = ParsingUtils.starActionListDataBack(object.toString());
						handler.sendEmptyMessage(NEW);
					}else if(object.getString("success").equals("false")){
						// The server message is shown as a toast; any "success" value other than
						// "true" or "false" posts no message at all.
						TipToast.getToast(context).show(object.getString("message")); 
						handler.sendEmptyMessage(NO);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(NO);
				}
			}
			@Override
			public void OnLoginCancel() {
				handler.sendEmptyMessage(NO);
			}
		};
		gbRequest.parseJsonPostJSONObject(context, params, onRequsListener, false);
	}
	private void requestPost(boolean isShowProgessDialog) {//post调用这个
		// Uses the shared page field; GET_POST and UP_POST set isLoad and page before they call
		// this overload.
		requestPost(NEW_POST, NO_NEW_POST, page, isShowProgessDialog);
	}
	/**
	 * 帖列表去接口
	 * @param pageNum
	 */
	private void requestPost(final int NEW,final int NO,int pageNum,
			boolean isShowProgessDialog) {
		// Sends the current page number with the fixed page size of 20 that apiRequestParams sets.
		apiRequestParams(UrlDef.GB_POSTS, pageNum);//调用api
		GbOnRequestListener onRequsListener = new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {
				handler.sendEmptyMessage(NO);
			}
			@Override
			public void OnLoginComplete(Object result) {
				JSONObject object = (JSONObject)result;
				try {
					if(object.getString("success").equals("true")){
						arrayInitPost = new ArrayList<>();
						arrayInitPost = ParsingUtils.starPostListDataBack(object.toString());
						// A refresh result always replaces the list, even if it is empty, and only
						// the first page is cached to index.txt. A load-more reports NO when the
						// page is empty, which marks the end of the list.
						if(!isLoad){
							handler.sendEmptyMessage(NEW);
							sdUtils.saveDatasInFile(result.toString(), "index.txt");
						}else{
							if(arrayInitPost != null && arrayInitPost.size() > 0){
								handler.sendEmptyMessage(NEW);
							}else{
								handler.sendEmptyMessage(NO);
							}
						}
					}else if(object.getString("success").equals("false")){
						TipToast.getToast(context).show(object.getString("message")); 
						handler.sendEmptyMessage(NO);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(NO);
				}
			}
			@Override
			public void OnLoginCancel() {
				handler.sendEmptyMessage(NO);
			}
		};
		gbRequest.parseJsonPostJSONObject(context, params, onRequsListener, false);
	}
	/**
	 * 接口参数
	 * @param url
	 * @param pageNum
	 */
	public void apiRequestParams(String url,int pageNum){
		// Replaces the shared params and gbRequest fields each time, so every request method must
		// send its request right after calling this method.
		params = new RequestParams(url);
		apiShareParams(params);
		params.addBodyParameter("pageSize", "20");
		params.addBodyParameter("pageNo", pageNum+"");
		gbRequest = new GbRequest(context);
	}
	/**main点击事件*/
	@Override
	public void onClick(View v) {
		// Taps on the whole notice or activity container, not on a row, open the id kept from the
		// last matching action entry. If that id is empty, the screen opens without an id extra.
		switch (v.getId()) {
		case R.id.ll_top_gg:
			if (arrayAction != null && arrayAction.size() > 0) {//上
				Intent intent = new Intent(context, PostDetailsActivity.class);
				Bundle bundle = new Bundle();
				if (!SysUtils.isEmpty(gonggaoid)) {
					bundle.putString("tieid", gonggaoid);
				}
				intent.putExtras(bundle);
				startActivity(intent);
				GbUtils.rightToLeft(context);
			}
			break;
		case R.id.ll_top_hd:
			if (arrayAction != null && arrayAction.size() > 0) {//上
				Bundle bundle = new Bundle();
				Intent intent = new Intent(context, HomeNoticeDetailsActivity.class);
				if (!SysUtils.isEmpty(huodongid)) {
					bundle.putString("huodongid", huodongid);
				}
				intent.putExtras(bundle);
				startActivity(intent);
				GbUtils.rightToLeft(context);
			}
			break;
		}
	}
	/**
	 * A static class with a weak reference, so queued messages do not keep the fragment alive;
	 * messages that arrive after it has been collected are dropped.
	 */
	public static class MyHandler extends Handler{
		private WeakReference<HomeAdItemFragment> reference;
		public MyHandler(HomeAdItemFragment activity) {
			reference = new WeakReference<HomeAdItemFragment>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HomeAdItemFragment activity = reference.get();
			if(activity != null){
				switch (msg.what) {
				case NEW_FRIENDS://展示view数据
					// The gallery adapter and the dots are rebuilt only when there are ads; if the
					// ad list is empty, the old gallery content stays.
					if (activity.arrayAd != null && activity.arrayAd.size() > 0) {
						activity.secondview.setVisibility(View.VISIBLE);
						activity.InitFocusIndicatorContainer();
						activity.adAdapter = new FragmentHomeImageAdapter(activity.context);
						activity.gallery.setAdapter(activity.adAdapter);
						activity.gallery.setFocusable(true);
						activity.adAdapter.initData(activity.arrayAd);
						activity.adAdapter.notifyDataSetChanged();
					}
					if(activity.arrayAction != null && activity.arrayAction.size() > 0){
						// Rows are rebuilt on every NEW_FRIENDS, so old rows are cleared first to
						// avoid duplicates after a refresh. Notice rows are added to gg and
						// activity rows to hd, and a tap on gg or hd itself opens the last one.
						if(activity.gg != null && activity.gg.getChildCount() > 0){
							activity.gg.removeAllViews();
						}
						if(activity.hd != null && activity.hd.getChildCount() > 0){
							activity.hd.removeAllViews();
						}
						// The link type decides the container: "1" for notices and "2" for
						// activities. The ids of the last entry of each type are kept for
						// container taps.
						for (int i=0;i<activity.arrayAction.size();i++) {
							if(activity.arrayAction.get(i).getLinktype().equals("1")){
								activity.gg.setVisibility(View.VISIBLE);
								activity.gonggaoid = activity.arrayAction.get(i).getLinkid();
								activity.initGGView(i,true);
							}else if(activity.arrayAction.get(i).getLinktype().equals("2")){
								activity.hd.setVisibility(View.VISIBLE);
								activity.huodongid = activity.arrayAction.get(i).getLinkid();
								activity.initGGView(i,false);
							}
						}
					}
					break;
				case NO_NEW_FRIENDS://没有展示view
					break;
				case NEW_POST://接口post情况
					// A refresh replaces the adapter data and stops the refresh spinner; a
					// load-more appends the data and stops the loading footer.
					if(!activity.isLoad){
						activity.adapter.initData(activity.arrayInitPost);
						activity.swipeRefreshLayout.setRefreshing(false);
					}else{
						// A non-empty page clears the end flag, so paging can continue after a
						// later successful load.
						activity.isLoadEnd = false;
						activity.adapter.addData(activity.arrayInitPost);
						activity.swipeRefreshLayout.setLoading(false);
					}
					break;
				case NO_NEW_POST:
					// A failed or empty result only stops the matching indicator. A failed
					// load-more also sets isLoadEnd, so later UP_POST messages stop without a
					// request.
					if(!activity.isLoad){
						activity.swipeRefreshLayout.setRefreshing(false);
					}else{
						activity.isLoadEnd = true;
						activity.swipeRefreshLayout.setLoading(false);
					}
					break;
				case GET_POST://刷新
					// A refresh resets the paging state and then requests posts and ads in
					// parallel; each result arrives as its own message.
					activity.isLoad = false;
					activity.page = 1;
					activity.isLoadEnd = false;
					activity.requestPost(false);
					activity.requestAdItem(UrlDef.GB_SIDE,NEW_FRIENDS,NO_NEW_FRIENDS);
					break;
				case UP_POST://下一页
					// page increases even when the end has been reached, because the end check
					// runs after the increment.
					activity.isLoad = true;
					activity.page ++;
					if(!activity.isLoadEnd){
						activity.requestPost(false);
					}else{
						activity.swipeRefreshLayout.setLoading(false);
					}
					break;
				case HANDLER_GET_POSTS:
					// Shows the spinner first, so that the first GET_POST behaves like a
					// pull-to-refresh done by the user.
					activity.swipeRefreshLayout.setRefreshing(true);
					activity.handler.sendEmptyMessage(GET_POST);
					break;
				default:
					break;
				}
			}
		}
	}
	@Override
	public void imgOnclick(String userinfoid,String uname,String urid) {
		Intent intent = new Intent();
		// The user's own avatar opens a personal center chosen by the stored urid ("1" or "2");
		// another user's avatar is routed by the urid that was passed in.
		if(userinfoid.equals(PreferencesGobang.getUserInfoId(context))){
			if(PreferencesGobang.getUserUrid(context).equals("1")){
				intent.setClass(context, PersonCenterActivity.class);
			}else if(PreferencesGobang.getUserUrid(context).equals("2")){
				intent.setClass(context, PersonCenterChessActivity.class);
			}
		}else{
			// urid "2" opens that user's post list, filtered by tietype "4", with the user id and
			// name as extras.
			if(urid.equals("1")){
				intent = new Intent(context, MyIndexActivity.class);
				intent.putExtra("id", userinfoid);
			}else if(urid.equals("2")){
				intent.setClass(context, StarPostActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("qishouid", userinfoid);
				bundle.putString("qishouname", uname);
				bundle.putString("tietype", "4");
				intent.putExtras(bundle);
			}
		}
		// If none of the urid branches set a target class, the intent has no component and nothing
		// opens.
		if(intent.getComponent() == null){
			return;
		}
		startActivity(intent);
		GbUtils.rightToLeft(context);
	}
	/**
	 * Click handler for one action row: it keeps the row's index into arrayAction and a weak
	 * reference to the fragment. isFlage chooses between opening a post by tieid and opening a
	 * notice by huodongid.
	 */
	public static class onGGClickListener implements OnClickListener {
		WeakReference<HomeAdItemFragment> reference;
		int position; 
		boolean isFlage = false;
		private onGGClickListener(HomeAdItemFragment activity ,int position,boolean isFlage) { 
			reference = new WeakReference<HomeAdItemFragment>(activity);
			this.position = position;
			this.isFlage = isFlage;
		}
		@Override
		public void onClick(View v) {
			HomeAdItemFragment activity = reference.get();
			if(activity != null){
				// position is read against the current arrayAction; after a refresh that list may
				// be a new one, while the rows are rebuilt in the same NEW_FRIENDS message.
				if (activity.arrayAction != null && activity.arrayAction.size() > 0) {//上
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					if(isFlage){
						intent.setClass(activity.context,PostDetailsActivity.class);
						if (!SysUtils.isEmpty(activity.arrayAction.get(position).getLinkid())) {
							bundle.putString("tieid", activity.arrayAction.get(position).getLinkid());
						}
						
					}else{
						intent.setClass(activity.context,HomeNoticeDetailsActivity.class);
						if (!SysUtils.isEmpty(activity.arrayAction.get(position).getLinkid())) {
							bundle.putString("huodongid", activity.arrayAction.get(position).getLinkid());
						}
					}
					intent.putExtras(bundle);
					activity.startActivity(intent);
					GbUtils.rightToLeft(activity.context);
				}
			}
		}
	}
	/**
	 * Opens the notice screen for the arrayAction entry at position, holding the fragment through
	 * a weak reference like onGGClickListener.
	 */
	public static class onHDClickListener implements OnClickListener {
		WeakReference<HomeAdItemFragment> reference;
		int position; 
		private onHDClickListener(HomeAdItemFragment activity ,int position) { 
			reference = new WeakReference<HomeAdItemFragment>(activity);
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			HomeAdItemFragment activity = reference.get();
			if(activity != null){
				if (activity.arrayAction != null && activity.arrayAction.size() > 0) {//上
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(activity.context,HomeNoticeDetailsActivity.class);
					if (!SysUtils.isEmpty(activity.arrayAction.get(position).getLinkid())) {
						bundle.putString("huodongid", activity.arrayAction.get(position).getLinkid());
					}
					intent.putExtras(bundle);
					activity.startActivity(intent);
					GbUtils.rightToLeft(activity.context);
				}
			}
		}
	}
}
