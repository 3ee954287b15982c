/*
 * Collects feedback text, typed or dictated, and submits it to the server. The header submit
 * button is enabled only while the trimmed text is non-empty. On submit the text is cleaned of
 * special characters and sent with the picture and voice lists, and a success dialog then closes
 * the screen. The audio panel drives a speech recognizer: playRecord and stopRecord set the shared
 * recording flags and the control's UI, then startIAT, stopIAT or cancelIAT act on the recognizer,
 * and recognized text is inserted into the edit field. The recognizer is created in onCreate, and
 * every voice action assumes it exists; onDestroy cancels and releases it.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.JsonParser;
import com.torsalio.utils.LogUtils;
import com.torsalio.utils.StringUtil;
import com.torsalio.utils.UiHelper;
import com.torsalio.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class MyFeedBackActivity extends BaseActivity {

    private Context mContext;
    private EditText editTextFeedBack;

    //存储图片的路径
    private List<String> listPhotos = new ArrayList<String>();

    //意见反馈图片路径
    private List<String> feedbackPics = new ArrayList<String>();
    /**
     * Sent with feedbackPics on every submission, in whatever state the list holds at that moment.
     */
    private List<String> feedbackVoices = new ArrayList<String>();

    private View viewAudioUI;
    private View viewVoiceControl;
    private TextView textViewVoiceControl;
    private ImageView imageViewRecordPlay;


    /**
     * Holds the last return code of startListening; startIAT treats 0 as success and logs anything
     * else.
     */
    private int ret = 0;
    /**
     * Chooses what a tap on the voice control does: true means dictation is running, so the tap
     * stops it; false means the tap starts it.
     */
    private boolean boolVoiceStatus = false;

    /**
     * While true, the end of speech starts a new listening session, so dictation continues
     * through pauses; an error ends dictation. stopRecord clears it before any stop or cancel call, so those
     * calls do not trigger a restart.
     */
    private boolean boolRecording = false;
    /**
     * Ten volume levels, indexed 0 to 9 by setVolumeChangedShow.
     */
    private int[] volumeIcon = {
            R.drawable.icon_record1,
            R.drawable.icon_record2,
            R.drawable.icon_record3,
            R.drawable.icon_record4,
            R.drawable.icon_record5,
            R.drawable.icon_record6,
            R.drawable.icon_record7,
            R.drawable.icon_record8,
            R.drawable.icon_record9,
            R.drawable.icon_record10
    };

    // 语音识别对象
    private SpeechRecognizer mSpeechRecognizer;


    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            // A nonzero code is only logged through showTip, so the screen carries on and later
            // recognizer calls are still made.
            if (code != 0) {
                showTip("初始化失败,错误码：" + code);
            }
        }
    };


    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            showTip("开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
            // An error ends dictation; the user can start it again from the voice control.
            stopRecord();
        }

        @Override
        public void onEndOfSpeech() {
            showTip("结束说话");
            // Restarts with the same listener, so results from the new session keep going into the
            // same edit field.
            if (boolRecording) {
                ret = mSpeechRecognizer.startListening(recognizerListener);
            }
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Every result chunk, the last one included, is parsed and inserted as soon as it
            // arrives, so text builds up across restarted sessions.
            String text = JsonParser.parseIatResult(results.getResultString());

            ViewUtils.insertText(editTextFeedBack, text);
        }

        @Override
        public void onVolumeChanged(int volume) {

            // Updates the level icon from the raw volume, e.g. 17 / 4 = icon index 4.
            setVolumeChangedShow(volume);
            showTip("当前正在说话，音量大小：" + volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };


    private boolean boolShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_my_feedback);

        mContext = this;

        // initViews runs before initSpeech, but the view listeners reach the recognizer only on
        // later clicks, by which time both have run.
        initViews();

        initSpeech();
    }


    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AppManager.getInstance().finishActivity();
            }
        });

        getHeaderTextViewTitle().setText(getString(R.string.activity_feedback_title));
        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText(getString(R.string.submit));

        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Writes the cleaned text back before reading it, so what is sent matches what the
                // user sees; this also fires the TextWatcher, which disables submit again if
                // cleaning leaves only whitespace.
                editTextFeedBack.setText(
                        StringUtil.dealWithSpecialChar(
                                editTextFeedBack.getText().toString().trim()
                        )
                );

                String feedbackContent = editTextFeedBack.getText().toString().trim();
                // Text that is empty after cleaning and trimming sends nothing and gives no
                // message.
                if (feedbackContent.length() == 0) {
                    return;
                }
                insertFeedback(
                        mContext,
                        true,
                        feedbackContent,
                        feedbackPics,
                        feedbackVoices
                );
            }
        });

        editTextFeedBack = (EditText) findViewById(R.id.editTextFeedBack);

        // View.setAlpha exists only from API 11, so older devices show the disabled state through
        // setEnabled alone.
        if (Build.VERSION.SDK_INT > 10) {
            getHeaderButtonRight().setAlpha(0.3f);
        }
        // Starts dimmed and disabled; the watcher below enables it once the field holds any
        // non-whitespace text.
        getHeaderButtonRight().setEnabled(false);

        editTextFeedBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s and trims it, so text made only of spaces
                // counts as empty.
                if (editTextFeedBack.getText().toString().trim().length() > 0) {

                    if (Build.VERSION.SDK_INT > 10) {
                        getHeaderButtonRight().setAlpha(1.0f);
                    }
                    getHeaderButtonRight().setEnabled(true);

                } else {

                    if (Build.VERSION.SDK_INT > 10) {
                        getHeaderButtonRight().setAlpha(0.3f);
                    }
                    getHeaderButtonRight().setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editTextFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the field to type ends dictation; stopRecord clears the restart flag
                // first, so the cancel that follows does not start a new session.
                stopRecord();
                cancelIAT();
            }
        });


        findViewById(R.id.buttonAudio).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Swaps the audio button for the audio panel and hides the keyboard so the panel
                // is not covered.
                findViewById(R.id.buttonAudio).setVisibility(View.GONE);
                UiHelper.hideSoftInput(mContext, editTextFeedBack);
                viewAudioUI.setVisibility(View.VISIBLE);
            }
        });

        initAudioUI();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }


    /**
     * 意见反馈
     */
    private void insertFeedback(
            final Context context,
            final boolean isShowDialog,
            String feedbackContent,
            List<String> feedbackPics,
            List<String> feedbackVoices
    ) {

        BusinessMessage.insertFeedback(context, feedbackContent, feedbackPics, feedbackVoices,
                new RequestHandler<AppPublicResponse>() {

                    // Created per request and left null when isShowDialog is false; the success
                    // and failure paths pass it to CustomLoadDataDialog.dismiss either way.
                    private CustomLoadDataDialog dialog = null;

                    @Override
                    public void onStart() {

                        if (isShowDialog) {

                            dialog = new CustomLoadDataDialog.Builder(context)
                                    .setMessage(getString(R.string.dialog_title_submit))
                                    .setCanCancel(true)
                                    .setCanceledOnTouchOutside(false)
                                    .create();
                        }
                    }

                    @Override
                    public void onSuccess(AppPublicResponse result) {

                        // Responses are acted on only while the inherited shouldHandleResponseData
                        // flag is true.
                        if (shouldHandleResponseData) {

                            CustomLoadDataDialog.dismiss(dialog);

                            sendOK();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                        if (shouldHandleResponseData) {

                            CustomLoadDataDialog.dismiss(dialog);
                            AppException.handleException(context, errorCode, errorMessage);
                        }
                    }
                }
        );
    }


    /**
     * 操作成功
     */
    private void sendOK() {

        // After a successful submit, the screen closes only through this dialog's positive button.
        CustomDialog dialog = new CustomDialog.Builder(mContext)
                .setMessage(getString(R.string.activity_feedback_dialog_message_recorded))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        AppManager.getInstance().finishActivity();
                    }
                })
                .create();

        dialog.show();
    }


    private void initAudioUI() {

        viewAudioUI = findViewById(R.id.viewAudioUI);
        viewVoiceControl = viewAudioUI.findViewById(R.id.viewVoiceControl);
        textViewVoiceControl = (TextView) viewAudioUI.findViewById(R.id.textViewVoiceControl);
        imageViewRecordPlay = (ImageView) viewAudioUI.findViewById(R.id.imageViewRecordPlay);


        viewVoiceControl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (boolVoiceStatus) {

                    stopRecord();
                    stopIAT();

                } else {
                    // playRecord sets the restart flag before listening begins, so the first end
                    // of speech already restarts the session.
                    playRecord();
                    startIAT();
                }
            }
        });


        viewAudioUI.findViewById(R.id.textViewCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel discards the session through cancelIAT, while the Submit handler below
                // ends it through stopIAT; both hide the panel and bring back the audio button.
                viewAudioUI.setVisibility(View.GONE);
                stopRecord();
                cancelIAT();

                findViewById(R.id.buttonAudio).setVisibility(View.VISIBLE);
            }
        });

        viewAudioUI.findViewById(R.id.textViewSubmit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                viewAudioUI.setVisibility(View.GONE);
                stopRecord();
                stopIAT();

                findViewById(R.id.buttonAudio).setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Changes only the flags and the control's UI, never the recognizer, so callers pair it with
     * stopIAT or cancelIAT.
     */
    private void stopRecord() {

        boolRecording = false;
        boolVoiceStatus = false;
        textViewVoiceControl.setText(getString(R.string.click_start));
        setVolumeChangedShow(0);
    }


    private void playRecord() {

        boolRecording = true;
        boolVoiceStatus = true;
        textViewVoiceControl.setText(getString(R.string.stop));
        setVolumeChangedShow(0);
    }


    private void setVolumeChangedShow(int signalEMA) {

        // Integer division by 4, clamped to 0..9: volume 25 gives 6, 40 or more gives 9, and a
        // negative value gives 0.
        int resIndex = (int) (signalEMA / 4);
        if (resIndex < 0) {

            resIndex = 0;
        }

        if (resIndex > 9) {

            resIndex = 9;
        }

        imageViewRecordPlay.setImageResource(volumeIcon[resIndex]);
    }


    private void initSpeech() {
        // 识别对象
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, mInitListener);
    }

    private void showTip(final String message) {
        LogUtils.d("Voice", message);
    }

    /**
     * Clears all parameters and sets them again on each startIAT; recognition audio is written to
     * the same file name in the app's audio cache directory every time.
     */
    public void setParam() {
        // 清空参数
        mSpeechRecognizer.setParameter("params", null);
        // 设置语言
        mSpeechRecognizer.setParameter("language", "zh_cn");
        // 设置语言区域
        mSpeechRecognizer.setParameter("accent", "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mSpeechRecognizer.setParameter("vad_bos", "5000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mSpeechRecognizer.setParameter("vad_eos", "1800");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mSpeechRecognizer.setParameter("asr_ptt", "1");
        // 设置音频保存路径
        mSpeechRecognizer.setParameter("asr_audio_path", MyApplication.getInstance().getCacheAudioDir() + "wavaudio.pcm");
    }

    /**
     * 开始语音听写
     */
    private void startIAT() {

        setParam();
        boolShow = !boolShow;

        // A nonzero code is only logged; the control still shows the stop state that playRecord
        // set.
        ret = mSpeechRecognizer.startListening(recognizerListener);
        if (ret != 0) {
            showTip("听写失败,错误码：" + ret);
        } else {
            showTip("请开始说话");
        }
    }

    /**
     * 停止听写
     */
    private void stopIAT() {
        mSpeechRecognizer.stopListening();
        showTip("停止听写");
    }

    /**
     * 取消听写
     */
    private void cancelIAT() {
        mSpeechRecognizer.cancel();
        showTip("取消听写");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 退出时释放连接
        mSpeechRecognizer.cancel();
        // Cancels any running session before destroying the recognizer.
        mSpeechRecognizer.destroy();
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Clearing the flags here keeps an end of speech that arrives while paused from restarting
        // listening; the recognizer itself is not stopped.
        stopRecord();
    }
}
