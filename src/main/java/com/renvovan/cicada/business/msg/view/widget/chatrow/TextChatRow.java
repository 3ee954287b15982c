/*
 * Base row for text messages. bindContent shows the body text with emoticons converted, and a tap
 * on the row opens the first URL found in the text through the in-app web page route. Its matcher
 * accepts every TXT message and its layout is always the sent text layout, so subclasses narrow
 * both.
 */
package com.renvovan.cicada.business.msg.view.widget.chatrow;

import android.content.Context;
import android.os.Bundle;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.msg.view.MessageView;
import com.renvovan.im.chat.utils.SmileUtils;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.HashUtils;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.List;

/**
 * 收发文本消息的基类
 */
public class TextChatRow extends BaseChatMessageItem {
    public TextChatRow(
            Context context,
            EMConversation conversation,
            BaseRecyclerAdapter2<EMMessage> adapter,
            MessageView messageView) {
        super(context, conversation, adapter, messageView);
    }

    @Override
    protected void bindContent(RecyclerViewHolder holder) {
        // 获取message contents
        EMTextMessageBody questionText = (EMTextMessageBody) message.getBody();

        // The cast assumes a text body, which matches the TXT-only check in matchesMessage.
        holder.setText(R.id.tv_chatcontent, SmileUtils.getSmiledText(StartupConfig.getContext(), questionText.getMessage()));
    }

    @Override
    protected void onItemClick(EMMessage emMessage, RecyclerViewHolder holder) {
        EMTextMessageBody questionText = (EMTextMessageBody) emMessage.getBody();
        List<String> urlList = HashUtils.extractUrls(questionText.getMessage());
        // Only the first extracted URL is considered. If no URL is found, or the first one fails
        // isUrl, the tap does nothing. Otherwise the URL goes to the hybrid route with refresh
        // off, nested under bundle_key_args.
        if (CollectionUtils.isNotEmpty(urlList)) {
            String urlString = urlList.get(0);
            if (HashUtils.isUrl(urlString)) {
                Bundle bundle = new Bundle();
                bundle.putString("load_url", urlList.get(0));
                bundle.putBoolean("has_refresh", false);

                Bundle transferBundle = new Bundle();
                transferBundle.putBundle("bundle_key_args", bundle);
                Router.getInstance().open("yxb://hybrid", transferBundle);
            }
        }
    }

    @Override
    protected void bindExtras(RecyclerViewHolder holder) {

    }

    @Override
    protected boolean matchesMessage(EMMessage message, int position) {
        return EMMessage.Type.TXT == message.getType();
    }

    @Override
    public int getLayoutId() {
        // Direction is ignored here, so a received message handled by this class directly would
        // use the sent layout.
        return R.layout.activity_chat_row_sent_txt;
    }
}
