/*
 * Runs a press-and-hold voice recording overlay. onRecordTouch gets the hold button's touch
 * events: it starts recording on press, switches the hint while the finger moves, and on release
 * either discards the recording or finishes it and passes the file path and length to an
 * OnRecordFinishedListener. A screen-dim wake lock is held from startRecording until stopRecording
 * or cancelRecording releases it. The recorder is built with this view's handler, whose messages
 * 10 and 12 end the recording at the time limit and show an amplitude value, and the timedOut flag
 * makes the finger release after such a stop do nothing.
 */
package com.renvovan.cicada.business.msg.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovan.cicada.R;
import com.renvovan.im.chat.emoji.VoiceRecorder;
import com.renvovan.startup.common.util.FileUtils;

/**
 * 语音记录按钮
 */
public class ChatVoiceRecorderView extends RelativeLayout {

    /**
     * Created once in init with this view's handler; every start, finish, stop and file-path
     * request here goes through it.
     */
    protected VoiceRecorder recorder;

    /**
     * Acquired when a recording starts and released on stop, cancel or a failed start, each
     * release guarded by isHeld so a lock that is not held is left alone.
     */
    protected PowerManager.WakeLock wakeLock;

    protected TextView timeView;
    private ImageView recordIcon;
    private ImageView warnIcon;
    private OnRecordFinishedListener callback;
    /**
     * The view last passed to onRecordTouch; the time-limit branch clears its pressed state, so
     * onRecordTouch must have run before that message arrives.
     */
    private View pressedView;

    protected TextView hintView;
    /**
     * Set when the time limit forces the stop, so the ACTION_UP that follows returns early and the
     * recording is not finished or reported a second time; reset on each ACTION_DOWN.
     */
    private boolean timedOut = false;
    protected Drawable[] animationFrames;
    AnimationDrawable recordAnimation;
    protected Context context;

    /**
     * Built without a Looper, so it runs on the looper of the thread that constructed this view;
     * only the what codes 10 and 12 are acted on.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10://超过60秒自动录制完成
                    // The flag is set before stopping so the later finger release is ignored; the
                    // listener gets the current file path with a fixed length of 60.
                    timedOut = true;
                    showHint(context.getResources().getString(R.string.The_recording_time_is_too_long), true);
                    stopRecording();
                    if (callback != null) {
                        callback.onRecordFinished(getVoiceFilePath(), 60);
                    }
                    pressedView.setPressed(false);
                    break;
                case 12:
                    // msg.obj must be an Integer; its value is written as plain text into timeView
                    // and the record icon is hidden.
                    int amplitude = (Integer) msg.obj;
                    recordIcon.setVisibility(View.GONE);
                    timeView.setText(String.valueOf(amplitude));
                    break;
                default:
                    break;
            }

        }

    };

    public ChatVoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ChatVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatVoiceRecorderView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Shared by all three constructors: inflates the layout into this view, finds the child views,
     * builds the recorder, loads three animation frames and creates the wake lock without
     * acquiring it.
     */
    private void init(Context context) {
        timedOut = false;
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.chat_widget_voice_recorder, this);

        recordIcon = (ImageView) findViewById(R.id.iv_record_icon);
        warnIcon = (ImageView) findViewById(R.id.iv_record_warn);
        hintView = (TextView) findViewById(R.id.recording_hint);
        timeView = (TextView) findViewById(R.id.tv_time_cut);

        recorder = new VoiceRecorder(handler);
        animationFrames = new Drawable[3];
        animationFrames[0] = getResources().getDrawable(R.drawable.chat_record_animate_01);
        animationFrames[1] = getResources().getDrawable(R.drawable.chat_record_animate_02);
        animationFrames[2] = getResources().getDrawable(R.drawable.chat_record_animate_03);

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
    }

    private void startAnimation() {
        recordIcon.setVisibility(VISIBLE);
        warnIcon.setVisibility(GONE);
        recordIcon.setBackgroundResource(R.drawable.audio_record);
        recordAnimation = (AnimationDrawable) recordIcon.getBackground();
        // Stopping before starting makes the animation replay from its first frame.
        recordAnimation.stop();
        recordAnimation.start();
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        // Without external storage nothing is acquired or shown; only a toast appears.
        if (!FileUtils.isSdCardExist()) {
            Toast.makeText(context, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
            return;
        }
        // Any exception in this block is handled in the catch below, not passed to the caller: the
        // lock is released, the recorder stopped, the overlay hidden and a failure toast shown.
        try {
            wakeLock.acquire();
            this.setVisibility(View.VISIBLE);
            hintView.setText(context.getString(R.string.move_up_to_cancel));
            hintView.setBackgroundColor(Color.TRANSPARENT);
            // No path comes back when the recorder failed to start.
            if (recorder.startRecording(context) == null) {
                // Throwing sends a failed start through the same cleanup as any other start error.
                throw new IllegalStateException("recording did not start");
            }
            timeView.setText("");
            startAnimation();
        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (recorder != null) {
                recorder.stopRecording();
            }
            setVisibility(View.INVISIBLE);
            Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示提示
     *
     * @param hint
     * @param dismiss 0.6秒后消失view
     */
    public void showHint(final String hint, boolean dismiss) {
        // Swaps in the warning icon; with dismiss set, the whole overlay is hidden after 600 ms
        // through hintView's message queue, otherwise it stays until hidden elsewhere.
        timeView.setText("");
        warnIcon.setVisibility(View.VISIBLE);
        recordIcon.setVisibility(View.GONE);
        hintView.setText(hint);
        if (dismiss)
            hintView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.INVISIBLE);
                }
            }, 600);
    }

    /**
     * 按住说话touch事件，处理手指拖动
     *
     * @param v
     * @param event
     */
    public boolean onRecordTouch(View v, MotionEvent event, OnRecordFinishedListener recordCallback) {
        // Stored on every event so the handler's time-limit branch can use them later.
        this.callback = recordCallback;
        this.pressedView = v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                timedOut = false;
                try {
                    // Stops a voice message that is still playing, through
                    // VoicePlayClickListener's static state, before recording begins.
                    if (VoicePlayClickListener.isPlaying) {
                        VoicePlayClickListener.current.stopPlaying();
                    }
                    v.setPressed(true);
                    startRecording();
                } catch (Exception e) {
                    v.setPressed(false);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Coordinates are relative to the touched view, so a negative y means the finger
                // is above its top edge: y = -30 shows release-to-cancel, y = 10 shows
                // move-up-to-cancel.
                if (event.getY() < 0) {
                    showReleaseToCancel();
                } else {
                    showMoveUpToCancel();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The handler already stopped and reported this recording at the time limit.
                if (timedOut) {
                    return true;
                }
                v.setPressed(false);
                if (event.getY() < 0) {
                    // discard the recorded audio.
                    cancelRecording();
                } else {
                    // stop recording and send voice file
                    try {
                        // 401 means nothing was recorded (no permission). Another positive
                        // length is sent; zero or less is reported as too short.
                        int length = stopRecording();
                        if (length == 401) {
                            showHint(context.getString(R.string.Recording_without_permission), true);
                        } else if (length > 0) {
                            // The overlay is hidden before the listener receives the path and
                            // length.
                            this.setVisibility(View.INVISIBLE);
                            if (recordCallback != null) {
                                recordCallback.onRecordFinished(getVoiceFilePath(), length);
                            }
                        } else {
                            showHint(context.getString(R.string.The_recording_time_is_too_short), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.setVisibility(View.INVISIBLE);
                        Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                    }
                }

                return true;
            default:
                // Any other action, such as a cancelled gesture, discards the recording and
                // reports the event as not handled.
                cancelRecording();
                return false;
        }
    }

    /**
     * 松开手指可以取消发送
     */
    public void showReleaseToCancel() {
        hintView.setText(context.getString(R.string.release_to_cancel));
    }

    /**
     * 上滑可以取消发送
     */
    public void showMoveUpToCancel() {
        hintView.setText(context.getString(R.string.move_up_to_cancel));
    }

    /**
     * 取消录音
     */
    public void cancelRecording() {
        // The lock is released even when nothing is recording; exceptions from the recorder are
        // ignored, and the overlay is hidden only if the recorder reported it was recording.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        try {
            if (recorder.isRecording()) {
                recorder.stopRecording();
                this.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 停止录音，返回录音时间
     *
     * @return
     */
    public int stopRecording() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // The recorder's finish value is returned unchanged; onRecordTouch treats 401, positive
        // and non-positive results differently.
        return recorder.finishRecording();
    }

    /**
     * 获取语音文件名
     *
     * @return
     */
    public String getVoiceFileName() {
        return recorder.getFileName();
    }

    /**
     * 获取语言文件路径
     *
     * @return
     */
    public String getVoiceFilePath() {
        return recorder.getFilePath();
    }


    /**
     * Receives the voice file path and either the value from stopRecording or 60 when the time
     * limit ended the recording.
     */
    public static interface OnRecordFinishedListener {
        void onRecordFinished(String filePath, int duration);
    }

}
