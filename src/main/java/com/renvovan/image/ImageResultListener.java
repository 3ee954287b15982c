/*
 * Receives the chosen image paths and items when image selection finishes.
 */
package com.renvovan.image;

import com.renvovan.image.domain.ImageItem;

import java.util.List;

public interface ImageResultListener {
    /**
     * 选择图片后call back方法
     */
    void onImagesSelected(List<String> paths, List<ImageItem> items);
}
