/*
 * Binds the "/navigation/page" handler name to one method object, ForwardNativePage, built with
 * the inherited context, so native-page forwarding requests are routed to it.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.navigation.handler;

import android.content.Context;

import com.renvovan.cicada.hybrid.urihandler.impl.BaseUriHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.navigation.method.ForwardNativePage;

/**
 * <p/>
 * 跳转命令处理类
 *
 */
public class NavigationHandler extends BaseUriHandler {

    public NavigationHandler(Context context) {
        super(context);
    }

    @Override
    public String getHandlerName() {
        return "/navigation/page";
    }

    @Override
    public void registerMethod() {
        registerMethod(new ForwardNativePage(context));
    }

}
