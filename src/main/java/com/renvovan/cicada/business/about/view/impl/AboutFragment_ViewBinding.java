/*
 * Connects an AboutFragment to its inflated layout. The constructor looks up four views and
 * assigns the label and the button into the fragment's fields. It gives each of the four views a
 * debouncing listener that forwards the click to the fragment's onClick. The views are kept here
 * so unbind can detach the listeners and drop every reference; unbind can run only once because it
 * clears target last.
 */
package com.renvovan.cicada.business.about.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class AboutFragment_ViewBinding<T extends AboutFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener.
   */
  private View viewTvVersionName;

  private View viewBtnUpdate;

  private View viewTextViewService;

  private View viewLlVersion;

  @UiThread
  public AboutFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, and
    // castView checks the view type before the field is set.
    view = Utils.findRequiredView(source, R.id.tv_version_name, "field 'tvVersionName' and method 'onClick'");
    target.tvVersionName = Utils.castView(view, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    viewTvVersionName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onClick'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", Button.class);
    viewBtnUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The service link and the version row get click handling but no field in the fragment.
    view = Utils.findRequiredView(source, R.id.textViewService, "method 'onClick'");
    viewTextViewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_version, "method 'onClick'");
    viewLlVersion = view;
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvVersionName = null;
    target.btnUpdate = null;

    viewTvVersionName.setOnClickListener(null);
    viewTvVersionName = null;
    viewBtnUpdate.setOnClickListener(null);
    viewBtnUpdate = null;
    viewTextViewService.setOnClickListener(null);
    viewTextViewService = null;
    viewLlVersion.setOnClickListener(null);
    viewLlVersion = null;

    this.target = null;
  }
}
