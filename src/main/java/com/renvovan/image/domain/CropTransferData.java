/*
 * Carries one crop request or result between screens as a Parcelable, holding the source, result
 * and preview paths, a cropped flag and the output size. The six fields are written and read in
 * the same fixed order, so writeToParcel and the Parcel constructor must always change together.
 */
package com.renvovan.image.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class CropTransferData implements Parcelable {

    private String sourcePath;
    private String resultPath;
    private String previewPath;
    private boolean cropped = false;
    private int outputWidth;
    private int outputHeight = 0;

    public CropTransferData() {

    }

    public int getOutputHeight() {
        return this.outputHeight;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }


    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setCropped(boolean cropped) {
        this.cropped = cropped;
    }

    public String getResultPath() {
        return this.resultPath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getPreviewPath() {
        return this.previewPath;
    }

    public boolean isCropped() {
        return this.cropped;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getOutputWidth() {
        return this.outputWidth;
    }

    public String getSourcePath() {
        return this.sourcePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sourcePath);
        dest.writeString(this.resultPath);
        dest.writeString(this.previewPath);
        // The flag is stored as a byte, 1 for true and 0 otherwise, and the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (cropped ? 0X01 : 0X00));
        dest.writeInt(this.outputWidth);
        dest.writeInt(this.outputHeight);
    }

    /**
     * Only CREATOR calls this, and the three paths may come back null, since writeString accepts
     * null.
     */
    protected CropTransferData(Parcel in) {
        this.sourcePath = in.readString();
        this.resultPath = in.readString();
        this.previewPath = in.readString();
        this.cropped = in.readByte() != 0;
        this.outputWidth = in.readInt();
        this.outputHeight = in.readInt();
    }

    /**
     * Required by Parcelable so Android can recreate instances and arrays of them.
     */
    public static final Creator<CropTransferData> CREATOR = new Creator<CropTransferData>() {
        @Override
        public CropTransferData createFromParcel(Parcel source) {
            return new CropTransferData(source);
        }

        @Override
        public CropTransferData[] newArray(int size) {
            return new CropTransferData[size];
        }
    };
}
