/*
 * Registers the single toast method under "/ui/toast". It needs no view, only the context that the
 * constructor passes up to BaseUriHandler.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.ui.handler;

import android.content.Context;

import com.renvovan.cicada.hybrid.urihandler.impl.BaseUriHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.method.ToastToggle;

/**
 * 提示类方法
 *
 */

public class ToastHandler extends BaseUriHandler {

    public ToastHandler(Context context) {
        super(context);
    }

    @Override
    public String getHandlerName() {
        return "/ui/toast";
    }

    @Override
    public void registerMethod() {
        registerMethod(new ToastToggle(context));
    }
}
