/*
 * Handles the ui.loading.toggle call from the web page by reading a show flag from the JSON
 * argument and then showing or dismissing the host's wait dialog.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.ui.method;

import com.renvovan.cicada.hybrid.urihandler.IUriMethod;
import com.renvovan.cicada.hybrid.utils.JsonUtils;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

/**
 * ui.loading.toggle方法
 */
public class LoadingToggle implements IUriMethod    
{
    /**
     * Both dialog calls go to this host, which keeps the dialog's state.
     */
    private WaitDialogHost baseView;
    
    
    public LoadingToggle(WaitDialogHost baseView)
    {
        this.baseView = baseView;
    }
    
    

    @Override
    public String getName()
    {
        return "ui.loading.toggle";
    }
    
    private class Param
    {
        private String show;

        public String getShow()
        {
            return show;
        }

        public void setShow(String show)
        {
            this.show = show;
        }
        
    }  
    
    @Override
    public boolean doMethod(String data)
    {
        Param param = JsonUtils.jsonToObject(data, Param.class);
        
        // Only a show value spelled true, in any letter case, shows the dialog; false, a missing
        // field or any other text dismisses it.
        if (Boolean.parseBoolean(param.getShow()))
        {
            baseView.showWaitDialog();
        }
        else
        {
            baseView.dismissWaitDialog();
        }
        
        return true;
    }

}
