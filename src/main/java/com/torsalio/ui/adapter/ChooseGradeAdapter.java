/*
 * Supplies rows for a grade picker, one grade name per row, reusing inflated rows through a view
 * holder. setData clears and refills the list handed to the constructor, then asks the view to
 * redraw, so the caller's list is changed in place.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.torsalio.http.model.GradeInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseGradeAdapter extends BaseAdapter {

    private List<GradeInfo> grades = new ArrayList<GradeInfo>();
    private Context mContext;

    public ChooseGradeAdapter(Context context, List<GradeInfo> grades) {
        mContext = context;
        // Kept by reference, not copied; getCount treats null as zero rows, but setData needs a
        // real list here.
        this.grades = grades;
    }

    public void setData(List<GradeInfo> grades) {
        this.grades.clear();
        // The list is cleared before the copy, so passing the adapter's own list would empty it.
        this.grades.addAll(grades);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return grades != null ? grades.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return grades.get(position);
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
            convertView = View.inflate(mContext, R.layout.activity_choose_grade_item, null);
            holder.textViewGrade = (TextView) convertView.findViewById(R.id.textViewGrade);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textViewGrade.setText(grades.get(position).getGradeName());
        return convertView;
    }

    private final class ViewHolder {
        TextView textViewGrade;
    }
}
