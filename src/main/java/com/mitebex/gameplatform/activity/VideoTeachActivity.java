/*
 * Shows a paged list of teaching videos fetched from UrlDef.PRACTICE_VIDEOLIST, with a header row
 * for the completion count and a link to the unlock instructions. onCreate builds the top bar,
 * adds the header, loads page 1 with a progress dialog and then wires the listeners.
 * Pull-to-refresh and load-more post delayed messages to handler, which calls downloadDatas. Each
 * response stops the swipe indicators through message 3 and goes to setDatas, which replaces or
 * extends videoDetailList, the list the adapter displays. onActivityResult raises the completion
 * count locally when a finished video is reported.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivan.widgets.SwipeRefreshLayout;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.VideoEntity;
import com.mitebex.gameplatform.entity.VideoListEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.VideoListAdapter;
import com.mitebex.gameplatform.utils.DialogUtils;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.ResolutionUtil;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** 
 * 视频教学
 */
public class VideoTeachActivity extends BaseActivity {
    
    private Activity context;
    
    @ViewInject(R.id.videoteach_layoutTop)
    private LinearLayout layoutTop;
    @ViewInject(R.id.videoteach_listview)
    private ListView listview;
    @ViewInject(R.id.videoteach_swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    
    /**
     * Header labels built in code by addHeadView rather than injected from the layout.
     */
    private TextView tvCompletion,tvInstruction;

    private VideoListAdapter videoListAdapter;
    /**
     * Parsed result of the latest request; only its first entry is read, for the header counts,
     * the instruction text and the page of rows.
     */
    private List<VideoEntity> videoList;
    /**
     * Rows shown by the adapter, which holds this same list object, so it is only cleared and
     * refilled, never reassigned, and notifyDataSetChanged must follow each change.
     */
    private List<VideoListEntity> videoDetailList;
    
    /**
     * Starts at 1, and each refresh resets it to 1; load-more raises it as traced in handler.
     */
    private int pagerCount = 1;//页数
    
    /**
     * Completed and total counts as strings from the first response entry, kept so
     * onActivityResult can update the header without a reload.
     */
    private String yiwancheng = null;
    private String zongshu = null;
    
    
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1://下拉刷新
                downloadDatas(1, 1, false);
                break;
            case 2://上拉加载
                // A load-more right after page 1 first moves to page 2. For example, after a
                // refresh pagerCount is 1, so this requests page 2. If that page has rows,
                // setDatas raises the count to 3 and the next load asks for page 3. An empty page
                // leaves it at 2, so the same page is asked for again.
                if(pagerCount == 1){
                    pagerCount++;
                }
                downloadDatas(2, pagerCount,false);
                break;
            case 3://共同去处理刷新与加载的页面变化
                // Sent on both success and failure, so the indicators stop whichever way the
                // request ends.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoading(false);
                break;

            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_videoteach);
        x.view().inject(this);
        // initTop sets context, which addHeadView and init use, so it must run first; the header
        // is added before init attaches the adapter, since ListView on older Android versions
        // rejects headers added after setAdapter.
        initTop();
        addHeadView();
        init();
        click();
    }
    
    private void initTop(){
        context = this;
        // top is inherited from BaseActivity and is used again in click for the back button.
        top = new TopBarManager(this, R.string.videoteach_title);
        top.marginTopTitle(layoutTop);
        top.setReText13Visible(View.GONE);
        top.setReRightVisible(View.GONE);
        top.setImLeftImageBackground(R.drawable.gb_back);
        top.setTvLeft(R.string.gb_back);
    }
    
    private void addHeadView(){
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        
        tvCompletion = new TextView(context);
        tvCompletion.setTextColor(getResources().getColor(R.color.red_change));
        tvCompletion.setTextSize(14);
        LinearLayout.LayoutParams tvCompletionParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the completion label take the spare width, which pushes the instruction
        // label to the right edge.
        tvCompletionParams.weight = 1;
        tvCompletionParams.leftMargin = ResolutionUtil.dip2px(context, 10);
        tvCompletionParams.topMargin = ResolutionUtil.dip2px(context, 10);
        tvCompletionParams.bottomMargin = ResolutionUtil.dip2px(context, 10);
        view.addView(tvCompletion,tvCompletionParams);
        
        tvInstruction = new TextView(context);
        tvInstruction.setTextColor(getResources().getColor(R.color.red_change));
        tvInstruction.setTextSize(14);
        LinearLayout.LayoutParams tvInstructionParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvInstructionParams.rightMargin = ResolutionUtil.dip2px(context, 10);
        tvInstructionParams.topMargin = ResolutionUtil.dip2px(context, 10);
        tvInstructionParams.bottomMargin = ResolutionUtil.dip2px(context, 10);
        view.addView(tvInstruction,tvInstructionParams);
        
        listview.addHeaderView(view);
    }

    private void init() {
        videoList = new ArrayList<VideoEntity>();
        videoDetailList = new ArrayList<VideoListEntity>();
        videoListAdapter = new VideoListAdapter(VideoTeachActivity.this,videoDetailList);
        listview.setAdapter(videoListAdapter);
        
        // Only this first load shows the blocking progress dialog; refresh and load-more use the
        // swipe indicators instead.
        downloadDatas(1, 1, true);
    }
    
    private void click() {
        top.setReLeftClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
                GbUtils.LeftToRight(context);
            }
        });
        
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        });
        
        swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            
            @Override
            public void onLoad() {
                handler.sendEmptyMessageDelayed(2, 1000);
            }
        });
        
        tvInstruction.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Before the first successful response there is no entry to read, so the tap does
                // nothing.
                if(videoList==null || videoList.size()==0){
                    return;
                }
                // The dialog opens only when GbUtils.checkNullMethod accepts the instruction text
                // of the first entry.
                String instruction = videoList.get(0).getShuoming();
                if(GbUtils.checkNullMethod(instruction)){
                    DialogUtils.showMyDialog(context, "视频解锁：说明", instruction, "知道了");
                }
            }
        });
    }
    
    private void downloadDatas(final int refreshType, final int pager,boolean isShowProgessDialog){
        RequestParams params = new RequestParams(UrlDef.PRACTICE_VIDEOLIST);
        params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(context));
        params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(context));
        // Pages are requested 20 rows at a time, and pageNo comes from the caller, which passes 1
        // for a refresh.
        params.addBodyParameter("pageSize","20");
        params.addBodyParameter("pageNo",pager+"");

        GbRequest request = new GbRequest(context);
        request.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {

            @Override
            public void OnLoginFailed() {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void OnLoginComplete(Object result) {
                handler.sendEmptyMessage(3);
                setDatas(refreshType, result);
            }

            @Override
            public void OnLoginCancel() {
                
            }
        },isShowProgessDialog);
    }
    
    private void setDatas(int refreshType,Object result2){
        // The whole response is converted to a string and parsed; a null or empty result leaves
        // the rows, header and pagerCount unchanged and skips the adapter refresh.
        videoList = ParsingUtils.videoListDatasBack(result2.toString());
        if(videoList == null || videoList.size() == 0){
            return;
        }
        tvInstruction.setText("解锁说明");
        yiwancheng = videoList.get(0).getVideo_yiwancheng();
        zongshu = videoList.get(0).getVideo_zongshu();
        // The completion header is written only when GbUtils.checkNullMethod accepts both counts,
        // while the instruction label is set regardless.
        if(GbUtils.checkNullMethod(yiwancheng) && GbUtils.checkNullMethod(zongshu)){
            tvCompletion.setText("完成度："+yiwancheng+"/"+zongshu);
        }
        if(refreshType == 1){
            // A refresh replaces all rows and resets paging to page 1 together.
            pagerCount = 1;
            videoDetailList.clear();
            videoDetailList.addAll(videoList.get(0).getList());
        }else if(refreshType == 2){
            // A load-more page with no rows adds nothing and leaves pagerCount unchanged, so the
            // next load retries that page.
            if(videoList.get(0).getList() != null && videoList.get(0).getList().size() != 0){
                pagerCount++;
                videoDetailList.addAll(videoList.get(0).getList());
            }
        }
        videoListAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Only a result for request code 1000 with RESULT_OK and non-null data is handled.
        if(arg0 == 1000 && arg1 == Activity.RESULT_OK && arg2!=null){
            boolean isCompletion = arg2.getBooleanExtra("isCompletion", false);
            if(isCompletion && GbUtils.checkNullMethod(yiwancheng)){
                // yiwancheng must hold a decimal integer here, since Integer.valueOf throws
                // otherwise; for example "3" becomes "4" and the header then shows 4 over zongshu.
                int yiwancheng_ = Integer.valueOf(yiwancheng);
                yiwancheng = (yiwancheng_+ 1) + "";
                tvCompletion.setText("完成度："+yiwancheng+"/"+zongshu);
            }
        }
    }

}
