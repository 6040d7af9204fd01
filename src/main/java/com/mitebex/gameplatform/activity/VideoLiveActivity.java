/*
 * Plays a video from an intent-supplied path in a VideoView with media controls, showing a loading
 * dialog while the video prepares or buffers. init resolves the path to a full URL and starts
 * playback only when the network is available. click wires the prepare, info, error and
 * play-button listeners, which toggle the dialog and the two overlay layouts. The back key returns
 * a result to the caller and closes the screen.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.net.NetUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 播放视频的界面
 */

public class VideoLiveActivity extends BaseActivity {
    @ViewInject(R.id.videoLive_VideoView)
    private VideoView videoView;
    private String videocontentid;
    private String path = null;
    /**
     * Copied from the "isFirst" extra and returned unchanged as "isCompletion" when the screen
     * closes.
     */
    private boolean isFirst = false;
    /**
     * Cleared only by an unknown media error; after that the play button shows an error toast
     * instead of restarting.
     */
    private boolean isPlay = true;
    @ViewInject(R.id.videoLive_flTop)
    private FrameLayout frameTop;
    @ViewInject(R.id.videoLive_layoutTop)
    private LinearLayout layoutTop;
    private Activity context;

    @ViewInject(R.id.videoLive_imstop)
    private ImageView imstop;

    @Override
    protected void onCreate(@Nullable Bundle arg0) {
        super.onCreate(arg0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置屏幕常亮
        setContentView(R.layout.activity_videolive);
        // Fills the @ViewInject fields. It must come after setContentView and before init, which
        // uses videoView.
        x.view().inject(this);
        context = this;
        init();
        click();
    }

    private void init() {
        videocontentid = getIntent().getStringExtra("id");
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        String intentPath = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(intentPath)) {
            // Full http and https URLs are used unchanged. Other paths get DOMAIN_NAME prepended.
            if (intentPath.startsWith("http://") || intentPath.startsWith("https://")) {
                path = intentPath;
            } else {
                // Drops the first five characters, so "/wqxt/video/a.mp4" becomes "/video/a.mp4"
                // before the domain is prefixed.
                if (intentPath.contains("/wqxt")) {
                    intentPath = intentPath.substring(5);
                }
                path = UrlDef.DOMAIN_NAME + intentPath;
            }
        }
        MediaController mediaController = new MediaController(context);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(path));
        //判断网络是否可用
        if (!NetUtil.isNetAvailable(context)) {
            // Without a network only a toast is shown. The source is set but not started, and the
            // play button can start it later.
            TipToast.getToast(context).show("网络不通，请检查你的网络！");
        } else {
            videoView.start();
            videoView.requestFocus();
            startProgressDialog();
        }

    }

    private void click() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                stopProgressDialog();
                videoView.start();
                // Info code 701 shows the loading dialog and 702 hides it. Returning false reports
                // the event as not handled here.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra)
                    {
                        if (what == 701) {
                            startProgressDialog();
                        }
                        if (what == 702) {
                            stopProgressDialog();
                        }
                        return false;
                    }
                });

            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // what is checked first for an unknown error or server death. Otherwise extra
                // picks the message for I/O, malformed, unsupported or timeout errors, and any
                // other combination shows no toast.
                if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                    TipToast.getToast(context).show("视频出错，无法播放");
                    isPlay = false;
                } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    TipToast.getToast(context).show("服务器出错，请重新加载");
                } else if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                    TipToast.getToast(context).show("加载出错，请重新加载");
                } else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
                    TipToast.getToast(context).show("加载出错，请重新加载");
                } else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                    TipToast.getToast(context).show("不支持此视频格式");
                } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    TipToast.getToast(context).show("连接超时，请重新加载");
                }
                // Every error shows frameTop, hides layoutTop and removes the dialog. Returning
                // true tells VideoView the error is handled, so it shows no error dialog of its
                // own.
                frameTop.setVisibility(View.VISIBLE);
                layoutTop.setVisibility(View.GONE);
                stopProgressDialog();
                return true;
            }
        });
        imstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断网络是否可用
                if (!NetUtil.isNetAvailable(context)) {
                    TipToast.getToast(context).show("网络不通，请检查你的网络！");
                } else {
                    if (!isPlay) {
                        TipToast.getToast(context).show("视频出错，无法播放");
                    } else {
                        // Restarting hides frameTop and shows layoutTop again, reversing what the
                        // error handler did.
                        frameTop.setVisibility(View.GONE);
                        layoutTop.setVisibility(View.VISIBLE);
                        videoView.start();
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The back key sets the result before default handling runs.
            setIntent();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setIntent() {
        // Sets RESULT_OK with isCompletion equal to isFirst, then finishes with the left-to-right
        // transition.
        Intent intent = new Intent();
        intent.putExtra("isCompletion", isFirst);
        setResult(RESULT_OK, intent);
        finish();
        GbUtils.LeftToRight(this);
    }

    /**
     * Because it is static, one dialog reference is shared by all instances. Start creates it
     * lazily from this activity, and stop dismisses it and clears the reference so the next start
     * builds a fresh one.
     */
    private static Dialog progressDialog;
    private static final String TAG = VideoLiveActivity.class.getSimpleName();

    public void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = MyProgessBar.createLoadingDialog(this,
                    null);
        }
        progressDialog.show();
    }

    public void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing when the activity is destroyed and clears the shared
        // reference.
        stopProgressDialog();
    }
}
