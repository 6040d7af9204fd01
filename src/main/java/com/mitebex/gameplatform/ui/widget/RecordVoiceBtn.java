/*
 * A push-and-hold button that records an MP3 voice clip and reports the saved file path and its
 * length in seconds to a listener. A press starts a 500 ms timer, and the recording dialog, file
 * and recorder are created only if the finger is still down when it fires. While recording, a
 * background thread samples the volume every 200 ms and posts level messages to ShowVolumeHandler,
 * which updates the dialog. Four seconds before the timeSum limit, a countdown chain of messages
 * takes over the hint text and ends the recording automatically. Releasing, dragging up or
 * cancelling the touch leads to finishRecord or cancelRecord, which share the cleanup in
 * cancelTimer and stopRecording.
 */
package com.mitebex.gameplatform.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SDUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.util.LogUtil;

public class RecordVoiceBtn extends Button {
    /**
     * Upward drag, in view pixels, past which a release discards the clip. It is measured as the
     * touch-down Y minus the current Y.
     */
    private final float MIN_CANCEL_DISTANCE = 300.0f;
    /**
     * Static, so it is shared by every instance. It is true from touch down to touch up, and it
     * decides whether the delayed start and the countdown's final message still act.
     */
    public static boolean mIsPressed = false;
    /**
     * CODE_1001 carries the finished clip's length in arg1 to the listener. CODE_1002 is the
     * delayed "start recording" signal posted from the 500 ms timer.
     */
    private static final int CODE_1001 = 1001;
    private static final int CODE_1002 = 1002;
    /**最小录音时间，单位毫秒*/
    private static final int MIN_INTERVAL_TIME = 1000;
    private Dialog recordDialog;
    private ImageView mVolumeIv;
    private TextView mRecordHintTv;
    /**
     * Set by cancelTimer so the next press builds a new Timer, because a cancelled java.util.Timer
     * throws if asked to schedule more tasks.
     */
    private boolean isTimerCanceled = false;
    /**
     * True while the final countdown runs. Level messages then leave the hint text alone so the
     * remaining seconds stay visible.
     */
    private boolean mTimeUp = false;
    private File myRecAudioFile;
    private ObtainDecibelThread mThread;
    private long time1;
    private long time2;
    /**
     * Y at down (mTouchY1), at the latest move (mTouchY) and at up (mTouchY2).
     */
    float mTouchY, mTouchY1, mTouchY2;
    private Context mContext;
    /**
     * Created per recording in createRecordFile and set to null by stopRecording. ACTION_UP treats
     * a non-null value as "still recording".
     */
    private MP3Recorder mp3Recorder = null;
    private Timer mCountTimer;
    public onVoiceCompleteListener completeCallback;
    /**
     * Timer threads post here so dialog and recorder work runs on the main thread.
     */
    private final MyHandler myHandler = new MyHandler(this);

    private Timer timer = new Timer();
    /**
     * Maximum clip length in seconds. The countdown starts at timeSum - 4, which is 56 s.
     */
    private int timeSum = 60;
    /**
     * Set when the recorder actually starts, not on touch down, so finishRecord's length check
     * excludes the 500 ms wait.
     */
    private long startTime;
    private boolean isAllowRecord = false;

    public RecordVoiceBtn(Context context) {
        super(context);
        this.mContext = context;
        init();
    }
    public RecordVoiceBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }
    public RecordVoiceBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private Handler showVolumeHandler;

    private void init() {
        showVolumeHandler = new ShowVolumeHandler();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view is marked pressed on every event; only the up path and the no-storage path
        // clear it.
        setPressed(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isAllowRecord = GbUtils.getPermission((Activity) mContext);
                LogUtil.i("------isAllowRecord---->"+isAllowRecord);
                setText(mContext.getString(R.string.record_send_voice_hint));
                mIsPressed = true;
                time1 = System.currentTimeMillis();
                mTouchY1 = event.getY();
                if (SDUtils.hasSdcard()) {
                    if(isTimerCanceled) {
                        timer = createTimer();
                    }
                    // The 500 ms delay separates a tap from a hold. A release before it fires only
                    // cancels the timers, and CODE_1002 still checks mIsPressed.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = myHandler.obtainMessage();
                            msg.what = CODE_1002;
                            msg.sendToTarget();
                        }
                    }, 500);
                } else {
                    TipToast.getToast(mContext).show("暂无外部存储");
                    setPressed(false);
                    setText(mContext.getString(R.string.record_voice_hint));
                    mIsPressed = false;
                    // Returning false from ACTION_DOWN means this view gets no further events of
                    // the gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mTouchY = event.getY();
                // For example, a touch down at y=800 moved to y=450 gives 350 > 300, which is the
                // cancel state.
                if (mTouchY1 - mTouchY > MIN_CANCEL_DISTANCE) {
                    setText(mContext.getString(R.string.record_cancel_voice_hint));
                    if (recordDialog != null) {
                        // Level 5 shows res[5], the cancel icon, and the cancel hint.
                        showVolumeHandler.sendEmptyMessage(5);
                    }
                    if (mThread != null) {
                        // The meter thread is stopped so its level messages do not replace the
                        // cancel icon while the finger stays up.
                        mThread.exit();
                    }
                    mThread = null;
                } else {
                    setText(mContext.getString(R.string.record_send_voice_hint));
                    // Sliding back below the threshold restarts the meter.
                    if (mThread == null) {
                        mThread = new ObtainDecibelThread();
                        mThread.start();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                setText(mContext.getString(R.string.record_voice_hint));
                mIsPressed = false;
                setPressed(false);
                mTouchY2 = event.getY();
                time2 = System.currentTimeMillis();
                // Under 500 ms the start task has not run, so cancelling timers is enough. Between
                // 500 and 1000 ms, or when dragged up, the clip is discarded. A release at or past
                // timeSum seconds finishes only while the recorder is still running.
                if(time2 - time1 < 500) {
                    cancelTimer();
                }else if(time2-time1<MIN_INTERVAL_TIME){
                    cancelRecord();
                }else if (mTouchY1 - mTouchY2 > MIN_CANCEL_DISTANCE) {
                    cancelRecord();
                } else  if(time2-time1<timeSum*1000 || mp3Recorder != null){
                    finishRecord();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setText(mContext.getString(R.string.record_voice_hint));
                // A cancelled gesture always discards the clip.
                cancelRecord();
                break;
        }
        return true;
    }

    /**
     * 返回新的Timer对象
     */
    private Timer createTimer(){
        timer = new Timer();
        isTimerCanceled = false;
        return timer;
    }

    /**
     * Stops both the start timer and the countdown timer. purge drops their cancelled tasks.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            isTimerCanceled = true;
        }
        if (mCountTimer != null) {
            mCountTimer.cancel();
            mCountTimer.purge();
        }
    }

    /**
     * 开始录音
     */
    private void startRecording(){
        // start comes first, so a start failure skips the meter thread and the countdown.
        try {
            mp3Recorder.start();
            //录音开始，开始获取当前声音的分贝值
            mThread = new ObtainDecibelThread();
            mThread.start();

            startTime = System.currentTimeMillis();
            mCountTimer =  new Timer();
            // With timeSum 60, this fires after 56000 ms and posts what 55 with restTime 5.
            // ShowVolumeHandler then re-posts every second down to restTime 0.
            mCountTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mTimeUp = true;
                    Message msg = showVolumeHandler.obtainMessage();
                    msg.what = 55;
                    Bundle bundle = new Bundle();
                    bundle.putInt("restTime", 5);
                    msg.setData(bundle);
                    msg.sendToTarget();
                    mCountTimer.cancel();
                }
            }, (timeSum - 4) * 1000);
        } catch (IOException | RuntimeException e) {
            // Undoes everything done so far and deletes the empty file.
            e.printStackTrace();
            cancelTimer();
            dismissDialog();
            if (mThread != null) {
                mThread.exit();
                mThread = null;
            }
            if (myRecAudioFile != null) {
                myRecAudioFile.delete();
            }
            mp3Recorder.stop();
        }
    }

    /**
     * 取消录音，删除数据
     */
    private void cancelRecord(){
        // Pending countdown ticks carry what 56..60, for restTime 4..0. Removing them stops the
        // hint from updating after cancel.
        showVolumeHandler.removeMessages(56, null);
        showVolumeHandler.removeMessages(57, null);
        showVolumeHandler.removeMessages(58, null);
        showVolumeHandler.removeMessages(59, null);
        showVolumeHandler.removeMessages(60, null);
        // Resetting mTimeUp lets later level messages write the hint again.
        mTimeUp = false;
        cancelTimer();
        // stopRecording sets mp3Recorder to null, so a later ACTION_UP will not try to finish.
        stopRecording();
        if(recordDialog!=null) {
            recordDialog.dismiss();
        }
        if(myRecAudioFile!=null) {
            myRecAudioFile.delete();
        }
    }

    /**
     * 停止录音，不删除数据
     */
    private void stopRecording() {
        // Shared by cancelRecord and finishRecord. It stops the meter and recorder but keeps the
        // file.
        if (mThread != null) {
            mThread.exit();
            mThread = null;
        }
        if(mp3Recorder!=null) {
            mp3Recorder.stop();
            mp3Recorder = null;
        }
    }

    /**
     * 长按录音结束，保存录音
     */
    private void finishRecord() {
        // Drops every pending level and countdown message, including the final restTime 0 one, so
        // finishing cannot run twice.
        showVolumeHandler.removeCallbacksAndMessages(null);
        mTimeUp = false;
        cancelTimer();
        stopRecording();
        if(recordDialog!=null) {
            recordDialog.dismiss();
        }
        // A clip under one second of actual recording is discarded even if the press itself was
        // longer.
        if (System.currentTimeMillis() - startTime < MIN_INTERVAL_TIME) {
            TipToast.getToast(mContext).show("录音时间太短");
            myRecAudioFile.delete();
        } else {
            if(myRecAudioFile!=null && myRecAudioFile.exists()){
                // The duration is read by opening the saved file. A null player leads to the
                // permission hint.
                MediaPlayer mp = MediaPlayer.create(mContext, Uri.parse(myRecAudioFile.getAbsolutePath()));
                if(mp != null) {
                    // The duration in ms is divided by 1000 and clamped to [1, timeSum]. For
                    // example, 800 ms becomes 0 and then 1, and 61200 ms becomes 61 and then 60.
                    int duration = mp.getDuration() / 1000;
                    if(duration<1){
                        duration = 1;
                    }else if(duration>timeSum){
                        duration = timeSum;
                    }
                    // Delivered through myHandler, which calls completeCallback with the file
                    // path.
                    Message msg = myHandler.obtainMessage();
                    msg.what = CODE_1001;
                    msg.arg1 = duration;
                    myHandler.sendMessage(msg);
                    mp.reset();
                    mp.release();
                } else {
                    TipToast.getToast(mContext).show("若要使用语音功能，请选择允许录音");
                }
            }
        }
    }

    /**
     * 创建录音文件和对话框并开始录音
     */
    private void initDialogAndStartRecord() {
        createRecordFile();
        // createRecordFile has already cleaned up and shown a toast when the file could not be
        // made.
        if (myRecAudioFile == null) {
            return;
        }
        Log.i("FileCreate", "Create file success file path: " + myRecAudioFile.getAbsolutePath());

        recordDialog = new Dialog(getContext(), R.style.record_voice_dialog);
        recordDialog.setContentView(R.layout.dialog_record_voice);
        mVolumeIv = (ImageView) recordDialog.findViewById(R.id.dialog_record_ivVoice);
        mRecordHintTv = (TextView) recordDialog.findViewById(R.id.dialog_record_tvWarn);
        mRecordHintTv.setText(mContext.getString(R.string.record_move_to_cancel_hint));

        recordDialog.show();
        // The recorder starts only after the dialog views exist, because level messages write to
        // mVolumeIv and mRecordHintTv.
        startRecording();
    }

    /**
     * Public so the owner can close the dialog and reset the button text.
     */
    public void dismissDialog() {
        if (recordDialog != null) {
            recordDialog.dismiss();
        }
        setText(mContext.getString(R.string.record_voice_hint));
    }

    /**
     * 建立存储录音的mp3文件
     */
    private void createRecordFile() {

        @SuppressWarnings("deprecation")
        DateFormat df = new DateFormat();
        // The file name is a timestamp followed by SDUtils.voiceLastName.
        String voiceName = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + SDUtils.voiceLastName;
        myRecAudioFile = SDUtils.getCreatFile(mContext, SDUtils.recordVoiceUrl, voiceName);
        mp3Recorder = new MP3Recorder();
        mp3Recorder.setFile(myRecAudioFile);
        // On a missing file, the recorder just created is stopped and cleared.
        if(myRecAudioFile==null){
            cancelTimer();
            stopRecording();
            TipToast.getToast(mContext).show("创建录音文件失败");
        }
    }
    /**
     * Polls the recorder's volume and maps it to a meter level 0..4.
     */
    private class ObtainDecibelThread extends Thread {

        /**
         * Volatile so exit() called on the main thread is seen by this loop.
         */
        private volatile boolean running = true;

        public void exit() {
            running = false;
        }

        @Override
        public void run() {
            int volume = 0;
            int decibel = 0;
            while (running) {
                // 每 200 毫秒取一次声音大小
                try {
                    // An interrupt is only logged. The loop ends only through running or a null
                    // recorder.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked again after the sleep, because stopRecording may have run meanwhile.
                if (mp3Recorder == null || !running) {
                    break;
                }
                try {
                    volume = mp3Recorder.getVolume();
                    if (volume != 0) {
                        // 10·log10(volume). For example, 1000 gives 30, which is level 2 (26..31),
                        // and 100 gives 20, which is level 1.
                        decibel = (int) (10.0 * Math.log(volume) / Math.log(10));
                        if (decibel < 20) {
                            showVolumeHandler.sendEmptyMessage(0);
                        } else if (decibel < 26) {
                            showVolumeHandler.sendEmptyMessage(1);
                        } else if (decibel < 32) {
                            showVolumeHandler.sendEmptyMessage(2);
                        } else if (decibel < 38) {
                            showVolumeHandler.sendEmptyMessage(3);
                        } else {
                            showVolumeHandler.sendEmptyMessage(4);
                        }
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface onVoiceCompleteListener {
        public void voiceComplete(String url, int voiceTime);
    }

    public void setOnVoiceCompleteListener(onVoiceCompleteListener callback){
        this.completeCallback = callback;
    }

    /**
     * A bundle restTime > 0 is a countdown tick, 0 is the end of the countdown, and no bundle (-1)
     * is a meter level 0..5.
     */
    private class ShowVolumeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int restTime = msg.getData().getInt("restTime", -1);
            if(restTime > 0){
                mTimeUp = true;
                Message msg1 = showVolumeHandler.obtainMessage();
                // For example, restTime 5 gives what 56 carrying restTime 4, and restTime 1 gives
                // what 60 carrying 0, which arrives at 61 s.
                msg1.what = timeSum - restTime + 1;
                Bundle bundle = new Bundle();
                bundle.putInt("restTime", restTime - 1);
                msg1.setData(bundle);
                showVolumeHandler.sendMessageDelayed(msg1, 1000);
                mRecordHintTv.setText(String.format(mContext.getString(R.string.record_rest_record_time_hint), restTime));
            }else if(restTime == 0){
                if(mIsPressed) {
                    finishRecord();
                }
                setPressed(false);
                mTimeUp = false;
            }else {
                if(!mTimeUp) {
                    // Levels 0..4 show the normal hint, and level 5 shows the cancel hint.
                    if(msg.what < 5) {
                        mRecordHintTv.setText(mContext.getString(R.string.record_move_to_cancel_hint));
                    }else {
                        mRecordHintTv.setText(mContext.getString(R.string.record_cancel_voice_hint));
                    }
                }else {
                    // During the countdown, only the cancel level changes the text. If the finger
                    // has already lifted, it discards the clip.
                    if (msg.what == 5) {
                        mRecordHintTv.setText(mContext.getString(R.string.record_cancel_voice_hint));
                        if(!mIsPressed) {
                            cancelRecord();
                        }
                    }
                }
                // msg.what doubles as the index into res, so levels must stay 0..5.
                mVolumeIv.setImageResource(res[msg.what]);
            }
        }
    }

    /**
     * Indexes 0..4 are meter images from quiet to loud, and 5 is the cancel image.
     */
    private static int res[] = new int[] {R.drawable.mic_1, R.drawable.mic_2, R.drawable.mic_3, R.drawable.mic_4,R.drawable.mic_5,
            R.drawable.cancel_record};

    /**
     * Holds the button weakly, so a pending message does not keep a detached view alive.
     */
    private class MyHandler extends Handler{
        private final WeakReference<RecordVoiceBtn> mController;
        public MyHandler(RecordVoiceBtn controller){
            mController = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final RecordVoiceBtn controller = mController.get();
            if(controller == null)
                return;
            switch (msg.what){
                case CODE_1001:
                    // msg.arg1 is the clamped length in seconds from finishRecord.
                    completeCallback.voiceComplete(myRecAudioFile.getPath(), msg.arg1);
                    break;
                case CODE_1002:
                    if(mIsPressed) {
                        controller.initDialogAndStartRecord();
                    }
                    break;
            }
        }
    }

}
