/*
 * Binds a FreshFragment to its layout in the same way: each view is found by id, cast and stored
 * in the fragment. Five of the views get a debouncing click listener that calls the fragment's
 * onClick. These five are kept in private fields for unbind, which clears the fragment fields,
 * removes those listeners and drops the target so that a repeated call throws.
 */
package com.renvovan.cicada.business.appliance.fresh.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class FreshFragment_ViewBinding<T extends FreshFragment>
        implements Unbinder {
    
    /**
     * Null after unbind; unbind throws when it finds it null.
     */
    protected T target;
    
    /**
     * Saved clickable views, read only by unbind to remove their listeners.
     */
    private View viewClass;
    
    private View viewPublish;
    
    private View viewSmallRoutine;
    
    private View viewSetting;
    
    private View viewBack;
    
    /**
     * Runs on the main thread against an inflated layout. A missing id, or a view of another type,
     * throws an IllegalStateException naming the field given in the quoted text.
     */
    @UiThread
    public FreshFragment_ViewBinding(final T target, View source) {
        this.target = target;
        
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_fresh_recyclerview, "field 'recyclerView'",
                RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.fr_fresh_back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.fr_fresh_back, "field 'back'", ImageView.class);
        viewBack = view;
        // The listener captures target, so the view keeps the fragment reachable until unbind
        // detaches it. Clicks arriving before the main thread's next pass are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
        
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_fresh_setting, "field 'setting' and method 'onClick'");
        target.setting = Utils.castView(view, R.id.fr_fresh_setting, "field 'setting'", ImageView.class);
        viewSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
        
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.fr_fresh_title, "field 'titleTv'", TextView.class);
        target.noDataTv = Utils.findRequiredViewAsType(source, R.id.fr_fresh_nodata, "field 'noDataTv'", TextView.class);
        target.hasLoadAll = Utils.findRequiredViewAsType(source, R.id.fr_fresh_loadall, "field 'hasLoadAll'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_smallroutine, "field 'smallRoutine' and method 'onClick'");
        target.smallRoutine = Utils.castView(view, R.id.tv_smallroutine, "field 'smallRoutine'", TextView.class);
        viewSmallRoutine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
        
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.arrowDown = Utils.findRequiredViewAsType(source, R.id.fr_fresh_iv_down, "field 'arrowDown'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_publish, "field 'ivPublish' and method 'onClick'");
        target.ivPublish = Utils.castView(view, R.id.iv_publish, "field 'ivPublish'", ImageView.class);
        viewPublish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
        
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // swipe_target, swipe_refresh_header and swipe_load_more_footer are the ids
        // SwipeToLoadLayout looks for to find its content, header and footer, so the layout must
        // keep those ids on these views.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'scrollView'", NestedScrollView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'",
                SwipeToLoadLayout.class);
        target.refreshHeaderView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeaderView'",
                RefreshHeaderView.class);
        target.loadMoreFooterView = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer,
                "field 'loadMoreFooterView'", LoadMoreFooterView.class);
        // ll_class has no fragment field; it is found only to receive a click listener.
        view = Utils.findRequiredView(source, R.id.ll_class, "method 'onClick'");
        viewClass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
        
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
    
    /**
     * Subclasses that override this must call it. It clears the fragment fields first, then the
     * listeners, then the target. A new clickable view needs its own saved field and a matching
     * removal here.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        
        target.recyclerView = null;
        target.back = null;
        target.setting = null;
        target.titleTv = null;
        target.noDataTv = null;
        target.hasLoadAll = null;
        target.smallRoutine = null;
        target.arrowDown = null;
        target.ivPublish = null;
        target.scrollView = null;
        target.swipeToLoadLayout = null;
        target.refreshHeaderView = null;
        target.loadMoreFooterView = null;
        
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSetting.setOnClickListener(null);
        viewSetting = null;
        viewSmallRoutine.setOnClickListener(null);
        viewSmallRoutine = null;
        viewPublish.setOnClickListener(null);
        viewPublish = null;
        viewClass.setOnClickListener(null);
        viewClass = null;
        
        this.target = null;
    }
}
