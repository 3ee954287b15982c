/*
 * Shows or hides the header from a JSON request that holds a show value, for example
 * {"show":"true"}.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.ui.method;

import com.renvovan.cicada.hybrid.urihandler.IHybridView;
import com.renvovan.cicada.hybrid.urihandler.IUriMethod;
import com.renvovan.cicada.hybrid.utils.JsonUtils;

/**
 * 头部显示的方法
 *
 */

public class HeaderToggle implements IUriMethod {

    private IHybridView hybridView;

    public HeaderToggle(IHybridView hybridView) {
        this.hybridView = hybridView;
    }

    private class Param {

        private String show;

        public Param(String show) {
            this.show = show;
        }

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }
    }

    @Override
    public boolean doMethod(String paras) {

        // A null parse returns false and leaves the header's visibility unchanged.
        Param param = JsonUtils.jsonToObject(paras, Param.class);
        boolean result;
        if(param != null){
            // Boolean.parseBoolean gives true only for "true" in any letter case. Values such as
            // "yes" or "1", or a missing value, give false and hide the header.
            hybridView.setHeaderVisible(Boolean.parseBoolean(param.getShow()));
            result = true;
        }else{
            result = false;
        }

        return result;
    }

    @Override
    public String getName() {
        return "ui.header.toggle";
    }


}
