/*
 * Opens a native page from a JSON request. doMethod parses the JSON into ForwardParam and passes
 * its pageUri to goPage. goPage chooses either the decoded or the raw address and hands it to
 * ProtocolUrlHandler together with the parsed query parameters.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.navigation.method;

import android.content.Context;
import android.net.Uri;

import com.renvovan.cicada.Protocol.ProtocolUrlHandler;
import com.renvovan.cicada.hybrid.urihandler.IUriMethod;
import com.renvovan.cicada.hybrid.utils.JsonUtils;
import com.renvovan.startup.common.util.HashUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开原生界面方法
 *
 */
public class ForwardNativePage implements IUriMethod {

    private Context context;

    public ForwardNativePage(Context context) {
        this.context = context;
    }

    /**
     * 打开原生页面
     * @param path 页面地址
     */
    private void goPage(String path) {
        // The percent-decoded address is the default. The loop below keeps the raw form only for
        // certain parameter keys.
        String pageType = Uri.decode(path);
        HashMap<String,String> extraMap = HashUtils.parseUrlParams(path);

        // 参数中带有 url 时使用未解码的原始地址
        for (Map.Entry<String,String> entry : extraMap.entrySet()) {
            // Any key containing "url", such as "url" or "targetUrl", switches to the undecoded
            // path. One match is enough, and later matches change nothing.
            if (entry.getKey().contains("url")) {
                pageType = path;
            }
        }
        ProtocolUrlHandler.handleUrl(context, pageType, extraMap, null);
    }

    /**
     * 打开原生页面方法执行类
     *
     * @param uri 参数对象的json串
     */
    @Override
    public boolean doMethod(String uri) {
        ForwardParam param = JsonUtils.jsonToObject(uri, ForwardParam.class);
        if (param != null) {
            goPage(param.getPageUri());
        }
        // Returns true even when the JSON fails to parse and no page is opened.
        return true;
    }

    @Override
    public String getName() {
        return "navigation.page.forwardNativePage";
    }

    /**
     * 参数
     *
     */
    private class ForwardParam {

        private String pageUri;

        public String getPageUri() {
            return pageUri;
        }

        public void setPageUri(String pageUri) {
            this.pageUri = pageUri;
        }
    }
}
