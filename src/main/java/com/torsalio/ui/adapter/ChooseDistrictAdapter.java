/*
 * Adapter over a replaceable district list, each row using the platform's one-line layout to show
 * the district name. Subclasses read the protected list and context to restyle rows.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsalio.storage.db.model.BaseDistrict;

import java.util.List;

/**
 * District rows showing only the district name, for picking a district of a city.
 */
public class ChooseDistrictAdapter extends BaseAdapter {

    protected List<BaseDistrict> districts;
    protected Context mContext;

    public ChooseDistrictAdapter(Context context, List<BaseDistrict> districts) {
        mContext = context;
        this.districts = districts;
    }

    /**
     * Swaps the list reference and redraws; passing null empties the list, because getCount then
     * reports 0.
     */
    public void setData(List<BaseDistrict> districts) {
        this.districts = districts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return districts != null ? districts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly; the list view only asks for positions below getCount, so a null
        // list is never indexed while the count is 0.
        return districts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only its text is reset below.
        if (convertView == null) {
            convertView = View.inflate(mContext, android.R.layout.simple_list_item_1, null);
        }
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(districts.get(position).getDictrictName());
        return convertView;
    }
}
