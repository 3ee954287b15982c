/*
 * Connects VipForOtherActivity's annotated fields to views in its layout and wires its four click
 * handlers, and unbind undoes both. The constructor looks up each id in the source view, casts it
 * to the field's type and assigns it to the target. The clickable views are also kept in private
 * fields so that unbind can detach their listeners. After unbind the target's view fields are
 * null, and a second call throws.
 */
package com.torsalio.buisness.vipcenter.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class VipForOtherActivity_ViewBinding<T extends VipForOtherActivity> implements Unbinder {
    protected T target;

    private View viewSelectChild;
    private View viewYes;
    private View viewSearch;
    private View viewCancel;

    /**
     * target is final because the anonymous listeners below capture it and call back into the
     * activity.
     */
    @UiThread
    public VipForOtherActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with a message naming the field when the id is absent or
        // the view has another type, so a layout mismatch shows up at bind time.
        target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'userNameTextView'", TextView.class);
        target.childNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_childName, "field 'childNameTextView'", TextView.class);
        target.vipStatusTextView = Utils.findRequiredViewAsType(source, R.id.tv_vipStatus, "field 'vipStatusTextView'", TextView.class);
        target.vipDurationTextView = Utils.findRequiredViewAsType(source, R.id.tv_vipDuration, "field 'vipDurationTextView'", TextView.class);
        // This view is both a field and a click target, so it is looked up once untyped, cast for
        // the field, and kept for unbinding.
        view = Utils.findRequiredView(source, R.id.ll_select_child, "field 'selectChildView' and method 'onChildSelectEvent'");
        target.selectChildView = Utils.castView(view, R.id.ll_select_child, "field 'selectChildView'", LinearLayout.class);
        viewSelectChild = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly after one it has just
        // dispatched, so a fast double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChildSelectEvent(v);
            }
        });
        target.arrowImage = Utils.findRequiredViewAsType(source, R.id.iv_arrow_down, "field 'arrowImage'", ImageView.class);
        target.phoneNumberEditText = Utils.findRequiredViewAsType(source, R.id.editTextPhoneNumber, "field 'phoneNumberEditText'", EditText.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.ll_search_view, "field 'searchView'", LinearLayout.class);
        target.messageView = Utils.findRequiredViewAsType(source, R.id.ll_message_view, "field 'messageView'", LinearLayout.class);
        target.tipView1 = Utils.findRequiredViewAsType(source, R.id.tv_tip_1, "field 'tipView1'", TextView.class);
        target.tipView2 = Utils.findRequiredViewAsType(source, R.id.tv_tip_2, "field 'tipView2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_yes, "field 'btnYes' and method 'onYesEvent'");
        target.btnYes = Utils.castView(view, R.id.btn_yes, "field 'btnYes'", Button.class);
        viewYes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onYesEvent(v);
            }
        });
        // The search and cancel buttons have a handler but no field, so they are found and kept
        // but never cast.
        view = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearchEvent'");
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelEvent'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelEvent(v);
            }
        });
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // A second call fails here because the first one set target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.userNameTextView = null;
        target.childNameTextView = null;
        target.vipStatusTextView = null;
        target.vipDurationTextView = null;
        target.selectChildView = null;
        target.arrowImage = null;
        target.phoneNumberEditText = null;
        target.searchView = null;
        target.messageView = null;
        target.tipView1 = null;
        target.tipView2 = null;
        target.btnYes = null;

        // Detaching the listeners drops their references to the activity before the stored views
        // are released.
        viewSelectChild.setOnClickListener(null);
        viewSelectChild = null;
        viewYes.setOnClickListener(null);
        viewYes = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;

        this.target = null;
    }
}
