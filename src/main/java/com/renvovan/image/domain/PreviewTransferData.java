/*
 * Carries the settings for a picture preview between screens as a Parcelable: the current index,
 * the list of paths, a label and two flags. Setters under older names write into those fields.
 * recentPaths is static, so it is shared by every instance and is not written to the parcel; it
 * reaches a receiving screen only within the same process. The parcel order is index, paths,
 * label, enabled, finished, which differs from the field declarations, and the reader follows that
 * order.
 */
package com.renvovan.image.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PreviewTransferData implements Parcelable {

    private int index;
    private ArrayList<String> paths;
    private boolean enabled;
    private String label;
    /**
     * There is one value for the whole class, so setting it through any instance or through
     * setImageThumbFilePathList replaces it for all of them.
     */
    private static ArrayList<String> recentPaths;
    private boolean finished;

    public PreviewTransferData() {

    }

    public String getLabel() {
        return this.label;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }


    public int getIndex() {
        return index;
    }

    /**
     * Although this is an instance method, it writes the shared static list.
     */
    public void setRecentPaths(ArrayList<String> recentPaths) {
        PreviewTransferData.recentPaths = recentPaths;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public ArrayList<String> getRecentPaths() {
        return recentPaths;
    }

    /** The older callers' names: the preview shows its delete button when enabled. */
    public void setShowDelete(boolean showDelete) {
        setEnabled(showDelete);
    }

    /** A long press offers saving when finished is set. */
    public void setSave(boolean save) {
        setFinished(save);
    }

    /** Where a saved picture goes, kept in label. */
    public void setAppSaveImageDir(String appSaveImageDir) {
        setLabel(appSaveImageDir);
    }

    /**
     * These older names put the list of picture paths into paths and the starting position into
     * index.
     */
    public void setImageFilePathList(ArrayList<String> imageFilePathList) {
        setPaths(imageFilePathList);
    }

    public void setCurPosition(int curPosition) {
        setIndex(curPosition);
    }

    /** The thumbnails go into the shared recentPaths. */
    public static void setImageThumbFilePathList(ArrayList<String> imageThumbFilePathList) {
        recentPaths = imageThumbFilePathList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeStringList(this.paths);
        dest.writeString(this.label);
        // Each flag is written as a single byte, and the reader treats any non-zero byte as true.
        dest.writeByte((byte) (enabled ? 0X01 : 0X00));
        dest.writeByte((byte) (finished ? 0X01 : 0X00));
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them, so changing one side alone
     * misaligns every later field.
     */
    protected PreviewTransferData(Parcel in) {
        this.index = in.readInt();
        this.paths = in.createStringArrayList();
        this.label = in.readString();
        this.enabled = in.readByte() != 0;
        this.finished = in.readByte() != 0;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Required by Parcelable so Android can recreate instances and arrays of them from a Parcel.
     */
    public static final Creator<PreviewTransferData> CREATOR = new Creator<PreviewTransferData>() {
        @Override
        public PreviewTransferData createFromParcel(Parcel source) {
            return new PreviewTransferData(source);
        }

        @Override
        public PreviewTransferData[] newArray(int size) {
            return new PreviewTransferData[size];
        }
    };
}
