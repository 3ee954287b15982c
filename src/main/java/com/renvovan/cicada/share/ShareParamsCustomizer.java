/*
 * Supplies the values the one-key share flow asks for on each platform. Title, text, link and
 * image are captured once at construction, either from a ShareMsg or as separate strings, and are
 * written into the ShareParams each time onShare is called.
 */
package com.renvovan.cicada.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.renvovan.cicada.hybrid.urihandler.impl.api.ShareMsg;

public class ShareParamsCustomizer implements ShareContentCustomizeCallback {

    private String title;
    private String content;
    private String url;
    private String imageUrl;

    public  ShareParamsCustomizer(ShareMsg shareMsg){
        this.title = shareMsg.getTitle();
        this.imageUrl = shareMsg.getImg();
        this.url = shareMsg.getUrl();
        this.content = shareMsg.getContent();

    }

    public ShareParamsCustomizer(String title,String content,String imageUrl,String url){
        this.title=title;
        this.imageUrl=imageUrl;
        this.url=url;
        this.content=content;
    }
    @Override
    public void onShare(Platform platform, Platform.ShareParams shareParams) {
        if (platform.getName().equals(Wechat.NAME)) {
        } else if(platform.getName().equals(WechatMoments.NAME)) {

        }
        // Every platform, including the two WeChat ones checked above, receives the same four
        // values.
        shareParams.setTitle(title);
        shareParams.setText(content);
        // The same url fills both the title link and the main link fields.
        shareParams.setTitleUrl(url);
        shareParams.setUrl(url);
        shareParams.setImageUrl(imageUrl);

    }
}
