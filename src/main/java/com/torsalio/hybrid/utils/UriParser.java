/*
 * Turns a URI into a method call description: the path names a dotted class, and the query
 * parameters become one JSON string.
 */
package com.torsalio.hybrid.utils;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.torsalio.hybrid.urihandler.impl.MethodInfo;

import java.util.Set;

public class UriParser {
    public static MethodInfo getMethod(Uri uri){
        if(uri!=null) {
            String path = uri.getPath();
            if(path!=null && path.contains("/")){
                // The leading slash is dropped and the rest become dots, so "/a/b/C" gives
                // "a.b.C".
                String clazz = path.substring(1).replaceAll("/",".");
                Set<String> keys = uri.getQueryParameterNames();
                JSONObject parameter = new JSONObject();
                // Each key appears once in the set, and getQueryParameter returns only its first
                // value, so repeated keys keep their first value.
                for(String parames:keys){
                    String value = uri.getQueryParameter(parames);
                    parameter.put(parames,value);
                }
                return new MethodInfo(clazz,parameter.toJSONString());
            }
        }
        return null;
    }
    public static String getPackageName(Uri uri){
        if(uri!=null) {
            String path = uri.getPath();
            if(path!=null && path.contains("/")){
                // Keeps the leading slash and drops the last segment, so "/a/b/C" gives "/a/b" and
                // "/C" gives an empty string.
                return path.substring(0,path.lastIndexOf("/"));
            }
        }
        return null;
    }

}
