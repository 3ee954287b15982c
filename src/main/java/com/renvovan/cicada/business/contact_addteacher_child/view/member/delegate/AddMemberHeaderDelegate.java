/*
 * Renders the header rows of the add-member form list. Items whose view type is -1 are bound to
 * the shared title_header layout, which shows the item's title.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate;

import android.content.Context;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact_addteacher_child.domain.AddMemberInfo;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

public class AddMemberHeaderDelegate implements ItemViewDelegate<AddMemberInfo> {

    private Context context;

    public AddMemberHeaderDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.title_header;
    }

    @Override
    public void convert(RecyclerViewHolder holder, AddMemberInfo addMemberInfo, int position) {
        holder.setText(R.id.tv_title, addMemberInfo.getTitle());
    }

    @Override
    public boolean isForViewType(AddMemberInfo item, int position) {
        // -1 is reserved for headers; the school field delegate in this package claims 10.
        return -1 == item.getViewType();
    }
}
