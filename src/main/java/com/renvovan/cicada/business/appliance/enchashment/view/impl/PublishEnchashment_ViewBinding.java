/*
 * Connects PublishEnchashment's view fields to the views in its layout and releases them again.
 * The constructor looks up each of the eleven fields by id under the given root view and fails if
 * a view is missing or has the wrong type. unbind sets the same fields back to null and drops the
 * target.
 */
package com.renvovan.cicada.business.appliance.enchashment.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class PublishEnchashment_ViewBinding<T extends PublishEnchashment> implements Unbinder {
    protected T target;

    /**
     * Must run on the UI thread. The source view has to contain every listed id, because each
     * lookup is required.
     */
    @UiThread
    public PublishEnchashment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup casts to the field's declared type, and the quoted field name appears in the
        // failure message.
        target.ll_chooseBank = Utils.findRequiredViewAsType(source, R.id.fr_publish_enchashment_ll_choosebank, "field 'll_chooseBank'", LinearLayout.class);
        target.bankName = Utils.findRequiredViewAsType(source, R.id.fr_publish_enchashment_bank, "field 'bankName'", TextView.class);
        target.bankHinit = Utils.findRequiredViewAsType(source, R.id.fr_publish_enchashment_hint, "field 'bankHinit'", TextView.class);
        target.getCode = Utils.findRequiredViewAsType(source, R.id.fr_publish_enchashment_getcode, "field 'getCode'", TextView.class);
        target.sure = Utils.findRequiredViewAsType(source, R.id.fr_publish_enchashment_sure, "field 'sure'", TextView.class);
        target.detail = Utils.findRequiredViewAsType(source, R.id.fr_publish_enchashment_notice, "field 'detail'", TextView.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.fr_publish_enchashment_tvcode, "field 'tvCode'", TextView.class);
        target.canApplyMoney = Utils.findRequiredViewAsType(source, R.id.fr_publish_enchashment_canapplymoney, "field 'canApplyMoney'", TextView.class);
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.fr_publish_enchashment_et_money, "field 'etMoney'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.fr_publish_enchashment_code, "field 'etCode'", EditText.class);
        target.delete = Utils.findRequiredViewAsType(source, R.id.fr_publish_enchashment_delete, "field 'delete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields lets the fragment drop its references to the destroyed views.
        target.ll_chooseBank = null;
        target.bankName = null;
        target.bankHinit = null;
        target.getCode = null;
        target.sure = null;
        target.detail = null;
        target.tvCode = null;
        target.canApplyMoney = null;
        target.etMoney = null;
        target.etCode = null;
        target.delete = null;

        // Clearing the target is what makes a repeated unbind fail at the check above.
        this.target = null;
    }
}
