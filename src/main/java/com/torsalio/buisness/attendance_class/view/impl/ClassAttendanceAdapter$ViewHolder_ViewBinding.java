/*
 * Fills the seven view fields of an attendance-list row holder from the row's root view, and
 * clears them again on unbind(). It runs through ButterKnife.bind when a holder is created. Each
 * lookup throws if the inflated row lacks the id. No listeners are set here; the adapter attaches
 * its click handling itself.
 */
package com.torsalio.buisness.attendance_class.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ClassAttendanceAdapter$ViewHolder_ViewBinding<T extends ClassAttendanceAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ClassAttendanceAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvOperateName = Utils.findRequiredViewAsType(source, R.id.tv_operate_Name, "field 'tvOperateName'", TextView.class);
    target.tvOperateDate = Utils.findRequiredViewAsType(source, R.id.tv_operate_Date, "field 'tvOperateDate'", TextView.class);
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind(), so a repeated call becomes an error rather
    // than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvatar = null;
    target.tvName = null;
    target.ivStatus = null;
    target.ivArrow = null;
    target.tvOperateName = null;
    target.tvOperateDate = null;
    target.llRecord = null;

    this.target = null;
  }
}
