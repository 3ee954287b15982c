/*
 * Carries the settings for a web page screen between Android components as a Parcelable. It holds
 * a URL, a title, two int style codes, a flag for whether to load the page's own title, and
 * optional rich text. writeToParcel and the Parcel constructor must handle the fields in the same
 * order and with the same types, or later fields will be read from the wrong bytes.
 */
package com.torsalio.buisness.webview.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsalio.buisness.message.domain.RichTxtInfo;

public class TransferDataWebView implements Parcelable {
    private String url;
    private String title;

    private int showActionBarType;
    private int titleBarStyle;
    /**
     * 是否加载网页标题
     */
    private boolean isShowWebTitle;
    private RichTxtInfo richTxtInfo;

    public RichTxtInfo getRichTxtInfo() {
        return richTxtInfo;
    }

    public void setRichTxtInfo(RichTxtInfo richTxtInfo) {
        this.richTxtInfo = richTxtInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getShowActionBarType() {
        return showActionBarType;
    }

    public void setShowActionBarType(int showActionBarType) {
        this.showActionBarType = showActionBarType;
    }

    public int getTitleBarStyle() {
        return titleBarStyle;
    }

    public void setTitleBarStyle(int titleBarStyle) {
        this.titleBarStyle = titleBarStyle;
    }

    public boolean isShowWebTitle() {
        return isShowWebTitle;
    }

    public void setShowWebTitle(boolean showWebTitle) {
        isShowWebTitle = showWebTitle;
    }

    public TransferDataWebView() {
    }


    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeInt(this.showActionBarType);
        dest.writeInt(this.titleBarStyle);
        // Parcel has no boolean writer here, so the flag is stored as 1 or 0 and any nonzero byte
        // reads back as true.
        dest.writeByte(this.isShowWebTitle ? (byte) 1 : (byte) 0);
        // Written through Java serialization, so RichTxtInfo must be Serializable, and the read
        // side casts it back.
        dest.writeSerializable(this.richTxtInfo);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected TransferDataWebView(Parcel in) {
        this.url = in.readString();
        this.title = in.readString();
        this.showActionBarType = in.readInt();
        this.titleBarStyle = in.readInt();
        this.isShowWebTitle = in.readByte() != 0;
        this.richTxtInfo = (RichTxtInfo) in.readSerializable();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<TransferDataWebView> CREATOR = new Parcelable.Creator<TransferDataWebView>() {
        @Override
        public TransferDataWebView createFromParcel(Parcel source) {
            return new TransferDataWebView(source);
        }

        @Override
        public TransferDataWebView[] newArray(int size) {
            return new TransferDataWebView[size];
        }
    };
}
