/*
 * Sends a message to lists of receiver classes and receiver users through
 * BusinessMessage.sendMessage and reports the server reply to a SendMessageCallback. The callback
 * also controls the wait dialog, and through isShouldHandleResponseData it decides whether results
 * still reach the page.
 */
package com.torsalio.buisness.cicada.presenter;

import android.content.Context;

import com.renvovan.cicada.ErrorHandler;
import com.torsalio.buisness.cicada.domain.MessageInfo;
import com.torsalio.buisness.cicada.domain.SendMessageResponse;
import com.torsalio.buisness.cicada.view.SendMessageCallback;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessMessage;

import java.util.List;

/**
 * 发送知了消息给班级和用户。
 */
public class FeedbackSender {

    private Context context;
    private SendMessageCallback callback;

    public FeedbackSender(Context context, SendMessageCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void sendMessage(boolean isShowDialog, MessageInfo messageInfo, List<Long> receiverClassIds, List<String> receiverUserIds) {
        if (isShowDialog) {
            callback.showWaitDialog();
        }
        // Both outcomes dismiss the dialog first, even when none was shown. A failure goes through
        // ErrorHandler and then onFailure only while the page still handles data, so a page that
        // has left gets neither an error prompt nor a callback.
        BusinessMessage.sendMessage(context, messageInfo, receiverClassIds, receiverUserIds, new RequestHandler<SendMessageResponse>() {
            @Override
            public void onSuccess(SendMessageResponse data) {
                callback.dismissWaitDialog();
                if (callback.isShouldHandleResponseData()) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                callback.dismissWaitDialog();
                if (callback.isShouldHandleResponseData()) {
                    ErrorHandler.handleError(context, errorCode, errorMessage);
                    callback.onFailure();
                }
            }
        });
    }
}
