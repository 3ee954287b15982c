/*
 * Sends text or voice messages to a watch and reports each result against the local chat message
 * it came from. SendHandler keeps that EMMessage and passes it to the view on both success and
 * failure.
 */
package com.torsalio.buisness.watch.presenter;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.torsalio.buisness.watch.api.WatchApi;
import com.torsalio.buisness.watch.domain.SendMessageResult;
import com.torsalio.buisness.watch.view.WatchChatView;

/**
 * 发给手表的文字和语音消息; 本地消息的ID作为localMid一同发出, 结果回到发出的那条消息。
 */
public class WatchChatPresenter {

    private Context context;
    private WatchChatView view;

    public WatchChatPresenter(Context context, WatchChatView view) {
        this.context = context;
        this.view = view;
    }

    public void sendText(long watchId, String content, EMMessage message) {
        // The message's ID is sent as localMid, and message must be non-null because its ID is
        // read before the request starts.
        WatchApi.post("/message/sendText", new SendHandler(message),
                "watchId", watchId, "content", content, "localMid", message.getMsgId());
    }

    public void sendVoice(long watchId, String voiceUrl, EMMessage message) {
        WatchApi.post("/message/sendVoice", new SendHandler(message),
                "watchId", watchId, "voiceUrl", voiceUrl, "localMid", message.getMsgId());
    }

    private class SendHandler extends ErrorToastHandler<SendMessageResult> {
        private final EMMessage message;

        SendHandler(EMMessage message) {
            super(WatchChatPresenter.this.context);
            this.message = message;
        }

        @Override
        public void onSuccess(SendMessageResult data) {
            view.onMessageSent(data, message);
        }

        /**
         * Shows the error first and then lets the view mark the message as failed; both happen on
         * every failure.
         */
        @Override
        public void onFailure(String errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            view.onMessageSendFailed(message);
        }
    }
}
