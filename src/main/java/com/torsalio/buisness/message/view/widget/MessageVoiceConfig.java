package com.torsalio.buisness.message.view.widget;

import android.media.MediaPlayer;

/**
 * The voice message playing in a chat, one at a time: playing another, recording (prepare) or
 * leaving the chat stops it.
 */
public class MessageVoiceConfig {

    /** The player of the last voice message played; enabled once there is one. */
    public static MessageVoiceConfig instance;
    public static boolean enabled;
    public static boolean playing;

    private MediaPlayer player;

    public static void play(String filePath) {
        if (instance == null) {
            instance = new MessageVoiceConfig();
            enabled = true;
        }
        instance.stop();
        try {
            instance.player = new MediaPlayer();
            instance.player.setDataSource(filePath);
            instance.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    instance.stop();
                }
            });
            instance.player.prepare();
            instance.player.start();
            playing = true;
        } catch (Exception e) {
            instance.stop();
        }
    }

    /** Before recording: the voice message playing stops. */
    public void prepare() {
        stop();
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        playing = false;
    }
}
