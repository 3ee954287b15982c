/*
 * Stand-in for ShareSDK's one-key share panel (Mob ShareSDK, not served). show() opens a menu of
 * the platforms (WeChat, WeChat Moments, QQ, less the hidden ones) and the app's own entry. The
 * platforms' services and apps are not on this device: choosing one fills its parameters through
 * the customizer and reports an error to the callback; closing the menu reports a cancel.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.List;

public class CustomShare {
    private final List<String> hidden = new ArrayList<>();
    private String customLabel;
    private View.OnClickListener customListener;
    private PlatformActionListener callBack;

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        customLabel = label;
        customListener = listener;
    }

    public void setCallBack(PlatformActionListener callBack) {
        this.callBack = callBack;
    }

    public void addHiddenPlatform(String name) {
        hidden.add(name);
    }

    public void show(final Context context, String platform, String title, String text, String imageUrl,
                     String url, boolean silent, final ShareContentCustomizeCallback customizer) {
        final List<Platform> platforms = new ArrayList<>();
        for (Platform p : new Platform[]{new Wechat(), new WechatMoments(), new QQ()}) {
            if (!hidden.contains(p.getName())) {
                platforms.add(p);
            }
        }
        final Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setImageUrl(imageUrl);
        params.setTitleUrl(url);
        params.setUrl(url);
        List<String> labels = new ArrayList<>();
        for (Platform p : platforms) {
            labels.add(p.getName());
        }
        if (customLabel != null) {
            labels.add(customLabel);
        }
        new AlertDialog.Builder(context)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == platforms.size()) {
                            customListener.onClick(new View(context));
                            return;
                        }
                        Platform p = platforms.get(which);
                        if (customizer != null) {
                            customizer.onShare(p, params);
                        }
                        if (callBack != null) {
                            // Choosing any platform ends in onError once the customizer has filled
                            // the parameters, so nothing is shared, unlike ShareSDK, where the
                            // chosen platform's share goes ahead.
                            callBack.onError(p, Platform.ACTION_SHARE,
                                    new IllegalStateException(p.getName() + " is not installed"));
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callBack != null) {
                            callBack.onCancel(null, Platform.ACTION_SHARE);
                        }
                    }
                })
                .show();
    }
}
