/*
 * Adapts a list of OpenTime entries for an AdapterView, showing each entry as one cell whose text
 * is its start and end time, each formatted by DateUtils.formatTime, joined by a hyphen. Cells are
 * inflated once and then reused through a ViewHolder kept in the view's tag.
 */
package com.renvovan.cicada.business.live.view.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.live.domain.OpenTime;
import com.renvovan.startup.common.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OpenTimeAdapter extends BaseAdapter {

    private Context context;
    private List<OpenTime> openTimes = new ArrayList<>();

    /**
     * The caller's list is kept by reference and replaces the empty default, so a null argument
     * leaves the field null, which getCount reports as zero items.
     */
    public OpenTimeAdapter(Context context, List<OpenTime> openTimes) {
        this.context = context;
        this.openTimes = openTimes;
    }

    @Override
    public int getCount() {
        return openTimes != null ? openTimes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return openTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OpenTime openTime = (OpenTime) getItem(position);
        ViewHolder viewHolder;
        // A recycled convertView already carries its ViewHolder in the tag, so inflation and the
        // findViewById lookup run only for new cells.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.list_item_live_open_time_grid, null);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.textViewOpentime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.timeText.setText(DateUtils.formatTime(new Date(openTime.getStartTime()))+"-" +DateUtils.formatTime(new Date(openTime.getEndTime())));
        return convertView;
    }

    private final class ViewHolder {
        private TextView timeText;
    }
}
