package com.torsalio.share;

import android.content.Context;

import com.torsalio.utils.ShareUtils;

/**
 * Share panels of the older screens, opened through ShareUtils: the class invitation, a text or
 * link to one platform or to the platform list, and the app's share JSON.
 */
public class ClassMemberShareLauncher {

    /** Entries of the share panel that stay in this app. */
    public interface ShareCallback {
        void shareToCicada();

        void shareToContacts();
    }

    /** Invites members to the class last opened (its code and name), platform list first. */
    public static void launch(Context context) {
        ShareUtils.showShare(context);
    }

    /** The class invitation, through the platform list. */
    public static void showMoreShare(Context context) {
        ShareUtils.showShare(context);
    }

    /** Shares to the platform named (null: the platform list). */
    public static void share(Context context, String platform, String title, String content, String imageUrl,
                             String url) {
        ShareUtils.showShare(context, platform, title, content, "", imageUrl, url);
    }

    /**
     * Shares a link: titleOrShareJson is either the title, or the app's share JSON (an object of
     * per-platform texts) that ShareUtils reads.
     */
    public static void share(Context context, String titleOrShareJson, String url) {
        if (titleOrShareJson != null && titleOrShareJson.trim().startsWith("{")) {
            ShareUtils.showShare(context, titleOrShareJson, url);
        } else {
            shareLink(context, titleOrShareJson, url);
        }
    }

    public static void shareLink(Context context, String title, String url) {
        ShareUtils.showShare(context, null, title, "", "", "", url);
    }
}
