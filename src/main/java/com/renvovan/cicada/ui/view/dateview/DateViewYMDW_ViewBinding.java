/*
 * Connects a DateViewYMDW to its inflated layout. The constructor finds each view by id, casts it
 * into the target's package-visible fields, and routes clicks on the left arrow, the date block
 * and the right arrow to target.onClick. It keeps those three clickable views so that unbind can
 * detach their listeners after clearing every target field. unbind can run only once; a second
 * call finds target null and throws.
 */
package com.renvovan.cicada.ui.view.dateview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class DateViewYMDW_ViewBinding<T extends DateViewYMDW> implements Unbinder {
  protected T target;

  private View viewArrowLeft;

  private View viewDateTime;

  private View viewArrowRight;

  @UiThread
  public DateViewYMDW_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws with this description when the id is missing from the layout,
    // so a layout mismatch fails at bind time instead of on first use.
    view = Utils.findRequiredView(source, R.id.fl_arrow_left, "field 'flArrowLeft' and method 'onClick'");
    target.flArrowLeft = Utils.castView(view, R.id.fl_arrow_left, "field 'flArrowLeft'", FrameLayout.class);
    viewArrowLeft = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click on any such
    // listener is still being handled, so one tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views take no clicks, so lookup and cast happen in one call and no reference is kept
    // for unbind.
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.tvYearMonth = Utils.findRequiredViewAsType(source, R.id.tv_year_month, "field 'tvYearMonth'", TextView.class);
    target.tvXiu = Utils.findRequiredViewAsType(source, R.id.tv_xiu, "field 'tvXiu'", ImageView.class);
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
    // Guards against a second unbind, because the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flArrowLeft = null;
    target.tvDay = null;
    target.tvWeek = null;
    target.tvYearMonth = null;
    target.tvXiu = null;
    target.rlDateTime = null;
    target.flArrowRight = null;

    // Listeners come off so that a click after unbinding cannot reach an onClick whose view fields
    // are now null.
    viewArrowLeft.setOnClickListener(null);
    viewArrowLeft = null;
    viewDateTime.setOnClickListener(null);
    viewDateTime = null;
    viewArrowRight.setOnClickListener(null);
    viewArrowRight = null;

    this.target = null;
  }
}
