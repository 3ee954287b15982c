/*
 * Renders the header rows of the school-and-class choosing list. The list's adapter calls
 * isForViewType on each item, and items whose view type is -1 are bound to the title_header
 * layout, which shows the item's title.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.choose.delegate;

import android.content.Context;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact_addteacher_child.domain.ChooseSchoolAndClassInfo;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

public class ChooseHeaderDelegate implements ItemViewDelegate<ChooseSchoolAndClassInfo> {

    private Context context;

    public ChooseHeaderDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.title_header;
    }

    @Override
    public void convert(RecyclerViewHolder holder, ChooseSchoolAndClassInfo chooseSchoolAndClassInfo, int position) {
        holder.setText(R.id.tv_title, chooseSchoolAndClassInfo.getTitle());
    }

    @Override
    public boolean isForViewType(ChooseSchoolAndClassInfo item, int position) {
        // -1 marks header rows, while the class and school delegates here claim 1 and 0, so none
        // of these three delegates share an item.
        return -1 == item.getViewType();
    }
}
