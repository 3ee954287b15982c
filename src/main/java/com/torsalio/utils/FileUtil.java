package com.torsalio.utils;

import com.renvovan.startup.common.util.FileUtils;

import java.util.Map;
import java.util.LinkedHashMap;
import android.text.TextUtils;
import android.provider.MediaStore;
import android.database.Cursor;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.text.DecimalFormat;

/**
 * File helpers of the older version: the framework's FileUtils under the older names, with what
 * the older screens add.
 */
public class FileUtil extends FileUtils {

    public static boolean isSDExist() {
        return isSdCardAvailable();
    }

    public static boolean isFileExist(String path) {
        return exists(path);
    }

    /** The name of the last path part, without its extension. */
    public static String getFileName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static void checkAndMakeDir(String dir) {
        mkdirs(dir);
    }

    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) return size + "B";
        if (size < 1048576) return df.format(size / 1024.0) + "K";
        if (size < 1073741824) return df.format(size / 1048576.0) + "M";
        return df.format(size / 1073741824.0) + "G";
    }

    public static void ApkInstall(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The lines of an asset file; an asset that can't be read gives an empty list. */
    public static List<String> readAssetsFile2List(Context context, String name) {
        List<String> lines = new ArrayList<String>();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(name), "UTF-8"));
            try {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }

    /** Makes the file's folder and the empty file where they are missing. */
    public static File createDirAndFile(String path) {
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }

    public static boolean copy(String from, String to) {
        if (!exists(from)) return false;
        createDirAndFile(to);
        return copyFile(from, to);
    }

    /** Tells the media store about a new file, so galleries show it. */
    public static void scanMediaFileDataBase(Context context, String path) {
        notifyGallery(context, path);
    }

    public static String readAssetsFile(Context context, String name) {
        StringBuilder sb = new StringBuilder();
        for (String line : readAssetsFile2List(context, name)) sb.append(line).append('\n');
        return sb.toString();
    }

    /**
     * The folders of the device's pictures, newest picture first: each folder with its first
     * picture as logo and its picture count. A non-empty folderPath keeps only that folder.
     */
    public static List<PhotoFolderModel> getPhotoFoldersList(Context context, String folderPath) {
        Map<String, PhotoFolderModel> folders = new LinkedHashMap<String, PhotoFolderModel>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    File parent = path == null ? null : new File(path).getParentFile();
                    if (parent == null || (!TextUtils.isEmpty(folderPath) && !parent.getAbsolutePath().equals(folderPath))) {
                        continue;
                    }
                    PhotoFolderModel folder = folders.get(parent.getAbsolutePath());
                    if (folder == null) {
                        folder = new PhotoFolderModel();
                        folder.setImageFolderName(parent.getName());
                        folder.setImageFolderPath(parent.getAbsolutePath());
                        folder.setImageFolderLogo(path);
                        folders.put(parent.getAbsolutePath(), folder);
                    }
                    folder.setImageCount(folder.getImageCount() + 1);
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<PhotoFolderModel>(folders.values());
    }
}
