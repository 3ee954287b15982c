/*
 * Plays the voice message of one chat row when its bubble is clicked, tracking the active playback
 * across all rows through the static isPlaying, current and playingMsgId fields. onClick stops
 * what is playing, or only stops when the same message is clicked again, then picks a source: the
 * local file for sent messages, the downloaded file for received ones, or a background download
 * when the download failed. play prepares a MediaPlayer, animates the bubble and marks received
 * messages read and listened. stopPlaying runs on completion, on error or on a new click; it
 * resets the shared state and rebinds the list.
 */
package com.renvovan.cicada.business.msg.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.EMLog;

import java.io.File;

/**
 * 语音播放点击监听
 */
public class VoicePlayClickListener implements View.OnClickListener {

    EMMessage message;
    EMVoiceMessageBody voiceBody;
    ImageView bubbleView;
    ImageView animView;
    ImageView statusView;
    Activity activity;
    private EMMessage.ChatType chatType;

    /**
     * Static, so shared by every instance; ChatVoiceRecorderView also reads isPlaying and current
     * to stop playback before recording.
     */
    public static boolean isPlaying = false;
    public static VoicePlayClickListener current = null;
    MediaPlayer mediaPlayer;
    private BaseRecyclerAdapter2<EMMessage> adapter;
    public static String playingMsgId;


    private AnimationDrawable animation;
    /**
     * The message whose bubble is animating; stopPlaying uses its direction to pick the still
     * image for animView.
     */
    EMMessage playingMessage;

    public VoicePlayClickListener(EMMessage message, ImageView bubbleView, ImageView statusView,
                                  BaseRecyclerAdapter2<EMMessage> adapter, Activity activity) {
        this.message = message;
        this.voiceBody = (EMVoiceMessageBody) message.getBody();
        this.bubbleView = bubbleView;
        this.statusView = statusView;
        this.adapter = adapter;
        this.activity = activity;
        this.chatType = message.getChatType();
    }

    private void startAnimation() {
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            bubbleView.setBackgroundResource(R.drawable.voice_from_icon);
        } else {
            bubbleView.setBackgroundResource(R.drawable.voice_to_icon);
        }
        // The background must be an AnimationDrawable for this cast; stop then start restarts it
        // from the first frame.
        animation = (AnimationDrawable) bubbleView.getBackground();
        animation.stop();
        animation.start();
    }

    public void stopPlaying() {
        if (animation != null) {
            animation.stop();
        }
        // Puts a still image back on the bubble that was playing, chosen by direction.
        if (playingMessage != null && animView != null) {
            if (EMMessage.Direct.RECEIVE == playingMessage.direct()) {
                animView.setBackgroundResource(R.drawable.chat_from_voice_playing);
            } else {
                animView.setBackgroundResource(R.drawable.chat_to_voice_playing);
            }
        }
        // Skipped when the completion or error path has already released the player and set it to
        // null, so it is not released twice.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        isPlaying = false;
        playingMsgId = null;
        // Rebinds every row so bubbles and unread marks match the cleared state.
        adapter.notifyDataSetChanged();
    }

    public void play(String fileName) {
        if (!(HashUtils.isUrl(fileName) || new File(fileName).exists())) {// 既不是网络URL，本地文件也不存在，则直接返回
            return;
        }
        // Set before preparing; if preparing fails, the catch calls stopPlaying, which clears it
        // again.
        playingMsgId = message.getMsgId();
        AudioManager audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();


        // Speakerphone is turned off and normal mode is set before playback starts. Output goes to
        // the music stream.
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(fileName);
            // prepare blocks until the source is ready, so start below follows a finished
            // preparation; a bad source throws into the catch.
            mediaPlayer.prepare();

            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Releasing and nulling first makes stopPlaying skip its own stop and
                            // release.
                            mediaPlayer.release();
                            mediaPlayer = null;
                            stopPlaying();
                        }

                    });
            isPlaying = true;
            current = this;
            animView = bubbleView;
            playingMessage = message;
            mediaPlayer.start();
            startAnimation();
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                // 如果是接收的消息
                if (!message.isAcked() && chatType == EMMessage.ChatType.Chat) {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                }

                if (!message.isListened() && statusView != null && statusView.getVisibility() == View.VISIBLE) {
                    // 隐藏自己未播放这条语音消息的标志
                    statusView.setVisibility(View.INVISIBLE);
                    message.setListened(true);
                    EMClient.getInstance().chatManager().setMessageListened(message);
                }
            }

        } catch (Exception e) {
            mediaPlayer.release();
            mediaPlayer = null;
            stopPlaying();
        }

    }


    @Override
    public void onClick(View v) {
        String st = activity.getResources().getString(R.string.Is_download_voice_click_later);
        if (isPlaying) {
            // Clicking the playing message only stops it; clicking another one stops the current
            // playback and goes on to play this one.
            if (playingMsgId != null && playingMsgId.equals(message.getMsgId())) {
                current.stopPlaying();
                return;
            } else {
                current.stopPlaying();
            }
        }
        if (message.direct() == EMMessage.Direct.SEND) {
            // 本地文件
            play(voiceBody.getLocalUrl());
            return;
        }

        // A received message plays only after a successful download; statuses other than SUCCESS,
        // INPROGRESS and FAIL do nothing.
        if (message.status() == EMMessage.Status.SUCCESS) {

            File file = new File(voiceBody.getLocalUrl());
            if (file.exists() && file.isFile()) {
                play(voiceBody.getLocalUrl());
            } else {
                EMLog.e("VoicePlayClickListener", "file not exist");
            }
        } else if (message.status() == EMMessage.Status.INPROGRESS) {
            Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
        } else if (message.status() == EMMessage.Status.FAIL) {
            Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
            // Retries the attachment download off the UI thread and rebinds the list afterwards so
            // the row shows the new status; playback waits for another click.
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                protected Void doInBackground(Void... params) {
                    EMClient.getInstance().chatManager().downloadAttachment(message);
                    return null;
                }

                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    adapter.notifyDataSetChanged();
                }

            };
            task.execute();

        }
    }

}
