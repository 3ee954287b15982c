/*
 * Draws a bound card row of the attendance card list: the card number after a formatted prefix,
 * plus a holder name and card-type label chosen by a mode flag. In pickup mode the row shows the
 * card's own user name and the pickup-card label; otherwise it shows the single teacher name given
 * at construction and the teacher-card label for every row.
 */
package com.renvovan.cicada.business.pickupassistant.view.delegate;

import android.content.Context;
import android.text.TextUtils;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.pickupassistant.domain.AttendanceCardInfo;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

public class AttendanceCardDelegate implements ItemViewDelegate<AttendanceCardInfo> {

    private Context context;
    private String teacherName;
    /**
     * Starts false, so rows render as teacher cards until setPickupCard(true) is called; rows
     * bound before that call keep the teacher text until they are bound again.
     */
    private boolean pickupCard = false;

    public AttendanceCardDelegate(Context context, String teacherName) {
        this.context = context;
        this.teacherName = teacherName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_attendance_card;
    }

    @Override
    public void convert(RecyclerViewHolder holder, AttendanceCardInfo attendanceCardInfo, int position) {
        holder.setText(R.id.textViewCardNum, context.getResources().getString(R.string.card_number_format) + attendanceCardInfo.getCardNumber());
        if (pickupCard) {
            holder.setText(R.id.tv_userName, attendanceCardInfo.getUserName());
            holder.setText(R.id.textViewCardType, context.getResources().getString(R.string.pickup_card));
        } else {
            holder.setText(R.id.tv_userName, teacherName);
            holder.setText(R.id.textViewCardType, context.getResources().getString(R.string.teacher_card));
        }
    }

    public void setPickupCard(boolean isEnabled) {
        pickupCard = isEnabled;
    }

    @Override
    public boolean isForViewType(AttendanceCardInfo attendanceCardInfo, int position) {
        return !TextUtils.isEmpty(attendanceCardInfo.getCardNumber());
    }
}
