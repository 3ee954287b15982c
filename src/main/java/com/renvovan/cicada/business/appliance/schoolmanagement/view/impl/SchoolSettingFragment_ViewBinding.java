/*
 * Connects the settings fragment's layout to its fields. The constructor looks up each view by id
 * and casts it, then sets click listeners on the class and teacher panels, and both listeners call
 * onClick. unbind clears all of this. The constructor needs the inflated layout, and unbind may
 * run only once.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class SchoolSettingFragment_ViewBinding<T extends SchoolSettingFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the class panel's listener.
   */
  private View classView;

  private View teacterView;

  @UiThread
  public SchoolSettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.classNum = Utils.findRequiredViewAsType(source, R.id.fr_schoolsetting_classnum, "field 'classNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fr_schoolsetting_class, "field 'll_class' and method 'onClick'");
    target.ll_class = Utils.castView(view, R.id.fr_schoolsetting_class, "field 'll_class'", LinearLayout.class);
    classView = view;
    // The debouncing listener drops a repeated click that arrives before the main thread has
    // handled the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.teacterNum = Utils.findRequiredViewAsType(source, R.id.fr_schoolsetting_teacternum, "field 'teacterNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fr_schoolsetting_teacter, "field 'll_teacter' and method 'onClick'");
    target.ll_teacter = Utils.castView(view, R.id.fr_schoolsetting_teacter, "field 'll_teacter'", LinearLayout.class);
    teacterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.classNum = null;
    target.ll_class = null;
    target.teacterNum = null;
    target.ll_teacter = null;
    target.viewLine = null;

    // Removing the listeners stops the panels from referencing the fragment after unbind.
    classView.setOnClickListener(null);
    classView = null;
    teacterView.setOnClickListener(null);
    teacterView = null;

    this.target = null;
  }
}
