package com.renvovan.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File work of the image picker: copies, loads, turns and saves pictures.
 */
public class ImageFileCopier {

    private static final int MAX_SIDE = 2048;

    /**
     * Returns a picture that shows upright: a camera photo whose EXIF data says it is turned is
     * saved turned as a copy beside it and the copy's path is returned; otherwise the path itself.
     */
    public static String copy(Context context, String path, String deviceModel) {
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degree = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degree = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degree = 270;
        } catch (IOException e) {
            return path;
        }
        Bitmap bitmap = degree == 0 ? null : loadBitmap(path);
        if (bitmap == null) {
            return path;
        }
        String copyPath = path.replaceAll("\\.(?i)jpe?g$", "") + "_upright.jpg";
        try {
            saveBitmap(context, rotateBitmap(bitmap, degree), copyPath);
            return copyPath;
        } catch (IOException e) {
            return path;
        }
    }

    /**
     * Copies the picture into the app's cache under fileName; null when it can't be read.
     */
    public static String copyFile(Context context, String originalPath, String fileName) {
        File target = new File(context.getCacheDir(), fileName);
        try (InputStream in = new FileInputStream(originalPath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target.getPath();
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Decodes the file, halved until no side passes 2048 px; null when it is no picture.
     */
    public static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Saves as JPEG at full quality and lets the media store know of the file.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String path) throws IOException {
        write(bitmap, path, 100);
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void saveBitmap(Bitmap bitmap, String path, int quality) {
        try {
            write(bitmap, path, quality);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void write(Bitmap bitmap, String path, int quality) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("can't write " + path);
            }
        }
    }

    /**
     * Deletes the file and its row in the media store.
     */
    public static void deleteFile(Context context, String path) {
        if (path == null) {
            return;
        }
        new File(path).delete();
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{path});
    }
}
