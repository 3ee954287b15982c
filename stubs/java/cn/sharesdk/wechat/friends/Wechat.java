/*
 * Stand-in for ShareSDK's Wechat platform (Mob ShareSDK, not served): its name only.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
