/*
 * Carries the settings for picking pictures between screens as a Parcelable: an index, a list of
 * paths, a flag and a label. Setters under older names write into those four fields. writeToParcel
 * and the Parcel constructor must handle the fields in the same order (index, paths, flag, label),
 * because a Parcel is read back sequentially.
 */
package com.renvovan.image.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChooseTransferData implements Parcelable {


    private int index;
    private ArrayList<String> paths;
    /**
     * Defaults to false, and it travels in the parcel as one byte, 1 for true and 0 for false.
     */
    private boolean selected = false;
    private String label;

    public ChooseTransferData() {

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

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public int getIndex() {
        return index;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    /** The older callers' names: the chooser reads the maximum count from index. */
    public void setMaxCount(int maxCount) {
        setIndex(maxCount);
    }

    /** The pictures already chosen, kept in paths. */
    public void setSelectedPhoto(ArrayList<String> selectedPhoto) {
        setPaths(selectedPhoto);
    }

    /** Crop after choosing, kept in selected. */
    public void setCrop(boolean crop) {
        setSelected(crop);
    }

    /** Where pictures are saved, kept in label. */
    public void setAppSaveImageDir(String appSaveImageDir) {
        setLabel(appSaveImageDir);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeStringList(this.paths);
        dest.writeByte((byte) (selected ? 0X01 : 0X00));
        dest.writeString(this.label);
    }

    /**
     * Only CREATOR calls this, and any field added to writeToParcel must be read here at the same
     * position.
     */
    protected ChooseTransferData(Parcel in) {
        this.index = in.readInt();
        // createStringArrayList returns null when a null list was written, so paths may be null
        // after unparceling.
        this.paths = in.createStringArrayList();
        this.selected = in.readByte() != 0;
        this.label = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel and create arrays of them, as the Parcelable
     * contract requires.
     */
    public static final Creator<ChooseTransferData> CREATOR = new Creator<ChooseTransferData>() {
        @Override
        public ChooseTransferData createFromParcel(Parcel source) {
            return new ChooseTransferData(source);
        }

        @Override
        public ChooseTransferData[] newArray(int size) {
            return new ChooseTransferData[size];
        }
    };
}
