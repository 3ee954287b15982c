/*
 * Every public factory reaches the one private builder, either directly or through a createOptions
 * overload, so the cache, EXIF and bitmap settings are the same for all of them. A placeholder of
 * 0 leaves out the loading, empty-address and failure images, so createOptions() and
 * getDefaultOptions() show nothing in those states. The two-argument factories differ only in
 * name, and each adds a RoundedBitmapDisplayer. The one-argument aliases keep square corners. Each
 * call builds and returns a new options object.
 */
package com.renvovan.cicada.common.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal Image Loader display options of the older version: a placeholder image shown while
 * loading, on an empty address and on failure, cached in memory and on disk; a corner radius
 * rounds the image (a large one makes it round).
 */
public class DisplayOptionsFactory {

    /**
     * RGB_565 uses two bytes a pixel instead of ARGB_8888's four, which halves a decoded bitmap's
     * memory but keeps no alpha channel. considerExifParams lets the loader turn photos upright by
     * their EXIF orientation.
     */
    private static DisplayImageOptions.Builder builder(int placeholderRes) {
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        // Android never hands out 0 as a resource id, so 0 serves here as "no placeholder" and the
        // three image setters are skipped.
        if (placeholderRes != 0) {
            b.showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes).showImageOnFail(placeholderRes);
        }
        return b;
    }

    public static DisplayImageOptions createOptions() {
        return builder(0).build();
    }

    public static DisplayImageOptions createOptions(int placeholderRes) {
        return builder(placeholderRes).build();
    }

    public static DisplayImageOptions createOptions(int placeholderRes, int cornerRadius) {
        return builder(placeholderRes).displayer(new RoundedBitmapDisplayer(cornerRadius)).build();
    }

    public static DisplayImageOptions create(int placeholderRes, int cornerRadius) {
        return createOptions(placeholderRes, cornerRadius);
    }

    public static DisplayImageOptions createRoundedOptions(int placeholderRes, int cornerRadius) {
        return createOptions(placeholderRes, cornerRadius);
    }

    public static DisplayImageOptions getDisplayOptions(int placeholderRes, int cornerRadius) {
        return createOptions(placeholderRes, cornerRadius);
    }

    public static DisplayImageOptions createImageOptions(int placeholderRes, int cornerRadius) {
        return createOptions(placeholderRes, cornerRadius);
    }

    public static DisplayImageOptions createImageOptions(int placeholderRes) {
        return createOptions(placeholderRes);
    }

    public static DisplayImageOptions getImageOptions(int placeholderRes) {
        return createOptions(placeholderRes);
    }

    public static DisplayImageOptions getOptions(int placeholderRes) {
        return createOptions(placeholderRes);
    }

    public static DisplayImageOptions getDefaultOptions() {
        return createOptions();
    }
}
