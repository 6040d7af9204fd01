/*
 * Plays a single video from the address given in the launching intent's "url" extra, with the
 * screen kept on. onCreate injects the views, then init resolves the address and starts playback,
 * and click wires the player callbacks. A loading dialog is shown while the stream prepares or
 * buffers. It is dismissed when the media is ready, when buffering ends, on error and on destroy.
 * An error shows a toast and swaps the top bar for an overlay whose button restarts playback,
 * unless an unknown-type error has set isPlay to false. Reaching the end of the video closes the
 * screen.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.library.progessbar.MyProgessBar;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.net.NetUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VideoStarsActivity extends BaseActivity {
    
    private Activity context;
    @ViewInject(R.id.videoLive_layoutTop)
    private LinearLayout layoutTop;
    @ViewInject(R.id.videoLive_VideoView)
    private VideoView videoView;
    @ViewInject(R.id.videoLive_flTop)
    private FrameLayout frameTop;
    @ViewInject(R.id.videoLive_imstop)
    private ImageView imstop;
    
    private String path = "";
    private String url = "";
    /**
     * Only a MEDIA_ERROR_UNKNOWN error sets this to false; once it is false the retry button
     * refuses to restart and repeats the error toast.
     */
    private boolean isPlay = true;
    
    /**
     * Static, so one loading dialog is shared across instances; startProgressDialog creates it
     * lazily and each dismissal nulls it, so the next show builds a fresh one for the calling
     * activity.
     */
    private static Dialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle arg0) {
        super.onCreate(arg0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 屏幕常亮
        setContentView(R.layout.activity_videolive);
        x.view().inject(this);
        context = this;
        // Both init and click use the @ViewInject fields, so they must follow the inject call that
        // fills them.
        init();
        click();
    }
    
    private void init(){
        Bundle bundle =new Bundle();
        bundle = getIntent().getExtras();
        if(bundle!=null && !SysUtils.isEmpty(bundle.getString("url"))){
            url = bundle.getString("url");
            // A full http or https address is used as given; anything else is treated as relative
            // to the server, e.g. "video/1.mp4" becomes UrlDef.DOMAIN_NAME followed by
            // "video/1.mp4".
            if(url.startsWith("http://") || url.startsWith("https://")){
                path = url;
            }else{
                path = UrlDef.DOMAIN_NAME + url;
            }
        }
        MediaController mediaControll = new MediaController(context);
        videoView.setMediaController(mediaControll);
        
        Uri uri = Uri.parse(path);
        videoView.setVideoURI(uri);
        // Without a network the URI is set but playback is not started, so the user only sees the
        // toast until the retry button is pressed.
        if (!NetUtil.isNetAvailable(context)){//没有网络
            TipToast.getToast(context).show("网络不通，请检查你的网络！");
        } else {
            videoView.start();
            videoView.requestFocus();
            // The dialog opened here stays up until the prepared callback set in click dismisses
            // it, or an error does.
            startProgressDialog();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    private void click(){
        videoView.setOnPreparedListener(new OnPreparedListener() {
            
            @Override
            public void onPrepared(MediaPlayer mp) {
                stopProgressDialog();
                videoView.start();
                // Buffering start and end events reopen and close the loading dialog during
                // playback; returning false leaves the events unconsumed.
                mp.setOnInfoListener(new OnInfoListener() {
                    
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START){
                            startProgressDialog();
                        }
                        if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END){
                            stopProgressDialog();
                        }
                        return false;
                    }
                });
            }
        });

        videoView.setOnCompletionListener(new OnCompletionListener() {
            
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reaching the end of the video closes the screen rather than offering a replay.
                finish();
            }
        });

        videoView.setOnErrorListener(new OnErrorListener() {
            
            @Override
            public boolean onError(MediaPlayer mp, int frameWork_Err, int impl_Err) {
                // The framework code is checked first, and impl_Err is compared against the I/O,
                // malformed, unsupported and timeout codes only when the framework code is neither
                // unknown nor server-died; any other combination shows no toast but still switches
                // to the overlay below.
                if(frameWork_Err == MediaPlayer.MEDIA_ERROR_UNKNOWN){
                    TipToast.getToast(context).show("视频出错，无法播放");
                    isPlay = false;
                }else if(frameWork_Err == MediaPlayer.MEDIA_ERROR_SERVER_DIED){
                    TipToast.getToast(context).show("服务器出错，请重新加载");
                }else if(impl_Err == MediaPlayer.MEDIA_ERROR_IO){
                    TipToast.getToast(context).show("加载出错，请重新加载");
                }else if(impl_Err == MediaPlayer.MEDIA_ERROR_MALFORMED){
                    TipToast.getToast(context).show("加载出错，请重新加载");
                }else if(impl_Err == MediaPlayer.MEDIA_ERROR_UNSUPPORTED){
                    TipToast.getToast(context).show("不支持此视频格式");
                }else if(impl_Err == MediaPlayer.MEDIA_ERROR_TIMED_OUT){
                    TipToast.getToast(context).show("连接超时，请重新加载");
                }
                frameTop.setVisibility(View.VISIBLE);
                layoutTop.setVisibility(View.GONE);
                stopProgressDialog();
                // Returning true marks the error as handled, so VideoView does not go on to call
                // the completion listener, which would finish the activity.
                return true;
            }
        });

        imstop.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (!NetUtil.isNetAvailable(context)){//没有网络
                    TipToast.getToast(context).show("网络不通，请检查你的网络！");
                } else {
                    if(!isPlay){
                        TipToast.getToast(context).show("视频出错，无法播放");
                        return;
                    }
                    // Undoes the error layout by hiding the overlay and showing the top bar again
                    // before resuming playback.
                    frameTop.setVisibility(View.GONE);
                    layoutTop.setVisibility(View.VISIBLE);
                    videoView.start();
                }
            }
        });
    }
    
    public void startProgressDialog(){
        if (progressDialog == null){
            progressDialog = MyProgessBar.createLoadingDialog(this, null);
        }
        progressDialog.show();
    }

    public void stopProgressDialog(){
        // Null-safe, so it can run from onDestroy or from repeated callbacks when no dialog is
        // open.
        if (progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopProgressDialog();
    }

}
