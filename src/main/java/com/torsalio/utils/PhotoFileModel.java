package com.torsalio.utils;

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
}
