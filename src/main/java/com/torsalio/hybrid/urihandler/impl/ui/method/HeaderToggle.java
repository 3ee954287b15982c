/*
 * Shows or hides the header through IHybridView from a JSON parameter whose show field is a
 * string.
 */
package com.torsalio.hybrid.urihandler.impl.ui.method;

import com.torsalio.hybrid.urihandler.IHybridView;
import com.torsalio.hybrid.urihandler.IUriMethod;
import com.torsalio.hybrid.utils.JsonUtils;

/**
 * Header visibility toggle
 */
public class HeaderToggle implements IUriMethod {

    private IHybridView hybridView;

    public HeaderToggle(IHybridView hybridView) {
        this.hybridView = hybridView;
    }

    @Override
    public String getName() {
        return "ui.header.toggle";
    }

    @Override
    public boolean doMethod(String params) {
        boolean result = false;
        // A failed parse returns false and leaves the header as it is.
        Param param = JsonUtils.jsonToObject(params, Param.class);
        if (param != null) {
            // Boolean.parseBoolean is true only for "true" in any letter case, so "1", "yes" or a
            // missing show field all hide the header.
            hybridView.setHeaderVisible(Boolean.parseBoolean(param.getShow()));
            result = true;
        }
        return result;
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

}
