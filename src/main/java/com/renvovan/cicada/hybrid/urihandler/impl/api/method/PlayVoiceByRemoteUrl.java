/*
 * Implements IUriMethod under the name "api.media.playVideoByRemoteUrl", with a doMethod that
 * reports every request as unhandled.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.api.method;

import android.content.Context;

import com.renvovan.cicada.hybrid.urihandler.IUriMethod;
import com.renvovan.startup.common.util.LogUtils;

public class PlayVoiceByRemoteUrl implements IUriMethod {

    private Context context;

    public PlayVoiceByRemoteUrl(Context context) {
        this.context = context;
    }

    // Only logs the parameters; the request is not handled.
    @Override
    public boolean doMethod(String params) {
        // Concatenation turns a null params into the text null.
        LogUtils.print("dev", "=============voice params==" + params);
        return false;
    }

    @Override
    public String getName() {
        return "api.media.playVideoByRemoteUrl";
    }

}
