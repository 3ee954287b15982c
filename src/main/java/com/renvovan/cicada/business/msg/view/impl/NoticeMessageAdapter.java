/*
 * Shows business notices in a RecyclerView through two row delegates, a title header and a notice
 * row, and only the notice row is given the NoticePresenter. setPosition redraws one row through
 * notifyItemChanged and changes no data.
 */
package com.renvovan.cicada.business.msg.view.impl;

import android.content.Context;

import com.renvovan.cicada.business.msg.domain.BizNoticeMsg;
import com.renvovan.cicada.business.msg.notice.NoticePresenter;
import com.renvovan.cicada.business.msg.view.impl.notice.BizNoticeItemBinder;
import com.renvovan.cicada.business.msg.view.impl.notice.TitleHeaderBinder;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;

import java.util.List;

/**
 * 业务通知列表：首项为标题，其后每条通知一行
 */
public class NoticeMessageAdapter extends BaseRecyclerAdapter2<BizNoticeMsg> {

    public NoticeMessageAdapter(Context context, List<BizNoticeMsg> msgList, NoticePresenter presenter) {
        // msgList is passed straight to the base adapter; this class keeps no copy of its own.
        super(context, msgList);
        addItemViewDelegate(new TitleHeaderBinder(context));
        addItemViewDelegate(new BizNoticeItemBinder(context, presenter));
    }

    /** The tapped row: it is rebound, so its unread count shows the messages just read. */
    public void setPosition(int position) {
        notifyItemChanged(position);
    }
}
