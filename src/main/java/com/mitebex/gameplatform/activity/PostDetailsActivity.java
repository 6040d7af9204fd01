/*
 * Shows one forum post with its paged comment list and lets the user like, collect, share, comment
 * on, report or delete the post and its comments. Each server call first rebuilds the shared
 * params and gbRequest through an apiRequestParams variant. It then sends them with a listener
 * that reports back in one of two ways: by touching views directly, or by posting a numbered
 * message to MyHandler, which updates the header, the adapter and the paging flags on the main
 * thread. The post itself lives in array, whose first element fills the header and gates most
 * actions. Comment pages land in arrayInitPost or arrayAddPost before reaching PostDetailsAdapter,
 * and long-press popup choices come back through getCententText and getDeleteText.
 */
package com.mitebex.gameplatform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvivan.widgets.SwipeRefreshLayout;
import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.PostCommentEntity;
import com.mitebex.gameplatform.entity.PostDetailsEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.CententPopupwindow;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.PostDetailsAdapter;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.ShareUtil;
import com.mitebex.gameplatform.utils.SoftInputAdjustUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/***
 * 帖子详情
 * 
 * 
 */
public class PostDetailsActivity extends BaseActivity implements
		View.OnClickListener,CententPopupwindow.OnCententPopupwindowListener,PostDetailsAdapter.ImageOnclickListener {
	private String TAG = "PostDetailsActivity";
	/**
	 * Set to this activity in initView; MyHandler and onImageOnclickListene reach it through their
	 * weak references to start activities and to finish.
	 */
	Activity context;

	private LinearLayout postLayout;
	private ListView postListview;
	private SwipeRefreshLayout swipeRefreshLayout;
	private PostDetailsAdapter adapter = null;
	private boolean isLoad = false;
	/**
	 * Set when a later comment page comes back empty or fails; while it is true, pull-up loads
	 * skip the request and only stop the loading indicator. A refresh or a successfully appended
	 * page clears it.
	 */
	private boolean isLoadEnd = false;
	/**
	 * Page number for the next comment request: reset to 1 on refresh and after posting a comment,
	 * and incremented on each pull-up.
	 */
	private int page = 1;

	/**
	 * These header views are bound by xUtils injection into secondview in initChridView, not by
	 * findViewById, so they stay null until that injection runs.
	 */
	@ViewInject(R.id.postdetail_layoutgroup)
	private ViewGroup postGroup;

	@ViewInject(R.id.postdetail_im_t)
	private ImageView postTX;

	@ViewInject(R.id.postdetail_im_v)
	private ImageView postV;

	@ViewInject(R.id.postdetail_tv_n)
	private TextView postName;

	@ViewInject(R.id.postdetail_tv_dw)
	private TextView postDW;

	@ViewInject(R.id.postdetail_tv_dj)
	private TextView postDJ;

	@ViewInject(R.id.postdetail_time_text)
	private TextView postCtime;

	@ViewInject(R.id.postdetail_content_title)
	private TextView postTitle;

	@ViewInject(R.id.postdetail_content)
	private TextView postContent;

	@ViewInject(R.id.postdetail_look_text)
	private TextView postLook;

	@ViewInject(R.id.postdetail_zan_text)
	private TextView postZ;

	@ViewInject(R.id.postdetail_pl_text)
	private TextView postPL;

	private LinearLayout postLayoutFb;

	private LinearLayout postLayoutShare;

	private TextView postFb;

	private RelativeLayout postShare;

	private RelativeLayout postReply;

	private RelativeLayout postZambia;

	private ImageView postImg;

	private TextView postZambiaText;

	/**
	 * Relative picture paths split from the post's comma-separated picurls; while it is empty,
	 * sharing falls back to the author's face picture.
	 */
	public String[] pics = new String[] {};
	private EditText postEd;
	/**
	 * Full picture URLs built alongside pics when the header is filled; handed to
	 * DisplayImgActivity as the gallery list.
	 */
	public List<String> dataList = null;
	
	@ViewInject(R.id.postdetail_pinglun_layout)
	private LinearLayout postPLLayout;
	/**
	 * Post id taken from the launching intent and sent with most requests.
	 */
	private String tieid;
	
	/**
	 * arrayInitPost holds the first comment page and arrayAddPost the latest later page; the
	 * network listener fills them and MyHandler passes them to the adapter on message 3019.
	 */
	private List<PostCommentEntity> arrayInitPost = null;
	private List<PostCommentEntity> arrayAddPost = null;

	/**
	 * Parsed post details, of which only element 0 is used; null or empty until a detail request
	 * succeeds, and most click handlers do nothing until then.
	 */
	List<PostDetailsEntity> array = null;
	private MyHandler handler;
	
	private ShareUtil shareUtil;	
	/**
	 * Lets only one comment like or unlike request run at a time; set in zanPLClick and cleared
	 * when that request fails, is cancelled, throws, or answers with success true or false.
	 */
	private boolean isDianCheck = false;
	
	/**
	 * User id of the comment last tapped or long-pressed; it is sent as the reply target when
	 * posting and compared with the current user when deleting a comment. An empty value posts a
	 * plain comment.
	 */
	private String touserinfoid = "";
	/**
	 * Ids from the intent; a current user matching either one may delete the post or any comment.
	 */
	private String qishouid = "";
	private String duozhuinfoid = "";
	/**
	 * Holds the logged-in user's id from preferences, compared against post and comment owners in
	 * getDeleteText.
	 */
	private String tieUserinfoid = "";
	
	/**
	 * List position supplied by the caller and returned unchanged in the result bundle.
	 */
	private int position = 0;
	/**
	 * Result tag that message 3030 puts into the activity result: set on a collect or uncollect
	 * success, or to POST_DELETE on post deletion, which also finishes the screen.
	 */
	private String collect = "COLLECT_SUCESS";
	/**
	 * Adapter index of the comment just deleted; message 3024 removes that row only when the value
	 * is not -1.
	 */
	private int plPosition = -1;
	
	
	/**
	 * Reads the ids from the extras, where missing or empty strings keep the defaults, and then
	 * builds the screen in the order initView, initChridView, initTop. initView must come first
	 * because it creates handler, which the requests started by initChridView post to.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_post_details);
		SoftInputAdjustUtils.assistActivity(this);
		// The new Bundle is replaced at once; b is null when the activity was started without
		// extras, and then every read is skipped.
		Bundle b = new Bundle();
		b = this.getIntent().getExtras();
		if (b != null) {
			if (!SysUtils.isEmpty(b.getString("qishouid"))) {
				 qishouid = b.getString("qishouid");
			}
			if (!SysUtils.isEmpty(b.getString("duozhuinfoid"))) {
				 duozhuinfoid = b.getString("duozhuinfoid");
			}
			if (!SysUtils.isEmpty(b.getString("tieid"))) {
				 tieid = b.getString("tieid");
			}
			// getInt gives 0 when the key is absent.
			position = b.getInt("position");
		}
		initView();
		initChridView();
		initTop();
		requestPostViewnumber();
		// Created after the first requests are sent; it is used only by later share clicks and by
		// onActivityResult.
		shareUtil = new ShareUtil(this);
	}
	
	/**
	 * Apart from back and the send button, every action needs the post details loaded, so each one
	 * does nothing while array is empty.
	 */
	@Override
	@SuppressLint("ResourceAsColor")
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击标题栏返回
		case R.id.releft:
			finish();
			GbUtils.LeftToRight(this);
			break;
		// 点击标题栏收藏
		case R.id.reright:
			if (array != null && array.size() > 0) {
				// Collect or uncollect is chosen from the title bar's current right label; any
				// label other than the two known texts does nothing.
				if (top.getTvRight().equals("收藏")) {
					requestPostViewCollect(UrlDef.GB_POSTVIEWCOLLECT,true);
				}else if (top.getTvRight().equals("已收藏")) {
					requestPostViewCollect(UrlDef.GB_POSTVIEWCOLLECTNO,false);
				}
			}
			break;
			// 点赞
		case R.id.postdetail_zambia:
			if (array != null && array.size() > 0) {
				// Like state lives only in the label text: the requestPostZambia listener rewrites
				// it, so the next tap picks like or unlike from it.
				if (postZambiaText.getText().equals("赞")) {
					requestPostZambia(UrlDef.GB_POSTZAMBIA,true);

				} else if (postZambiaText.getText().equals("已赞")) {
					requestPostZambia(UrlDef.GB_POSTZAMBIANO,false);
				}
			}
			break;
		case R.id.postdetail_reply:
			if (array != null && array.size() > 0) {
				touserinfoid = ""; // a plain comment: a long-press may have left a reply target
				postEd.requestFocus();
				postLayoutFb.setVisibility(View.VISIBLE);
				postLayoutShare.setVisibility(View.GONE);
				GbUtils.focusToInput(this);
			}
			break;
			// 点击分享
		case R.id.postdetail_share:
			if (array != null && array.size() > 0) {
				String url = "";
				// The first post picture is the share image, else the author's face picture; both
				// are relative paths and get DOMAIN_NAME prepended.
				if (pics.length == 0) {
					url = array.get(0).getFacepic();
				} else {
					url = pics[0];
				}
				shareUtil.showShareView(array.get(0).getContent(), array.get(0).getTopic(),
						UrlDef.DOMAIN_SHARENAME,UrlDef.DOMAIN_NAME + url, "");	
			}
			break;
		case R.id.postdetail_fb:
			// Blank, whitespace-only or empty input gets a toast; otherwise message 3023 sends the
			// comment, using touserinfoid as the reply target at that moment.
			if (SysUtils.isEmpty(postEd.getText().toString())
					|| postEd.getText().toString().trim().equals("")
					|| postEd.getText().toString().isEmpty()) {
				Toast.makeText(this, "请输入完整", Toast.LENGTH_LONG).show();
			}else{
				handler.sendEmptyMessage(3023);
			} 
			break;
		default:
			break;
		}
	}
	
	/* 键盘监听 **/  
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        boolean consumed = false;  
        //监听到按了返回键  
        if (keyCode == 4 && event.getAction() == KeyEvent.ACTION_DOWN) {  
        	if (postLayoutFb.getVisibility() == View.VISIBLE) {
        		touserinfoid = "";
        		postEd.setText("");
				postEd.setHint("我来说两句");
				postLayoutFb.setVisibility(View.GONE);
				postLayoutShare.setVisibility(View.VISIBLE);
				GbUtils.dismissSoftInput(this);
				consumed = true;
			}else {
				consumed = super.onKeyDown(keyCode, event);
			}
        }else {  
            consumed = super.onKeyDown(keyCode, event);  
        }  
        return consumed;  
    }     
	
	
	/**
	 * Must run before any request, because it creates handler and reads the current user id used
	 * by the delete checks.
	 */
	public void initView(){
		//获取当前类实例，然后也可以在handler和点击事件中使用
		context = PostDetailsActivity.this;
		
		tieUserinfoid = PreferencesGobang.getUserInfoId(GBApplication.getContext());
		
		handler = new MyHandler(this);
		
		postLayout = (LinearLayout) findViewById(R.id.postdetail_layout);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.postdetail_swipe);
		postListview = (ListView) findViewById(R.id.postdetail_listview);
		
		postLayoutFb = (LinearLayout) findViewById(R.id.postdetail_layout_fb);
		
		postLayoutShare = (LinearLayout) findViewById(R.id.postdetail_layout_share);
		
		postEd = (EditText) findViewById(R.id.postdetail_editText1);
		
		postFb = (TextView) findViewById(R.id.postdetail_fb);
		
		postShare = (RelativeLayout) findViewById(R.id.postdetail_share);
		
		postReply = (RelativeLayout) findViewById(R.id.postdetail_reply);
		
		postZambia = (RelativeLayout) findViewById(R.id.postdetail_zambia);
		
		postZambiaText = (TextView) findViewById(R.id.post_tv_zan);
		
		postImg = (ImageView) findViewById(R.id.post_im_zan);
		
		postFb.setOnClickListener(this);
		postShare.setOnClickListener(this);
		postReply.setOnClickListener(this);
		postZambia.setOnClickListener(this);
		
		
		// ListView positions count the header view as 0, so a comment row maps to adapter index
		// position - 1; for example, the first comment is position 1 and adapter item 0.
		postListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long-press on the header opens the popup for the post itself, marked with
				// pinglunid "-1" and index -1; all three collect branches pass the same values.
				if (position == 0) {
					if (array != null && array.size() > 0) {
						//1 已收藏 0 未收藏
						if (array.get(0).getIsshoucang().equals("1")) {
							centPop.setText("-1",-1);
						}else if (array.get(0).getIsshoucang().equals("0")) {
							centPop.setText("-1",-1);
						}else{
							centPop.setText("-1",-1);
						}
						
						centPop.getPopupWindow();
						return true;
					}else {
						return true;
					}
				}else {
					// A long-press on a comment also sets touserinfoid, which getDeleteText then
					// compares with the current user to decide whether deletion is allowed.
					touserinfoid = ((PostCommentEntity) adapter.getItem(position -1)).getUserinfoid();
					centPop.setText(((PostCommentEntity) adapter.getItem(position -1)).getPinglunid(),position -1);
					centPop.getPopupWindow();
					return true;
				}
				
			}
		});
				
				
		postListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a comment starts a reply: its author becomes touserinfoid, and the hint
				// shows their name when one is present.
				if (position != 0) {
					touserinfoid = ((PostCommentEntity) adapter.getItem(position-1)).getUserinfoid();
					postEd.requestFocus();
					postEd.setFocusable(true);
					if (!SysUtils.isEmpty(((PostCommentEntity) adapter.getItem(position-1)).getUname())) 
			        {
						postEd.setHint("回复"+((PostCommentEntity) adapter.getItem(position-1)).getUname());	
					}
					postLayoutFb.setVisibility(View.VISIBLE);
					postLayoutShare.setVisibility(View.GONE);
					GbUtils.focusToInput(PostDetailsActivity.this);
				}
			}
		});
		
	}
	
	/**
	 * centPop is created here and used by the long-press handlers, so the popup exists only after
	 * this runs.
	 */
	private void initTop(){
		top = new TopBarManager(this, R.string.post_details);
		top.marginTopTitle(postLayout);
		//设置标题栏的按钮是否显示
		top.setReText13Visible(View.GONE);
		top.setImgRight1Visible(View.GONE);
		top.setImgRight2Visible(View.GONE);
		top.setImgRight3Visible(View.GONE);
		top.setTvRight(R.string.center_collect);
		//设置标题栏左侧按钮
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
		//设置标题栏点击事件
		top.setReLeftClickListener(this);
		top.setReRightClickListener(this);
		//设置举报
		centPop = new CententPopupwindow(getApplicationContext(),top.getReText2());
		centPop.setOnCententPopupwindowListener(this);
	}
	
	private View secondview = null;
	
	public void initChridView(){		
		secondview = LayoutInflater.from(this).inflate(R.layout.activity_post_details_head, null);
		x.view().inject(this,secondview);
		postListview.addHeaderView(secondview);
		adapter = new PostDetailsAdapter(this);
		adapter.setImageOnclickListener(this);
		postListview.setAdapter(adapter);
		requestPostDetail(true);
		requestPostComment(false);
		click();
	}

	/**
	 * Both pull gestures post a message delayed by 1000 ms: 3037 reloads the details and page 1,
	 * and 3038 asks for the next page.
	 */
	private void click() {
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
	
	
	/**
	 * 帖子详细
	 * @param isShowProgessDialog
	 */
	private void requestPostDetail(boolean isShowProgessDialog) {
		// Picks the success message: 3017 builds the whole header on the first load, and 3117
		// refreshes only the three counters on later reloads. Failure uses 3018, which falls to
		// MyHandler's default case and changes nothing.
		if (isShowProgessDialog) {
			requestPostDetail(3017,3018,isShowProgessDialog);
		}else {
			requestPostDetail(3117,3018,isShowProgessDialog);
		}
	}
	
	/**
	 * apiRequestParams overwrites the shared params and gbRequest, so it must run right before the
	 * send below. array is replaced only on success "true", and a reply that is neither "true" nor
	 * "false" posts no message.
	 */
	private void requestPostDetail(final int success,final int fail,boolean isShowProgessDialog) {
		apiRequestParams(UrlDef.GB_POSTCONTENT);
		
		GbOnRequestListener onRequsListener = new GbOnRequestListener() {
		
			@Override
			public void OnLoginFailed() {
				handler.sendEmptyMessage(fail);
			}
			
			@Override
			public void OnLoginComplete(Object obj) {
				JSONObject jsonObj = (JSONObject) obj;
				try {
					if (jsonObj.getString("success").equals("true")) {
						array = new ArrayList<PostDetailsEntity>();
						array = ParsingUtils.postDetailInfoListDataBack(jsonObj);
						handler.sendEmptyMessage(success);
					}else if (jsonObj.getString("success").equals("false")) {
						TipToast.getToast(PostDetailsActivity.this).show(jsonObj.getString("message"));
						handler.sendEmptyMessage(fail);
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
	 * 帖子评论列表
	 * @param isShowProgessDialog
	 */
	private void requestPostComment(boolean isShowProgessDialog) {
		requestPostComment(3019,3020,page,isShowProgessDialog); 
	}
	
	/**
	 * pag is captured so each response carries the page it was for in arg1, letting MyHandler
	 * choose between replace and append even if page has moved on since.
	 */
	private void requestPostComment(final int success,final int fail,final int pag,boolean isShowProgessDialog) {
		apiRequestParams(UrlDef.GB_POSTCOMMENT,pag);
		
		GbOnRequestListener onRequsListener = new GbOnRequestListener() {

			@Override
			public void OnLoginFailed() {
				handler.obtainMessage(fail, pag, 0).sendToTarget();
			}

			@Override
			public void OnLoginComplete(Object obj) {
				JSONObject jsonObj = (JSONObject) obj;
				try {
					if (jsonObj.getString("success").equals("true")) {
						// The page asked for picks the mode: page 1 replaces the list through initData,
						// a later page appends through addData; each sets only its own array, as both
						// may be on their way at once. In append mode an empty or missing page counts
						// as failure, so 3020 sets isLoadEnd and later pulls stop requesting.
						if (pag == 1) {
							arrayInitPost = ParsingUtils.postDetailPLListDataBack(jsonObj);
							
							if (arrayInitPost != null) {
								int tiezishu = arrayInitPost.size();
							}
							handler.obtainMessage(success, pag, 0).sendToTarget();
						}else {
							arrayAddPost = ParsingUtils.postDetailPLListDataBack(jsonObj);
							
							if (arrayAddPost != null  && arrayAddPost.size() > 0) {								
								handler.obtainMessage(success, pag, 0).sendToTarget();
							}else{
								handler.obtainMessage(fail, pag, 0).sendToTarget();
							}
						}
					}else if (jsonObj.getString("success").equals("false")) {
						TipToast.getToast(PostDetailsActivity.this).show(jsonObj.getString("message"));
						handler.obtainMessage(fail, pag, 0).sendToTarget();
					}
				} catch (Exception e) {
					// A missing field or parse error counts as failure for that page, which still
					// stops the refresh or load indicator.
					handler.obtainMessage(fail, pag, 0).sendToTarget();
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
	 * 帖子点赞
	 * 
	 * @param api
	 * @param isZambia 点赞/取消点赞
	 */
	private void requestPostZambia(String api,final boolean isZambia) {
		// Sets the like icon and label straight from the listener. On a failed request or success
		// "false" it resets them to the not-liked state, whatever the previous state was.
		apiRequestParams(api);
		
		GbOnRequestListener onRequsListener = new GbOnRequestListener() {

			@Override
			public void OnLoginFailed() {
				postImg.setBackgroundResource(R.drawable.topic_praise_no);
				postZambiaText.setText("赞");
			}

			@Override
			public void OnLoginComplete(Object obj) {
				JSONObject jsonObj = (JSONObject) obj;
				try {
					if (jsonObj.getString("success").equals("true")) {
						if (isZambia) {
							postImg.setBackgroundResource(R.drawable.topic_praise);
							postZambiaText.setText("已赞");
						}else {
							postImg.setBackgroundResource(R.drawable.topic_praise_no);
							postZambiaText.setText("赞");
						}
					} else if (jsonObj.getString("success").equals("false")) {
						TipToast.getToast(PostDetailsActivity.this).show(jsonObj.getString("message"));
						postImg.setBackgroundResource(R.drawable.topic_praise_no);
						postZambiaText.setText("赞");
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void OnLoginCancel() {

			}

		};

		gbRequest.parseJsonPostJSONObject(this, params, onRequsListener, false);
	}
	
	/**
	 * 帖子评论
	 * 
	 * @param touserinfoids 被回复者
	 */
	private void requestPostViewFB(String touserinfoids) {
		// Sends the text in postEd as it was when the params were built. On success, message 3029
		// reloads page 1 and the details, and the open input bar is cleared and closed.
		apiRequestParams2(UrlDef.GB_POSTFB,touserinfoids);
		
		GbOnRequestListener onRequsListener = new GbOnRequestListener() {

			@Override
			public void OnLoginFailed() {

			}

			@Override
			public void OnLoginComplete(Object obj) {
				JSONObject jsonObj = (JSONObject) obj;
				try {
					if (jsonObj.getString("success").equals("true")) {
						TipToast.getToast(PostDetailsActivity.this).show(jsonObj.getString("message"));
						handler.sendEmptyMessage(3029);
						if (postLayoutFb.getVisibility() == View.VISIBLE) {
							postEd.setText("");
							postEd.setHint("我来说两句");
							touserinfoid = "";
							postLayoutFb.setVisibility(View.GONE);
							postLayoutShare.setVisibility(View.VISIBLE);
							GbUtils.dismissSoftInput(PostDetailsActivity.this);
						}
					} else if (jsonObj.getString("success").equals("false")) {
						TipToast.getToast(PostDetailsActivity.this).show(jsonObj.getString("message"));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void OnLoginCancel() {

			}

		};

		gbRequest.parseJsonPostJSONObject(this, params, onRequsListener, true);
	}
	
	/**
	 * 收藏和取消收藏
	 * @param api
	 * @param isCollect 收藏/取消收藏
	 */
	private void requestPostViewCollect(String api,final boolean isCollect) {
		// On success, updates element 0's collect flag and the title label; message 3030 then
		// stores the outcome and position as the activity result.
		apiRequestParams(api);
		
		GbOnRequestListener onRequsListener = new GbOnRequestListener() {

			@Override
			public void OnLoginFailed() {

			}

			@Override
			public void OnLoginComplete(Object obj) {
				JSONObject jsonObj = (JSONObject) obj;
				try {
					if (jsonObj.getString("success").equals("true")) {
						TipToast.getToast(PostDetailsActivity.this).show(jsonObj.getString("message"));
						
						if (array != null && array.size() > 0) {
							if (isCollect) {
								array.get(0).setIsshoucang("1");
								top.setTvRight(R.string.center_collected);
								collect = "COLLECT_SUCESS";
							}else {
								array.get(0).setIsshoucang("0");
								top.setTvRight(R.string.center_collect);
								collect = "COLLECT_FAIL";
							}
							adapter.notifyDataSetChanged();
							handler.sendEmptyMessage(3030);
						}
						
					} else if (jsonObj.getString("success").equals("false")) {
						TipToast.getToast(PostDetailsActivity.this).show(jsonObj.getString("message"));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void OnLoginCancel() {

			}

		};

		gbRequest.parseJsonPostJSONObject(this, params, onRequsListener, false);
	}
	
	/**
	 * 举报帖子和评论
	 * @param api
	 * @param isTiezi 帖子/评论
	 * @param pinglunid
	 */
	private void requestPostViewReport(String api,boolean isTiezi,String pinglunid) {
		// Only shows the server message; the target is the post when isTiezi is true, otherwise
		// the comment pinglunid.
		apiRequestParams(api,isTiezi,pinglunid);
		
		GbOnRequestListener onRequsListener = new GbOnRequestListener() {

			@Override
			public void OnLoginFailed() {

			}

			@Override
			public void OnLoginComplete(Object obj) {
				JSONObject jsonObj = (JSONObject) obj;
				try {
					if (jsonObj.getString("success").equals("true")) {
						TipToast.getToast(PostDetailsActivity.this).show(jsonObj.getString("message"));						
					} else if (jsonObj.getString("success").equals("false")) {
						TipToast.getToast(PostDetailsActivity.this).show(jsonObj.getString("message"));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void OnLoginCancel() {

			}

		};

		gbRequest.parseJsonPostJSONObject(this, params, onRequsListener, false);
	}
	
	/**
	 * 点赞评论
	 * @param position listview 位置
	 * @param api 地址
	 * @param pinglunid 评论ID
	 * @param isDian 是否点赞
	 * @param dz +1/-1
	 */
	private void requestPostViewZan(final int position,String api,String pinglunid,final String isDian,final int dz) {
		// position is an adapter index. On success the row's like count moves by dz and its liked
		// flag becomes isDian + dz; for example, "0" with dz 1 gives "1", and "1" with dz -1 gives
		// "0". A non-numeric count throws inside the try, and the row stays as it was.
		apiRequestParams(api,pinglunid);
		
		GbOnRequestListener onRequsListener = new GbOnRequestListener() {

			@Override
			public void OnLoginFailed() {
				isDianCheck = false;
			}

			@Override
			public void OnLoginComplete(Object obj) {
				JSONObject jsonObj = (JSONObject) obj;
				try {
					if (jsonObj.getString("success").equals("true")) {
						TipToast.getToast(PostDetailsActivity.this).show(jsonObj.getString("message"));
						
						//点赞数
						String dianzan = ((PostCommentEntity) adapter.getItem(position)).getDianzanshu();
						//点赞数加减
						int dianzanshu = Integer.valueOf(dianzan) + dz;
						
						int isDianzan = Integer.valueOf(isDian) + dz;
						
						((PostCommentEntity) adapter.getItem(position)).setIsdianzan(isDianzan + "");
						((PostCommentEntity) adapter.getItem(position)).setDianzanshu(dianzanshu + "");
						adapter.notifyDataSetChanged();
						isDianCheck = false;
					} else if (jsonObj.getString("success").equals("false")) {
						isDianCheck = false;
					}
				} catch (Exception e) {
					isDianCheck = false;
				}
			}

			@Override
			public void OnLoginCancel() {
				isDianCheck = false;
			}

		};

		gbRequest.parseJsonPostJSONObject(this, params, onRequsListener, false);
	}
	
	/**
	 * 帖子浏览统计
	 */
	private void requestPostViewnumber() {
		// Records one view of the post; both outcomes are ignored.
		apiRequestParams(UrlDef.GB_POSTVIEWNUMBER);
		
		GbOnRequestListener onRequsListener = new GbOnRequestListener() {

			@Override
			public void OnLoginFailed() {

			}

			@Override
			public void OnLoginComplete(Object obj) {
				JSONObject jsonObj = (JSONObject) obj;
				try {
					if (jsonObj.getString("success").equals("true")) {
					} else if (jsonObj.getString("success").equals("false")) {
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void OnLoginCancel() {

			}

		};

		gbRequest.parseJsonPostJSONObject(this, params, onRequsListener, false);
	}
	
	/**
	 * 删除帖子和评论
	 * @param api
	 * @param isTiezi
	 * @param pinglunid
	 */
	private void requestDeletPostView(String api,final boolean isTiezi,String pinglunid,final int position) {
		// Deleting the post reports POST_DELETE through message 3030, which sets the result and
		// finishes the screen. Deleting a comment stores its adapter index in plPosition so that
		// message 3024 removes the row locally without reloading.
		apiRequestParams(api,isTiezi,pinglunid);
		
		GbOnRequestListener onRequsListener = new GbOnRequestListener() {

			@Override
			public void OnLoginFailed() {

			}

			@Override
			public void OnLoginComplete(Object obj) {
				JSONObject jsonObj = (JSONObject) obj;
				try {
					if (jsonObj.getString("success").equals("true")) {
						if (isTiezi) {
							collect = "POST_DELETE";
							handler.sendEmptyMessage(3030);
						}else if (!isTiezi){
							plPosition = position;
							handler.sendEmptyMessage(3024);
						}
					} else if (jsonObj.getString("success").equals("false")) {
						TipToast.getToast(PostDetailsActivity.this).show(jsonObj.getString("message"));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void OnLoginCancel() {

			}

		};

		gbRequest.parseJsonPostJSONObject(this, params, onRequsListener, false);
	}
	
	/**
	 * 评论
	 * @param touserinfoids  不为空时已回复给被回复者
	 */
	public void apiRequestParams2(String urls,String touserinfoids) {
		// Each builder starts from a fresh RequestParams for the url, passes it to apiShareParams,
		// adds its own fields and creates a new GbRequest, which the caller sends right away.
		params = new RequestParams(urls);

		apiShareParams(params);
		params.addBodyParameter("tieid",tieid);
		params.addBodyParameter("content",postEd.getText().toString());
		params.addBodyParameter("touserinfoid", touserinfoids);//回复者
		gbRequest = new GbRequest(this);
	}
	
	/**
	 * 帖子评论
	 * @param pag 当前页码
	 */
	public void apiRequestParams(String urls,int pag) {
		// Page size is fixed at 20 and pag starts at 1; for example, the third pull-up after a
		// refresh sends pageNo 4.
		params = new RequestParams(urls);

		apiShareParams(params);
		params.addBodyParameter("tieid", tieid);
		params.addBodyParameter("pageSize","20");
		params.addBodyParameter("pageNo",pag + "");
		gbRequest = new GbRequest(this);
	}
	
	/**
	 * 点赞评论/取消点赞评论
	 * @param pinglunid  评论ID
	 */
	public void apiRequestParams(String urls,String pinglunid) {
		params = new RequestParams(urls);

		apiShareParams(params);
		// pinglunid + "" sends the text "null" for a null id rather than leaving the field out.
		params.addBodyParameter("pinglunid",pinglunid + "");
		gbRequest = new GbRequest(this);
	}
	
	/**
	 * 帖子/评论 举报/删除
	 * @param urls 地址
	 * @param isTiezi  帖子或评论
	 * @param pinglunid  评论ID
	 */
	public void apiRequestParams(String urls,boolean isTiezi,String pinglunid) {
		params = new RequestParams(urls);

		apiShareParams(params);
		// Sends either tieid or pinglunid, never both.
		if (isTiezi) {
			params.addBodyParameter("tieid",tieid + "");
		}else {
			params.addBodyParameter("pinglunid",pinglunid + "");
		}
		gbRequest = new GbRequest(this);
	}
	
	/**
	 * 帖子详情/点赞/收藏/浏览统计
	 * @param urls 地址
	 */
	public void apiRequestParams(String urls) {
		params = new RequestParams(urls);

		apiShareParams(params);
		params.addBodyParameter("tieid",tieid + "");
		gbRequest = new GbRequest(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	//点击评论者头像，跳转到用户页面
	@Override
	public void imageClick(String userinfoid,String uname,String urid) {
		Intent i = new Intent();
		if (userinfoid.equals(PreferencesGobang.getUserInfoId(context))) {
			if (PreferencesGobang.getUserUrid(context).equals("1")) {
				i.setClass(context, PersonCenterActivity.class);
			}else if (PreferencesGobang.getUserUrid(context).equals("2")) {
				i.setClass(context, PersonCenterChessActivity.class);
			}						
		}else {
			if (urid.equals("1")) {
				i = new Intent(context, MyIndexActivity.class);
				i.putExtra("id",userinfoid);
			}else if (urid.equals("2")) {
				i.setClass(context, StarPostActivity.class);
				Bundle b = new Bundle();
				b.putString("qishouid", userinfoid);
				b.putString("qishouname", uname);
				b.putString("tietype", "4");
				i.putExtras(b);
			}
		}
		if (i.getComponent() == null) {
			return;
		}
		this.startActivity(i);
		GbUtils.rightToLeft(context);
	}
	
    
	/**
	 * Static and held through a weak reference so a picture view's listener does not keep the
	 * activity alive; it opens the gallery at its own index.
	 */
	public static class onImageOnclickListene implements View.OnClickListener{
		private WeakReference<PostDetailsActivity> reference;
		public int position;
		
		public onImageOnclickListene(PostDetailsActivity activity,int pos){
			reference = new WeakReference<PostDetailsActivity>(activity);
			this.position = pos;
		}
		
		@Override
		public void onClick(View v) {
			PostDetailsActivity activity = reference.get();
			// Does nothing if the activity is gone or no pictures were loaded.
			if (activity != null && activity.dataList != null && activity.dataList.size() > 0) {
                //点击的是当前这个照片，就把参数传到大图页面中去
            	Intent i = new Intent(activity.context, DisplayImgActivity.class);
            	i.putExtra("isSingle", false);
            	i.putExtra("position",position);
            	i.putExtra("isAllowSave", true);
            	// The cast holds because dataList is only ever assigned a new ArrayList in
            	// MyHandler.
            	i.putStringArrayListExtra("list", (ArrayList<String>)activity.dataList);
                activity.startActivity(i);
			}
		}
	}

	

	
	/**
	 * Passes every result on to shareUtil after the default handling.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareUtil.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * position is used as an adapter index. isDianzan "0" sends a like with dz 1 and "1" an unlike
	 * with dz -1; any other value sends nothing.
	 */
	@Override
	public void zanPLClick(int position,String isDianzan,String pinglunid) {
		if (!isDianCheck) {
			isDianCheck = true;
			
			//0没赞  1已赞
			if (isDianzan.equals("0")) {
				requestPostViewZan(position,UrlDef.GB_POSTZAMBIAPL,pinglunid,isDianzan,1);
			}else if (isDianzan.equals("1")) {
				requestPostViewZan(position,UrlDef.GB_POSTZAMBIAPLNO,pinglunid,isDianzan,-1);
			}
		}
	}
	
	/**
	 *  删除帖子和评论
	 */
	@Override
	public void getDeleteText(String pinglunid,int position) {
		if (array != null && array.size() > 0) {
			if (pinglunid.equals("-1")) {
				if (tieUserinfoid.equals(qishouid)
						|| tieUserinfoid.equals(duozhuinfoid)
						|| tieUserinfoid.equals(array.get(0).getUserinfoid())) {
					requestDeletPostView(UrlDef.GB_DELETEPOST,true,"",-1);
					centPop.getPopupWindow();
				}else {
					Toast.makeText(GBApplication.getContext(), "没有权限删除", Toast.LENGTH_LONG).show();					
					centPop.getPopupWindow();
				}						
			}else {
				//自己的评论或者版主删除任意评论
				if (tieUserinfoid.equals(qishouid)
						|| tieUserinfoid.equals(duozhuinfoid)
						|| tieUserinfoid.equals(touserinfoid)) {
					requestDeletPostView(UrlDef.GB_DELETEPOSTCOMMENT,false,pinglunid,position);
					centPop.getPopupWindow();
				}else {
					Toast.makeText(GBApplication.getContext(), "没有权限删除", Toast.LENGTH_LONG).show();					
					centPop.getPopupWindow();
				}
			}
		}
	}
	
	/**
	 *  举报帖子和评论
	 */
	@Override
	public void getCententText(String pinglunid,int position) {
		if (pinglunid.equals("-1")) {
			requestPostViewReport(UrlDef.GB_REPORTPOST,true,"");
			centPop.getPopupWindow();
		}else {
			requestPostViewReport(UrlDef.GB_REPORTCOMMENTS,false,pinglunid);
			centPop.getPopupWindow();
		}		
	}

	/**
	 * Created in initView on the main thread, so network callbacks post here in order to touch
	 * views. The weak reference means messages that arrive after the activity is gone are dropped.
	 */
	public static class MyHandler extends Handler {

		private WeakReference<PostDetailsActivity> reference;

		public MyHandler(PostDetailsActivity act) {
			reference = new WeakReference<PostDetailsActivity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			final PostDetailsActivity activity = reference.get();
			
			if (activity != null) {
				
			switch (msg.what) {
			case 3037: //下拉刷新
				// Refresh resets paging and reloads the details quietly, so 3117 refreshes only
				// the counters, then requests comment page 1.
				activity.isLoad = false;
				activity.page = 1;
				activity.isLoadEnd = false;
				activity.requestPostDetail(false);
				activity.requestPostComment(false);
				break;
			case 3038: //上拉加载
				// page moves forward before the isLoadEnd check, so it keeps growing on each pull
				// while loads are blocked, until a refresh resets it.
				activity.isLoad = true;
				activity.page ++ ;
				if (!activity.isLoadEnd) {
					activity.requestPostComment(false);
				} else {
					activity.swipeRefreshLayout.setLoading(false);
				}
				break;
			case 3017:
				if (activity.array != null && activity.array.size() > 0) {
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.postTX.getLayoutParams();
					
					// Both sides of the avatar use the same 140-unit size scaled through
					// px2dp2pxHeight.
					int ixY = GBApplication.getRes().px2dp2pxHeight(140.0f);
					int ixX = GBApplication.getRes().px2dp2pxHeight(140.0f);
					
					lp.height = ixY;
					lp.width = ixX;
					
					ImageDownloadUtils.displayImages(activity.postTX, UrlDef.DOMAIN_NAME + activity.array.get(0).getFacepic(),R.drawable.gb_toast_icon,true,true);
					activity.postTX.setClickable(true);
					// Same routing as imageClick, except that another user with an unrecognised
					// urid falls back to MyIndexActivity.
					activity.postTX.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent();
							if (activity.array.get(0).getUserinfoid().equals(PreferencesGobang.getUserInfoId(activity.context))) {
								if (PreferencesGobang.getUserUrid(activity.context).equals("1")) {
									i.setClass(activity.context, PersonCenterActivity.class);
								}else if (PreferencesGobang.getUserUrid(activity.context).equals("2")) {
									i.setClass(activity.context, PersonCenterChessActivity.class);
								}															
							}else {
								if (activity.array.get(0).getUrid().equals("1")) {
									i = new Intent(activity.context, MyIndexActivity.class);
									i.putExtra("id",activity.array.get(0).getUserinfoid());
								}else if (activity.array.get(0).getUrid().equals("2")) {
									i.setClass(activity.context, StarPostActivity.class);
									Bundle b = new Bundle();
									b.putString("qishouid", activity.array.get(0).getUserinfoid());
									b.putString("qishouname", activity.array.get(0).getUname());
									b.putString("tietype", "4");
									i.putExtras(b);
								}else{
									i = new Intent(activity.context, MyIndexActivity.class);
									i.putExtra("id",activity.array.get(0).getUserinfoid());
								}
							}
							if (i.getComponent() == null) {
								return;
							}
							activity.context.startActivity(i);
							GbUtils.rightToLeft(activity.context);
						}
					});
					
					if (!SysUtils.isEmpty(activity.array.get(0).getUrid())) {
						if (activity.array.get(0).getUrid().equals("2")) {
							activity.postV.setVisibility(View.VISIBLE);
						}else {
							activity.postV.setVisibility(View.GONE);
						}		
					}else {
						activity.postV.setVisibility(View.GONE);
					}
					
					activity.postName.setText(SysUtils.isEmpty(activity.array.get(0).getUname()) ? activity.getResources().getString(R.string.main_chess) : activity.array.get(0).getUname());
					// An empty duanwei shows the label with 18K; otherwise the number is mapped
					// through GbUtils.getDuanwei.
					activity.postDW.setText(SysUtils.isEmpty(activity.array.get(0).getDuanwei()) ? activity.getResources().getString(R.string.main_dw) + "18K" : activity.getResources().getString(R.string.main_dw) + GbUtils.getDuanwei(Integer.parseInt(activity.array.get(0).getDuanwei())));
					activity.postDJ.setText(SysUtils.isEmpty(activity.array.get(0).getLevel()) ? "0" : activity.array.get(0).getLevel());
					activity.postCtime.setText(SysUtils.isEmpty(activity.array.get(0).getCtime()) ? "1分钟前" : SysUtils.getPostData(activity.array.get(0).getCtime()));
					activity.postTitle.setText(SysUtils.isEmpty(activity.array.get(0).getTopic()) ? "" : activity.array.get(0).getTopic());
					Spanned sp = Html.fromHtml(SysUtils.isEmpty(activity.array.get(0).getContent()) ? "" : activity.array.get(0).getContent());
					activity.postContent.setText(sp);
					activity.postContent.setText(activity.array.get(0).getContent().replace("\\n", "\n"));
					activity.postLook.setText(SysUtils.isEmpty(activity.array.get(0).getChakanshu()) ? "0" : activity.array.get(0).getChakanshu());
					activity.postZ.setText(SysUtils.isEmpty(activity.array.get(0).getDianzanshu()) ? "0" : activity.array.get(0).getDianzanshu());
					activity.postPL.setText(SysUtils.isEmpty(activity.array.get(0).getPinglunshu()) ? "0" : activity.array.get(0).getPinglunshu());
								
					//加载图片
					if (!SysUtils.isEmpty(activity.array.get(0).getPicurls())) {
						// pics is replaced only when picurls is non-empty; otherwise the earlier
						// value stays.
						activity.pics = activity.array.get(0).getPicurls().split(",");						
					}
					int length = activity.pics.length;
					
					if (length > 0) {
						// Clears any existing picture views before the set is rebuilt.
						if (activity.postGroup != null && activity.postGroup.getChildCount() >0) {
							activity.postGroup.removeAllViews();
							Log.d(activity.TAG, "postGroup is no null");
						}
						activity.dataList = new ArrayList<String>();

						ImageView[] imageViews = new ImageView[length];

						for (int i = 0; i < length; i++) {
							ImageView imageView = new ImageView(activity.context);

							imageView.setClickable(true);
							//允许设置view边界属性
							imageView.setAdjustViewBounds(true);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							
							ViewGroup.LayoutParams lpt = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							imageView.setLayoutParams(lpt);
							
							imageView.setPadding(0, 10, 0, 10);

							imageViews[i] = imageView;				              
							// dataList and the listener both use the loop index i, so tapping
							// picture i opens the gallery at entry i.
							activity.dataList.add(UrlDef.DOMAIN_NAME + activity.pics[i]);
							imageViews[i].setOnClickListener(new onImageOnclickListene(activity, i));
							
							ImageDownloadUtils.displayImages(imageView,UrlDef.DOMAIN_NAME + activity.pics[i],R.drawable.default_pictures_400,false,false);
							
							activity.postGroup.addView(imageView);
						}
					}
					
					// Flags "1" and "0" set the like and collect states; any other value leaves
					// them as they were.
					if (activity.array.get(0).getIsdianzan().equals("1")) {
						activity.postImg.setBackgroundResource(R.drawable.topic_praise);
						activity.postZambiaText.setText("已赞");		
					}else if (activity.array.get(0).getIsdianzan().equals("0")) {
						activity.postImg.setBackgroundResource(R.drawable.topic_praise_no);
						activity.postZambiaText.setText("赞");	
					}
					
					if (activity.array.get(0).getIsshoucang().equals("1")) {
						activity.top.setTvRight(R.string.center_collected);
					}else if (activity.array.get(0).getIsshoucang().equals("0")) {
						activity.top.setTvRight(R.string.center_collect);
					}
				}
				break;
			case 3117:
				if (activity.array != null && activity.array.size() > 0) {
					activity.postLook.setText(SysUtils.isEmpty(activity.array.get(0).getChakanshu()) ? "0" : activity.array.get(0).getChakanshu());
					activity.postZ.setText(SysUtils.isEmpty(activity.array.get(0).getDianzanshu()) ? "0" : activity.array.get(0).getDianzanshu());
					activity.postPL.setText(SysUtils.isEmpty(activity.array.get(0).getPinglunshu()) ? "0" : activity.array.get(0).getPinglunshu());
				}
				break;
			case 3019: //评论列表
				// arg1 is the page the response was for: 1 replaces the list and stops the refresh
				// spinner, and any later page appends and stops the loading spinner.
				if (msg.arg1 == 1) {
					activity.adapter.initData(activity.arrayInitPost);
					activity.swipeRefreshLayout.setRefreshing(false);
				} else {
					activity.isLoadEnd = false;
					activity.adapter.addData(activity.arrayAddPost);
					activity.swipeRefreshLayout.setLoading(false);
				}
				break;
			case 3020: //列表(失败)
				if (msg.arg1 == 1) {
					activity.swipeRefreshLayout.setRefreshing(false);
				} else {
					// A failed later page marks the end of the list, so further pull-ups stop
					// requesting until a refresh.
					activity.isLoadEnd = true;
					activity.swipeRefreshLayout.setLoading(false);
				}
				break;
			case 3023: //评论
				// touserinfoid is read when the message is handled, not when the send button was
				// pressed.
				activity.requestPostViewFB(activity.touserinfoid);				
				break;
			case 3030:
				Intent i = new Intent();				
				Bundle bundle = new Bundle();
				bundle.putString("collect", activity.collect);
		        bundle.putInt("position", activity.position);
		        i.putExtras(bundle);
		        // Result code 1105 carries collect and position; it is set on each collect change
		        // and on post deletion, and only deletion finishes the activity.
		        activity.setResult(1105, i);
		        if (activity.collect.equals("POST_DELETE")) {
					activity.context.finish();
				}
				break;
			// After a comment is posted this does the same reset as a refresh, but without a
			// delay.
			case 3029:
				activity.isLoad = false;
				activity.page = 1;
				activity.isLoadEnd = false;
				activity.requestPostComment(false);
				activity.requestPostDetail(false);
				break;
			case 3024:
				if (activity.plPosition != -1) {
					activity.adapter.removeData(activity.plPosition);
				}
				break;
			default:
				break;
			}
			}
		}
	}
	
}
