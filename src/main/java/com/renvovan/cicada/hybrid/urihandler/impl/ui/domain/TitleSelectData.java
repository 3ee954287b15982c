package com.renvovan.cicada.hybrid.urihandler.impl.ui.domain;

import com.alibaba.fastjson.JSON;

/**
 * One choice of the page's title drop-down: the label shown and the value handed back to the page
 * (as this object's JSON) when it is chosen.
 */
public class TitleSelectData {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
