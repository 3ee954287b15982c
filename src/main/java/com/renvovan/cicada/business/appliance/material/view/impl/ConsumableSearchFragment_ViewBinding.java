/*
 * Connects the view fields of a ConsumableSearchFragment to views looked up by id inside a given
 * root view, and later clears them. The constructor fills every field at once from the source
 * view. unbind() sets the same fields back to null and drops the stored target, so each binding
 * object can be unbound only once.
 */
package com.renvovan.cicada.business.appliance.material.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class ConsumableSearchFragment_ViewBinding<T extends ConsumableSearchFragment> implements Unbinder {
    /**
     * Holds the fragment whose fields were filled. It stays set until unbind(), and null
     * afterwards marks the binding as already cleared.
     */
    protected T target;

    @UiThread
    public ConsumableSearchFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.et_content = Utils.findRequiredViewAsType(source, R.id.fr_material_search_et, "field 'et_content'", EditText.class);
        target.cancel = Utils.findRequiredViewAsType(source, R.id.fr_material_search_cancel, "field 'cancel'", ImageView.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.fr_material_search_ivsearch, "field 'search'", ImageView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.fr_material_search_nodata, "field 'tvNoData'", TextView.class);
        target.tvSure = Utils.findRequiredViewAsType(source, R.id.fr_material_search_sure, "field 'tvSure'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_material_search_recyclerview, "field 'recyclerView'", RecyclerView.class);
        // The field is assigned under the name hasLaodAll exactly as the fragment declares it.
        target.hasLaodAll = Utils.findRequiredViewAsType(source, R.id.fr_material_search_loadall, "field 'hasLaodAll'", TextView.class);
        target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeader'", RefreshHeaderView.class);
        target.loadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooter'", LoadMoreFooterView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() fails fast here instead of silently nulling fields on a fragment that
        // may have been bound again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears the same ten fields the constructor filled, so the fragment no longer refers to
        // views from the released layout.
        target.et_content = null;
        target.cancel = null;
        target.search = null;
        target.tvNoData = null;
        target.tvSure = null;
        target.recyclerView = null;
        target.hasLaodAll = null;
        target.refreshHeader = null;
        target.loadMoreFooter = null;
        target.swipeToLoadLayout = null;

        // Dropping the reference is what makes the guard above trigger on any later call.
        this.target = null;
    }
}
