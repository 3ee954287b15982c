/*
 * Handles the "api.pay.payment" call from a web page: doMethod turns the JSON request into a
 * UrlParams object and hands it to the hosting IHybridView's onPay, with this object as the result
 * callback. The parsed request is kept in a field so that the later onSuccess or onFailure call
 * can read its req_fun and report back to the page. Each callback builds a JsCallBack with that
 * function name and a return code, escapes it, and runs it in the WebView through a javascript:
 * URL that calls HybridJS.core.invokeWeb. The callbacks read the stored request without a null
 * check, so they rely on an earlier doMethod having parsed one.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.api.method;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.renvovan.cicada.hybrid.urihandler.IHybridView;
import com.renvovan.cicada.hybrid.urihandler.IPayResultCallBack;
import com.renvovan.cicada.hybrid.urihandler.IUriMethod;
import com.renvovan.cicada.hybrid.urihandler.impl.JsCallBack;
import com.renvovan.cicada.hybrid.utils.JsonUtils;
import com.renvovan.startup.common.domain.UrlParams;

/**
 * 支付
 */
public class Payment implements IPayResultCallBack, IUriMethod {

    /**
     * Holds the parsed request between doMethod and the later pay callback. Each doMethod call
     * whose JSON parses replaces it, so onSuccess and onFailure answer the most recent one.
     */
    private PaymentParams paymentParams;
    private Context context;
    /**
     * WebView that receives the javascript: result calls from onSuccess and onFailure.
     */
    private WebView webView;
    /**
     * Host that performs the payment; doMethod passes it the UrlParams and this object as the
     * callback.
     */
    private IHybridView hybridView;

    public Payment(Context context, WebView webView, IHybridView mHybridView) {
        this.context = context;
        this.webView = webView;
        this.hybridView = mHybridView;
    }

    @Override
    public boolean doMethod(String params) {
        // A null result makes doMethod return false without replacing the stored request.
        PaymentParams parsed = JsonUtils.jsonToObject(params, PaymentParams.class);
        if (parsed != null) {
            // Stored before the fields below are converted, so if a number fails to parse, this
            // request is still the one the callbacks answer.
            paymentParams = parsed;

            // Only non-empty fields are copied; empty or missing ones leave whatever UrlParams
            // holds by default.
            UrlParams urlParams = new UrlParams();

            String packageType = paymentParams.getPackageType();
            if(!TextUtils.isEmpty(packageType)){
                urlParams.setPackageType(packageType);
            }

            String childId = paymentParams.getChildId();
            if(!TextUtils.isEmpty(childId)){
                // Long.parseLong throws NumberFormatException for text such as "12a" or for values
                // beyond the long range; doMethod does not catch it, so the method ends before
                // onPay is called.
                urlParams.setChildId(Long.parseLong(childId));
            }

            String itemId = paymentParams.getItemId();
            if(!TextUtils.isEmpty(itemId)){
                // The int fields from here on use Integer.parseInt, so a value such as
                // "3000000000" overflows the int range and throws, just as non-numeric text does.
                urlParams.setItemId(Integer.parseInt(itemId));
            }

            String productType0 = paymentParams.getProductType();
            if(!TextUtils.isEmpty(productType0)){
                urlParams.setProductType(Integer.parseInt(productType0));
            }

            String vipStatus = paymentParams.getVipStatus();
            if(!TextUtils.isEmpty(vipStatus)){
                urlParams.setVipStatus(Integer.parseInt(vipStatus));
            }

            String itemNum = paymentParams.getItemNum();
            if(!TextUtils.isEmpty(itemNum)){
                urlParams.setItemNum(Integer.parseInt(itemNum));
            }

            String orderType = paymentParams.getOrderType();
            if(!TextUtils.isEmpty(orderType)){
                urlParams.setOrderType(Integer.parseInt(orderType));
            }
            String itemName = paymentParams.getItemName();
            // itemName, itemTotal and itemPrice pass through as strings with no numeric check.
            if(!TextUtils.isEmpty(itemName)){
                urlParams.setItemName(itemName);
            }
            String itemTotal = paymentParams.getItemTotal();
            if(!TextUtils.isEmpty(itemTotal)){
                urlParams.setItemTotal(itemTotal);
            }

            String itemPrice = paymentParams.getItemPrice();
            if(!TextUtils.isEmpty(itemPrice)){
                urlParams.setItemPrice(itemPrice);
            }
            String itemTpe = paymentParams.getItemType();
            if(!TextUtils.isEmpty(itemTpe)){
                // Integer.valueOf and Long.valueOf parse the same way as parseInt and parseLong
                // and throw on the same inputs.
                urlParams.setItemType(Integer.valueOf(itemTpe));
            }
            String schoolId = paymentParams.getSchoolId();
            if(!TextUtils.isEmpty(schoolId)){
                urlParams.setSchoolId(Long.valueOf(schoolId));
            }
            // Because this instance is the IPayResultCallBack, the host's later result arrives in
            // onSuccess or onFailure here.
            hybridView.onPay(urlParams,this);
            return true;
        }
        return false;
    }

    @Override
    public String getName() {
        return "api.pay.payment";
    }

    /**
     * Escapes a value so it can sit inside the single-quoted JavaScript string literals of the
     * invokeWeb URL. Backslashes, both quote marks, CR, LF, U+2028 and U+2029 become escape
     * sequences; for example, it's becomes it\'s. A null input returns null, which String.format
     * then prints as the text null.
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
    public void onFailure() {
        // This has no null check, so it must run after a doMethod call that parsed its JSON.
        String reqFun = paymentParams.getReq_fun();
        JsCallBack jsCallBack = new JsCallBack();
        jsCallBack.setRes_fun(reqFun);
        // 500 marks failure to the page; onSuccess sends 200 with the same function name.
        jsCallBack.setRtnCode("500");
        // Both arguments are escaped because each sits inside single quotes in the generated
        // script.
        String invokeWeb = String.format("javascript:HybridJS.core.invokeWeb('%s','%s')",
                escapeJsString(getName()), escapeJsString(jsCallBack.toString()));
        webView.loadUrl(invokeWeb);
    }

    @Override
    public void onSuccess() {
        String reqFun = paymentParams.getReq_fun();
        JsCallBack jsCallBack = new JsCallBack();
        jsCallBack.setRes_fun(reqFun);
        jsCallBack.setRtnCode("200");
        String invokeWeb = String.format("javascript:HybridJS.core.invokeWeb('%s','%s')",
                escapeJsString(getName()), escapeJsString(jsCallBack.toString()));
        webView.loadUrl(invokeWeb);
    }

    /**
     * JSON mapping target for the request; every field is a string, and doMethod does the numeric
     * conversion.
     */
    private class PaymentParams {

        private String childId;
        private String itemId;
        private String itemName;
        private String itemNum;
        private String itemPrice;
        private String itemTotal;
        private String itemType;
        private String orderType;
        private String packageType;
        private String productType;
        private String req_fun;
        private String schoolId;
        private String vipStatus;

        public String getChildId() {
            return childId;
        }

        public String getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public String getItemNum() {
            return itemNum;
        }

        public String getItemPrice() {
            return itemPrice;
        }

        public String getItemTotal() {
            return itemTotal;
        }

        public String getItemType() {
            return itemType;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getPackageType() {
            return packageType;
        }

        public String getProductType() {
            return productType;
        }

        public String getReq_fun() {
            return req_fun;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public String getVipStatus() {
            return vipStatus;
        }

        public void setChildId(String childId) {
            this.childId = childId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setItemNum(String itemNum) {
            this.itemNum = itemNum;
        }

        public void setItemPrice(String itemPrice) {
            this.itemPrice = itemPrice;
        }

        public void setItemTotal(String itemTotal) {
            this.itemTotal = itemTotal;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public void setPackageType(String packageType) {
            this.packageType = packageType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public void setReq_fun(String req_fun) {
            this.req_fun = req_fun;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public void setVipStatus(String vipStatus) {
            this.vipStatus = vipStatus;
        }
    }
}
