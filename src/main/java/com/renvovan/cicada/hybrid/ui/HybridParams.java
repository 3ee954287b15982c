/*
 * Parcelable holder for a URL and two flags, for passing hybrid page options through Intents or
 * Bundles. writeToParcel and the Parcel constructor must keep the same order: the string first,
 * then hasRefresh, then hasLoading, each flag as one byte.
 */
package com.renvovan.cicada.hybrid.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class HybridParams implements Parcelable{
    private String url;
    private boolean hasRefresh;
    private boolean hasLoading;

    public HybridParams(){

    }



    protected HybridParams(Parcel in) {
        url = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written by writeToParcel.
        hasRefresh = in.readByte() != 0;
        hasLoading = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<HybridParams> CREATOR = new Creator<HybridParams>() {
        @Override
        public HybridParams createFromParcel(Parcel in) {
            return new HybridParams(in);
        }

        @Override
        public HybridParams[] newArray(int size) {
            return new HybridParams[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public boolean isHasLoading() {
        return hasLoading;
    }

    public boolean isHasRefresh() {
        return hasRefresh;
    }

    public void setHasLoading(boolean hasLoading) {
        this.hasLoading = hasLoading;
    }

    public void setHasRefresh(boolean hasRefresh) {
        this.hasRefresh = hasRefresh;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
        parcel.writeByte((byte) (hasRefresh ? 1 : 0));
        parcel.writeByte((byte) (hasLoading ? 1 : 0));
    }
}
