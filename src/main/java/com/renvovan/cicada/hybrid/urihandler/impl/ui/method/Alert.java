/*
 * Shows a native alert dialog from a JSON request sent by the page, and calls back into the page
 * when OK is pressed. doMethod parses the JSON into Param, shows the dialog, and returns whether
 * parsing produced an object. The OK listener later calls callBack. callBack wraps the callback
 * name in a JsCallBack and loads it into the WebView as a javascript: URL that names
 * "ui.dialog.alert".
 */
package com.renvovan.cicada.hybrid.urihandler.impl.ui.method;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.WebView;

import com.renvovan.cicada.hybrid.urihandler.IUriMethod;
import com.renvovan.cicada.hybrid.urihandler.impl.JsCallBack;
import com.renvovan.cicada.hybrid.utils.JsonUtils;

public class Alert implements IUriMethod{

    private Context context;
    private WebView webView;

    public Alert(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * Filled by JsonUtils from the request JSON, for example
     * {"title":"Hi","message":"Done","okButtonText":"OK","okCallBack":"cb1"}. Keys that are absent
     * leave their field null.
     */
    private class Param{

        private String title;
        private String message;
        private String okButtonText;
        private String okCallBack;

        public String getMessage() {
            return message;
        }

        public String getOkButtonText() {
            return okButtonText;
        }

        public String getOkCallBack() {
            return okCallBack;
        }

        public String getTitle() {
            return title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setOkButtonText(String okButtonText) {
            this.okButtonText = okButtonText;
        }

        public void setOkCallBack(String okCallBack) {
            this.okCallBack = okCallBack;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * A null or empty function name sends nothing, so the page hears back only when it named a
     * callback. The result carries an empty event and return code "200".
     */
    private void callBack(String callBackFunction){
        if (!TextUtils.isEmpty(callBackFunction)) {
            JsCallBack js = new JsCallBack();
            JsCallBack.Result r = new JsCallBack.Result();
            r.setEvent("");
            js.setResult(r);
            js.setRes_fun(callBackFunction);
            js.setRtnCode("200");
            String res = js.toString();
            String s = String.format("javascript:HybridJS.core.invokeWeb('%s','%s')", getName(), escapeJsString(res));
            webView.loadUrl(s);
        }
    }

    /**
     * Makes the JSON fit inside a single-quoted JavaScript string. Backslashes must be doubled
     * first, or the backslashes added for quotes would be doubled too. For example it's becomes
     * it\'s, but reversing the order would give it\\'s, which ends the string early. The % sign
     * becomes \x25, which JavaScript reads back as %.
     */
    private static String escapeJsString(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\x25");
    }

    @Override
    public boolean doMethod(String paras) {
        // Declared final so the click listener can still read the parsed values after doMethod has
        // returned.
        final Param param = JsonUtils.jsonToObject(paras, Param.class);
        boolean result;
        if(param != null){
            AlertDialog.Builder ab = new AlertDialog.Builder(
                    context);
            ab.setTitle(param.getTitle()).setMessage(
                    param.getMessage()).setPositiveButton(param.getOkButtonText(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callBack(param.getOkCallBack());
                }
            }).create().show();
            result = true;
        }else{
            result = false;
        }
        return result;
    }

    @Override
    public String getName() {
        return "ui.dialog.alert";
    }
}
