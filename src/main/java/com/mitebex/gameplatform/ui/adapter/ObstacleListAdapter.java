/*
 * Shows the 死活题 list as one vertical block per group: a separator, a centred title and a
 * four-column grid whose cells come from ObstacleListDetailAdapter. A grid tap passes the group
 * position and cell index to lockMethod. For a problem that is not completed, it enforces in-order
 * unlocking and asks for confirmation before completionMethod posts the unlock to the server;
 * otherwise it opens the problem at once. On a "true" reply the cell's isyiwancheng becomes "1" in
 * the shared list, the list is redrawn and ObstacleDetailActivity is started for a result, which
 * is why an Activity context is held.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.activity.ObstacleDetailActivity;
import com.mitebex.gameplatform.entity.ObstacleContentliststrList;
import com.mitebex.gameplatform.entity.ObstacleListEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.widget.BaseGridView;
import com.mitebex.gameplatform.utils.DialogUtils;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.ResolutionUtil;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 死活题列表
 */
public class ObstacleListAdapter extends BaseAdapter {

    private Activity context;
    private List<ObstacleListEntity> list;
    /**
     * Replaced on every getView call. completionMethod calls notifyDataSetChanged on this list
     * adapter, which rebuilds every visible row with its own grid adapter.
     */
    private ObstacleListDetailAdapter obstacleListDetailAdapter;

    public ObstacleListAdapter(Activity context, List<ObstacleListEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call builds a new row tree and ignores convertView, so each row gets its own grid
        // and grid adapter bound to its group's content list.
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams
                .WRAP_CONTENT));

        LinearLayout line = new LinearLayout(context);
        line.setBackgroundResource(R.drawable.line_bg);
        view.addView(line);

        TextView tvName = new TextView(context);
        tvName.setGravity(Gravity.CENTER);
        tvName.setBackgroundResource(R.color.bg_yellow);
        tvName.setTextSize(14.0f);
        tvName.setTextColor(context.getResources().getColor(R.color.black));
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, ResolutionUtil.dip2px(context, 50));
        view.addView(tvName, tvParams);

        BaseGridView myGridView = new BaseGridView(context);
        myGridView.setVerticalSpacing(ResolutionUtil.dip2px(context, 10));
        myGridView.setNumColumns(4);
        myGridView.setSelector(R.color.transparent);
        LinearLayout.LayoutParams myGridViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.addView(myGridView, myGridViewParams);

        // The group name is shown in square brackets, for example [abc] for a group named abc.
        tvName.setText("[" + list.get(position).getName() + "]");
        obstacleListDetailAdapter = new ObstacleListDetailAdapter(context, list.get(position).getContentliststr());
        myGridView.setAdapter(obstacleListDetailAdapter);
        // The listener keeps this row's group position, because the grid itself only reports the
        // index of the tapped cell.
        myGridView.setOnItemClickListener(new onItemClick(position));
        return view;
    }

    /**
     * Carries the group position into the grid's click callback, while index is the tapped cell
     * within that group.
     */
    private class onItemClick implements AdapterView.OnItemClickListener {
        int position;

        public onItemClick(int postion) {
            this.position = postion;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int index, long id) {
            lockMethod(position, index);
        }
    }

    /**
     * 锁的点击事件
     */
    private void lockMethod(final int position, final int index) {
        String warnInfo;
        // VIP level "0" is told the unlock costs 4 体力 and any other level 2. The figure appears
        // only in the dialog text, and completionMethod sends no amount.
        if (PreferencesGobang.getVipLevel(context).equals("0")) {
            warnInfo = "解锁需要扣减4点体力值，是否解锁？";
        }
        else {
            warnInfo = "解锁需要扣减2点体力值，是否解锁？";
        }
        // isyiwancheng "0" means not completed. Any other value, or one that fails
        // checkNullMethod, goes straight to the detail page with isFirst false.
        final String jiesuo = list.get(position).getContentliststr().get(index).getIsyiwancheng();
        // 0：未完成  1：已完成
        if (GbUtils.checkNullMethod(jiesuo) && jiesuo.equals("0")) {
            //假如为第一项直接扣减体力值，否则先判断上一项是否完成
            if (index == 0) {
                // The first problem of a group has no predecessor, so it only needs the
                // confirmation dialog. completionMethod runs from the dialog callback, which
                // ignores its text argument.
                DialogUtils.showMyDialog(context, warnInfo, new DialogUtils.dialogCallback() {
                    @Override
                    public void dialogCallback(String etString) {
                        completionMethod(position, index);
                    }
                }, true);
            }
            else {
                // For later cells the previous cell's state decides. With states ["1","0","0"],
                // tapping index 1 sees "1" and gets the dialog, while tapping index 2 sees "0" and
                // gets the toast.
                String isJiesuo = list.get(position).getContentliststr().get(index -1).getIsyiwancheng();
                deailMethod(position, index, warnInfo, isJiesuo);
            }
        }
        else {
            intentMethod(position, index,false);
        }
    }

    //点击之后的处理方法
    private void deailMethod(final int position, final int index, String warnInfo, String isJiesuo) {
        // 0：未完成  1：已完成
        if (GbUtils.checkNullMethod(isJiesuo) && isJiesuo.equals("0")) {
                // The previous problem is still "0", so the unlock is refused with 请逐一解锁 and
                // neither a dialog nor a request is made.
                Toast.makeText(context,"请逐一解锁",Toast.LENGTH_SHORT).show();
        }else {
            // The previous problem is done, or its value fails checkNullMethod, so the user
            // confirms and completionMethod then performs the unlock.
            DialogUtils.showMyDialog(context, warnInfo, new DialogUtils.dialogCallback() {
                @Override
                public void dialogCallback(String etString) {
                    completionMethod(position, index);
                }
            }, true);
        }
    }

    /**
     * 判定为未完成时，掉完成接口
     */
    private void completionMethod(final int position1, final int position2) {
        // Sends the user id, the stored token as websUrlCode and the problem id as sihuotiid.
        // position1 is the group and position2 the cell within it.
        RequestParams params = new RequestParams(UrlDef.PRACTICE_OBSTACLELISTComplet);
        params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(context));
        params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(context));
        params.addBodyParameter("sihuotiid", list.get(position1).getContentliststr().get(position2).getId());
        GbRequest gbRequest = new GbRequest(context);
        gbRequest.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
            @Override
            public void OnLoginFailed() {
            }

            @Override
            public void OnLoginComplete(Object result) {
                // The reply goes through ParsingUtils.nomalDatasBack, and success depends only on
                // its object being the string "true". Any other value shows 死活题获取失败 and leaves the
                // cell unchanged.
                ParsingUtils.nomalDatasBack(result.toString(), new ParsingUtils.datasBackCallback() {
                    @Override
                    public void datasBack(String object, String message) {
                        if (GbUtils.checkNullMethod(object) && object.equals("true")) {
                            // The shared entity is marked "1" before notifyDataSetChanged, so the
                            // rebuilt grid shows the completed image and the next cell passes the
                            // predecessor check.
                            list.get(position1).getContentliststr().get(position2).setIsyiwancheng("1");
                            ObstacleListAdapter.this.notifyDataSetChanged();
                            intentMethod(position1,position2,true);
                        }
                        else {
                            Toast.makeText(context, "死活题获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void OnLoginCancel() {
            }
        }, true);
    }

    /**
     * isFirst is true only right after a successful unlock, and false when opening a problem that
     * needs no unlock. The result returns to the hosting activity under request code 1005.
     */
    private void intentMethod(int position1, int position2,boolean isFirst) {
        Intent intent = new Intent(context, ObstacleDetailActivity.class);
        intent.putExtra("id", list.get(position1).getContentliststr().get(position2).getId());
        intent.putExtra("name", list.get(position1).getContentliststr().get(position2).getName());
        intent.putExtra("path", list.get(position1).getContentliststr().get(position2).getUrl());
        intent.putExtra("isFirst",isFirst);
        context.startActivityForResult(intent,1005);
        GbUtils.rightToLeft(context);
    }
}
