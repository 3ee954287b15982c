/*
 * Serializable pair of a path and a time, whose toString quotes the time as well as the path.
 */
package com.renvovan.cicada.business.video.domain;

import java.io.Serializable;

public class VideoEditInfo implements Serializable{
    public String path;
    public long time;
    @Override
    public String toString() {
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
