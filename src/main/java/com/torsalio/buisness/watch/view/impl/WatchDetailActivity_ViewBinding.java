/*
 * ButterKnife binding for WatchDetailActivity: the constructor finds the data layout and the two
 * text views by id and assigns them to the activity's fields, then wires the unbind button to
 * unBindEvent through a debouncing click listener. unbind() clears those fields, detaches the
 * listener and drops the target, so a second unbind() throws IllegalStateException.
 */
package com.torsalio.buisness.watch.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class WatchDetailActivity_ViewBinding<T extends WatchDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind() can remove the click listener it set.
     */
    private View viewBtnUnBind;

    @UiThread
    public WatchDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or has another view
        // type; the string names the field in that error.
        target.dataView = Utils.findRequiredViewAsType(source, R.id.ll_data_view, "field 'dataView'", LinearLayout.class);
        target.textViewWatchNum = Utils.findRequiredViewAsType(source, R.id.textWatchNum, "field 'textViewWatchNum'", TextView.class);
        target.textViewWatchId = Utils.findRequiredViewAsType(source, R.id.textWatchID, "field 'textViewWatchId'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_unBind, "method 'unBindEvent'");
        viewBtnUnBind = view;
        // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap opens
        // one confirm dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.unBindEvent(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind() already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.dataView = null;
        target.textViewWatchNum = null;
        target.textViewWatchId = null;

        viewBtnUnBind.setOnClickListener(null);
        viewBtnUnBind = null;

        this.target = null;
    }
}
