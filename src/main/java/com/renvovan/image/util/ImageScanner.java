/*
 * scanImages walks one media store query sorted by DATE_ADDED descending and keeps the rows that
 * pass the folder filter. scanFolders groups that list by parent folder in a LinkedHashMap, so
 * folders come out in the order of their newest picture.
 */
package com.renvovan.image.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.renvovan.image.domain.ImageItem;
import com.renvovan.image.domain.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the media store, newest first.
 */
public class ImageScanner {

    /**
     * The getString calls below read these columns by position, so the order here is fixed.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED};

    /**
     * All pictures, or with a folder path only those right in that folder.
     */
    public static List<ImageItem> scanImages(Context context, String folderPath) {
        List<ImageItem> items = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                // && binds tighter than ||, so a row is skipped when its path is null, or when a
                // folder is given and the file's parent differs. For example, "/sdcard/DCIM" keeps
                // "/sdcard/DCIM/a.jpg" but not "/sdcard/DCIM/Camera/b.jpg".
                if (path == null || !TextUtils.isEmpty(folderPath) && !folderPath.equals(new File(path).getParent())) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.setKey(cursor.getString(0));
                item.setThumbnailPath(path);
                item.setSourcePath(path);
                item.setDisplayName(cursor.getString(2));
                item.setMimeType(cursor.getString(3));
                item.setAlbum(cursor.getString(4));
                item.setDate(cursor.getString(5));
                items.add(item);
            }
        } finally {
            // The cursor is closed in finally, so it is released even when reading a row throws.
            cursor.close();
        }
        return items;
    }

    /**
     * The folders holding pictures: name as title, path as artist, newest picture as genre (its
     * cover) and the number of pictures.
     */
    public static List<MediaInfo> scanFolders(Context context, String rootPath) {
        Map<String, MediaInfo> folders = new LinkedHashMap<>();
        // A non-empty rootPath narrows the scan to pictures directly in that folder, so the result
        // then holds at most one folder.
        for (ImageItem item : scanImages(context, rootPath)) {
            File folder = new File(item.getThumbnailPath()).getParentFile();
            String key = folder == null ? "" : folder.getPath();
            MediaInfo info = folders.get(key);
            if (info == null) {
                info = new MediaInfo();
                info.setTitle(folder == null ? "" : folder.getName());
                info.setArtist(key);
                // The first picture seen for a folder becomes its cover, which is its newest
                // because of the query's order.
                info.setGenre(item.getThumbnailPath());
                folders.put(key, info);
            }
            info.setCount(info.getCount() + 1);
        }
        return new ArrayList<>(folders.values());
    }
}
