/*
 * Shows a camera preview and records a short MPEG-4 clip while the record button is held, then
 * hands the result back to the caller. When the surface is created or the activity resumes, the
 * camera is opened and the focus mode, frame rate, preview size and video size are chosen before
 * the preview starts. Pressing the button creates a MediaObject and starts the MediaRecorder and a
 * 100 ms Timer that drives the progress view. Releasing the button, or reaching the time limit,
 * stops the recorder and either discards the clip (too short, or dragged up to cancel) or returns
 * it as the "mediaObj" extra. The camera, recorder and timer are shared fields that are released
 * on surface loss and on destroy.
 */
package com.torsalio.buisness.video.view.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.renvovan.cicada.common.AppBuildInfo;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.d.FileUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.LogUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.renvovan.startup.common.ui.view.ProgressView;
import com.renvovan.cicada.common.ui.view.AlertDialog;
import com.torsalio.buisness.video.domain.MediaObject;
import com.torsalio.ui.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录制视频
 */
public class VideoRecordActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback, MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {

    /**
     * The view fields are assigned by VideoRecordActivity_ViewBinding, which writes them directly,
     * so they cannot be private.
     */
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


    /**
     * Set when the system cancels the touch gesture on the record button.
     */
    private boolean cancelled = false;

    /**是否录制*/
    private boolean recording;

    /**录制视频*/
    private MediaRecorder mediaRecorder;

    /**
     * Replaced by every surface callback; openCamera uses it as the preview display and
     * startMediaRecorder passes its Surface to the recorder.
     */
    private SurfaceHolder surfaceHolder;

    private Camera camera;

    /**
     * A value of -1 means no frame rate was chosen, and startMediaRecorder then leaves the
     * recorder's frame rate unset.
     */
    private int previewFrameRate = -1;
    /**
     * The 640x480 default is used only until setPreviewSize or setVideoSize overwrites it from the
     * camera's supported sizes.
     */
    private int videoWidth = 640;
    private int videoHeight = 480;


    /**录制的计时器*/
    private Timer progressTimer;
    /**
     * Counts 100 ms timer ticks, so elapsed milliseconds are progressTicks * 100.
     */
    private int progressTicks;

    private int maxRecordTime = 15 * 1000;//最高录制时长15000 毫秒 15s

    /**
     * 录制的视频信息对象
     */
    private MediaObject mediaObject;
    /**
     * True while the finger is above the button's top edge; finishRecording and saveRecording use
     * it to decide whether the clip is kept.
     */
    private boolean removeMode;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout( R.layout.activity_video_record );
        // The caller may pass a limit in milliseconds under "record_max_time"; without it the
        // 15000 ms default stays.
        maxRecordTime = getIntent().getIntExtra("record_max_time", maxRecordTime);
        initViews();
    }

    private void initViews() {

        initHeader();
        // Integer division gives whole seconds for the tip text, e.g. 15000 gives 15 and 15500
        // also gives 15.
        tipTimeView.setText( String.format( getString( R.string.record_time_tip_format ),maxRecordTime/1000 ) );
        tipView.setVisibility( View.INVISIBLE );
        // The maximum is in milliseconds to match the tick count times 100 set by the timer.
        progressView.setMax(maxRecordTime);

        surfaceHolder = videoPreView.getHolder();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoPreView.getLayoutParams();
        int screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        // Sizes the preview as a 3:4 portrait window, e.g. a 1080 px wide screen gives 1440 px,
        // which matches the 0.75 height/width ratio sought in setPreviewSize.
        params.height = screenWidth * 4 / 3;
        videoPreView.setLayoutParams(params);
        FrameLayout.LayoutParams rlparams = (FrameLayout.LayoutParams) rl_bottom.getLayoutParams();
        // Division happens before multiplication, e.g. 1080 / 3 * 2 = 720.
        rlparams.height = screenWidth / 3 * 2;
        rl_bottom.setLayoutParams(rlparams);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering this activity means surfaceCreated will call openCamera once the surface
        // exists.
        surfaceHolder.addCallback(this);
        startRecordBtn.setOnTouchListener(recordTouchListener);
    }

    protected void initHeader() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getHeaderTextViewTitle().setText( mContext.getString( R.string.small_video ) );
        hideHeaderButtonRight(true);//隐藏右侧按钮，什么都不显示
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        //开启相机
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        //释放相机
        releaseCamera();
    }

    /**
     * Opens the default camera and starts its preview. An IOException while attaching the preview
     * display releases the camera and finishes the activity. Any other exception, such as the
     * camera being unavailable, shows the error dialog instead.
     */
    private void openCamera(){
        if (camera != null) {
            releaseCamera();
        }

        try {
            camera = Camera.open();
            try {
                camera.setErrorCallback(cameraErrorCallback);
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                LogUtils.e(" ", "setPreviewDisplay fail " + e.getMessage());
                e.printStackTrace();
                releaseCamera();
                finish();
            }

            // The camera is null here when the IOException path above has already released it.
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                setCameraParameters(parameters);
                // Must follow setCameraParameters, because it reads the preview size that call
                // just put into parameters; both run before setParameters applies them.
                setPreviewCallback(parameters);
                // Rotates the preview for portrait use; startMediaRecorder sets the same 90 degree
                // orientation hint on the recording.
                camera.setDisplayOrientation(90);
                camera.setParameters(parameters);
                camera.startPreview();
            }
        }catch (Exception e){
            LogUtils.e(" ", "startPreview fail :" + e.getMessage());
            showCameraError();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    private Camera.ErrorCallback cameraErrorCallback = new Camera.ErrorCallback() {
        @Override
        public void onError(int error, Camera camera) {
            showCameraError();
        }
    };

    /**
     * The dialog cannot be dismissed by touching outside or pressing back, so its button, which
     * hands the closing of the activity to AppManager, is the only way out.
     */
    private void showCameraError() {
        AlertDialog dialog = new AlertDialog.Builder( VideoRecordActivity.this )
                .setMessage( getString( R.string.camera_error ) )
                .setPositiveButton( getString( com.renvovan.image.R.string.yes ),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                AppManager.getInstance().finishActivity();
                            }
                        } ).create();

        dialog.setCanceledOnTouchOutside( false );
        dialog.setCancelable( false );
        dialog.show();
    }

    /**
     * Chooses continuous video focus when the camera supports it. The frame rate is 20 fps if
     * supported, otherwise the lowest supported rate after the ascending sort: [15, 24, 30] gives
     * 15 and [15, 20, 30] gives 20. Picking the preview and video sizes comes last.
     */
    private void setCameraParameters(Camera.Parameters parameters) {
        List<Integer> frameRates = parameters.getSupportedPreviewFrameRates();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (!CollectionUtils.isEmpty(focusModes)) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                //连续对焦模式
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
        }

        if (frameRates != null && frameRates.size() > 0) {
            Collections.sort(frameRates);
            int i = 0;
            boolean needSetFrameRate=false;
            while (i < frameRates.size()) {
                if(frameRates.get(i) == 20){
                    needSetFrameRate=true;
                }
                i++;
            }
            if(needSetFrameRate){
                previewFrameRate = 20;
            }else{
                previewFrameRate = frameRates.get(0);
            }

        }
        setPreviewSize(parameters);
    }


    /**
     * 获取预览中最佳尺寸
     */
    private void setPreviewSize(Camera.Parameters parameters) {

        if (camera != null) {
            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            Collections.sort(previewSizes, new Comparator(){
                @Override
                public int compare(Object o1, Object o2) {
                    return compareSizes((Camera.Size) o1,(Camera.Size) o2);
                }

                public int compareSizes(Camera.Size size1, Camera.Size size2) {
                    return size1.width > size2.width ? -1 : (size1.width == size2.width ? 0 : 1);
                }
            });
            float calWHRatio = 0.75f;
            // Starting far above any real difference makes the first size in the list the initial
            // choice.
            float minRatioDiff = 100;
            float ratioDiff;
            Camera.Size optimalSize = null;
            for (Camera.Size size : previewSizes) {
                //与3:4宽高比的差值
                ratioDiff = Math.abs((float) size.height / size.width - calWHRatio);
                Log.e("video_record","setPreviewSize: width:" + size.width + "...height:" + size.height);
                if (ratioDiff < minRatioDiff) {
                    optimalSize = size;
                    minRatioDiff = ratioDiff;
                }
            }

            parameters.setPreviewSize(optimalSize.width, optimalSize.height);
            Log.e("video_record","setPreviewSize BestSize: width:" + optimalSize.width + "...height:" + optimalSize.height);
            // The camera reports no separate video sizes when video and preview sizes cannot
            // differ, so the chosen preview size then becomes the recording size.
            if (parameters.getSupportedVideoSizes()!=null&&parameters.getSupportedVideoSizes().size()!=0) {
                setVideoSize(parameters);
            } else {
                videoWidth = optimalSize.width;
                videoHeight = optimalSize.height;
            }
        }
    }

    /**
     * Applies the same widest-first, closest-to-0.75 choice to the supported video sizes and
     * stores the result in videoWidth and videoHeight, which startMediaRecorder reads.
     */
    private void setVideoSize(Camera.Parameters parameters) {
        if (camera != null) {
            List<Camera.Size> videpSizes = parameters.getSupportedVideoSizes();
            Collections.sort(videpSizes, new Comparator(){
                @Override
                public int compare(Object o1, Object o2) {
                    return compareSizes((Camera.Size) o1,(Camera.Size) o2);
                }

                public int compareSizes(Camera.Size size1, Camera.Size size2) {
                    return size1.width > size2.width ? -1 : size1.width == size2.width ? 0 : 1;
                }
            });
            float calWHRatio = 0.75f;
            float minRatioDiff = 100;
            float ratioDiff;
            Camera.Size optimalSize = null;
            for (Camera.Size size : videpSizes) {
                ratioDiff = Math.abs((float) size.height / size.width - calWHRatio);
                Log.e("record_view","setVideoSize: width:" + size.width + "...height:" + size.height);
                if (ratioDiff < minRatioDiff) {
                    optimalSize = size;
                    minRatioDiff = ratioDiff;
                }
            }
            Log.e("record_view","setVideoSize BestSize: width:" + optimalSize.width + "...height:" + optimalSize.height);
            videoWidth = optimalSize.width;
            videoHeight = optimalSize.height;
        }
    }

    /**
     * Registers one reusable frame buffer sized width * height * bitsPerPixel / 8, e.g. 1280x960
     * at 12 bits per pixel gives 1843200 bytes. If the allocation runs out of memory, the error is
     * logged and no callback is registered. Without a preview size, the unbuffered callback is
     * used.
     */
    protected void setPreviewCallback(Camera.Parameters parameters) {
        Camera.Size size = parameters.getPreviewSize();
        if (size != null) {
            PixelFormat p = new PixelFormat();
            PixelFormat.getPixelFormatInfo(parameters.getPreviewFormat(), p);
            try {
                int bufferSize = size.width * size.height * p.bitsPerPixel / 8;
                camera.addCallbackBuffer(new byte[bufferSize]);
                camera.setPreviewCallbackWithBuffer(this);
            } catch (OutOfMemoryError e) {
                LogUtils.e(" ", "startPreview...setPreviewCallback...", e);
            }
        } else {
            camera.setPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Returning the buffer to the camera keeps preview frames arriving; the frame data itself
        // is not used.
        camera.addCallbackBuffer(data);
    }


    /**
     * ACTION_DOWN starts a new recording, ACTION_MOVE toggles cancel mode by finger height,
     * ACTION_UP finishes the recording and ACTION_CANCEL tears down the recorder and the progress
     * display.
     */
    private View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://按下
                    startRecordBtn.setAlpha( 0.5f );
                    LogUtils.d(VideoRecordActivity.this.getClass().getSimpleName(), "--->ACTION_DOWN");
                    long time = System.currentTimeMillis();
                    // The press time makes the key different for each press, so each recording
                    // gets its own MediaObject.
                    String key = "cicada_upload_temp_file_" + String.valueOf(time);
                    mediaObject = new MediaObject(key, FileUtils.getCacheVideoPath(getApplicationContext()));
                    mediaObject.setStartTime(time);
                    removeMode = false;
                    startRecording();
                    break;
                case MotionEvent.ACTION_UP://松开
                    startRecordBtn.setAlpha( 1.0f );
                    LogUtils.d(VideoRecordActivity.this.getClass().getSimpleName(), "--->ACTION_UP");
                    if (recording == true) {
                        tipView.setVisibility(View.INVISIBLE);
                        finishRecording();
                    }

                    break;
                case MotionEvent.ACTION_MOVE://移动
                    LogUtils.d(VideoRecordActivity.this.getClass().getSimpleName(), "--->ACTION_MOVE");
                    // Event coordinates are relative to the button, so a negative y means the
                    // finger has moved above its top edge.
                    if (event.getY() < 0) {//y小于0。就是手指向上滑动
                        removeMode = true;
                    } else {
                        removeMode = false;
                    }
                    showCancelTip();
                    progressView.setRemove(removeMode);
                    mediaObject.setRemove(removeMode);
                    // Asks progressHandler to redraw the progress view on the main thread with the
                    // new remove state.
                    progressHandler.sendEmptyMessage(0);
                    break;
                case MotionEvent.ACTION_CANCEL://中止
                    try {

                        LogUtils.d(VideoRecordActivity.this.getClass().getSimpleName(), "--->ACTION_CANCLE     1");
                        cancelled = true;
                        startRecordBtn.setAlpha(1.0f);
                        tipView.setText("");
                        tipView.setBackgroundResource(0);
                        resetProgress();
                        progressHandler.removeMessages(0);
                        releaseRecorder();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Consuming every event keeps this button receiving the later MOVE and UP events of
            // the same gesture.
            return true;
        }
    };


    /**
     * 显示提示语句
     *
     */
    private void showCancelTip() {
        tipView.setVisibility(TextView.VISIBLE);
        if (removeMode) {
            tipView.setText("松开取消");
        } else {
            tipView.setText("向上滑动取消");
        }
    }

    /**
     * Stops the timer and the recorder before reading the duration, so the output file is
     * finalized first. A clip under 3000 ms that was not already being cancelled is marked for
     * removal and its files are deleted: a 2000 ms press is discarded and a 5000 ms press is kept.
     * saveRecording then acts on the remove flag.
     */
    private void finishRecording() {
        resetProgress();
        releaseRecorder();
        recording = false;

        if (mediaObject != null) {
            long time = System.currentTimeMillis();
            mediaObject.setEndTime(time);
            long duration = mediaObject.getDuration();
            if (duration < 3000 && duration < 3000 && !removeMode) {
                ToastUtils.show(this, "视频时间太短", Toast.LENGTH_SHORT);
                mediaObject.setRemove(true);
                try {
                    FileUtils.deleteFile(mediaObject.getVideoUrl());// 删除文件
                    FileUtils.deleteFile(mediaObject.getVideoThumbUrl());// 删除文件
                } catch (Exception e) {}
            }
        }

        saveRecording();

    }

    /**
     * Cancels the timer but keeps the reference, unlike cancelTimer, then zeroes the progress view
     * and clears its remove state.
     */
    private void resetProgress() {
        if (progressTimer != null) {
            progressTicks = 0;
            progressTimer.cancel();
            progressTimer.purge();
            progressView.setProgress(0);
            progressView.setRemove(false);
            progressHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Used on destroy; it also drops the timer reference.
     */
    private void cancelTimer() {
        if (progressTimer != null) {
            progressTicks = 0;
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * 开始录制
     */
    private void startRecording() {
        // startMediaRecorder returns true on failure, so recording stays false and no timer
        // starts, and ACTION_UP then skips finishRecording.
        if (startMediaRecorder()) {
            return;
        }
        recording = true;
        progressTicks = 0;
        progressTimer = new Timer();
        // Ticks every 100 ms from time zero, so progress is ticks * 100 ms. With the default 15000
        // ms limit, recording stops itself after 150 ticks. This runs on the Timer thread, so the
        // view's redraw goes through progressHandler and the stop runs on the main thread, unless
        // the button was released first.
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                progressTicks++;
                progressView.setProgress(progressTicks * 100);

                progressHandler.sendEmptyMessage(0);
                if (progressTicks >= maxRecordTime / 100) {
                    progressHandler.removeMessages(0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (recording) {
                                finishRecording();
                            }
                        }
                    });
                    cancel();
                }
            }
        }, 0, 100);
    }

    /**
     * 开始多媒体录制
     *
     * @return 是否出现错误
     */
    private boolean startMediaRecorder() {
        // Reuses or creates the recorder and configures it in the order MediaRecorder requires:
        // sources, then output format, then encoders and video settings, then output file, prepare
        // and start. The camera is unlocked so the recorder can use it, and releaseCamera locks it
        // again. Returns true if any step throws.
        boolean hasError = false;
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }

        try {
            mediaRecorder.reset();

            if (camera != null) {
                camera.unlock();
                mediaRecorder.setCamera(camera);
            }
            mediaRecorder.setOnErrorListener(this);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoSize(videoWidth, videoHeight);
            // 1572864 bits per second is 1.5 × 1024 × 1024.
            mediaRecorder.setVideoEncodingBitRate(1572864);
            mediaRecorder.setOrientationHint(90);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (previewFrameRate != -1) {
                mediaRecorder.setVideoFrameRate(previewFrameRate);
            }
            mediaRecorder.setOutputFile(mediaObject.getOutputVideoPath());
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            hasError = true;
            e.printStackTrace();
            // Releasing on failure makes the next press build a fresh recorder.
            releaseRecorder();
        }
        return hasError;
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int i, int i1) {
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int i, int i1) {
    }


    /**
     * 录制完成后保存操作
     */
    private void saveRecording() {
        // A clip marked for removal has its output file deleted and the activity stays open for
        // another attempt; otherwise a thumbnail is made and the MediaObject is returned under
        // "mediaObj" before finishing.
        if (mediaObject == null)
            return;
        if (mediaObject.isRemove()) {
            //删除录制的视频文件
            FileUtils.deleteVideo(mediaObject.getOutputVideoPath());
        } else{
            createThumbnail();
            Intent intent = new Intent();
            intent.putExtra("mediaObj", mediaObject);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Sets the video URL to the output path before the thumbnail is tried, then writes a
     * full-quality JPEG mini thumbnail, named with "thvideo" and the current milliseconds, into
     * the cache image directory.
     */
    private void createThumbnail(){
        String videoPath = mediaObject.getOutputVideoPath();
        File videoThumb = new File( AppBuildInfo.getCacheImageDir() , "thvideo"+System.currentTimeMillis());
        Bitmap bmp;
        mediaObject.setVideoUrl( mediaObject.getOutputVideoPath() );
        try {
            FileOutputStream out_s =  new FileOutputStream(videoThumb);
            bmp = ThumbnailUtils.createVideoThumbnail(videoPath,MediaStore.Video.Thumbnails.MINI_KIND);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out_s);
            out_s.close();
            // The thumbnail URL is set only when the thumbnail succeeds. On failure, the result is
            // still returned with the video URL alone.
            mediaObject.setVideoThumbUrl(videoThumb.getAbsolutePath());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity, letting
     * the Timer thread trigger progress redraws through message 0.
     */
    private Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    progressView.advance();
                    break;
            }
        }
    };

    /**
     * 释放多媒体资源
     */
    private void releaseRecorder() {
        // reset stops any recording in progress before release; nulling the field makes
        // startMediaRecorder create a new recorder next time.
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Clears the preview callback, stops the preview, and locks the camera back after
     * startMediaRecorder unlocked it, then releases it. Errors are ignored, and the finally block
     * nulls the field so openCamera can always reopen.
     */
    private void releaseCamera() {
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
                camera = null;
            }
        }catch (Exception e){
        }finally {
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseAll();
    }

    /**
     * Removing all queued messages stops progress redraws from running after the activity is
     * destroyed.
     */
    private void releaseAll() {
        releaseCamera();
        releaseRecorder();
        cancelTimer();
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
    }




}
