/*
 * Runs a hold-to-record video screen: the default camera is opened and previewed in portrait
 * whenever the activity resumes or the preview surface is created, with preview and video sizes
 * chosen closest to 4:3. Pressing the button creates a MediaObject, hands the unlocked camera to a
 * MediaRecorder and starts a 100 ms timer that feeds the progress bar through uiHandler. Releasing
 * the button, or reaching maxDuration, calls stopRecording, which drops clips under 3 seconds or
 * slid-away clips and otherwise returns the MediaObject with a thumbnail as the activity result.
 * The camera must already be open before recording starts, and releaseAll frees camera, recorder,
 * timer and pending messages on destroy.
 */
package com.renvovan.cicada.business.video.view.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.video.domain.MediaObject;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.util.FileUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.LogUtils;
import com.renvovan.startup.common.util.StatusBarUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.ui.view.ProgressView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoRecordActivity extends BaseActivity implements Camera.PreviewCallback, MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener, SurfaceHolder.Callback {

    private MediaRecorder mediaRecorder;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private boolean cancelled = false;

    // 录制帧率，-1 表示不设置
    private int previewFrameRate = -1;
    /**
     * Default output size, overwritten in chooseBestPreviewSize by the best supported video size
     * or, when the camera lists none, by the chosen preview size.
     */
    private int videoWidth = 640;
    private int videoHeight = 480;


    /**
     * True while the finger is dragged above the record button's top edge; it is copied into
     * mediaObject and decides whether the clip is discarded.
     */
    private boolean removing;
    /**
     * Number of 100 ms timer ticks in the current recording, so ticks * 100 is the elapsed time in
     * ms shown by progressView.
     */
    private int recordTicks;
    /**
     * Set only after startMediaRecorder succeeds and cleared in stopRecording; it guards both the
     * button-release stop and the timer-triggered stop so only the first one runs.
     */
    private boolean recording;
    private Timer progressTimer;
    // 最长录制时间（毫秒）
    private int maxDuration = 60 * 1000;

    /**
     * Fresh per accepted button press; it carries the output path, start and end times, the remove
     * flag and the result URLs.
     */
    private MediaObject mediaObject;

    @BindView(R.id.sv_record_preview)
    SurfaceView videoPreView;
    @BindView(R.id.time_view)
    ProgressView progressView;
    @BindView(R.id.btn_start_record)
    Button startRecordBtn;
    @BindView(R.id.record_tip)
    TextView tipView;
    @BindView(R.id.record_time_tip)
    TextView tipTimeView;

    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;

    private long lastRecordTime = 0;
    /**
     * Time of the last accepted ACTION_DOWN; a press less than 1000 ms after it is ignored.
     */
    private long lastDownTime = 0;

    /**
     * Any asynchronous camera error shows the blocking dialog, whose only button closes the
     * current activity.
     */
    private Camera.ErrorCallback cameraErrorCallback = new Camera.ErrorCallback() {
        @Override
        public void onError(int error, Camera camera) {
            showCameraErrorDialog();
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_record);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);

        // Read before initViews because the tip text and progress maximum are derived from it; the
        // extra is in milliseconds and defaults to 60000.
        maxDuration = getIntent().getIntExtra("record_max_time", maxDuration);
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        releaseAll();
    }

    @Override
    protected void onResume() {
        super.onResume();

        openCamera();
    }

    private void initViews() {
        setupToolbar();
        // Shown in whole seconds, for example 60000 ms gives 60 and 15500 ms gives 15 through
        // integer division.
        tipTimeView.setText(String.format(getString(R.string.record_time_tip_format), maxDuration / 1000));
        tipView.setVisibility(View.INVISIBLE);
        // The maximum is in milliseconds, matching setProgress(recordTicks * 100) in the timer.
        progressView.setMax(maxDuration);

        surfaceHolder = videoPreView.getHolder();

        //设置预览高度
        FrameLayout.LayoutParams videoPreViewLayoutParams = (FrameLayout.LayoutParams) videoPreView.getLayoutParams();
        int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        // Gives the preview a 3:4 portrait box to match the 4:3 camera sizes picked later, for
        // example width 1080 gives height 1440.
        videoPreViewLayoutParams.height = width * 4 / 3;
        videoPreView.setLayoutParams(videoPreViewLayoutParams);

        FrameLayout.LayoutParams mRecordRl_bottomLayoutParams = (FrameLayout.LayoutParams) rl_bottom.getLayoutParams();
        // Integer division happens first, so width 1080 gives 720 but width 1000 gives 333 * 2 =
        // 666.
        mRecordRl_bottomLayoutParams.height = width / 3 * 2;
        rl_bottom.setLayoutParams(mRecordRl_bottomLayoutParams);

        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registers this activity for surfaceCreated, surfaceChanged and surfaceDestroyed, which
        // reopen, track and release the camera.
        surfaceHolder.addCallback(this);

        startRecordBtn.setOnTouchListener(recordTouchListener);


    }

    /**
     * 配置Camera的参数
     */
    private void configureParameters(Camera.Parameters parameters) {

        // Only edits the given Parameters object; openCamera applies it with setParameters, while
        // the frame rate is kept in previewFrameRate for the recorder rather than set on the
        // camera.
        List<Integer> previewFrameRates = parameters.getSupportedPreviewFrameRates();
        List<String> focusModes = parameters.getSupportedFocusModes();

        if (!CollectionUtils.isEmpty(focusModes)
                && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {// 持续对焦
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        // 设置PreviewFrameRate
        if (previewFrameRates != null && previewFrameRates.size() > 0) {
            // After sorting, index 0 is the lowest rate, so a list of 15, 24 and 30 without 20
            // yields 15; a list containing 20 yields 20.
            Collections.sort(previewFrameRates);
            boolean hasBest = false;
            for (int i = 0; i < previewFrameRates.size(); i++) {
                if (previewFrameRates.get(i) == 20) {
                    hasBest = true;
                }
            }
            if (hasBest) {
                previewFrameRate = 20;
            } else {
                previewFrameRate = previewFrameRates.get(0);
            }
        }
        // 设置PreviewSize
        this.chooseBestPreviewSize(parameters);
    }

    private void openCamera() {
        // Releasing first keeps only one Camera handle even though both onResume and
        // surfaceCreated open it.
        if (camera != null) {
            releaseCamera();
        }
        try {
            camera = Camera.open();

            try {
                camera.setErrorCallback(cameraErrorCallback);
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                LogUtils.error(" ", "setPreviewDisplay fail " + e.getMessage());
                e.printStackTrace();
                releaseCamera();
                finish();
            }

            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                configureParameters(parameters);
                setupPreviewCallback(parameters);
                // Rotates the preview for portrait display; startMediaRecorder uses the same 90
                // degrees as the orientation hint so the file plays upright.
                camera.setDisplayOrientation(90);
                camera.setParameters(parameters);
                camera.startPreview();
            }
        } catch (Exception e) {
            LogUtils.error(" ", "startPreview fail :" + e.getMessage());
            showCameraErrorDialog();
        }
    }

    /**
     * 选择最优相机预览尺寸
     */
    private void chooseBestPreviewSize(Camera.Parameters parameters) {
        if (camera != null) {
            List<Camera.Size> supportedPreviewSizes = parameters
                    .getSupportedPreviewSizes();
            // Sorted widest first, so when two sizes are equally close to 4:3 the strict
            // comparison below keeps the wider one.
            Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size o1, Camera.Size o2) {
                    return o1.width > o2.width ? -1
                            : (o1.width == o2.width ? 0 : 1);
                }
            });

            // Any real ratio difference is below 100, so the first size always becomes the initial
            // best.
            float bestRatio = 100;
            Camera.Size bestSize = null;

            for (Camera.Size size : supportedPreviewSizes) {

                // Distance of height/width from 0.75, for example 1920x1080 gives 0.1875 while
                // 1280x960 and 640x480 both give 0, and 1280x960 wins because it comes first.
                float squ = Math.abs((float) size.height / (float) size.width - 3f / 4f);

                Log.e("video_record", "setPreviewSize: width:" + size.width + "..." + "height:" + size.height);

                //比较哪个更接近 4:3
                if (squ < bestRatio) {
                    bestSize = size;
                    bestRatio = squ;
                }
            }
            parameters.setPreviewSize(bestSize.width, bestSize.height);//设置相机尺寸 没有的话 会设置失败
            Log.e("video_record", "setPreviewSize BestSize: width:" + bestSize.width + "..." + "height:" + bestSize.height);

            // When the camera reports separate video sizes the recording size is ranked
            // independently, otherwise the recording uses the chosen preview size.
            if (parameters.getSupportedVideoSizes() != null
                    && parameters.getSupportedVideoSizes().size() != 0) {
                chooseBestVideoSize(parameters);
            } else {// 录像尺寸与预览尺寸一致
                this.videoWidth = bestSize.width;
                this.videoHeight = bestSize.height;
            }
        }
    }

    /**
     * 显示打开相机出错的提示窗
     */
    private void showCameraErrorDialog() {
        // Not cancelable by back press or outside touch, so the only way out is the button, which
        // finishes the current activity.
        CommonDialog commonDialog = new CommonDialog.Builder(this).setMessage(getString(R.string.camera_error)).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityStack.getInstance().finishCurrentActivity();
            }
        }).create();
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setCancelable(false);
        commonDialog.show();
    }

    /**
     * 选择最优录像尺寸
     */
    private void chooseBestVideoSize(Camera.Parameters parameters) {

        if (camera != null) {
            List<Camera.Size> supportedVideoSizes = parameters
                    .getSupportedVideoSizes();
            // Uses the same widest-first, closest-to-0.75 ranking as the preview sizes, and only
            // sets the recorder size fields.
            Collections.sort(supportedVideoSizes, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size o1, Camera.Size o2) {
                    return o1.width > o2.width ? -1
                            : (o1.width == o2.width ? 0 : 1);
                }
            });
            float bestRatio = 100;
            Camera.Size bestSize = null;
            for (Camera.Size size : supportedVideoSizes) {
                float squ = Math.abs((float) size.height / (float) size.width - 3f / 4f);

                Log.e("record_view", "setVideoSize: width:" + size.width + "..." + "height:" + size.height);
                if (squ < bestRatio) {
                    bestSize = size;
                    bestRatio = squ;
                }
            }

            Log.e("record_view", "setVideoSize BestSize: width:" + bestSize.width + "..." + "height:" + bestSize.height);
            this.videoWidth = bestSize.width;
            this.videoHeight = bestSize.height;
        }

    }

    private View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true for every event keeps this listener receiving the later MOVE, UP and
            // CANCEL events of the same gesture.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (System.currentTimeMillis() - lastDownTime >= 1000) {
                        lastDownTime = System.currentTimeMillis();
                        startRecordBtn.setAlpha(0.5f);
                        LogUtils.debug(VideoRecordActivity.this.getClass().getSimpleName(), "--->ACTION_DOWN");

                        //开始视频录制
                        long now = System.currentTimeMillis();
                        // The millisecond timestamp makes each press's file name distinct.
                        String fileName = "cicada_upload_temp_file_" + String.valueOf(now);
                        mediaObject = new MediaObject(fileName, StartupConfig.getChannelId());
                        mediaObject.setStartTime((now));
                        removing = false;
                        startRecording();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    startRecordBtn.setAlpha(1.0f);
                    LogUtils.debug(VideoRecordActivity.this.getClass().getSimpleName(), "--->ACTION_UP");
                    if (recording) {
                        tipView.setVisibility(View.INVISIBLE);
                        stopRecording();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    LogUtils.debug(VideoRecordActivity.this.getClass().getSimpleName(), "--->ACTION_MOVE");
                    // Y is relative to the button, so a negative value means the finger is above
                    // its top edge.
                    if (event.getY() < 0) {
                        removing = true;
                    } else {
                        removing = false;
                    }
                    showCancelTip();
                    progressView.setRemove(removing);
                    mediaObject.setRemove(removing);
                    // Asks the main thread to redraw the progress bar in its remove state.
                    uiHandler.sendEmptyMessage(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Discards the recording without stopRecording, so no end time is set,
                    // saveAndFinish is not run and no result is returned.
                    try {
                        LogUtils.debug(VideoRecordActivity.this.getClass().getSimpleName(), "--->ACTION_CANCLE     1");
                        cancelled = true;
                        startRecordBtn.setAlpha(1.0f);
                        tipView.setText("");
                        tipView.setBackgroundResource(0);
                        resetProgress();
                        uiHandler.removeMessages(0);
                        releaseMediaRecorder();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

            return true;
        }
    };

    /**
     * Created on the main thread, so what == 0 messages sent from the timer thread redraw
     * progressView on the UI thread.
     */
    private Handler uiHandler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progressView.refresh();
                    break;
            }
        }
    };

    /**
     * 显示取消提示
     */
    private void showCancelTip() {
        tipView.setVisibility(View.VISIBLE);
        if (removing) {
            tipView.setText("松开取消");
        } else {
            tipView.setText("向上滑动取消");
        }
    }

    /**
     * 完成(停止)拍摄
     */
    private void stopRecording() {
        // The recorder is stopped and released before the end time is taken and the file is
        // handled, so the file is finalized before any thumbnail is made from it.
        resetProgress();
        releaseMediaRecorder();
        recording = false;

        if (mediaObject != null) {
            long now = System.currentTimeMillis();
            mediaObject.setEndTime(now);
            long duration = mediaObject.getDuration();
            // A clip under 3000 ms that was not slid away gets a toast and is marked removed, so
            // saveAndFinish deletes it; a slid-away clip is deleted there without the toast.
            if (duration < 3000 && duration < 3000 && !removing) {
                ToastUtils.showToast(this, "视频时间太短", Toast.LENGTH_SHORT);
                mediaObject.setRemove(true);
                try {
                    FileUtils.deleteFile(mediaObject.getVideoUrl());
                    FileUtils.deleteFile(mediaObject.getVideoThumbUrl());
                } catch (Exception e) {
                }
            }
        }
        saveAndFinish();
    }

    private void resetProgress() {
        // Stops the timer and clears the progress display, but leaves progressTimer set, unlike
        // cancelTimer.
        if (progressTimer != null) {
            recordTicks = 0;
            progressTimer.cancel();
            progressTimer.purge();
            progressView.setProgress(0);
            progressView.setRemove(false);
            uiHandler.sendEmptyMessage(0);
        }
    }

    private void cancelTimer() {
        if (progressTimer != null) {
            recordTicks = 0;
            progressTimer.cancel();
            progressTimer = null;
        }

    }

    /**
     * On recorder failure it returns early, leaving recording false so button release does
     * nothing.
     */
    private void startRecording() {
        if (startMediaRecorder())
            return;

        recording = true;
        recordTicks = 0;

        progressTimer = new Timer();
        // Runs on the Timer's own thread every 100 ms starting at once; with maxDuration 60000 it
        // stops after 600 ticks, and with 15000 after 150.
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                recordTicks++;
                progressView.setProgress(recordTicks * 100);
                uiHandler.sendEmptyMessage(0);
                if (recordTicks >= maxDuration / 100) {
                    uiHandler.removeMessages(0);//取消最后一次更新进度的消息
                    // Stops on the main thread, unless the button was released first.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (recording) {
                                stopRecording();
                            }
                        }
                    });
                    // Cancels only this TimerTask so it does not fire again after the stop has
                    // been posted.
                    cancel();
                }
            }
        }, 0, 100);
    }

    /**
     * 启动录制，出错时返回 true
     */
    private boolean startMediaRecorder() {
        boolean error = false;
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        try {

            mediaRecorder.reset();
            // 设置Camera
            if (camera != null) {
                // The camera must be unlocked so MediaRecorder can use it; releaseCamera locks it
                // again before release.
                camera.unlock();
                mediaRecorder.setCamera(camera);
            }
            // 设置错误监听
            mediaRecorder.setOnErrorListener(this);
            // 设置信息监听
            mediaRecorder.setOnInfoListener(this);
            // 设置视频来源
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置录制输出格式
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // 设置音频编码
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoSize(videoWidth, videoHeight);
            // Video bit rate in bits per second.
            mediaRecorder.setVideoEncodingBitRate(1572864);
            // 设置录像方向
            mediaRecorder.setOrientationHint(90);

            // 设置视频编码
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

            // 设置帧频率
            if (previewFrameRate != -1) {
                mediaRecorder.setVideoFrameRate(previewFrameRate);
            }

            // 设置文件输出
            mediaRecorder.setOutputFile(mediaObject.getOutputVideoPath());
            // 设置预览输出
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
            // 准备、开始
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            error = true;
            e.printStackTrace();
            releaseMediaRecorder();
        }
        return error;
    }

    private void saveAndFinish() {

        if (mediaObject != null) {

            // A removed clip's file is deleted and the activity stays open; a kept clip gets a
            // thumbnail and is returned under the key mediaObj with RESULT_OK before finishing.
            if (mediaObject.isRemove()) {
                FileUtils.removeFile(mediaObject.getOutputVideoPath());
            } else {
                createThumbnail();
                Intent intent = new Intent();
                intent.putExtra("mediaObj", mediaObject);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    private void createThumbnail() {
        // 获取视频所在地址
        String videoPath = mediaObject.getOutputVideoPath();
        // 生成缩略图路径
        File thumbPath = new File(StartupConfig.getMacAddress(), "thvideo" + System.currentTimeMillis());
        // Set before the thumbnail attempt, so the video URL is present even if the thumbnail
        // fails.
        mediaObject.setVideoUrl(mediaObject.getOutputVideoPath());
        try {
            FileOutputStream outputStream = new FileOutputStream(thumbPath);
            // Decodes a frame from the finished file at MINI_KIND size and writes it as JPEG at
            // quality 100.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            // On any failure above, the thumbnail URL is not set; the video URL already is, and
            // saveAndFinish still returns the result.
            mediaObject.setVideoThumbUrl(thumbPath.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseMediaRecorder() {
        try {
            if (mediaRecorder != null) {
                // Listeners are cleared before stop so no callbacks reach this activity while the
                // recorder shuts down; any exception is only printed.
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setOnInfoListener(null);
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {

        try {
            if (camera != null) {
                // Clears the preview callback before stopping so no more frames reach
                // onPreviewFrame; the finally block nulls camera even if a step throws, so
                // openCamera can open it again.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        } finally {
            camera = null;
        }
    }

    private void releaseAll() {

        releaseCamera();
        releaseMediaRecorder();
        cancelTimer();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    protected void setupToolbar() {
        setToolbarVisible(true);
        setViewTitle(mContext.getString(R.string.small_video));
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Gives the same buffer back to the camera queue; with setPreviewCallbackWithBuffer the
        // next frame arrives only when a buffer is queued, and the frame data is not used
        // otherwise.
        camera.addCallbackBuffer(data);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released with the surface; surfaceCreated opens it again with the new
        // holder.
        releaseCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Only keeps the latest holder; the camera is not reconfigured for the new size.
        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder;

        openCamera();
    }

    protected void setupPreviewCallback(Camera.Parameters parameters) {
        // Reads the preview size that configureParameters just put in the Parameters object,
        // before setParameters applies it.
        Camera.Size size = parameters.getPreviewSize();
        if (size != null) {
            PixelFormat pixelFormat = new PixelFormat();
            PixelFormat.getPixelFormatInfo(parameters.getPreviewFormat(),
                    pixelFormat);
            // One full frame in bytes, for example 1280x960 in the default 12-bit NV21 format
            // gives 1280 * 960 * 12 / 8 = 1843200.
            int bufSize = size.width * size.height * pixelFormat.bitsPerPixel
                    / 8;
            byte[] cb1 = null;

            try {
                cb1 = new byte[bufSize];
                camera.addCallbackBuffer(cb1);
                camera.setPreviewCallbackWithBuffer(this);
            } catch (OutOfMemoryError ome) {
                LogUtils.errorWithThrowable(" ", "startPreview...setPreviewCallback...", ome);
            }
        } else {
            // Without a preview size, frames are delivered through the plain callback, which
            // allocates its own buffers.
            camera.setPreviewCallback(this);
        }

    }
}
