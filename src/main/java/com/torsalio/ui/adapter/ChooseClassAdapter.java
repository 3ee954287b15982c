/*
 * Supplies rows for a class picker, each showing a class name and its member count. The list
 * passed to the constructor is kept rather than copied. setData clears and refills that same list
 * before asking the view to redraw, so the caller's list changes too.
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

public class ChooseClassAdapter extends BaseAdapter {

    private List<ClassInfo> classs = new ArrayList<ClassInfo>();
    private Context mContext;

    public ChooseClassAdapter(Context context, List<ClassInfo> classs) {
        mContext = context;
        // Held by reference, so setData needs a non-null list here, while getCount treats null as
        // zero rows.
        this.classs = classs;
    }

    /**
     * The new items are copied in after the clear, so passing the adapter's own list would leave
     * it empty.
     */
    public void setData(List<ClassInfo> classInfos) {
        this.classs.clear();
        this.classs.addAll(classInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return classs != null ? classs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return classs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.activity_choose_class_item, null);

            holder.textViewClassName = (TextView) convertView.findViewById(R.id.textViewClassName);
            holder.textViewClassNumber = (TextView) convertView.findViewById(R.id.textViewClassNumber);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textViewClassName.setText(classs.get(position).getClassName());

        // Members are parents plus teachers; 3 parents and 2 teachers give the prefix string, then
        // 5, then the person suffix.
        int memberCount = classs.get(position).getParentCount() + classs.get(position).getTeacherCount();

        if (memberCount > 0) {
            holder.textViewClassNumber.setText(mContext.getResources().getString(R.string.activity_classjoin_confirmclass_classmemberinfo_pre) + memberCount + mContext.getResources().getString(R.string.person));
        } else {
            // A zero total shows blank text rather than a count, which also clears text left by a
            // recycled row.
            holder.textViewClassNumber.setText("");
        }
        return convertView;
    }

    private final class ViewHolder {
        TextView textViewClassName;
        TextView textViewClassNumber;
    }
}
