/*
 * Connects the QR code fragment's layout to its eight view fields. The constructor looks up and
 * casts each view by id and fails on a missing or wrong-typed view. unbind sets all eight fields
 * to null. No click listeners are set here, because the fragment attaches its share listener in
 * initView.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ShareQrCodeFragment_ViewBinding<T extends ShareQrCodeFragment> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind call is detected.
   */
  protected T target;

  @UiThread
  public ShareQrCodeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.qrBitmap = Utils.findRequiredViewAsType(source, R.id.fr_share_qrcode_qr, "field 'qrBitmap'", ImageView.class);
    target.iv_addSchool = Utils.findRequiredViewAsType(source, R.id.fr_share_qrcode_addschool, "field 'iv_addSchool'", ImageView.class);
    target.iv_addClass = Utils.findRequiredViewAsType(source, R.id.fr_share_qrcode_addclass, "field 'iv_addClass'", ImageView.class);
    target.school = Utils.findRequiredViewAsType(source, R.id.fr_share_qrcode_school, "field 'school'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.fr_share_qrcode_class, "field 'tvClass'", TextView.class);
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.fr_share_qrcode_rl_top, "field 'rl_top'", RelativeLayout.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.fr_share_qrcode_tvshare, "field 'tvShare'", TextView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.fr_share_qrcode_rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the views be released while the fragment object lives on.
    target.qrBitmap = null;
    target.iv_addSchool = null;
    target.iv_addClass = null;
    target.school = null;
    target.tvClass = null;
    target.rl_top = null;
    target.tvShare = null;
    target.rl_bottom = null;

    this.target = null;
  }
}
