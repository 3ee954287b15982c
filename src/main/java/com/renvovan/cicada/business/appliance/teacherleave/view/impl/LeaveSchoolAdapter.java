package com.renvovan.cicada.business.appliance.teacherleave.view.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.teacherleave.domain.LeaveSchoolInfo;
import com.renvovan.startup.common.ui.view.CustomListView;

import java.util.List;

/**
 * Shows one row per school. Each row nests a list of that school's teachers.
 */
public class LeaveSchoolAdapter extends BaseAdapter {
    private Context context;
    private List<LeaveSchoolInfo> schools;

    public LeaveSchoolAdapter(Context context, List<LeaveSchoolInfo> schools) {
        this.context = context;
        // The list is stored as given. Later changes to it show only after the adapter is
        // notified.
        this.schools = schools;
    }
    @Override
    public int getCount() {
        return schools.size();
    }

    @Override
    public Object getItem(int position) {
        return schools.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SchoolViewHolder holder = null;
        final LeaveSchoolInfo leaveSchoolInfo = schools.get(position);
        if(convertView == null){
            holder = new SchoolViewHolder();
            convertView = View.inflate(context, R.layout.act_chosemember_parent, null);
            holder.schoolNameView = (TextView)convertView.findViewById(R.id.act_chosetype_schoolname);
            holder.checkBox = (ImageView)convertView.findViewById(R.id.act_chosetype_checkbox);
            holder.teacherListView = (CustomListView)convertView.findViewById(R.id.act_chosetype_listview);
            convertView.setTag(holder);
        }else{
            holder = (SchoolViewHolder)convertView.getTag();
        }

        holder.schoolNameView.setText(leaveSchoolInfo.getSchoolName());
        holder.teacherListView.setVisibility(View.VISIBLE);
//PENDING         final TeacherAdapter adapter =  new TeacherAdapter(context, schools.get(position).getTeachers());
//PENDING         // Passes the school's row index so events from its teacher checkboxes can be matched to
//PENDING         // this school.
//PENDING         adapter.setSelectedPosition(position);
//PENDING         holder.teacherListView.setAdapter(adapter);
        return convertView;
    }

    private final class SchoolViewHolder {
        TextView schoolNameView;
        ImageView checkBox;
        CustomListView teacherListView;
    }
}
