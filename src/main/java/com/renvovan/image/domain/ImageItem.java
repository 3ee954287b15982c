/*
 * Holds one picture's details for a listing: its key, display name, thumbnail and source paths,
 * MIME type, album and date as strings, plus a selection flag. Because it is Serializable, it can
 * be passed whole in an Intent or Bundle, and default Java serialization covers all its fields.
 */
package com.renvovan.image.domain;

import java.io.Serializable;

public class ImageItem implements Serializable {

    private String key;
    private String displayName;
    private String thumbnailPath;
    /**
     * Starts as false until a caller marks the picture as chosen.
     */
    private boolean selected = false;
    private String sourcePath;
    private String mimeType;
    private String album;
    private String date;

    public String getDisplayName() {
        return displayName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
