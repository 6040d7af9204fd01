/*
 * Shows a paged list of matches for the saved user, with pull-to-refresh and load-more. Swipe
 * gestures and network results become messages for mHandler. mHandler runs on the main thread,
 * keeps the paging state in pageNo, isLoad and isLoadEnd, and updates the adapter, swipe
 * indicators and mShownList. requestMyListPost builds each post from the stored user id, token and
 * current page, and its listener reports back through POST_DATAS_ADAPTER or
 * POST_DATAS_ADAPTER_FAIL. mShownList mirrors the adapter's rows, so a tapped position maps to a
 * match id for WebViewLookVsActivity.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorvivan.widgets.SwipeRefreshLayout;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.MyVSListEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.LookVSAdapter;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LookVSListActivity extends BaseActivity {

    /**
     * Assigned in initTop and used for intents, toasts, requests and the adapter.
     */
    private Activity context;

    @ViewInject(R.id.looksvs_list_swipe)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.looksvs_list_ls)
    private ListView mlistView;
    @ViewInject(R.id.looksvs_layoutTop)
    private RelativeLayout rl_Top;

    /**
     * Holds the latest page from the parser; each successful response replaces it, and the handler
     * reads it.
     */
    private List<MyVSListEntity> mList;
    /**
     * Same rows and order as the adapter, so a list position indexes it directly.
     */
    private List<MyVSListEntity> mShownList = new ArrayList<MyVSListEntity>();
    private LookVSAdapter adapter;

    /**
     * isLoad tells the handler whether a result is a load-more page to append or a refresh to
     * replace; isLoadEnd, set when a load-more brings no rows, blocks page requests until the next
     * refresh.
     */
    private boolean isLoad = false, isLoadEnd = false;

    /**
     * 1-based page number; a refresh resets it to 1 and a load-more increments it before
     * requesting.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    /**
     * Message codes for mHandler: two gesture triggers and two request outcomes.
     */
    private final int REGRESH_HEAD = 0;
    private final int REGRESH_FOOT = 1;
    private final int POST_DATAS_ADAPTER = 2;
    private final int POST_DATAS_ADAPTER_FAIL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_looksvs_list);
        // Injection must run before initTop and onClick, which use the injected views.
        x.view().inject(this);
        initTop();
        onClick();
        // The first load is treated as a refresh (isLoad false, pageNo 1) and passes true for
        // show, while gesture-driven requests pass false.
        requestMyListPost(true);
        adapter = new LookVSAdapter(context);
    }

    public void initTop() {
        // context is set first because the listeners and the adapter built later in onCreate use
        // it.
        context = this;
        top = new TopBarManager(this, R.string.vs_look_war);
        top.marginTopTitle(rl_Top);
        top.setReText13Visible(View.GONE);
        top.setReRightVisible(View.GONE);
        top.setImLeftImageBackground(R.drawable.gb_back);
        top.setTvLeft(R.string.gb_back);
        top.setReLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                GbUtils.LeftToRight(LookVSListActivity.this);
            }
        });
    }

    private void onClick() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Both gestures wait one second before the handler starts the request.
                mHandler.sendEmptyMessageDelayed(REGRESH_HEAD, 1000);
            }
        });
        swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                mHandler.sendEmptyMessageDelayed(REGRESH_FOOT, 1000);
            }
        });

        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(context, WebViewLookVsActivity.class);
                it.putExtra("lookId", mShownList.get(position).getId());
                startActivity(it);
                GbUtils.rightToLeft(context);
            }
        });
    }

    private void requestMyListPost(boolean show) {

        RequestParams params = new RequestParams(UrlDef.GB_MYVS_LIST);

        PreferencesGobang preferencesGobang = new PreferencesGobang();
        String userInfoId = preferencesGobang.getUserInfoId(this);
        params.addBodyParameter("userinfoid", userInfoId);
        String userToken = preferencesGobang.getUserToken(this);
        params.addBodyParameter("websUrlCode", userToken);
        params.addBodyParameter("pageSize", "" + pageSize);
        params.addBodyParameter("pageNo", "" + pageNo);
        params.addBodyParameter("type", "4");

        GbRequest gbRequest = new GbRequest(this);
        GbOnRequestListener onRequestListener = new GbOnRequestListener() {

            @Override
            public void OnLoginFailed() {
                mHandler.sendEmptyMessage(POST_DATAS_ADAPTER_FAIL);
            }

            @Override
            public void OnLoginComplete(Object obj) {
                JSONObject object = (JSONObject) obj;
                try {
                    if (object.getString("success").equals("true")) {
                        // The parser's list replaces mList; a null or empty result is reported as
                        // a failure, which on a load-more marks the end of the data.
                        mList = new ArrayList<MyVSListEntity>();
                        mList = ParsingUtils.myVSListListDatasBack(object);

                        if (mList != null && mList.size() > 0) {
                            mHandler.sendEmptyMessage(POST_DATAS_ADAPTER);
                        } else {

                            mHandler.sendEmptyMessage(POST_DATAS_ADAPTER_FAIL);
                        }
                    } else if (object.getString("success").equals("false")) {
                        mHandler.sendEmptyMessage(POST_DATAS_ADAPTER_FAIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(POST_DATAS_ADAPTER_FAIL);
                }
            }

            @Override
            public void OnLoginCancel() {

            }
        };
        gbRequest.parseJsonPostJSONObject(context, params, onRequestListener, show);
    }

    /**
     * Created during activity construction on the main thread, so every message, including those
     * sent from request callbacks, is handled there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case REGRESH_HEAD:
                    isLoad = false;
                    pageNo = 1;
                    isLoadEnd = false;
                    requestMyListPost(false);
                    break;
                case REGRESH_FOOT:
                    isLoad = true;
                    // Example: after pages 1 and 2, a pull-up sets pageNo to 3 and requests it; if
                    // isLoadEnd is already set, only the spinner stops and a no-more-data toast is
                    // shown.
                    pageNo++;
                    if (isLoadEnd) {
                        swipeRefreshLayout.setLoading(false);
                        TipToast.getToast(context).showAtBottom("没有数据了");
                    } else {
                        requestMyListPost(false);
                    }
                    break;
                case POST_DATAS_ADAPTER:
                    // A refresh clears the mirror and replaces the adapter's items, and a
                    // load-more appends to them; each branch stops its own indicator.
                    if (!isLoad) {
                        mShownList.clear();
                        adapter.setItems(mList);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        isLoadEnd = false;
                        adapter.addItems(mList);
                        swipeRefreshLayout.setLoading(false);
                    }
                    // Both branches add the same rows here, keeping mShownList aligned with the
                    // adapter.
                    mShownList.addAll(mList);
                    // The adapter is attached to the list only on the first successful result.
                    if (mlistView.getAdapter() == null)
                        mlistView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case POST_DATAS_ADAPTER_FAIL:
                    // A failed refresh only stops the spinner and keeps the old rows; a failed
                    // load-more sets isLoadEnd, so the next pull-up requests nothing.
                    if (!isLoad)
                        swipeRefreshLayout.setRefreshing(false);
                    else {
                        isLoadEnd = true;
                        swipeRefreshLayout.setLoading(false);
                    }
                    break;
            }
        }
    };
}
