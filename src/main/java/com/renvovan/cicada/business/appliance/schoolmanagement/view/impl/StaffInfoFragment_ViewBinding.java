/*
 * Connects StaffInfoFragment to its layout: the constructor looks up each view by id in the source
 * view and stores it in the fragment's fields. Six of those views get a debouncing click listener
 * that forwards to the fragment's single onClick. unbind clears the fields and listeners and
 * releases the target.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class StaffInfoFragment_ViewBinding<T extends StaffInfoFragment> implements Unbinder {
  /**
   * Fragment being bound; null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * This field and the view fields below keep the clickable views so unbind can remove their
   * listeners.
   */
  private View sexView;

  private View jobView;

  private View classView;

  private View deleteView;

  private View saveView;

  private View saveInfoView;

  @UiThread
  public StaffInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // ButterKnife's required lookups throw IllegalStateException, using the quoted description,
    // when the id is missing or the view has the wrong type.
    target.name = Utils.findRequiredViewAsType(source, R.id.fr_staffinfo_name, "field 'name'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fr_staffinfo_sex, "field 'sex' and method 'onClick'");
    target.sex = Utils.castView(view, R.id.fr_staffinfo_sex, "field 'sex'", TextView.class);
    sexView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.fr_staffinfo_phone, "field 'phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fr_staffinfo_job, "field 'job' and method 'onClick'");
    target.job = Utils.castView(view, R.id.fr_staffinfo_job, "field 'job'", TextView.class);
    jobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_staffinfo_class, "field 'classTv' and method 'onClick'");
    target.classTv = Utils.castView(view, R.id.fr_staffinfo_class, "field 'classTv'", TextView.class);
    classView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.fr_staffinfo_cardnumber, "field 'cardNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fr_staffinfo_delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.fr_staffinfo_delete, "field 'delete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.inputInfo = Utils.findRequiredViewAsType(source, R.id.fr_staffinfo_inputinfo, "field 'inputInfo'", LinearLayout.class);
    // The edit save button and the add button both use the same onClick, which branches on the
    // view id.
    view = Utils.findRequiredView(source, R.id.fr_staffinfo_save, "field 'save' and method 'onClick'");
    target.save = Utils.castView(view, R.id.fr_staffinfo_save, "field 'save'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_staffinfo_saveinfo, "field 'saveInfo' and method 'onClick'");
    target.saveInfo = Utils.castView(view, R.id.fr_staffinfo_saveinfo, "field 'saveInfo'", TextView.class);
    saveInfoView = view;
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
    T target = this.target;
    // A second unbind fails here instead of dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.sex = null;
    target.phone = null;
    target.job = null;
    target.classTv = null;
    target.cardNumber = null;
    target.delete = null;
    target.inputInfo = null;
    target.save = null;
    target.saveInfo = null;

    // Removing the listeners drops each view's reference to the fragment, so views kept after
    // unbind do not keep it alive.
    sexView.setOnClickListener(null);
    sexView = null;
    jobView.setOnClickListener(null);
    jobView = null;
    classView.setOnClickListener(null);
    classView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    saveInfoView.setOnClickListener(null);
    saveInfoView = null;

    this.target = null;
  }
}
