/*
 * Connects PickupAssistantActivity's annotated view fields and click handlers to views inside a
 * given root view. The constructor looks up each required view by id and assigns it, cast to the
 * field's type. It then wraps the three clickable views in debouncing listeners that forward to
 * the activity's handler methods, and keeps those views so unbind can detach the listeners. unbind
 * nulls every field and listener and clears target, so calling it a second time throws.
 */
package com.torsalio.buisness.pickupassistant.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PickupAssistantActivity_ViewBinding<T extends PickupAssistantActivity> implements Unbinder {
    /**
     * Set to null by unbind; that null is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * These three views are kept only so unbind can remove their click listeners.
     */
    private View openVipView;
    private View backView;
    private View childSelectView;

    @UiThread
    public PickupAssistantActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws if the id is missing from source or the view has the wrong type; the description
        // string names the field in that error.
        target.listViewAssistant = Utils.findRequiredViewAsType(source, R.id.listViewAssistant, "field 'listViewAssistant'", PullToRefreshListView.class);
        target.fragmeLayoutList = Utils.findRequiredViewAsType(source, R.id.fragmeLayoutList, "field 'fragmeLayoutList'", FrameLayout.class);
        target.linearLayoutNoData = Utils.findRequiredViewAsType(source, R.id.linearLayoutNoData, "field 'linearLayoutNoData'", LinearLayout.class);
        target.textViewNoData = Utils.findRequiredViewAsType(source, R.id.textViewNoData, "field 'textViewNoData'", TextView.class);
        target.vipView = Utils.findRequiredViewAsType(source, R.id.ll_vip_view, "field 'vipView'", LinearLayout.class);
        target.notVipView = Utils.findRequiredViewAsType(source, R.id.ll_not_vip_view, "field 'notVipView'", LinearLayout.class);
        target.unReadMsgTextView = Utils.findRequiredViewAsType(source, R.id.tv_un_read_msg, "field 'unReadMsgTextView'", TextView.class);
        target.childNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'childNameTextView'", TextView.class);
        target.arrowView = Utils.findRequiredViewAsType(source, R.id.iv_arrow_down, "field 'arrowView'", ImageView.class);

        // One view serves both a field and a click handler, so it is found once and then cast for
        // the field.
        View view = Utils.findRequiredView(source, R.id.btn_open_vip, "field 'openVipBtn' and method 'onOpenVipEvent'");
        target.openVipBtn = Utils.castView(view, R.id.btn_open_vip, "field 'openVipBtn'", Button.class);
        openVipView = view;
        // The debouncing listener suppresses repeated clicks in quick succession, so a double tap
        // does not open the page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOpenVipEvent(v);
            }
        });

        // btn_back and rl_child_select have no field, only a handler, so they are looked up but
        // never cast or assigned.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackEvent'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackEvent(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_child_select, "method 'onChlidSelectEvent'");
        childSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChlidSelectEvent(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of dereferencing the views already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listViewAssistant = null;
        target.fragmeLayoutList = null;
        target.linearLayoutNoData = null;
        target.textViewNoData = null;
        target.vipView = null;
        target.notVipView = null;
        target.unReadMsgTextView = null;
        target.childNameTextView = null;
        target.arrowView = null;
        target.openVipBtn = null;

        // Removing the listeners drops their reference to target, so the views no longer keep the
        // activity reachable.
        openVipView.setOnClickListener(null);
        openVipView = null;

        backView.setOnClickListener(null);
        backView = null;

        childSelectView.setOnClickListener(null);
        childSelectView = null;

        this.target = null;
    }
}
