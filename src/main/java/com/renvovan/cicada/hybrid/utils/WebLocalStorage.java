/*
 * Gives web pages a per-user key-value store backed by SharedPreferences, with one file for each
 * user id. The cached instance is replaced when the user id changes.
 */
package com.renvovan.cicada.hybrid.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.StartupConfig;

public class WebLocalStorage {
    private static WebLocalStorage instance = null;
    private SharedPreferences storage = null;
    private String userId = null;

    private WebLocalStorage() {
        userId = String.valueOf(AppPreferences.getInstance().getUserId());
        // The file name ends in the user id, so user 42 reads and writes webview_storage_42.
        storage = StartupConfig.getContext().getSharedPreferences(
                "webview_storage_" + AppPreferences.getInstance().getUserId(),
                Context.MODE_PRIVATE);
    }

    public static WebLocalStorage getInstance() {
        // The user id is compared on every call, so once the id changes the next call opens that
        // user's file.
        if (instance == null
                || !instance.userId.equals(String.valueOf(AppPreferences.getInstance().getUserId()))) {
            instance = new WebLocalStorage();
        }

        return instance;
    }

    public void clearData() {
        // commit writes synchronously, so the change is on disk when the method returns.
        storage.edit().clear().commit();
    }

    public String getStringValue(String key, String defValue) {
        return storage.getString(key, defValue);
    }

    public void remove(String key) {
        storage.edit().remove(key).commit();
    }

    public void setStringValue(String key, String value) {
        storage.edit().putString(key, value).commit();
    }

}
