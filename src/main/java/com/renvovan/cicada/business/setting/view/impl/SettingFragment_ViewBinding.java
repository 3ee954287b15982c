/*
 * Binds SettingFragment's views and clicks for ButterKnife. The constructor looks up each required
 * view in the inflated layout and assigns it to the fragment's field. For the four clickable rows
 * it also installs a debouncing listener that forwards to the fragment's onClick(View). The
 * clickable views are kept in private fields so unbind can detach their listeners. unbind nulls
 * the fragment's fields, removes the listeners and clears target, after which a second unbind
 * throws.
 */
package com.renvovan.cicada.business.setting.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are held here, apart from the fragment's fields, so unbind can still
   * reach them to clear their listeners after those fields are nulled.
   */
  private View viewAccountInfo;

  private View viewCache;

  private View viewEvaluateUs;

  private View viewLogout;

  @UiThread
  public SettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.tv_phone_rightiv, "field 'iv_right'", ImageView.class);
    // Clickable rows are found first as plain views and then cast, so the same View is stored in
    // the field, kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.ll_account_info, "field 'llAccountInfo' and method 'onClick'");
    target.llAccountInfo = Utils.castView(view, R.id.ll_account_info, "field 'llAccountInfo'", LinearLayout.class);
    viewAccountInfo = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap does
    // not open a route or the logout dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cache, "field 'tvCache' and method 'onClick'");
    target.tvCache = Utils.castView(view, R.id.tv_cache, "field 'tvCache'", TextView.class);
    viewCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_evaluate_us, "field 'llEvaluateUs' and method 'onClick'");
    target.llEvaluateUs = Utils.castView(view, R.id.ll_evaluate_us, "field 'llEvaluateUs'", TextView.class);
    viewEvaluateUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'logout' and method 'onClick'");
    target.logout = Utils.castView(view, R.id.btn_logout, "field 'logout'", Button.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks the binding as already released; a repeated unbind fails fast instead of
    // touching views that are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPhone = null;
    target.iv_right = null;
    target.llAccountInfo = null;
    target.tvCache = null;
    target.llEvaluateUs = null;
    target.logout = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // target.
    viewAccountInfo.setOnClickListener(null);
    viewAccountInfo = null;
    viewCache.setOnClickListener(null);
    viewCache = null;
    viewEvaluateUs.setOnClickListener(null);
    viewEvaluateUs = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;

    this.target = null;
  }
}
