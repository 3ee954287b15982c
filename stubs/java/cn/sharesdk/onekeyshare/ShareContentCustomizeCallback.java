/*
 * Stand-in for ShareSDK onekeyshare's ShareContentCustomizeCallback (not served): fills the
 * parameters for the platform chosen.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
