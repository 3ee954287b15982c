/*
 * Connects a SmartReportFragment's views to its fields and sends clicks on thirteen views to the
 * fragment's single onClick method; unbind undoes all of it. The constructor looks up each view in
 * source by id and casts it to the field's type. It keeps each clickable view in a private field
 * so that unbind can detach that view's listener later. The constructor runs once on the UI
 * thread. unbind may run once after it, and a second call throws.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class SmartReportFragment_ViewBinding<T extends SmartReportFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses it as its "already cleared" guard.
   */
  protected T target;

  /**
   * Each View field below keeps a clickable view only so that unbind can remove its click
   * listener. None of them is read anywhere else.
   */
  private View schoolView;

  private View hasChargeView;

  private View chargeTotalView;

  private View incomeView;

  private View childRateView;

  private View attendanceDetailView;

  private View fullBabyView;

  private View teacherAttendanceView;

  /**
   * From here on the views have no field on the target. Only their click is bound, so this object
   * holds the only reference to them.
   */
  private View consumablesInventoryView;

  private View consumablesOutView;

  private View consumablesApplyView;

  private View fixedAssetsUseView;

  private View fixedAssetsApplyUseView;

  @UiThread
  public SmartReportFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in source. The description string only names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.fr_smartreport_ll_school, "field 'll_school' and method 'onClick'");
    target.ll_school = Utils.castView(view, R.id.fr_smartreport_ll_school, "field 'll_school'", LinearLayout.class);
    schoolView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // pending on the main thread. A fast double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so for this listener its id is the school row's id.
        target.onClick(p0);
      }
    });
    // These two views take no clicks. findRequiredViewAsType does the lookup and the cast in one
    // call, and no View field is kept for them.
    target.schoolNmae = Utils.findRequiredViewAsType(source, R.id.fr_smartreport_school, "field 'schoolNmae'", TextView.class);
    target.down = Utils.findRequiredViewAsType(source, R.id.fr_smartreport_down, "field 'down'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fr_smartreport_ll_hascharge, "field 'll_hasCharge' and method 'onClick'");
    target.ll_hasCharge = Utils.castView(view, R.id.fr_smartreport_ll_hascharge, "field 'll_hasCharge'", LinearLayout.class);
    hasChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_smartreport_ll_chargetotal, "field 'll_chargeTotal' and method 'onClick'");
    target.ll_chargeTotal = Utils.castView(view, R.id.fr_smartreport_ll_chargetotal, "field 'll_chargeTotal'", LinearLayout.class);
    chargeTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_smartreport_ll_income, "field 'll_income' and method 'onClick'");
    target.ll_income = Utils.castView(view, R.id.fr_smartreport_ll_income, "field 'll_income'", LinearLayout.class);
    incomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_smartreport_ll_childrate, "field 'll_childRate' and method 'onClick'");
    target.ll_childRate = Utils.castView(view, R.id.fr_smartreport_ll_childrate, "field 'll_childRate'", LinearLayout.class);
    childRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_smartreport_ll_attendancedetail, "field 'll_attendanceDetail' and method 'onClick'");
    target.ll_attendanceDetail = Utils.castView(view, R.id.fr_smartreport_ll_attendancedetail, "field 'll_attendanceDetail'", LinearLayout.class);
    attendanceDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_smartreport_ll_fullbaby, "field 'll_fullBaby' and method 'onClick'");
    target.ll_fullBaby = Utils.castView(view, R.id.fr_smartreport_ll_fullbaby, "field 'll_fullBaby'", LinearLayout.class);
    fullBabyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_smartreport_ll_teacherattendance, "field 'll_teacherAttendance' and method 'onClick'");
    target.ll_teacherAttendance = Utils.castView(view, R.id.fr_smartreport_ll_teacherattendance, "field 'll_teacherAttendance'", LinearLayout.class);
    teacherAttendanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a click is bound for this id ("method 'onClick'"), so nothing is written to the target.
    view = Utils.findRequiredView(source, R.id.fr_smartreport_ll_consumablesinventory, "method 'onClick'");
    consumablesInventoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_smartreport_ll_consumablesout, "method 'onClick'");
    consumablesOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_smartreport_ll_consumablesapply, "method 'onClick'");
    consumablesApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_smartreport_ll_fixedassetsuse_report, "method 'onClick'");
    fixedAssetsUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_smartreport_ll_fixedassetsapplyuse_report, "method 'onClick'");
    fixedAssetsApplyUseView = view;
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
    // Copied to a local so the null check and the clearing below all use one reference.
    T target = this.target;
    // A second unbind, or one after a failed construction, reaches here with target null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this point every bound field on the fragment is null. Fragment code that touches them
    // after unbind would throw a NullPointerException.
    target.ll_school = null;
    target.schoolNmae = null;
    target.down = null;
    target.ll_hasCharge = null;
    target.ll_chargeTotal = null;
    target.ll_income = null;
    target.ll_childRate = null;
    target.ll_attendanceDetail = null;
    target.ll_fullBaby = null;
    target.ll_teacherAttendance = null;

    // Removing the listener breaks the chain from the view to the anonymous listener to the
    // captured target. Without it the view would keep the fragment reachable.
    schoolView.setOnClickListener(null);
    schoolView = null;
    hasChargeView.setOnClickListener(null);
    hasChargeView = null;
    chargeTotalView.setOnClickListener(null);
    chargeTotalView = null;
    incomeView.setOnClickListener(null);
    incomeView = null;
    childRateView.setOnClickListener(null);
    childRateView = null;
    attendanceDetailView.setOnClickListener(null);
    attendanceDetailView = null;
    fullBabyView.setOnClickListener(null);
    fullBabyView = null;
    teacherAttendanceView.setOnClickListener(null);
    teacherAttendanceView = null;
    consumablesInventoryView.setOnClickListener(null);
    consumablesInventoryView = null;
    consumablesOutView.setOnClickListener(null);
    consumablesOutView = null;
    consumablesApplyView.setOnClickListener(null);
    consumablesApplyView = null;
    fixedAssetsUseView.setOnClickListener(null);
    fixedAssetsUseView = null;
    fixedAssetsApplyUseView.setOnClickListener(null);
    fixedAssetsApplyUseView = null;

    // Cleared last, so the guard above rejects any later unbind.
    this.target = null;
  }
}
