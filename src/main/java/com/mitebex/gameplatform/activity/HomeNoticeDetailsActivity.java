/*
 * Shows the detail screen for one event (the huodongid passed in the launching intent): a header
 * view with title, start and end time, status, join count, HTML summary and counters, above a
 * paged list of comments. It also lets the user join the event, like it, comment or reply to a
 * commenter, and share it. Each request first rebuilds the shared params and gbRequest fields
 * through one of the apiRequest* helpers and then sends them right away. Callbacks store parsed
 * data in fields (array, arrayInitPost, arrayAddPost) and post a numeric code to MyHandler, which
 * updates the views. The isLoad, isLoadEnd and page fields carry paging state between the refresh
 * gestures, the requests and the handler.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.mitebex.gameplatform.entity.HomeNoticeEntity;
import com.mitebex.gameplatform.entity.PersonCenterEntity;
import com.mitebex.gameplatform.entity.PostCommentEntity;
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
 * 首页notice帖子详情的activity
 */
public class HomeNoticeDetailsActivity extends BaseActivity implements View.OnClickListener, CententPopupwindow.OnCententPopupwindowListener, PostDetailsAdapter.ImageOnclickListener {
    private String TAG = "PostDetailsActivity";
    private LinearLayout postLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView postListview;
    private PostDetailsAdapter adapter = null;
    /**
     * True while the latest comment request is a pull-up "load more". It decides whether the
     * callback fills arrayAddPost, which the handler appends with addData, or arrayInitPost, which
     * the handler uses to replace the list with initData.
     */
    private boolean isLoad = false;
    /**
     * Set by handler code 3020 when a load-more page fails or comes back empty. While it is true,
     * pull-up gestures only stop the loading spinner and send no request. Refresh (3037) and a
     * posted comment (3029) clear it.
     */
    private boolean isLoadEnd = false;
    /**
     * One-based page number, sent as pageNo by requestPostComment. It is reset to 1 on refresh and
     * after a comment is posted, and increased by one at the start of each load-more.
     */
    private int page = 1;
    private Activity context;
    private LinearLayout postLayoutFb, postLayoutShare;
    private EditText postEd;
    private TextView postFb;
    private RelativeLayout postReply, postShare, postZambia;
    private TextView postZambiaText;
    private ImageView postImg;
    private ShareUtil shareUtil;
    /**
     * Both are read from the intent extras in onCreate and stay null when an extra is missing or
     * empty. huodongid goes into the body of nearly every request here; tieid is sent only by the
     * three-argument apiRequestParams.
     */
    private String tieid, huodongid; // 发的对应的帖子ID
    public String[] pics = new String[]{};

    /**
     * Hand-off buffers between the comment callback and handler code 3019. Both are recreated on
     * every successful response, so the handler only sees rows from the latest page.
     */
    private List<PostCommentEntity> arrayInitPost = null;
    private List<PostCommentEntity> arrayAddPost = null;
    /**
     * Created in initView, which must run before any request is sent, because every callback posts
     * to it.
     */
    private MyHandler handler;

    /**
     * Parsed detail of the event, null until the first detail request succeeds. Only element 0 is
     * read, and every reader checks for non-null and non-empty first.
     */
    private List<HomeNoticeEntity> array = null;
    /**
     * Cleared by both outcomes of requestPostViewZan's callback.
     */
    private boolean isDianCheck = false;
    /**
     * This and the following annotated fields belong to the header layout. They are filled by
     * x.view().inject in initChridView and stay null before that call.
     */
    @ViewInject(R.id.noticedetail_content_title)
    private TextView postTitle;
    @ViewInject(R.id.noticedetail_startcontent)
    private TextView postStartime;
    @ViewInject(R.id.noticedetail_endcontent)
    private TextView postEndtime;
    @ViewInject(R.id.noticedetail_im_t)
    private ImageView postTX;
    @ViewInject(R.id.noticedetail_time_text)
    private TextView postCtime;
    @ViewInject(R.id.noticedetail_tv_n)
    private TextView postName;
    @ViewInject(R.id.noticedetail_tv_cr)
    private TextView postAdd;
    @ViewInject(R.id.noticedetail_look_text)
    private TextView postLook;
    @ViewInject(R.id.noticedetail_zan_text)
    private TextView postZ;
    @ViewInject(R.id.noticedetail_pl_text)
    private TextView postPL;
    @ViewInject(R.id.noticedetail_tv_dj)
    private TextView postDJ;
    @ViewInject(R.id.noticedetail_tv_dw)
    private TextView postDW;
    @ViewInject(R.id.noticedetail_tv_crrs)
    private TextView postAddnumber;
    @ViewInject(R.id.noticedetail_rl_cr)
    private RelativeLayout postAddLayout;
    @ViewInject(R.id.noticedetail_rl_dj)
    private RelativeLayout postDjLayout;
    @ViewInject(R.id.notice_head_action_content)
    private TextView postActionCt;  //活动内容详情
    @ViewInject(R.id.notice_head_sq)
    private TextView postHide;
    @ViewInject(R.id.noticedetail_content)
    private TextView postContent; //活动内容
    @ViewInject(R.id.postdetail_pinglun_layout)
    private LinearLayout postPLLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ids are read before initView and initChridView because initChridView sends the
        // detail and comment requests at once, and those put huodongid in the body. initView must
        // also come before initTop, which positions postLayout, and before initChridView, which
        // uses the handler and the list view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details);
        SoftInputAdjustUtils.assistActivity(this); //解决输入问题
        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();    // 获取传递过来的值
        if (bundle != null) {
            // SysUtils.isEmpty guards each extra, so an empty string leaves the field at its
            // previous value, null.
            if (!SysUtils.isEmpty(bundle.getString("tieid"))) {  //对应的帖子的ID
                tieid = bundle.getString("tieid");
            }
            if (!SysUtils.isEmpty(bundle.getString("huodongid"))) {  //对应的活动的ID
                huodongid = bundle.getString("huodongid");
            }
        }
        initView();
        initChridView();
        initTop();
        // Reports the view to the server. Its outcome only posts code 3030, which has no case in
        // MyHandler.
        requestPostViewnumber();
        // Created after the views, but it is only used later by the share button and by
        // onActivityResult.
        shareUtil = new ShareUtil(this);
    }

    private void initTop() {
        // Stores the top bar in the top field. marginTopTitle offsets postLayout, which initView
        // assigns, so initTop must run after initView. Clicks on the left back area go to this
        // activity's onClick.
        top = new TopBarManager(this, R.string.notice_action);
        top.marginTopTitle(postLayout);   // 整个布局跟topbar联动
        top.setImLeftImageBackground(R.drawable.gb_back); // 设置返回按钮
        top.setTvLeft(R.string.gb_back);
        top.setReText13Visible(View.GONE);
        top.setReRightVisible(View.GONE);
        top.setReLeftClickListener(this);
    }

    public void initView() {
        context = this;
        // The Handler binds to the looper of the calling thread, here the main thread, so messages
        // posted from network callbacks are handled where views may be touched.
        handler = new MyHandler(this);
        postLayout = (LinearLayout) findViewById(R.id.postdetail_layout);// 整个布局
        //下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.postdetail_swipe);
        postListview = (ListView) findViewById(R.id.postdetail_listview);  //整个ListView
        postLayoutFb = (LinearLayout) findViewById(R.id.postdetail_layout_fb);  // 发布评论的layout
        postLayoutShare = (LinearLayout) findViewById(R.id.postdetail_layout_share);  // 分享按钮的layout
        postEd = (EditText) findViewById(R.id.postdetail_editText1);
        postFb = (TextView) findViewById(R.id.postdetail_fb);
        postShare = (RelativeLayout) findViewById(R.id.postdetail_share);
        postReply = (RelativeLayout) findViewById(R.id.postdetail_reply);
        postZambia = (RelativeLayout) findViewById(R.id.postdetail_zambia); //  赞
        postZambiaText = (TextView) findViewById(R.id.post_tv_zan);
        postImg = (ImageView) findViewById(R.id.post_im_zan);
        postFb.setOnClickListener(this);
        postShare.setOnClickListener(this);
        postReply.setOnClickListener(this);
        postZambia.setOnClickListener(this);
        // Tapping a comment row turns the bottom bar into a reply box addressed to that commenter.
        postListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 is the header added in initChridView, so list positions are one
                // higher than adapter indexes. For example, the third comment is at list position
                // 3 and adapter item 2.
                if (position != 0) {
                    // 位置0是头部视图
                    position -= 1;
                    // Remembered as the reply recipient. requestPostViewFB sends it as
                    // touserinfoid, and a successful post or the back key resets it to the empty
                    // string.
                    touserinfoid = ((PostCommentEntity) adapter.getItem(position)).getUserinfoid();
                    postEd.requestFocus();
                    postEd.setFocusable(true);
                    // The hint names the commenter only when that comment has a user name.
                    // Otherwise the previous hint stays.
                    if (!SysUtils.isEmpty(((PostCommentEntity) adapter.getItem(position)).getUname())) {
                        postEd.setHint("回复" + ((PostCommentEntity) adapter.getItem(position)).getUname());
                    }
                    // The comment bar and the share bar are never shown together. Later code
                    // checks postLayoutFb visibility to decide whether a reply is in progress.
                    postLayoutFb.setVisibility(View.VISIBLE);
                    postLayoutShare.setVisibility(View.GONE);
                    GbUtils.focusToInput(HomeNoticeDetailsActivity.this);
                }
            }
        });
    }

    public void initChridView() {

        // Inflated with a null parent because ListView.addHeaderView attaches it as a list row.
        secondview = LayoutInflater.from(this).inflate(R.layout.activity_home_notice_head, null);
        // Binds the ViewInject fields from the header view, not the activity layout. It must run
        // before the next lines, which use postAddLayout.
        x.view().inject(HomeNoticeDetailsActivity.this, secondview);


        // The header is added before setAdapter, as ListView required on older platform versions.
        postListview.addHeaderView(secondview);   // 把头部丢进去

        postAddLayout.setOnClickListener(this);

        adapter = new PostDetailsAdapter(this);

        adapter.setImageOnclickListener(this);

        postListview.setAdapter(adapter);

        // The first load shows a progress dialog and uses code 3017, which fills the whole header.
        requestPostDetail(true);   // 请求帖子的详情  (帖子的标题、发帖人、基本信息等)

        // Sent right after the detail request. Each request method passes the params object it has
        // just built, so the second call replacing the params field does not change the first
        // request.
        requestPostComment(true);  // 请求帖子 评论列表

        click();
    }

    /**
     * Neither gesture does work directly. Each one posts a delayed code, 3037 for refresh and 3038
     * for load-more, and MyHandler resets or advances paging and sends the requests one second
     * later.
     */
    private void click() {
        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.sendEmptyMessageDelayed(3037, 1000);
            }
        });
        // 上拉加载
        swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                handler.sendEmptyMessageDelayed(3038, 1000);
            }
        });
    }

    private List<PersonCenterEntity> mList;

    /**
     * Builds its own local RequestParams and GbRequest instead of the shared fields, with the
     * stored user id and token as body parameters, and parses the reply into mList.
     */
    private void requestPersonInfo() { //请求个人信息
        RequestParams params = new RequestParams(UrlDef.PRACTICE_PERSONINFO);
        PreferencesGobang prefer = new PreferencesGobang();
        params.addBodyParameter("userinfoid", prefer.getUserInfoId(this));
        params.addBodyParameter("websUrlCode", prefer.getUserToken(this));
        GbRequest mRequest = new GbRequest(this);
        mRequest.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
            @Override
            public void OnLoginCancel() {
            }

            @Override
            public void OnLoginFailed() {
            }

            @Override
            public void OnLoginComplete(Object obj) {
                mList = new ArrayList<PersonCenterEntity>();
                // The list created on the previous line is replaced by the parser's result.
                mList = ParsingUtils.personCenterListDatasBack(obj.toString());
                if (mList.size() > 0) {

                }
            }
        }, true);

    }


    /**
     * The flag picks the success code. 3017 redraws the whole header on the first load, and 3117
     * only refreshes the three counters on later loads. Failure code 3018 has no case in
     * MyHandler, so a failed detail load leaves the screen as it is.
     */
    private void requestPostDetail(boolean isShowProgessDialog) { // 请求帖子详情
        if (isShowProgessDialog) {
            requestPostDetail(3017,
                    3018, isShowProgessDialog);
        } else {
            requestPostDetail(3117,
                    3018, isShowProgessDialog);
        }
    }

    // 请求帖子详情
    private void requestPostDetail(final int success, final int fail, boolean isShowProgessDialog) {
        // Sets the shared params, with huodongid, and a new gbRequest. The last line of this
        // method then sends them.
        apiRequestHdParams(UrlDef.GB_HOMENOTICEINFO);
        GbOnRequestListener onRequsListener = new GbOnRequestListener() {
            @Override
            public void OnLoginCancel() {
            }

            @Override
            public void OnLoginFailed() {
                handler.sendEmptyMessage(fail);
            }

            @Override
            public void OnLoginComplete(Object obj) {
                JSONObject jsonObj = (JSONObject) obj;
                try {
                    // If the reply has no "success" key, getString throws and the empty catch
                    // posts no message, so the screen is not updated.
                    if (jsonObj.getString("success").equals("true")) {
                        array = new ArrayList<HomeNoticeEntity>();
                        // array is assigned before the success code is posted, so the handler
                        // reads the new detail.
                        array = ParsingUtils.starNoticeInfoDataBack(jsonObj);
                        handler.sendEmptyMessage(success);
                    } else if (jsonObj.getString("success").equals("false")) {
                        TipToast.getToast(HomeNoticeDetailsActivity.this).show(jsonObj.getString("message"));
                        handler.sendEmptyMessage(fail);
                    }
                } catch (Exception e) {

                }
            }
        };
        gbRequest.parseJsonPostJSONObject(this, params, onRequsListener, isShowProgessDialog);
    }

    private void requestPostComment(boolean isShowProgessDialog) {   //  请求帖子的评论列表
        // Always sends the current page. Callers set page and isLoad before calling, so a refresh
        // asks for page 1 and a load-more for the next page.
        requestPostComment(3019,
                3020, page, isShowProgessDialog);
    }

    // 请求评论列表 (看别人对方帖子的回复内容)
    private void requestPostComment(final int success, final int fail, int num, boolean isShowProgessDialog) {
        // The two-argument apiRequestParams adds huodongid, a fixed pageSize of 20, and the given
        // page as pageNo.
        apiRequestParams(UrlDef.GB_HOMENOTICE_LIST, num);
        GbOnRequestListener onRequsListener = new GbOnRequestListener() {
            @Override
            public void OnLoginCancel() {
            }

            @Override
            public void OnLoginFailed() {
                handler.sendEmptyMessage(fail);
            }

            @Override
            public void OnLoginComplete(Object obj) {
                JSONObject jsonObj = (JSONObject) obj;
                try {
                    if (jsonObj.getString("success").equals("true")) {
                        arrayInitPost = new ArrayList<PostCommentEntity>();
                        arrayAddPost = new ArrayList<PostCommentEntity>();
                        // On a refresh, even an empty first page counts as success, so initData
                        // clears the list. On a load-more, an empty page is reported as failure,
                        // and code 3020 then sets isLoadEnd so further pull-ups send nothing.
                        if (!isLoad) {
                            arrayInitPost = ParsingUtils.postDetailPLListDataBack(jsonObj);
                            handler.sendEmptyMessage(success);
                        } else {
                            arrayAddPost = ParsingUtils.postDetailPLListDataBack(jsonObj);
                            if (arrayAddPost != null && arrayAddPost.size() > 0) {
                                handler.sendEmptyMessage(success);
                            } else {
                                handler.sendEmptyMessage(fail);
                            }
                        }
                    } else if (jsonObj.getString("success").equals("false")) {
                        TipToast.getToast(HomeNoticeDetailsActivity.this).show(jsonObj.getString("message"));
                        handler.sendEmptyMessage(fail);
                    }
                } catch (Exception e) {
                    // Parse errors are also reported as failure so that the refresh or loading
                    // spinner is stopped.
                    handler.sendEmptyMessage(fail);
                }
            }
        };
        gbRequest.parseJsonPostJSONObject(this, params, onRequsListener, isShowProgessDialog);
    }

    /**
     * 请求点赞接口
     *
     * @param url
     * @param isZambia
     */
    private void requestPostZambia(String url, final boolean isZambia) {
        // The one-argument apiRequestParams sends huodongid. The url chosen in onClick decides
        // whether this is a like or an unlike.
        apiRequestParams(url);
        GbOnRequestListener onRequsListener = new GbOnRequestListener() {
            @Override
            public void OnLoginCancel() {

            }

            @Override
            public void OnLoginFailed() {
                // A network failure or a "false" reply always resets the button to the not-liked
                // state, whichever direction was requested.
                postImg.setBackgroundResource(R.drawable.topic_praise_no);
                postZambiaText.setText("赞");
            }

            @Override
            public void OnLoginComplete(Object obj) {
                JSONObject jsonObj = (JSONObject) obj;
                try {
                    if (jsonObj.getString("success").equals("true")) {
                        // isZambia says which state to show once the server accepts the request.
                        // It is true for a like sent from the "赞" label and false for an unlike
                        // sent from "已赞".
                        if (isZambia) {
                            postImg.setBackgroundResource(R.drawable.topic_praise);
                            postZambiaText.setText("已赞");
                        } else {
                            postImg.setBackgroundResource(R.drawable.topic_praise_no);
                            postZambiaText.setText("赞");
                        }
                    } else if (jsonObj.getString("success").equals("false")) {
                        TipToast.getToast(HomeNoticeDetailsActivity.this).show(jsonObj.getString("message"));
                        postImg.setBackgroundResource(R.drawable.topic_praise_no);
                        postZambiaText.setText("赞");
                    }
                } catch (Exception e) {
                }
            }
        };
        gbRequest.parseJsonPostJSONObject(this, params, onRequsListener, false);
    }

    private void requestAddHomeNotice(String userinfoids) { //  UrlDef.GB_ADDHOMENOTICE
        // apiRequestParams3 puts only the shared parameters and huodongid in the body. The
        // userinfoids argument is not sent.
        apiRequestParams3(UrlDef.GB_ADDHOMENOTICE, userinfoids);
        GbOnRequestListener onRequsListener = new GbOnRequestListener() {
            @Override
            public void OnLoginCancel() {

            }

            @Override
            public void OnLoginFailed() {
            }

            @Override
            public void OnLoginComplete(Object obj) {
                JSONObject jsonObj = (JSONObject) obj;
                try {
                    if (jsonObj.getString("success").equals("true")) {
                        TipToast.getToast(HomeNoticeDetailsActivity.this).show(jsonObj.getString("message"));
                        // Marks the cached detail as joined, so a later tap on the join row falls
                        // into the "1" branch in onClick and sends nothing. onClick only calls
                        // this method when array is non-empty.
                        array.get(0).setIscanyu("1");
                        postAdd.setText("已参与");
                    } else if (jsonObj.getString("success").equals("false")) {
                        TipToast.getToast(HomeNoticeDetailsActivity.this).show(jsonObj.getString("message"));
                    }
                } catch (Exception e) {
                }
            }
        };
        gbRequest.parseJsonPostJSONObject(this, params, onRequsListener, true);
    }

    private String touserinfoid = "";    //接受人编号

    //接口请求 提交数据
    private void requestPostViewFB(String userinfoids) {   // UrlDef.GB_HOMENOTICE_PINGLUN
        // apiRequestParams2 reads postEd when the body is built, so the comment text is captured
        // at the moment this request is made.
        apiRequestParams2(UrlDef.GB_HOMENOTICE_PINGLUN, userinfoids);
        GbOnRequestListener onRequsListener = new GbOnRequestListener() {
            @Override
            public void OnLoginCancel() {

            }

            @Override
            public void OnLoginFailed() {
            }

            @Override
            public void OnLoginComplete(Object obj) {
                JSONObject jsonObj = (JSONObject) obj;
                try {
                    if (jsonObj.getString("success").equals("true")) {
                        TipToast.getToast(HomeNoticeDetailsActivity.this).show(jsonObj.getString("message"));
                        // Code 3029 resets paging and reloads page 1 of the comments and the
                        // header counters, so the new comment and the new count appear.
                        handler.sendEmptyMessage(3029);
                        // The input bar is reset only if it is still open, which matches the state
                        // in which the post was made.
                        if (postLayoutFb.getVisibility() == View.VISIBLE) {
                            postEd.setText("");
                            postEd.setHint("我来说两句");
                            touserinfoid = "";
                            postLayoutFb.setVisibility(View.GONE);
                            postLayoutShare.setVisibility(View.VISIBLE);
                            GbUtils.dismissSoftInput(HomeNoticeDetailsActivity.this);
                        }
                    } else if (jsonObj.getString("success").equals("false")) {
                        TipToast.getToast(HomeNoticeDetailsActivity.this).show(jsonObj.getString("message"));
                    }
                } catch (Exception e) {
                }
            }
        };
        gbRequest.parseJsonPostJSONObject(this, params, onRequsListener, true);
    }

    /**
     * 收藏请求
     *
     * @param url
     * @param isCollect
     */
    @SuppressWarnings("unused")
    private void requestPostViewCollect(String url, final boolean isCollect) {
        apiRequestParams(url);
        GbOnRequestListener onRequsListener = new GbOnRequestListener() {
            @Override
            public void OnLoginCancel() {
            }

            @Override
            public void OnLoginFailed() {
            }

            @Override
            public void OnLoginComplete(Object obj) {
                JSONObject jsonObj = (JSONObject) obj;
                try {
                    if (jsonObj.getString("success").equals("true")) {
                        TipToast.getToast(HomeNoticeDetailsActivity.this).show(jsonObj.getString("message"));
                        if (array != null) {
                            array.size();
                        }
                    } else if (jsonObj.getString("success").equals("false")) {
                        TipToast.getToast(HomeNoticeDetailsActivity.this).show(jsonObj.getString("message"));
                    }
                } catch (Exception e) {
                }
            }
        };
        gbRequest.parseJsonPostJSONObject(this, params, onRequsListener, false);
    }

    // 帖子或评论の 举报
    private void requestPostViewReport(String url, final boolean isTiezi, String pinglunid) {
        apiRequestParams(url, isTiezi, pinglunid);
        GbOnRequestListener onRequsListener = new GbOnRequestListener() {
            @Override
            public void OnLoginCancel() {
            }

            @Override
            public void OnLoginFailed() {
            }

            @Override
            public void OnLoginComplete(Object obj) {
                JSONObject jsonObj = (JSONObject) obj;
                try {
                    if (jsonObj.getString("success").equals("true")) {
                        TipToast.getToast(HomeNoticeDetailsActivity.this).show(jsonObj.getString("message"));
                    } else if (jsonObj.getString("success").equals("false")) {
                        TipToast.getToast(HomeNoticeDetailsActivity.this).show(jsonObj.getString("message"));
                    }
                } catch (Exception e) {
                }
            }
        };
        gbRequest.parseJsonPostJSONObject(this, params, onRequsListener, false);
    }

    /**
     * position is an adapter index, not a list position. isZan is the amount added both to the
     * comment's like count and to its isdianzan flag. For example, with count "5", isDian "0" and
     * isZan 1, the row becomes count 6 and flag "1". Non-numeric strings make Integer.valueOf
     * throw inside the try, and the row is left unchanged.
     */
    private void requestPostViewZan(final int position, String url, String pinglunid, final String isDian, final int isZan) {
        apiRequestParams(url, pinglunid);
        GbOnRequestListener onRequsListener = new GbOnRequestListener() {
            @Override
            public void OnLoginCancel() {

            }

            @Override
            public void OnLoginFailed() {
                isDianCheck = false;
            }

            @Override
            public void OnLoginComplete(Object obj) {
                JSONObject jsonObj = (JSONObject) obj;
                try {
                    if (jsonObj.getString("success").equals("true")) {
                        String num = ((PostCommentEntity) adapter.getItem(position)).getDianzanshu();
                        int number = Integer.valueOf(num) + isZan;
                        int isDianInt = Integer.valueOf(isDian) + isZan;
                        ((PostCommentEntity) adapter.getItem(position)).setIsdianzan(isDianInt + "");
                        ((PostCommentEntity) adapter.getItem(position)).setDianzanshu(number + "");
                        // Redraws the list so the changed row shows the new count and state.
                        adapter.notifyDataSetChanged();
                        isDianCheck = false;
                    } else if (jsonObj.getString("success").equals("false")) {
                        isDianCheck = false;
                    }
                } catch (Exception e) {
                }
            }
        };
        gbRequest.parseJsonPostJSONObject(this, params, onRequsListener, false);

    }

    // 帖子阅读量(接口)  GB_HOMENOTICE_NUME
    private void requestPostViewnumber() {
        // Uses the one-argument apiRequestParams, so only the shared parameters and huodongid are
        // sent.
        apiRequestParams(UrlDef.GB_HOMENOTICE_NUME);
        GbOnRequestListener onRequsListener = new GbOnRequestListener() {
            @Override
            public void OnLoginCancel() {

            }

            @Override
            public void OnLoginFailed() {
                handler.sendEmptyMessage(3030);
            }

            @Override
            public void OnLoginComplete(Object obj) {
                JSONObject jsonObj = (JSONObject) obj;
                try {
                    if (jsonObj.getString("success").equals("true")) {
                        handler.sendEmptyMessage(3030);
                    } else if (jsonObj.getString("success").equals("false")) {
                        handler.sendEmptyMessage(3030);
                    }
                } catch (Exception e) {
                }
            }
        };
        gbRequest.parseJsonPostJSONObject(this, params, onRequsListener, false);
    }

    public void apiRequestParams2(String api, String userinfoids) {
        // Each apiRequest* helper replaces the shared params and gbRequest fields. params goes to
        // apiShareParams before the request-specific fields are added.
        params = new RequestParams(api);
        apiShareParams(params);
        params.addBodyParameter("huodongid", huodongid + "");
        params.addBodyParameter("content", postEd.getText().toString());
        // Empty when the user is commenting without having tapped a comment row.
        params.addBodyParameter("touserinfoid", userinfoids);
        gbRequest = new GbRequest(this);
    }

    public void apiRequestParams3(String api, String userinfoids) {
        params = new RequestParams(api);
        apiShareParams(params);
        params.addBodyParameter("huodongid", huodongid);
        gbRequest = new GbRequest(this);
    }

    // 评论列表接口的参数
    public void apiRequestParams(String api, int pageNum) {
        params = new RequestParams(api);
        apiShareParams(params);
        params.addBodyParameter("huodongid", huodongid + "");
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("pageNo", pageNum + "");
        gbRequest = new GbRequest(this);
    }

    // 仅仅适用于赞
    public void apiRequestParams(String api, String tieid) {
        params = new RequestParams(api);
        apiShareParams(params);
        params.addBodyParameter("pinglunid", tieid + "");
        gbRequest = new GbRequest(this);
    }

    /**
     * Exactly one of tieid or pinglunid is sent, chosen by isTiezi.
     */
    public void apiRequestParams(String api, boolean isTiezi, String pinglunid) {
        params = new RequestParams(api);
        apiShareParams(params);
        if (isTiezi) {
            params.addBodyParameter("tieid", tieid + "");
        } else {
            params.addBodyParameter("pinglunid", pinglunid + "");
        }
        gbRequest = new GbRequest(this);
    }

    public void apiRequestParams(String api) {
        params = new RequestParams(api);
        apiShareParams(params);
        params.addBodyParameter("huodongid", huodongid + "");
        gbRequest = new GbRequest(this);
    }

    /**
     * Builds the same body as the one-argument apiRequestParams. Only the detail request uses it.
     */
    public void apiRequestHdParams(String api) { // GB_HOMENOTICEINFO
        params = new RequestParams(api);
        apiShareParams(params);
        params.addBodyParameter("huodongid", huodongid + "");
        gbRequest = new GbRequest(this);
    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            // Joining is only requested when the cached detail says "0". A value of "1" means
            // already joined and does nothing, and nothing happens before the detail has loaded.
            case R.id.noticedetail_rl_cr: //参与
                if (array != null && array.size() > 0) {
                    if (array.get(0).getIscanyu().equals("0")) {      //参与
                        String userinfoids = PreferencesGobang.getUserInfoId(GBApplication.getContext());
                        requestAddHomeNotice(userinfoids);
                    } else if (array.get(0).getIscanyu().equals("1")) {
                    }
                }
                break;
            case R.id.postdetail_fb: //回复按钮的点击事件
                // Empty and whitespace-only input are both rejected. trim() on "   " gives "", so
                // a toast is shown and no request is sent.
                if (SysUtils.isEmpty(postEd.getText().toString()) || postEd.getText().toString().trim().equals("") || postEd.getText().toString().isEmpty()) {
                    Toast.makeText(HomeNoticeDetailsActivity.this, "请输入完整", Toast.LENGTH_LONG).show();
                    return;
                }
                // The post goes through handler code 3023, which calls requestPostViewFB with the
                // current touserinfoid.
                handler.sendEmptyMessage(3023);
                break;
            case R.id.postdetail_share:  //分享
                if (array != null && array.size() > 0) {
                    // Shares the event's content and topic together with UrlDef.DOMAIN_SHARENAME.
                    // The last two arguments are empty strings.
                    shareUtil.showShareView(
                            array.get(0).getContent(),
                            array.get(0).getTopic(),
                            UrlDef.DOMAIN_SHARENAME,
                            "",
                            "");
                }
                break;
            case R.id.postdetail_reply: //回复
                // The reply bar opens only after the detail has loaded. Because touserinfoid is
                // not set here, the comment has whatever recipient was last chosen, or none.
                if (array != null && array.size() > 0) {
                    postEd.requestFocus();
                    postLayoutFb.setVisibility(View.VISIBLE);
                    postLayoutShare.setVisibility(View.GONE);
                    GbUtils.focusToInput(this);
                }
                break;
            case R.id.postdetail_zambia://赞
                // The label text serves as the like state: "赞" sends a like and "已赞" sends an
                // unlike. The label only changes when requestPostZambia's response arrives.
                if (postZambiaText.getText().equals("赞")) {
                    requestPostZambia(UrlDef.GB_HOMENOTICE_ZAN, true);
                } else if (postZambiaText.getText().equals("已赞")) {
                    requestPostZambia(UrlDef.GB_HOMENOTICE_ZANNO, false);
                }
                break;
            case R.id.releft:
                // Closes the screen and then applies the left-to-right transition.
                finish();
                GbUtils.LeftToRight(this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open comment bar and clears its recipient, text and hint, and it
        // consumes that key press. Only a second Back reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (postLayoutFb.getVisibility() == View.VISIBLE) {
                touserinfoid = "";
                postEd.setText("");
                postEd.setHint("我来说两句");
                postLayoutFb.setVisibility(View.GONE);
                postLayoutShare.setVisibility(View.VISIBLE);
                GbUtils.dismissSoftInput(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These adapter and popup callbacks have empty bodies, so tapping like on a comment or using
     * the popup has no effect here.
     */
    @Override
    public void zanPLClick(int position, String isDianzan, String pinglunid) {
    }

    @Override
    public void getCententText(String content, int position) {

    }

    @Override
    public void getDeleteText(String content, int position) {

    }

    /**
     * Opens the profile for a tapped avatar. For your own avatar, the screen is chosen by your
     * stored urid, 1 or 2. For another user, urid 1 opens MyIndexActivity with the id, and 2 opens
     * StarPostActivity with qishouid, qishouname and tietype "4".
     */
    @Override
    public void imageClick(String userinfoid, String uname, String urid) { //点击头像
        Intent intent = new Intent();
        if (userinfoid.equals(PreferencesGobang.getUserInfoId(context))) {
            if (PreferencesGobang.getUserUrid(context).equals("1")) {
                intent.setClass(context, PersonCenterActivity.class);
            } else if (PreferencesGobang.getUserUrid(context).equals("2")) {
                intent.setClass(context, PersonCenterChessActivity.class);
            }
        } else {
            if (urid.equals("1")) {
                intent = new Intent(context, MyIndexActivity.class);
                intent.putExtra("id", userinfoid);
            } else if (urid.equals("2")) {
                intent.setClass(context, StarPostActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("qishouid", userinfoid);
                bundle.putString("qishouname", uname);
                bundle.putString("tietype", "4");
                intent.putExtras(bundle);
            }
        }
        // When no urid branch matched, the intent has no component, and the method returns without
        // starting anything.
        if (intent.getComponent() == null) {
            return;
        }
        context.startActivity(intent);
        GbUtils.rightToLeft(context);
    }

    private View secondview = null;

    class MyHandler extends Handler {
        /**
         * The activity is held weakly. When it has been collected, reference.get() returns null
         * and the message is dropped.
         */
        private WeakReference<HomeNoticeDetailsActivity> reference;

        public MyHandler(HomeNoticeDetailsActivity activity) {
            reference = new WeakReference<HomeNoticeDetailsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeNoticeDetailsActivity act = reference.get();
            if (act != null) {
                switch (msg.what) {
                    // Fills the whole header from array.get(0) after the first detail load.
                    case 3017:  //帖子详情
                        if (array != null && array.size() > 0) {
                            secondview.setVisibility(View.VISIBLE);
                            act.postTitle.setText(SysUtils.isEmpty(array.get(0).getTopic()) ? "" : array.get(0).getTopic());  //活动标题
                            String bTime;
                            // A missing begin or end time is replaced by SysUtils.getDateTime(0).
                            // Each time is then converted with getTime and formatted back with
                            // getDateTime for display.
                            if (SysUtils.isEmpty(array.get(0).getBegintime())) {
                                bTime = SysUtils.getDateTime(0);
                            } else {
                                bTime = array.get(0).getBegintime();
                            }
                            String nTime;
                            if (SysUtils.isEmpty(array.get(0).getEndtime())) {
                                nTime = SysUtils.getDateTime(0);
                            } else {
                                nTime = array.get(0).getEndtime();
                            }
                            // The field named postContent shows the address, or "线上" when there is
                            // no address.
                            act.postContent.setText(SysUtils.isEmpty(array.get(0).getAddress()) ? "线上" : array.get(0).getAddress());   //活动内容
                            act.postStartime.setText(SysUtils.getDateTime(SysUtils.getTime(bTime)));   //开始时间
                            act.postEndtime.setText(SysUtils.getDateTime(SysUtils.getTime(nTime)));    //结束时间

                            // Only the values "0" and "1" change the join label. "1" also
                            // recolours the join area to R.color.topbg.
                            if (array.get(0).getIscanyu().equals("0")) {    //未参与
                                act.postAdd.setText("参与");
                            } else if (array.get(0).getIscanyu().equals("1")) {
                                act.postAdd.setText("已参与");
                                act.postAddLayout.setBackgroundColor(context.getResources().getColor(R.color.topbg));
                            }
                            // Sets the bottom like button from the server's state, which later
                            // onClick taps read back from the label.
                            if (array.get(0).getIsdianzan().equals("1")) {   //已点赞
                                postImg.setBackgroundResource(R.drawable.topic_praise);
                                postZambiaText.setText("已赞");
                            } else if (array.get(0).getIsdianzan().equals("0")) {  //未点赞
                                postImg.setBackgroundResource(R.drawable.topic_praise_no);
                                postZambiaText.setText("赞");
                            }
                            // With T = SysUtils.getTime(SysUtils.getDateTime(0)): T >= end shows
                            // ended, begin < T < end shows in progress, and anything else shows
                            // upcoming. For example, with begin 10:00 and end 12:00, T = 11:00 is
                            // in progress, T = 12:00 is ended, and T = 10:00 is upcoming.
                            if (SysUtils.getTime(SysUtils.getDateTime(0)) >= SysUtils.getTime(nTime)) {   //当前时间不早于结束时间 已经结束
                                act.postDJ.setText("已结束");
                                act.postDjLayout.setBackgroundColor(context.getResources().getColor(R.color.topbg));
                                // An ended event also greys out the join area, whatever its join
                                // state.
                                act.postAddLayout.setBackgroundColor(context.getResources().getColor(R.color.topbg));
                            } else if (SysUtils.getTime(SysUtils.getDateTime(0)) < SysUtils.getTime(nTime) && SysUtils.getTime(SysUtils.getDateTime(0)) > SysUtils.getTime(bTime)) {
                                act.postDJ.setText("进行中");
                                act.postDjLayout.setBackgroundColor(context.getResources().getColor(R.color.star_yellow));
                            } else {
                                act.postDJ.setText("请期待");
                                act.postDjLayout.setBackgroundColor(context.getResources().getColor(R.color.star_yellow));
                            }

                            // When renshu is empty, the text is "0人参与". Otherwise it shows joined
                            // over capacity, for example "3/10".
                            act.postAddnumber.setText(SysUtils.isEmpty(array.get(0).getRenshu()) ? "0人参与" : array.get(0).getCanyurenshu() + "/" + array.get(0).getRenshu());

                            // The summary is HTML and is rendered as styled text through
                            // Html.fromHtml.
                            Spanned sp = Html.fromHtml(SysUtils.isEmpty(array.get(0).getSummary()) ? "" : array.get(0).getSummary());
                            act.postActionCt.setText(sp);     //活动详情
                            act.postHide.setText("隐藏详情");    // 隐藏
                            // Set again on every 3017. The toggle compares the label text, so the
                            // label is the only record of whether the summary is shown.
                            act.postHide.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (act.postHide.getText().toString().equals("隐藏详情")) {
                                        act.postHide.setText("打开详情");
                                        act.postActionCt.setVisibility(View.GONE);
                                    } else if (act.postHide.getText().toString().equals("打开详情")) {
                                        act.postHide.setText("隐藏详情");
                                        act.postActionCt.setVisibility(View.VISIBLE);
                                    }

                                }
                            });

                            // A non-empty ctime is cut to its first ten characters. "1分钟前" is
                            // shown only when ctime is empty.
                            act.postCtime.setText(SysUtils.isEmpty(array.get(0).getCtime()) ? "1分钟前" : array.get(0).getCtime().substring(0, 10));   //贴子发表时间
                            act.postLook.setText(SysUtils.isEmpty(array.get(0).getChakanshu()) ? "0" : array.get(0).getChakanshu());    //浏览数量
                            act.postZ.setText(SysUtils.isEmpty(array.get(0).getDianzanshu()) ? "0" : array.get(0).getDianzanshu());    //点赞数量
                            act.postPL.setText(SysUtils.isEmpty(array.get(0).getPinglunshu()) ? "0" : array.get(0).getPinglunshu());   //评论数量
                        }
                        break;
                    case 3023:    //回复输入框点击完成
                        requestPostViewFB(touserinfoid);
                        break;
                    // Refresh result: only the view, like and comment counters are updated, and
                    // the rest of the header is left as it is.
                    case 3117:   //(更新现实)
                        if (array != null && array.size() > 0) {
                            act.postLook.setText(SysUtils.isEmpty(array.get(0).getChakanshu()) ? "0" : array.get(0).getChakanshu());
                            act.postZ.setText(SysUtils.isEmpty(array.get(0).getDianzanshu()) ? "0" : array.get(0).getDianzanshu());
                            act.postPL.setText(SysUtils.isEmpty(array.get(0).getPinglunshu()) ? "0" : array.get(0).getPinglunshu());
                        }
                        break;
                    // After a posted comment, page 1 of the comments and the counters are
                    // reloaded. isLoad is set to false first so the reply goes through initData.
                    case 3029:   //评论成功
                        act.isLoad = false;
                        act.page = 1;
                        isLoadEnd = false;
                        requestPostComment(false);
                        requestPostDetail(false);
                        break;
                    case 3019:  //评论列表
                        // isLoad is read when the message is handled, so it matches the state in
                        // which requestPostComment was sent.
                        if (!act.isLoad) {
                            act.adapter.initData(arrayInitPost);  //下拉刷新 代表最先加载的1页
                            act.swipeRefreshLayout.setRefreshing(false); //刷新结束
                        } else {
                            // A successful load-more clears the end flag so the next pull-up
                            // requests the next page.
                            act.isLoadEnd = false;
                            act.adapter.addData(arrayAddPost);           //上啦加载
                            act.swipeRefreshLayout.setLoading(false);
                        }
                        break;
                    case 3020: //评论列表失败
                        if (!act.isLoad) {
                            act.swipeRefreshLayout.setRefreshing(false); //刷新结束
                        } else {
                            // A failed or empty load-more marks the end of the list, so later
                            // pull-ups only stop the spinner.
                            act.isLoadEnd = true;
                            act.swipeRefreshLayout.setLoading(false);
                        }
                        break;
                    // Pull-down refresh: paging returns to page 1. The detail reload uses code
                    // 3117, so only the counters change, and then page 1 of the comments is
                    // requested.
                    case 3037: //头部刷新
                        act.isLoad = false;
                        act.page = 1;
                        isLoadEnd = false;
                        requestPostDetail(false);
                        requestPostComment(false);
                        break;
                    case 3038: //加载数据
                        act.isLoad = true;
                        // page is increased before isLoadEnd is checked. Starting from page 1, the
                        // first pull-up asks for pageNo 2.
                        act.page++;
                        if (!isLoadEnd) {
                            requestPostComment(false);
                        } else {
                            act.swipeRefreshLayout.setLoading(false);
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to ShareUtil, which needs them to complete share flows it
        // started from this screen.
        shareUtil.onActivityResult(requestCode, resultCode, data);
    }
}
