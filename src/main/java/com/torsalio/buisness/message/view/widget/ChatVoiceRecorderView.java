/*
 * Hold-to-talk voice recording overlay that wraps a VoiceRecorder and shows its level animation,
 * remaining time and cancel hints. A host button forwards its touch events to onRecordTouch: a
 * press starts recording, moving above the button's top edge switches to the cancel hint, and a
 * release either discards the audio or finishes it and hands the file path and length to the
 * callback. The recorder reports back through the handler, whose auto-stop message finishes the
 * recording itself and sets recordDone so the later release does not finish it again. A screen-dim
 * wake lock is held from a successful start until stop, cancel or a failed start.
 */
package com.torsalio.buisness.message.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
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
import com.renvovan.startup.common.util.FileUtils;
import com.renvovan.im.chat.emoji.VoiceRecorder;

public class ChatVoiceRecorderView extends RelativeLayout {
    protected VoiceRecorder voiceRecorder;

    /**
     * Frames for the microphone level animation, indexed directly by the level the handler
     * receives, so valid levels are 0 to 9.
     */
    protected Drawable[]    animationDrawables;
    protected PowerManager.WakeLock wakeLock;
    protected Context  context;
    protected ImageView micImage;
    protected TextView  hintText;
    protected TextView  timeText;


    private ImageView        recordIcon;
    /**
     * Button whose pressed state the handler clears on an auto-stop; it stays null until the first
     * onRecordTouch call.
     */
    private View             pressedView;
    /**
     * Saved from the latest onRecordTouch call so the handler can deliver a recording that the
     * recorder stopped on its own.
     */
    private RecordCallback   recordCallback;
    /**
     * Set by the handler when the recorder stops itself and cleared on each press, so a release
     * after an auto-stop neither stops nor delivers the recording a second time.
     */
    private boolean recordDone = false;

    /**
     * 回调接口
     */
    public interface RecordCallback {
        public void onRecordFinished(String filePath, int length);
    }

    public ChatVoiceRecorderView(Context context) {
        super(context);
        initView(context);
    }

    public ChatVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatVoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        recordDone = false;
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.chat_widget_voice_recorder, this);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordIcon = (ImageView) findViewById(R.id.iv_record_icon);
        hintText = (TextView) findViewById(R.id.recording_hint);
        timeText = (TextView) findViewById(R.id.tv_time_cut);

        // The handler field initializer has already run before this constructor-time call, so the
        // recorder gets a non-null handler.
        voiceRecorder = new VoiceRecorder(handler);
        animationDrawables = new Drawable[] {
                getResources().getDrawable(R.drawable.chat_record_animate_01),
                getResources().getDrawable(R.drawable.chat_record_animate_02),
                getResources().getDrawable(R.drawable.chat_record_animate_03),
                getResources().getDrawable(R.drawable.chat_record_animate_04),
                getResources().getDrawable(R.drawable.chat_record_animate_05),
                getResources().getDrawable(R.drawable.chat_record_animate_06),
                getResources().getDrawable(R.drawable.chat_record_animate_07),
                getResources().getDrawable(R.drawable.chat_record_animate_08),
                getResources().getDrawable(R.drawable.chat_record_animate_09),
                getResources().getDrawable(R.drawable.chat_record_animate_10) };

        // Created once per view and reused: startRecording acquires it, and stopRecording,
        // cancelRecording and the start failure path release it only when held.
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
    }

    /**
     * 长按说话按钮touch事件
     */
    public boolean onRecordTouch(View v, MotionEvent event, RecordCallback callback) {
        recordCallback = callback;
        pressedView = v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                recordDone = false;
                // startRecording catches failures inside its own try block, so this catch mainly
                // covers prepare and un-presses the button without recording.
                try {
                	if(MessageVoiceConfig.enabled){
	                	MessageVoiceConfig.instance.prepare();
                	}
                    v.setPressed(true);
                    startRecording();
                } catch (Exception e) {
                    v.setPressed(false);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                // The y coordinate is relative to the pressed button, so a negative value means
                // the finger was dragged above its top edge.
                if (event.getY() < 0) {
                    showCancelHint();
                } else {
                    showRecordHint();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                // When the handler has already finished the recording, the release only returns
                // true.
                if (!recordDone) {
                    v.setPressed(false);
                    if (event.getY() < 0) {
                        // discard the recorded audio.
                        cancelRecording();
                    } else {
                        // stop recording and send voice file
                        try {
                            // This hides the overlay and releases the wake lock before asking the
                            // recorder for the length.
                            int length = stopRecording();
                            // Only a positive length other than the 401 permission code is delivered
                            // to the callback.
                            if (length > 0 && length != 401) {
                                if (callback != null)
                                    callback.onRecordFinished(getVoiceFilePath(), length);
                            } else if (length == 401) {
                                Toast.makeText(context, R.string.Recording_without_permission,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // Zero or a negative length falls through to here and is reported
                                // as too short.
                                Toast.makeText(context, R.string.The_recording_time_is_too_short,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, R.string.send_failure_please, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return true;
            // Any other action, such as a cancel, discards the recording and returns false so the
            // event is not consumed.
            default:
                cancelRecording();
                return false;
        }
    }

    public void startRecording() {
        // Without external storage it returns before acquiring the wake lock or showing the
        // overlay.
        if (!FileUtils.isSdCardExist()) {
            Toast.makeText(context, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            wakeLock.acquire();
            this.setVisibility(View.VISIBLE);
            timeText.setText("");
            hintText.setText(context.getString(R.string.move_up_to_cancel));
            hintText.setBackgroundColor(Color.TRANSPARENT);
            // No path comes back when the recorder failed to start.
            if (voiceRecorder.startRecording(context) == null) {
                throw new IllegalStateException("recording did not start");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock.isHeld())
                wakeLock.release();
            if (voiceRecorder != null)
                voiceRecorder.stopRecording();
            this.setVisibility(View.INVISIBLE);
            Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
            return;
        }
    }

    public void showCancelHint() {
        hintText.setText(context.getString(R.string.release_to_cancel));
        recordIcon.setImageResource(R.drawable.chat_icon_record_cancel);
    }

    public void showRecordHint() {
        hintText.setText(context.getString(R.string.move_up_to_cancel));
        hintText.setBackgroundColor(Color.TRANSPARENT);
        recordIcon.setImageResource(R.drawable.chat_icon_record);
    }

    /**
     * The lock is released unconditionally, but the overlay is hidden only when the recorder
     * reports it is recording; exceptions from stopping are swallowed.
     */
    public void cancelRecording() {
        if (wakeLock.isHeld())
            wakeLock.release();

        try {
            // 重置声音监听
            if (voiceRecorder.isRecording()){
                voiceRecorder.stopRecording();
                this.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    public int stopRecording() {
        // Hiding and releasing come first, so they still happen if finishRecording throws.
        this.setVisibility(View.INVISIBLE);
        if (wakeLock.isHeld())
            wakeLock.release();
        return voiceRecorder.finishRecording();
    }

    public String getVoiceFilePath() {
        return voiceRecorder.getFilePath();
    }

    public String getVoiceFileName() {
        return voiceRecorder.getFileName();
    }

    public boolean isRecording() {
        return voiceRecorder.isRecording();
    }

    public VoiceRecorder getVoiceRecorder() {
        return voiceRecorder;
    }

    /**
     * Handler with no explicit looper, so messages from the recorder run on the thread that built
     * this view, where touching the views is allowed.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 设置录音中的声音分贝大小，切换麦克风动画
                case 11:
                    // The level is used unchecked as an array index.
                    int level = (Integer) msg.obj;
                    micImage.setImageDrawable(animationDrawables[level]);

                    break;
                case 12:
                    int resTime = (Integer) msg.obj;
                    // For a remaining time of 5, the text is the remaining-time prefix, then 5,
                    // then the seconds suffix.
                    timeText.setText(context.getResources().getString(R.string.voice_record_remain_time_pre) + resTime + context.getResources().getString(com.renvovan.image.R.string.second));
                    break;
                case 10:
                    timeText.setText("");
                    // Set before stopping so the release that follows skips its own finish and
                    // callback.
                    recordDone = true;
                    stopRecording();
                    if (recordCallback != null) {
                        // The length comes from the recorder's duration instead of the value that
                        // finishRecording returns.
                        recordCallback.onRecordFinished(getVoiceFilePath(),
                                voiceRecorder.getRecordingDuration());
                    }
                    pressedView.setPressed(false);
                    break;
                default:
                    break;

            }

        }
    };
}
