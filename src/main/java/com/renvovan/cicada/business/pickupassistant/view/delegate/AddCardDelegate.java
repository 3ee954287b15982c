/*
 * Draws the placeholder "add card" row of the attendance card list, using the item's user name
 * field, which the fragment fills with the add-card label, as the row text.
 */
package com.renvovan.cicada.business.pickupassistant.view.delegate;

import android.content.Context;
import android.text.TextUtils;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.pickupassistant.domain.AttendanceCardInfo;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

public class AddCardDelegate implements ItemViewDelegate<AttendanceCardInfo> {

    private Context context;

    public AddCardDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_attendance_card_add;
    }

    @Override
    public void convert(RecyclerViewHolder holder, AttendanceCardInfo attendanceCardInfo, int position) {
        holder.setText(R.id.tv_add, attendanceCardInfo.getUserName());
    }

    @Override
    public boolean isForViewType(AttendanceCardInfo attendanceCardInfo, int position) {
        // A null or empty card number selects this row; AttendanceCardDelegate tests the exact
        // opposite, so each item matches one of the two and never both.
        return TextUtils.isEmpty(attendanceCardInfo.getCardNumber());
    }
}
