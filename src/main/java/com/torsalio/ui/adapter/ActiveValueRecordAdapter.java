/*
 * Feeds a list view with credit change records, grouped under date headings. handleData turns each
 * record's timestamp into a display date and stores it in listDateStrings at the same index. When
 * that date has already appeared, it stores an empty string instead, so getView can decide row by
 * row whether to show a heading. The constructor and refreshData both run handleData before any
 * row is bound, and refreshData then asks the list to redraw. The last row gets a bottom divider,
 * plus an end-of-data image when setShowNoMoreDataView was set true.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.http.model.ClassMember;
import com.torsalio.http.model.CreditDetailListJson;
import com.torsalio.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ActiveValueRecordAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * handleData replaces a null list with an empty one, so getCount and getView never see null.
     */
    private List<CreditDetailListJson> listData = null;
    /**
     * Holds one entry per record in listData, in the same order; a non-empty entry marks the first
     * row of a date group.
     */
    private List<String> listDateStrings = new ArrayList<String>();
    /**
     * Read only in getView, so a change shows once rows are bound again, for example after
     * refreshData.
     */
    private boolean isShowNoMoreDataView = false;

    /**
     * 点击删除成员的回调
     */
    public interface ClassMemberOoperationInterface {
        public void deleteClassMember(ClassMember classMember);
    }

    public ActiveValueRecordAdapter(Context context, List<CreditDetailListJson> list, ImageLoader imageLoader) {
        mContext = context;
        listData = list;
        handleData();
    }

    public void refreshData(List<CreditDetailListJson> list) {
        listData = list;
        handleData();
        notifyDataSetChanged();
    }

    public void setShowNoMoreDataView(boolean showNoMoreDataView) {
        isShowNoMoreDataView = showNoMoreDataView;
    }

    /**
     * Rebuilds the date list from scratch. The contains check scans every earlier entry, not only
     * the previous row, so records dated A, A, B, A give "A", "", "B", "".
     */
    private void handleData() {
        if (listData == null) {
            listData = new ArrayList<CreditDetailListJson>();
        }

        listDateStrings = new ArrayList<String>();

        String strDateString;
        for (CreditDetailListJson model : listData) {
            strDateString = DateUtils.getDateToStringSpecialE(DateUtils.getTimeStampToDate(model.getTimeStamp()));
            if (!listDateStrings.contains(strDateString)) {
                listDateStrings.add(strDateString);
            } else {
                listDateStrings.add("");
            }
        }
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Recycled rows keep their holder, so each branch below sets visibility both ways to clear
        // what the previous record left behind.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.activity_active_value_item, null);
            holder = new ViewHolder();

            holder.textViewDate = (TextView) convertView.findViewById(R.id.textViewDate);
            holder.textViewChangeName = (TextView) convertView.findViewById(R.id.textViewChangeName);
            holder.textViewChangeCount = (TextView) convertView.findViewById(R.id.textViewChangeCount);

            holder.linearLayoutTop = (LinearLayout) convertView.findViewById(R.id.linearLayoutTop);
            holder.contentViewLine = convertView.findViewById(R.id.contentViewLine);
            holder.bottomViewLine = convertView.findViewById(R.id.bottomViewLine);
            holder.imageViewNoMoreData = (ImageView) convertView.findViewById(R.id.imageViewNoMoreData);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CreditDetailListJson creditDetailListJson = listData.get(position);

        holder.textViewChangeName.setText(creditDetailListJson.getReason());

        // Only positive credits get an explicit plus sign: 5 shows "+5", while 0 shows "0" and -3
        // shows "-3".
        int credit = creditDetailListJson.getCredit();
        if (credit > 0) {
            holder.textViewChangeCount.setText("+" + credit);
        } else {
            holder.textViewChangeCount.setText("" + credit);
        }

        // An empty entry means the row continues the group above, so the date heading is hidden
        // and the in-group divider shown.
        String strDatesString = listDateStrings.get(position);
        if ("".equalsIgnoreCase(strDatesString)) {
            holder.linearLayoutTop.setVisibility(View.GONE);
            holder.contentViewLine.setVisibility(View.VISIBLE);
        } else {
            holder.linearLayoutTop.setVisibility(View.VISIBLE);
            holder.contentViewLine.setVisibility(View.GONE);
            holder.textViewDate.setText(strDatesString);
        }

        if (position == listData.size() - 1) {
            holder.bottomViewLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomViewLine.setVisibility(View.GONE);
        }

        // The end-of-data image needs both the last position and the flag; an empty list binds no
        // rows, so it never appears then.
        if (position == listData.size() - 1 && isShowNoMoreDataView) {
            holder.imageViewNoMoreData.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewNoMoreData.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView textViewDate;//展示活跃度日期

        //明细
        TextView textViewChangeName;
        TextView textViewChangeCount;

        LinearLayout linearLayoutTop;

        View contentViewLine;
        View bottomViewLine;

        ImageView imageViewNoMoreData;
    }
}
