/*
 * Uses the same rows as ChooseDistrictAdapter, recoloured so that the district whose id equals the
 * selected one stands out.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalio.storage.db.model.BaseDistrict;

import java.util.List;

/**
 * District cells of the area pop-up when creating a class; the selected district is marked.
 */
public class ChooseSchoolChooseAreaAdapter extends ChooseDistrictAdapter {

    private BaseDistrict selectedDistrict;

    public ChooseSchoolChooseAreaAdapter(Context context, List<BaseDistrict> districts) {
        super(context, districts);
    }

    /**
     * Setting a district, or null to clear the selection, redraws every visible row with the new
     * highlight.
     */
    public void setSelectedDistrict(BaseDistrict district) {
        selectedDistrict = district;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        // Matching goes by id, not by object identity, so a selected district taken from another
        // list instance still matches. A null selection or a null id matches nothing.
        boolean selected = selectedDistrict != null
                && selectedDistrict.getDictrictId() != null
                && selectedDistrict.getDictrictId().equals(districts.get(position).getDictrictId());
        // Both colours are set on every call because recycled rows keep their last colour.
        textView.setTextColor(selected ? Color.parseColor("#FFA200") : Color.parseColor("#333333"));
        return view;
    }
}
