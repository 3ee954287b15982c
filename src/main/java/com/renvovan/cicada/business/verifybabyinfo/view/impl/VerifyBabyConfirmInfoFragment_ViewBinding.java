/*
 * Wires VerifyBabyConfirmInfoFragment to its layout: the constructor finds each view in source by
 * id, stores it in the matching field and attaches click listeners that forward to the fragment's
 * onClick. unbind reverses this by nulling the fields and detaching the listeners, and may run
 * only once per binding.
 */
package com.renvovan.cicada.business.verifybabyinfo.view.impl;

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

public class VerifyBabyConfirmInfoFragment_ViewBinding<T extends VerifyBabyConfirmInfoFragment> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept only so unbind can detach their listeners; the relation row
   * has no fragment field.
   */
  private View getCodeView;

  private View sureView;

  private View relationView;

  @UiThread
  public VerifyBabyConfirmInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookups throw when an id is missing from source, naming the field in the
    // message, so a layout lacking one of these views fails at bind time.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.pageNum = Utils.findRequiredViewAsType(source, R.id.tv_pagenum, "field 'pageNum'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_getVerifycode, "field 'tvGetVerifycode' and method 'onClick'");
    target.tvGetVerifycode = Utils.castView(view, R.id.tv_getVerifycode, "field 'tvGetVerifycode'", TextView.class);
    getCodeView = view;
    // The debouncing listener drops a rapid repeat click before forwarding to the single onClick,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    target.tvRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'tvRelation'", TextView.class);
    target.childName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'childName'", TextView.class);
    target.className = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'className'", TextView.class);
    target.myName = Utils.findRequiredViewAsType(source, R.id.tv_myname, "field 'myName'", TextView.class);
    target.etMyName = Utils.findRequiredViewAsType(source, R.id.et_my_name, "field 'etMyName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_smsCode = Utils.findRequiredViewAsType(source, R.id.ll_get_sms_code, "field 'll_smsCode'", LinearLayout.class);
    target.ll_childInfo = Utils.findRequiredViewAsType(source, R.id.ll_child_info, "field 'll_childInfo'", LinearLayout.class);
    target.line_child = Utils.findRequiredViewAsType(source, R.id.line_child_name, "field 'line_child'", LinearLayout.class);
    // Bound as a plain View with no cast; the fragment only changes its visibility.
    target.line = Utils.findRequiredView(source, R.id.public_line, "field 'line'");
    // Only the click is bound; the fragment keeps no reference to this row.
    view = Utils.findRequiredView(source, R.id.ll_relation, "method 'onClick'");
    relationView = view;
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

    // Nulling the fields stops the fragment holding views of a layout that is gone.
    target.tvTip = null;
    target.pageNum = null;
    target.tvGetVerifycode = null;
    target.etVerifyCode = null;
    target.tvRelation = null;
    target.childName = null;
    target.className = null;
    target.myName = null;
    target.etMyName = null;
    target.tvSure = null;
    target.ll_smsCode = null;
    target.ll_childInfo = null;
    target.line_child = null;
    target.line = null;

    // Removing the listeners drops their reference to the target fragment.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    relationView.setOnClickListener(null);
    relationView = null;

    // Cleared last so the check above catches a repeated call.
    this.target = null;
  }
}
