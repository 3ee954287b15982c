/*
 * Alerts the user to an incoming chat message. notifyMessage ignores the user's own id and
 * shielded chats, and lets refreshAlertState decide whether sound and vibration may play. It then
 * either posts a system notification when no activity is started, or plays the default
 * notification sound and vibrates in place. All state is in static fields shared between calls, so
 * showNotification depends on notifyMessage having set currentChatId, playSound and playVibrate
 * first. Every notification uses one fixed id, so each new one replaces the last.
 */
package com.renvovan.cicada.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSONArray;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.renvovan.cicada.business.msg.domain.ChatUserInfo;
import com.renvovan.cicada.business.msg.domain.CustomConversation;
import com.renvovan.cicada.business.msg.domain.FreshMsg;
import com.renvovan.cicada.business.msg.domain.NoticeMsg;
import com.renvovan.cicada.business.msg.view.impl.ChatActivity;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.db.model.BaseClassInfo;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.image.util.ImageUtils;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送系统通知
 */
public class NotificationSender
{

    /**
     * Looked up again on each notifyMessage and showNotification call. Until the first message
     * arrives it is null, and cancelNotification then does nothing.
     */
    private static NotificationManager notificationManager = null;

    /**
     * A single id is used for every notification and pending intent. Each post therefore replaces
     * the previous one, and cancelNotification clears whichever is showing.
     */
    private static int NOTIFICATION_ID = 2501;

    // 1：后台，0：前台
    public static int foreground = 1;

    /**
     * Reset to true at the start of each notifyMessage call and set to false only for shielded
     * chats.
     */
    private static boolean shouldNotify = true;

    /**
     * Conversation id of the last message handed to notifyMessage: the sender, or the group id for
     * group chats. showNotification uses it to choose the screen a tap opens.
     */
    static String currentChatId;

    /**
     * Whether sound is permitted for the current message. notifyMessage resets it to true, and
     * refreshAlertState copies it into playSound.
     */
    private static boolean soundAllowed = true;

    /**
     * Whether vibration is permitted for the current message. refreshAlertState copies it into
     * playVibrate.
     */
    private static boolean vibrateAllowed = true;

    /**
     * Whether the current message actually rings, both in the app and in the posted notification.
     * It is set by refreshAlertState.
     */
    private static boolean playSound = true;

    /**
     * Whether the current message actually vibrates. It is set together with playSound.
     */
    private static boolean playVibrate = true;

    /**
     * Read once when the class loads, so StartupConfig must already hold a context when this class
     * is first used.
     */
    private static Context appContext = StartupConfig.getContext();

    private static UserPreferences userPreferences = UserPreferences.getInstance();

    private static PendingIntent createPendingIntent(int flag)
    {
        // Wraps an empty Intent. showNotification later calls setContentIntent again with the
        // routed intent, and only that second intent reaches the built notification.
        return PendingIntent.getActivity(appContext, NOTIFICATION_ID, new Intent(), flag);
    }

    public static void cancelNotification()
    {
        // Does nothing when no message has been handled yet, because the manager is still null.
        if (null != notificationManager)
        {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    public static void notifyMessage(EMMessage message)
    {
        // These flags are static and keep their values between messages, so they are reset before
        // anything else.
        vibrateAllowed = true;
        soundAllowed = true;
        shouldNotify = true;
        notificationManager = (NotificationManager)appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // 消息会话
        currentChatId = message.getFrom();
        // Messages whose sender is the logged-in user's own id produce no alert at all.
        if (currentChatId.equalsIgnoreCase(String.valueOf(AppPreferences.getInstance().getUserId())))
        {
            return;
        }
        //如果是群会话，那么判断下群有没有屏蔽
        if (EMMessage.ChatType.GroupChat == message.getChatType())
        {
            // For group chats the shield lookup and the tap routing use the group id (the
            // message's recipient) instead of the sender.
            currentChatId = message.getTo();
        }
        // A shielded chat gets no notification, sound or vibration, and returns before the alert
        // state is refreshed.
        if (userPreferences.getChatShieldStatus(currentChatId))
        {
            shouldNotify = false;
            soundAllowed = false;
            return;
        }
        resetState();
        if (shouldNotify)
        {
            refreshAlertState();
            // A started-activity count of 0 means no screen of the app is running, so a system
            // notification is posted. Otherwise the user is alerted inside the app.
            if (App.getInstance().getStartedActivityCount() == 0)
            {
                //当且仅当在后台运行 发出通知显示未读消息
                showNotification(message);
            }
            else
            {
                // Records the app as in the foreground, following the field's 0/1 convention.
                foreground = 0;
                // 如果在应用内，直接播放声音或者用振动提醒
                {
                    // playSound and playVibrate were just set by refreshAlertState, so in-app
                    // alerts follow the same 5000 ms throttle as posted notifications.
                    if (playSound)
                    {
                        // Plays the system default notification sound directly. If no ringtone is
                        // available, nothing is played.
                        Ringtone ringtone = RingtoneManager.getRingtone(appContext,
                                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                        if (ringtone != null)
                        {
                            ringtone.play();
                        }
                    }
                    if (playVibrate)
                    {
                        KeyboardUtils.vibrate(appContext, new long[] {0, 150, 0, 0}, -1);
                    }
                }
            }
        }
    }

    private static void resetState()
    {
    }

    // 发出通知栏提示
    private static void showNotification(EMMessage message)
    {
        // Title and text come from MessageUtils, and the manager is looked up again so this method
        // does not depend on an earlier lookup.
        NotificationContent content = MessageUtils.buildNotificationContent(message, appContext);
        notificationManager = (NotificationManager)appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap large_bitmap;
        large_bitmap = ImageUtils.loadBitmap(appContext, R.mipmap.app_icon);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext);

        mBuilder.setContentTitle(content.getTitle()).setContentIntent(createPendingIntent(Notification.FLAG_AUTO_CANCEL))
                .setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.app_icon).setLargeIcon(large_bitmap)
                .setAutoCancel(true);

        // On API 21 and later the small icon is icon_zhiliao, on older versions icon_notification.
        // Either one overrides the app_icon set just above.
        if (Build.VERSION.SDK_INT >= 21)
        {
            mBuilder.setSmallIcon(R.mipmap.icon_zhiliao);
        }
        else
        {
            mBuilder.setSmallIcon(R.mipmap.icon_notification);
        }

        mBuilder.setContentText(content.getContent()).setTicker(content.getContent());

        // A tap starts the app's launch intent, which the branches below point at a specific
        // activity with setClass. Every route carries the "noticeclick" extra.
        Intent notificationIntent = appContext.getPackageManager()
            .getLaunchIntentForPackage(ActivityStack.getPackageName(appContext));

        notificationIntent.putExtra("noticeclick", "noticeOnClick");
        //如果是业务通知,那么就跳转到列表界面
        if (CustomConversation.isBizNoticeConversation(currentChatId))
        {
            notificationIntent.putExtra("to_chat_id", currentChatId);
            notificationIntent.putExtra("to_chat_name", CustomConversation.getConversationName(currentChatId));
            notificationIntent.putExtra("to_chat_type", 1);
            notificationIntent.putExtra("router_fragment_protocol", "yxb://noticeList");
            notificationIntent.setClass(appContext, CompontentActivity.class);
        }
        //如果是元小博
        else if (CustomConversation.YUANXIAOBO.getConversationId().equalsIgnoreCase(currentChatId))
        {
            notificationIntent.putExtra("to_chat_id", CustomConversation.YUANXIAOBO.getConversationId());
            notificationIntent.putExtra("to_chat_name", CustomConversation.YUANXIAOBO.getConversationName());
            notificationIntent.putExtra("to_chat_type", 1);

            notificationIntent.setClass(appContext, ChatActivity.class);
        }
        //刷新通知消息,直接跳转到刷新界面
        else if (currentChatId.startsWith("school_"))
        {
            // A refresh message opens the fresh screen with every class stored locally for its
            // school, sent both as a JSON array of class ids and as a list of ClassInfo parcels.
            // With no stored classes, or a body that fails to parse, MainActivity opens instead.
            FreshMsg freshMsg = com.renvovan.cicada.business.msg.util.MessageUtils.parseFreshMsg(message);
            //只有班级信息需要处理
            if (freshMsg != null)
            {
                List<BaseClassInfo> baseClassList = DBContactsHelper.getInstance(appContext)
                    .getBaseClassInfoListBySchoolId(freshMsg.getSchoolId());
                ArrayList<ClassInfo> classInfoList = new ArrayList<ClassInfo>();
                JSONArray classIdList = new JSONArray();
                if (CollectionUtils.isNotEmpty(baseClassList))
                {
                    for (BaseClassInfo info : baseClassList)
                    {
                        classInfoList.add(new ClassInfo(info));
                        classIdList.add(info.getClassId());
                    }
                    notificationIntent.putExtra("classId", classIdList.toJSONString());
                    notificationIntent.putParcelableArrayListExtra("classList", classInfoList);
                    notificationIntent.putExtra("schoolId", freshMsg.getSchoolId());
                    notificationIntent.putExtra("router_fragment_protocol", "yxb://fresh");
                    notificationIntent.setClass(appContext, CompontentActivity.class);
                }
                else
                {
                    notificationIntent.setClass(appContext, MainActivity.class);
                }
            }
            else
            {
                notificationIntent.setClass(appContext, MainActivity.class);
            }
        }
        else if (CustomConversation.STATISTICAL_ANALYSIS.getConversationId().equalsIgnoreCase(currentChatId))
        {
            notificationIntent.putExtra("router_fragment_protocol", "yxb://smart_report");
            notificationIntent.setClass(appContext, CompontentActivity.class);

        }
        else if (CustomConversation.CARD_RECORD.getConversationId().equalsIgnoreCase(currentChatId))
        {
            // The parsed CardRecordMsg, which may be null, is passed whole as the "transfer_data"
            // extra.
            notificationIntent.putExtra("transfer_data", MessageUtils.parseCardRecordMsg(message));
            notificationIntent.putExtra("router_fragment_protocol", "yxb://card_record");
            notificationIntent.setClass(appContext, CompontentActivity.class);
        }
        //老师请假
        else if (CustomConversation.TEACHER_LEAVE.getConversationId().equalsIgnoreCase(currentChatId))
        {
            NoticeMsg noticeMsg = MessageUtils.parseNoticeMsg(message);
            if (noticeMsg != null)
            {
                notificationIntent.putExtra("schoolId", noticeMsg.getSchoolId());
            }
            // Teacher leave routes to its list even when the notice fails to parse; schoolId is
            // then simply left out.
            notificationIntent.putExtra("router_fragment_protocol", "yxb://teacher_leave_list");
            notificationIntent.setClass(appContext, CompontentActivity.class);
        }
        //老师通知考勤
        else if (CustomConversation.APPROVE.getConversationId().equalsIgnoreCase(currentChatId))
        {
            NoticeMsg noticeMsg = MessageUtils.parseNoticeMsg(message);
            // Approval, payment-success and salary routes are set only for a parsed notice.
            // Otherwise no class is set and the plain launch intent opens the app normally.
            if (noticeMsg != null)
            {
                notificationIntent.putExtra("schoolId", noticeMsg.getSchoolId());
                notificationIntent.putExtra("router_fragment_protocol", "yxb://approve");
                notificationIntent.setClass(appContext, CompontentActivity.class);
            }
        }
        //刷卡记录
        else if (CustomConversation.CARD_RECORD.getConversationId().equalsIgnoreCase(currentChatId))
        {
            notificationIntent.putExtra("transfer_data", MessageUtils.parseCardRecordMsg(message));
            notificationIntent.putExtra("router_fragment_protocol", "yxb://card_record");
            notificationIntent.setClass(appContext, CompontentActivity.class);
        }
        //充值成功
        else if (CustomConversation.PAY_SUCCESS.getConversationId().equalsIgnoreCase(currentChatId))
        {
            NoticeMsg noticeMsg = MessageUtils.parseNoticeMsg(message);
            if (noticeMsg != null)
            {
                notificationIntent.putExtra("schoolId", noticeMsg.getSchoolId());
                notificationIntent.putExtra("router_fragment_protocol", "yxb://pay_success");
                notificationIntent.setClass(appContext, CompontentActivity.class);
            }
        }
        //E生工资
        else if (CustomConversation.SALARY_BILL.getConversationId().equalsIgnoreCase(currentChatId))
        {
            NoticeMsg noticeMsg = MessageUtils.parseNoticeMsg(message);
            if (noticeMsg != null)
            {
                notificationIntent.putExtra("schoolId", noticeMsg.getSchoolId());
                // The salary screen also receives the logged-in user's id as "userid".
                notificationIntent.putExtra("userid", AppPreferences.getInstance().getUserId());
                notificationIntent.putExtra("router_fragment_protocol", "yxb://salary");
                notificationIntent.setClass(appContext, CompontentActivity.class);
            }
        }

        //点赞评论-跳转到消息
        else
        {
            //获取发送者信息，并跳转到对应的聊天列表
            ChatUserInfo chatUserInfo = MessageUtils.getChatUserInfo(message);
            // Any other sender opens the chat with that user, after its details are cached in the
            // contacts DB. to_chat_type is 1 for single chats and 2 otherwise. Without
            // ZLChatUserInfo the plain launch intent is used.
            if (chatUserInfo != null)
            {
                DBContactsHelper.getInstance(appContext).insertOrReplaceChatUserInfo(chatUserInfo);
                notificationIntent.putExtra("to_chat_id", chatUserInfo.getZlUserId());
                notificationIntent.putExtra("to_chat_name",chatUserInfo.getZlUserName());
                notificationIntent.putExtra("to_chat_type",
                        EMMessage.ChatType.Chat == message.getChatType() ? 1 : 2);
                notificationIntent.setClass(appContext, ChatActivity.class);
            }
        }

        //设置以前有打开存在的flag
        notificationIntent
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK (added above) is needed because the activity is started from a non-activity
        // context. FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request
        // code, so this message's extras replace the previous message's.
        mBuilder.setContentIntent(
                PendingIntent.getActivity(appContext, NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT));

        Notification notification = mBuilder.build();

        // Maps the two flags onto notification defaults: both on gives sound and vibration, one on
        // gives only that one, and both off clears sound and vibration.
        if (!playSound && !playVibrate)
        {
            notification.sound = null;
            notification.vibrate = null;
        }
        else
        {
            if (playSound && playVibrate)
            {
                notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            }
            else if (playSound && !playVibrate)
            {
                notification.defaults = Notification.DEFAULT_SOUND;
            }
            else if (!playSound && playVibrate)
            {
                notification.defaults = Notification.DEFAULT_VIBRATE;
            }
            else
            {
                notification.sound = null;
                notification.vibrate = null;
            }
        }
        notification.priority = Notification.PRIORITY_HIGH;
        // Posted under the fixed id, so it replaces any notification this class showed earlier.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Throttles alerts using the last alert time stored in AppPreferences. If no time is stored
     * yet (0 or less), or more than 50 * 100 = 5000 ms have passed, the allowed flags become
     * playSound/playVibrate and the stored time moves to now. Within 5000 ms both are turned off.
     * With a last alert at 0, a message at 3000 ms is silent and one at 6000 ms rings; because the
     * time only moves when an alert plays, a burst stays silent until more than 5000 ms after the
     * last alert.
     */
    private static void refreshAlertState()
    {

        long nowTime = System.currentTimeMillis();
        if (AppPreferences.getInstance().getNotification_time() > 0)
        {
            if (nowTime - AppPreferences.getInstance().getNotification_time() > 50 * 100)
            {
                AppPreferences.getInstance().setNotification_time(nowTime);
                // 从未响过铃声，允许电话通知设置，如果为true则响铃，为false就不响，则为静音
                // 如果从未响过铃声，从未振动过
                playSound = soundAllowed;
                playVibrate = vibrateAllowed;

            }
            else
            {
                playSound = false;
                // 不响铃
                playVibrate = false;
                // 不振动
            }
        }
        else
        {
            // 从未响过铃声，允许电话通知设置，如果为true则响铃，为false就不响，则为静音
            // 如果从未响过铃声，从未振动过
            playSound = soundAllowed;
            playVibrate = vibrateAllowed;
            AppPreferences.getInstance().setNotification_time(nowTime);
        }
        // When shouldNotify is false, every sound and vibration flag is forced off, including the
        // allowed flags.
        if (!shouldNotify)
        {
            // 如果为屏蔽状态就不响铃或者有移除会话的时候
            soundAllowed = false;
            playSound = false;
            vibrateAllowed = false;
            playVibrate = false;
        }

    }

}
