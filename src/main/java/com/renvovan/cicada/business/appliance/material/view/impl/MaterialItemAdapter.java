/*
 * Binds each MaterialItem to a grid cell sized to a third of the screen width. The cell shows the
 * picture with rounded top corners or, when there is none, a one-character text label, followed by
 * the name, a stock label and a check icon. The selectMode field decides whether the stock label
 * and the check icon appear, so call setSelectMode before the list is drawn or refreshed. Clicks
 * on the cell, the picture and the check icon all go to the base class's itemClickListener with
 * the bound position, and the listener tells them apart by the view it receives.
 */
package com.renvovan.cicada.business.appliance.material.view.impl;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.material.domain.MaterialItem;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.glide.transform.CornerTransformation;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.DisplayUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MaterialItemAdapter extends BaseRecyclerAdapter<MaterialItem> {
    /**
     * Formats stock with at most two decimal places and drops trailing zeros, so 3.456 shows as
     * 3.46 and 2.0 shows as 2.
     */
    DecimalFormat stockFormat = new DecimalFormat("#.##");
    // 1 hides the stock count and the check box
    private int selectMode;

    public MaterialItemAdapter(Context context, int layoutResId, List<MaterialItem> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final MaterialItem item, final int position) {
        LinearLayout layout = (LinearLayout) holder.getView(R.id.fr_materialist_item_layout);
        // The cast assumes the cell is laid out by a GridLayoutManager; any other layout manager
        // gives a different params type and this line throws.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) layout.getLayoutParams();
        // Width is a third of the screen after 40dp of margins is taken off. For example, a 1080px
        // screen where dip2px gives 120px yields (1080 - 120) / 3 = 320px wide and (int) (320 *
        // 1.2) = 384px tall.
        int widthPixels = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 40.0F)) / 3;
        int heightPixels = (int) (widthPixels * 1.2);
        layoutParams.width = widthPixels;
        layoutParams.height = heightPixels;
        layout.setLayoutParams(layoutParams);

        TextView count = (TextView) holder.getView(R.id.fr_materialist_item_count);
        ImageView pic = (ImageView) holder.getView(R.id.fr_materialist_item_pic);
        // With no picture URL, the image is hidden and the text view shows the name's first
        // character. The else branch restores both views, because a recycled holder may still
        // carry the other state.
        if (TextUtils.isEmpty(item.getPicture())) {
            pic.setVisibility(View.GONE);
            holder.setVisible(R.id.fr_materialist_item_tv, true);
            if (TextUtils.isEmpty(item.getName())) {
                holder.setText(R.id.fr_materialist_item_tv, "^_^");
            } else {
                // Safe to take one character here because the isEmpty check above rules out null
                // and empty names.
                holder.setText(R.id.fr_materialist_item_tv, item.getName().substring(0, 1));
            }
        } else {
            pic.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.fr_materialist_item_tv, false);
            GlideImageDisplayer.displayCornerImage(context, pic, item.getPicture(), R.drawable.default_image, 5, CornerTransformation.CornerType.TOP);
        }
        // An empty or null name is written as an empty string rather than skipped, so a recycled
        // row never keeps the previous item's name.
        if (TextUtils.isEmpty(item.getName())) {
            holder.setText(R.id.fr_materialist_item_name, "");
        } else {
            holder.setText(R.id.fr_materialist_item_name, item.getName());
        }
        ImageView checkState = (ImageView) holder.getView(R.id.fr_materialist_item_select);
        if (1 == selectMode) {
            count.setVisibility(View.GONE);
            checkState.setVisibility(View.GONE);
        } else {
            // The stock label is a fifth of the cell height, e.g. 384 / 5 = 76px after integer
            // division.
            RelativeLayout.LayoutParams countParames = (RelativeLayout.LayoutParams) count.getLayoutParams();
            countParames.height = heightPixels / 5;
            count.setLayoutParams(countParames);
            // A null stock is shown as zero instead of being passed to the formatter.
            if (item.getStock() == null) {
                count.setText("库存：0");
            } else {
                count.setText("库存：" + stockFormat.format(item.getStock()));
            }
            count.setVisibility(View.VISIBLE);
            checkState.setVisibility(View.VISIBLE);
        }
        // Both branches set the selected state explicitly so a recycled view never keeps another
        // item's check.
        if (item.isChecked()) {
            checkState.setSelected(true);
        } else {
            checkState.setSelected(false);
        }

        // The position is captured when the row is bound, so the listener receives the index this
        // row had at its last bind.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClick(v, position);
            }
        });
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClick(v, position);
            }
        });
        checkState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClick(v, position);
            }
        });
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }
}
