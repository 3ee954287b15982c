/*
 * Binds per-class monthly child attendance records into RecyclerView rows through
 * BaseRecyclerAdapter, which calls convert for each bound position. Two mutable flags steer the
 * binding: displayMode picks percentage or count text, and showNextIcon, read only in count mode,
 * widens the row's right margin and reveals a trailing arrow icon. Both setters only store the
 * value, so a change shows on rows bound afterwards; rows already on screen need the caller to
 * trigger a refresh.
 */
package com.renvovan.cicada.business.attendance_child.view.impl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceChildMonthRecord;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.ScreenUtils;

import java.util.List;

/**
 * 儿童考勤单月数据适配器
 */

public class AttendanceChildMonthAdapter extends BaseRecyclerAdapter<AttendanceChildMonthRecord> {

    /**
     * Kept so convert can turn 10dp into pixels for the row margin.
     */
    private Context context;
    // 0: 按百分比显示, 其它: 按次数显示
    private int displayMode = 0;
    /**
     * Has effect only while displayMode is non-zero.
     */
    private boolean showNextIcon = false;

    public AttendanceChildMonthAdapter(Context context, int layoutId, List<AttendanceChildMonthRecord> dataList) {
        super(context, layoutId, dataList);
        this.context = context;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, AttendanceChildMonthRecord attendanceChildMonthRecord, int position) {
        holder.setText(R.id.tv_class_name, attendanceChildMonthRecord.getClassName());
        if (displayMode == 0) {
            // Percentages get a literal suffix, so a normalPer of 95 is shown as "95%".
            holder.setText(R.id.tv_attendance_count, attendanceChildMonthRecord.getNormalPer() + "%");
            holder.setText(R.id.tv_absence_count, attendanceChildMonthRecord.getAbsencePer() + "%");
            holder.setText(R.id.tv_affair_leave, attendanceChildMonthRecord.getPersonalPer() + "%");
            holder.setText(R.id.tv_sick_leave, attendanceChildMonthRecord.getSickPer() + "%");
        } else {
            // Concatenating with an empty string turns the numeric count into text, so a count of
            // 3 is shown as "3".
            holder.setText(R.id.tv_attendance_count, attendanceChildMonthRecord.getNormalNum() + "");
            holder.setText(R.id.tv_absence_count, attendanceChildMonthRecord.getAbsenceNum() + "");
            holder.setText(R.id.tv_affair_leave, attendanceChildMonthRecord.getPersonalLeave() + "");
            holder.setText(R.id.tv_sick_leave, attendanceChildMonthRecord.getSickLeave() + "");

            if (showNextIcon) {

                LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_attendanct_item);
                // The cast assumes ll_attendanct_item is the row root placed directly in the
                // RecyclerView; a view with any other kind of layout params would fail the cast.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) linearLayout.getLayoutParams();
                params.rightMargin = ScreenUtils.dip2px(context, 10);
                linearLayout.setLayoutParams(params);
                holder.setVisible(R.id.iv_next, true);

            } else {
                holder.setVisible(R.id.iv_next, false);
            }
        }

    }

    /**
     * 设置是否显示下一步图标
     */
    public void setShowNextIcon(boolean showNextIcon) {
        this.showNextIcon = showNextIcon;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }
}
