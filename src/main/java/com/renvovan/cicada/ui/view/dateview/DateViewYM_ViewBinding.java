/*
 * Connects a DateViewYM to its inflated view. Each id is found, cast and assigned to a target
 * field, and the left arrow, the date block and the right arrow forward their clicks through
 * debouncing listeners to target.onClick. Those three clickable views are held so unbind can
 * remove their listeners after nulling the target fields. A second unbind throws because target is
 * already null.
 */
package com.renvovan.cicada.ui.view.dateview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class DateViewYM_ViewBinding<T extends DateViewYM> implements Unbinder {
  protected T target;

  private View viewArrowLeft;

  private View viewDateTime;

  private View viewArrowRight;

  @UiThread
  public DateViewYM_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception thrown when the id is missing or the
    // view has a different class.
    view = Utils.findRequiredView(source, R.id.fl_arrow_left, "field 'flArrowLeft' and method 'onClick'");
    target.flArrowLeft = Utils.castView(view, R.id.fl_arrow_left, "field 'flArrowLeft'", FrameLayout.class);
    viewArrowLeft = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The month and year labels take no clicks, so no reference to them is kept for unbind.
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_date_time, "field 'rlDateTime' and method 'onClick'");
    target.rlDateTime = Utils.castView(view, R.id.rl_date_time, "field 'rlDateTime'", RelativeLayout.class);
    viewDateTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_arrow_right, "field 'flArrowRight' and method 'onClick'");
    target.flArrowRight = Utils.castView(view, R.id.fl_arrow_right, "field 'flArrowRight'", FrameLayout.class);
    viewArrowRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flArrowLeft = null;
    target.tvMonth = null;
    target.tvYear = null;
    target.rlDateTime = null;
    target.flArrowRight = null;

    // Detaching listeners keeps clicks after unbinding from calling onClick on a target whose
    // fields are now null.
    viewArrowLeft.setOnClickListener(null);
    viewArrowLeft = null;
    viewDateTime.setOnClickListener(null);
    viewDateTime = null;
    viewArrowRight.setOnClickListener(null);
    viewArrowRight = null;

    // Clearing target makes any later unbind hit the exception above.
    this.target = null;
  }
}
