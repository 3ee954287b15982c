/*
 * Sets the header title from a JSON request such as {"title":"Cart"}. doMethod parses the request
 * into Param and passes the title to the hybrid view. A null parse returns false and leaves the
 * title alone. A parsed request without a title still calls setTitle, passing null.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.ui.method;

import com.renvovan.cicada.hybrid.urihandler.IHybridView;
import com.renvovan.cicada.hybrid.urihandler.IUriMethod;
import com.renvovan.cicada.hybrid.utils.JsonUtils;

/**
 * 设置头上面的标题
 *
 */

public class HeaderTitleSetting implements IUriMethod{

    private IHybridView hybridView;

    public HeaderTitleSetting(IHybridView hybridView) {
        this.hybridView = hybridView;
    }

    private class Param{

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    @Override
    public boolean doMethod(String paras) {
        Param param = JsonUtils.jsonToObject(paras, Param.class);
        boolean result;
        if(param != null){
            hybridView.setTitle(param.getTitle());
            result = true;
        }else{
            result = false;
        }
        return result;
    }

    @Override
    public String getName() {
        return "ui.header.setTitle";
    }
}
