/*
 * Exposes a single loading method under "/ui/loading". LoadingToggle receives the WaitDialogHost
 * given here, which is the only state this handler keeps besides the context held by the base
 * class.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.ui.handler;

import android.content.Context;

import com.renvovan.cicada.hybrid.urihandler.impl.BaseUriHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.method.LoadingToggle;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

/**
 * 等待层相关方法
 *
 */

public class LoadingHandler extends BaseUriHandler {

    private WaitDialogHost baseView;

    public LoadingHandler(Context context, WaitDialogHost baseView) {
        super(context);
        this.baseView = baseView;
    }

    @Override
    public String getHandlerName() {
        return "/ui/loading";
    }

    @Override
    public void registerMethod() {
        registerMethod(new LoadingToggle(baseView));
    }
}
