/*
 * Binds one class's attendance records to read-only rows, reusing the teacher attendance item
 * layout with its divider and arrow hidden. Each row shows the child's avatar, name and status
 * icon. The operator and time block is shown only when at least one of the two is present. The
 * list is held by reference from the constructor or setData, and it must be non-null because
 * getCount calls size() on it.
 */
package com.torsalio.buisness.attendance_child.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceInfo;
import com.renvovan.cicada.business.attendance_child.presenter.AttendanceChildPresenter2;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;

import java.util.List;

/**
 * 某班某天的考勤详情：孩子头像、姓名、考勤状态和考勤人、考勤时间，只读。
 */
public class ChildAttendanceDetailAdapter extends BaseAdapter {
    private Context context;
    private List<AttendanceInfo> attendanceList;

    public ChildAttendanceDetailAdapter(Context context, List<AttendanceInfo> attendanceList) {
        this.context = context;
        this.attendanceList = attendanceList;
    }

    public void setData(List<AttendanceInfo> attendanceList) {
        this.attendanceList = attendanceList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return attendanceList.size();
    }

    @Override
    public Object getItem(int position) {
        return attendanceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_attendance_child_teacher_item, null);
            // The divider and arrow are hidden only when a row is first inflated; reused rows keep
            // that state because this adapter never shows them again.
            convertView.findViewById(R.id.tv_horline).setVisibility(View.GONE);
            convertView.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
        }
        // Every field below is rewritten on each bind, so a recycled row shows only the current
        // child.
        AttendanceInfo info = attendanceList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(info.getChildName());
        ((ImageView) convertView.findViewById(R.id.iv_status)).setImageResource(
                new AttendanceChildPresenter2().getAttendanceStatusIcon(info.getAttendanceStatus()));
        // The avatar loads through the shared ImageLoader, with display options built around the
        // default user icon.
        ImageLoader.getInstance().displayImage(info.getChildIcon(), (ImageView) convertView.findViewById(R.id.iv_avatar),
                DisplayOptionsFactory.createOptions(R.drawable.default_user_icon));
        // The block is hidden only when both values are empty; a name with no date still shows the
        // block with a blank time.
        boolean noRecord = TextUtils.isEmpty(info.getOperateName()) && TextUtils.isEmpty(info.getOpearteDate());
        convertView.findViewById(R.id.ll_record).setVisibility(noRecord ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.tv_operate_Name)).setText(info.getOperateName());
        ((TextView) convertView.findViewById(R.id.tv_operate_Date)).setText(info.getOpearteDate());
        return convertView;
    }
}
