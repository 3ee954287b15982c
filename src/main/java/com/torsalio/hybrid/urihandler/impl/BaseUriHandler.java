/*
 * Base for handlers that send a parsed call to a method object chosen by name. Subclasses fill
 * methodMap from registerMethod(), which must run before handleUri. handleUri passes the params
 * string to the matching method's doMethod, or returns false when no name matches.
 */
package com.torsalio.hybrid.urihandler.impl;

import android.content.Context;

import com.torsalio.hybrid.urihandler.IUriHandler;
import com.torsalio.hybrid.urihandler.IUriMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc Uri Handler基类
 */
public  abstract  class BaseUriHandler implements IUriHandler{

    protected Map<String,IUriMethod> methodMap=new HashMap<String,IUriMethod>();
    protected Context context;

    public  BaseUriHandler(Context context){
        this.context=context;
    }

    /**
     * The map is keyed by getName(), so registering a second method with the same name replaces
     * the first.
     */
    protected void registerMethod(IUriMethod iMethod){
        methodMap.put(iMethod.getName(),iMethod);
    }

    @Override
    public boolean handleUri(MethodInfo methodInfo) {
        IUriMethod iMethod=methodMap.get(methodInfo.getName());
        if(iMethod!=null){
            return iMethod.doMethod(methodInfo.getParams());
        }

        return false;
    }

    @Override
    public abstract void registerMethod();
}
