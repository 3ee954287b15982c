/*
 * Opens the one-key share panel for either a ShareMsg or separate strings. Both paths replace an
 * empty image URL with a fixed default, register a PlaformActionListenerCustom's listener for
 * results, and pass the same values to show and to a ShareParamsCustomizer that applies them on
 * each platform. shareMsg also adds a custom app entry that opens the release page with the
 * message, while shareContent hides QQ and assigns no callBack, so its outcomes go nowhere.
 */
package com.renvovan.cicada.share;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.CustomShare;
import cn.sharesdk.tencent.qq.QQ;

import com.renvovan.cicada.R;
import com.renvovan.cicada.hybrid.urihandler.IShareCallBack;
import com.renvovan.cicada.hybrid.urihandler.impl.api.ShareMsg;
import com.renvovan.startup.common.router.Router;

import java.util.HashMap;

public class ShareUtils {

    /**
     * Shares without reporting the outcome; the listener skips callBack whenever it is null.
     */
    public static void shareMsg(final Context context, final ShareMsg shareMsg) {
        shareMsg(context, shareMsg, null);
    }

    /**
     * As above; the outcome (shared, failed, cancelled) goes to callBack when one is given.
     */
    public static void shareMsg(final Context context, final ShareMsg shareMsg, IShareCallBack callBack) {
        String shareImgUrl = shareMsg.getImg();
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the default image.
        if (TextUtils.isEmpty(shareImgUrl)) {
            shareImgUrl = "http://static.cdn.example/save_imageavatar_image1496303171807.jpg";
        }

        CustomShare oks = new CustomShare();

        // 添加我的自定义图标
        oks.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon),
                context.getResources().getString(R.string.cicada_fresh), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the custom entry routes to the release page, passing the
                        // localized title and the whole message under "from".
                        Bundle bundle = new Bundle();
                        bundle.putString("title", context.getString(R.string.fresh));
                        bundle.putParcelable("from",shareMsg);
                        Router.getInstance().open("yxb://yxb_release", bundle);
                    }
                });
        PlaformActionListenerCustom plaformActionListenerCustom = new PlaformActionListenerCustom(context, shareMsg.getUrl());
        // The listener reads this field at each event, so it must be assigned before any share
        // result arrives.
        plaformActionListenerCustom.callBack = callBack;
        oks.setCallBack(plaformActionListenerCustom.getListener());
        // The customizer receives the image URL after the default substitution above.
        oks.show(context, "", shareMsg.getTitle(), shareMsg.getContent(), shareImgUrl, shareMsg.getUrl(), true, new ShareParamsCustomizer(shareMsg.getTitle(), shareMsg.getContent(), shareImgUrl, shareMsg.getUrl()));
    }

    public static void shareContent(final Context context, String title, String content, String img, String url) {
        String shareImgUrl = img;
        if (TextUtils.isEmpty(shareImgUrl)) {
            shareImgUrl = "http://static.cdn.example/save_imageavatar_image1496303171807.jpg";
        }

        CustomShare oks = new CustomShare();

        // QQ is left out of the panel on this path only.
        oks.addHiddenPlatform(QQ.NAME);

        PlaformActionListenerCustom plaformActionListenerCustom = new PlaformActionListenerCustom(context, url);
        // No callBack is assigned here, so the listener ignores complete, error and cancel alike.
        oks.setCallBack(plaformActionListenerCustom.getListener());
        // As in shareMsg, the customizer here receives the image URL after the default
        // substitution.
        oks.show(context, "", title, content, shareImgUrl, url, true, new ShareParamsCustomizer(title, content, shareImgUrl, url));
    }

    /**
     * Holds an optional IShareCallBack and a PlatformActionListener that forwards complete, error
     * and cancel events to it, doing nothing when it is null.
     */
    static class PlaformActionListenerCustom{

        IShareCallBack callBack;

        PlatformActionListener listener=new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (callBack != null) {
                    callBack.onFailure();
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        };
        public PlaformActionListenerCustom(Context context, String url) {}

        /**
         * Returns the same listener instance on every call, so a callBack assigned after
         * getListener still takes effect.
         */
        public PlatformActionListener getListener() {
            return listener;
        }


    }


}
