/*
 * Closes the current activity through the shared activity stack when the page makes the
 * ui.webview.exit call.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.ui.method;

import com.renvovan.cicada.hybrid.urihandler.IUriMethod;
import com.renvovan.startup.common.manager.ActivityStack;

/**
 * ui.webview.exit
 */
public class WebViewExit implements IUriMethod    
{

    /**
     * 创建一个新的实例 WebViewExit.
     *
     */
    public WebViewExit()
    {
    }

    @Override
    public String getName()
    {
        return "ui.webview.exit";
    }

    @Override
    public boolean doMethod(String data)
    {
        // The argument is ignored, and success is always reported.
        ActivityStack.getInstance().finishCurrentActivity();
        
        return true;
    }

}
