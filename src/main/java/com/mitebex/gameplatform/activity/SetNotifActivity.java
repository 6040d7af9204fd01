/*
 * Lets the user turn two kinds of push notification on or off and keeps each switch's state in the
 * "key_switch" preferences. initView paints both icons from the stored values. A tap re-reads the
 * stored value and asks the server for the opposite state through requestSet. Only when the reply
 * reports success does the callback post a message to mHandler, which repaints the icon and stores
 * the new value. A failed or rejected request leaves both the icon and the stored value unchanged.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 消息推送设置
 */
public class SetNotifActivity extends BaseActivity {

    @ViewInject(R.id.set_notif_ly)
    private LinearLayout layoutTop;
    @ViewInject(R.id.set_notif_swict1)
    private ImageView im1;
    @ViewInject(R.id.set_notif_rl1)
    private RelativeLayout rl1;
    @ViewInject(R.id.set_notif_swict2)
    private ImageView im2;
    @ViewInject(R.id.set_notif_rl2)
    private RelativeLayout rl2;

    private Activity context;

    //设置开关的标识，0为开 1为关
    private int switchOne;
    private int switchTwo;

    /**
     * Backs both switches under the keys "switchone" and "switchtwo"; it is read in initView and
     * on each tap, and written only by mHandler.
     */
    private PreferencesUtil preferencesUtil;

    //开关1开
    private static final int TYPE_ONE_ON=0;
    //开关1关
    private static final int TYPE_ONE_OFF=1;
    /**
     * These message codes for the second switch differ from 0 and 1, so all four cases in
     * handleMessage stay distinct.
     */
    private static final int TYPE_TWO_ON=3;
    private static final int TYPE_TWO_OFF=4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_notification);

        context=this;
        x.view().inject(this);
        initTop();
        initView();
        onClick();
    }

    private void initTop() {
        top = new TopBarManager(this, R.string.setting_notifation);
        top.marginTopTitle(layoutTop);

        top.setReText13Visible(View.GONE);
        top.setReRightVisible(View.GONE);
        top.setImLeftImageBackground(R.drawable.gb_back);
        top.setTvLeft(R.string.gb_back);
    }

    private void initView() {
        preferencesUtil=new PreferencesUtil(context,"key_switch");
        switchOne=preferencesUtil.getInt("switchone");
        switchTwo=preferencesUtil.getInt("switchtwo");

        // Any stored value other than 0 is drawn as off.
        if(switchOne==0){
            im1.setBackgroundResource(R.drawable.notification_on);
        }else{
            im1.setBackgroundResource(R.drawable.notification_off);
        }

        if(switchTwo==0){
            im2.setBackgroundResource(R.drawable.notification_on);
        }else{
            im2.setBackgroundResource(R.drawable.notification_off);
        }
    }

    public void onClick() {
        top.setReLeftClickListener(new View.OnClickListener() {
            @Override
        	public void onClick(View v) {
                finish();
                GbUtils.LeftToRight(context);
            }
        });

        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read from preferences instead of the field, so the request starts from the
                // last state the server confirmed.
                switchOne=preferencesUtil.getInt("switchone");
                if(switchOne==0){//0是开
                    // The switch is on, so this asks for "0" (stop receiving). A success reply
                    // then posts TYPE_ONE_OFF: for example, stored 0 becomes 1 and the icon turns
                    // off.
                    requestSet("1","0");
                }else{
                    // The switch is off, so this asks for "1"; a success reply posts TYPE_ONE_ON
                    // and stores 0.
                    requestSet("1","1");
                }
            }
        });

        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the first switch, sent with type "2".
                switchTwo=preferencesUtil.getInt("switchtwo");
                if(switchTwo==0){
                    requestSet("2","0");
                }else{
                    requestSet("2","1");
                }
            }
        });
    }


    /**
     * 设置网络请求
     * @param type 开关类型，"1" 或 "2"
     * @param value 1：接收 0：不接收
     */
    private void requestSet(final String type,final String value){
        new PreferencesGobang();
        // Posts the results of getUserInfoId and getUserToken, plus the switch type and the wanted
        // value, as body parameters to the notification setting URL.
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(UrlDef.GB_SETTING_NOTIC);
        params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(context));
        params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(context));
        params.addBodyParameter("type",type);
        params.addBodyParameter("value",value);


        // 请求回调
        GbRequest gbRequest = new GbRequest(context);
        GbOnRequestListener onRequesListener = new GbOnRequestListener() {

            @Override
            public void OnLoginFailed() {

            }

            @Override
            public void OnLoginComplete(Object result) {
                JSONObject jsonz = (JSONObject) result;
                try {
                    if (jsonz.getString("success").equals("true")) {
                        // The requested value decides the new state, not anything in the reply:
                        // "0" means switched off, and any other value means switched on.
                        if(type.equals("1")){
                            if(value.equals("0")){
                                //关闭
                                mHandler.sendEmptyMessage(TYPE_ONE_OFF);
                            }else{
                                //打开
                                mHandler.sendEmptyMessage(TYPE_ONE_ON);
                            }
                        }else{
                            if(value.equals("0")){
                                mHandler.sendEmptyMessage(TYPE_TWO_OFF);
                            }else{
                                mHandler.sendEmptyMessage(TYPE_TWO_ON);
                            }
                        }
                    }else if (jsonz.getString("success").equals("false")) {

                        // On a rejected request the server's message is shown and nothing local
                        // changes.
                        String json = jsonz.getString("message");
                        TipToast.getToast(context).show(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnLoginCancel() {

            }
        };
        gbRequest.parseJsonPostJSONObject(context,params, onRequesListener,true);

    }

    /**
     * Created while the activity is constructed on the main thread, so messages sent from the
     * request callback are handled on that thread, where the icons may be changed.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case TYPE_ONE_OFF:
                    im1.setBackgroundResource(R.drawable.notification_off);
                    // Stores 1 for off, which initView and the next tap read back.
                    preferencesUtil.putInt("switchone",1);
                    break;
                case TYPE_ONE_ON:
                    im1.setBackgroundResource(R.drawable.notification_on);
                    preferencesUtil.putInt("switchone", 0);
                    break;
                case TYPE_TWO_OFF:
                    im2.setBackgroundResource(R.drawable.notification_off);
                    preferencesUtil.putInt("switchtwo",1);
                    break;
                case TYPE_TWO_ON:
                    im2.setBackgroundResource(R.drawable.notification_on);
                    preferencesUtil.putInt("switchtwo", 0);
                    break;
            }
        }
    };

}
