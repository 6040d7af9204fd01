/*
 * Shows video categories as rows, each with a bracketed title and a four-column grid of that
 * category's videos, and gates playback on a per-video isguankan flag. A grid tap goes through
 * lockMethod. A video whose flag is not "0" plays directly; otherwise the user is asked to
 * confirm. On confirmation, completionVideo posts the video id with the stored user id and token.
 * A "true" success marks the video "1", refreshes the rows and starts VideoLiveActivity for a
 * result. A video after the first in its category can be confirmed only once the one before it is
 * no longer "0", so unlocking proceeds in order.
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
import com.mitebex.gameplatform.activity.VideoLiveActivity;
import com.mitebex.gameplatform.entity.VideoContentliststrEntity;
import com.mitebex.gameplatform.entity.VideoListEntity;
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

public class VideoListAdapter extends BaseAdapter {
    private Activity context;
    private List<VideoListEntity> list;
    /**
     * Overwritten on every getView call, so it holds only the grid adapter of the most recently
     * built row; each grid keeps its own adapter through setAdapter.
     */
    private VideoListDetailAdapter videoListDetailAdapter;

    public VideoListAdapter(Activity context, List<VideoListEntity> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are rebuilt from scratch on each call, so notifyDataSetChanged after an unlock
        // recreates the grids and their lock images from the updated entities.
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setLayoutParams(new AbsListView.LayoutParams(-1, -2));

        LinearLayout linearLayout1 = new LinearLayout(context);
        linearLayout1.setBackgroundResource(R.drawable.line_bg);
        view.addView(linearLayout1);

        TextView textView1 = new TextView(context);
        textView1.setGravity(Gravity.CENTER);
        textView1.setBackgroundResource(R.color.bg_yellow);
        textView1.setTextSize(14f);
        textView1.setTextColor(context.getResources().getColor(R.color.black));
        LinearLayout.LayoutParams textView1Params = new LinearLayout.LayoutParams(-1, ResolutionUtil.dip2px(context, 50));
        view.addView(textView1, textView1Params);

        BaseGridView myGridView = new BaseGridView(context);
        myGridView.setVerticalSpacing(ResolutionUtil.dip2px(context, 10));
        // Four videos per grid line; for example, a category with 6 videos fills one full line and
        // two cells of a second.
        myGridView.setNumColumns(4);
        myGridView.setSelector(R.color.transparent);
        LinearLayout.LayoutParams myGridViewParams = new LinearLayout.LayoutParams(-1, -2);
        view.addView(myGridView, myGridViewParams);

        textView1.setText("[" + list.get(position).getName() + "]");

        videoListDetailAdapter = new VideoListDetailAdapter(context, list.get(position).getContentliststr());
        myGridView.setAdapter(videoListDetailAdapter);
        // The grid's own click only reports the index inside the grid, so the category position is
        // bound here for lockMethod.
        myGridView.setOnItemClickListener(new onItemClick(position));
        return view;
    }

    private class onItemClick implements AdapterView.OnItemClickListener {
        /**
         * Outer category position, paired with the grid index position1 that the click reports.
         */
        int position;

        public onItemClick(int position) {
            this.position = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
            lockMethod(position, position1);
        }
    }

    private void lockMethod(final int position, final int position1) {
        String warnInfo;
        // Only the confirmation text depends on the VIP level: level "0" gets the 200-point
        // message and any other level the 10-point one. No cost is computed here.
        if (PreferencesGobang.getVipLevel(context).equals("0")) {
            warnInfo = "解锁需要扣除200点体力值，是否解锁？";
        } else {
            warnInfo = "解锁需要扣除10点体力值，是否解锁？";
        }

        String jiesuo = list.get(position).getContentliststr().get(position1).getIsguankan();
        // "0" means not yet unlocked. Any other value, or one failing the null check, goes
        // straight to playback without a request.
        if (GbUtils.checkNullMethod(jiesuo) && jiesuo.equals("0")) {
            // The first video in a category has no predecessor, so its confirmation dialog is
            // shown at once.
            if (position1 == 0) {
                DialogUtils.showMyDialog(context, warnInfo, new DialogUtils.dialogCallback() {
                    @Override
                    public void dialogCallback(String etString) {
                        completionVideo(position, position1);
                    }
                }, true);
            } else {
                // For a later video, the flag of the video just before it decides the outcome; for
                // example, tapping index 2 checks index 1.
                String isJiesuo = list.get(position).getContentliststr().get(position1 - 1).getIsguankan();
                deailMethod(position, position1, warnInfo, isJiesuo);
            }
        } else {
            intentPlay(position, position1, false);
        }
    }

    private void deailMethod(final int position, final int position1, String warnInfo, String isJiesuo) {
        // If the previous video is still "0", a toast asks the user to unlock one by one and no
        // dialog appears. Example: with indexes 0 and 1 unlocked and 2 locked, tapping 3 gives the
        // toast and tapping 2 gives the dialog.
        if (GbUtils.checkNullMethod(isJiesuo) && isJiesuo.equals("0")) {
            Toast.makeText(context, "请逐一解锁", Toast.LENGTH_SHORT).show();
        } else {
            DialogUtils.showMyDialog(context, warnInfo, new DialogUtils.dialogCallback() {
                @Override
                public void dialogCallback(String etString) {
                    completionVideo(position, position1);
                }
            }, true);

        }
    }

    /**
     * Here position1 is the category index and position2 the video index inside that category.
     */
    private void completionVideo(final int position1, final int position2) {
        RequestParams params = new RequestParams(UrlDef.PRACTICE_VIDEOComplet);
        params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(context));
        params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(context));
        params.addBodyParameter("videocontentid", list.get(position1).getContentliststr().get(position2).getId());
        GbRequest gbRequest = new GbRequest(context);
        // The failed and cancelled callbacks do nothing, so the only effect comes from a completed
        // response.
        gbRequest.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
            @Override
            public void OnLoginFailed() {

            }

            @Override
            public void OnLoginComplete(Object result) {
                ParsingUtils.nomalDatasBack(result.toString(), new ParsingUtils.datasBackCallback() {
                    @Override
                    public void datasBack(String success, String message) {
                        if (GbUtils.checkNullMethod(success) && success.equals("true")) {
                            // Setting the local flag to "1" before refreshing switches the grid
                            // image and lets later taps play directly or unlock the next video,
                            // without reloading the list.
                            list.get(position1).getContentliststr().get(position2).setIsguankan("1");
                            VideoListAdapter.this.notifyDataSetChanged();
                            // isFirst is true only for playback that follows a fresh unlock; taps
                            // on videos already unlocked pass false.
                            intentPlay(position1, position2, true);
                        } else {
                            Toast.makeText(context, "视频获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void OnLoginCancel() {

            }
        }, true);
    }

    private void intentPlay(final int position1, final int position2, boolean isFirst) {                  //点击播放
        Intent intent = new Intent(context, VideoLiveActivity.class);
        intent.putExtra("id", list.get(position1).getContentliststr().get(position2).getId());
        intent.putExtra("path", list.get(position1).getContentliststr().get(position2).getUrl());
        intent.putExtra("isFirst", isFirst);
        // Started for a result with request code 1000, so the hosting activity can tell this
        // launch apart in onActivityResult.
        context.startActivityForResult(intent, 1000);
        GbUtils.rightToLeft(context);
    }


}
