/*
 * Plays the video described by the MediaObject in the launching intent, showing its thumbnail
 * until playback begins. If the output path names an existing file, playFile plays it. Otherwise,
 * with a network, the chat client downloads the video to that path and then calls playFile. With
 * no network, only a toast appears. PreloadTask sets the video source, runs a timed progress loop
 * in the background, then hides the thumbnail and starts playback. The video restarts on each
 * completion, and a touch-down on the root view finishes the current activity through AppManager.
 */
package com.torsalio.buisness.video.view.impl;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.util.FileUtils;
import com.renvovan.startup.common.util.LogUtils;
import com.renvovan.startup.common.util.NetworkUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.renvovan.cicada.common.ui.view.CircleProgressView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.torsalio.buisness.video.helper.ThumbUrlBuilder;
import com.torsalio.buisness.video.domain.MediaObject;
import com.torsalio.ui.base.BaseActivity;

import java.util.Map;

public class VideoPlayerActivity  extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    @BindView(R.id.video_root)
    View rootView;

    @BindView(R.id.video_view)
    VideoView videoView;

    @BindView(R.id.video_thumb_view)
    ImageView videoThumbView;

    @BindView(R.id.circle_progress)
    CircleProgressView progressView;

    private MediaObject mediaObject;
    private int completionCount = 0;

    private PreloadTask preloadTask;

    /**
     * Returning true consumes every event, so the root view keeps receiving the gesture; only
     * ACTION_DOWN acts.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    AppManager.getInstance().finishCurrentActivity();
                    break;
            }
          return true;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        // 初始化加载的事件
        initListeners();

        // 加载并播放视频
        startPlayback();
    }

    /**
     * 初始化
     */
    private void initListeners(){
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        progressView.setMax(100);
        rootView.setOnTouchListener(touchListener);
    }

    /**
     * 加载并播放视频：本地文件存在则直接播放，否则下载后播放
     */
    private void startPlayback() {

        // The intent must carry a MediaObject under "media_Object"; the lines below dereference it
        // without a null check.
        mediaObject = (MediaObject) getIntent().getSerializableExtra("media_Object");

        String thumbUrl = new ThumbUrlBuilder(mContext).getVaildThumbUrl(mediaObject);
        baseImageLoader.displayImage(thumbUrl, videoThumbView);
        String uri = mediaObject.getOutputVideoPath();
        // An empty path skips the file check and falls through to the network branches.
        if(!TextUtils.isEmpty(uri) && FileUtils.isFileExist(uri)){
            playFile(uri);
        } else if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.showToast(getApplicationContext(), getString(com.renvovan.image.R.string.app_exception_network_no), Toast.LENGTH_SHORT);
        } else {
            // The download target is the same output path tested above, so once the download
            // succeeds the local-file branch applies on a later launch with this object.
            downloadAndPlay(mediaObject.getVideoUrl(), uri,null);
        }
    }

    /**
     * Runs in AsyncTask order: onPreExecute on the main thread, doInBackground on a worker, then
     * onProgressUpdate and onPostExecute back on the main thread, which is why only those touch
     * views.
     */
    private class PreloadTask extends AsyncTask<Void, Integer, Void> {
        private int progress = 0;
        private String videoPath;

        public PreloadTask(String videoPath){
            this.videoPath = videoPath;
        }

        @Override
        protected void onPreExecute() {
            progressView.setVisibility(View.GONE);
            videoThumbView.setVisibility(View.VISIBLE);

            // Local paths go to setVideoPath; anything else is parsed as a Uri so remote addresses
            // also work.
            if (FileUtils.isLocalPath(videoPath)) {
                videoView.setVideoPath(videoPath);
            } else {
                videoView.setVideoURI(Uri.parse(videoPath));
            }
        }

        protected Void simulateProgress(Void... param) {
            // The condition is checked before the increment, so progress runs 2, 4, ..., 52: 26
            // steps of 100 ms, about 2.6 s. An interrupt is only printed and the loop carries on.
            while (progress <= 50) {
                progress += 2;
                publishProgress(progress);
                try {
                    Thread.sleep(100);
                }
                catch(InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        protected void updateProgress(Integer... count) {
            progressView.setProgress(count[0]);
        }

        protected void onLoadFinished(Void param) {
            // Resets the counter so the same task object would start again from zero.
            progress = 0;
            progressView.setVisibility(View.GONE);
            videoThumbView.setVisibility(View.GONE);
            // The source was set in onPreExecute, about 2.6 s earlier, so the player has had that
            // long to prepare before start.
            videoView.start();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return simulateProgress(voids);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onLoadFinished(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }
    }

    /**
     * An AsyncTask instance can execute only once, so each call builds a new task; the field keeps
     * the latest one for cancellation in onDestroy.
     */
    private void playFile(String uri){
        preloadTask = new PreloadTask(uri);
        preloadTask.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }

        // When cancelled, AsyncTask skips onPostExecute, so videoView.start in onLoadFinished is
        // not reached after destruction.
        if(preloadTask!=null){
            preloadTask.cancel(true);
        }
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.debug("videoplayer", "completion " + mp.toString());
        completionCount++;
        // The counter is incremented first, so this is true on every completion and the hint toast
        // shows each time before the video restarts.
        if (completionCount >= 1) {
            ToastUtils.showMessage(this,"点击关闭视频");
        }
        videoView.start();
    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.debug("videoplayer", "play error what = " + what + "extra = " +extra);
        // Returning true marks the error as handled, so VideoView shows no error dialog and
        // onCompletion is not called for it.
        return true;
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.debug("videoplayer", "prepared " + mp.toString());

    }

    /**
     * 下载流
     */
    private void downloadAndPlay(String url, final String videoPath, Map<String,String> requestParam){
        progressView.setVisibility(View.VISIBLE);
        progressView.setProgress(0);
        progressView.setMax(100);
        // Every view change in these callbacks is posted through runOnUiThread rather than made
        // directly.
        EMCallBack callBack = new EMCallBack() {//设置EMCallBack监听
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setVisibility(View.GONE);
                        // Plays from the local destination path, which now holds the downloaded
                        // file.
                        playFile(videoPath);
                    }
                });
            }
            @Override
            public void onProgress(final int progress, String status) {
                Log.d("ease", "video progress:" + progress);
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressView.setProgress(progress);
                    }
                });
            }
            @Override
            public void onError(int code, String message) {
                Log.e("###", "offline file transfer error:" + message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(mContext,"下载失败，请稍后再试",Toast.LENGTH_SHORT);
                        progressView.setVisibility(View.GONE);
                    }
                });

                // Deletes a partial file so that a later launch does not pass the existence check
                // in startPlayback and play it as complete.
                if(FileUtils.isFileExist(videoPath)){
                    FileUtils.deleteFile(videoPath);
                }
            }
        };
        // 下载视频文件，完成后播放
        EMClient.getInstance().chatManager().downloadFile(url, videoPath,requestParam,callBack);
    }
}
