/*
 * Binds a reduced monthly attendance row: each AttendanceTeacherMonthBean shows only the teacher's
 * name, attendance count and absence count. The row layout and list are passed to the base
 * adapter, and convert fills each row.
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

public class TeacherMonthSimpleAdapter extends BaseRecyclerAdapter<AttendanceTeacherMonthBean> {
    private Context context;
    /**
     * @param context     上下文
     * @param layoutResId recyclerView行布局
     * @param dataList    绑定数据
     */
    public TeacherMonthSimpleAdapter(Context context, int layoutResId, List<AttendanceTeacherMonthBean> dataList) {
        super(context, layoutResId, dataList);
        this.context = context;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, AttendanceTeacherMonthBean attendanceTeacherMonthBean, int position) {
        holder.setText(R.id.textViewTeacherName,attendanceTeacherMonthBean.getUserName());
        // Both counts are turned into a String by concatenation before they are set, so setText
        // receives text rather than a number.
        holder.setText(R.id.textViewAttendanceCount,""+attendanceTeacherMonthBean.getAttendanceCount());
        holder.setText(R.id.textViewAbsenceCount,""+attendanceTeacherMonthBean.getAbsenceCount());
    }


}
