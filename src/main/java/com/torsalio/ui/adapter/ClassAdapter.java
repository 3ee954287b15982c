/*
 * Lists classes by name, one row per class, with a divider shown only under the first row. setData
 * refills the list in place and redraws.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.torsalio.http.model.ClassInfo;

import java.util.ArrayList;
import java.util.List;

public class ClassAdapter extends BaseAdapter {

    private Context mContext;

    private List<ClassInfo> classs = new ArrayList<ClassInfo>();

    /**
     * Keeps the caller's list itself; setData clears and refills it in place, so the caller's list
     * changes too.
     */
    public ClassAdapter(Context context, List<ClassInfo> classs) {
        mContext = context;
        this.classs = classs;
    }

    public void setData(List<ClassInfo> classInfos) {
        this.classs.clear();
        this.classs.addAll(classInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return classs != null ? classs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return classs.get(position);
    }


    /**
     * Ids are plain positions, so they change when entries move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.activity_class_item, null);
            holder.textViewClassName = (TextView) convertView.findViewById(R.id.textViewClassName);
            holder.textViewSchoolName = (TextView) convertView.findViewById(R.id.textViewSchoolName);
            holder.viewLine = convertView.findViewById(R.id.viewLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textViewClassName.setText(classs.get(position).getClassName());

        int parentCount = classs.get(position).getParentCount();
        int teacherCount = classs.get(position).getTeacherCount();

        // 去掉班级人数样式
        int classCount = parentCount + teacherCount;
        if (classCount > 0) {

            holder.textViewSchoolName.setText(mContext.getResources().getString(R.string.activity_teachorchildclass_classmembercount_pre) + classCount
                    + mContext.getResources().getString(R.string.activity_teachorchildclass_classmembercount_suf));
        } else {
            holder.textViewSchoolName.setText("");
        }
        
        holder.textViewSchoolName.setVisibility(View.GONE);
        // Both visibility states are set on every bind, since a recycled row may have been row 0
        // before.
        if (position == 0) {
            holder.viewLine.setVisibility(View.VISIBLE);
        } else {
            holder.viewLine.setVisibility(View.GONE);
        }

        return convertView;
    }

    private final class ViewHolder {
        TextView textViewClassName;
        TextView textViewSchoolName;
        View viewLine;
    }


}
