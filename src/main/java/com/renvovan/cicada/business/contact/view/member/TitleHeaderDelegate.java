/*
 * Renders section-title rows of the member list: entries whose view type is -1 are drawn with
 * R.layout.title_header, and their getTitle text goes into tv_title.
 */
package com.renvovan.cicada.business.contact.view.member;

import android.content.Context;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

public class TitleHeaderDelegate implements ItemViewDelegate<BizMemberInfo> {

    private Context context;

    public TitleHeaderDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.title_header;
    }

    @Override
    public void convert(RecyclerViewHolder holder, BizMemberInfo bizMemberInfo, int position) {
        holder.setText(R.id.tv_title, bizMemberInfo.getTitle());
    }

    @Override
    public boolean isForViewType(BizMemberInfo memberInfo, int position) {
        // -1 为标题类型
        return -1 == memberInfo.getViewType();
    }
}
