/*
 * Plays cached voice recordings through one shared MediaPlayer and swaps the tapped ImageView
 * between an animated and a still record icon. In handleRecordPlay, tapping the current view
 * toggles between play and stop. Tapping another view stops the current one, restores its icon and
 * plays the new file. mIsPlaying, mCurPlaying and mCurIsLeft carry this state between taps, and
 * the completion listener and the error path reset it. destory releases the player and clears the
 * shared instance, so that getInstance builds a fresh one.
 */
package com.torsalio.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;

import java.io.IOException;

public class MediaPlayManager {
    private volatile static MediaPlayManager instance=null;
    private boolean mIsPlaying=false;
    private boolean mCurIsLeft=false;
    private ImageView mCurPlaying;

    private MediaPlayer mMediaPlayer; // 语音

    public MediaPlayManager(){
          mMediaPlayer=new MediaPlayer();
    }

    public static void newInstance() {
        if (instance == null) {
            instance = new MediaPlayManager();
        }
    }
    public static  MediaPlayManager getInstance(){

        if (null == instance) {
            synchronized (MediaPlayManager.class) {
                instance = new MediaPlayManager();
            }
        }
        return instance;
    }

    /**
     * isLeft selects the incoming or outgoing icon set. It is recorded in mCurIsLeft so that a
     * later tap on another view can restore the right still icon on this one.
     */
    public void handleRecordPlay(String fileName,ImageView play,boolean isLeft){
        if(mCurPlaying==play){ // 同一个点击
              if(!mIsPlaying){
                  mIsPlaying=true;
                  if(isLeft){
                      mCurIsLeft = true;
                  }else{
                      mCurIsLeft = false;
                  }
                  playRecord(fileName,play,isLeft);
              }else{
                  mIsPlaying=false;
                  if(mMediaPlayer.isPlaying()){
                      mMediaPlayer.stop();
                  }
                  stopPlayAnim(mCurPlaying, isLeft);
              }
        }else {
            if(mIsPlaying){
                mMediaPlayer.stop();
                stopPlayAnim(mCurPlaying, mCurIsLeft);
            }else{
                mIsPlaying=true;
            }

            if(isLeft){
                mCurIsLeft = true;
            }else{
                mCurIsLeft = false;
            }
            mCurPlaying = play;

            playRecord(fileName, play,isLeft);
        }
    }

    private void stopPlayAnim(ImageView play,boolean isLeft) {
        if (isLeft) {
            play.setImageResource(R.drawable.icon_chat_friend_record);
        } else {
            play.setImageResource(R.drawable.icon_chat_me_record);
        }
    }

    /**
     * The animation is started from a posted Runnable so that it runs after the view has taken the
     * new drawable. The cast requires both anim resources to be animation lists.
     */
    private void playRecord(String fileName, final ImageView playImage, final boolean isLeft) {
        if (isLeft) {
            playImage.setImageResource(R.anim.voice_from_icon);
        } else {
            playImage.setImageResource(R.anim.voice_to_icon);
        }
        final AnimationDrawable anim = (AnimationDrawable) playImage.getDrawable();
        playImage.post(new Runnable() {
            public void run() {
                anim.start();
            }
        });

        String filePath=MyApplication.getInstance().getCacheAudioDir()+ fileName;

        // reset returns the player to its idle state, which setDataSource requires once a file has
        // been played.
        mMediaPlayer.reset();
        try {

            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mIsPlaying=false;
                    stopPlayAnim(playImage,isLeft);
                }
            });
            // prepare loads the file synchronously on the calling thread. An IOException clears
            // the playing flag and restores the still icon.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mIsPlaying=true;
        } catch (IOException e) {
            mIsPlaying=false;
            stopPlayAnim(playImage, isLeft);
        }
    }
    /**
     * Releases this object's player and nulls the static instance. After this, mMediaPlayer is
     * null, so this object must not be used again.
     */
    public void destory(){
        synchronized (MediaPlayManager.class){
            if(null != instance){
                if(null != instance.mMediaPlayer){
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
            }
            instance = null;
        }
    }
}
