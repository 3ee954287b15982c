/*
 * Binds the "/statistic/rbi" handler name to RBIMobclickAgent, the only method it registers. The
 * method is built with the inherited context, so analytics event requests are routed to it.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.statistic.handler;

import android.content.Context;

import com.renvovan.cicada.hybrid.urihandler.impl.BaseUriHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.statistic.method.RBIMobclickAgent;

public class RBIHandler extends BaseUriHandler {
    public RBIHandler(Context context) {
        super(context);
    }

    @Override
    public String getHandlerName() {
        return "/statistic/rbi";
    }

    @Override
    public void registerMethod() {
        registerMethod(new RBIMobclickAgent(context));
    }

}
