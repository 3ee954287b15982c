/*
 * Shows relation names as labels whose gradient background is chosen from a fixed table by row
 * position.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.content.Context;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.List;

/**
 * 选择关系的adapter
 *
 */
public class RelationItemAdapter extends BaseRecyclerAdapter<String> {
    /**
     * The constant gradientColors.
     */
    private static final int[] gradientColors
            = new int[]{
            R.drawable.gradient_red,
            R.drawable.gradient_blue,
            R.drawable.gradient_green,
            R.drawable.gradient_yellow,
            R.drawable.gradient_purple,
            R.drawable.gradient_lightgreen,
            R.drawable.gradient_blue
    };


    /**
     * 构造实例
     *
     * @param context the context
     * @param layoutId the layout id
     * @param datas    the datas
     */
    public RelationItemAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, String item, int position) {
        holder.setText(R.id.selectrelation_item_tv, item);
        // The position modulo the table length, 7, picks the drawable. Row 7 reuses red and row 8
        // blue, and blue also sits at index 6, so rows 1 and 6 match.
        holder.setBackgroundRes(R.id.selectrelation_item_tv, gradientColors[position % gradientColors.length]);

    }


}
