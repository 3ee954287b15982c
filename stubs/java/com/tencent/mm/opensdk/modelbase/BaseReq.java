/* Stand-in for the WeChat SDK's BaseReq (not served): a request handed to IWXAPI.sendReq. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
