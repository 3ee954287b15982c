/*
 * Connects ApprovalDetailFragment's annotated view fields to views under a given root, and wires
 * the approve button's click to target.onClick; unbind reverses both steps. Each lookup is
 * required, so a layout that lacks any of these ids fails in the constructor. Both methods must
 * run on the UI thread.
 */
package com.renvovan.cicada.business.approval.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ApprovalDetailFragment_ViewBinding<T extends ApprovalDetailFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the listener after the fragment's own field has been cleared.
   */
  private View btnApprovalView;

  @UiThread
  public ApprovalDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.topRv = Utils.findRequiredViewAsType(source, R.id.fr_approval_detail_toprv, "field 'topRv'", RecyclerView.class);
    target.centerLine = Utils.findRequiredView(source, R.id.fr_approval_detail_centerdiver, "field 'centerLine'");
    target.bottomLine = Utils.findRequiredView(source, R.id.fr_approval_detail_bottomline, "field 'bottomLine'");
    target.bottomRv = Utils.findRequiredViewAsType(source, R.id.fr_approval_detail_bottomrv, "field 'bottomRv'", RecyclerView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.fr_approval_detail_total, "field 'tvTotal'", TextView.class);
    // The button is looked up once and used both for the fragment's field and for the click
    // listener.
    view = Utils.findRequiredView(source, R.id.fr_approval_detail_btn_approval, "field 'btnApproval' and method 'onClick'");
    target.btnApproval = Utils.castView(view, R.id.fr_approval_detail_btn_approval, "field 'btnApproval'", TextView.class);
    btnApprovalView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topRv = null;
    target.centerLine = null;
    target.bottomLine = null;
    target.bottomRv = null;
    target.tvTotal = null;
    target.btnApproval = null;

    btnApprovalView.setOnClickListener(null);
    btnApprovalView = null;

    // Clearing target last marks this binding as released.
    this.target = null;
  }
}
