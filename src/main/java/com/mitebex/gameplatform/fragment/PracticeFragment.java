package com.mitebex.gameplatform.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.activity.EverydaySignActivity;
import com.mitebex.gameplatform.activity.NoticeActivity;
import com.mitebex.gameplatform.activity.ObstacleActivity;
import com.mitebex.gameplatform.activity.PersonCenterActivity;
import com.mitebex.gameplatform.activity.PersonCenterChessActivity;
import com.mitebex.gameplatform.activity.PoliteAttentionActivity;
import com.mitebex.gameplatform.activity.StarPlayersActivity;
import com.mitebex.gameplatform.activity.VideoTeachActivity;
import com.mitebex.gameplatform.entity.PracticeEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Practice tab: shows level and video progress, the latest notice with its unread badge,
 * certificate text and sign-in status, reloaded on resume and on matching broadcasts.
 */
public class PracticeFragment extends BaseFragment {

    @ViewInject(R.id.practice_tvNotice)
    private TextView tvNotice;
    @ViewInject(R.id.practice_tvNotRead)
    private TextView tvNotRead;
    @ViewInject(R.id.practice_tvLastTime)
    private TextView tvLastTime;
    @ViewInject(R.id.practice_tvGetCertificate)
    private TextView tvGetCertificate;
    @ViewInject(R.id.practice_tvSign)
    private TextView tvSign;
    @ViewInject(R.id.practice_tvChuangguan)
    private TextView tvChuangguan;
    @ViewInject(R.id.practice_tvVideo)
    private TextView tvVideo;

    private Activity context;
    private Intent intent ;
    @ViewInject(R.id.practice_layoutNotice)
    private LinearLayout layoutNotice;
    @ViewInject(R.id.practice_layoutCertificate)
    private LinearLayout layoutCertificate;
    @ViewInject(R.id.practice_layoutChuangguan)
    private LinearLayout layoutChuangguan;
    @ViewInject(R.id.practice_layoutFollow)
    private LinearLayout layoutFollow;
    @ViewInject(R.id.practice_layoutSign)
    private LinearLayout layoutSign;
    @ViewInject(R.id.practice_layoutVideo)
    private LinearLayout layoutVideo;
    /**
     * Must stay equal to the literal 0 checked in onActivityResult, or the sign-in result is
     * ignored.
     */
    private final int requestCode = 0;
    private IntentFilter intentFilter;
    /**
     * Only pushType "practice_noread" triggers a reload; other push types arriving on this action
     * are ignored.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("pushType");
            if (message.equals("practice_noread")){
                download();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for listeners, requests and receiver registration; the fragment lifecycle sets it
        // before the view is created.
        this.context=activity;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_practice, null);
        // Must run before click(), which dereferences the injected layouts.
        x.view().inject(this, view);
        click();
        // Paired with the unregister in onDestroy.
        registerBroadCast();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the tab becomes visible again, such as after returning from a pushed
        // screen, so counts and the badge stay current.
        download();
    }

    private void click(){
        layoutNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent=new Intent(context, NoticeActivity.class);
                startActivity(intent);
                GbUtils.rightToLeft(context);
            }
        });

        layoutCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Certificate row only shows a toast; no screen is opened.
                TipToast.getToast(context).show("功能建设中...");
            }
        });

        layoutChuangguan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent=new Intent(context, ObstacleActivity.class);
                startActivity(intent);
                GbUtils.rightToLeft(context);
            }
        });

        layoutFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent=new Intent(context, PoliteAttentionActivity.class);
                startActivity(intent);
                GbUtils.rightToLeft(context);
            }
        });

        layoutSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(context, EverydaySignActivity.class);
                // Started for a result so the sign label can update from the returned extra.
                startActivityForResult(intent,requestCode);
                GbUtils.rightToLeft(context);
            }
        });

        layoutVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent=new Intent(context, VideoTeachActivity.class);
                startActivity(intent);
                GbUtils.rightToLeft(context);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initTop(View view) {
        top = new TopBarManager(view, R.string.main_practice);
        //右侧按钮 消息数目
        top.setReText13Visible(View.GONE);
        //顶部为固定状态栏预留一定的高度
        top.marginTopTitle(layoutNotice);

        top.setReLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击跳高手堂
                startActivity(new Intent(getActivity(), StarPlayersActivity.class));
                GbUtils.rightToLeft(getActivity());
            }
        });

        top.setReRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // User type "1" opens PersonCenterActivity and "2" opens
                // PersonCenterChessActivity.
                if (PreferencesGobang.getUserUrid(context).equals("1")){
                    intent.setClass(context,PersonCenterActivity.class);
                }else if (PreferencesGobang.getUserUrid(context).equals("2")){
                    intent.setClass(context,PersonCenterChessActivity.class);
                }
                if (intent.getComponent() == null) {
                    return;
                }
                startActivity(intent);
                GbUtils.rightToLeft(context);
            }
        });
    }

    private void download(){
        // Posts the stored user id and token. Failure and cancel callbacks do nothing, so the last
        // shown values stay on screen.
        final RequestParams params = new RequestParams(UrlDef.PRACTICE_);
        params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(context));
        params.addBodyParameter("websUrlCode",PreferencesGobang.getUserToken(context));
        GbRequest gbRequest = new GbRequest(context);
        gbRequest.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
            @Override
            public void OnLoginFailed() {

            }

            @Override
            public void OnLoginComplete(Object o) {
                PracticeEntity practiceEntity = ParsingUtils.practiceDatasBack( o.toString());
                setDatas(practiceEntity);
            }

            @Override
            public void OnLoginCancel() {

            }
        },false);
    }
    private void setDatas(PracticeEntity practiceEntity){
        // Shown as "(done/total)", e.g. 3 done of 10 gives "(3/10)".
        tvChuangguan.setText("(" + practiceEntity.getSihuoti_yiwancheng() + "/" + practiceEntity.getSihuoti_zongshu() + ")");
        tvVideo.setText("(" + practiceEntity.getVideo_yiwancheng() + "/" + practiceEntity.getVideo_zongshu() + ")");
        tvGetCertificate.setText(GbUtils.getCertificate(practiceEntity));
        tvLastTime.setText(practiceEntity.getXiaoxi_time());
        tvNotice.setText(practiceEntity.getXiaoxi_content());

        // Badge is hidden only when the value passes GbUtils.checkNullMethod and equals "0";
        // otherwise the raw count is shown. INVISIBLE keeps its space, so the row does not shift.
        if (GbUtils.checkNullMethod(practiceEntity.getXiaoxi_weidu())&&practiceEntity.getXiaoxi_weidu().equals("0")){
            tvNotRead.setVisibility(View.INVISIBLE);
        }else {
            tvNotRead.setVisibility(View.VISIBLE);
            tvNotRead.setText(practiceEntity.getXiaoxi_weidu());
        }

        tvSign.setText(GbUtils.getSign(practiceEntity));
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. The extra key "siSign" must match the name the sign-in screen
        // puts.
        if (requestCode==0&&resultCode==-1&&data!=null) {
                boolean isSign = data.getBooleanExtra("siSign", false);
                if (isSign) {
                    // Immediate label update. onResume follows this callback, and its download
                    // then replaces the text with GbUtils.getSign.
                    tvSign.setText("已签到");
                }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myBroadcastReceiver!=null){
            context.unregisterReceiver(myBroadcastReceiver);
        }
    }

    /**
     * 注册广播
     */
    private void registerBroadCast() {
        // The action string must match the one the sender broadcasts with.
        intentFilter = new IntentFilter("broadCast_notice");
        context.registerReceiver(myBroadcastReceiver, intentFilter);
    }

}
