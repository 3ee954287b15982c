/*
 * Turns a call URI from the page into a method name plus JSON arguments, the form the method
 * handlers expect.
 */
package com.renvovan.cicada.hybrid.utils;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.renvovan.cicada.hybrid.urihandler.impl.MethodInfo;

import java.util.Set;

/**
 * UriParser
 */
public class UriParser
{
    
    public static MethodInfo getMethod(Uri uri)
    {
        MethodInfo methodInfo = null;
        
        if (uri != null)
        {
            String path = uri.getPath();
            
            // The leading slash is dropped and the rest become dots, so /ui/loading/toggle gives
            // ui.loading.toggle, which matches the handlers' getName values. A path without a
            // slash gives null.
            if (path != null && path.contains("/"))
            {
                // 方法名
                String name = path.substring(1).replaceAll("/", ".");
                
                // 参数
                Set<String> queryParameterNames = uri.getQueryParameterNames();
                
                JSONObject builder = new JSONObject();
                
                
                // Every query value is stored as a string, and a repeated name keeps only its
                // first value; for example, ?show=true becomes {"show":"true"}.
                for (String queryParameterName : queryParameterNames)
                {
                    builder.put(queryParameterName, uri.getQueryParameter(queryParameterName));
                }
                
                methodInfo = new MethodInfo(name, builder.toJSONString());
                
            }
        }
        
        return methodInfo;
    }
    
    public static String getPackageName(Uri uri)
    {
        String packageName = null;
        
        if (uri != null)
        {
            String path = uri.getPath();
            
            if (path != null && path.contains("/"))
            {
                // Keeps everything before the last slash, so /ui/loading/toggle gives /ui/loading.
                packageName = path.substring(0, path.lastIndexOf("/"));
            }
        }
        
        return packageName;
    }
}
