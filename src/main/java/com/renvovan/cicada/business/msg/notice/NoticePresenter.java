package com.renvovan.cicada.business.msg.notice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.msg.domain.BizNoticeMsg;
import com.renvovan.cicada.business.msg.domain.CustomConversation;
import com.renvovan.cicada.business.msg.domain.NoticeMsg;
import com.renvovan.cicada.business.msg.view.NoticeListView;
import com.renvovan.cicada.business.msg.view.impl.NoticeMessageAdapter;
import com.renvovan.cicada.im.MessageUtils;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.http.ApiUrls;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticePresenter {

    private Context           context;
    private NoticeListView    view;

    private String           conversationName;


    List<EMMessage>          messages = new ArrayList<EMMessage>();
    List<BizNoticeMsg>       noticeMsgs;

    private final int        pageSize = 1000;

    public NoticePresenter(Context context, NoticeListView view, String conversationName) {
        this.context = context;
        this.view = view;
        this.conversationName = conversationName;
    }

    /**
     * Rebuilds noticeMsgs from scratch on every call, so the view always gets a new list built
     * from the whole of the given messages.
     */
    private void groupAndSortMessages(List<EMMessage> messages, final boolean isRefresh) {
        noticeMsgs = new ArrayList<BizNoticeMsg>();

        // HashMap keeps no order, so the groups come out in arbitrary order and the sort below is
        // what fixes the display order.
        Map<String, List<EMMessage>> groups = new HashMap<String, List<EMMessage>>();

        if(CollectionUtils.isNotEmpty(messages)) {

            // Group the messages by the id of the notice they belong to
            for(int i = 0; i < messages.size(); i ++) {
                EMMessage message = messages.get(i);
                NoticeMsg noticeMsg = MessageUtils.parseNoticeMsg(message);
                if(noticeMsg == null) {
                    continue;
                }
                String messageId = noticeMsg.getMessageId();
                List<EMMessage> tempGroup = groups.get(messageId);

                // The first message of a notice id starts a new group. Later ones append to it and
                // keep the input order.
                if(CollectionUtils.isEmpty(tempGroup)) {
                    tempGroup = new ArrayList<EMMessage>();
                }

                tempGroup.add(message);
                groups.put(messageId, tempGroup);
            }

            for (List<EMMessage> group: groups.values()) {
                // Each group is represented by its last message in input order. Its parsed notice
                // and its time drive both display and sorting.
                EMMessage lastMessage = group.get(group.size()-1);
                BizNoticeMsg bizNoticeMsg = new BizNoticeMsg(MessageUtils.parseNoticeMsg(lastMessage), lastMessage);
                bizNoticeMsg.setMessageList(group);
                noticeMsgs.add(bizNoticeMsg);
            }

            // Newest first
            Collections.sort(noticeMsgs, new Comparator() {
                public int compareByTime(BizNoticeMsg bizNoticeMsg1,
                                                BizNoticeMsg bizNoticeMsgs2) {
                    // Compares the long times directly instead of subtracting. A difference cast
                    // to int could overflow and flip the order.
                    if (bizNoticeMsg1.getMessage().getMsgTime() > bizNoticeMsgs2.getMessage().getMsgTime()) {
                        // A larger msgTime sorts first, so notices end up newest first, e.g. times
                        // 300, 100, 200 become 300, 200, 100.
                        return -1;
                    } else if (bizNoticeMsg1.getMessage().getMsgTime() < bizNoticeMsgs2.getMessage().getMsgTime()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }

                @Override
                public int compare(Object arg0, Object arg1) {
                    return compareByTime((BizNoticeMsg) arg0, (BizNoticeMsg) arg1);
                }
            });

        }
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread.
        Handler handler = new Handler();
        // Runs even when messages is empty. The view then gets an empty list and the wait dialog
        // is still dismissed after 400 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.showNotices(noticeMsgs, isRefresh);
                view.dismissWaitDialog();
            }
        }, 400);

    }

    public int countUnread(List<EMMessage> messages) {
        int unread = 0;

        for(EMMessage message : messages) {
            // Counts only messages flagged unread. An empty list gives 0.
            unread = message.isUnread() ? ++ unread: unread;
        }

        return unread;
    }

    public void loadAvatar(ImageView imageView, EMMessage message) {
        // Sender ids are matched case-insensitively. Known system senders get a fixed local icon.
        if(CustomConversation.YUANXIAOBO.getConversationId().equalsIgnoreCase(message.getFrom())) {
            GlideImageDisplayer.displayImage(context,
                    imageView,
                    "",
                    R.drawable.conversation_icon_yuanxiaobao);
        } else if (CustomConversation.COMMENT_PRAISE.getConversationId().equalsIgnoreCase(message.getFrom())) {
            NoticeMsg msg = MessageUtils.parseNoticeMsg(message);
            // If parsing gives null, nothing is loaded, so a recycled ImageView keeps its previous
            // image.
            if(msg != null) {
                GlideImageDisplayer.displayImage(context,
                        imageView,
                        msg.getIcon(),
                        R.drawable.default_user_icon);
            }
        } else if (CustomConversation.SCHOOL_NOTIFY.getConversationId().equalsIgnoreCase(message.getFrom())) {
            GlideImageDisplayer.displayImage(context,
                    imageView,
                    "",
                    R.drawable.icon_app_schoolnotice);

        } else if (CustomConversation.CHILD_HOMEWORK.getConversationId().equalsIgnoreCase(message.getFrom())) {
            GlideImageDisplayer.displayImage(context,
                    imageView,
                    "",
                    R.drawable.icon_app_homework);

        } else if (CustomConversation.MASTER_MAILBOX.getConversationId().equalsIgnoreCase(message.getFrom())) {
            GlideImageDisplayer.displayImage(context,
                    imageView,
                    "",
                    R.drawable.icon_app_masterletter);

        } else if (CustomConversation.LEAVE.getConversationId().equalsIgnoreCase(message.getFrom())) {
            GlideImageDisplayer.displayImage(context,
                    imageView,
                    "",
                    R.drawable.icon_app_leaverequest);

        } else if (CustomConversation.EXHORT.getConversationId().equalsIgnoreCase(message.getFrom())) {
            GlideImageDisplayer.displayImage(context,
                    imageView,
                    "",
                    R.drawable.icon_app_warnrequest);

        } else if (CustomConversation.FAMILY_NOTIFY.getConversationId().equalsIgnoreCase(message.getFrom())) {
            GlideImageDisplayer.displayImage(context,
                    imageView,
                    "",
                    R.drawable.contact_home);

        } else if (CustomConversation.PAY_ASSISTANT.getConversationId().equalsIgnoreCase(message.getFrom())) {
            GlideImageDisplayer.displayImage(context,
                    imageView,
                    "",
                    R.drawable.icon_app_payassistant);

        } else if (CustomConversation.PICKUP_ASSISTANT.getConversationId().equalsIgnoreCase(message.getFrom())) {
            GlideImageDisplayer.displayImage(context,
                    imageView,
                    "",
                    R.drawable.icon_app_pickupassistant);
        } else {
            // Any other sender uses the icon URL carried in the notice, with default_user_icon as
            // fallback.
            NoticeMsg msg = MessageUtils.parseNoticeMsg(message);
            if(msg != null) {
                GlideImageDisplayer.displayImage(context,
                        imageView,
                        msg.getIcon(),
                        R.drawable.default_user_icon);
            }
        }
    }


    public void bindItem(NoticeMessageAdapter messageAdapter, final BizNoticeMsg notice, EMConversation conversation, int position) {
        EMMessage message = notice.getMessage();
        final NoticeMsg noticeMsg = notice.getNoticeMsg();

        // The position is set on the adapter before routing.
        messageAdapter.setPosition(position);

        // The cached "user_info" entry supplies the customer type, which the hybrid URL builders
        // below take as their role argument.
        LoginResponse user = (LoginResponse) CacheUtils.get(context, "user_info");
        int role = user.getLiteUserContext().getCustomerType();

        // Routes by sender. FAMILY_NOTIFY has no branch here, so tapping a family notice opens
        // nothing.
        if(CustomConversation.COMMENT_PRAISE.getConversationId().equalsIgnoreCase(message.getFrom())) {

            Bundle args = new Bundle();
            args.putLong("schoolId", noticeMsg.getSchoolId());

            // TextUtils.equals is case-sensitive, unlike the sender and type checks elsewhere in
            // this method.
            if(TextUtils.equals("NOTICE", noticeMsg.getMsgType())) {
                args.putString("messageId", noticeMsg.getMessageId());
                Router.getInstance().open("yxb://freshDetail", args);

            } else {
                // This route expects a numeric messageId. Long.parseLong throws
                // NumberFormatException for a non-numeric id.
                args.putLong("messageId", Long.parseLong(noticeMsg.getMessageId()));
                Router.getInstance().open("yxb://homework_detail", args);

            }


        } else if(CustomConversation.CHILD_HOMEWORK.getConversationId().equalsIgnoreCase(message.getFrom())) {
            Bundle args = new Bundle();
            // Homework takes getId() as a long. The COMMENT_PRAISE branch uses getMessageId()
            // instead.
            args.putLong("messageId", Long.parseLong(noticeMsg.getId()));
            args.putLong("schoolId", noticeMsg.getSchoolId());
            Router.getInstance().open("yxb://homework_detail", args);

        } else if(CustomConversation.MASTER_MAILBOX.getConversationId().equalsIgnoreCase(message.getFrom())) {
            Bundle args = new Bundle();
            args.putString("messageId", noticeMsg.getId());
            args.putLong("schoolId", noticeMsg.getSchoolId());
            Router.getInstance().open("yxb://masterLetterDetail", args);

        } else if(CustomConversation.LEAVE.getConversationId().equalsIgnoreCase(message.getFrom())) {
            Bundle bundle = new Bundle();
            bundle.putString("load_url", ApiUrls.getLeaveUrl(role, noticeMsg.getId(), noticeMsg.getSchoolId()));

            Bundle args = new Bundle();
            // Hybrid pages read their URL from a nested bundle stored under "bundle_key_args".
            args.putBundle("bundle_key_args", bundle);

            Router.getInstance().open("yxb://hybrid", args);

        } else if(CustomConversation.EXHORT.getConversationId().equalsIgnoreCase(message.getFrom())) {
            Bundle bundle = new Bundle();
            bundle.putString("load_url", ApiUrls.getExhortUrl(role, noticeMsg.getId(), noticeMsg.getSchoolId()));

            Bundle args = new Bundle();
            args.putBundle("bundle_key_args", bundle);

            Router.getInstance().open("yxb://hybrid", args);

        } else if(CustomConversation.PAY_ASSISTANT.getConversationId().equalsIgnoreCase(message.getFrom())) {

            // Only BILL and PAYMENT_NOTICE are handled. Any other pay message type does nothing on
            // tap.
            if("BILL".equalsIgnoreCase(noticeMsg.getMsgType())) {
                Bundle bundle = new Bundle();
                bundle.putString("load_url", ApiUrls.getBillUrl(role, noticeMsg.getId(), noticeMsg.getSchoolId()));

                Bundle args = new Bundle();
                args.putBundle("bundle_key_args", bundle);

                Router.getInstance().open("yxb://hybrid", args);
            }  else if("PAYMENT_NOTICE".equalsIgnoreCase(noticeMsg.getMsgType())) {
                Analytics.getInstance().trackEvent(context, "C端缴费通知列表·缴费提醒", "C端缴费通知列表·缴费提醒");
                Bundle args = new Bundle();
                args.putLong("schoolId", noticeMsg.getSchoolId());
                args.putLong("childId", noticeMsg.getChildId());
                Router.getInstance().open("yxb://pay_remind_parent", args);
            }


        } else if(CustomConversation.SCHOOL_NOTIFY.getConversationId().equalsIgnoreCase(message.getFrom())) {
            Bundle args = new Bundle();
            args.putLong("schoolId", noticeMsg.getSchoolId());
            args.putString("messageId", noticeMsg.getId());
            Router.getInstance().open("yxb://school_notice_detail", args);

        } else if(CustomConversation.PICKUP_ASSISTANT.getConversationId().equalsIgnoreCase(message.getFrom())) {
            Bundle args = new Bundle();
            args.putLong("schoolId", noticeMsg.getSchoolId());
            args.putLong("childId", noticeMsg.getChildId());
            Router.getInstance().open("yxb://pickup_assistant", args);

        }

    }

    public void loadMore(EMConversation conversation, String conversationName ) {
        // Anchors the page at the oldest loaded message, or at "" when nothing is loaded yet, and
        // reads up to pageSize messages.
        List<EMMessage> tempMessages = conversation.loadMoreMsgFromDB(CollectionUtils.isEmpty(messages) ? "" : messages.get(0).getMsgId(), pageSize);
        // Older messages are prepended, so the list stays oldest first and index 0 remains the
        // anchor for the next page.
        messages.addAll(0, tempMessages);
        // The whole accumulated list is regrouped, so one notice's messages can merge across
        // pages.
        groupAndSortMessages(messages, false);
    }

    public void refresh(EMConversation conversation, String conversationName, boolean showProgress) {

       // When showProgress is true, the dialog shown here is dismissed by the delayed post in
       // groupAndSortMessages.
       if(showProgress) {
           view.showWaitDialog();
       }

        List<EMMessage> tempMessages = conversation.loadMoreMsgFromDB(conversationName, pageSize);
        // Replaces the whole in-memory list rather than appending, unlike loadMore.
        messages.clear();
        messages.addAll(tempMessages);
        groupAndSortMessages(messages, true);
    }

    public void markAsRead(EMConversation conversation, List<EMMessage> messages) {
        for(EMMessage message : messages) {
            conversation.markMessageAsRead(message.getMsgId());
            // Clears the flag on the in-memory object too, so countUnread reflects it without
            // reloading.
            message.setUnread(false);
        }
    }

    public boolean isNotFamilyConversation() {
        // Compares against the conversation name, not its id, ignoring case.
        return !CustomConversation.FAMILY_NOTIFY.getConversationName().equalsIgnoreCase(conversationName);
    }




}
