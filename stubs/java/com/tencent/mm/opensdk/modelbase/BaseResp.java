/* Stand-in for the WeChat SDK's BaseResp (not served): WeChat's answer handed to IWXAPIEventHandler.onResp; errCode 0 is paid, -2 cancelled. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
