/*
 * Fills the eight view fields of a card-record row holder and clears them on unbind(); the set
 * adds ivCardUser to the views the attendance-list row binds. It is run by ButterKnife.bind from
 * the holder's constructor, and a missing id throws with the field named in the message. After
 * unbind() the holder's fields and target are null, so a further unbind() throws.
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

public class ClassAttendanceCardRecordAdapter$ViewHolder_ViewBinding<T extends ClassAttendanceCardRecordAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ClassAttendanceCardRecordAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    // Both adapters inflate activity_attendance_class_item, so that layout must contain
    // iv_card_user for this lookup to succeed.
    target.ivCardUser = Utils.findRequiredViewAsType(source, R.id.iv_card_user, "field 'ivCardUser'", ImageView.class);
    target.tvOperateName = Utils.findRequiredViewAsType(source, R.id.tv_operate_Name, "field 'tvOperateName'", TextView.class);
    target.tvOperateDate = Utils.findRequiredViewAsType(source, R.id.tv_operate_Date, "field 'tvOperateDate'", TextView.class);
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Makes a repeated unbind() an error, because target was nulled by the earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvatar = null;
    target.tvName = null;
    target.ivStatus = null;
    target.ivArrow = null;
    target.ivCardUser = null;
    target.tvOperateName = null;
    target.tvOperateDate = null;
    target.llRecord = null;

    this.target = null;
  }
}
