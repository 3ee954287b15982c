/*
 * Draws a class-name row in the verification list, one of three delegates sharing
 * BizVerifybabyInfo items; the adapter asks isForViewType to pick a layout, then convert fills it.
 */
package com.renvovan.cicada.business.verifybabyinfo.view.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.verifybabyinfo.domain.BizVerifybabyInfo;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

public class ClassItemDelegate implements ItemViewDelegate<BizVerifybabyInfo> {

    private Context context;

    public ClassItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_baby_class;
    }

    @Override
    public void convert(RecyclerViewHolder holder, BizVerifybabyInfo bean, int position) {
        holder.setText(R.id.tv_classname, bean.getFinalClassName());
    }

    @Override
    public boolean isForViewType(BizVerifybabyInfo bean, int position) {
        // Takes items with neither a relatives bean nor a title; with the title and relation
        // delegates, every item matches exactly one of the three.
        return bean.getRelativesBean() == null && TextUtils.isEmpty(bean.getTitle());
    }
}
