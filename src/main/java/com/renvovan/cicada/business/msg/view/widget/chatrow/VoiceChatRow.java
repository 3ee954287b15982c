/*
 * Renders a voice message in a chat list, one row type per direction. matchesMessage claims voice
 * messages whose direction equals the one given at construction, and getLayoutId picks the
 * received or sent layout for it. bindContent fills the row, and a click hands playback to a new
 * VoicePlayClickListener. Whether a row counts as playing comes from static fields of
 * VoicePlayClickListener, which all rows share.
 */
package com.renvovan.cicada.business.msg.view.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.msg.view.MessageView;
import com.renvovan.cicada.business.msg.view.widget.VoicePlayClickListener;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

/**
 * 语音消息：显示时长，点击播放；收到的语音未听时显示标记
 */
public class VoiceChatRow extends BaseChatMessageItem {
    /**
     * Fixed at construction; it decides which messages this row type matches and which layout and
     * icon it uses.
     */
    private final EMMessage.Direct direct;

    public VoiceChatRow(
            Context context,
            EMConversation conversation,
            BaseRecyclerAdapter2<EMMessage> adapter,
            MessageView messageView,
            EMMessage.Direct direct) {
        super(context, conversation, adapter, messageView);
        this.direct = direct;
    }

    @Override
    protected void bindContent(RecyclerViewHolder holder) {
        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
        // The length gets a trailing double quote, so a length of 5 reads 5".
        holder.setText(R.id.tv_length, voiceBody.getLength() + "\"");
        ImageView unreadView = holder.getView(R.id.iv_unread_voice);
        // The unread marker is looked up by id and may be missing from the layout, hence the null
        // check; INVISIBLE keeps its space once the message is listened.
        if (unreadView != null) {
            unreadView.setVisibility(message.isListened() ? View.INVISIBLE : View.VISIBLE);
        }
        ImageView voiceView = holder.getView(R.id.iv_voice);
        // Only the row whose message id equals the playing id counts as playing, and its icon is
        // left as the player set it. Every other row, including a recycled one, is reset to its
        // direction's voice drawable.
        boolean playing = VoicePlayClickListener.isPlaying && message.getMsgId().equals(VoicePlayClickListener.playingMsgId);
        if (!playing) {
            voiceView.setBackgroundResource(EMMessage.Direct.RECEIVE == direct
                    ? R.drawable.chat_from_voice_playing : R.drawable.chat_to_voice_playing);
        }
    }

    @Override
    protected void onItemClick(EMMessage emMessage, RecyclerViewHolder holder) {
        new VoicePlayClickListener(emMessage, (ImageView) holder.getView(R.id.iv_voice),
                (ImageView) holder.getView(R.id.iv_unread_voice), adapter, activity).onClick(holder.getView(R.id.bubble));
    }

    @Override
    protected void bindExtras(RecyclerViewHolder holder) {
    }

    @Override
    protected boolean matchesMessage(EMMessage message, int position) {
        return EMMessage.Type.VOICE == message.getType() && direct == message.direct();
    }

    @Override
    public int getLayoutId() {
        return EMMessage.Direct.RECEIVE == direct
                ? R.layout.activity_chat_row_received_voice
                : R.layout.activity_chat_row_sent_voice;
    }
}
