/*
 * Handles the "api.sharePlatform.sharePage" call from a web page: doMethod parses the request,
 * keeps it, and asks the hosting IHybridView to share the content described by the request's
 * nested shareMsg JSON, passing this object as the share callback. When the host later reports
 * cancel, failure or success, the matching callback reads that outcome's function name from the
 * stored request. It then runs HybridJS.core.invokeWeb in the WebView with a JsCallBack. All three
 * outcomes send return code 200, so the page tells them apart only by function name. The callbacks
 * read the stored request without a null check, so they need a successful doMethod first.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.api.method;

import android.content.Context;
import android.webkit.WebView;

import com.renvovan.cicada.hybrid.urihandler.IHybridView;
import com.renvovan.cicada.hybrid.urihandler.IShareCallBack;
import com.renvovan.cicada.hybrid.urihandler.IUriMethod;
import com.renvovan.cicada.hybrid.urihandler.impl.JsCallBack;
import com.renvovan.cicada.hybrid.urihandler.impl.api.ShareMsg;
import com.renvovan.cicada.hybrid.utils.JsonUtils;

public class SharePage implements IShareCallBack, IUriMethod {

    private Context context;
    /**
     * WebView that receives the javascript: calls made by the three share callbacks.
     */
    private WebView webView;
    /**
     * Host that performs the share and later calls onCancel, onFailure or onSuccess on this
     * object.
     */
    private IHybridView hybridView;

    public SharePage(Context context, IHybridView hybridView, WebView webView) {
        this.context = context;
        this.hybridView = hybridView;
        this.webView = webView;
    }

    /**
     * Keeps the parsed request between doMethod and the share callbacks. A new doMethod call whose
     * JSON parses replaces it, so callbacks answer the latest parsed request.
     */
    private SharePageParam sharePageParam;

    @Override
    public boolean doMethod(String params) {
        SharePageParam parsed = JsonUtils.jsonToObject(params, SharePageParam.class);
        if (parsed != null) {
            sharePageParam = parsed;
            return onShare(sharePageParam);
        }
        return false;
    }

    /**
     * shareMsg is a JSON string parsed a second time into ShareMsg. If that gives null, the host
     * is not asked to share, yet the method still returns true, so doMethod reports the request as
     * handled.
     */
    private boolean onShare(SharePageParam sharePageParam) {
        String shareMsg = sharePageParam.getShareMsg();
        ShareMsg parsedMsg = JsonUtils.jsonToObject(shareMsg, ShareMsg.class);
        if (parsedMsg != null) {
            hybridView.onShare(parsedMsg,this);
        }
        return true;
    }

    @Override
    public String getName() {
        return "api.sharePlatform.sharePage";
    }

    /**
     * Escapes backslashes, both quotes, CR, LF, U+2028 and U+2029 so the value stays inside its
     * single-quoted JavaScript string in the invokeWeb URL; null returns null.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void onCancel() {
        // Uses the cancel function name; code 200 is the same as for failure and success.
        String req_fun_cancel = sharePageParam.getReq_fun_cancel();
        JsCallBack jsCallBack = new JsCallBack();
        jsCallBack.setRes_fun(req_fun_cancel);
        jsCallBack.setRtnCode("200");
        String invokeWeb = String.format("javascript:HybridJS.core.invokeWeb('%s','%s')",
                escapeJsString(getName()), escapeJsString(jsCallBack.toString()));
        webView.loadUrl(invokeWeb);
    }

    @Override
    public void onFailure() {
        // Reports a failed share with the error function name, still under code 200.
        String req_fun_error = sharePageParam.getReq_fun_error();
        JsCallBack jsCallBack = new JsCallBack();
        jsCallBack.setRes_fun(req_fun_error);
        jsCallBack.setRtnCode("200");
        String invokeWeb = String.format("javascript:HybridJS.core.invokeWeb('%s','%s')",
                escapeJsString(getName()), escapeJsString(jsCallBack.toString()));
        webView.loadUrl(invokeWeb);
    }

    @Override
    public void onSuccess() {

        // A successful share replies with req_fun_success.
        String req_fun_success = sharePageParam.getReq_fun_success();

        JsCallBack jsCallBack = new JsCallBack();
        jsCallBack.setRes_fun(req_fun_success);
        jsCallBack.setRtnCode("200");
        // The method name and the serialized JsCallBack are escaped because each is placed inside
        // single quotes in the script.
        String invokeWeb = String.format("javascript:HybridJS.core.invokeWeb('%s','%s')",
                escapeJsString(getName()), escapeJsString(jsCallBack.toString()));
        webView.loadUrl(invokeWeb);
    }

    /**
     * JSON mapping target; the callbacks read the three req_fun names and onShare reads shareMsg.
     */
    private class SharePageParam {
        private String platform;
        private String req_fun_cancel;
        private String req_fun_error;
        private String req_fun_success;
        private String shareMsg;

        public String getPlatform() {
            return platform;
        }

        public String getReq_fun_cancel() {
            return req_fun_cancel;
        }

        public String getReq_fun_error() {
            return req_fun_error;
        }

        public String getReq_fun_success() {
            return req_fun_success;
        }

        public String getShareMsg() {
            return shareMsg;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setReq_fun_cancel(String req_fun_cancel) {
            this.req_fun_cancel = req_fun_cancel;
        }

        public void setReq_fun_error(String req_fun_error) {
            this.req_fun_error = req_fun_error;
        }

        public void setReq_fun_success(String req_fun_success) {
            this.req_fun_success = req_fun_success;
        }

        public void setShareMsg(String shareMsg) {
            this.shareMsg = shareMsg;
        }
    }
}
