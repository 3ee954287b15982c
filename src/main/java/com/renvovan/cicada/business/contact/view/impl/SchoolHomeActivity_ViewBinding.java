/*
 * Wires SchoolHomeActivity to its layout. The constructor assigns five view fields and attaches
 * debouncing click listeners to three views. The member view, the admin row and the
 * teacher-manager row all forward the clicked view to the activity's onClick(View), which decides
 * by view id. unbind clears the fields, detaches the three listeners and throws on a second call.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class SchoolHomeActivity_ViewBinding<T extends SchoolHomeActivity> implements Unbinder {
  protected T target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View viewContactMember;

  private View viewSetAdmin;

  private View viewTeacherManager;

  @UiThread
  public SchoolHomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.contctHeader = Utils.findRequiredViewAsType(source, R.id.contctHeader, "field 'contctHeader'", ContactHeader.class);
    View view;
    view = Utils.findRequiredView(source, R.id.contactmember_T, "field 'contactmemberT' and method 'onClick'");
    target.contactmemberT = Utils.castView(view, R.id.contactmember_T, "field 'contactmemberT'", ContactMemberView.class);
    viewContactMember = view;
    // The debouncing listener passes the clicked view on, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.iv_home_icon = Utils.findRequiredViewAsType(source, R.id.iv_home_icon, "field 'iv_home_icon'", ImageView.class);
    target.topBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'topBg'", ImageView.class);
    // This row gets a click listener only; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.rl_set_admin, "method 'onClick'");
    viewSetAdmin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_teacher_manager, "method 'onClick'");
    viewTeacherManager = view;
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
    // target is nulled at the end of unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contctHeader = null;
    target.contactmemberT = null;
    target.scrollView = null;
    target.iv_home_icon = null;
    target.topBg = null;

    viewContactMember.setOnClickListener(null);
    viewContactMember = null;
    viewSetAdmin.setOnClickListener(null);
    viewSetAdmin = null;
    viewTeacherManager.setOnClickListener(null);
    viewTeacherManager = null;

    this.target = null;
  }
}
