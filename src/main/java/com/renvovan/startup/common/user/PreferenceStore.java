/*
 * Puts typed get and set calls over one SharedPreferences; a subclass must assign app before any
 * of them runs.
 */
package com.renvovan.startup.common.user;

import android.content.SharedPreferences;

/**
 * Typed reads and writes on a preferences file that a subclass opens into app.
 */
public class PreferenceStore {

    /**
     * Null until a subclass opens a file, so every getter and setter depends on that happening
     * first.
     */
    protected SharedPreferences app;

    public void setBoolean(String key, boolean value) {
        // commit writes to disk synchronously before returning, so a read right after sees the
        // value.
        app.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return app.getBoolean(key, defValue);
    }

    public void setInt(String key, int value) {
        app.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return app.getInt(key, defValue);
    }

    public void setLong(String key, long value) {
        app.edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return app.getLong(key, defValue);
    }

    public void setString(String key, String value) {
        app.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return app.getString(key, defValue);
    }
}
