/*
 * Holds one picture folder's details as a Serializable bean, so it can travel in an Intent extra
 * or a Bundle; each field has a plain getter and setter with no checks.
 */
package com.torsalio.utils;

import java.io.Serializable;

/**
 * A folder of pictures on the device: its name, path, first picture and picture count.
 */
public class PhotoFolderModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String imageFolderName;
    private String imageFolderPath;
    private String imageFolderLogo;
    /**
     * imageCount is whatever the setter last gave, 0 for a new object; nothing ties it to the
     * folder's real contents.
     */
    private int imageCount;

    public String getImageFolderName() {
        return imageFolderName;
    }

    public void setImageFolderName(String imageFolderName) {
        this.imageFolderName = imageFolderName;
    }

    public String getImageFolderPath() {
        return imageFolderPath;
    }

    public void setImageFolderPath(String imageFolderPath) {
        this.imageFolderPath = imageFolderPath;
    }

    public String getImageFolderLogo() {
        return imageFolderLogo;
    }

    public void setImageFolderLogo(String imageFolderLogo) {
        this.imageFolderLogo = imageFolderLogo;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }
}
