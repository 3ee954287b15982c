/*
 * Binds the fragment's rating bar, feedback box and commit button from the layout and routes
 * commit clicks to onClick. unbind clears those fields and the listener, and it may only be called
 * once.
 */
package com.renvovan.cicada.business.evaluate.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class EvaluateFragment_ViewBinding<T extends EvaluateFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the commit button.
   */
  private View view2131690899;

  @UiThread
  public EvaluateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.editTextFeedback = Utils.findRequiredViewAsType(source, R.id.editTextFeedback, "field 'editTextFeedback'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    view2131690899 = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive at the same moment, so a
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ratingBar = null;
    target.editTextFeedback = null;
    target.tvCommit = null;

    view2131690899.setOnClickListener(null);
    view2131690899 = null;

    this.target = null;
  }
}
