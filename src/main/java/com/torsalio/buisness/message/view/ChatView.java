/*
 * Chat page callbacks; ChatPresenter calls getPreventSuccess and onPublicMenuLoaded, the latter
 * with the list as received, and only while the page is not finishing.
 */
package com.torsalio.buisness.message.view;

import com.torsalio.buisness.message.domain.ChatPrevent;
import com.torsalio.buisness.message.domain.PublicAccountMenuInfo;

import java.util.List;

/**
 * 聊天页：班级禁言状态、公众号菜单，以及输入区底部面板的切换。
 */
public interface ChatView {
    void getPreventSuccess(ChatPrevent chatPrevent);

    void onPublicMenuLoaded(List<PublicAccountMenuInfo> publicAccountMenuInfo);

    void onStateChanged(int bottomView);

    void onPageChanged(int page);
}
