/*
 * Pairs a MediaObject with a flag for whether it was clipped; the constructor sets both public
 * fields.
 */
package com.renvovan.cicada.business.appliance.publish.domain;

import com.renvovan.cicada.business.video.domain.MediaObject;

public class EmsgReceiveVideo {

    /**
     * 视频对象
     */
    public MediaObject mediaObject;

    /**
     * 是否裁剪过
     */
    public boolean isClip;

    public EmsgReceiveVideo(MediaObject mediaObject, boolean isClip) {
        this.mediaObject = mediaObject;
        this.isClip = isClip;
    }
}
