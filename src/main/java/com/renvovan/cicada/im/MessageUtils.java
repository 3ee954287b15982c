/*
 * Turns Hyphenate chat messages into the short texts the app shows for them, and parses the JSON
 * carried in their text bodies. Notice and card-record data travel as NoticeMsg or CardRecordMsg
 * JSON in the text body and are read with fastjson. Sender details travel as ChatUserInfo JSON in
 * the "ZLChatUserInfo" message attribute, which attachUserInfo writes and getChatUserInfo reads.
 * buildNotifyText picks a text by matching the sender id against CustomConversation ids in a fixed
 * order, and getSummaryText (list preview, no name) and buildNotificationContent (system
 * notification, with name and title) both build on it.
 */
package com.renvovan.cicada.im;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.msg.domain.CardRecordMsg;
import com.renvovan.cicada.business.msg.domain.ChatUserInfo;
import com.renvovan.cicada.business.msg.domain.CustomConversation;
import com.renvovan.cicada.business.msg.domain.FreshMsg;
import com.renvovan.cicada.business.msg.domain.NoticeMsg;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;

public class MessageUtils
{
    /**
     * Reads the sender details stored by attachUserInfo from the "ZLChatUserInfo" attribute.
     * Returns null when the attribute is empty or when reading it throws HyphenateException, so
     * callers must handle a missing sender.
     */
    public static ChatUserInfo getChatUserInfo(EMMessage message)
    {
        ChatUserInfo chatUserInfo = null;
        try
        {
            String jsonStr = message.getStringAttribute("ZLChatUserInfo");
            if (!TextUtils.isEmpty(jsonStr))
            {
                chatUserInfo = JSON.parseObject(jsonStr, ChatUserInfo.class);
            }
        }
        catch (HyphenateException e)
        {
            
        }
        return chatUserInfo;
    }
    
    /**
     * Parses the conversation's latest message as a NoticeMsg. Returns null when the conversation
     * has no last message or the body is empty or not valid NoticeMsg JSON.
     */
    public static NoticeMsg getNoticeMsg(EMConversation conversation)
    {
        NoticeMsg noticeMsg = null;
        if (conversation.getLastMessage() != null)
        {
            noticeMsg = parseNoticeMsg(conversation.getLastMessage());
        }
        return noticeMsg;
    }
    
    /**
     * 生成会话摘要文本
     */
    private static String buildNotifyText(Context context, EMMessage message, String from, boolean withUserName)
    {
        // The sender id picks the branch: system conversations matched against CustomConversation
        // ids come first, then "school_" refresh messages, then image/voice/video labels, then
        // ordinary text. With withUserName set (notification), the sender's name is added
        // afterwards; without it (conversation list), the bare text is returned. This default
        // survives only if no branch replaces it.
        String notifyText = "您有一条新消息";
        // Read once up front and used only by the last two text branches to tell "joinClass"/"txt"
        // messages from other text.
        String msgType = com.renvovan.cicada.business.msg.util.MessageUtils.getMsgType(message);
        // Statistical-analysis messages show their raw body text unchanged.
        if (CustomConversation.STATISTICAL_ANALYSIS.getConversationId().equalsIgnoreCase(from))
        {
            EMTextMessageBody txtBody = (EMTextMessageBody)message.getBody();
            notifyText = txtBody.getMessage();
        }
        else if (CustomConversation.PAY_ASSISTANT.getConversationId().equalsIgnoreCase(from))
        {
            NoticeMsg noticeMsg = parseNoticeMsg(message);
            if (noticeMsg != null)
            {
                // In a notification the payment assistant shows only the notice title. In the list
                // the text depends on the notice type, and types other than BILL and
                // PAYMENT_NOTICE keep the default text.
                if (withUserName)
                {
                    //通知
                    notifyText = noticeMsg.getTitle();
                }
                else if ("BILL".equalsIgnoreCase(noticeMsg.getMsgType()))
                {
                    //账单
                    notifyText = noticeMsg.getContent();
                    if (!TextUtils.isEmpty(noticeMsg.getTitle()))
                    {
                        // For example, title "Bill" and content "Due" give "Bill：Due". The
                        // full-width colon is the separator used by every prefix in this class.
                        notifyText = noticeMsg.getTitle() + "：" + notifyText;
                    }
                }
                else if ("PAYMENT_NOTICE".equalsIgnoreCase(noticeMsg.getMsgType()))
                {
                    //付款通知
                    notifyText = noticeMsg.getTip();
                }
            }
        }
        else if (CustomConversation.PAY_SUCCESS.getConversationId().equalsIgnoreCase(from))
        {
            NoticeMsg noticeMsg = parseNoticeMsg(message);
            if (noticeMsg != null)
            {
                // Payment-success messages show the notice's msg field as their whole text.
                notifyText = noticeMsg.getMsg();
            }
        }
        //E生工资
        else if (CustomConversation.SALARY_BILL.getConversationId().equalsIgnoreCase(from))
        {
            NoticeMsg noticeMsg = parseNoticeMsg(message);
            if (noticeMsg != null)
            {
                notifyText = noticeMsg.getMsg();
            }
        }
        else if (CustomConversation.CARD_RECORD.getConversationId().equalsIgnoreCase(from))
        {
            CardRecordMsg cardRecordMsg = parseCardRecordMsg(message);
            if (cardRecordMsg != null)
            {
                // Shows the request date, with the user name and two spaces in front when a name
                // is present, e.g. "Name  date".
                notifyText = cardRecordMsg.getRequestDate();
                if (!TextUtils.isEmpty(cardRecordMsg.getUserName()))
                {
                    notifyText = cardRecordMsg.getUserName() + "  " + notifyText;
                }
            }
        }
        //点赞或者评论，或者是自定义通知
        else if (CustomConversation.COMMENT_PRAISE.getConversationId().equalsIgnoreCase(from)
            || CustomConversation.SCHOOL_NOTIFY.getConversationId().equalsIgnoreCase(from)
            || CustomConversation.CHILD_HOMEWORK.getConversationId().equalsIgnoreCase(from)
            || CustomConversation.MASTER_MAILBOX.getConversationId().equalsIgnoreCase(from)
            || CustomConversation.LEAVE.getConversationId().equalsIgnoreCase(from)
            || CustomConversation.EXHORT.getConversationId().equalsIgnoreCase(from)
            || CustomConversation.FAMILY_NOTIFY.getConversationId().equalsIgnoreCase(from)
            || CustomConversation.PAY_ASSISTANT.getConversationId().equalsIgnoreCase(from)
            || CustomConversation.SCHOOL_NOTIFY.getConversationId().equalsIgnoreCase(from)
            || CustomConversation.PICKUP_ASSISTANT.getConversationId().equalsIgnoreCase(from))
        {
            // Comment/praise and the custom notice conversations show "title：content", or only the
            // content when the title is empty. A body that is not NoticeMsg JSON keeps the default
            // text.
            NoticeMsg noticeMsg = MessageUtils.parseNoticeMsg(message);
            if (noticeMsg != null)
            {
                notifyText = noticeMsg.getContent();
                if (!TextUtils.isEmpty(noticeMsg.getTitle()))
                {
                    notifyText = noticeMsg.getTitle() + "：" + notifyText;
                }
            }
        }
        else if (from.startsWith("school_"))
        {
            FreshMsg freshMsg = com.renvovan.cicada.business.msg.util.MessageUtils.parseFreshMsg(message);
            // Only refresh messages with reminder type 14 show the school name. Other "school_"
            // messages, or ones that fail to parse, keep the default text.
            if (freshMsg != null && 14 == freshMsg.getReminderType())
            {
                notifyText = freshMsg.getSchoolName();
            }
        }
        else if (CustomConversation.TEACHER_LEAVE.getConversationId().equalsIgnoreCase(from)
            || CustomConversation.APPROVE.getConversationId().equalsIgnoreCase(from))
        {
            NoticeMsg noticeMsg = MessageUtils.parseNoticeMsg(message);
            if (noticeMsg != null)
            {
                // Teacher leave and approval notices show the content alone, without the title.
                notifyText = noticeMsg.getContent();
            }
        }
        else if (mediaLabel(context, message) != null)
        {
            // mediaLabel is called again here to fetch the same label it just returned as
            // non-null.
            notifyText = mediaLabel(context, message);
        }
        else if (TextUtils.isEmpty(msgType) || !("joinClass".equalsIgnoreCase(msgType) || "txt".equalsIgnoreCase(msgType)))
        {
            // Reached for non-media messages whose msgType is empty or anything other than
            // "joinClass" or "txt", so the raw body text is shown as is.
            EMTextMessageBody txtBody = (EMTextMessageBody)message.getBody();
            notifyText = txtBody.getMessage();
        }
        else
        {
            // Only "joinClass" and "txt" messages reach here, and their text is the content
            // extracted by parseMsgWithLink.
            notifyText = com.renvovan.cicada.business.msg.util.MessageUtils.parseMsgWithLink(message).getContent();
        }
        // The name step runs after the text is chosen, so it can wrap or replace the result of any
        // branch above.
        if (withUserName)
        {
            //如果是刷新消息，那么就使用系统定义的名字
            if (from.startsWith("school_"))
            {
                FreshMsg freshMsg = com.renvovan.cicada.business.msg.util.MessageUtils.parseFreshMsg(message);
                if (freshMsg != null && 14 == freshMsg.getReminderType())
                {
                    // For a type-14 refresh message the whole text becomes the REFRESH
                    // conversation name and the school name, e.g. "<refresh name>：<school>".
                    notifyText = CustomConversation.REFRESH.getConversationName() + "：" + freshMsg.getSchoolName();
                }
            }
            //如果是元小博
            else if (CustomConversation.YUANXIAOBO.getConversationId().equalsIgnoreCase(from))
            {
                String userNickName = CustomConversation.YUANXIAOBO.getConversationName();
                notifyText = userNickName + "：" + notifyText;
            }
            else
            {
                // Any other sender gets its nickname from ZLChatUserInfo in front, or the user
                // name when the nickname is empty. Without that attribute the text is left without
                // a prefix.
                ChatUserInfo chatUserInfo = MessageUtils.getChatUserInfo(message);
                if (chatUserInfo != null)
                {
                    String userNickName = chatUserInfo.getZlUserNickName();
                    if (TextUtils.isEmpty(userNickName))
                    {
                        userNickName = chatUserInfo.getZlUserName();
                    }
                    notifyText = userNickName + "：" + notifyText;
                }
            }
        }
        // Catches an empty result from any branch, such as a notice with empty content or tip, and
        // falls back to the R.string.new_msg resource.
        if (TextUtils.isEmpty(notifyText))
        {
            notifyText = context.getResources().getString(R.string.new_msg);
        }
        return notifyText;
    }
    
    /**
     * The fixed label of an image, voice or video message; null for any other type.
     */
    private static String mediaLabel(Context context, EMMessage message)
    {
        if (EMMessage.Type.IMAGE == message.getType())
        {
            return context.getResources().getString(R.string.picture_prefix);
        }
        if (EMMessage.Type.VOICE == message.getType())
        {
            return context.getResources().getString(R.string.voice_prefix);
        }
        if (EMMessage.Type.VIDEO == message.getType())
        {
            return context.getResources().getString(R.string.video_prefix);
        }
        return null;
    }

    /**
     * Builds the conversation-list preview. TXT messages go through buildNotifyText without a
     * name, image/voice/video messages get their label, and any other type keeps the fixed
     * default. Messages that are received and are not single chats (group chats, for example) then
     * get the sender's name in front, e.g. "Nick：hello".
     */
    public static String getSummaryText(EMMessage message, Context context)
    {
        String notifyText = "您有一条新消息";
        String from = message.getFrom();
        if (EMMessage.Type.TXT == message.getType())
        {
            notifyText = buildNotifyText(context, message, from, false);
        }
        else if (mediaLabel(context, message) != null)
        {
            notifyText = mediaLabel(context, message);
        }
        //接收来自的消息
        if (EMMessage.Direct.SEND != message.direct() && EMMessage.ChatType.Chat != message.getChatType())
        {
            ChatUserInfo chatUserInfo = getChatUserInfo(message);
            if (chatUserInfo != null)
            {
                String userNickName = chatUserInfo.getZlUserNickName();
                if (TextUtils.isEmpty(userNickName))
                {
                    userNickName = chatUserInfo.getZlUserName();
                }
                notifyText = userNickName + "：" + notifyText;
            }
        }
        return notifyText;
    }
    
    /**
     * Writes the current user's id, icon, name and nickname as JSON under "ZLChatUserInfo", the
     * attribute getChatUserInfo reads. Does nothing when no own user info is stored in the
     * contacts DB.
     */
    public static void attachUserInfo(Context context, EMMessage message)
    {
        DBContactsHelper dbContactsHelper = DBContactsHelper.getInstance(context);
        ContextUserInfo contextUserInfo = dbContactsHelper.getMyUserInfo();
        if (contextUserInfo != null)
        {
            ChatUserInfo chatUserInfo = new ChatUserInfo();
            chatUserInfo.setZlUserId(String.valueOf(contextUserInfo.getUserId()));
            chatUserInfo.setZlUserIcon(contextUserInfo.getUserIcon());
            chatUserInfo.setZlUserName(contextUserInfo.getUserName());
            chatUserInfo.setZlUserNickName(contextUserInfo.getUserNickName());
            message.setAttribute("ZLChatUserInfo", JSON.toJSONString(chatUserInfo));
        }
    }
    
    /**
     * 构建通知栏消息 标题和内容
     */
    public static NotificationContent buildNotificationContent(EMMessage message, Context context)
    {
        NotificationContent content = new NotificationContent();
        String from = message.getFrom();
        // The title starts as the app name and the content always comes from buildNotifyText with
        // the sender name. Only TXT messages from known senders change the title below.
        String title = context.getResources().getString(R.string.app_name);
        content.setContent(buildNotifyText(context, message, from, true));
        if (EMMessage.Type.TXT == message.getType())
        {
            //系统消息
            if (CustomConversation.YUANXIAOBO.getConversationId().equalsIgnoreCase(from)
                || CustomConversation.SCHOOL_NOTIFY.getConversationId().equalsIgnoreCase(from)
                || CustomConversation.CHILD_HOMEWORK.getConversationId().equalsIgnoreCase(from)
                || CustomConversation.MASTER_MAILBOX.getConversationId().equalsIgnoreCase(from)
                || CustomConversation.LEAVE.getConversationId().equalsIgnoreCase(from)
                || CustomConversation.EXHORT.getConversationId().equalsIgnoreCase(from)
                || CustomConversation.FAMILY_NOTIFY.getConversationId().equalsIgnoreCase(from)
                || CustomConversation.PAY_ASSISTANT.getConversationId().equalsIgnoreCase(from)
                || CustomConversation.PAY_SUCCESS.getConversationId().equalsIgnoreCase(from)
                || CustomConversation.SALARY_BILL.getConversationId().equalsIgnoreCase(from)
                || CustomConversation.SCHOOL_NOTIFY.getConversationId().equalsIgnoreCase(from)
                || CustomConversation.PICKUP_ASSISTANT.getConversationId().equalsIgnoreCase(from)
                //通知考勤自定义消息
                || CustomConversation.APPROVE.getConversationId().equalsIgnoreCase(from))
            {
                // System conversations use their registered CustomConversation name as the title.
                title = CustomConversation.getConversationName(from);
            }
            //刷卡记录
            else if (CustomConversation.CARD_RECORD.getConversationId().equalsIgnoreCase(from))
            {
                // Card records take their title from the parsed JSON, and fall back to the app
                // name when the body cannot be parsed.
                CardRecordMsg cardRecordMsg = MessageUtils.parseCardRecordMsg(message);
                if (cardRecordMsg != null)
                {
                    title = cardRecordMsg.getTitle();
                }
                else
                {
                    title = context.getResources().getString(R.string.app_name);
                }
            }
            else if (CustomConversation.TEACHER_LEAVE.getConversationId().equalsIgnoreCase(from))
            {
                // Teacher leave works the same way as card records, using the notice title.
                NoticeMsg noticeMsg = MessageUtils.parseNoticeMsg(message);
                if (noticeMsg != null)
                {
                    title = noticeMsg.getTitle();
                }
                else
                {
                    title = context.getResources().getString(R.string.app_name);
                }
            }
            else if (CustomConversation.COMMENT_PRAISE.getConversationId().equalsIgnoreCase(from))
            {
                // Comment/praise messages get a fixed title resource instead of a per-message one.
                title = context.getResources().getString(R.string.new_praise_and_comment);
            }
            else
            {
                title = context.getResources().getString(R.string.app_name);
            }
        }
        content.setTitle(title);
        return content;
    }
    
    /**
     * Same as getNoticeMsg, but parses the latest message as a CardRecordMsg.
     */
    public static CardRecordMsg getCardRecordMsg(EMConversation conversation)
    {
        CardRecordMsg cardRecordMsg = null;
        if (conversation.getLastMessage() != null)
        {
            cardRecordMsg = parseCardRecordMsg(conversation.getLastMessage());
        }
        return cardRecordMsg;
    }
    
    /**
     * The message must have a text body, because of the cast below. Returns null when the text is
     * empty or when fastjson throws while parsing.
     */
    public static NoticeMsg parseNoticeMsg(EMMessage message)
    {
        NoticeMsg msg = null;
        EMTextMessageBody txtBody = (EMTextMessageBody)message.getBody();
        if (!TextUtils.isEmpty(txtBody.getMessage()))
        {
            try
            {
                msg = JSON.parseObject(txtBody.getMessage(), NoticeMsg.class);
            }
            catch (Exception e)
            {
                
            }
        }
        return msg;
    }
    
    /**
     * Same rules as parseNoticeMsg, but the target type is CardRecordMsg.
     */
    public static CardRecordMsg parseCardRecordMsg(EMMessage message)
    {
        CardRecordMsg msg = null;
        EMTextMessageBody txtBody = (EMTextMessageBody)message.getBody();
        if (!TextUtils.isEmpty(txtBody.getMessage()))
        {
            try
            {
                msg = JSON.parseObject(txtBody.getMessage(), CardRecordMsg.class);
            }
            catch (Exception e)
            {
                
            }
        }
        return msg;
    }
    
}
