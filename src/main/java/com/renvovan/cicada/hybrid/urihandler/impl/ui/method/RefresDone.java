/*
 * Ends the page's pull-to-refresh by telling the hybrid view to stop refreshing when the
 * ui.pullToRefresh.done call arrives.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.ui.method;

import com.renvovan.cicada.hybrid.urihandler.IHybridView;
import com.renvovan.cicada.hybrid.urihandler.IUriMethod;

/**
 * ui.pullToRefresh.done
 */
public class RefresDone implements IUriMethod    
{
    
    private IHybridView hybridView;
    
    public RefresDone(IHybridView hybridView)
    {
        this.hybridView = hybridView;
    }

    @Override
    public String getName()
    {
        return "ui.pullToRefresh.done";
    }
    
    @Override
    public boolean doMethod(String data)
    {
        // The argument string is ignored, and the call always reports success.
        hybridView.setRefreshing(false);  
        
        return true;
    }

}
