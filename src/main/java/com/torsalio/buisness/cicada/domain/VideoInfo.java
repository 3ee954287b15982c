/*
 * Serializable pair of a video URL and a thumbnail URL; toString serializes the object with
 * fastjson, and that JSON text is what message content carries.
 */
package com.torsalio.buisness.cicada.domain;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;

/**
 * 消息里的一段视频：地址和缩略图地址。消息以 JSON 文本带着它，toString 给出这段 JSON。
 */
public class VideoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String videoUrl;
    private String videoThumbUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }

    /**
     * fastjson builds the text from the public getters, so renaming a getter changes the JSON key
     * that readers of this text expect.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
