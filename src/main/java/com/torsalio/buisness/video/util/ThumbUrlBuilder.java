/*
 * Deletes the local video file and its thumbnail for a chat message, which is looked up by ID in
 * the chat SDK's store. Nothing is deleted when the message is missing or is not a video message.
 */
package com.torsalio.buisness.video.util;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.renvovan.startup.common.util.FileUtils;

/**
 * 聊天里的小视频在本机的文件：删除消息时一并删除视频和它的缩略图。
 */
public class ThumbUrlBuilder {

    private Context context;

    public ThumbUrlBuilder(Context context) {
        this.context = context;
    }

    public void deleteVideo(String msgId) {
        EMMessage message = EMClient.getInstance().chatManager().getMessage(msgId);
        // instanceof is false for a null body, so the cast below cannot fail.
        if (message != null && message.getBody() instanceof EMVideoMessageBody) {
            EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();
            FileUtils.deleteFile(body.getLocalUrl());
            FileUtils.deleteFile(body.getLocalThumb());
        }
    }
}
