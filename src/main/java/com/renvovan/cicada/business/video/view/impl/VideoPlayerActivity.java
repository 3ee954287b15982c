/*
 * Plays one video, taken either from a chat video message passed as the "message" extra or from a
 * MediaObject passed as "transfer_data". A remote http(s) URL is cached under a channel-id
 * directory: a background thread downloads it and posts percent messages to the handler, which
 * feeds the circular progress view, and the view's completion listener starts playback. Chat
 * videos are fetched through the chat SDK's attachment download, copied to a temp file and played
 * from that copy. Touching the screen closes the player, finished playback closes it, and the
 * first playback error deletes the cached file and downloads it again.
 */
package com.renvovan.cicada.business.video.view.impl;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.renvovan.cicada.business.video.domain.MediaObject;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.util.FileUtils;
import com.renvovan.startup.common.util.LogUtils;
import com.renvovan.startup.common.util.NetworkUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.ui.view.CircleView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoPlayerActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener {

    @BindView(R.id.video_root)
    View            rootView;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.video_thumb_view)
    ImageView       videoThumbView;
    @BindView(R.id.circle_progress)
    CircleView circleProgress;

    private String    videoUrl;
    private String    localPath;
    private EMMessage message;
    private int completionCount = 0;
    private int errorCount      = 0;
    private final int retryLimit = 3;
    /**
     * Runs on the main thread, so background download code reaches the views only through it. What
     * 3 carries an Integer percent in obj for the progress view; what -1 means the download
     * failed, so the partly written cache file is deleted and a toast is shown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    if (null != circleProgress) {
                        circleProgress.setVisibility(View.VISIBLE);
                        int current = (Integer) msg.obj;
                        circleProgress
                                .setPrecent(Float.parseFloat(String.valueOf(current)));
                    }
                    break;
                case -1:
                    FileUtils.deleteFile(localPath);
                    ToastUtils.showToast(mContext, "无法播放此视频", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * Returning true consumes every touch on the root view, and the first ACTION_DOWN closes the
     * top activity, so any tap dismisses the player.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ActivityStack.getInstance().finishTopActivity();
                    break;
            }
            return true;
        }
    };

    private void setListeners() {
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        rootView.setOnTouchListener(touchListener);
    }

    /**
     * Success sends no message here: playback starts from the progress view's completion listener
     * set in startDownload. Any exception from downloadFile, including a 404, sends what -1 to the
     * handler.
     */
    private void downloadVideoAsync(Context context, String videoUrl, String saveFileName) {
        Message message = Message.obtain();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != videoUrl) {
                        downloadFile(videoUrl, saveFileName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = -1;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }


    /**
     * The status callback is set before downloadAttachment is called so that no progress or result
     * is missed. Each callback hops to the UI thread with runOnUiThread before it touches views.
     */
    private void downloadMessageVideo(final EMMessage message) {
        circleProgress.setVisibility(View.VISIBLE);
        circleProgress.setPrecent(0);
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // message download succeed
                        circleProgress.setVisibility(View.GONE);
                        EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
                        playDownloadedVideo(videoBody.getLocalUrl(), videoBody.getThumbnailUrl());
                    }
                });
            }

            @Override
            public void onProgress(final int progress, String status) {
                Log.d("ease", "video progress:" + progress);
                runOnUiThread(new Runnable() {
                    public void run() {
                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.obj = progress;
                        handler.sendMessage(msg);
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                Log.e("###", "offline file transfer error:" + error);
                // message download failed
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(mContext, "下载失败，请稍后再试", Toast.LENGTH_SHORT);
                        circleProgress.setVisibility(View.GONE);
                    }
                });
            }
        });
        EMClient.getInstance().chatManager().downloadAttachment(message);
    }

    /**
     * A null or empty path leaves the thumbnail view as it is.
     */
    private void loadThumbnail(String thumbPath) {
        if (!TextUtils.isEmpty(thumbPath)) {
            videoThumbView.setVisibility(View.VISIBLE);
            GlideImageDisplayer.displayImage(this, videoThumbView, thumbPath);
        }
    }

    /**
     * Does nothing once isDestroy() is true, so a late download callback does not touch views that
     * have been torn down. The thumbPath argument is not read.
     */
    private void playDownloadedVideo(final String filePath, String thumbPath) {
        if (!isDestroy()) {
            circleProgress.setVisibility(View.GONE);
            videoThumbView.setVisibility(View.GONE);
            // copyToTempFile either leaves tempFile set to the copy or sets it to null and starts
            // playing the original path itself, so this check keeps playback from starting twice.
            copyToTempFile(filePath);
            if (null != tempFile && tempFile.exists()) {
                videoView.setVideoPath(tempFile.getAbsolutePath());
                videoView.start();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        setToolbarVisible(false);
        setListeners();
        loadVideoFromIntent();
    }

    /**
     * Holds the current temp copy of a chat video; onDestroy deletes it.
     */
    private File tempFile = null;

    /**
     * Connect and read timeouts are 600 * 1000 ms, which is ten minutes each. The "identity"
     * encoding asks for an uncompressed body, so that the content length matches the bytes written
     * to disk and can serve as the base for the percentages.
     */
    private long downloadFile(String link, String filePath) throws Exception {
        URL url = new URL(link);
        HttpURLConnection conn = (HttpURLConnection) url
                .openConnection();
        conn.setConnectTimeout(600 * 1000);
        conn.setReadTimeout(600 * 1000);
        conn.setRequestProperty("Accept-Encoding", "identity");
        int fileSize = conn.getContentLength();
        long totalReadSize = 0;

        int responseCode = conn.getResponseCode();
        // Only 404 counts as a failure here; any other code goes on to read the body.
        if (responseCode == 404) {
            // file not found
            throw new Exception("fail!");
        }
        InputStream is = conn.getInputStream();
        // The second argument opens the file in append mode, so bytes are added after any content
        // already at this path.
        OutputStream os = new FileOutputStream(filePath, true);
        int currentReadSize = 0;
        int totalPersent = 0;
        byte[] bufer = new byte[1024];
        while ((currentReadSize = is.read(bufer)) != -1) {
            os.write(bufer, 0, currentReadSize);
            totalReadSize += currentReadSize;
            // report progress at most once per percent
            if (0 == totalPersent || (totalReadSize * 100 / fileSize - 1) >= totalPersent) {
                totalPersent++;
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = totalPersent;
                handler.sendMessage(msg);
            }
        }
        if (conn != null) {
            conn.disconnect();
        }
        is.close();
        os.flush();
        os.close();
        return totalReadSize;
    }

    /**
     * With no "message" extra the source is the MediaObject; otherwise it is the chat message
     * body.
     */
    private void loadVideoFromIntent() {
        this.message = getIntent().getParcelableExtra("message");
        if (message == null){
            // The network check comes before the cache lookup, so with no network this returns
            // even when a cached copy exists.
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                ToastUtils.showToast(getApplicationContext(), getString(R.string.app_exception_network_no), Toast.LENGTH_SHORT);
                return;
            }
            MediaObject data = getIntent().getParcelableExtra("transfer_data");
            loadThumbnail(data.getVideoThumbUrl());
            videoUrl = data.getVideoUrl();
            // The cache path is the channel id, a separator and the last URL segment, a relative
            // path. For example, a URL ending in "/v/clip.mp4" gives "<channelId>/clip.mp4".
            if (videoUrl.startsWith("http")) {
                String[] videoUrlArray = videoUrl.split("/");
                String fileName = videoUrlArray[videoUrlArray.length - 1];
                String dir = StartupConfig.getChannelId() + File.separator;
                localPath = dir + fileName;
                File localFile = new File(localPath);
                if (localFile.exists()) {
                    videoView.setVideoURI(Uri.parse(localPath));
                    circleProgress.setVisibility(View.GONE);
                    videoThumbView.setVisibility(View.GONE);
                    videoView.start();
                } else {
                    startDownload();
                }
            } else {
                // A URL that does not start with "http" is handed straight to VideoView with no
                // caching.
                videoView.setVideoURI(Uri.parse(videoUrl));
                circleProgress.setVisibility(View.GONE);
                videoThumbView.setVisibility(View.GONE);
                videoView.start();
            }
        }else {
            EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
            // A local thumbnail is preferred when its file exists; otherwise the remote thumbnail
            // URL is used.
            String thumbPath = FileUtils.isFileExists(videoBody.getLocalThumb()) ? videoBody.getLocalThumb() : videoBody.getThumbnailUrl();
            loadThumbnail(thumbPath);
            String filePath = videoBody.getLocalUrl();
            // Downloads when the local path is empty or the file is not there; otherwise plays the
            // local file at once.
            if (TextUtils.isEmpty(filePath) || !(new File(filePath)).exists()) {
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.app_exception_network_no), Toast.LENGTH_SHORT);
                    return;
                }
                downloadMessageVideo(message);
            } else {
                playDownloadedVideo(filePath, videoBody.getThumbnailUrl());
            }
        }
    }

    // plays from a temporary copy; falls back to the original path if copying fails
    private void copyToTempFile(String filePath) {
        // The whole file is read into one array sized by available(), so the full video is held in
        // memory while it is copied.
        File file = new File(filePath);
        try {
            tempFile = File.createTempFile("yxb_video", null);
            // Along with the delete in onDestroy, this also removes the copy when the JVM exits.
            tempFile.deleteOnExit();
            FileInputStream in = new FileInputStream(file);
            byte[] tempBytes = new byte[in.available()];
            in.read(tempBytes);
            in.close();
            FileOutputStream out = new FileOutputStream(tempFile);
            out.write(tempBytes);
            out.close();
        } catch (Exception e) {
            // Clearing tempFile tells playDownloadedVideo not to start playback a second time.
            tempFile = null;
            videoView.setVideoURI(Uri.parse(filePath));
            videoView.start();
        }
    }

    /**
     * The download thread starts before the completion listener is set; the listener plays from
     * localPath once the progress view reports completion.
     */
    private void startDownload() {
        circleProgress.setVisibility(View.VISIBLE);
        downloadVideoAsync(mContext, videoUrl, localPath);
        circleProgress.setOnProgressListener(new CircleView.OnProgressListener() {
            @Override
            public void onComplete(float persent) {
                circleProgress.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoURI(Uri.parse(localPath));
                videoView.start();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != videoView) {
            videoView.pause();
        }
    }

    /**
     * Stops playback and deletes the temp copy made for chat videos.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != videoView) {
            videoView.stopPlayback();
        }
        if (null != tempFile) {
            tempFile.delete();
        }
    }

    /**
     * The count starts at 0 and is incremented first, so the first completion already meets the
     * test and the activity closes.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        completionCount += 1;
        if (completionCount >= 1) {
            finish();
        }
    }

    /**
     * On the first error the cached file is deleted and downloaded again, and returning true marks
     * the error as handled. On any later error, returning false hands it to VideoView's default
     * error handling.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.log("==============", " what：" + what + " extra：" + extra);
        errorCount += 1;
        if (errorCount > 1) {
            return false;
        }
        FileUtils.deleteFile(localPath);
        startDownload();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != videoView) {
            videoView.resume();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }
}
