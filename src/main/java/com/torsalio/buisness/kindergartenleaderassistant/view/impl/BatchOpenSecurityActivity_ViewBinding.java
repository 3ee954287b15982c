/*
 * Connects BatchOpenSecurityActivity's annotated fields and click methods to its views. The
 * constructor looks up each required view by id, casts it to the field's type and stores it in the
 * activity. For the protocol text and the pay button, it also installs click listeners that call
 * onHelpLinkEvent and onPayEvent. unbind reverses all of this.
 */
package com.torsalio.buisness.kindergartenleaderassistant.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class BatchOpenSecurityActivity_ViewBinding<T extends BatchOpenSecurityActivity> implements Unbinder {
    protected T target;

    /**
     * These two views are kept only so that unbind can remove the listeners set on them.
     */
    private View protocolView;
    private View payView;

    @UiThread
    public BatchOpenSecurityActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception when the layout lacks the id. The description
        // string names the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.tv_vip_protocol, "field 'protocolTextView' and method 'onHelpLinkEvent'");
        target.protocolTextView = Utils.castView(view, R.id.tv_vip_protocol, "field 'protocolTextView'", TextView.class);
        protocolView = view;
        // DebouncingOnClickListener ignores a second click that arrives right after the first, so
        // a double tap reaches onHelpLinkEvent or onPayEvent once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onHelpLinkEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pay, "field 'payBtn' and method 'onPayEvent'");
        target.payBtn = Utils.castView(view, R.id.btn_pay, "field 'payBtn'", LinearLayout.class);
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPayEvent(clicked);
            }
        });
        // The remaining views are bound as fields only, with no listeners. This includes
        // priceView, which the activity declares but never writes.
        target.btnText = Utils.findRequiredViewAsType(source, R.id.tv_btn_text, "field 'btnText'", TextView.class);
        target.vipIconView = Utils.findRequiredViewAsType(source, R.id.iv_vipIcon, "field 'vipIconView'", ImageView.class);
        target.productionNameView = Utils.findRequiredViewAsType(source, R.id.tv_productionName, "field 'productionNameView'", TextView.class);
        target.commentView = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'commentView'", TextView.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceView'", TextView.class);
        target.discountView = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'discountView'", TextView.class);
        target.checkView = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'checkView'", ImageView.class);
        target.expireDateView = Utils.findRequiredViewAsType(source, R.id.tv_expireDate, "field 'expireDateView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so a second call throws here instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.protocolTextView = null;
        target.payBtn = null;
        target.btnText = null;
        target.vipIconView = null;
        target.productionNameView = null;
        target.commentView = null;
        target.priceView = null;
        target.discountView = null;
        target.checkView = null;
        target.expireDateView = null;

        // Removing the listeners drops the views' references to the activity held by the anonymous
        // classes.
        protocolView.setOnClickListener(null);
        protocolView = null;
        payView.setOnClickListener(null);
        payView = null;

        // Clearing target marks this binding as used up, which the check at the start of unbind
        // relies on.
        this.target = null;
    }
}
