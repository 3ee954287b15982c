/*
 * Stand-in for ShareSDK's WechatMoments platform (Mob ShareSDK, not served): its name only.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
