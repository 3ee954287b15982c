/*
 * Fills each row of a teacher monthly attendance list from an AttendanceTeacherMonthBean. The base
 * adapter is given the row layout and the data list, and convert writes the teacher's name and
 * four counts into that row's text views.
 */
package com.renvovan.cicada.business.attendance_teacher.view.impl;

import android.content.Context;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.attendance_teacher.domain.AttendanceTeacherMonthBean;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.List;

/**
 * @Description 教师考勤月报adapter
 */

public class TeacherMonthDetailAdapter extends BaseRecyclerAdapter<AttendanceTeacherMonthBean> {
    private Context context;
    /**
     * @param context     上下文
     * @param layoutResId recyclerView行布局
     * @param dataList    绑定数据
     */
    public TeacherMonthDetailAdapter(Context context, int layoutResId, List<AttendanceTeacherMonthBean> dataList) {
        super(context, layoutResId, dataList);
        this.context = context;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, AttendanceTeacherMonthBean attendanceTeacherMonthBean, int position) {
        holder.setText(R.id.textViewTeacherName,attendanceTeacherMonthBean.getUserName());
        // Each count is concatenated onto a string literal, so setText receives text rather than a
        // number.
        holder.setText(R.id.textViewAttendanceCount,""+attendanceTeacherMonthBean.getAttendanceCount());
        holder.setText(R.id.textViewAttendanceException,""+attendanceTeacherMonthBean.getWorkingHoursCount());
        holder.setText(R.id.textViewRequiredCount,""+attendanceTeacherMonthBean.getTotalAttendanceCount());
        holder.setText(R.id.textViewNoAttendance,""+attendanceTeacherMonthBean.getAbsenceCount());
    }


}
