/*
 * Reads the VideoInfo once in onCreate, requests its orientation, and then starts the VideoView at
 * once; the thumbnail covers the video until onPrepared hides it. Playback follows the screen's
 * lifecycle: it pauses in onPause, restarts in onResume and stops in onDestroy.
 */
package com.renvovan.cicada.business.videoplayer;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.hyphenate.chat.EMVideoMessageBody;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.videoplayer.domain.VideoInfo;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.util.FileUtils;

/**
 * The player behind yxb://live: plays the "transfer_data" VideoInfo (a camera's live stream or a
 * video file) in the orientation it asks for, its name above and its thumbnail until playback
 * starts. A chat video already on this device plays from its local file.
 */
public class AdvancedPlayActivity extends BaseActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private VideoView videoView;
    private ImageView videoThumbView;

    private VideoInfo videoInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, because every later step reads videoInfo.
        videoInfo = getIntent().getParcelableExtra("transfer_data");
        // The value goes to the platform unchanged, so it must be one of the ActivityInfo
        // orientation constants.
        setRequestedOrientation(videoInfo.getSCREEN_ORIENTATION());
        setContentView(R.layout.activity_advanced_play);
        setToolbarVisible(false);
        videoView = (VideoView) findViewById(R.id.video_view);
        videoThumbView = (ImageView) findViewById(R.id.video_thumb_view);
        ((TextView) findViewById(R.id.tv_name)).setText(videoInfo.getVideoName());
        // With no thumbnail address, the image view shows whatever the layout gives it until
        // playback hides it.
        if (!TextUtils.isEmpty(videoInfo.getVideoThumbUrl())) {
            GlideImageDisplayer.displayImage(this, videoThumbView, videoInfo.getVideoThumbUrl());
        }
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setVideoURI(Uri.parse(playPath()));
        videoView.start();
    }

    private String playPath() {
        // The chat video's local file is used when it exists; otherwise, and for every video
        // without a message, videoUrl is streamed.
        if (videoInfo.getMessage() != null && videoInfo.getMessage().getBody() instanceof EMVideoMessageBody) {
            String localUrl = ((EMVideoMessageBody) videoInfo.getMessage().getBody()).getLocalUrl();
            if (FileUtils.isFileExists(localUrl)) {
                return localUrl;
            }
        }
        return videoInfo.getVideoUrl();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoThumbView.setVisibility(View.GONE);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A file ends the screen; a live stream stays until the user leaves.
        if (videoInfo.getPlayType() == 1) {
            finish();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so the VideoView shows no dialog of its own
        // and onCompletion is not called; the screen stays open.
        showToast(getString(R.string.video_play_error));
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback when the screen returns to the foreground.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player once the screen is gone.
        videoView.stopPlayback();
    }
}
