/* Stand-in for the WeChat SDK's IWXAPIEventHandler (not served): the handler of WeChat's answers, given them by IWXAPI.handleIntent (see WXAPIFactory). */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
