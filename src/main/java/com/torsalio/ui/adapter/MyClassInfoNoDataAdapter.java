/*
 * Adapter that always yields exactly one centred row with the no_data string, standing in for an
 * empty message list.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvovan.cicada.R;

/**
 * One row telling that the class has no messages yet, shown under the class header.
 */
public class MyClassInfoNoDataAdapter extends BaseAdapter {

    private Context mContext;

    public MyClassInfoNoDataAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Fixed at one, so the placeholder shows even though no data backs it.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // No item backs the row, so callers get nothing from getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, android.R.layout.simple_list_item_1, null);
        }
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        // Set on every bind, so a recycled view is centred too, across the row's full width.
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.no_data);
        return convertView;
    }
}
