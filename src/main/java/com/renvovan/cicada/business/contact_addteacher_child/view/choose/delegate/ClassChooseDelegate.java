/*
 * Renders a selectable class row in the school-and-class choosing list, for items whose view type
 * is 1. It reuses the school row layout, hides the school icon, shows the checkbox and draws the
 * checkbox from the item's selected flag. To change the tick, the list only has to flip that flag
 * and rebind the row.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.choose.delegate;

import android.content.Context;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact_addteacher_child.domain.ChooseSchoolAndClassInfo;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

public class ClassChooseDelegate implements ItemViewDelegate<ChooseSchoolAndClassInfo> {

    private Context context;

    public ClassChooseDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_choose_school_class;
    }

    @Override
    public void convert(RecyclerViewHolder holder, ChooseSchoolAndClassInfo chooseSchoolAndClassInfo, int position) {
        // Visibility is set on every bind because recycled views of this layout may last have held
        // a school row, which shows the icon.
        holder.setVisible(R.id.iv_icon, false);
        holder.setVisible(R.id.iv_select, true);
        holder.setText(R.id.tv_name, chooseSchoolAndClassInfo.getClassInfo().getFinalClassName());

        ImageView imageView = (ImageView) holder.getView(R.id.iv_select);
        if (chooseSchoolAndClassInfo.isSelected()) {
            imageView.setImageResource(R.drawable.checkbox_selected_blue);
        } else {
            imageView.setImageResource(R.drawable.checkbox_normal);
        }
    }

    @Override
    public boolean isForViewType(ChooseSchoolAndClassInfo item, int position) {
        return 1 == item.getViewType();
    }
}
