/*
 * Keeps Java-serialized objects as files named by key under an object_cache folder in the app's
 * files directory. saveObject and readObject do all the work; every put, write, get and read
 * method forwards to one of them. Writing a value replaces the file, writing null deletes it, and
 * a failed write also deletes it.
 */
package com.renvovan.startup.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Objects kept on the device by key, one file each, until replaced or cleared. Saving null
 * removes the key. Reading a missing or unreadable key gives null.
 */
public class CacheUtils {

    /**
     * mkdirs does nothing when the folder exists, so every call can rely on the folder being
     * present.
     */
    private static File dir(Context context) {
        File dir = new File(context.getFilesDir(), "object_cache");
        dir.mkdirs();
        return dir;
    }

    public static void saveObject(Context context, String key, Object value) {
        // The key is used as the file name as given.
        File file = new File(dir(context), key);
        if (value == null) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // A value that isn't Serializable fails this cast; the catch below then deletes the
            // file.
            out.writeObject((Serializable) value);
        } catch (Exception e) {
            // Deleting here means a failed write leaves the key missing, so a later read returns
            // null and does not find a half-written object.
            file.delete();
            LogUtils.error("CacheUtils", "save " + key + ": " + e);
        }
    }

    public static Object readObject(Context context, String key) {
        File file = new File(dir(context), key);
        // A missing key returns null without logging an error.
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Returns a plain Object, which the caller has to cast to the type it saved.
            return in.readObject();
        } catch (Exception e) {
            LogUtils.error("CacheUtils", "read " + key + ": " + e);
            return null;
        }
    }

    public static void clear(Context context, String key) {
        new File(dir(context), key).delete();
    }

    /** Clears the app's cache folder; the objects kept by key stay (logout keeps the phone this way). */
    public static void clear(Context context) {
        // getCacheDir is a different folder from getFilesDir, so the keyed objects are untouched;
        // listFiles gives null when the folder can't be listed.
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static void put(Context context, String key, Object value) {
        saveObject(context, key, value);
    }

    public static void putObject(Context context, String key, Object value) {
        saveObject(context, key, value);
    }

    public static void write(Context context, String key, Object value) {
        saveObject(context, key, value);
    }

    public static void writeCache(Context context, String key, Object value) {
        saveObject(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        saveObject(context, key, value);
    }

    public static Object get(Context context, String key) {
        return readObject(context, key);
    }

    public static Object getObject(Context context, String key) {
        return readObject(context, key);
    }

    public static Object getCachedObject(Context context, String key) {
        return readObject(context, key);
    }

    public static Object read(Context context, String key) {
        return readObject(context, key);
    }

    public static Object readCache(Context context, String key) {
        return readObject(context, key);
    }

    /**
     * Reads like readObject; a list is returned only if a list was saved.
     */
    public static Object readListCache(Context context, String key) {
        return readObject(context, key);
    }

    public static String getString(Context context, String key) {
        Object value = readObject(context, key);
        // A key that holds any non-String object reads as null.
        return value instanceof String ? (String) value : null;
    }
}
