/*
 * Connects a FinanceDateViewWeek to its inflated layout. The two arrow ImageViews and the date
 * LinearLayout are found, cast into the target's fields and given debouncing listeners that call
 * target.onClick. The start and end TextViews are bound without listeners. unbind nulls the target
 * fields, detaches the three listeners and clears target, so calling it again throws.
 */
package com.renvovan.cicada.ui.view.dateview;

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

public class FinanceDateViewWeek_ViewBinding<T extends FinanceDateViewWeek> implements Unbinder {
  protected T target;

  private View viewArrowLeft;

  private View viewArrowRight;

  private View viewDate;

  @UiThread
  public FinanceDateViewWeek_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required-view helpers throw with this description when the id is missing or the view
    // isn't the given class, so layout mismatches fail at bind time.
    view = Utils.findRequiredView(source, R.id.iv_arrow_left, "field 'flArrowLeft' and method 'onClick'");
    target.flArrowLeft = Utils.castView(view, R.id.iv_arrow_left, "field 'flArrowLeft'", ImageView.class);
    viewArrowLeft = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so one tap shifts the range only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arrow_right, "field 'flArrowRight' and method 'onClick'");
    target.flArrowRight = Utils.castView(view, R.id.iv_arrow_right, "field 'flArrowRight'", ImageView.class);
    viewArrowRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_date, "field 'll_date' and method 'onClick'");
    target.ll_date = Utils.castView(view, R.id.ll_date, "field 'll_date'", LinearLayout.class);
    viewDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each lookup reads a different id, so binding these after the clickable views doesn't change
    // the result.
    target.tvDateStart = Utils.findRequiredViewAsType(source, R.id.tv_date_start, "field 'tvDateStart'", TextView.class);
    target.tvDateEnd = Utils.findRequiredViewAsType(source, R.id.tv_date_end, "field 'tvDateEnd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, before touching the nulled fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flArrowLeft = null;
    target.flArrowRight = null;
    target.ll_date = null;
    target.tvDateStart = null;
    target.tvDateEnd = null;

    // Removing the listeners stops clicks after unbinding from calling onClick on a target whose
    // view fields are now null.
    viewArrowLeft.setOnClickListener(null);
    viewArrowLeft = null;
    viewArrowRight.setOnClickListener(null);
    viewArrowRight = null;
    viewDate.setOnClickListener(null);
    viewDate = null;

    this.target = null;
  }
}
