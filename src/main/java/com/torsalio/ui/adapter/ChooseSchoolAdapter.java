/*
 * Lists schools for a search box and narrows them as the user types. Two lists are kept:
 * mSchoolFilterValues is the unfiltered source, guarded by mLock, and schools is what getView
 * draws. SchoolFilter copies the source, keeps names containing every typed character, and
 * publishResults swaps the result in as schools, redraws and sends an ordered broadcast. The
 * lowercased keyword stays in keyWord so getView can color the matching characters in each name.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.torsalio.http.model.SchoolInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseSchoolAdapter extends BaseAdapter implements Filterable{
    private   Context mContext;
    /**
     * Guards mSchoolFilterValues, which performFiltering reads on the Filter's worker thread while
     * setData and updateNoSchoolData change it on the caller's thread.
     */
    private final Object mLock = new Object();
    private   ArrayList<SchoolInfo> mSchoolFilterValues;
    
    private List<SchoolInfo> schools = new ArrayList<SchoolInfo>();

    /**
     * Written by performFiltering and read by getView for highlighting; an empty value means
     * nothing is colored.
     */
    private String keyWord = "";
    
    private SchoolFilter mSchoolFilter;
    /**
     * schools starts as the caller's list, while the source is a separate copy, so later changes
     * to one do not reach the other.
     */
    public ChooseSchoolAdapter(Context context, List<SchoolInfo> schools) {
        mContext = context;
        this.schools = schools;
        mSchoolFilterValues = new ArrayList<SchoolInfo>();
        mSchoolFilterValues.addAll(schools);
    }
    
    /**
     * Swaps the first source entry only when the source is non-empty. Rows are drawn from schools,
     * so the new entry shows once a filter pass copies the source over.
     */
    public void updateNoSchoolData(SchoolInfo schoolInfo){
        synchronized (mLock) {
            if(mSchoolFilterValues.size() > 0){
                mSchoolFilterValues.remove(0);
                mSchoolFilterValues.add(0,schoolInfo);
                notifyDataSetChanged();
            }
        }
    }
    
    /**
     * Returns the list currently drawn, which after any filter pass is the filtered result.
     */
    public List<SchoolInfo> getSearchResult(){
           return schools;
    }
    
    /**
     * Refills schools in place and the source under the lock, so both hold the same entries until
     * the next filter pass.
     */
    public void setData(List<SchoolInfo> schools) {
        this.schools.clear();
        this.schools.addAll(schools);
        synchronized (mLock) {
            mSchoolFilterValues.clear() ;
            mSchoolFilterValues.addAll(schools);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return schools != null ? schools.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.activity_choose_school_item, null);
            holder.textViewSchool = (TextView)convertView.findViewById(R.id.textViewSchool);
            holder.viewLine = convertView.findViewById(R.id.viewLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        // The divider is hidden only under the last row.
        if(position == schools.size() - 1){
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        
        // 第一项只高亮完整的关键字，其余项逐字高亮
        if(position == 0){
            SpannableStringBuilder schoolNameSpan = spanWholeKey(schools.get(position).getSchoolName(),keyWord);
            holder.textViewSchool.setText(schoolNameSpan);
        }else{
            SpannableStringBuilder schoolNameSpan = spanWithKey(schools.get(position).getSchoolName(),keyWord);
            holder.textViewSchool.setText(schoolNameSpan);
        }
        return convertView;
    }
    
    private final class ViewHolder {
        TextView textViewSchool;
        View viewLine;
    }

    @Override
    public Filter getFilter() {
        // Created lazily and reused, so every caller gets the same filter instance.
        if (mSchoolFilter == null) {
            mSchoolFilter = new SchoolFilter();
        }
        return mSchoolFilter;
    }
    
    //过滤出含有关键字的结果放入result，然后刷新view
    class SchoolFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // If the source is null, it is rebuilt from the drawn list before use.
            if(mSchoolFilterValues==null){
                synchronized (mLock) {
                    mSchoolFilterValues = new ArrayList<SchoolInfo>(schools);
                }
               }
            if (prefix == null || prefix.length() == 0) {
             keyWord = "";
             synchronized (mLock) {
                 ArrayList<SchoolInfo> list = new ArrayList<SchoolInfo>(mSchoolFilterValues);
                 results.values = list;
                 results.count = list.size();
             }
            }else{ 
                    keyWord = prefix.toString().toLowerCase();
                    ArrayList<SchoolInfo> values;
                    synchronized (mLock) {
                        // The source is copied under the lock so the matching loop runs without
                        // holding it.
                        values = new ArrayList<SchoolInfo>(mSchoolFilterValues);
                    }
                    
                    int count = values.size();
                    ArrayList<SchoolInfo> newValues = new ArrayList<SchoolInfo>(count);
                    for (int i = 0; i < count; i++) {
                        SchoolInfo value = values.get(i);
                        String schoolName = value.getSchoolName().toLowerCase();
                        boolean isNeed = true;
                        for(int k = 0; k < keyWord.length(); k++){
                            char ch = keyWord.charAt(k);
                            if(!schoolName.contains(String.valueOf(ch)) ){
                                isNeed = false;
                                break;
                            }
                        }
                        if(isNeed){
                            newValues.add(value);
                        }
                        
                    }
                    results.values = newValues;
                    results.count = newValues.size();
                }
                 return results;
        }
        
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. The drawn list is replaced by the result list, and an empty
            // result invalidates the view instead of just refreshing it.
            schools = (List<SchoolInfo>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
            
            // Sent after every filter pass, empty or not, with action DATA and no required
            // permission.
            Intent intentRefresh = new Intent("DATA");
            mContext.sendOrderedBroadcast(intentRefresh, null);
        }
    }
    
    /**
     * Colors only the first occurrence of each keyword character, so a repeated character colors
     * the same position again. Example: "ab" in "cabab" colors indices 1 and 2. The keyword is
     * lowercase but the name keeps its case, so an uppercase letter in the name is not colored.
     */
    private SpannableStringBuilder spanWithKey(
            String campusName, String keyWord) {
        SpannableStringBuilder styledText = new SpannableStringBuilder(
                campusName);
        for (int k = 0; k < keyWord.length(); k++) {
            char chatAtIndex = keyWord.charAt(k);
            int keyStart = campusName.indexOf(String.valueOf(chatAtIndex));
            int keyEnd = keyStart + 1;
            if (keyStart != -1) {
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext
                        .getResources().getColor(R.color.text_color_blue));
                styledText.setSpan(blueSpan, keyStart, keyEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return styledText;
    }
    
    /**
     * Colors the first occurrence of the whole keyword, e.g. "ab" in "xaby" colors indices 1 up to
     * 3 exclusive. The empty check is needed because indexOf of an empty string returns 0.
     */
    private  SpannableStringBuilder spanWholeKey( String campusName,String keyWord){
        SpannableStringBuilder styledText = new SpannableStringBuilder(
                campusName);
        int keyStart = campusName.indexOf(keyWord);
        int keyEnd = keyStart + keyWord.length();
        if (keyStart != -1 && !TextUtils.isEmpty(keyWord)) {
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(
                    mContext.getResources().getColor(R.color.text_color_blue));
            styledText.setSpan(blueSpan, keyStart, keyEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styledText;
    }

}
