/*
 * Carries a web page's share request to the host app and reports the result back to the page.
 * doMethod parses the params JSON into SharePageParam. Its shareMsg field is itself a JSON string,
 * which onShare parses into ShareMsg and maps onto a RichTxtInfo for IHybridView.onShare, with
 * this object as callback. Each of the three callbacks builds a JsCallBack naming the page
 * function given for that outcome and loads it into the WebView through JS_CALL_BACK_FORMAT. The
 * parsed request is kept in a field, so doMethod must have run before any callback.
 */
package com.torsalio.hybrid.urihandler.impl.api.method;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.torsalio.buisness.message.domain.RichTxtInfo;
import com.torsalio.hybrid.urihandler.IHybridView;
import com.torsalio.hybrid.urihandler.IShareCallBack;
import com.torsalio.hybrid.urihandler.IUriMethod;
import com.torsalio.hybrid.urihandler.impl.JsCallBack;
import com.torsalio.hybrid.urihandler.impl.api.ShareMsg;
import com.torsalio.hybrid.utils.JsonUtils;

/**
 * @Desc 文章分享
 */
public class SharePage implements IShareCallBack,IUriMethod {

    private final static String NAME="api.sharePlatform.sharePage";
    /**
     * Overwritten by each request and read by all three callbacks.
     */
    private SharePageParam sharePageParam;
    private Context  context;
    private IHybridView hybridView;
    private WebView webView;

    public SharePage(Context context, IHybridView hybridView, WebView webView) {
        this.context=context;
        this.hybridView=hybridView;
        this.webView=webView;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean doMethod(String params) {
        sharePageParam=JsonUtils.jsonToObject(params,SharePageParam.class);
        // Returns false only when the outer params parse to null; onShare and hybridView are then
        // never reached.
        return sharePageParam!=null?onShare(sharePageParam):false;
    }

    private boolean onShare(SharePageParam sharePageParam){

        // A null ShareMsg skips the share but still returns true, so the call counts as handled
        // and no callback is started here.
        ShareMsg shareMsg=JsonUtils.jsonToObject(sharePageParam.getShareMsg(),ShareMsg.class);
        if(shareMsg!=null){
            RichTxtInfo richTxtInfo=new RichTxtInfo();
            richTxtInfo.setTitle(shareMsg.getTitle());
            richTxtInfo.setCoverPic(shareMsg.getImg());
            richTxtInfo.setPaper(shareMsg.getContent());
            // The url is percent-decoded, e.g. a%2Fb becomes a/b; title, image and content pass
            // through unchanged.
            richTxtInfo.setContenturl(Uri.decode(shareMsg.getUrl()));
            hybridView.onShare(richTxtInfo,this);
        }
        return true;
    }

    @Override
    public void onSuccess() {
        String resFuc=sharePageParam.getReq_fun_success();
        JsCallBack jsCallBack=new JsCallBack();
        jsCallBack.setRes_fun(resFuc);
        // All three outcomes send "200". The page tells them apart only by which function name is
        // set in res_fun: the success, error or cancel one.
        jsCallBack.setRtnCode("200");
        String url=String.format(JS_CALL_BACK_FORMAT,getName(),toJsStringContent(jsCallBack.toString()));
        webView.loadUrl(url);
    }

    @Override
    public void onFailure() {
        String resFuc=sharePageParam.getReq_fun_error();
        JsCallBack jsCallBack=new JsCallBack();
        jsCallBack.setRes_fun(resFuc);
        jsCallBack.setRtnCode("200");
        String url=String.format(JS_CALL_BACK_FORMAT,getName(),toJsStringContent(jsCallBack.toString()));
        webView.loadUrl(url);
    }

    @Override
    public void onCancel() {
        String resFuc=sharePageParam.getReq_fun_cancel();
        JsCallBack jsCallBack=new JsCallBack();
        jsCallBack.setRes_fun(resFuc);
        jsCallBack.setRtnCode("200");
        String url=String.format(JS_CALL_BACK_FORMAT,getName(),toJsStringContent(jsCallBack.toString()));
        webView.loadUrl(url);
    }

    /**
     * Same escaping as in Payment: quotes, backslash and line terminators get backslash escapes
     * and % becomes \x25, e.g. say "hi" becomes say \"hi\".
     */
    private static String toJsStringContent(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '%': sb.append("\\x25"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * JSON target for the request; the three req_fun_ fields name the page function to call for
     * each share outcome.
     */
    private class SharePageParam{

        private String shareMsg;//分享内容
        private String platform;//分享平台
        private String req_fun_success; //成功广播事件
        private String req_fun_error; //错误广播事件
        private String req_fun_cancel; //取消广播事件

        public String getShareMsg() {
            return shareMsg;
        }

        public void setShareMsg(String shareMsg) {
            this.shareMsg = shareMsg;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getReq_fun_success() {
            return req_fun_success;
        }

        public void setReq_fun_success(String req_fun_success) {
            this.req_fun_success = req_fun_success;
        }

        public String getReq_fun_error() {
            return req_fun_error;
        }

        public void setReq_fun_error(String req_fun_error) {
            this.req_fun_error = req_fun_error;
        }

        public String getReq_fun_cancel() {
            return req_fun_cancel;
        }

        public void setReq_fun_cancel(String req_fun_cancel) {
            this.req_fun_cancel = req_fun_cancel;
        }
    }

}
