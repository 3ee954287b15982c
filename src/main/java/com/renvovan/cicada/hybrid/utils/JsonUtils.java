/*
 * Wraps Gson parsing so that malformed JSON prints a stack trace instead of throwing.
 */
package com.renvovan.cicada.hybrid.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils
{
    public static List<String> jsonToList(String jsonObject)
    {
        // The list starts empty, so a syntax error returns an empty list rather than null.
        List<String> paramsList = new ArrayList<String>();
        
        try
        {
            Gson gson = new Gson();
            paramsList = gson.fromJson(jsonObject, new TypeToken<ArrayList<String>>() {}.getType());
        }
        catch (JsonSyntaxException e)
        {
            e.printStackTrace();
        }
        
        return paramsList;
    }
    
    /**
     * Returns null without parsing for empty or null text, and also returns null for malformed
     * JSON, so every caller must check the result.
     */
    public static <T> T jsonToObject(String jsonObject, Class<T> clazz)
    {
        T o = null;
        
        if (!TextUtils.isEmpty(jsonObject))
        {
            try
            {
                Gson gson = new Gson();
                o = gson.fromJson(jsonObject, clazz);
            }
            catch (JsonSyntaxException e)
            {
                e.printStackTrace();
            }
        }
        
        return o;
    }
}
