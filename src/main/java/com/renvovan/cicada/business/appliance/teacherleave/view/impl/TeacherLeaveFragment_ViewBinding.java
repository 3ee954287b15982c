/*
 * Connects a TeacherLeaveFragment to the views in its layout. The constructor looks up each
 * required view by id, stores it in a field of the fragment and sends clicks on the back and
 * publish views to the fragment's onClick. unbind undoes all of it. It must come after the
 * constructor and run at most once, because it clears target and a second call throws. Both are
 * marked for the UI thread.
 */
package com.renvovan.cicada.business.appliance.teacherleave.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TeacherLeaveFragment_ViewBinding<T extends TeacherLeaveFragment> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value means the bindings were already
     * released.
     */
    protected T target;

    /**
     * The clickable views are kept so that unbind can detach their listeners after the fragment's
     * fields are nulled.
     */
    private View backView;

    private View fabView;


    @UiThread
    public TeacherLeaveFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws when source has no view with this id, and the description string
        // is used in the error message. A layout without fr_fresh_back therefore stops binding
        // here.
        View view = Utils.findRequiredView(source, R.id.fr_fresh_back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.fr_fresh_back, "field 'back'", ImageView.class);
        backView = view;
        // The debouncing listener drops a click that arrives right after another bound click, so a
        // quick double tap calls onClick once. The clicked view is passed on, so onClick can tell
        // back from publish by its id.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Plain fields are looked up and cast to the given class in one step, with no listener
        // attached.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.fr_fresh_title, "field 'titleTv'", TextView.class);
        target.noDataTv = Utils.findRequiredViewAsType(source, R.id.fr_fresh_nodata, "field 'noDataTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_fresh_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.hasLoadAll = Utils.findRequiredViewAsType(source, R.id.fr_fresh_loadall, "field 'hasLoadAll'", TextView.class);
        target.refreshHeaderView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeaderView'", RefreshHeaderView.class);
        target.loadMoreFooterView = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooterView'", LoadMoreFooterView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        // The same local is reused for the second clickable view, and fabView keeps it for unbind.
        view = Utils.findRequiredView(source, R.id.iv_publish, "field 'fab' and method 'onClick'");
        target.fab = Utils.castView(view, R.id.iv_publish, "field 'fab'", ImageView.class);
        fabView = view;
        fabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since every step below needs the references this call
        // clears.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the fragment holds no reference to the bound views.
        target.back = null;
        target.titleTv = null;
        target.noDataTv = null;
        target.recyclerView = null;
        target.hasLoadAll = null;
        target.refreshHeaderView = null;
        target.loadMoreFooterView = null;
        target.swipeToLoadLayout = null;
        target.fab = null;


        // Listeners are removed from the kept views because they still refer to target.
        backView.setOnClickListener(null);
        backView = null;

        fabView.setOnClickListener(null);
        fabView = null;

        // Cleared last, so any later unbind call fails at the guard above.
        this.target = null;
    }
}
