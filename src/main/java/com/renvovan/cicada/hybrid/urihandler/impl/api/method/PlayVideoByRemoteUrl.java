package com.renvovan.cicada.hybrid.urihandler.impl.api.method;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.renvovan.cicada.business.video.domain.MediaObject;
import com.renvovan.cicada.business.videoplayer.domain.VideoInfo;
import com.renvovan.cicada.hybrid.urihandler.IUriMethod;
import com.renvovan.cicada.hybrid.utils.JsonUtils;
import com.renvovan.startup.common.router.Router;

public class PlayVideoByRemoteUrl implements IUriMethod {

    private Context context;

    public PlayVideoByRemoteUrl(Context context) {
        this.context = context;
    }

    @Override
    public boolean doMethod(String params) {
        // A null parse result returns false; once the JSON parses, the method returns true even
        // when url is missing and passes the null on.
        Params videoParams = JsonUtils.jsonToObject(params, Params.class);
        if (videoParams != null) {
            String url = videoParams.getUrl();
            MediaObject mediaObject = new MediaObject();
            mediaObject.setVideoUrl(url);
            Bundle bundle = new Bundle();
            // The url passes through MediaObject before it reaches VideoInfo, and the player is
            // set to portrait orientation.
            VideoInfo videoInfo = new VideoInfo(mediaObject.getVideoUrl(),1,ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoInfo.setVideoThumbUrl(mediaObject.getVideoThumbUrl());
            bundle.putParcelable("transfer_data", videoInfo);
            Router.getInstance().navigate("yxb://live", bundle);
            return true;
        }
        return false;
    }

    @Override
    public String getName() {
        return "api.media.playVideoByRemoteUrl";
    }

    /**
     * JSON mapping target for the request; doMethod reads only url from it.
     */
    private class Params {
        private String url;
        private String auto;

        public String getAuto() {
            return auto;
        }

        public String getUrl() {
            return url;
        }

        public void setAuto(String auto) {
            this.auto = auto;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
