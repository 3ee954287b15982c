/*
 * Keeps key-value data for web pages in a private SharedPreferences file whose name ends with the
 * current user id, so each user has a separate file. Callers reach it only through getInstance,
 * which rebuilds the single instance whenever the user id changes.
 */
package com.torsalio.hybrid.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvovan.cicada.MyApplication;
import com.torsalio.storage.preferences.AppSharedPreferences;

/**
 * 维护JS本地存储
 */
public class WebLocalStorage {
    private static WebLocalStorage instance =null;
    private SharedPreferences storage = null;
    private String storageName = null;
    private WebLocalStorage(){
        storageName = "webview_storage_"+ AppSharedPreferences.getInstance().getUserId();
        storage =  MyApplication.getInstance().getSharedPreferences(storageName, Context.MODE_PRIVATE);
    }
    public static WebLocalStorage getInstance(){
        // Comparing the stored file name with a freshly built one detects a user switch, so later
        // reads and writes go to the new user's file.
        if(instance==null || !instance.storageName.equals("webview_storage_"+ AppSharedPreferences.getInstance().getUserId()))
            instance = new WebLocalStorage();
        return instance;
    }
    public void clearData(){
        // Each commit writes to disk on the calling thread before returning; the success result is
        // ignored.
        storage.edit().clear().commit();
    }
    public void setStringValue(String key,String value){
        storage.edit().putString(key,value).commit();
    }
    public void remove(String key){
        storage.edit().remove(key).commit();
    }
    public String getStringValue(String key,String defaultValue){
        return storage.getString(key,defaultValue);
    }
}
