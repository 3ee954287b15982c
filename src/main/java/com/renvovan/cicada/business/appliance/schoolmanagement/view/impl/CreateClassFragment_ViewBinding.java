/*
 * Connects the create/edit-class layout to CreateClassFragment: it looks up nine views by id and
 * stores them in the fragment's fields, and sends clicks on six of them to the fragment's single
 * onClick. Because the fragment reads these fields from initView onward, the binding has to be
 * done before that. unbind clears the fields and detaches the listeners, and throws if it is
 * called a second time.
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

public class CreateClassFragment_ViewBinding<T extends CreateClassFragment> implements Unbinder {
  /**
   * Set to null at the end of unbind. A second unbind then throws instead of releasing the views
   * again.
   */
  protected T target;

  /**
   * One field per clickable view, so unbind can remove its listener after the target's fields have
   * been set to null.
   */
  private View gradeView;

  private View classnumberView;

  private View schoolyearView;

  private View deleteView;

  private View saveAllView;

  private View saveView;

  @UiThread
  public CreateClassFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each clickable view is found once, cast to the type of the target field, and given a
    // listener. findRequiredView and castView fail at binding time if the id is missing or has a
    // different type.
    View view;
    view = Utils.findRequiredView(source, R.id.fr_createclass_grade, "field 'grade' and method 'onClick'");
    target.grade = Utils.castView(view, R.id.fr_createclass_grade, "field 'grade'", TextView.class);
    gradeView = view;
    // All six listeners call the same target.onClick, which switches on the view id.
    // DebouncingOnClickListener ignores a click that follows another one too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_createclass_classnumber, "field 'classnumber' and method 'onClick'");
    target.classnumber = Utils.castView(view, R.id.fr_createclass_classnumber, "field 'classnumber'", TextView.class);
    classnumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two EditTexts and the info layout get no click listener here. The fragment attaches its
    // own text and key listeners to the EditTexts in initView.
    target.et_customname = Utils.findRequiredViewAsType(source, R.id.fr_createclass_customname, "field 'et_customname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fr_createclass_schoolyear, "field 'schoolyear' and method 'onClick'");
    target.schoolyear = Utils.castView(view, R.id.fr_createclass_schoolyear, "field 'schoolyear'", TextView.class);
    schoolyearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_personnum = Utils.findRequiredViewAsType(source, R.id.fr_createclass_personnum, "field 'et_personnum'", EditText.class);
    target.ll_inputInfo = Utils.findRequiredViewAsType(source, R.id.fr_createclass_inputinfo, "field 'll_inputInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fr_createclass_delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.fr_createclass_delete, "field 'delete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_createclass_saveall, "field 'saveAll' and method 'onClick'");
    target.saveAll = Utils.castView(view, R.id.fr_createclass_saveall, "field 'saveAll'", TextView.class);
    saveAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_createclass_save, "field 'saveTv' and method 'onClick'");
    target.saveTv = Utils.castView(view, R.id.fr_createclass_save, "field 'saveTv'", TextView.class);
    saveView = view;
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
    // A null target means the bindings were already cleared. The throw keeps the views from being
    // released twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.grade = null;
    target.classnumber = null;
    target.et_customname = null;
    target.schoolyear = null;
    target.et_personnum = null;
    target.ll_inputInfo = null;
    target.delete = null;
    target.saveAll = null;
    target.saveTv = null;

    // Each stored view loses its click listener before its reference is dropped, so the target can
    // no longer be reached through these views.
    gradeView.setOnClickListener(null);
    gradeView = null;
    classnumberView.setOnClickListener(null);
    classnumberView = null;
    schoolyearView.setOnClickListener(null);
    schoolyearView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    saveAllView.setOnClickListener(null);
    saveAllView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
