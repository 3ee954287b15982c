package com.renvovan.cicada.business.video.videoclip.util;

import android.content.Context;

import java.io.File;

/**
 * Folders of the clip screen: a fresh cache folder for its thumbnails, removed when it closes.
 */
public class VideoFileUtils {

    public static String createCacheDir(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "videoclip" + System.currentTimeMillis());
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Deletes the folder with everything in it. */
    public static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }
}
