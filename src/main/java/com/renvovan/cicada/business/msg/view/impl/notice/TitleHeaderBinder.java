/*
 * Renders section title rows in the notice list. It claims items whose view type is -1 and writes
 * the item's own title into the title_header layout, next to the notice-row delegate that claims
 * type 0.
 */
package com.renvovan.cicada.business.msg.view.impl.notice;

import android.content.Context;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.msg.domain.BizNoticeMsg;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

public class TitleHeaderBinder implements ItemViewDelegate<BizNoticeMsg> {

    private Context context;

    public TitleHeaderBinder(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.title_header;
    }

    @Override
    public void convert(RecyclerViewHolder holder, BizNoticeMsg msg, int position) {
        // The title is read from the BizNoticeMsg itself, not from an attached NoticeMsg.
        holder.setText(R.id.tv_title, msg.getTitle());
    }

    @Override
    public boolean isForViewType(BizNoticeMsg item, int position) {
        return -1 == item.getViewType();
    }
}
