/*
 * Sets the header title text from a JSON parameter, writing straight to the title TextView of the
 * HeaderView given at construction.
 */
package com.torsalio.hybrid.urihandler.impl.ui.method;

import com.torsalio.hybrid.ui.header.HeaderView;
import com.torsalio.hybrid.urihandler.IUriMethod;
import com.torsalio.hybrid.utils.JsonUtils;

/**
 * HeaderTitle
 */
public class HeaderTitleSetting implements IUriMethod {

    private HeaderView headerView;

    public HeaderTitleSetting(HeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public String getName() {
        return "ui.header.setTitle";
    }

    @Override
    public boolean doMethod(String params) {
        boolean result = false;
        // A failed parse returns false and leaves the title unchanged; otherwise whatever title
        // the parsed object holds is written with no empty check, unlike ui.header.update.
        Param param = JsonUtils.jsonToObject(params, Param.class);
        if (param != null) {
            headerView.titleTv.setText(param.getTitle());
            result = true;
        }
        return result;
    }

    private class Param {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
