/*
 * Shows a native two-button confirm dialog from JSON sent by the page and reports the chosen
 * button back to it. doMethod parses the JSON into Param. If that gives an object, it shows the
 * dialog with OK as the positive button and cancel as the negative button, then returns true. A
 * null parse returns false and shows nothing. Each button's listener passes its own callback name
 * to callBack, which loads a javascript: URL naming "ui.dialog.confirm" into the WebView.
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

public class Confirm implements IUriMethod {

    private Context context;
    private WebView webView;

    public Confirm(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    private class Param {

        private String title;
        private String message;
        private String okButtonText;
        private String okCallBack;
        private String cancelButtonText;
        private String cancelCallBack;

        public String getCancelButtonText() {
            return cancelButtonText;
        }

        public String getCancelCallBack() {
            return cancelCallBack;
        }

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

        public void setCancelButtonText(String cancelButtonText) {
            this.cancelButtonText = cancelButtonText;
        }

        public void setCancelCallBack(String cancelCallBack) {
            this.cancelCallBack = cancelCallBack;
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
     * Nothing is sent when the callback name is null or empty, so such a button only closes the
     * dialog. Otherwise the result carries an empty event and return code "200".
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
     * Backslashes are doubled before quotes are escaped, so the backslash added before each ' is
     * not itself doubled. The % sign becomes \x25, which the JavaScript string reads back as %.
     * Example: a'b%c becomes a\'b\x25c.
     */
    private static String escapeJsString(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\x25");
    }

    @Override
    public boolean doMethod(String paras) {
        // Declared final so both button listeners can read the parsed values after doMethod has
        // returned.
        final Param param = JsonUtils.jsonToObject(paras, Param.class);
        boolean result;
        if (param != null) {
            AlertDialog.Builder ab = new AlertDialog.Builder(
                    context);
            ab.setTitle(param.getTitle()).setMessage(
                    param.getMessage()).setPositiveButton(param.getOkButtonText(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callBack(param.getOkCallBack());
                }
            }).setNegativeButton(param.cancelButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callBack(param.getCancelCallBack());
                }
            }).create().show();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public String getName() {
        return "ui.dialog.confirm";
    }
}
