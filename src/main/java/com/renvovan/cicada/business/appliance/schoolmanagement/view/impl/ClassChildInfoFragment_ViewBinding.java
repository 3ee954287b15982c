/*
 * Connects a ClassChildInfoFragment to its inflated layout. The constructor finds each view by id,
 * stores it in the fragment's fields, and routes clicks on the five clickable views to the
 * fragment's single onClick, which tells them apart by view id. unbind reverses this by nulling
 * those fields and removing the listeners, and it may succeed only once per instance. rightTitle
 * and the other fields not annotated with BindView are not touched here.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ClassChildInfoFragment_ViewBinding<T extends ClassChildInfoFragment> implements Unbinder {
  /**
   * The bound fragment; it is set to null by unbind, and that null is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Each clickable view is kept in its own field so that unbind can remove its listener after the
   * fragment's fields are cleared.
   */
  private View tvMoveClassView;

  private View addChildView;

  private View captureView;

  private View cancelView;

  private View sureMoveClassView;

  @UiThread
  public ClassChildInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequired lookups throw if the id is missing from the layout, so a layout
    // without one of these views fails here instead of later with a null field.
    target.childNum = Utils.findRequiredViewAsType(source, R.id.fr_childmanage_childnum, "field 'childNum'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.fr_childmanage_line, "field 'line'");
    target.ll_moveClass = Utils.findRequiredViewAsType(source, R.id.fr_childmanage_ll_moveclass, "field 'll_moveClass'", LinearLayout.class);
    // The same view is both stored in the fragment field and given a click listener. castView
    // checks that it is really a TextView.
    view = Utils.findRequiredView(source, R.id.fr_childmanage_tvmoveclass, "field 'tvMoveClass' and method 'onClick'");
    target.tvMoveClass = Utils.castView(view, R.id.fr_childmanage_tvmoveclass, "field 'tvMoveClass'", TextView.class);
    tvMoveClassView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been handled on the main thread, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_childmanage_recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fr_childmanage_addchild, "field 'll_addChild' and method 'onClick'");
    target.ll_addChild = Utils.castView(view, R.id.fr_childmanage_addchild, "field 'll_addChild'", LinearLayout.class);
    addChildView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_childmanage_capture, "field 'll_capture' and method 'onClick'");
    target.ll_capture = Utils.castView(view, R.id.fr_childmanage_capture, "field 'll_capture'", LinearLayout.class);
    captureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_bottomlay = Utils.findRequiredViewAsType(source, R.id.fr_childmanage_bottomlay, "field 'll_bottomlay'", LinearLayout.class);
    target.ll_bottoMoveClass = Utils.findRequiredViewAsType(source, R.id.fr_childmanage_ll_bottomove, "field 'll_bottoMoveClass'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fr_childmanage_cancel, "field 'cancel' and method 'onClick'");
    target.cancel = Utils.castView(view, R.id.fr_childmanage_cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_childmanage_sure_moveclass, "field 'sure_moveClass' and method 'onClick'");
    target.sure_moveClass = Utils.castView(view, R.id.fr_childmanage_sure_moveclass, "field 'sure_moveClass'", TextView.class);
    sureMoveClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_capture = Utils.findRequiredViewAsType(source, R.id.fr_childmanage_capture_tv, "field 'tv_capture'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.childNum = null;
    target.line = null;
    target.ll_moveClass = null;
    target.tvMoveClass = null;
    target.recyclerView = null;
    target.ll_addChild = null;
    target.ll_capture = null;
    target.ll_bottomlay = null;
    target.ll_bottoMoveClass = null;
    target.cancel = null;
    target.sure_moveClass = null;
    target.tv_capture = null;

    // Listeners are removed so that the views no longer hold references back to the fragment.
    tvMoveClassView.setOnClickListener(null);
    tvMoveClassView = null;
    addChildView.setOnClickListener(null);
    addChildView = null;
    captureView.setOnClickListener(null);
    captureView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    sureMoveClassView.setOnClickListener(null);
    sureMoveClassView = null;

    this.target = null;
  }
}
