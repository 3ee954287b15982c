/*
 * Binds the section header row for the family part of the list, view type 7. It only sets tv_title
 * from the item and has no form value and no click handling, unlike the input rows of the same
 * list.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate;

import android.content.Context;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact_addteacher_child.domain.AddMemberInfo;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

/**
 * 创建家长的头
 */
public class FamilyHeaderDelegate implements ItemViewDelegate<AddMemberInfo> {
    private Context context;

    public FamilyHeaderDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_add_member_family_header;
    }

    @Override
    public void convert(RecyclerViewHolder holder, AddMemberInfo logInfo, int position) {
        // Uses the item's title, whereas the input rows label themselves with getKey.
        holder.setText(R.id.tv_title,logInfo.getTitle());
    }

    @Override
    public boolean isForViewType(AddMemberInfo item, int position) {
        return 7 == item.getViewType();
    }
}
