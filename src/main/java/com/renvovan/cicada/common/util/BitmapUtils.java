package com.renvovan.cicada.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o);
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / sample > 1280) sample *= 2;
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, o);
        if (bitmap == null) return filePath;
        String out = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg").getPath();
        return saveBitmap(bitmap, out, 80) ? out : filePath;
    }
}
