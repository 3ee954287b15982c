/*
 * Wires the four views of the baby-info form into VerifybabyInfoFragment. The constructor looks
 * each view up in the inflated layout, stores it in the fragment's field and routes its clicks to
 * the fragment's single onClick(View), which tells the views apart by the View it receives. unbind
 * undoes this, may run only once, and leaves the fragment's view fields null.
 */
package com.renvovan.cicada.business.verifybabyinfo.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.renvovan.cicada.R;

public class VerifybabyInfoFragment_ViewBinding<T extends VerifybabyInfoFragment> implements Unbinder {
  protected T target;

  /**
   * Each view is kept here as a plain View so unbind can detach its listener without reading the
   * fragment's fields.
   */
  private View etNameView;

  private View tvGenderView;

  private View tvBithView;

  private View tvSureView;

  @UiThread
  public VerifybabyInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string only
    // feeds that error message.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onClick'");
    target.etName = butterknife.internal.Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    etNameView = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread runs the
    // reset it posts after accepting one, so a quick double tap calls onClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_gender, "field 'tvGender' and method 'onClick'");
    target.tvGender = butterknife.internal.Utils.castView(view, R.id.tv_gender, "field 'tvGender'", TextView.class);
    tvGenderView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_bith, "field 'tvBith' and method 'onClick'");
    target.tvBith = butterknife.internal.Utils.castView(view, R.id.tv_bith, "field 'tvBith'", TextView.class);
    tvBithView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = butterknife.internal.Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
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
    // A null target means unbind already ran, so a second call fails here instead of dereferencing
    // the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etName = null;
    target.tvGender = null;
    target.tvBith = null;
    target.tvSure = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // captures the fragment.
    etNameView.setOnClickListener(null);
    etNameView = null;
    tvGenderView.setOnClickListener(null);
    tvGenderView = null;
    tvBithView.setOnClickListener(null);
    tvBithView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;

    this.target = null;
  }
}
