/*
 * Carries four strings through a Parcel. The Parcel constructor and writeToParcel must keep the
 * same order (title, content, url, img), because a Parcel holds values by position, not by name.
 * CREATOR is the public static field Android looks up to rebuild the object from the Parcel.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What is shared: title, text, link and image address. Parcelable, as it is handed on to the
 * publish page under "from".
 */
public class ShareMsg implements Parcelable {
    private String title;
    private String content;
    private String url;
    private String img;

    public ShareMsg() {
    }

    protected ShareMsg(Parcel in) {
        // The reads must follow writeToParcel's order. A new field has to be added at the same
        // place in both methods.
        title = in.readString();
        content = in.readString();
        url = in.readString();
        img = in.readString();
    }

    public static final Creator<ShareMsg> CREATOR = new Creator<ShareMsg>() {
        @Override
        public ShareMsg createFromParcel(Parcel in) {
            return new ShareMsg(in);
        }

        @Override
        public ShareMsg[] newArray(int size) {
            return new ShareMsg[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(img);
    }
}
