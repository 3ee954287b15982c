/*
 * Renders a structured text message whose content may contain a tappable link. bindContent parses
 * the message with MessageUtils.parseMsgWithLink. When that yields a result, the first occurrence
 * of the link text becomes a clickable span, emoticons are applied, and the TextView gets a link
 * movement method so the span receives taps. A null result shows a generic unsupported-message
 * string instead. Tapping the span routes web URLs to an in-app page and other targets through the
 * router, with a customer-type check for join-class links.
 */
package com.renvovan.cicada.business.msg.view.widget.chatrow;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.msg.domain.MsgWithLink;
import com.renvovan.cicada.business.msg.util.MessageUtils;
import com.renvovan.cicada.business.msg.view.MessageView;
import com.renvovan.im.chat.utils.SmileUtils;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.tendcloud.tenddata.ab;

public class JoinClassChatRow extends BaseChatMessageItem {


    public JoinClassChatRow(
            Context context,
            EMConversation conversation,
            BaseRecyclerAdapter2<EMMessage> adapter,
            MessageView messageView) {
        super(context, conversation, adapter, messageView);
    }

    @Override
    protected void bindContent(RecyclerViewHolder holder) {
        final MsgWithLink msg = MessageUtils.parseMsgWithLink(message);
        if (msg != null) {
            String content = msg.getContent();
            String linkText = msg.getLinkText();
            SpannableString spannableString = new SpannableString(content);
            // The span is added only when the link text is non-empty and present in the content,
            // so indexOf below never returns -1. Only its first occurrence is styled.
            if (!TextUtils.isEmpty(linkText) && content.contains(linkText)) {
                spannableString.setSpan(new ClickableSpan() {
                    // A null link URL makes the tap a no-op.
                    @Override
                    public void onClick(View view) {
                        String url = msg.getLinkUrl();
                        if (url == null) {
                            return;
                        }
                        // Web URLs go to the hybrid route, with the page address and a disabled
                        // refresh flag nested under bundle_key_args.
                        if (HashUtils.isUrl(url)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("load_url", url);
                            bundle.putBoolean("has_refresh", false);

                            Bundle transferBundle = new Bundle();
                            transferBundle.putBundle("bundle_key_args", bundle);
                            Router.getInstance().open("yxb://hybrid", transferBundle);
                        } else {
                            // For join-class links, the cached user_info decides. Customer type 1
                            // or 2 shows a tip toast and stops. Any other type, or no cached
                            // value, falls through and opens the link.
                            if (url.contains("yxb://yxb_joinclass")) {
                                final LoginResponse response = (LoginResponse) CacheUtils.get(ab.mContext, "user_info");
                                if (response != null) {
                                    int customerType = response.getLiteUserContext().getCustomerType();
                                    if (1 == customerType) {
                                        ToastUtils.show(ab.mContext, ab.mContext.getString(R.string.join_class_tip_parent),
                                                Toast.LENGTH_SHORT);
                                        return;
                                    }
                                    if (2 == customerType) {
                                        ToastUtils.show(ab.mContext, ab.mContext.getString(R.string.join_class_tip_teacher),
                                                Toast.LENGTH_SHORT);
                                        return;
                                    }
                                }
                            }
                            Router.getInstance().open(url);
                        }
                    }


                    // Draws the link in the like_blue colour and removes the default underline.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ab.mContext.getResources().getColor(R.color.like_blue));
                        ds.setUnderlineText(false);

                    }
                }, content.indexOf(linkText), content.indexOf(linkText) + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Emoticon conversion runs on text that already carries the link span.
            Spannable span = SmileUtils.getSmiledText(StartupConfig.getContext(), spannableString);
            TextView contentTV = holder.getView(R.id.tv_chatcontent);
            contentTV.setMovementMethod(LinkMovementMethod.getInstance());
            contentTV.setText(span);
        } else {
            holder.setText(R.id.tv_chatcontent, StartupConfig.getContext().getString(R.string.unsupport_msg));
        }
    }

    /**
     * Row taps do nothing; interaction happens only through the link span.
     */
    @Override
    protected void onItemClick(EMMessage emMessage, RecyclerViewHolder holder) {

    }


    @Override
    protected void bindExtras(RecyclerViewHolder holder) {

    }

    @Override
    protected boolean matchesMessage(EMMessage message, int position) {
        // Claims text messages whose msgType is joinClass or txt, in any letter case. The plain
        // text rows require an empty msgType, so their matches never overlap with this one.
        return EMMessage.Type.TXT == message.getType()
                && ("joinClass".equalsIgnoreCase(MessageUtils.getMsgType(message))
                || "txt".equalsIgnoreCase(MessageUtils.getMsgType(message)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_row_join_class;
    }

}
