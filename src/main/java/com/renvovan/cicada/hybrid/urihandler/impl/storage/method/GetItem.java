/*
 * Reads a stored value for JavaScript. doMethod parses the JSON into SetItemParams kept in param,
 * resolves the key to data, then calls callBack. callBack wraps the data in a JsCallBack with
 * req_fun and code 200 and runs HybridJS.core.invokeWeb in the WebView. Keys starting with zlPM_
 * are answered from the permission database instead of WebLocalStorage.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.storage.method;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.renvovan.cicada.business.appliance.home.domain.PermissionInfo;
import com.renvovan.cicada.hybrid.urihandler.IUriMethod;
import com.renvovan.cicada.hybrid.urihandler.impl.JsCallBack;
import com.renvovan.cicada.hybrid.utils.JsonUtils;
import com.renvovan.cicada.hybrid.utils.WebLocalStorage;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.google.gson.Gson;

import java.util.List;

public class GetItem implements IUriMethod {

    private Context mContext;

    private WebView webView;

    /**
     * Set by each doMethod and read by callBack, which must run only after it is assigned and
     * non-null.
     */
    private SetItemParams param;

    /**
     * A key starting with this prefix carries a school id and requests that school's permission
     * list.
     */
    public static final String SCHOOL_PERMISSION_PRE = "zlPM_";

    public GetItem(Context context,WebView webView) {
        mContext = context;
        this.webView = webView;
    }

    /**
     * 向JS传入返回值
     *
     * @param data 返回数据
     */
    private void callBack(String data) {
        String req_fun = param.getReq_fun();
        JsCallBack jsCallBack = new JsCallBack();
        JsCallBack.Result result = new JsCallBack.Result();
        result.setEvent("");
        result.setData(data);
        jsCallBack.setResult(result);
        jsCallBack.setRes_fun(req_fun);
        jsCallBack.setRtnCode("200");
        String s = jsCallBack.toString();
        System.out.println("CallBack = " + s);
        // The callback text is escaped because it is placed between single quotes in the
        // javascript: URL.
        String str = "javascript:HybridJS.core.invokeWeb('" + getName() + "','" + escapeJsString(s) + "')";
        webView.loadUrl(str);
    }

    /**
     * Escapes backslash, both quote marks, CR, LF, U+2028 and U+2029 for a JavaScript string
     * literal. It also turns % into \x25 so the URL decoding cannot read a percent escape there.
     * Null yields an empty string.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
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
     * 读取本地存储项-执行类
     *
     * @param uri 参数对象的json串
     */
    @Override
    public boolean doMethod(String uri) {
        boolean isSuccess = false;
        param = JsonUtils.jsonToObject(uri, SetItemParams.class);
        String data = null;
        if (param != null) {
            String key = param.getKey();
            // A missing key is answered with an empty string rather than failing.
            if (key == null) {
                data = "";
            } else if (key.startsWith(SCHOOL_PERMISSION_PRE)) {
                // 返回权限列表
                String schoolId = key.substring(SCHOOL_PERMISSION_PRE.length(), key.length());
                if (!TextUtils.isEmpty(schoolId)) {
                    List<PermissionInfo> list = DBPermissionHelper.getInstance(mContext).getPermissionListBySchoolId(schoolId);
                    String json = new Gson().toJson(list);
                    // The permission list is serialized by Gson, turned into bytes with the
                    // platform default charset, then Base64-encoded with NO_WRAP so no line breaks
                    // enter the callback.
                    data = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
                }
            } else {
                // Keys not found in storage fall back to an empty string.
                data = WebLocalStorage.getInstance().getStringValue(key, "");
            }
            callBack(data);
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public String getName() {
        return "storage.mapStorage.getItem";
    }

    private class SetItemParams {

        private String key;
        private String value;
        private String req_fun;

        public String getKey() {
            return key;
        }

        public String getReq_fun() {
            return req_fun;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setReq_fun(String req_fun) {
            this.req_fun = req_fun;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }
}
