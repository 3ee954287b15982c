package com.renvovan.cicada.business.msg.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.business.msg.domain.FreshMsg;
import com.renvovan.cicada.business.msg.domain.MsgWithLink;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class MessageUtils {


    /**
     * Assumes a text body. Any other body type makes the cast throw ClassCastException. Empty
     * content returns null.
     */
    public static MsgWithLink parseMsgWithLink(EMMessage message) {
        EMTextMessageBody messageBody = (EMTextMessageBody) message.getBody();
        String msgContent = messageBody.getMessage();
        if(!TextUtils.isEmpty(msgContent)) {
            return JSON.parseObject(msgContent, MsgWithLink.class);
        }

        return null;
    }

    public static EMConversation.EMConversationType toConversationType(int chatType) {
        // 1 maps to Chat and 2 to GroupChat. Every other value, including 0, maps to ChatRoom.
        return chatType == 1 ? EMConversation.EMConversationType.Chat :
                chatType == 2 ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.ChatRoom;
    }

    public static EMMessage createExpressionMessage(String toChatUsername, String title, String expressionId){
        // The text "[title]" is the message body. The expression attributes are carried alongside
        // it.
        EMMessage message = EMMessage.createTxtSendMessage("[" + title + "]",
                toChatUsername);

        if (expressionId != null) {
            message.setAttribute("em_expression_id", expressionId);
        }

        // Set on every message, even when no expressionId was given.
        message.setAttribute("em_is_big_expression", true);

        return message;
    }

    public static String getMsgType(EMMessage msg) {
        String type = "";

        try {
            // If reading the attribute throws, the exception is swallowed and "" is returned.
            type = msg.getStringAttribute("msgType");
        } catch (com.hyphenate.exceptions.HyphenateException e) {

        }

        return type;
    }


    public static FreshMsg parseFreshMsg(EMMessage message) {
        EMTextMessageBody messageBody = (EMTextMessageBody) message.getBody();
        String msgContent = messageBody.getMessage();
        if(!TextUtils.isEmpty(msgContent)) {
            return JSON.parseObject(msgContent, FreshMsg.class);
        }

        return null;
    }
}
