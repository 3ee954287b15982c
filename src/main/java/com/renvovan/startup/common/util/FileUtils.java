/*
 * Resolves per-app storage folders and returns each one's absolute path. Each folder is a named
 * subfolder of the app's external files folder, or of its internal files folder when external
 * storage is unavailable, and it is created on every call. Image cache paths sit under the cache
 * folder instead. Alongside are plain file helpers: existence checks, single and recursive
 * deletion, size in KB or MB, a stream copy, EXIF-based rotation that rewrites the picture in
 * place, and a media-scanner broadcast. Many public methods only forward to another method here,
 * so callers reach the same folder or check under several names.
 */
package com.renvovan.startup.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import com.renvovan.startup.common.StartupConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders and files. The folder getters that StartupConfig hands on under device-fact
 * names (getDeviceModel, getChannelId, getMacAddress, getAppVersion) give the folders their
 * callers keep images, videos, video thumbnails and voice clips in.
 */
public class FileUtils {

    /**
     * The mkdirs result is not checked, so the path is returned whether or not the folder exists.
     * For example, "image" gives the base folder plus /image.
     */
    private static String folder(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getDeviceModel(Context context) {
        return folder(context, "image");
    }

    /**
     * Uses the app-wide context from StartupConfig, so callers need no context of their own. It
     * returns the same folder as getDeviceModel.
     */
    public static String getImageDir() {
        return getDeviceModel(StartupConfig.getContext());
    }

    public static String getChannelId(Context context) {
        return folder(context, "video");
    }

    public static String getMacAddress(Context context) {
        return folder(context, "thumb");
    }

    public static String getAppVersion(Context context) {
        return folder(context, "voice");
    }

    public static String getOsVersion(Context context) {
        return folder(context, "file");
    }

    public static String getDeviceId(Context context) {
        return folder(context, "data");
    }

    public static String getDownloadDir(Context context) {
        return folder(context, "download");
    }

    /**
     * Lives under the internal cache folder, which the system may clear. getCachePath and
     * getImageCacheDir return this same path.
     */
    public static String getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getCachePath(Context context) {
        return getCacheDir(context);
    }

    public static String getImageCacheDir(Context context) {
        return getCacheDir(context);
    }

    /**
     * Checks the state of shared external storage, not whether the app's own folder from folder()
     * exists.
     */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardExist() {
        return isSdCardAvailable();
    }

    /**
     * A null path gives false instead of throwing.
     */
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static void mkdirs(String path) {
        new File(path).mkdirs();
    }

    /**
     * A null path gives false; a missing file also gives false, because delete reports failure.
     */
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean removeFile(String path) {
        return deleteFile(path);
    }

    /**
     * The file's size in KB, or in MB when inMegabytes; 0 for a missing file.
     */
    public static long getFileSize(String path, boolean inMegabytes) {
        // A missing file has length 0, so it reports 0. Integer division truncates: for example,
        // 1,572,864 bytes gives 1536 KB or 1 MB, and 1023 bytes gives 0 KB.
        long bytes = path == null ? 0 : new File(path).length();
        return inMegabytes ? bytes / (1024 * 1024) : bytes / 1024;
    }

    public static boolean copyFile(String from, String to) {
        // Both streams close through try-with-resources, and an existing target is overwritten.
        // Any IOException, including a missing source, is logged and reported as false.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtils.error("FileUtils", "copy " + from + ": " + e);
            return false;
        }
    }

    /**
     * Turns the picture at path upright by its EXIF orientation, writing it back in place.
     */
    public static void processImage(String path) throws IOException {
        // A picture with no orientation tag falls back to NORMAL. NORMAL, the mirrored
        // orientations and every other value not handled below give 0 degrees and leave the file
        // untouched.
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        // The file is decoded only when a turn is needed. A failed decode returns null and also
        // leaves the file as it is.
        Bitmap bitmap = degrees == 0 ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // Rotating by 90 or 270 swaps width and height, so 4000x3000 becomes 3000x4000.
            // Passing true filters the pixels during the resample.
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Overwrites the original path as JPEG at quality 90. Bitmap.compress writes no EXIF
            // orientation, so the rewritten picture is not turned a second time when it is shown.
            try (OutputStream out = new FileOutputStream(path)) {
                upright.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }

    /**
     * Tells the gallery that a picture was saved at path.
     */
    public static void notifyGallery(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    /**
     * Returns the cache root itself, not the images subfolder that getCacheDir creates.
     */
    public static File getCacheFolder(Context context) {
        return context.getCacheDir();
    }

    /**
     * Deletes file, a folder with all it holds.
     */
    public static void delete(File file) {
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion there. Children go first because a folder must be empty before it can be
        // deleted. Delete results are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
