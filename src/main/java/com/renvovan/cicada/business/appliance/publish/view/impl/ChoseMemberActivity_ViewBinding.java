/*
 * Connects ChoseMemberActivity's view fields and confirm click to the inflated layout, and clears
 * them again. The constructor looks up listView, tvNoData and sure, failing when a view is missing
 * or of the wrong type. It routes sure's clicks through a debouncing listener to onClick. unbind
 * reverses all of this once.
 */
package com.renvovan.cicada.business.appliance.publish.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ChoseMemberActivity_ViewBinding<T extends ChoseMemberActivity> implements Unbinder {
    protected T target;

    private View sureView;

    @UiThread
    public ChoseMemberActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.act_chosetype_listview, "field 'listView'", ListView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.act_chosetype_nodata, "field 'tvNoData'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.act_chosetype_sure, "field 'sure' and method 'onClick'");
        target.sure = Utils.castView(view, R.id.act_chosetype_sure, "field 'sure'", TextView.class);
        // Kept so unbind can remove the listener from the same view.
        sureView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run
        // onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulls target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.listView = null;
        target.tvNoData = null;
        target.sure = null;

        // The listener is removed before the reference is dropped, and the nulled fields leave the
        // activity holding no views.
        sureView.setOnClickListener(null);
        sureView = null;

        this.target = null;
    }
}
