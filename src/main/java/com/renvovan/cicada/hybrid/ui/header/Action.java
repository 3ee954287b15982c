/*
 * Data holder for one button in the page-defined header: its tag name, value, style, integer type
 * and the req_fun string, exposed through plain getters and setters. Header keeps separate lists
 * of these for its left and right sides.
 */
package com.renvovan.cicada.hybrid.ui.header;

public class Action {
    private String tagName;
    private String value;
    private String req_fun;
    private Style style;
    private int type;

    public String getReq_fun() {
        return req_fun;
    }

    public Style getStyle() {
        return style;
    }

    public String getTagName() {
        return tagName;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setReq_fun(String req_fun) {
        this.req_fun = req_fun;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
