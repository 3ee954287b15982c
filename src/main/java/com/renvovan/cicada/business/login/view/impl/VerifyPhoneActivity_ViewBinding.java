/*
 * Wires VerifyPhoneActivity's nine view fields to the layout when ButterKnife.bind runs in
 * onCreate, so the fields are set from then on. The constructor finds each id in source and casts
 * the view to the field's declared widget type, and it throws if an id is missing. unbind reverses
 * this by nulling every field and then the target, so a second call throws IllegalStateException.
 */
package com.renvovan.cicada.business.login.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class VerifyPhoneActivity_ViewBinding<T extends VerifyPhoneActivity> implements Unbinder {
    protected T target;

    @UiThread
    public VerifyPhoneActivity_ViewBinding(T target, View source) {
        // The target is kept so unbind can clear the same instance later.
        this.target = target;

        // Each quoted name describes the field in the error raised when its id is not found or the
        // view has the wrong type.
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.act_verifyphone_et_phone, "field 'et_phone'", EditText.class);
        target.et_code = Utils.findRequiredViewAsType(source, R.id.act_verifyphone_et_verifycode, "field 'et_code'", EditText.class);
        target.getCode = Utils.findRequiredViewAsType(source, R.id.act_verifyphone_getverifycode, "field 'getCode'", TextView.class);
        target.verify = Utils.findRequiredViewAsType(source, R.id.act_verifyphone_tv, "field 'verify'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.act_verifyphone_iv_checkbox, "field 'ivCheckBox'", ImageView.class);
        target.tvUserProtocol = Utils.findRequiredViewAsType(source, R.id.act_verifyphone_tv_userprotocol, "field 'tvUserProtocol'", TextView.class);
        target.llUserProtocol = Utils.findRequiredViewAsType(source, R.id.act_verifyphone_ll_userprotocol, "field 'llUserProtocol'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the activity's references to its views.
        target.et_phone = null;
        target.et_code = null;
        target.getCode = null;
        target.verify = null;
        target.scrollView = null;
        target.llRoot = null;
        target.ivCheckBox = null;
        target.tvUserProtocol = null;
        target.llUserProtocol = null;

        // The cleared target is what makes a repeated unbind fail.
        this.target = null;
    }
}
