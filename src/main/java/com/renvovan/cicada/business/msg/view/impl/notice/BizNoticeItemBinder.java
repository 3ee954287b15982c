/*
 * Binds one business-notice row in the notice RecyclerView. It claims items whose view type is 0
 * and fills the row from a BizNoticeMsg. The presenter supplies three things: the unread count
 * over the item's message list, the conversation-type flag that picks where long content is cut,
 * and avatar loading. Title and content come from the attached NoticeMsg only when one is present.
 * The avatar and date always come from the wrapped EMMessage, so that message must be non-null.
 */
package com.renvovan.cicada.business.msg.view.impl.notice;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.msg.domain.BizNoticeMsg;
import com.renvovan.cicada.business.msg.domain.NoticeMsg;
import com.renvovan.cicada.business.msg.notice.NoticePresenter;
import com.renvovan.im.chat.utils.SmileUtils;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.DateUtils;
import com.hyphenate.chat.EMMessage;

public class BizNoticeItemBinder implements ItemViewDelegate<BizNoticeMsg> {

    /**
     * Presenter passed in by the creator and used for unread counting, conversation type and
     * avatar loading.
     */
    private NoticePresenter helper;
    private Context context;

    public BizNoticeItemBinder(Context context, NoticePresenter helper) {
        this.context = context;
        this.helper = helper;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_biz_notice;
    }

    @Override
    public void convert(RecyclerViewHolder holder, BizNoticeMsg msg, int position) {
        EMMessage message = msg.getMessage();
        // The count is recomputed on every bind over the item's whole message list, so the badge
        // reflects the list as it is at bind time.
        int unReadNum = helper.countUnread(msg.getMessageList());

        // 显示未读信息
        TextView unreadMsgView = (TextView) holder.getView(R.id.tv_unread);
        if (unReadNum > 0) {
            unreadMsgView.setVisibility(View.VISIBLE);
            String str = String.valueOf(unReadNum);
            // Example: 7 gives the round background with "7", 42 gives the oval with "42", and 150
            // gives the oval with "99+".
            if (unReadNum < 10) {
                unreadMsgView.setBackgroundResource(R.drawable.bg_red_round);
            } else {
                unreadMsgView.setBackgroundResource(R.drawable.bg_red_oval);
                if (unReadNum > 99) {
                    str = "99+";
                }
            }
            unreadMsgView.setText(str);
        } else {
            // The text is cleared as well as hidden because RecyclerView reuses holders, and this
            // keeps a stale count off a reused row.
            unreadMsgView.setText("");
            unreadMsgView.setVisibility(View.GONE);
        }

        // With no NoticeMsg, the title and content views are not touched in this bind.
        NoticeMsg noticMsg = msg.getNoticeMsg();

        // 显示通知信息
        if (noticMsg != null) {
            holder.setText(R.id.tv_conversation_name, noticMsg.getTitle());

            TextView lastMsgView = (TextView) holder.getView(R.id.tv_lastmsg_content);
            // Non-family conversations cut overflowing content at the end; all others cut it in
            // the middle.
            if (helper.isNotFamilyConversation()) {
                lastMsgView.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                lastMsgView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            }
            if (!TextUtils.isEmpty(noticMsg.getContent())) {
                // SmileUtils builds a Spannable from the content using the application context
                // from StartupConfig rather than the binder's context.
                Spannable span = SmileUtils.getSmiledText(StartupConfig.getContext(), noticMsg.getContent());
                // 设置内容
                lastMsgView.setText(span);
            }
        }

        // 显示头像和时间
        helper.loadAvatar((ImageView) holder.getView(R.id.iv_conversation_icon), message);

        // The date comes from the EMMessage send time, formatted by DateUtils.
        holder.setText(R.id.tv_date, DateUtils.formatDate(message.getMsgTime()));
    }

    @Override
    public boolean isForViewType(BizNoticeMsg item, int position) {
        // Only view type 0 selects this delegate; title headers in the same list use -1.
        return item.getViewType() == 0;
    }
}
