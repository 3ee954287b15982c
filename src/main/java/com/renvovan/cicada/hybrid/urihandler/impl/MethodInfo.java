package com.renvovan.cicada.hybrid.urihandler.impl;

/**
 * One call of the page's bridge: the method name ("ui.toast.show") and its parameters as a JSON
 * object string.
 */
public class MethodInfo {
    private String name;
    private String params;

    public MethodInfo(String name, String params) {
        this.name = name;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public String getParams() {
        return params;
    }
}
