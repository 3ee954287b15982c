package com.torsalio.utils;

import android.graphics.BitmapFactory;

import java.io.Serializable;

/**
 * A picture on the device that can be chosen.
 */
public class PhotoFileModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** The picture's width in pixels, read from its file (-1 when it can't be read). */
    public int getWidth() {
        return bounds().outWidth;
    }

    public int getHeight() {
        return bounds().outHeight;
    }

    private BitmapFactory.Options bounds() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return options;
    }
}
