/*
 * Wires LoginActivity's layout to its fields and click handling. The constructor looks up each
 * view by id from the given root and stores it on the target. For six of those views it also
 * installs a debouncing listener that forwards the click to target.onClick. unbind() reverses this
 * by nulling the target's view fields and detaching those listeners; a second call finds target
 * null and throws.
 */
package com.renvovan.cicada.business.login.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it is set to null once unbind() has run, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * These six view fields each keep a clickable view only so that unbind() can remove its
   * listener; the activity's own fields are cleared separately.
   */
  private View showPwdView;

  private View forgetPwdView;

  private View deleteView;

  private View nextView;

  private View checkBoxView;

  private View backView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // requested class, and the description string names the field in the error. A layout edit that
    // drops one of these ids therefore fails here at bind time rather than later with a null.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_show_pwd, "field 'tvShowPwd' and method 'onClick'");
    target.tvShowPwd = Utils.castView(view, R.id.tv_show_pwd, "field 'tvShowPwd'", TextView.class);
    showPwdView = view;
    // The listener captures target, and DebouncingOnClickListener drops clicks that arrive in
    // quick succession. Every bound view routes to the same target.onClick, so that method must
    // tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onClick'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_checkbox, "field 'ivCheckBox' and method 'onClick'");
    target.ivCheckBox = Utils.castView(view, R.id.iv_checkbox, "field 'ivCheckBox'", ImageView.class);
    checkBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvUserProtocol = Utils.findRequiredViewAsType(source, R.id.tv_userprotocol, "field 'tvUserProtocol'", TextView.class);
    target.llUserProtocol = Utils.findRequiredViewAsType(source, R.id.ll_userprotocol, "field 'llUserProtocol'", LinearLayout.class);
    // The back view has no field on the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onClick'");
    backView = view;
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
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.etAccount = null;
    target.tvShowPwd = null;
    target.etPwd = null;
    target.tvForgetPwd = null;
    target.ivDelete = null;
    target.ivNext = null;
    target.ivCheckBox = null;
    target.scrollView = null;
    target.llRoot = null;
    target.tvUserProtocol = null;
    target.llUserProtocol = null;
    // Clearing each listener drops the anonymous class's hold on the target, so the activity is no
    // longer referenced from its views after unbinding.
    showPwdView.setOnClickListener(null);
    showPwdView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    checkBoxView.setOnClickListener(null);
    checkBoxView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Set last, after every other reference is released; this is the value a second unbind()
    // tests.
    this.target = null;
  }
}
