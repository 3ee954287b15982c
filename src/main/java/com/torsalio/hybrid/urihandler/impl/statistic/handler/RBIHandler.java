/*
 * Registers one method under the handler name "/statistic/rbi", which forwards analytics events
 * from web content to MobclickAgent using the context given to the constructor.
 */
package com.torsalio.hybrid.urihandler.impl.statistic.handler;

import android.content.Context;

import com.torsalio.hybrid.urihandler.impl.BaseUriHandler;
import com.torsalio.hybrid.urihandler.impl.statistic.method.RBIMobclickAgent;

/**
 * 友盟统计
 */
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
