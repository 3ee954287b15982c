/* Stand-in for the WeChat SDK's IWXAPIEventHandler (not served): the handler of WeChat's requests and answers; none reach it here (no WeChat on this device). */
package com.tencent.mm.opensdk.openapi;

public interface IWXAPIEventHandler {
}
