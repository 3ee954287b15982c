/*
 * Sends praise toggles and comment replies for messages through BusinessMessage and routes each
 * response to a page callback. Each of the two constructors fills only one callback: praiseMessage
 * relies on the ChatMessageCallback one and sendReply on the CommentCallback one, so one operator
 * serves one of the two tasks.
 */
package com.torsalio.buisness.cicada.presenter;

import android.content.Context;

import com.torsalio.buisness.cicada.view.ChatMessageCallback;
import com.torsalio.buisness.cicada.view.CommentCallback;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.model.MessageRemind;

/**
 * 知了消息的点赞和评论回复。
 */
public class ChatMessageOperator {

    private Context context;
    private ChatMessageCallback praiseCallback;
    private CommentCallback commentCallback;

    public ChatMessageOperator(Context context, ChatMessageCallback praiseCallback) {
        this.context = context;
        this.praiseCallback = praiseCallback;
    }

    public ChatMessageOperator(Context context, CommentCallback commentCallback) {
        this.context = context;
        this.commentCallback = commentCallback;
    }

    /**
     * The wait dialog is optional. Both outcomes dismiss it before checking
     * isShouldHandleResponseData, so a page that no longer wants data still loses its dialog. On
     * success the inputs are passed back unchanged so the caller can update its row.
     */
    public void praiseMessage(boolean isShowDialog, final String messageId, final long classId, final int operate) {
        if (isShowDialog) {
            praiseCallback.showWaitDialog();
        }
        BusinessMessage.praiseMessage(context, messageId, classId, operate, new RequestHandler<String>() {
            @Override
            public void onSuccess(String result) {
                praiseCallback.dismissWaitDialog();
                if (praiseCallback.isShouldHandleResponseData()) {
                    praiseCallback.onSuccess(messageId, classId, operate);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                praiseCallback.dismissWaitDialog();
                if (praiseCallback.isShouldHandleResponseData()) {
                    praiseCallback.onFailure();
                }
            }
        });
    }

    /**
     * This path shows no dialog and makes no should-handle check; the result text is ignored, and
     * the callback hears only whether the reply succeeded or failed.
     */
    public void sendReply(MessageRemind remind) {
        BusinessMessage.sendReply(context, remind, new RequestHandler<String>() {
            @Override
            public void onSuccess(String result) {
                commentCallback.onSuccess();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                commentCallback.onFailure();
            }
        });
    }
}
