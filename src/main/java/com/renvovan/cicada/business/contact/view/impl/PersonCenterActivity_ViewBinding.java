/*
 * Connects PersonCenterActivity's view fields to views found under a layout root and sends clicks
 * on the call, center, message and back views to its onClick, then undoes all of it in unbind. The
 * constructor uses required lookups, so a missing id or wrong view type fails at bind time. It
 * keeps the clicked views in its own fields so unbind can detach their listeners later. unbind is
 * meant to run once; a second call throws.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;

public class PersonCenterActivity_ViewBinding<T extends PersonCenterActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled at the end of unbind; a null here marks the bindings as
     * cleared.
     */
    protected T target;
    /**
     * These four views are kept only so unbind can remove their click listeners.
     */
    private View ivCallView;
    private View centerImageView;
    private View sendMsgView;
    private View backView;

    @UiThread public PersonCenterActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'scrollView'", NestedScrollView.class);
        target.topBg = Utils.findRequiredViewAsType(source, R.id.personcenter_topiv, "field 'topBg'", ImageView.class);
        target.userPic = Utils.findRequiredViewAsType(source, R.id.personcenter_personpic, "field 'userPic'", ImageView.class);
        View view;
        // Looks the view up once, then casts it, so the field and the click binding share the same
        // view.
        view = Utils.findRequiredView(source, R.id.personcenter_call, "field 'ivCall' and method 'onClick'");
        target.ivCall = Utils.castView(view, R.id.personcenter_call, "field 'ivCall'", ImageView.class);
        ivCallView = view;
        // The debouncing listener filters out rapid repeat taps before they reach target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.personcenter_centerview, "field 'centerImage' and method 'onClick'");
        target.centerImage = Utils.castView(view, R.id.personcenter_centerview, "field 'centerImage'", ImageView.class);
        centerImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.personcenter_sendmsg, "field 'sendMsg' and method 'onClick'");
        target.sendMsg = Utils.castView(view, R.id.personcenter_sendmsg, "field 'sendMsg'", ImageView.class);
        sendMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.userName = Utils.findRequiredViewAsType(source, R.id.personcenter_personname, "field 'userName'", TextView.class);
        target.userJob = Utils.findRequiredViewAsType(source, R.id.personcenter_personjiaose, "field 'userJob'", TextView.class);
        target.rl_callandsms = Utils.findRequiredViewAsType(source, R.id.personcenter_rl_callandsms, "field 'rl_callandsms'", RelativeLayout.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.personcenter_recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.loadMoreFooterView = Utils.findRequiredViewAsType(
            source,
            R.id.swipe_load_more_footer,
            "field 'loadMoreFooterView'",
            LoadMoreFooterView.class
        );
        target.llNoMoreData = Utils.findRequiredViewAsType(source, R.id.ll_no_more_data, "field 'llNoMoreData'", LinearLayout.class);
        target.noDataTv = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'noDataTv'", TextView.class);

        // The back view has no field on the activity; only its click listener is bound, so only
        // backView keeps it.
        view = Utils.findRequiredView(source, R.id.personcenter_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the activity's fields first, then detaches the listeners, then drops the target, so
     * nothing here keeps the activity alive afterwards.
     */
    @CallSuper @Override public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.scrollView = null;
        target.topBg = null;
        target.userPic = null;
        target.ivCall = null;
        target.centerImage = null;
        target.sendMsg = null;
        target.userName = null;
        target.userJob = null;
        target.rl_callandsms = null;
        target.recyclerview = null;
        target.swipeToLoadLayout = null;
        target.loadMoreFooterView = null;
        target.llNoMoreData = null;
        target.noDataTv = null;

        // Removing the listeners stops these views from holding a reference back to the activity
        // through the anonymous classes.
        ivCallView.setOnClickListener(null);
        ivCallView = null;
        centerImageView.setOnClickListener(null);
        centerImageView = null;
        sendMsgView.setOnClickListener(null);
        sendMsgView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
