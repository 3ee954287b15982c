/* Stand-in for ShareSDK's WXAppExtendObject (not served): an app message's own data. */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
