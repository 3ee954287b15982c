/*
 * Android rebuilds the object through CREATOR, which calls the Parcel constructor. That
 * constructor must read the fields in exactly the order writeToParcel wrote them.
 */
package com.renvovan.image.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable payload for a rotate request: the picture, the turn to apply first, and where the
 * result goes. Order: int, then three strings.
 */
public class RotateTransferData implements Parcelable {

    private int rotateDegree;
    private String originalPath;
    private String outputFilePath;
    private String fileName;

    public RotateTransferData(int rotateDegree, String originalPath, String outputFilePath, String fileName) {
        this.rotateDegree = rotateDegree;
        this.originalPath = originalPath;
        this.outputFilePath = outputFilePath;
        this.fileName = fileName;
    }

    public int getRotateDegree() {
        return rotateDegree;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getOutputFilePath() {
        return outputFilePath;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means writing it here and reading it at the same place in the Parcel
        // constructor; otherwise every later field is read wrongly.
        dest.writeInt(this.rotateDegree);
        dest.writeString(this.originalPath);
        dest.writeString(this.outputFilePath);
        dest.writeString(this.fileName);
    }

    protected RotateTransferData(Parcel in) {
        this.rotateDegree = in.readInt();
        // writeString accepts null, so any of the three paths can come back null.
        this.originalPath = in.readString();
        this.outputFilePath = in.readString();
        this.fileName = in.readString();
    }

    /**
     * Android looks up a public static field with exactly this name when it unparcels.
     */
    public static final Creator<RotateTransferData> CREATOR = new Creator<RotateTransferData>() {
        @Override
        public RotateTransferData createFromParcel(Parcel source) {
            return new RotateTransferData(source);
        }

        @Override
        public RotateTransferData[] newArray(int size) {
            return new RotateTransferData[size];
        }
    };
}
