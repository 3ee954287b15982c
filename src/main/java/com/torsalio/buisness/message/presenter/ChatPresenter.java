/*
 * Loads data for the chat page and the public-account article list. The three-argument constructor
 * serves the chat page: its ChatView and Activity are used by getChatPreventByClassId and
 * getPublicMenu, which skip their callback once the activity is finishing. The two-argument
 * constructor serves the article list, whose PublicAccountView receives getMenuMessage results and
 * failures. init attaches the Hyphenate conversation to a CicadaConversation before it is used.
 */
package com.torsalio.buisness.message.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.torsalio.buisness.classinfo.api.ClassInfoApi;
import com.torsalio.buisness.message.api.ChatApi;
import com.torsalio.buisness.message.chat.ChatLauncher;
import com.torsalio.buisness.message.domain.ChatPrevent;
import com.torsalio.buisness.message.domain.CicadaConversation;
import com.torsalio.buisness.message.domain.PublicAccountMenuInfo;
import com.torsalio.buisness.message.domain.RichTxtInfo;
import com.torsalio.buisness.message.view.ChatView;
import com.torsalio.buisness.message.view.PublicAccountView;
import com.torsalio.http.RequestHelper;

import java.util.List;

/**
 * 聊天页与公众号图文列表：会话、班级禁言状态、公众号菜单和菜单下的图文。
 */
public class ChatPresenter {
    private Context context;
    private ChatView chatView;
    private Activity activity;
    private PublicAccountView publicAccountView;
    /**
     * One ChatApi service created with the presenter and shared by both menu calls; the mute query
     * builds its own ClassInfoApi service.
     */
    private ChatApi api = ServiceFactory.create(ChatApi.class);

    /**
     * @param activity 聊天页；它关闭后不再回调
     */
    public ChatPresenter(Context context, ChatView chatView, Activity activity) {
        this.context = context;
        this.chatView = chatView;
        this.activity = activity;
    }

    public ChatPresenter(Context context, PublicAccountView publicAccountView) {
        this.context = context;
        this.publicAccountView = publicAccountView;
    }

    /**
     * 经 Parcel 传来的会话不带环信会话，按会话ID取出（不存在时创建）
     */
    public void init(Context context, CicadaConversation conversationInfo) {
        // Only filled when missing, so a conversation already attached is kept; the chat type maps
        // to GroupChat for type 2 and to Chat for any other.
        if (conversationInfo.getConversation() == null) {
            conversationInfo.setConversation(EMClient.getInstance().chatManager().getConversation(
                    conversationInfo.getConversationId(),
                    ChatLauncher.getConversationType(conversationInfo.getChatType()), true));
        }
    }

    /**
     * 班级禁言状态（与班级管理同一请求）
     */
    public void getChatPreventByClassId(long classId) {
        // Uses a plain HttpSubscriber without a wait dialog, and overrides only the success path.
        RequestHelper.subscribe(ServiceFactory.create(ClassInfoApi.class).getChatPrevent(
                new Request.Builder().withParam("classId", classId).build()), new HttpSubscriber<ChatPrevent>() {
                    @Override
                    public void onSuccess(ChatPrevent chatPrevent) {
                        // A null result or a closing page drops the answer, and the view is not
                        // called.
                        if (chatPrevent != null && !activity.isFinishing()) {
                            chatView.getPreventSuccess(chatPrevent);
                        }
                    }
                });
    }

    /**
     * 公众号菜单
     *
     * @param showDialog      没有缓存的菜单时显示等待框
     * @param publicAccountId 公众号ID（会话ID去掉 "op_"）
     */
    public void getPublicMenu(boolean showDialog, String publicAccountId) {
        // dialog is null when showDialog is false, and WaitSubscriber gets it either way.
        final Dialog dialog = showDialog(showDialog);
        RequestHelper.subscribe(api.getPublicMenu(new Request.Builder().withParam("publicAccountId", publicAccountId).build()),
                new RequestHelper.WaitSubscriber<List<PublicAccountMenuInfo>>(context, dialog) {
                    @Override
                    protected void onAnswer(List<PublicAccountMenuInfo> menuList) {
                        // The list is passed on without a null or empty check.
                        if (!activity.isFinishing()) {
                            chatView.onPublicMenuLoaded(menuList);
                        }
                    }
                });
    }

    /**
     * 菜单下的图文
     *
     * @param sendTime 0 取最新一页，否则取早于它的一页
     */
    public void getMenuMessage(boolean showDialog, long menuId, final long sendTime) {
        final Dialog dialog = showDialog(showDialog);
        // sendTime is sent as the paging cursor and also handed back, so the view can tell a first
        // page (0) from an older one.
        RequestHelper.subscribe(api.getMenuMessage(new Request.Builder().withParam("menuId", menuId)
                .withParam("sendTime", sendTime).build()),
                new RequestHelper.WaitSubscriber<List<RichTxtInfo>>(context, dialog) {
                    @Override
                    protected void onAnswer(List<RichTxtInfo> richTxtList) {
                        publicAccountView.onRichTxtLoaded(richTxtList, sendTime);
                    }

                    // Failure is reported to the view with no error details.
                    @Override
                    protected void onFailed() {
                        publicAccountView.getMenuMessageFailed();
                    }
                });
    }

    /**
     * Returns null to mean no dialog; otherwise a new wait dialog from RequestHelper for the
     * presenter's context.
     */
    private Dialog showDialog(boolean showDialog) {
        if (!showDialog) {
            return null;
        }
        return RequestHelper.createWaitDialog(context);
    }
}
