/*
 * Binds the activity's view fields and click handlers to views looked up in a given root view, and
 * undoes that in unbind. Each clickable view is also kept in a field of this object so unbind can
 * detach its listener. Every lookup is required, so a missing or mistyped view stops construction
 * with an error naming the field or method.
 */
package com.torsalio.buisness.createclass.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class CreateClassActivity_ViewBinding<T extends CreateClassActivity> implements Unbinder {
  /**
   * Cleared at the end of unbind; a null value marks the bindings as already released.
   */
  protected T target;

  /**
   * Held only so unbind can remove the listeners attached here.
   */
  private View yearView;

  private View nextButtonView;

  private View gradeLayoutView;

  private View classTypeLayoutView;

  private View classNumLayoutView;

  @UiThread
  public CreateClassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the view is missing or has the
    // wrong type.
    target.textViewSchool = Utils.findRequiredViewAsType(source, R.id.tv_School, "field 'textViewSchool'", TextView.class);
    target.tv_grade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tv_grade'", TextView.class);
    target.tv_classnum = Utils.findRequiredViewAsType(source, R.id.tv_classnum, "field 'tv_classnum'", TextView.class);
    target.tv_classType = Utils.findRequiredViewAsType(source, R.id.tv_classType, "field 'tv_classType'", TextView.class);
    // tv_year is both a field and a click target, so it is found once as a plain View, then cast
    // for the field and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_year, "field 'tv_year' and method 'onYearEvent'");
    target.tv_year = Utils.castView(view, R.id.tv_year, "field 'tv_year'", TextView.class);
    yearView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // one tap does not open two popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onYearEvent(clicked);
      }
    });
    target.editTextClass = Utils.findRequiredViewAsType(source, R.id.editTextClass, "field 'editTextClass'", EditText.class);
    // The header's right button has no field here; only its click is routed to onNextEvent.
    view = Utils.findRequiredView(source, R.id.buttonRight, "method 'onNextEvent'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNextEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_grade, "method 'onGradeEvent'");
    gradeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGradeEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_classType, "method 'onClassTypeEvent'");
    classTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClassTypeEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_classnum, "method 'onClassNumEvent'");
    classNumLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClassNumEvent(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewSchool = null;
    target.tv_grade = null;
    target.tv_classnum = null;
    target.tv_classType = null;
    target.tv_year = null;
    target.editTextClass = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // handlers that call into the activity.
    yearView.setOnClickListener(null);
    yearView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    gradeLayoutView.setOnClickListener(null);
    gradeLayoutView = null;
    classTypeLayoutView.setOnClickListener(null);
    classTypeLayoutView = null;
    classNumLayoutView.setOnClickListener(null);
    classNumLayoutView = null;

    this.target = null;
  }
}
