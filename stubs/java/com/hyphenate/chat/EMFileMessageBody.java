/*
 * Stand-in for the Hyphenate IM SDK's EMFileMessageBody (not served): a message with a file. The
 * file stays on this device: its local path is also its remote address.
 */
package com.hyphenate.chat;

public class EMFileMessageBody extends EMMessageBody {
    public enum EMDownloadStatus {
        DOWNLOADING, SUCCESSED, FAILED, PENDING
    }

    private String localUrl;
    EMDownloadStatus downloadStatus = EMDownloadStatus.SUCCESSED;

    public EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return localUrl;
    }
}
