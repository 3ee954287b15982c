/*
 * Binds the handler name "/navigation/page" to one page-forwarding method, passing the
 * constructor's context to the base class and to that method.
 */
package com.torsalio.hybrid.urihandler.impl.navigation.handler;

import android.content.Context;

import com.torsalio.hybrid.urihandler.impl.BaseUriHandler;
import com.torsalio.hybrid.urihandler.impl.navigation.method.ForwardNativePage;

public class NavigationHandler extends BaseUriHandler {
    public NavigationHandler(Context context) {
        super(context);
    }

    @Override
    public void registerMethod() {
        registerMethod(new ForwardNativePage(context));
    }

    @Override
    public String getHandlerName() {
        return "/navigation/page";
    }
}
