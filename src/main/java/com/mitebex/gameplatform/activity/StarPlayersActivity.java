/*
 * Shows a paged list of star players fetched from the server, filtered by one of eight categories,
 * with pull-to-refresh, pull-up load-more and a cached first page shown on open. onCreate builds
 * the views, the list header and the adapter, then reads the cached page from a file. Shortly
 * after layout, a delayed message triggers the first refresh. Every request result and every
 * paging change passes through MyHandler messages, which share the fields isLoad, page, isLoadEnd,
 * selecttype and arrayInit. isLoad decides whether a response replaces the list or is appended to
 * it.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivan.widgets.SwipeRefreshLayout;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.StarPlayersEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.StarPlayersAdapter;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.SDUtils;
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
 * 明星棋手
 *
 */
public class StarPlayersActivity extends BaseActivity implements View.OnClickListener,
        StarPlayersAdapter.starImageOnClickListener {

    /**
     * These header fields are bound by x.view().inject in initContent to the inflated list header,
     * not to the activity layout, so they stay null until that call.
     */
    @ViewInject(R.id.star_eighty)
    private TextView starEighty;
    @ViewInject(R.id.star_ninety)
    private TextView starNinety;
    @ViewInject(R.id.star_seventy)
    private TextView starSeventy;
    @ViewInject(R.id.star_seventyago)
    private TextView starSeventyago;
    @ViewInject(R.id.star_worldchampion)
    private TextView starWorldchampion;
    @ViewInject(R.id.starplayers_seach)
    private LinearLayout starSeach;
    @ViewInject(R.id.starplayers_layoutPraise)
    private LinearLayout starOnline;
    @ViewInject(R.id.starplayers_layoutComment)
    private LinearLayout starFemale;
    @ViewInject(R.id.starplayers_layoutSystem)
    private LinearLayout starMale;
    private LinearLayout layoutNavigation;
    private StarPlayersAdapter adapter;
    private ListView listview;
    /**
     * Holds only the most recently parsed page, from the cache file or a response; each
     * what_success hands it to the adapter.
     */
    private List<StarPlayersEntity> arrayInit;
    private ArrayList<String> arrayContent;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyHandler handler;
    private SDUtils sdUtils;
    private String TAG = "StarPlayersActivity";
    /**
     * True while the current request is a load-more, so success appends rows instead of replacing
     * them.
     */
    private boolean isLoad = false;
    /**
     * Set when a load-more fails or returns an empty page; further load-more gestures then stop
     * without a request until a refresh clears it.
     */
    private boolean isLoadEnd = false;
    // 当前请求页
    private int page = 1;
    // 1 男棋手  2女棋手  3在线棋手  4八十后  5九十后  6七十后  7七十前  8世界冠军
    private int selecttype = 1;
    /**
     * The filter view currently highlighted; setColor needs it to restore that view's normal
     * background.
     */
    private View saveView = null;
    private Activity context = null;

    /**
     * initContent must run before click, because click's listeners send messages through the
     * handler that initContent creates. initView must run first because initContent reads from
     * sdUtils and listview.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starplayers);
        initView();
        initTop();
        initContent();
        click();

    }

    public void initView() {
        context = this;
        sdUtils = new SDUtils(context);
        listview = (ListView) findViewById(R.id.starplayers_listview);
        layoutNavigation = (LinearLayout) findViewById(R.id.starplayers_layoutNavigation);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.starplayers_swipe);
    }

    private void initTop() {
        // 顶部
        top = new TopBarManager(this, R.string.star_name);
        top.marginTopTitle(layoutNavigation);
        top.setReText13Visible(View.GONE);
        top.setReRightVisible(View.GONE);
        top.setImLeftImageBackground(R.drawable.gb_back);
        top.setTvLeft(R.string.gb_back);
        top.setReLeftClickListener(this);

    }

    /**
     * Each gesture waits one second before sending its message. The posted Runnable runs after the
     * layout pass, and its what_post message shows the spinner and starts the first refresh.
     */
    private void click() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.sendEmptyMessageDelayed(MyHandler.what_refresh, 1000);
            }
        });
        swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                handler.sendEmptyMessageDelayed(MyHandler.what_loading, 1000);
            }
        });
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessageDelayed(MyHandler.what_post, 1000);
            }
        });
    }

    public void initContent() {
        handler = new MyHandler(this);

        // The header is inflated with a null parent. inject binds the @ViewInject fields to it, so
        // it must come before the setOnClickListener calls below.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_starplayers_head, null, false);
        x.view().inject(this, view);

        starMale.setOnClickListener(this);
        starFemale.setOnClickListener(this);
        starOnline.setOnClickListener(this);
        starSeach.setOnClickListener(this);
        starEighty.setOnClickListener(this);
        starNinety.setOnClickListener(this);
        starSeventy.setOnClickListener(this);
        starSeventyago.setOnClickListener(this);
        starWorldchampion.setOnClickListener(this);

        // Added before setAdapter, which older ListView versions require for header views.
        listview.addHeaderView(view);

        arrayInit = new ArrayList<StarPlayersEntity>();
        arrayContent = new ArrayList<String>();

        adapter = new StarPlayersAdapter(this);
        adapter.setStarImageOnClickListener(this);
        listview.setAdapter(adapter);

        // Highlights the male tab to match the initial selecttype of 1.
        setColor(starMale);

        // 首次打开加载缓存
        sdUtils.readDatasInFile("starPlayer.txt", new SDUtils.readFileCallback() {

            @Override
            public void readFile(String result) {
                arrayInit = ParsingUtils.starPlayersListDataBack(result);
                handler.sendEmptyMessage(MyHandler.what_success);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so list position 3 maps to adapter item 2.
                if (position != 0) {
                    int pos = position - 1; // 由于添加一个headlistview 而从1开始
                    Intent intent = new Intent(StarPlayersActivity.this, StarPostActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("qishouid", ((StarPlayersEntity) adapter.getItem(pos)).getUserinfoid());
                    bundle.putString("qishouname", ((StarPlayersEntity) adapter.getItem(pos)).getUname());
                    bundle.putString("tietype", "4");
                    bundle.putInt("position", pos);
                    intent.putExtras(bundle);
                    // The row index travels in the extras so onActivityResult can update the same
                    // entity when 1106 comes back.
                    startActivityForResult(intent, 1106);
                    GbUtils.rightToLeft(StarPlayersActivity.this);

                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reads "position" and "state" from the returned extras, sets the state on that adapter
        // item in place and redraws the list. The row is left unchanged when the result carries no
        // data or extras.
        switch (requestCode) {
            case 1106:

                if (data != null) {
                    Bundle bundle = new Bundle();
                    bundle = data.getExtras();
                    if (bundle != null) {
                        int position = bundle.getInt("position");
                        ((StarPlayersEntity) adapter.getItem(position))
                                .setState(bundle.getString("state"));
                        adapter.notifyDataSetChanged();

                    }
                }
                break;
        }
    }

    /**
     * Requests the current page with the standard success and fail message codes.
     */
    private void requestStarplayer(boolean b) {
        requestStarplayer(MyHandler.what_success,
                MyHandler.what_fail, page, b);
    }

    /**
     * apiRequestParams rebuilds params and gbRequest on every call, so each request reflects the
     * current page and selecttype. The listener turns the response into one handler message. A
     * refresh always posts success, even for an empty list. A load-more posts success only when
     * the page has rows; otherwise it posts the fail code, which marks the end of the list.
     */
    private void requestStarplayer(final int what, final int whatfail,
                                   int page, boolean isShowProgessDialog) {
        apiRequestParams(UrlDef.GB_STARPLAYERS, page);
        final GbOnRequestListener apiLoginListener = new GbOnRequestListener() {

            @Override
            public void OnLoginComplete(Object result) {// 成功请求
                JSONObject res = (JSONObject) result;
                try {
                    // getString throws JSONException when the key is absent, and the catch below
                    // turns that into the fail message.
                    if (res.getString("success").equals("true")) {
                        arrayInit = ParsingUtils.starPlayersListDataBack(res
                                .toString());
                        if (!isLoad) {
                            handler.sendEmptyMessage(what);
                            if (selecttype == 1) {
                                // Only refreshes of the male category are cached. onCreate reads
                                // this file back as the first screen.
                                sdUtils.saveDatasInFile(result.toString(),
                                        "starPlayer.txt");
                            }

                        } else {
                            if (arrayInit != null
                                    && arrayInit.size() > 0) {
                                handler.sendEmptyMessage(what);
                            } else {
                                handler.sendEmptyMessage(whatfail);
                            }
                        }
                    } else if (res.getString("success").equals("false")) {
                        // Any "success" value other than "true" or "false" sends no message at
                        // all.
                        TipToast.getToast(StarPlayersActivity.this).show(
                                res.getString("message"));
                        handler.sendEmptyMessage(whatfail);

                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(whatfail);
                }

            }

            @Override
            public void OnLoginFailed() {// 失败请求
                handler.sendEmptyMessage(whatfail);
            }

            // Cancel sends no message, so the refresh or loading indicator is not reset here.
            @Override
            public void OnLoginCancel() {

            }

        };
        gbRequest.parseJsonPostJSONObject(StarPlayersActivity.this, params,
                apiLoginListener, isShowProgessDialog);

    }

    /**
     * Example: after a refresh, page is 1; the first load-more sets it to 2. With the female tab
     * selected, the body then carries pageSize 20, pageNo "2" and selecttype "2", plus the fixed
     * ordername and ordertype values.
     */
    public void apiRequestParams(String url, int pageno) {

        params = new RequestParams(url);
        apiShareParams(params);

        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("pageNo", pageno + "");
        params.addBodyParameter("selecttype", selecttype + "");
        // 排序方式
        params.addBodyParameter("ordername", "1");
        params.addBodyParameter("ordertype", "2");

        gbRequest = new GbRequest(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Restores the previous highlight, then marks the new view bg_yellow. The three tab layouts go
     * back to bg_gray and the five era and champion text views go back to white. For example,
     * moving from starFemale to starEighty turns starFemale gray and starEighty yellow.
     */
    public void setColor(View view) {
        if (saveView != null) {
            if (saveView == starMale || saveView == starFemale || saveView == starOnline) {
                saveView.setBackgroundColor(context.getResources()
                        .getColor(R.color.bg_gray));
            } else {
                saveView.setBackgroundColor(context.getResources().getColor(
                        R.color.white));
            }

        }
        saveView = view;
        saveView.setBackgroundColor(context.getResources().getColor(
                R.color.bg_yellow));

    }

    /**
     * Each filter case sets the highlight and selecttype, then sends what_refresh straight away,
     * which resets page and isLoadEnd. The spinner is not set to refreshing here, and the request
     * shows no progress dialog.
     */
    @Override
    public void onClick(View v) {
        Intent seachIntent = null;
        Bundle seachBundle = null;
        switch (v.getId()) {
            // 男棋手
            case R.id.starplayers_layoutSystem:
                setColor(starMale);
                selecttype = 1;
                handler.sendEmptyMessage(MyHandler.what_refresh);
                break;
            // 女棋手
            case R.id.starplayers_layoutComment:
                setColor(starFemale);
                selecttype = 2;
                handler.sendEmptyMessage(MyHandler.what_refresh);
                break;
            // 在线棋手
            case R.id.starplayers_layoutPraise:
                setColor(starOnline);
                selecttype = 3;
                handler.sendEmptyMessage(MyHandler.what_refresh);
                break;
            // 八十后
            case R.id.star_eighty:
                setColor(starEighty);
                selecttype = 4;
                handler.sendEmptyMessage(MyHandler.what_refresh);
                break;
            // 九十后
            case R.id.star_ninety:
                setColor(starNinety);
                selecttype = 5;
                handler.sendEmptyMessage(MyHandler.what_refresh);
                break;
            // 七十
            case R.id.star_seventy:
                setColor(starSeventy);
                selecttype = 6;
                handler.sendEmptyMessage(MyHandler.what_refresh);
                break;
            // 七十前
            case R.id.star_seventyago:
                setColor(starSeventyago);
                selecttype = 7;
                handler.sendEmptyMessage(MyHandler.what_refresh);
                break;
            // 世界冠军
            case R.id.star_worldchampion:
                setColor(starWorldchampion);
                selecttype = 8;
                handler.sendEmptyMessage(MyHandler.what_refresh);
                break;
            // 搜索
            case R.id.starplayers_seach:
                // Passes tietype "4", the same value the row click sends to StarPostActivity.
                seachIntent = new Intent(this, StarSeachActivity.class);
                seachBundle = new Bundle();
                seachBundle.putString("tietype", "4");
                seachIntent.putExtras(seachBundle);
                startActivity(seachIntent);
                GbUtils.rightToLeft(StarPlayersActivity.this);
                break;
            // releft is the top bar's left area; initTop registered this activity as its click
            // listener.
            case R.id.releft:
                finish();
                GbUtils.LeftToRight(this);
                break;
        }
    }

    @Override
    public void starImgOnclick(String userid) {

        Intent intent;
        if (userid.equals(PreferencesGobang.getUserInfoId(context))) {
            intent = new Intent(context, PersonCenterChessActivity.class);
        } else {

            intent = new Intent(context, MyIndexActivity.class);
            intent.putExtra("id", userid);
        }
        startActivity(intent);
        GbUtils.rightToLeft(context);

    }

    /**
     * Static, and holds the activity only through a WeakReference, so delayed messages do not keep
     * a finished activity alive. Messages that arrive after the activity has been collected are
     * ignored. It is built in onCreate, so it handles messages on the main thread's looper.
     */
    public static class MyHandler extends Handler {
        private WeakReference<StarPlayersActivity> reference;
        /**
         * Requests the current page with the progress dialog shown. Nothing in this class sends
         * this code.
         */
        public static final int what_starplayers = 101;
        // 成功请求数据
        public static final int what_success = 3015;
        // 失败请求
        public static final int what_fail = 3016;
        /*
         * 上拉加载下拉刷新
		 */
        public static final int what_refresh = 3037;
        public static final int what_loading = 3038;
        // 首次加载
        public static final int what_post = 3043;

        public MyHandler(StarPlayersActivity reference) {
            this.reference = new WeakReference<StarPlayersActivity>(reference);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            StarPlayersActivity mselfactivity = reference.get();
            if (mselfactivity != null) {
                switch (msg.what) {
                    // Resets paging so the next request fetches page 1 of the current selecttype
                    // and replaces the list.
                    case what_refresh:
                        mselfactivity.isLoad = false;
                        mselfactivity.page = 1;
                        mselfactivity.isLoadEnd = false;
                        mselfactivity.requestStarplayer(false);
                        break;
                    case what_loading:
                        mselfactivity.isLoad = true;
                        // page is incremented before the isLoadEnd check, so pulls after the end
                        // still advance it until a refresh resets it to 1.
                        mselfactivity.page = mselfactivity.page + 1;
                        if (!mselfactivity.isLoadEnd) {
                            mselfactivity.requestStarplayer(false);
                        } else {
                            mselfactivity.swipeRefreshLayout.setLoading(false);
                        }
                        break;
                    case what_success:
                        if (!mselfactivity.isLoad) {

                            // Uses arrayInit as it stands when the message is handled, not a copy
                            // captured with the request.
                            mselfactivity.adapter.initData(mselfactivity.arrayInit);
                            mselfactivity.swipeRefreshLayout.setRefreshing(false);
                        } else {
                            mselfactivity.isLoadEnd = false;
                            mselfactivity.adapter.addData(mselfactivity.arrayInit);
                            mselfactivity.swipeRefreshLayout.setLoading(false);
                        }
                        break;
                    // A failed refresh only stops the spinner and keeps the rows already shown. A
                    // failed load-more also marks the end of the list.
                    case what_fail:
                        if (!mselfactivity.isLoad) {
                            mselfactivity.swipeRefreshLayout.setRefreshing(false);

                        } else {
                            mselfactivity.isLoadEnd = true;
                            mselfactivity.swipeRefreshLayout.setLoading(false);

                        }
                        break;
                    // 首次加载
                    case what_post:
                        // The refresh here starts in code rather than from a gesture, so the
                        // spinner is switched on by hand before the request.
                        mselfactivity.swipeRefreshLayout.setRefreshing(true);
                        mselfactivity.handler.sendEmptyMessage(what_refresh);
                        break;
                    case what_starplayers:
                        mselfactivity.requestStarplayer(true);
                        break;

                }

            }
        }
    }
}
