/*
 * Carries a web page's payment request to the host app and reports the outcome back to the page.
 * doMethod parses a JSON params string into PaymentParams, copies its non-empty fields into a
 * UrlParams with numeric conversion, and passes that to IHybridView.onPay with this object as
 * callback. onSuccess or onFailure then builds a JsCallBack with the page's req_fun name and a
 * return code, and runs it in the WebView through JS_CALL_BACK_FORMAT. The parsed params wait in a
 * field between request and callback, so doMethod must succeed before either callback fires.
 */
package com.torsalio.hybrid.urihandler.impl.api.method;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.torsalio.buisness.vipcenter.domain.UrlParams;
import com.torsalio.hybrid.urihandler.IHybridView;
import com.torsalio.hybrid.urihandler.IPayResultCallBack;
import com.torsalio.hybrid.urihandler.IUriMethod;
import com.torsalio.hybrid.urihandler.impl.JsCallBack;
import com.torsalio.hybrid.utils.JsonUtils;

/**
 * com.torsalio.hybrid.urihandler.impl.api.method$
 *
 * @Desc 支付
 */
public class Payment implements IPayResultCallBack,IUriMethod {

    private final static String  NAME="api.pay.payment";
    private Context context;
    private IHybridView hybridView;
    /**
     * Set by each doMethod call and read by the callbacks; a later request overwrites it, so the
     * callbacks answer the most recent request.
     */
    private PaymentParams paymentParams;
    private WebView webView;
    public Payment(Context context, WebView webView, IHybridView hybridView) {
        this.context=context;
        this.webView=webView;
        this.hybridView=hybridView;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean doMethod(String params) {
        // When jsonToObject returns null, the method returns false without calling onPay.
        paymentParams= JsonUtils.jsonToObject(params,PaymentParams.class);
        if(paymentParams!=null){
            UrlParams urlParams =new UrlParams();

            String packageType=paymentParams.getPackageType();
            // A null or empty string leaves that UrlParams field untouched. A non-numeric value in
            // any numeric field below throws NumberFormatException out of doMethod, e.g. childId
            // "12a".
            if(!TextUtils.isEmpty(packageType)){
                urlParams.setPackageType(packageType);
            }

            String childId=paymentParams.getChildId();
            if(!TextUtils.isEmpty(childId)){
                // childId is parsed as a long, the rest as ints, so e.g. itemId "3000000000"
                // exceeds int range and throws.
                urlParams.setChildId(Long.parseLong(childId));
            }

            String itemId=paymentParams.getItemId();
            if(!TextUtils.isEmpty(itemId)){
                urlParams.setItemId(Integer.parseInt(itemId));
            }

            String productType=paymentParams.getProductType();
            if(!TextUtils.isEmpty(productType)){
                urlParams.setProductType(Integer.parseInt(productType));
            }

            String vipStatus=paymentParams.getVipStatus();
            if(!TextUtils.isEmpty(vipStatus)){
                urlParams.setVipStatus(Integer.parseInt(vipStatus));
            }
            String itemNum=paymentParams.getItemNum();
            if(!TextUtils.isEmpty(itemNum)){
                urlParams.setItemNum(Integer.parseInt(itemNum));
            }
            String orderType=paymentParams.getOrderType();
            if(!TextUtils.isEmpty(orderType)){
                urlParams.setOrderType(Integer.parseInt(orderType));
            }
            // Returns true once the request is handed to onPay; the outcome arrives later through
            // onSuccess or onFailure.
            hybridView.onPay(urlParams,this);
            return true;
        }
        return false;
    }

    @Override
    public void onSuccess() {

        String callBackName=paymentParams.getReq_fun();
        JsCallBack jsCallBack=new JsCallBack();
        jsCallBack.setRes_fun(callBackName);
        // Success is sent as return code "200" and failure as "500", each naming the req_fun from
        // the request.
        jsCallBack.setRtnCode("200");
        // The method name and the escaped JsCallBack text fill the two quoted slots; e.g. a text
        // a'b becomes a\'b, so the single-quoted argument is not cut short.
        String url=String.format(JS_CALL_BACK_FORMAT,getName(),toJsStringContent(jsCallBack.toString()));
        webView.loadUrl(url);
    }

    @Override
    public void onFailure() {
        String callBackName=paymentParams.getReq_fun();
        JsCallBack jsCallBack=new JsCallBack();
        jsCallBack.setRes_fun(callBackName);
        jsCallBack.setRtnCode("500");
        String url=String.format(JS_CALL_BACK_FORMAT,getName(),toJsStringContent(jsCallBack.toString()));
        webView.loadUrl(url);
    }

    /**
     * Escapes text for a single-quoted JavaScript string inside a javascript: URL. Backslash and
     * both quotes get backslash escapes. CR, LF, U+2028 and U+2029 become escape sequences because
     * they would end the literal. % becomes \x25 so it is not read as the start of a
     * percent-escape in the URL.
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
     * JSON target type; every value arrives as a string and is converted in doMethod.
     */
    private class PaymentParams{
        private String  packageType;
        private String  childId;
        private String  orderType;
        private String  productType;
        private String  itemId;
        private String  vipStatus;
        private String  itemNum;
        private String  req_fun;
        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getVipStatus() {
            return vipStatus;
        }

        public void setVipStatus(String vipStatus) {
            this.vipStatus = vipStatus;
        }


        public String getPackageType() {
            return packageType;
        }

        public void setPackageType(String packageType) {
            this.packageType = packageType;
        }

        public String getChildId() {
            return childId;
        }

        public void setChildId(String childId) {
            this.childId = childId;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getItemNum() {
            return itemNum;
        }

        public void setItemNum(String itemNum) {
            this.itemNum = itemNum;
        }

        public String getReq_fun() {
            return req_fun;
        }

        public void setReq_fun(String req_fun) {
            this.req_fun = req_fun;
        }
    }
}
