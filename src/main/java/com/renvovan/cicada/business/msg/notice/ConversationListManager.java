/*
 * Builds the message-tab conversation list from the Hyphenate chat SDK's local conversations, and
 * handles taps on list rows and on the publish drop-down menu. getConversationList reads every SDK
 * conversation while holding a lock on the SDK's map. It maps each recognised conversation id to a
 * BizConversation with a display name and icon, sorts them newest first, then puts the fixed
 * conversations at the top and hands the result to the ConversationListView. getUnreadCount
 * rebuilds that same list, so it also pushes a refresh to the view. showPopupMenu builds a
 * permission-filtered DropDownPopup on each call, and onConversationClick sends each conversation
 * id to its router route or screen.
 */
package com.renvovan.cicada.business.msg.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.publish.view.impl.PublishActivity;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.msg.domain.BizConversation;
import com.renvovan.cicada.business.msg.domain.CardRecordMsg;
import com.renvovan.cicada.business.msg.domain.ChatUserInfo;
import com.renvovan.cicada.business.msg.domain.CustomConversation;
import com.renvovan.cicada.business.msg.domain.FreshMsg;
import com.renvovan.cicada.business.msg.domain.NoticeMsg;
import com.renvovan.cicada.business.msg.util.MessageUtils;
import com.renvovan.cicada.business.msg.view.ConversationListView;
import com.renvovan.cicada.im.ImMessageUtils;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.cicada.storage.db.model.BaseClassInfo;
import com.renvovan.cicada.storage.db.model.BaseSchoolInfo;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.view.DropDownPopup;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DisplayUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ConversationListManager {
    private final int maxCount = 10;
    /**
     * Used for the database helpers and analytics calls; stays null when the no-argument
     * constructor is used.
     */
    private Context context;
    /**
     * Receives the finished list at the end of getConversationList; may be null, and is checked
     * before each use.
     */
    private ConversationListView listener;
    /**
     * Holds the popup from the latest showPopupMenu call. That call dismisses and replaces it, and
     * the item-click handler reads it to close the menu.
     */
    private DropDownPopup popupWindow = null;

    /**
     * Leaves context and listener null, so getConversationList returns its result without
     * notifying any view.
     */
    public ConversationListManager() {
    }

    public ConversationListManager(Context context, ConversationListView listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * Returns null when the conversation has no last message or when MessageUtils cannot parse it
     * as a FreshMsg.
     */
    private FreshMsg getFreshMsg(EMConversation conversation) {
        EMMessage lastMsg = conversation.getLastMessage();
        FreshMsg freshMsg = null;
        if (lastMsg != null) {
            freshMsg = MessageUtils.parseFreshMsg(lastMsg);
        }
        return freshMsg;
    }

    /**
     * Sorts the list in place, newest first. For example, with p1 at time 100 and p2 at time 200,
     * compare returns 1, so p2 goes ahead of p1. Equal boxed times return 0, and because
     * Collections.sort is stable those pairs keep their iteration order.
     */
    private void sortByTime(List<Pair<Long, BizConversation>> allConversation) {
        Collections.sort(allConversation, new Comparator<Pair<Long, BizConversation>>() {
            @Override
            public int compare(Pair<Long, BizConversation> p1, Pair<Long, BizConversation> p2) {
                if (p1.first.equals(p2.first)) {
                    return 0;
                } else {
                    return p2.first > p1.first ? 1 : -1;
                }
            }
        });
    }

    /**
     * Passes true as the create flag, so the pinned conversation exists and can be shown even
     * before any message has arrived.
     */
    private BizConversation createYuanxiaoboConversation() {
        EMConversation yuanxiaoboConversation = EMClient.getInstance().chatManager().getConversation(CustomConversation.YUANXIAOBO.getConversationId(), EMConversation.EMConversationType.Chat, true);
        return new BizConversation(CustomConversation.YUANXIAOBO.getConversationName(), CustomConversation.YUANXIAOBO.getConversationIcon(), yuanxiaoboConversation);
    }

    /**
     * Same create-if-missing lookup as the pinned conversation above; getConversationList adds
     * this one only when the user has the analysis permission.
     */
    private BizConversation createStatisticalConversation() {
        EMConversation statisticalConversation = EMClient.getInstance().chatManager().getConversation(CustomConversation.STATISTICAL_ANALYSIS.getConversationId(), EMConversation.EMConversationType.Chat, true);
        return new BizConversation(CustomConversation.STATISTICAL_ANALYSIS.getConversationName(), CustomConversation.STATISTICAL_ANALYSIS.getConversationIcon(), statisticalConversation);
    }

    /**
     * Fetches the conversation, creating it if absent, and clears its unread count before
     * returning it. The null check guards only the mark-read call, so the caller may still receive
     * null.
     */
    public EMConversation getConversationAndMarkRead(String conversationId, EMConversation.EMConversationType type) {
        EMConversation emConversation = EMClient.getInstance().chatManager().getConversation(conversationId, type, true);
        if (emConversation != null) {
            emConversation.markAllMessagesAsRead();
        }
        return emConversation;
    }

    /**
     * Builds (timestamp, BizConversation) pairs so that sorting can use a time that does not
     * depend on which messages are loaded in memory. Conversations whose id is not recognised,
     * whose last message fails to parse, or that are non-Chat types with no other match are left
     * out. The returned list always has the pinned conversation at index 0.
     */
    public List<BizConversation> getConversationList() {
        Map<String, EMConversation> emConversations = EMClient.getInstance().chatManager().getAllConversations();
        List<BizConversation> bizConversations = new ArrayList<>();
        List<Pair<Long, BizConversation>> allConversations = new ArrayList<>();

        // Iterates while holding the map's monitor, so any code that locks the same map cannot
        // change it during the loop.
        synchronized (emConversations) {
            for (EMConversation emConversation : emConversations.values()) {
                // The time comes from the last loaded message when one exists. Otherwise it falls
                // back to the value cached in the conversation's ext field, so a conversation with
                // no loaded messages still sorts by its real last activity rather than 0.
                long lastMsgTime = 0;
                if (emConversation.getAllMessages() != null && emConversation.getAllMessages().size() > 0) {
                    lastMsgTime = emConversation.getLastMessage().getMsgTime();
                }
                if (lastMsgTime <= 0) {
                    // The ext field must hold a decimal number here, or Long.valueOf throws and
                    // the whole method fails. An empty ext field leaves the time at 0, which sorts
                    // to the bottom.
                    if (!TextUtils.isEmpty(emConversation.getExtField())) {
                        lastMsgTime = Long.valueOf(emConversation.getExtField());
                    }
                } else {
                    // Caches the real time, for example 5000, as the string "5000" so later calls
                    // can fall back to it when no messages are loaded.
                    emConversation.setExtField(String.valueOf(lastMsgTime));
                }
                if (CustomConversation.YUANXIAOBO.getConversationId().equalsIgnoreCase(emConversation.conversationId()) || CustomConversation.STATISTICAL_ANALYSIS.getConversationId().equalsIgnoreCase(emConversation.conversationId())) {
                    // pinned conversations are added separately after sorting
                } else if (CustomConversation.SCHOOL_NOTIFY.getConversationId().equalsIgnoreCase(emConversation.conversationId())) {
                    // Fixed system conversations like this one take their name and icon from
                    // CustomConversation and are listed even when they have no messages. The id
                    // comparison ignores case.
                    allConversations.add(new Pair<Long, BizConversation>(lastMsgTime, new BizConversation(CustomConversation.SCHOOL_NOTIFY.getConversationName(), CustomConversation.SCHOOL_NOTIFY.getConversationIcon(), emConversation)));
                } else if (CustomConversation.COMMENT_PRAISE.getConversationId().equalsIgnoreCase(emConversation.conversationId())) {
                    allConversations.add(new Pair<Long, BizConversation>(lastMsgTime, new BizConversation(CustomConversation.COMMENT_PRAISE.getConversationName(), CustomConversation.COMMENT_PRAISE.getConversationIcon(), emConversation)));
                } else if (CustomConversation.FAMILY_NOTIFY.getConversationId().equalsIgnoreCase(emConversation.conversationId())) {
                    allConversations.add(new Pair<Long, BizConversation>(lastMsgTime, new BizConversation(CustomConversation.FAMILY_NOTIFY.getConversationName(), CustomConversation.FAMILY_NOTIFY.getConversationIcon(), emConversation)));
                } else if (CustomConversation.PAY_ASSISTANT.getConversationId().equalsIgnoreCase(emConversation.conversationId())) {
                    allConversations.add(new Pair<Long, BizConversation>(lastMsgTime, new BizConversation(CustomConversation.PAY_ASSISTANT.getConversationName(), CustomConversation.PAY_ASSISTANT.getConversationIcon(), emConversation)));
                } else if (CustomConversation.PAY_SUCCESS.getConversationId().equalsIgnoreCase(emConversation.conversationId())) {
                    allConversations.add(new Pair<Long, BizConversation>(lastMsgTime, new BizConversation(CustomConversation.PAY_SUCCESS.getConversationName(), CustomConversation.PAY_SUCCESS.getConversationIcon(), emConversation)));
                } else if (CustomConversation.PICKUP_ASSISTANT.getConversationId().equalsIgnoreCase(emConversation.conversationId())) {
                    allConversations.add(new Pair<Long, BizConversation>(lastMsgTime, new BizConversation(CustomConversation.PICKUP_ASSISTANT.getConversationName(), CustomConversation.PICKUP_ASSISTANT.getConversationIcon(), emConversation)));
                } else if (CustomConversation.CHILD_HOMEWORK.getConversationId().equalsIgnoreCase(emConversation.conversationId())) {
                    allConversations.add(new Pair<Long, BizConversation>(lastMsgTime, new BizConversation(CustomConversation.CHILD_HOMEWORK.getConversationName(), CustomConversation.CHILD_HOMEWORK.getConversationIcon(), emConversation)));
                } else if (CustomConversation.EXHORT.getConversationId().equalsIgnoreCase(emConversation.conversationId())) {
                    allConversations.add(new Pair<Long, BizConversation>(lastMsgTime, new BizConversation(CustomConversation.EXHORT.getConversationName(), CustomConversation.EXHORT.getConversationIcon(), emConversation)));
                } else if (CustomConversation.LEAVE.getConversationId().equalsIgnoreCase(emConversation.conversationId())) {
                    allConversations.add(new Pair<Long, BizConversation>(lastMsgTime, new BizConversation(CustomConversation.LEAVE.getConversationName(), CustomConversation.LEAVE.getConversationIcon(), emConversation)));
                } else if (CustomConversation.MASTER_MAILBOX.getConversationId().equalsIgnoreCase(emConversation.conversationId())) {
                    allConversations.add(new Pair<Long, BizConversation>(lastMsgTime, new BizConversation(CustomConversation.MASTER_MAILBOX.getConversationName(), CustomConversation.MASTER_MAILBOX.getConversationIcon(), emConversation)));
                } else if (emConversation.conversationId().startsWith("school_")) {
                    EMMessage lastMsg = emConversation.getLastMessage();
                    if (lastMsg != null) {
                        FreshMsg freshMsg = MessageUtils.parseFreshMsg(lastMsg);
                        if (freshMsg != null && 14 == freshMsg.getReminderType()) {
                            allConversations.add(new Pair<Long, BizConversation>(lastMsgTime, new BizConversation(CustomConversation.REFRESH.getConversationName(), CustomConversation.REFRESH.getConversationIcon(), emConversation)));
                        }
                    }
                } else if (CustomConversation.CARD_RECORD.getConversationId().equalsIgnoreCase(emConversation.conversationId())) {
                    // Titled by the last card-record message rather than a fixed name; dropped
                    // when there is no last message or it does not parse.
                    EMMessage lastMsg = emConversation.getLastMessage();
                    if (lastMsg != null) {
                        CardRecordMsg recordMsg = ImMessageUtils.parseCardRecordMsg(lastMsg);
                        if (recordMsg != null) {
                            allConversations.add(new Pair<Long, BizConversation>(lastMsgTime, new BizConversation(recordMsg.getTitle(), CustomConversation.CARD_RECORD.getConversationIcon(), emConversation)));
                        }
                    }
                } else if (CustomConversation.TEACHER_LEAVE.getConversationId().equalsIgnoreCase(emConversation.conversationId())) {
                    // Same rule as the card record row above: the parsed notice's title becomes
                    // the row name.
                    EMMessage lastMsg = emConversation.getLastMessage();
                    if (lastMsg != null) {
                        NoticeMsg noticeMsg = ImMessageUtils.parseNoticeMsg(lastMsg);
                        if (noticeMsg != null) {
                            allConversations.add(new Pair<Long, BizConversation>(lastMsgTime, new BizConversation(noticeMsg.getTitle(), CustomConversation.TEACHER_LEAVE.getConversationIcon(), emConversation)));
                        }
                    }
                } else if (CustomConversation.APPROVE.getConversationId().equalsIgnoreCase(emConversation.conversationId())) {
                    // Keeps the fixed APPROVE name, but still needs a parseable notice message or
                    // the row is skipped.
                    EMMessage lastMsg = emConversation.getLastMessage();
                    if (lastMsg != null) {
                        NoticeMsg noticeMsg = ImMessageUtils.parseNoticeMsg(lastMsg);
                        if (noticeMsg != null) {
                            allConversations.add(new Pair<Long, BizConversation>(lastMsgTime, new BizConversation(CustomConversation.APPROVE.getConversationName(), CustomConversation.APPROVE.getConversationIcon(), emConversation)));
                        }
                    }
                } else if (CustomConversation.SALARY_BILL.getConversationId().equalsIgnoreCase(emConversation.conversationId())) {
                    // Titled by the parsed salary notice, so the row text follows the latest bill
                    // message.
                    EMMessage lastMsg = emConversation.getLastMessage();
                    if (lastMsg != null) {
                        NoticeMsg salaryMsg = ImMessageUtils.parseNoticeMsg(lastMsg);
                        if (salaryMsg != null) {
                            allConversations.add(new Pair<Long, BizConversation>(lastMsgTime, new BizConversation(salaryMsg.getTitle(), CustomConversation.SALARY_BILL.getConversationIcon(), emConversation)));
                        }
                    }
                } else if (EMConversation.EMConversationType.Chat == emConversation.getType()) {
                    // For one-to-one chats, the peer's info is read from the latest message sent
                    // by others and saved to the contacts database. If the other side has sent no
                    // message, the saved record found by conversation id is used instead. The row
                    // is dropped when neither source gives info.
                    ChatUserInfo chatUserInfo = null;
                    EMMessage lastMsg = emConversation.getLatestMessageFromOthers();
                    if (lastMsg != null) {
                        chatUserInfo = ImMessageUtils.getChatUserInfo(lastMsg);
                        if (chatUserInfo != null) {
                            DBContactsHelper.getInstance(context).insertOrReplaceChatUserInfo(chatUserInfo);
                        }
                    } else {
                        chatUserInfo = DBContactsHelper.getInstance(context).getChatUserInfoWithUserId(emConversation.conversationId());
                    }
                    if (chatUserInfo != null) {
                        allConversations.add(new Pair<Long, BizConversation>(lastMsgTime, new BizConversation(chatUserInfo, emConversation)));
                    }
                }
            }
        }

        // An exception from sorting is printed and the list keeps its current order instead of
        // failing the whole refresh.
        try {
            sortByTime(allConversations);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (Pair<Long, BizConversation> pair : allConversations) {
            bizConversations.add(pair.second);
        }
        // Index 0 must be filled first so the optional statistics conversation lands at index 1.
        // Neither pinned entry takes part in the time sort.
        bizConversations.add(0, createYuanxiaoboConversation());
        if (DBPermissionHelper.getInstance(context).hasPermission("analysis")) {
            bizConversations.add(1, createStatisticalConversation());
        }
        // The view receives the same list object that is returned to the caller.
        if (listener != null) {
            listener.showConversations(bizConversations);
        }
        return bizConversations;
    }

    /**
     * Builds parallel title and icon lists from the user's permissions, so the row at index i
     * pairs titles.get(i) with imageIds.get(i). The position argument matters only for custom type
     * 1 with exactly one school.
     */
    public void showPopupMenu(final Activity activity, View anchorView, final int position) {
        final ArrayList<String> titles = new ArrayList<>();
        ArrayList<Integer> imageIds = new ArrayList<>();
        // For custom type 1, the refresh entry needs the rMessageNotice permission plus either
        // more than one school, or exactly one school with position 1. With no schools it is never
        // added. Other user types need only the permission.
        if (1 == UserPreferences.getInstance().getCustomType()) {
            List<BaseSchoolInfo> schoolList = DBContactsHelper.getInstance(activity).getSchoolList();
            if (CollectionUtils.isNotEmpty(schoolList)) {
                if (schoolList.size() > 1) {
                    if (DBPermissionHelper.getInstance(activity).hasPermission("rMessageNotice")) {
                        titles.add(activity.getResources().getString(R.string.refresh));
                        imageIds.add(R.drawable.newthing);
                    }
                } else {
                    // only one school
                    if (1 == position) {
                        if (DBPermissionHelper.getInstance(activity).hasPermission("rMessageNotice")) {
                            titles.add(activity.getResources().getString(R.string.refresh));
                            imageIds.add(R.drawable.newthing);
                        }
                    }
                }
            }
        } else {
            if (DBPermissionHelper.getInstance(activity).hasPermission("rMessageNotice")) {
                titles.add(activity.getResources().getString(R.string.refresh));
                imageIds.add(R.drawable.newthing);
            }
        }
        // This entry and the myLeaveRequest one both use R.string.leave, so the click handler
        // treats them the same way.
        if (DBPermissionHelper.getInstance(activity).hasSendLeaveRequestPermission()) {
            titles.add(activity.getResources().getString(R.string.leave));
            imageIds.add(R.drawable.leave);
        }
        if (DBPermissionHelper.getInstance(activity).hasSendWarnRequestPermission()) {
            titles.add(activity.getResources().getString(R.string.exhort));
            imageIds.add(R.drawable.exhort);
        }
        if (DBPermissionHelper.getInstance(activity).hasSendMasterLetterPermission()) {
            titles.add(activity.getResources().getString(R.string.master_mail));
            imageIds.add(R.drawable.headmaster);
        }
        if (DBPermissionHelper.getInstance(activity).hasPermission("rHomework")) {
            titles.add(activity.getResources().getString(R.string.home_work));
            imageIds.add(R.drawable.homework);
        }
        if (DBPermissionHelper.getInstance(activity).hasPermission("myLeaveRequest")) {
            titles.add(activity.getResources().getString(R.string.leave));
            imageIds.add(R.drawable.leave);
        }
        if (DBPermissionHelper.getInstance(activity).hasPermission("rSchoolNotice")) {
            titles.add(activity.getResources().getString(R.string.school_notify));
            imageIds.add(R.drawable.schoolnotify);
        }
        // DropDownPopup takes primitive arrays, so the boxed lists are copied in the same order to
        // keep icons aligned with texts.
        int[] images = new int[imageIds.size()];
        for (int i = 0; i < imageIds.size(); i++) {
            images[i] = imageIds.get(i);
        }
        String[] texts = new String[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            texts[i] = titles.get(i);
        }
        // The popup is built on every call, so its images and texts match this call's titles.
        if (popupWindow != null) {
            // Closes the previous menu so that only one popup built by this manager is showing.
            popupWindow.dismiss();
        }
        // Width is fixed at 150 dp, converted to pixels for this activity's display, and the
        // height wraps the rows.
        popupWindow = new DropDownPopup(activity, DisplayUtils.dpToPx(activity, 150), ViewGroup.LayoutParams.WRAP_CONTENT, images, texts);
        popupWindow.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int titleIndex, long id) {
                // Reads the field at click time; because the previous popup is dismissed on each
                // rebuild, this closes the one that was clicked. titleIndex indexes titles
                // directly, since the rows were built from it in order.
                popupWindow.dismiss();
                String title = titles.get(titleIndex);

                // Leave is matched by its localized text. The customer type from the cached login
                // decides the target: type 1 opens PublishActivity, and any other type routes to
                // the teacher leave page with from set to "1". If no cached login exists, the tap
                // does nothing after closing the menu.
                if (TextUtils.equals(activity.getResources().getString(R.string.leave), title)) {
                    LoginResponse loginInfo = (LoginResponse) CacheUtils.readObject(StartupConfig.getContext(), "user_info");
                    if (loginInfo != null) {
                        if (1 == loginInfo.getLiteUserContext().getCustomerType()) {
                            Intent intent = new Intent(activity, PublishActivity.class);
                            Analytics.getInstance().trackEvent(activity, "消息首页·发布按钮", "消息首页·发布按钮·" + title);
                            intent.putExtra("title", title);
                            activity.startActivityForResult(intent, 10);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "1");
                            Router.getInstance().open("yxb://teacher_publish_leave", bundle);
                        }
                    }
                } else {
                    // Every other title opens PublishActivity with the title as an extra and
                    // request code 10, so the result returns to the activity's onActivityResult.
                    Intent intent = new Intent(activity, PublishActivity.class);
                    Analytics.getInstance().trackEvent(activity, "消息首页·发布按钮", "消息首页·发布按钮·" + title);
                    intent.putExtra("title", title);
                    activity.startActivityForResult(intent, 10);
                }
            }
        });
        popupWindow.show(anchorView, 30, 0);
    }

    public void onConversationClick(BizConversation conversation) {
        // Only the noticeList and chat routes use this bundle. The type is 1 for a single Chat and
        // 2 for any other conversation type.
        Bundle bundle = new Bundle();
        bundle.putString("to_chat_id", conversation.getConversation().conversationId());
        bundle.putString("to_chat_name", conversation.getConversationName());
        bundle.putInt("to_chat_type", conversation.getConversation().getType() == EMConversation.EMConversationType.Chat ? 1 : 2);
        String chatId = conversation.getConversation().conversationId();
        // Notice-style conversations share one list screen, which tells them apart by the chat id
        // and name in the bundle. Analytics records the CustomConversation name for the id.
        if (CustomConversation.COMMENT_PRAISE.getConversationId().equalsIgnoreCase(chatId)
                || CustomConversation.SCHOOL_NOTIFY.getConversationId().equalsIgnoreCase(chatId)
                || CustomConversation.CHILD_HOMEWORK.getConversationId().equalsIgnoreCase(chatId)
                || CustomConversation.MASTER_MAILBOX.getConversationId().equalsIgnoreCase(chatId)
                || CustomConversation.LEAVE.getConversationId().equalsIgnoreCase(chatId)
                || CustomConversation.EXHORT.getConversationId().equalsIgnoreCase(chatId)
                || CustomConversation.FAMILY_NOTIFY.getConversationId().equalsIgnoreCase(chatId)
                || CustomConversation.PAY_ASSISTANT.getConversationId().equalsIgnoreCase(chatId)
                || CustomConversation.SCHOOL_NOTIFY.getConversationId().equalsIgnoreCase(chatId)
                || CustomConversation.PICKUP_ASSISTANT.getConversationId().equalsIgnoreCase(chatId)) {
            Router.getInstance().open("yxb://noticeList", bundle);
            Analytics.getInstance().trackEvent(context, "消息首页·消息列表", "消息首页·消息列表·" + CustomConversation.getConversationName(chatId));
        } else if (CustomConversation.STATISTICAL_ANALYSIS.getConversationId().equalsIgnoreCase(chatId)) {
            // Opens by URL with no bundle, so the report screen receives no conversation data.
            Router.getInstance().openUrl("yxb://smart_report");
            Analytics.getInstance().trackEvent(context, "消息·智能报表", "消息·智能报表");
        } else if (CustomConversation.CARD_RECORD.getConversationId().equalsIgnoreCase(chatId)) {
            Analytics.getInstance().trackEvent(context, "消息首页·消息列表", "消息首页·消息列表·打卡成功");
            // Opens only when the conversation yields a card-record message, which is passed whole
            // as a parcelable; otherwise only the analytics event fires.
            CardRecordMsg cardRecordMsg = ImMessageUtils.getCardRecordMsg(conversation.getConversation());
            if (cardRecordMsg != null) {
                Bundle data = new Bundle();
                data.putParcelable("transfer_data", cardRecordMsg);
                Router.getInstance().open("yxb://card_record", data);
            }
        } else if (CustomConversation.TEACHER_LEAVE.getConversationId().equalsIgnoreCase(chatId)) {
            Analytics.getInstance().trackEvent(context, "消息首页·我的请假", "消息首页·我的请假");
            NoticeMsg leaveMsg = ImMessageUtils.getNoticeMsg(conversation.getConversation());
            if (leaveMsg != null) {
                Bundle leaveBundle = new Bundle();
                leaveBundle.putLong("schoolId", leaveMsg.getSchoolId());
                Router.getInstance().open("yxb://teacher_leave_list", leaveBundle);
            }
        } else if (CustomConversation.APPROVE.getConversationId().equalsIgnoreCase(chatId)) {
            Analytics.getInstance().trackEvent(context, "消息首页·审批", "消息首页·审批");
            NoticeMsg noticeMsg = ImMessageUtils.getNoticeMsg(conversation.getConversation());
            // Requires a positive school id; a missing notice or an id of 0 or less shows an error
            // toast instead of opening the page.
            if (noticeMsg != null && noticeMsg.getSchoolId() > 0) {
                Bundle data = new Bundle();
                data.putLong("schoolId", noticeMsg.getSchoolId());
                Router.getInstance().open("yxb://approve", data);
            } else {
                ToastUtils.show(StartupConfig.getContext(), "错误的通知", Toast.LENGTH_SHORT);
            }
        } else if (CustomConversation.PAY_SUCCESS.getConversationId().equalsIgnoreCase(chatId)) {
            Analytics.getInstance().trackEvent(context, "消息首页·缴费成功", "消息首页·缴费成功");
            NoticeMsg noticeMsg = ImMessageUtils.getNoticeMsg(conversation.getConversation());
            if (noticeMsg != null) {
                Bundle data = new Bundle();
                data.putLong("schoolId", noticeMsg.getSchoolId());
                Router.getInstance().open("yxb://pay_success", data);
            }
        } else if (CustomConversation.SALARY_BILL.getConversationId().equalsIgnoreCase(chatId)) {
            Analytics.getInstance().trackEvent(context, "消息首页·工资条", "消息首页·工资条");
            NoticeMsg noticeMsg = ImMessageUtils.getNoticeMsg(conversation.getConversation());
            if (noticeMsg != null) {
                Bundle data = new Bundle();
                data.putLong("schoolId", noticeMsg.getSchoolId());
                // Besides the school id, the salary page gets the logged-in user's id from
                // AppPreferences.
                data.putLong("userid", AppPreferences.getInstance().getUserId());
                Router.getInstance().open("yxb://salary", data);
            }
        } else if (chatId.startsWith("school_")) {
            // This check must come after the specific ids above, so that those ids are handled
            // first. The fresh page receives the school's classes twice: as a parcelable list of
            // ClassInfo copies and as a JSON array string of class ids. With no classes in the
            // database both are empty, and the string is "[]".
            FreshMsg freshMsg = getFreshMsg(conversation.getConversation());
            if (freshMsg != null) {
                Analytics.getInstance().trackEventWithSchool(context, "消息首页·新鲜事", "消息首页·新鲜事", freshMsg.getSchoolName(), freshMsg.getSchoolId());
                List<BaseClassInfo> baseClassInfoList = DBContactsHelper.getInstance(context).getBaseClassInfoListBySchoolId(freshMsg.getSchoolId());
                ArrayList<ClassInfo> classList = new ArrayList<>();
                JSONArray classIds = new JSONArray();
                if (CollectionUtils.isNotEmpty(baseClassInfoList)) {
                    for (BaseClassInfo classInfo : baseClassInfoList) {
                        ClassInfo classCopy = new ClassInfo(classInfo);
                        classList.add(classCopy);
                        classIds.add(classInfo.getClassId());
                    }
                }
                Bundle freshBundle = new Bundle();
                freshBundle.putString("classId", classIds.toJSONString());
                freshBundle.putParcelableArrayList("classList", classList);
                freshBundle.putLong("schoolId", freshMsg.getSchoolId());
                Router.getInstance().open("yxb://fresh", freshBundle);
            }
        } else {
            // Extra analytics fire only when this id's CustomConversation name equals the app
            // name. Every other conversation, including personal chats, opens the chat route with
            // the bundle built above.
            if (CustomConversation.getConversationName(chatId).equals(StartupConfig.getContext().getResources().getString(R.string.app_name))) {
                Analytics.getInstance().trackEvent(context, "消息首页·消息列表", "消息首页·消息列表·" + StartupConfig.getContext().getResources().getString(R.string.app_name));
            }
            Router.getInstance().open("yxb://chat", bundle);
        }
    }

    /**
     * Rebuilds the full list via getConversationList, so each call also refreshes the listener's
     * view and re-caches timestamps. The sum includes the pinned conversations. The list is never
     * empty because the pinned entry is always added, and the result is 0 only when nothing is
     * unread.
     */
    public int getUnreadCount() {
        List<BizConversation> conversations = getConversationList();
        int unreadCount = 0;
        if (CollectionUtils.isNotEmpty(conversations)) {
            for (BizConversation conversation : conversations) {
                unreadCount += conversation.getConversation().getUnreadMsgCount();
            }
        }
        return unreadCount;
    }
}
