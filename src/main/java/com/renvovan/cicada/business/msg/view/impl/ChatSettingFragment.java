/*
 * Settings screen for one chat, reading to_chat_id and to_chat_type from its arguments. initView
 * copies the stored shield status for chatId into the new-message switch and writes each later
 * change back to UserPreferences. The clear-cache row asks for confirmation in a dialog that
 * neither back nor an outside touch can dismiss. On confirmation it marks all messages of the
 * single-chat conversation read and clears them. It then shows a wait dialog for 600 ms before a
 * success toast.
 */
package com.renvovan.cicada.business.msg.view.impl;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.cicada.ui.view.CustomSwitchButton;
import com.renvovan.startup.common.util.ToastUtils;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

public class ChatSettingFragment extends BaseFragment {

    @BindView(R.id.switchButtonNewMessage)
    CustomSwitchButton switchButtonNewMessage;

    private String chatId = "";
    private int chatType = 1;

    public ChatSettingFragment() {
        super(R.layout.fragment_chat_setting);
    }

    @Override
    protected void initView() {
        // The arguments must be set before initView runs; a missing type reads as 0.
        chatId = getArguments().getString("to_chat_id");
        chatType = getArguments().getInt("to_chat_type", 0);

        if (UserPreferences.getInstance().getChatShieldStatus(chatId)) {
            switchButtonNewMessage.setSwitchOn(true);
        } else {
            switchButtonNewMessage.setSwitchOn(false);
        }
        switchButtonNewMessage.setOnSwitchChangeListener(new CustomSwitchButton.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(View v, boolean isOpen) {
                if (isOpen) {
                    UserPreferences.getInstance().setChatShieldStatus(chatId, true);
                } else {
                    UserPreferences.getInstance().setChatShieldStatus(chatId, false);
                }

            }
        });
    }

    @OnClick({R.id.ll_not_disturb, R.id.ll_clear_cache})
    public void onClick(View view) {
        // Only ll_clear_cache has an action; taps on ll_not_disturb reach the default branch and
        // do nothing here.
        switch (view.getId()) {
            case R.id.ll_clear_cache:
                CommonDialog commonDialog = new CommonDialog.Builder(getActivity())
                        .setMessage(getString(R.string.clear_chat_message_tip))  //提示
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Gets the single-chat conversation for chatId, creating it if it
                                // does not exist yet.
                                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId, EMConversation.EMConversationType.Chat, true);
                                conversation.markAllMessagesAsRead();
                                conversation.clearAllMessages();
                                showWaitDialog();
                                // The 600 ms delay only keeps the wait dialog on screen.
                                // getActivity is checked because the fragment may be detached by
                                // then.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        dismissWaitDialog();
                                        if (getActivity() != null) {
                                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.clear_success), Toast.LENGTH_SHORT);
                                        }
                                    }
                                }, 600);
                            }
                        }).create();
                commonDialog.setCanceledOnTouchOutside(false);
                commonDialog.setCancelable(false);
                commonDialog.show();
                break;
            default:
                break;
        }
    }
}
