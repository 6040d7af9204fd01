/*
 * Shows a paged, pull-to-refresh list of VIP recharge packages, with up to two featured packages
 * in a list header, and starts a payment for whichever one is tapped. onCreate inflates the
 * header, wires the listeners and fetches page 1. Refresh and load-more gestures post delayed
 * messages to mHandler, which resets or advances pageNo and calls requestListDatas again. The
 * response callback drops entries whose shebei is "2", moves type "1" entries into headList and
 * keeps the rest in list, then signals mHandler to update the adapter, shownList and header texts.
 * Taps on a header slot or a row go through doPay to a PayWindow, whose chosen type selects GBALi
 * or GBWeiXin.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvivan.widgets.SwipeRefreshLayout;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.PayListEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.pay.ali.GBALi;
import com.mitebex.gameplatform.pay.weixin.GBWeiXin;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.PayListAdapter;
import com.mitebex.gameplatform.ui.widget.PayWindow;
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

public class IntoVipNewActivity extends BaseActivity {

    @ViewInject(R.id.new_intovip_list_ls)
    private ListView mlListView;
    private PayListAdapter adapter;
    /**
     * Latest parsed page after filtering. It is reassigned on every successful response and then
     * handed to the adapter by mHandler.
     */
    private List<PayListEntity> list;
    /**
     * Entries of type "1" that feed the two header slots. They are cleared on a refresh and
     * appended to on a load-more.
     */
    private List<PayListEntity> headList;
    /**
     * Mirrors the adapter's rows in the same order, so a row click at list position p maps to
     * shownList index p - 1, because position 0 is the header.
     */
    private List<PayListEntity> shownList;
    private TextView tv_vip1;
    private TextView tv_vip1_tili;
    private TextView tv_vip1_pay;

    private TextView tv_vip2;
    private TextView tv_vip2_tili;
    private TextView tv_vip2_pay;

    private LinearLayout layout_vip1;
    private LinearLayout layout_vip2;

    @ViewInject(R.id.new_intovip_list_swipe)
    private SwipeRefreshLayout swipeRefreshLayout;
    private Activity context;


    /**
     * Number of entries requested per page, sent as the pageSize body parameter.
     */
    private int pageSize = 20;
    /**
     * One-based page number: reset to 1 on pull-to-refresh and incremented on each load-more.
     */
    private int pageNo = 1;
    @ViewInject(R.id.new_intovip_layoutTop)
    private RelativeLayout layoutTop;
    /**
     * Message codes for mHandler: the two gesture triggers, success, failure, and header text
     * update.
     */
    private final int REGRESH_HEAD = 0;
    private final int REGRESH_FOOT = 1;
    private final int POST_DATAS_ADAPTER = 2;
    private final int POST_DATAS_ADAPTER_FAIL = 3;
    private final int HEAD_UI = 4;
    /**
     * True when the last request was a load-more. It decides whether results replace or append to
     * headList, the adapter and shownList.
     */
    private boolean isLoad = false;
    /**
     * Set when a load-more fails or returns no rows; the next load-more then shows a toast instead
     * of sending a request.
     */
    private boolean isLoadEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_into_newvip);
        x.view().inject(this);

        // initTop sets context, which init needs to build the adapter. init also adds the header
        // before any adapter is set, because older Android versions reject addHeaderView after
        // setAdapter.
        initTop();
        init();
        click();

        // Only this first request shows a progress dialog; refresh and load-more requests pass
        // false.
        requestListDatas(true);
    }

    private void initTop() {
        context = this;
        top = new TopBarManager(this, R.string.vip_title);

        top.marginTopTitle(layoutTop);
        top.setReText13Visible(View.GONE);
        top.setReRightVisible(View.GONE);
        top.setImLeftImageBackground(R.drawable.gb_back);
        top.setTvLeft(R.string.gb_back);
    }


    private void init() {
        list = new ArrayList<PayListEntity>();
        headList = new ArrayList<PayListEntity>();
        shownList = new ArrayList<PayListEntity>();

        adapter = new PayListAdapter(context);

        // Header inflated with no parent; it holds two fixed slots that HEAD_UI fills from
        // headList.
        View view = this.getLayoutInflater().inflate(R.layout.activity_recharge_head, null);

        tv_vip1 = (TextView) view.findViewById(R.id.tv_vip1);
        tv_vip1_tili = (TextView) view.findViewById(R.id.tv_vip1_tili);
        tv_vip1_pay = (TextView) view.findViewById(R.id.tv_vip1_pay);

        tv_vip2 = (TextView) view.findViewById(R.id.tv_vip2);
        tv_vip2_tili = (TextView) view.findViewById(R.id.tv_vip2_tili);
        tv_vip2_pay = (TextView) view.findViewById(R.id.tv_vip2_pay);

        layout_vip1 = (LinearLayout) view.findViewById(R.id.vip1_layout);
        layout_vip2 = (LinearLayout) view.findViewById(R.id.vip2_layout);

        layout_vip1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before data arrives headList is empty, so tapping a slot does nothing until that
                // slot has an entry.
                if (headList.size() > 0) {
                    doPay(headList, 0);
                }
            }
        });
        layout_vip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headList.size() > 1) {
                    doPay(headList, 1);
                }
            }
        });

        mlListView.addHeaderView(view);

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
            @Override
            public void onRefresh() {
                // Both gestures wait 1000 ms before mHandler sends the request.
                mHandler.sendEmptyMessageDelayed(REGRESH_HEAD, 1000);
            }
        });

        swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                mHandler.sendEmptyMessageDelayed(REGRESH_FOOT, 1000);
            }
        });

        mlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, which has its own click handlers. For example,
                // position 1 pays for shownList[0].
                if (position != 0) {
                    doPay(shownList, position - 1);
                }
            }
        });

    }

    /**
     * Reads the chosen entry's fields. money must hold a whole number, since Integer.parseInt
     * throws NumberFormatException on anything else.
     */
    private void doPay(List<PayListEntity> list, int position) {
        String subject = list.get(position).getName();
        String body = list.get(position).getMessage();
        //price 商品价格
        String price = list.get(position).getMoney();
        int money = Integer.parseInt(price);
        String goodsId = list.get(position).getId();
        String payType = list.get(position).getType();
        setPayWindow(subject, body, money, goodsId, payType);
    }

    private void setPayWindow(final String subject, final String body, final int price, final String goodsId, final String payType) {
        PayWindow payWindow = new PayWindow(context, price);
        payWindow.showPayDialog(new PayWindow.onPayCallback() {

            @Override
            public void onPayStart(int type) {
                // A type of 4002 calls GBALi and 4001 calls GBWeiXin, each with the price as a
                // string. Any other type starts no payment.
                if (type == 4002) {
                    GBALi ali = new GBALi(context);
                    ali.GbALiPay(subject, body, price + "", goodsId, payType);

                } else if (type == 4001) {
                    GBWeiXin weiXin = new GBWeiXin(context);
                    weiXin.GbWXPay(subject, body, price + "", goodsId, payType);
                }
            }
        });
    }


    /**
     * POSTs the user id, token, page size and current pageNo. The callback turns the outcome into
     * an mHandler message instead of touching views itself.
     */
    private void requestListDatas(boolean showDialog) {
        RequestParams params = new RequestParams(UrlDef.PAY_LIST);

        PreferencesGobang login = new PreferencesGobang();

        params.addBodyParameter("userinfoid", login.getUserInfoId(this));
        params.addBodyParameter("websUrlCode", login.getUserToken(this));
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("pageNo", pageNo + "");

        GbRequest gbRequest = new GbRequest(this);

        GbOnRequestListener onRequesListener = new GbOnRequestListener() {
            @Override
            public void OnLoginFailed() {
                mHandler.sendEmptyMessage(POST_DATAS_ADAPTER_FAIL);
            }

            @Override
            public void OnLoginComplete(Object result) {
                JSONObject object = (JSONObject) result;
                try {
                    // getString throws JSONException when "success" is absent; that lands in the
                    // catch block and is reported as a failure.
                    if (object.getString("success").equals("true")) {
                        list = ParsingUtils.RechargeListDatasBack(object);

                        if (list != null && list.size() > 0) {
                            List<PayListEntity> heads = new ArrayList<PayListEntity>();
                            // Filters in place, stepping i back after each remove so the element
                            // that shifts into slot i is not skipped. Example: [A(shebei 2),
                            // B(type 1), C] removes A, moves B to heads and leaves list = [C].
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getShebei().equals("2")) {
                                    list.remove(i);
                                    i--;
                                } else {
                                    if (list.get(i).getType().equals("1")) {
                                        heads.add(list.get(i));
                                        list.remove(i);
                                        i--;
                                    }
                                }
                            }

                            // A refresh replaces the featured entries, while a load-more adds this
                            // page's featured entries after the earlier ones.
                            if (!isLoad) {
                                headList.clear();
                            }
                            headList.addAll(heads);

                            // A page that held only featured or filtered entries counts as empty,
                            // so on a load-more it marks the end of the data.
                            if (list.size() == 0) {
                                mHandler.sendEmptyMessage(POST_DATAS_ADAPTER_FAIL);
                            } else {
                                mHandler.sendEmptyMessage(POST_DATAS_ADAPTER);
                            }

                            // HEAD_UI reads headList.get(0) without a check, so it is only sent
                            // when at least one featured entry exists.
                            if (headList.size() > 0) {
                                mHandler.sendEmptyMessage(HEAD_UI);
                            }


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

        gbRequest.parseJsonPostJSONObject(context, params, onRequesListener, showDialog);
    }

    /**
     * Created with no looper argument during activity construction, so messages are handled on the
     * main thread, where the view updates below belong.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REGRESH_HEAD:
                    // A refresh restarts paging from page 1 and clears the end-of-data flag.
                    isLoad = false;
                    pageNo = 1;
                    isLoadEnd = false;
                    requestListDatas(false);
                    break;
                case REGRESH_FOOT:
                    isLoad = true;
                    // pageNo is advanced before the end check, so it also grows when no request is
                    // sent.
                    pageNo = pageNo + 1;
                    if (!isLoadEnd) {
                        requestListDatas(false);
                    } else {
                        swipeRefreshLayout.setLoading(false);

                        //此处是当上拉加载时没有数据了的提示语句，根据自己需求进行设置
                        TipToast.getToast(context).showAtBottom("没有数据了");
                    }
                    break;
                case POST_DATAS_ADAPTER:
                    // A refresh replaces the adapter rows and empties shownList, while a load-more
                    // appends. shownList then receives list in both cases, so it stays in step
                    // with the adapter.
                    if (!isLoad) {
                        shownList.clear();
                        adapter.setItems(list);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        isLoadEnd = false;
                        adapter.addItems(list);
                        swipeRefreshLayout.setLoading(false);
                    }
                    shownList.addAll(list);

                    // The adapter is attached on the first successful page only, after the header
                    // was added in init.
                    if (mlListView.getAdapter() == null) {
                        mlListView.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case POST_DATAS_ADAPTER_FAIL:
                    // A failure stops the matching spinner. During a load-more it also marks the
                    // end, so the next load-more shows the toast.
                    if (!isLoad) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        isLoadEnd = true;
                        swipeRefreshLayout.setLoading(false);
                    }
                    break;
                case HEAD_UI:
                    // Fills the header slots from headList entries 0 and 1 that exist, showing each
                    // entry's tili as the value, the tili label and the price.
                    tv_vip1.setText(headList.get(0).getTili());
                    tv_vip1_tili.setText(headList.get(0).getTili() + "体力值");
                    tv_vip1_pay.setText("￥:   " + headList.get(0).getMoney());

                    if (headList.size() > 1) {
                        tv_vip2.setText(headList.get(1).getTili());
                        tv_vip2_tili.setText(headList.get(1).getTili() + "体力值");
                        tv_vip2_pay.setText("￥:   " + headList.get(1).getMoney());
                    }
                    break;
            }
        }

        ;
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Finishes with the left-to-right transition, then still passes the event to the
            // superclass.
            finish();
            GbUtils.LeftToRight(context);
        }
        return super.onKeyDown(keyCode, event);
    }
}
