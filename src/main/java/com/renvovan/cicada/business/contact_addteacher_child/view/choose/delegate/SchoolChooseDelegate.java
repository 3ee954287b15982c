/*
 * Renders school rows in the choosing list, for items whose view type is 0, using the same layout
 * as class rows. The isSchoolMode flag, fixed at construction, picks one of two looks. In school
 * mode the row is selectable, with gray normal text and a checkbox drawn from the item's selected
 * flag. Otherwise the row is a bold black heading with no checkbox.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.choose.delegate;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact_addteacher_child.domain.ChooseSchoolAndClassInfo;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

public class SchoolChooseDelegate implements ItemViewDelegate<ChooseSchoolAndClassInfo> {

    private Context context;
    /**
     * Set once in the constructor, so every row this delegate binds uses the same look.
     */
    private boolean isSchoolMode;

    public SchoolChooseDelegate(Context context, boolean isSchoolMode) {
        this.context = context;
        this.isSchoolMode = isSchoolMode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_choose_school_class;
    }

    @Override
    public void convert(RecyclerViewHolder holder, ChooseSchoolAndClassInfo chooseSchoolAndClassInfo, int position) {
        // The icon is made visible again on each bind because the class delegate hides it in the
        // same shared layout.
        holder.setVisible(R.id.iv_icon, true);
        holder.setImageResource(R.id.iv_icon, R.drawable.icon_contact_school);
        holder.setText(R.id.tv_name, chooseSchoolAndClassInfo.getSchoolInfo().getSchoolName());
        // Color, typeface and checkbox visibility are set in both branches, since recycled views
        // of this layout can arrive from either kind of row.
        TextView textView = (TextView) holder.getView(R.id.tv_name);
        if (isSchoolMode) {
            holder.setVisible(R.id.iv_select, true);
            holder.setTextColor(R.id.tv_name, context.getResources().getColor(R.color.text_color_gray));
            // 设置普通字体
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            ImageView imageView = (ImageView) holder.getView(R.id.iv_select);
            if (chooseSchoolAndClassInfo.isSelected()) {
                imageView.setImageResource(R.drawable.checkbox_selected_blue);
            } else {
                imageView.setImageResource(R.drawable.checkbox_normal);
            }
        } else {
            holder.setVisible(R.id.iv_select, false);
            holder.setTextColor(R.id.tv_name, context.getResources().getColor(R.color.text_color_black));
            // 设置粗体
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    @Override
    public boolean isForViewType(ChooseSchoolAndClassInfo item, int position) {
        return item.getViewType() == 0;
    }
}
