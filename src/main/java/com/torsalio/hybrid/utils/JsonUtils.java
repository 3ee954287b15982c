/*
 * Builds an object of the given class from a JSON string with Gson; a null or empty string gives
 * null, as does a caught p exception, which is only printed.
 */
package com.torsalio.hybrid.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.p;

/**
 * json格式创建类对象
 */
public class JsonUtils {

    public static <T> T jsonToObject(String json,Class<T> clazz)
    {
    	T retObject=null;
        if(!TextUtils.isEmpty(json)){
            try {
                retObject= (new Gson()).fromJson(json, clazz);
            } catch (p e) {
                e.printStackTrace();
            }
        }
        return retObject;
    }
}
