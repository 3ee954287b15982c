package com.renvovan.cicada.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvovan.startup.common.util.ImageCompressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps and makes smaller JPEG copies of photos for upload.
 */
public class BitmapUtils {

    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(f);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** A copy at most 1280 pixels on its long side in the folder; the original path if it can't be read. */
    public static String compress(Context context, String filePath, String dir) {
        return ImageCompressor.compress(context, filePath, dir);
    }
}
