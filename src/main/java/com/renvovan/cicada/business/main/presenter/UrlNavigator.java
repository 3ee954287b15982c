/*
 * Sends a link to an in-app screen through Router. An http or https link opens the hybrid web
 * screen, unless it contains duiba.com; such links open the credit mall, and only when the user is
 * logged in. Any other link must carry the yxbAppWeb marker, a yxbType parameter equal to base in
 * any case, and a logged-in user; its url is then passed through ApiUrls.resolve before the hybrid
 * screen is opened. Empty links and every other case are dropped silently.
 */
package com.renvovan.cicada.business.main.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.http.ApiUrls;
import com.renvovan.startup.common.util.HashUtils;

import java.util.HashMap;

/**
 * @describe 远程导航
 */
public class UrlNavigator {
    private Context context;
    private final String appWebMarker = "yxbAppWeb";
    private final String typeKey = "yxbType";
    private final String baseTypeValue = "base";

    public UrlNavigator(Context context) {
        this.context = context;
    }

    /**
     * Being logged in here means that a non-empty login token is stored.
     */
    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(AppPreferences.getInstance().getLoginToken());
    }


    public void openUrl(String url) {
        if (TextUtils.isEmpty(url))
            return;

        if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
            if (url.contains("duiba.com")) {
                if (isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("product_url", url);
                    Router.getInstance().open("yxb://credit_mall", bundle);
                }
            } else {
                Bundle uriExtra = new Bundle();
                uriExtra.putString("load_url", url);
                uriExtra.putBoolean("has_refresh", false);

                // The hybrid route gets load_url nested in a bundle under bundle_key_args, with
                // has_refresh false, unlike the credit mall route, which takes product_url
                // directly.
                Bundle args = new Bundle();
                args.putBundle("bundle_key_args", uriExtra);
                Router.getInstance().navigate("yxb://hybrid", args);
            }
        } else if (url.contains(appWebMarker)) {
            HashMap<String, String> params = HashUtils.parseParams(url);
            // For example, a link containing yxbAppWeb with yxbType=BASE passes this check, while
            // one with yxbType missing or empty does nothing.
            if (params.containsKey(typeKey) && !TextUtils.isEmpty(params.get(typeKey))) {
                String type = params.get(typeKey);
                if (baseTypeValue.equalsIgnoreCase(type) && isLoggedIn()) {
                    Bundle uriExtra = new Bundle();
                    uriExtra.putString("load_url", ApiUrls.resolve(url));
                    uriExtra.putBoolean("has_refresh", false);

                    Bundle args = new Bundle();
                    args.putBundle("bundle_key_args", uriExtra);
                    Router.getInstance().navigate("yxb://hybrid", args);
                }
            }
        }
    }
}
