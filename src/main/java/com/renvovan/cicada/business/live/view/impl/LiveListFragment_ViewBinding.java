/*
 * Binds LiveListFragment's annotated view fields to views found in the given layout, wires two
 * click targets to the fragment's onClick, and undoes all of this in unbind. The constructor must
 * run against the fragment's view before any bound field is used. unbind clears every field it set
 * and both listeners, and may succeed only once per binding.
 */
package com.renvovan.cicada.business.live.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class LiveListFragment_ViewBinding<T extends LiveListFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the listener after the target fields are cleared.
     */
    private View tvOpenLiveView;

    private View tvSettingTimeView;

    @UiThread
    public LiveListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type fails with the quoted field name in the error,
        // so the layout and the fields must stay in step.
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
        target.refreshHeaderView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeaderView'", RefreshHeaderView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.llNoMoreData = Utils.findRequiredViewAsType(source, R.id.ll_no_more_data, "field 'llNoMoreData'", LinearLayout.class);
        target.loadMoreFooterView = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooterView'", LoadMoreFooterView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.llLiveNoPermissionParent = Utils.findRequiredViewAsType(source, R.id.ll_live_no_permission_parent, "field 'llLiveNoPermissionParent'", LinearLayout.class);
        target.llLiveNoPermissionMaster = Utils.findRequiredViewAsType(source, R.id.ll_live_no_permission_master, "field 'llLiveNoPermissionMaster'", LinearLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        View view;
        // tv_open_live is both a bound field and a click target, so the view is looked up once,
        // cast for the field and kept for the listener.
        view = Utils.findRequiredView(source, R.id.tv_open_live, "field 'tvOpenLive' and method 'onClick'");
        target.tvOpenLive = Utils.castView(view, R.id.tv_open_live, "field 'tvOpenLive'", TextView.class);
        tvOpenLiveView = view;
        // DebouncingOnClickListener drops rapid repeat taps before forwarding to the fragment's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_setting_time, "field 'tvSettingTime' and method 'onClick'");
        target.tvSettingTime = Utils.castView(view, R.id.tv_setting_time, "field 'tvSettingTime'", TextView.class);
        tvSettingTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvLiveNoPermissionParentTip = Utils.findRequiredViewAsType(source, R.id.tv_live_no_permission_parent_tip, "field 'tvLiveNoPermissionParentTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Because target is set to null at the end, a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.tvNoData = null;
        target.refreshHeaderView = null;
        target.recyclerview = null;
        target.llNoMoreData = null;
        target.loadMoreFooterView = null;
        target.swipeToLoadLayout = null;
        target.llLiveNoPermissionParent = null;
        target.llLiveNoPermissionMaster = null;
        target.llContent = null;
        target.tvOpenLive = null;
        target.tvSettingTime = null;
        target.tvLiveNoPermissionParentTip = null;

        // The listeners are removed so that these views no longer call into the fragment.
        tvOpenLiveView.setOnClickListener(null);
        tvOpenLiveView = null;
        tvSettingTimeView.setOnClickListener(null);
        tvSettingTimeView = null;

        this.target = null;
    }
}
