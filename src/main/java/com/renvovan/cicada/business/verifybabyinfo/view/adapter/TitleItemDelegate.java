/*
 * Draws a section title row in the verification list for items that have a title and no relatives
 * bean.
 */
package com.renvovan.cicada.business.verifybabyinfo.view.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.verifybabyinfo.domain.BizVerifybabyInfo;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

public class TitleItemDelegate implements ItemViewDelegate<BizVerifybabyInfo> {

    private Context context;

    public TitleItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_baby_title;
    }

    @Override
    public void convert(RecyclerViewHolder holder, BizVerifybabyInfo bean, int position) {
        holder.setText(R.id.tv_title, bean.getTitle());
    }

    @Override
    public boolean isForViewType(BizVerifybabyInfo bean, int position) {
        // An item with both a title and a relatives bean is not drawn here; the relation delegate
        // takes it.
        return !TextUtils.isEmpty(bean.getTitle()) && bean.getRelativesBean() == null;
    }
}
