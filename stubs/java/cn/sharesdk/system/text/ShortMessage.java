/*
 * Stand-in for ShareSDK's short message platform (Mob ShareSDK, not served): its name only.
 */
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    public ShortMessage() {
        super(NAME);
    }
}
