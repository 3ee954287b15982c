/*
 * Shows or hides a single loading dialog from a JSON show flag. The builder is made once in the
 * constructor with the request message, allowing cancel but ignoring touches outside the dialog,
 * and each doMethod call reuses it.
 */
package com.torsalio.hybrid.urihandler.impl.ui.method;

import android.content.Context;

import com.renvovan.image.R;
import com.torsalio.hybrid.urihandler.IUriMethod;
import com.torsalio.hybrid.utils.JsonUtils;
import com.torsalio.ui.view.LoadingDialog;

/**
 * Loading
 */
public class LoadingToggle implements IUriMethod {

    private LoadingDialog dialog;
    private Context context;
    private LoadingDialog.LoadingDialogBuilder builder;

    public LoadingToggle(Context context) {
        this.context = context;
        this.builder = new LoadingDialog.LoadingDialogBuilder(context).setMessage(context.getResources().getString(R.string.dialog_title_request)).setCanCancel(true).setCanceledOnTouchOutside(false);
    }

    @Override
    public String getName() {
        return "ui.loading.toggle";
    }

    @Override
    public boolean doMethod(String params) {
        Param param = JsonUtils.jsonToObject(params, Param.class);
        // Unparseable params count as a hide request, so the call still dismisses any open dialog
        // and returns true.
        boolean show = param != null && Boolean.parseBoolean(param.getShow());
        // Any previous dialog is dismissed first, so showing twice replaces the dialog instead of
        // stacking two.
        if (dialog != null) {
            LoadingDialog.dismissDialog(dialog);
        }
        if (show) {
            dialog = builder.show();
        }

        return true;
    }

    private class Param {
        private String show;

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }
    }

}
