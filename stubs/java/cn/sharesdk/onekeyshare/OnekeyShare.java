/*
 * Stand-in for ShareSDK's one-key share panel (Mob ShareSDK, not served): keeps what is to be
 * shared; show() lets the customize callback fill the chosen platform's parameters (the share
 * itself reaches no platform service).
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private ShareContentCustomizeCallback customizeCallback;
    private String platform;
    private boolean silent;
    private boolean dialogMode;

    public void setNotification(int icon, String title) {
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setComment(String comment) {
    }

    public void setVenueName(String venueName) {
    }

    public void setVenueDescription(String venueDescription) {
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setDialogMode() {
        dialogMode = true;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    /**
     * Only the customize callback runs, and only once a platform is set; no panel opens and
     * nothing is shared, unlike ShareSDK's show().
     */
    public void show(Context context) {
        if (platform != null && customizeCallback != null) {
            customizeCallback.onShare(new Platform(platform) { }, params);
        }
    }
}
