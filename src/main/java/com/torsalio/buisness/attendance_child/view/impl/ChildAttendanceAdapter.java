/*
 * Feeds attendance entries to a list view, one row per entry including any total row the caller
 * appended, showing the class name and both counts. Rows are recycled through a ViewHolder stored
 * as the view's tag. setData swaps the list and tells the list view to redraw.
 */
package com.torsalio.buisness.attendance_child.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceChildInfo;

import java.util.List;

public class ChildAttendanceAdapter extends BaseAdapter {

    private Context context;
    private List<AttendanceChildInfo> data;

    public ChildAttendanceAdapter(Context context, List<AttendanceChildInfo> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Stores the caller's reference without copying it, so later changes to that list appear after
     * the next notifyDataSetChanged.
     */
    public void setData(List<AttendanceChildInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id because entries carry no stable id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A row is inflated only when there is nothing to recycle, and its holder is stored as the
        // tag so recycled rows skip the id lookups.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_attendance_child_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        AttendanceChildInfo childAttendance = data.get(position);
        holder.textViewClassName.setText(childAttendance.getClassName());
        // Appending an empty string turns the int into text; passing the int directly would make
        // setText treat it as a resource id.
        holder.textViewRequiredCount.setText(childAttendance.getRequiredNum() + "");
        holder.textViewAttendanceCount.setText(childAttendance.getAttendanceNum() + "");
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.textViewClassName)
        TextView textViewClassName;
        @BindView(R.id.textViewAttendanceCount)
        TextView textViewAttendanceCount;
        @BindView(R.id.textViewRequiredCount)
        TextView textViewRequiredCount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
