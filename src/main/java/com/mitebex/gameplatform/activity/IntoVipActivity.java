/*
 * Sells a VIP product: reads the price and title passed in the intent, loads the first page of
 * products from the server and, on a tap, opens a payment dialog for one product. The network
 * callback replaces list with the parsed products, removes those of type "2" and posts
 * POST_DATAS_ADAPTER_PAY so the handler can show the server price. The pay button posts
 * POST_DATAS_ADAPTER; the handler picks a product by index, reads its fields and passes them to
 * goPay. goPay hands the chosen payment type to one of the two payment classes. mHandler carries
 * all three result codes, and the intent value pay decides which product it uses.
 */
package com.mitebex.gameplatform.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.PayListEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.pay.ali.GBALi;
import com.mitebex.gameplatform.pay.weixin.GBWeiXin;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.widget.PayWindow;
import com.mitebex.gameplatform.ui.widget.TipToast;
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

public class IntoVipActivity extends BaseActivity {
    /**
     * Set in initTop, which onCreate calls before everything else that uses it.
     */
    private Context context;
    @ViewInject(R.id.vip_pay_primary)
    private RelativeLayout rl_pay;

    @ViewInject(R.id.vip2_tvpay_primary)
    private TextView vip2_tvpay_primary;
    /**
     * Price from the intent extra "pay", or 0 if absent; it also decides which product index the
     * handler uses.
     */
    private int pay;
    @ViewInject(R.id.into_vip_title)
    private TextView into_vip_title;

    private String title;

    /**
     * Only page 1 of 20 items is ever requested; pageNo is not changed anywhere in this class.
     */
    private int pageSize = 20;
    private int pageNo = 1;

    private List<PayListEntity> list;


    /**
     * Message codes read by mHandler: 0 starts payment, 1 shows the load-error toast, 2 updates
     * the price label.
     */
    private final int POST_DATAS_ADAPTER = 0;
    private final int POST_DATAS_ADAPTER_FAIL = 1;
    private final int POST_DATAS_ADAPTER_PAY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTop runs before injection because it uses findViewById; onClick needs the injected
        // rl_pay, so it runs after injection.
        setContentView(R.layout.activity_into_vip);
        initTop();
        x.view().inject(this);
        onClick();
        initView();
        // initView runs first so list is an empty list, not null, if the button is tapped before
        // the server answers.
        requestListDatas();
    }

    private void initView() {
        // The current value of pay, 0, is the default when the extra is missing.
        pay = getIntent().getIntExtra("pay", pay);
        title = getIntent().getStringExtra("title");
        into_vip_title.setText(title);
        // This label shows the intent price until POST_DATAS_ADAPTER_PAY replaces it with the
        // server price.
        vip2_tvpay_primary.setText("人民币/:" + pay);
        list = new ArrayList<>();
    }

    public void initTop() {
        context = this;
        RelativeLayout relayout = (RelativeLayout) findViewById(R.id.vip2_rl);
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) relayout.getLayoutParams();
        if (GBApplication.isDevice) {
            layout.topMargin = GBApplication.getRes().px2dp2pxHeight(175);
        } else {
            layout.topMargin = GBApplication.getRes().px2dp2pxHeight(125);
        }
        top = new TopBarManager(this, R.string.vip_title);
        top.setReText13Visible(View.GONE);
        top.setReRightVisible(View.GONE);
        top.setImLeftImageBackground(R.drawable.gb_back);
        top.setTvLeft(R.string.gb_back);
        top.setReLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Created as a field with no Looper argument, so it is bound to the thread that builds the
     * activity and handleMessage runs there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position;
            // pay 300 picks the first product and any other value picks the second. When the
            // filtered list holds no such product, a tap only shows a toast and the label stays.
            if (pay == 300) position = 0;
            else position = 1;
            switch (msg.what) {
                case POST_DATAS_ADAPTER:
                    if (list.size() <= position) {
                        TipToast.getToast(context).showAtBottom("没有数据了");
                        break;
                    }
                    String subject = list.get(position).getName();
                    String body = list.get(position).getMessage();
                    String price = list.get(position).getMoney();
                    // The money field must be an integer string; the int goes to PayWindow, and
                    // goPay turns it back into text for the payment classes.
                    int money = Integer.parseInt(price);
                    String goodsId = list.get(position).getId();
                    String payType = list.get(position).getType();

                    goPay(subject, body, money, goodsId, payType);
                    break;

                case POST_DATAS_ADAPTER_FAIL:
                    TipToast.getToast(context).show("获取商品信息出错，请重新支付");
                    break;

                case POST_DATAS_ADAPTER_PAY:
                    if (list.size() > position) {
                        vip2_tvpay_primary.setText("人民币/:" + list.get(position).getMoney());
                    }
                    break;
            }
        }
    };

    public void onClick() {
        rl_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guards against a null list (the parser returned null) and an empty one, so no
                // message is sent without products.
                if (list != null && list.size() > 0) {
                    mHandler.sendEmptyMessage(POST_DATAS_ADAPTER);
                } else {
                    TipToast.getToast(context).showAtBottom("没有数据了");
                }
            }
        });

    }


    private void requestListDatas() {
        RequestParams params = new RequestParams(UrlDef.PAY_LIST);
        new PreferencesGobang();
        params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(this));
        params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(this));
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("pageNo", pageNo + "");
        GbRequest gbRequest = new GbRequest(this);
        gbRequest.parseJsonPostJSONObject(context,
                params,
                new GbOnRequestListener() {
                    @Override
                    public void OnLoginComplete(Object result) {
                        JSONObject object = (JSONObject) result;
                        try {
                            // Only the exact strings "true" and "false" are handled; any other
                            // value of success sends no message, so the label keeps the intent
                            // price.
                            if (object.getString("success").equals("true")) {
                                list = ParsingUtils.RechargeListDatasBack(object);
                                if (list != null && list.size() > 0) {
                                    /**
                                     * 剔除类型为2的商品
                                     */
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getType().equals("2")) {
                                            // After a removal the next item moves into index i, so
                                            // i-- makes the loop check that slot again. For types
                                            // ["2","2","1"], both "2" items are removed and ["1"]
                                            // is left.
                                            list.remove(i);
                                            i--;
                                        }
                                    }

                                    // Posted even when filtering has emptied the list; the
                                    // handler's size check then leaves the label alone.
                                    mHandler.sendEmptyMessage(POST_DATAS_ADAPTER_PAY);
                                }

                            } else if (object.getString("success").equals("false")) {
                                mHandler.sendEmptyMessage(POST_DATAS_ADAPTER_FAIL);
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged; no message is posted and the
                            // user sees nothing.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnLoginFailed() {
                        // A failed request shows the same error toast as success = "false".
                        mHandler.sendEmptyMessage(POST_DATAS_ADAPTER_FAIL);
                    }

                    @Override
                    public void OnLoginCancel() {
                    }
                }, true);
    }

    private void goPay(final String subject, final String body, final int price, final String goodsId, final String payType) {

        // The dialog gets the integer price, and the payment type chosen in it comes back through
        // onPayStart.
        PayWindow payWindow = new PayWindow(context, price);
        payWindow.showPayDialog(new PayWindow.onPayCallback() {
            @Override
            public void onPayStart(int type) {
                // 4002: 支付宝, 4001: 微信
                if (type == 4002) {
                    GBALi ali = new GBALi(IntoVipActivity.this);
                    // Both payment calls get the same five values, with the price as text; any
                    // type other than the two codes starts nothing.
                    ali.GbALiPay(subject, body, price + "", goodsId, payType);
                } else if (type == 4001) {
                    GBWeiXin weiXin = new GBWeiXin(context);
                    weiXin.GbWXPay(subject, body, price + "", goodsId, payType);
                }
            }
        });
    }


}
