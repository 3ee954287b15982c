/*
 * Lists subjects for a single choice: the row whose subject id equals the chosen subject's id
 * shows a check mark, and the last row uses a different divider from the others. Both
 * setSelectedSubject and setData redraw the whole list.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.torsalio.http.model.SubjectInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseSubjectAdapter extends BaseAdapter{
    private Context mContext;
    private SubjectInfo selectedSubject;
    
    private List<SubjectInfo> subjects = new ArrayList<>();
    /**
     * Keeps the caller's list itself; setData clears and refills that same list, so the caller's
     * list changes too.
     */
    public ChooseSubjectAdapter(Context context, List<SubjectInfo> subjects) {
        mContext = context;
        this.subjects = subjects;
    }
    
    /**
     * Matching is by subject id, not by object, so a different instance with the same id still
     * marks the row; null clears the mark.
     */
    public void setSelectedSubject(SubjectInfo subject) {
        this.selectedSubject = subject;
        notifyDataSetChanged();
    }
    
    public void setData(List<SubjectInfo> subjects) {
        this.subjects.clear();
        this.subjects.addAll(subjects);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return subjects != null ? subjects.size() : 0;
    }


    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.activity_choose_subject_item, null);
            holder.subjectName = (TextView)convertView.findViewById(R.id.textViewSubject);
            holder.imageViewSelected = (ImageView)convertView.findViewById(R.id.imageViewSelected);
            holder.viewLine1 = convertView.findViewById(R.id.viewLine1);
            holder.viewLine2 = convertView.findViewById(R.id.viewLine2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
      
        holder.subjectName.setText(subjects.get(position).getSubjectName());
        
        // The mark is shown or removed on each bind because a recycled row may have shown the
        // selected subject before.
        if(selectedSubject != null && subjects.get(position).getSubjectId() == selectedSubject.getSubjectId()){
            holder.imageViewSelected.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewSelected.setVisibility(View.GONE);
        }
        
        // Example: with 5 subjects, rows 0 to 3 show viewLine1 and row 4 shows viewLine2; both
        // lines are set on each bind because rows are recycled.
        if(position == subjects.size() - 1) {
            holder.viewLine1.setVisibility(View.GONE);
            holder.viewLine2.setVisibility(View.VISIBLE);
        } else {
            holder.viewLine1.setVisibility(View.VISIBLE);
            holder.viewLine2.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    private final class ViewHolder {
        TextView subjectName;
        ImageView imageViewSelected;
        View viewLine1;
        View viewLine2;
    }

}
