/*
 * Specializes the inherited chat screen for a child's watch: text and voice go to the watch over
 * HTTP through WatchChatPresenter, and a message is handed to sendMessage2 only once the presenter
 * reports it sent. start() stores the ChildWatchInfo in a static field and opens the screen on a
 * conversation whose id is "watch_" plus the watch id; onCreate reads the info back from the
 * intent and configures the input menu. Voice files are first uploaded with FileUploader and the
 * returned URL is what the watch receives. Each message carries an "http_send" attribute, true
 * after success and false after failure, and resendMessage uses it to decide what to retry.
 * Opening and destroying the screen both reset the child's unread count and notify red-point
 * listeners.
 */
package com.torsalio.buisness.watch.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.ErrorHandler;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.cache.AppCacheStore;
import com.renvovan.startup.common.util.FileUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.renvovan.cicada.common.http.upload.FileUploader;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.torsalio.buisness.main.domain.EventBusUpdateMeRedPoint;
import com.torsalio.buisness.message.chat.ChatLauncher;
import com.torsalio.buisness.message.domain.CicadaConversation;
import com.torsalio.buisness.message.domain.EventBusRefreshWatchChat;
import com.torsalio.buisness.message.view.impl.ChatActivity;
import com.torsalio.buisness.watch.presenter.WatchChatPresenter;
import com.torsalio.buisness.watch.domain.ChildWatchInfo;
import com.torsalio.buisness.watch.domain.SendMessageResult;
import com.torsalio.buisness.watch.view.WatchChatView;
import com.renvovan.startup.common.ui.view.LoadingDialog;
import com.torsalio.utils.TextFilter;
import com.torsalio.utils.ChatInputFilter;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchChatActivity extends ChatActivity implements WatchChatView {

    /**
     * Set by start() and again in onCreate from the intent's "childWatchInfo" extra, so a chat
     * recreated after the process was killed has it too. Every later step reads it.
     */
    private static ChildWatchInfo childWatchInfo;

    private WatchChatPresenter watchChatPresenter;
    private Context context;

    /**
     * Passing true to getConversation makes the SDK create the conversation if it does not exist
     * yet, so a first chat with a watch still opens.
     */
    public static void start(Context context, ChildWatchInfo info) {
        childWatchInfo = info;
        EMConversation conversation = EMClient.getInstance()
                .chatManager().getConversation("watch_" + info.getWatchId(),
                        EMConversation.EMConversationType.Chat, true);
        CicadaConversation cicadaConversation = new CicadaConversation(conversation
                , info.getChildName(), info.getChildIcon(), ChatLauncher.WATCH_CHAT_TYPE, 0);
        Intent intent = new Intent(context, WatchChatActivity.class);
        intent.putExtra("conversation", cicadaConversation);
        intent.putExtra("childWatchInfo", info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // addExtendMenuItems reads childWatchInfo, so this assignment has to come before it.
        childWatchInfo = (ChildWatchInfo) getIntent().getSerializableExtra("childWatchInfo");
        addExtendMenuItems();
    }

    private void addExtendMenuItems() {
        // Hides the more and emoji buttons, restricts typed text with ChatInputFilter, records
        // voice as .amr with a maximum record time of 20000, and resets unread counts on entry.
        inputMenu.getPrimaryMenu().setMoreBtnVisible(View.GONE);
        inputMenu.getPrimaryMenu().setEmotionBtnVisible(View.GONE);
        inputMenu.getPrimaryMenu().getEditText().setFilters(new InputFilter[]{new ChatInputFilter()});
        voiceRecorderView.getVoiceRecorder().setEXTENSION(".amr");
        voiceRecorderView.getVoiceRecorder().setMaxRecordTime(20000);
        watchChatPresenter = new WatchChatPresenter(this, this);
        messageAdapter.setWatchChildIcon(childWatchInfo.getChildIcon());
        refreshChatPrevent();
        inputMenu.getPrimaryMenu().getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable text = inputMenu.getPrimaryMenu().getEditText().getText();
                // Truncates to the first maxInputLength characters and puts the cursor back,
                // clamped to the new length. Example: 35 characters with the cursor at 33 become
                // 30 characters with the cursor at 30. The setText call fires this method again,
                // but the length is then 30, so the branch does not repeat.
                if (text.length() > maxInputLength) {
                    int selEndIndex = Selection.getSelectionEnd(text);
                    String str = text.toString();
                    String newStr = str.substring(0, maxInputLength);
                    inputMenu.getPrimaryMenu().getEditText().setText(newStr);
                    text = inputMenu.getPrimaryMenu().getEditText().getText();
                    int newLen = text.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = text.length();
                    }
                    Selection.setSelection(text, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private int maxInputLength = 30;// 允许的最大长度

    @Override
    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, conversationId);
        // Content caught by TextFilter is only appended locally and never reaches the watch;
        // everything else goes through the presenter with the prepared message.
        if (TextFilter.getInstance(context).isFiltered(content)) {
            appendLocalMessage(message);
        } else {
            watchChatPresenter.sendText(childWatchInfo.getWatchId(), content, message);
        }
    }

    @Override
    protected void sendVoiceMessage(String filePath, int duration) {
        // No SDK send happens here: the message is created locally and its file is uploaded first,
        // and only the resulting URL reaches the watch.
        final EMMessage message = EMMessage.createVoiceSendMessage(filePath, duration, conversationId);
        uploadVoiceMessage(this, filePath, duration, message);
    }

    private void sendTextToWatch(EMMessage message) {
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        watchChatPresenter.sendText(childWatchInfo.getWatchId(), body.getMessage(), message);
    }

    private void sendVoiceToWatch(EMMessage message) {
        EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
        // A voice message with no remote URL never finished uploading, so it is uploaded again;
        // otherwise the existing URL is resent without a new upload.
        if (body.getRemoteUrl().isEmpty()) {
            uploadVoiceMessage(this, body.getLocalUrl(), body.getLength(), message);
        } else {
            sendMessageToWatch(body.getRemoteUrl(), message);
        }
    }

    @Override
    public void resendMessage(EMMessage message) {
        // A message without the attribute makes getBooleanAttribute throw, and it is then treated
        // as already delivered, so it is only reset rather than sent to the watch again.
        boolean httpSend;
        try {
            httpSend = message.getBooleanAttribute("http_send");
        } catch (com.hyphenate.exceptions.HyphenateException e) {
            httpSend = true;
            e.printStackTrace();
        }
        // Messages already delivered to the watch are only reset in the list
        if (httpSend) {
            message.setStatus(EMMessage.Status.CREATE);
            messageAdapter.refresh();
        } else {
            if (message.getType() == EMMessage.Type.TXT) {
                sendTextToWatch(message);
            } else {
                sendVoiceToWatch(message);
            }
        }
    }

    private void sendMessageToWatch(String voiceUrl, EMMessage message) {
        watchChatPresenter.sendVoice(childWatchInfo.getWatchId(), voiceUrl, message);
    }

    /**
     * Uploads the voice file, then sends its URL to the watch. On success the local file is moved
     * into the audio cache under the name derived from the returned URL. On failure a message
     * already stored is marked failed; otherwise a new failed voice message is added to the list.
     */
    private void uploadVoiceMessage(final Context context, final String filePath, final int duration, final EMMessage message) {
        // A missing file only shows a toast; no message is created or marked failed.
        if (!FileUtils.isFileExists(filePath)) {
            ToastUtils.showToast(WatchChatActivity.this.context, getString(R.string.toast_file_not_exist), com.renvovan.image.R.drawable.app_icon);
            return;
        }
        final LoadingDialog dialog = new LoadingDialog.Builder()
                .setTitle(getString(com.renvovan.image.R.string.dialog_title_upload))
                .setCancelable(true).setCanceledOnTouchOutside(false).build(context);
        FileUploader.upload(filePath, new FileUploader.UploadCallback() {

            @Override
            public void onSuccess(UploadResult result) {
                // Both callbacks act only while the inherited shouldHandleResponseData flag is
                // set, and each dismisses the loading dialog first.
                if (shouldHandleResponseData) {
                    LoadingDialog.dismissSafely(dialog);
                    File file = new File(filePath);
                    // The cached name comes from ChatLauncher.getMediaName applied to the returned
                    // URL, joined to the application's audio cache directory.
                    String cachePath = MyApplication.getInstance().getCacheAudioDir() + ChatLauncher.getMediaName(result.getUrl());
                    file.renameTo(new File(cachePath));
                    sendMessageToWatch(result.getUrl(), message);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (shouldHandleResponseData) {
                    LoadingDialog.dismissSafely(dialog);
                    ErrorHandler.handleError(context, errorCode, errorMessage);
                    // A message the chat manager already stores is marked failed in place;
                    // otherwise a new failed voice message with "http_send" false is built from
                    // the same file and duration. It shadows the parameter and is passed to
                    // sendMessage2, so it can later be resent.
                    if (EMClient.getInstance().chatManager().getMessage(message.getMsgId()) != null) {
                        onMessageSendFailed(message);
                    } else {
                        EMMessage message = EMMessage.createVoiceSendMessage(filePath, duration, conversationId);
                        message.setAttribute("http_send", Boolean.valueOf(false));
                        message.setStatus(EMMessage.Status.FAIL);
                        sendMessage2(message);
                    }
                }
            }

        });
    }

    @Override
    protected void setupHeader() {
        // The title is the inherited conversationName.
        getHeaderTextViewTitle().setText(conversationName);
    }

    @Override
    public void onMessageSendFailed(EMMessage message) {
        // Setting "http_send" to false is what lets resendMessage send this message to the watch
        // again instead of only resetting it.
        message.setAttribute("http_send", Boolean.valueOf(false));
        message.setStatus(EMMessage.Status.FAIL);
        messageAdapter.refresh();
    }

    @Override
    public void onMessageSent(SendMessageResult result, EMMessage message) {
        // Marks the message delivered before sendMessage2, so a later resend only resets its
        // status.
        message.setAttribute("http_send", Boolean.valueOf(true));
        sendMessage2(message);
    }

    /**
     * Sticky delivery means the latest posted refresh event reaches this subscriber even if it was
     * posted before registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshWatchChat(EventBusRefreshWatchChat event) {
        messageAdapter.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the unread count again on leaving, as on entry.
        refreshChatPrevent();
    }

    private void refreshChatPrevent() {
        // The unread count is stored per child under the child id as a string and set to 0, after
        // which both the EventBus listeners and the broadcast receivers are told to redraw their
        // red points.
        AppCacheStore.getInstance().setWatchChildNewMessageCount(String.valueOf(childWatchInfo.getChildId()), 0);
        EventBus.getDefault().post(new EventBusUpdateMeRedPoint());
        sendBroadcast(new Intent(WatchHomeActivity.actionRefreshRedpoint));
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of running the inherited back handling.
        finish();
    }
}
