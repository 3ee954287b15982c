package com.renvovan.image;

import java.util.List;

/**
 * Handed to ImageLauncher.previewImages: told the paths left when the preview changes them.
 * ImagePreviewActivity calls onImagesChanged; screens implement it under the name
 * onImagesSelected or onSelected, so each form hands on to the next.
 */
public interface ImageSelectCallback {

    default void onImagesChanged(List<String> paths) {
        onImagesSelected(paths);
    }

    default void onImagesSelected(List<String> paths) {
        onSelected(paths);
    }

    default void onSelected(List<String> paths) {
    }
}
