/*
 * Routes page calls under /api/message to the message-sending method, which needs no context and
 * is created when registerMethod runs.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.api.handler;

import android.content.Context;

import com.renvovan.cicada.hybrid.urihandler.impl.BaseUriHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.api.method.SendMessage;

/**
 * Message
 */
public class MessageHandler extends BaseUriHandler {

    public MessageHandler(Context context) {
        super(context);
    }

    @Override
    public void registerMethod() {
        registerMethod(new SendMessage());
    }

    @Override
    public String getHandlerName() {
        return "/api/message";
    }
}
