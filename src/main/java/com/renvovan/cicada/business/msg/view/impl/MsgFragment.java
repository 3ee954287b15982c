/*
 * Lists conversations in a RecyclerView with a single row layout and reports the unread count to
 * the hosting activity. A ConversationListManager, created in initView with this fragment as its
 * ConversationListView, supplies the rows through showConversations, handles row taps and shows
 * the publish menu. refresh runs once in initView, again on each resume and whenever an
 * EMsgRefreshChatMsg event arrives on the main thread. The fragment stays registered on the
 * default EventBus from initView until onDestroy.
 */
package com.renvovan.cicada.business.msg.view.impl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.msg.domain.BizConversation;
import com.renvovan.cicada.business.msg.domain.EMsgRefreshChatMsg;
import com.renvovan.cicada.business.msg.notice.ConversationListManager;
import com.renvovan.cicada.business.msg.view.ConversationListView;
import com.renvovan.cicada.business.msg.view.MessageActionListener;
import com.renvovan.cicada.im.MessageUtils;
import com.renvovan.im.chat.utils.SmileUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.DateUtils;
import com.hyphenate.chat.EMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页：会话列表（通知会话和聊天），未读数报给主页的消息标签；右上角按权限发布
 */
public class MsgFragment extends BaseFragment implements ConversationListView {

    private ConversationListManager manager;
    private BaseRecyclerAdapter2<BizConversation> adapter;

    public MsgFragment() {
        super(R.layout.fragment_msg);
    }

    @Override
    protected void initView() {
        manager = new ConversationListManager(getActivity(), this);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty; rows appear only once showConversations is called.
        adapter = new BaseRecyclerAdapter2<>(getActivity(), new ArrayList<BizConversation>());
        // A single delegate whose isForViewType always returns true, so every row uses the same
        // layout.
        adapter.addItemViewDelegate(new ConversationItemBinder(getActivity()));
        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                manager.onConversationClick((BizConversation) item);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        findView(R.id.tv_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The messages tab follows the fresh tab, at page 1, for customers of type 1.
                manager.showPopupMenu(getActivity(), v, 1);
            }
        });
        // Registered only after manager and adapter are set, so an event can never reach the
        // fragment while they are still null.
        EventBus.getDefault().register(this);
        refresh();
    }

    /** Reloads the conversations and tells the main screen the unread count. */
    private void refresh() {
        // The count comes from the manager; only a host that implements MessageActionListener
        // receives it, together with the manager, and other hosts get nothing.
        int unreadCount = manager.getUnreadCount();
        if (getActivity() instanceof MessageActionListener) {
            ((MessageActionListener) getActivity()).onItemAction(unreadCount, manager);
        }
    }

    @Override
    public void showConversations(List<BizConversation> conversations) {
        // Replaces the whole list rather than merging into it, so each call must carry every
        // conversation to show.
        adapter.setData(conversations);
    }

    @Override
    public void onResume() {
        super.onResume();
        // manager is assigned only in initView; this check keeps refresh from running on null if
        // onResume comes first.
        if (manager != null) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the default bus keeps no reference to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceived(EMsgRefreshChatMsg msg) {
        // The event's message is ignored; any arrival simply triggers a full refresh.
        refresh();
    }

    /** One conversation: icon, name, summary of its last message, time and unread count. */
    static class ConversationItemBinder implements ItemViewDelegate<BizConversation> {
        private final Context context;

        ConversationItemBinder(Context context) {
            this.context = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.list_item_biz_notice;
        }

        @Override
        public boolean isForViewType(BizConversation item, int position) {
            return true;
        }

        @Override
        public void convert(RecyclerViewHolder holder, BizConversation item, int position) {
            holder.setText(R.id.tv_conversation_name, item.getConversationName());
            ImageView icon = holder.getView(R.id.iv_conversation_icon);
            // A nonzero local resource wins and is passed with an empty address; otherwise the
            // icon address is loaded, with the default user icon as the resource argument.
            if (item.getConversationRes() != 0) {
                GlideImageDisplayer.displayImage(context, icon, "", item.getConversationRes());
            } else {
                GlideImageDisplayer.displayImage(context, icon, item.getConversationIcon(), R.drawable.default_user_icon);
            }
            // A conversation with no messages yet gets an empty summary and an empty date.
            EMMessage last = item.getConversation().getLastMessage();
            TextView summaryView = holder.getView(R.id.tv_lastmsg_content);
            summaryView.setText(last == null ? "" : SmileUtils.getSmiledText(context, MessageUtils.getSummaryText(last, context)));
            holder.setText(R.id.tv_date, last == null ? "" : DateUtils.formatDate(last.getMsgTime()));
            int unread = item.getUnReadMsgCount();
            TextView unreadView = holder.getView(R.id.tv_unread);
            // The badge is hidden when nothing is unread; the text and background below are set
            // either way.
            unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            // Caps the text at two digits: 150 unread shows "99+", 7 shows "7".
            unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
            // Round background for a single digit (0 to 9), oval for 10 and up, where the text is
            // wider.
            unreadView.setBackgroundResource(unread < 10 ? R.drawable.bg_red_round : R.drawable.bg_red_oval);
        }
    }
}
