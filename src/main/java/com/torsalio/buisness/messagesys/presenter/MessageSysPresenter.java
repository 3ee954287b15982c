package com.torsalio.buisness.messagesys.presenter;

import android.content.Context;

import com.torsalio.http.LoadingHandler;
import com.torsalio.buisness.messagesys.domain.MessageSystem;
import com.torsalio.buisness.messagesys.view.MessageHandleView;
import com.torsalio.buisness.messagesys.view.MessageSysView;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.storage.preferences.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息：分页读取，同意或拒绝。
 */
public class MessageSysPresenter {
    private MessageSysView sysView;
    private MessageHandleView handleView;

    public MessageSysPresenter(Context context, MessageSysView sysView, MessageHandleView handleView) {
        this.sysView = sysView;
        this.handleView = handleView;
    }

    /**
     * Reads the page of messages of that type starting at offset. The server keeps the user's
     * messages of every school together, so schoolId does not narrow them.
     */
    public void loadMessages(final Context context, final boolean showDialog, final boolean isLoadMore,
                             int offset, long schoolId, int type) {
        BusinessMessage.getSystemInfoStatus(context, offset, type, new LoadingHandler<List<MessageSystem>>(context, showDialog) {
            @Override
            protected void onLoaded(List<MessageSystem> data) {
                sysView.showMessages(data != null ? data : new ArrayList<MessageSystem>(), isLoadMore);
            }

            @Override
            protected void onFailed(String errorNo, String strMsg) {
                sysView.showLoadError();
            }
        });
    }

    /**
     * Sends the handling (status 1 agree, 2 refuse, with the reason) and marks the message handled
     * by the current user.
     */
    public void updateStatus(final Context context, final boolean showDialog, final MessageSystem system,
                             final int status, final String reason) {
        BusinessMessage.updateSystemInfoStatus(context, system.getSystemId(), status, reason, new LoadingHandler<String>(context, showDialog) {
            @Override
            protected void onLoaded(String data) {
                system.setStatus(status);
                system.setReason(reason);
                system.setHandleId(AppSharedPreferences.getInstance().getUserId());
                handleView.onHandleSuccess(system);
            }

            @Override
            protected void onFailed(String errorNo, String strMsg) {
                handleView.onHandleError(errorNo);
            }
        });
    }

    /**
     * Puts the handled message in place of the list's message with the same id.
     */
    public void updateMessageStatus(MessageSystem message, List<MessageSystem> messages) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getSystemId() == message.getSystemId()) {
                messages.set(i, message);
            }
        }
    }
}
