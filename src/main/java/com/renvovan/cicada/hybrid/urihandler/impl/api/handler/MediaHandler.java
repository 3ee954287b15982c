/*
 * Routes page calls under the /api/media name to the video-playing method, which is built with the
 * handler's context when registerMethod runs.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.api.handler;

import android.content.Context;

import com.renvovan.cicada.hybrid.urihandler.impl.BaseUriHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.api.method.PlayVideoByRemoteUrl;

public class MediaHandler extends BaseUriHandler {

    public MediaHandler(Context context) {
        super(context);
    }

    @Override
    public void registerMethod() {
        registerMethod(new PlayVideoByRemoteUrl(context));
    }

    @Override
    public String getHandlerName() {
        return "/api/media";
    }
}
