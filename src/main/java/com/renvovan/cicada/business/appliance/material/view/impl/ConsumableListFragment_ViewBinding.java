/*
 * Looks up each view the consumable list fragment needs inside its inflated layout and assigns it
 * to that fragment's fields, then clears those same fields when unbind is called. The constructor
 * must run on the UI thread once the layout exists. Unbind undoes it only once, because a second
 * call finds the held target already null and throws.
 */
package com.renvovan.cicada.business.appliance.material.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class ConsumableListFragment_ViewBinding<T extends ConsumableListFragment> implements Unbinder {
    /**
     * The fragment whose fields are filled. Unbind sets it to null, which ends this object's
     * reference to it and marks the binding as used up.
     */
    protected T target;

    @UiThread
    public ConsumableListFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup searches source by id and casts the view to the given class. The call fails
        // if the id is missing, and the quoted text names the field in that error.
        target.ll_type = Utils.findRequiredViewAsType(source, R.id.fr_material_list_ll_type, "field 'll_type'", LinearLayout.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.fr_material_list_type, "field 'tvType'", TextView.class);
        target.down = Utils.findRequiredViewAsType(source, R.id.fr_material_list_down, "field 'down'", ImageView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.fr_material_list_nodata, "field 'tvNoData'", TextView.class);
        target.tvSure = Utils.findRequiredViewAsType(source, R.id.fr_material_list_sure, "field 'tvSure'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_material_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.hasLaodAll = Utils.findRequiredViewAsType(source, R.id.fr_material_list_loadall, "field 'hasLaodAll'", TextView.class);

        // These three ids lack the fr_material_list prefix, so the layout must provide the swipe
        // header, footer and container under exactly these ids.
        target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeader'", RefreshHeaderView.class);
        target.loadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooter'", LoadMoreFooterView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.iv_add = Utils.findRequiredViewAsType(source, R.id.fr_material_list_add, "field 'iv_add'", ImageView.class);
    }

    /**
     * Subclasses that override unbind must call this version.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls the same eleven fields the constructor set, so the fragment keeps no views after
        // its layout is gone.
        target.ll_type = null;
        target.tvType = null;
        target.down = null;
        target.tvNoData = null;
        target.tvSure = null;
        target.recyclerView = null;
        target.hasLaodAll = null;
        target.refreshHeader = null;
        target.loadMoreFooter = null;
        target.swipeToLoadLayout = null;
        target.iv_add = null;

        this.target = null;
    }
}
