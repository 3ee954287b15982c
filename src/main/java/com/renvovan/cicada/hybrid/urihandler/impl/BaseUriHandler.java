/*
 * Shared base for URI handlers: subclasses fill methodMap in registerMethod, and handleUri
 * dispatches each call to the method whose name matches.
 */
package com.renvovan.cicada.hybrid.urihandler.impl;

import android.content.Context;

import com.renvovan.cicada.hybrid.urihandler.IUriHandler;
import com.renvovan.cicada.hybrid.urihandler.IUriMethod;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseUriHandler implements IUriHandler {
    protected Map<String, IUriMethod> methodMap = new HashMap<>();

    protected Context context;

    public BaseUriHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean handleUri(MethodInfo methodInfo) {
        // An unknown name, or an empty map before registerMethod or after unregisterMethod, makes
        // this return false.
        IUriMethod method = methodMap.get(methodInfo.getName());
        if (method != null) {
            return method.doMethod(methodInfo.getParams());
        }
        return false;
    }

    @Override
    public abstract void registerMethod();

    @Override
    public void unregisterMethod() {
        if (methodMap != null) {
            methodMap.clear();
        }
    }

    protected void registerMethod(IUriMethod uriMethod) {
        // Names are map keys, so registering a second method with the same name replaces the
        // first.
        this.methodMap.put(uriMethod.getName(), uriMethod);
    }
}
