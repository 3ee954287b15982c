package com.torsalio.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renvovan.cicada.R;
import com.torsalio.buisness.message.domain.RichTxtInfo;
import com.torsalio.utils.ShareUtils;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.CustomShare;

/**
 * Share panels of the older screens, opened through ShareUtils: the class invitation, a text or
 * link to one platform or to the platform list, and the app's share JSON; and the panel of an
 * article (to a class, to contacts, or to other apps).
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

    /**
     * An article's share panel: to a class or to contacts (the callback's screens), or to other
     * apps through the platform panel, whose outcome goes to platformListener.
     */
    public static void shareRichTxt(final Context context, final RichTxtInfo richTxtInfo, final ShareCallback callback,
                                    final PlatformActionListener platformListener) {
        String[] items = {context.getString(R.string.share_to_cicada), context.getString(R.string.share_to_contacts),
                context.getString(R.string.share_to_platform)};
        new AlertDialog.Builder(context).setTitle(R.string.activity_share_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            callback.shareToCicada();
                        } else if (which == 1) {
                            callback.shareToContacts();
                        } else {
                            CustomShare share = new CustomShare();
                            share.setCallBack(platformListener);
                            share.show(context, null, richTxtInfo.getTitle(), richTxtInfo.getPaper(),
                                    richTxtInfo.getCoverPic(), richTxtInfo.getContenturl(), false, null);
                        }
                    }
                }).show();
    }
}
