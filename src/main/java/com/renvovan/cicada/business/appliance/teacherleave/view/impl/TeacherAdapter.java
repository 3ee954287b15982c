/*
 * Shows one school's teachers as rows with a name, an optional role and a check image, and reports
 * taps on the check image through the default EventBus. The owner calls setSelectedPosition before
 * attaching the adapter. Each tap then posts a ClassMaterEvent holding the teacher's row index,
 * that stored index and the teacher's name and user id. The tick is read from each TeacherInfo's
 * selected flag on every bind. A tap never changes that flag itself, so the tick only moves once
 * the flag changes and the row is bound again.
 */
package com.renvovan.cicada.business.appliance.teacherleave.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.fresh.domain.ClassMaterEvent;
import com.renvovan.cicada.business.appliance.publish.domain.TeacherInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TeacherAdapter extends BaseAdapter {
    private Context context;
    private List<TeacherInfo> teachers;
    /**
     * Holds the last tapped teacher's id; it and selectedName are written only by the click
     * handler.
     */
    private Long selectedUserId;
    private String selectedName;
    /**
     * Index supplied by the owner, the school row in LeaveSchoolAdapter; it stays 0 until
     * setSelectedPosition is called.
     */
    private int selectedPosition;

    public TeacherAdapter(Context context, List<TeacherInfo> teachers) {
        this.context = context;
        this.teachers = teachers;
  }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return teachers.size();
    }

    @Override
    public Object getItem(int i) {
        return teachers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TeacherViewHolder holder = null;
        if(convertView == null){
            holder = new TeacherViewHolder();
            convertView = View.inflate(context, R.layout.act_chosetype_listitem, null);
            holder.nameTv = (TextView)convertView.findViewById(R.id.act_chosetype_listitem_name);
            holder.jobTv = (TextView)convertView.findViewById(R.id.act_chosetype_listitem_job);
            holder.checkBox = (ImageView)convertView.findViewById(R.id.act_chosetype_listitem_checkbox);
            convertView.setTag(holder);
        }else{
            holder = (TeacherViewHolder)convertView.getTag();
        }

        // With a null or empty role only the user name is shown; otherwise it reads
        // "userName(roleName)".
        if(TextUtils.isEmpty(teachers.get(position).getRoleName())){
            holder.nameTv.setText(teachers.get(position).getUserName());
        }else{
            holder.nameTv.setText(teachers.get(position).getUserName()+"("+teachers.get(position).getRoleName()+")");
        }
        final ImageView checkBox = holder.checkBox;
        // The listener is set again on every bind, so a recycled row reports the position it shows
        // now, not the one it was inflated for.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedUserId = teachers.get(position).getUserId();
                selectedName = teachers.get(position).getUserName()+"("+teachers.get(position).getRoleName()+")";
                // Event arguments in order: teacher row, owner's index, a constant 0, the composed
                // name, the user id and false.
                EventBus.getDefault().post(new ClassMaterEvent(position, selectedPosition, 0, selectedName, selectedUserId, false));
            }
        });

        // Both branches set the state, because a recycled row would otherwise keep the previous
        // teacher's tick.
        if(teachers.get(position).isSelected()){
            checkBox.setSelected(true);
        }else{
            checkBox.setSelected(false);
        }

        return convertView;
    }

    private final class TeacherViewHolder {
        TextView nameTv;
        TextView jobTv;
        ImageView checkBox;
    }
}
