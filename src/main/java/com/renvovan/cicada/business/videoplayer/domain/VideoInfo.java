/*
 * A Parcelable carrier that is passed to the player in an Intent extra. It is filled either by the
 * no-argument constructor plus setters or by the three-argument constructor, which leaves the
 * thumbnail, name and message null. Parcelling writes the fields in one fixed order, and the
 * Parcel constructor reads them back in that same order.
 */
package com.renvovan.cicada.business.videoplayer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.chat.EMMessage;

/**
 * What the player (yxb://live) plays: a video or live-stream address, its thumbnail and name, the
 * play type (0 a camera's live stream, 1 a video file) and the screen orientation to play in
 * (ActivityInfo.SCREEN_ORIENTATION_*). A chat video also carries its message.
 */
public class VideoInfo implements Parcelable {
    private String videoUrl;
    private String videoThumbUrl;
    private String videoName;
    private int playType;
    /**
     * Handed unchanged to setRequestedOrientation by the player.
     */
    private int SCREEN_ORIENTATION;
    /**
     * Set only for chat videos; the player uses its body to find a local file.
     */
    private EMMessage message;

    public VideoInfo() {
    }

    public VideoInfo(String videoUrl, int playType, int screenOrientation) {
        this.videoUrl = videoUrl;
        this.playType = playType;
        this.SCREEN_ORIENTATION = screenOrientation;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getSCREEN_ORIENTATION() {
        return SCREEN_ORIENTATION;
    }

    public void setSCREEN_ORIENTATION(int screenOrientation) {
        this.SCREEN_ORIENTATION = screenOrientation;
    }

    public EMMessage getMessage() {
        return message;
    }

    public void setMessage(EMMessage message) {
        this.message = message;
    }

    protected VideoInfo(Parcel in) {
        videoUrl = in.readString();
        videoThumbUrl = in.readString();
        videoName = in.readString();
        playType = in.readInt();
        SCREEN_ORIENTATION = in.readInt();
        // Reads must follow writeToParcel's order exactly, or every later field is misread. The
        // EMMessage class loader is needed to rebuild the message, and a null message comes back
        // as null.
        message = in.readParcelable(EMMessage.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoUrl);
        dest.writeString(videoThumbUrl);
        dest.writeString(videoName);
        dest.writeInt(playType);
        dest.writeInt(SCREEN_ORIENTATION);
        dest.writeParcelable(message, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this is 0.
        return 0;
    }

    /**
     * Required by Parcelable; the platform uses it to rebuild instances and arrays on the
     * receiving side.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
