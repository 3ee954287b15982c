/*
 * Describes one recorded video: where its files go on disk, its bitrate and duration limit, the
 * time span it covers, a removal flag, and remote video and thumbnail URLs. The key-based
 * constructors derive the object, video and thumbnail paths once from the directory and key.
 * Setters change single fields without recomputing any others. It is Parcelable, and writeToParcel
 * and the Parcel constructor handle the same twelve fields in the same order.
 */
package com.renvovan.cicada.business.video.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class MediaObject implements Parcelable {

    private int maxDuration;

    private String outputDirectory;

    private String outputObjectPath;

    private String outputVideoPath;

    private String outputVideoThumbPath;

    private int videoBitrate;

    private String key;

    private long startTime;

    private long endTime;

    public static final int DEFAULT_MAX_DURATION = 20;

    public static final int DEFAULT_VIDEO_BITRATE = 10;

    private boolean isRemove;

    private String videoUrl;
    private String videoThumbUrl;

    /**
     * Leaves every field at its Java default, so maxDuration and videoBitrate are 0 and all paths
     * are null, unlike the key-based constructors.
     */
    public MediaObject() {

    }

    public MediaObject(String key, String outputTempVideoPath) {
        // Falls back to DEFAULT_VIDEO_BITRATE, so the bitrate is 10.
        this(key, outputTempVideoPath, DEFAULT_VIDEO_BITRATE);
    }

    public MediaObject(String key, String outputTempVideoPath, int videoBitrate) {
        this.key = key;
        this.outputDirectory = outputTempVideoPath;
        this.videoBitrate = videoBitrate;
        // Each path is the directory, the platform separator, the key and an extension; directory
        // "/tmp" and key "a" on Android give "/tmp/a.obj", "/tmp/a.mp4" and "/tmp/a.jpg". A null
        // key or directory becomes the text "null" inside the path.
        this.outputObjectPath = this.outputDirectory + File.separator
                + key + ".obj";
        this.outputVideoPath = this.outputDirectory + File.separator
                + key + ".mp4";
        this.outputVideoThumbPath = this.outputDirectory + File.separator + key + ".jpg";
        // Only the key-based constructors set maxDuration to DEFAULT_MAX_DURATION (20).
        maxDuration = DEFAULT_MAX_DURATION;
    }

    public long getDuration() {
        // Difference of the two stored times, in whatever unit the caller used for both; start
        // 1000 and end 4000 give 3000. The result is negative if endTime is below startTime.
        return endTime - startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getKey() {
        return key;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    public String getOutputObjectPath() {
        return outputObjectPath;
    }

    public String getOutputVideoPath() {
        return outputVideoPath;
    }

    /**
     * 获取缩略图
     */
    public String getOutputVideoThumbPath() {
        return outputVideoThumbPath;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }



    public boolean isRemove() {
        return isRemove;
    }



    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Changing the key or directory later leaves the derived paths as they were.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setOutputDirectory(String outputDirectory) {
        this.outputDirectory = outputDirectory;
    }

    public void setOutputObjectPath(String outputObjectPath) {
        this.outputObjectPath = outputObjectPath;
    }

    public void setOutputVideoPath(String outputVideoPath) {
        this.outputVideoPath = outputVideoPath;

    }

    public void setOutputVideoThumbPath(String outputVideoThumbPath) {
        this.outputVideoThumbPath = outputVideoThumbPath;
    }

    public void setRemove(boolean isRemove) {
        this.isRemove = isRemove;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Reads must follow the exact order writeToParcel uses, including videoBitrate between the
     * object path and the video path. Moving a field in only one of the two places would shift
     * every later value.
     */
    protected MediaObject(Parcel in) {
        maxDuration = in.readInt();
        outputDirectory = in.readString();
        outputObjectPath = in.readString();
        videoBitrate = in.readInt();
        outputVideoPath = in.readString();
        outputVideoThumbPath = in.readString();
        key = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        // isRemove travels as a single byte, 1 for true and 0 for false.
        isRemove = in.readByte() != 0;
        videoUrl = in.readString();
        videoThumbUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxDuration);
        dest.writeString(outputDirectory);
        dest.writeString(outputObjectPath);
        dest.writeInt(videoBitrate);
        dest.writeString(outputVideoPath);
        dest.writeString(outputVideoThumbPath);
        dest.writeString(key);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeByte((byte) (isRemove ? 1 : 0));
        dest.writeString(videoUrl);
        dest.writeString(videoThumbUrl);
    }

    /**
     * Lets Android rebuild single instances and arrays of this class from a Parcel, for example
     * when one is passed in a Bundle.
     */
    public static final Creator<MediaObject> CREATOR = new Creator<MediaObject>() {
        @Override
        public MediaObject createFromParcel(Parcel in) {
            return new MediaObject(in);
        }

        @Override
        public MediaObject[] newArray(int size) {
            return new MediaObject[size];
        }
    };
}
