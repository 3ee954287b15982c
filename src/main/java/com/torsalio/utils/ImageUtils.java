/*
 * Decodes image files with BitmapFactory and writes bitmaps as JPEG files, creating parent folders
 * first. Scaled reads first decode only the bounds, then pick a power-of-two sample size for a
 * second, real decode. compressUploadPhoto chains that sampled decode into SaveBitmapToSD and
 * answers the original path whenever decoding or writing fails.
 */
package com.torsalio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files of the older version: upload copies and saved bitmaps.
 */
public class ImageUtils {

    /** Writes a JPEG copy of the photo, at most 1280 pixels on its long side, and answers its path. */
    public static String compressUploadPhoto(String filePath) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight in o; no pixels are decoded.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o);
        // Doubles the sample until the long side fits in 1280. For a 4000×3000 photo, 1 becomes 2
        // (2000) and then 4 (1000), so sample ends at 4.
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / sample > 1280) sample *= 2;
        // A fresh Options object drops inJustDecodeBounds, so this second decode returns pixels.
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, o);
        if (bitmap == null) return filePath;
        // The copy is always named UploadPhoto.jpg in the photo's own folder, so each call
        // overwrites the previous copy in that folder.
        File out = new File(new File(filePath).getParentFile(), "UploadPhoto.jpg");
        try {
            SaveBitmapToSD(bitmap, out.getPath());
            return out.getPath();
        } catch (IOException e) {
            return filePath;
        }
    }

    public static void SaveBitmapToSD(Bitmap bitmap, String path) throws IOException {
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        try {
            // Quality is fixed at 90 here; bitmapToFile instead takes the quality from its caller
            // and reports compress's result.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

    public static Bitmap getBitmapFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** The picture read at about the given size. */
    public static Bitmap getBitmapFromFile(String path, int width, int height) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // Keeps doubling while the next step still leaves both sides at or above the requested
        // size. For 4000×3000 asked at 1000×700, sample goes to 2, then 4 (1000×750), and stops
        // before 8 (500×375).
        int sample = 1;
        while (o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height) sample *= 2;
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    public static boolean bitmapToFile(Bitmap bitmap, String path, int quality) {
        try {
            File f = new File(path);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(f);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A failure to open or close the file answers false, the same as a failed compress.
            return false;
        }
    }
}
