/*
 * Holds a title, artist, genre and count as a Serializable bean, so it can be passed whole between
 * components.
 */
package com.renvovan.image.domain;

import java.io.Serializable;

public class MediaInfo implements Serializable {
    private String title;
    private String artist;
    private String genre;
    /**
     * Starts at 0, and setCount replaces it rather than adding to it.
     */
    private int count = 0;

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getArtist() {
        return this.artist;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getGenre() {
        return this.genre;
    }


}
