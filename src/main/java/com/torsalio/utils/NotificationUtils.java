/*
 * Decides how an incoming chat message alerts the user and, when the app is in the background,
 * posts it as a status-bar notification. handleNotofication is the entry point. It reads the
 * user's notify, sound and vibrate settings, refreshes the shared ticker text through getTicker,
 * drops messages whose chat is shielded, and limits sound and vibration to one alert per five
 * seconds. The resulting notify_sound and notify_vibrate flags are static state that is then read
 * either by the foreground sound and vibration calls or by showNotify. showNotify rebuilds the
 * builder through initNotify, picks the activity to open from the message type, and posts under
 * the single notifyId, so each new notification replaces the previous one.
 */
package com.torsalio.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.easemob.chat.EMMessage;
import com.torsalio.http.model.PushMessageChat;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.renvovan.cicada.business.msg.view.impl.ChatActivity;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.torsalio.ui.activity.MessageRemindActivity;
import com.renvovan.cicada.business.pickupassistant.view.impl.PickupAssistantActivity;

import java.util.List;

/**
 * 消息通知栏工具类
 */

public class NotificationUtils {
	/**
	 * Fetched once when the class loads; initNotify fetches it again before each post.
	 */
	private static NotificationManager mNotificationManager = (NotificationManager) MyApplication.getInstance()
			.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * Recreated by initNotify on every showNotify call, so no settings carry over from an earlier
	 * notification.
	 */
	private static NotificationCompat.Builder mNotificationBuilder;

	/**
	 * Snapshots of the user's settings, refreshed at the start of every handleNotofication call.
	 */
	private static boolean NOTIFY;
	private static boolean SOUND;
	private static boolean VIBRATE;
	/**
	 * Effective alert flags after the five-second limit; showNotify reads whatever
	 * handleNotofication last stored here.
	 */
	private static boolean notify_sound;
	private static boolean notify_vibrate;

	/**
	 * One id for every notification posted here, used for notify and cancel and as the
	 * PendingIntent request code.
	 */
	private static int notifyId = 2501;

	/**
	 * Raised by getTicker for each message that arrives while the app is in the background, and
	 * reset to 0 when a message arrives in the foreground.
	 */
	public static int messageCount = 1;

	/**
	 * Text for the ticker and content line; getTicker overwrites it for each message, so
	 * showNotify shows the text of the message last passed to getTicker.
	 */
	private static String ticker = MyApplication.getInstance().getResources()
			.getString(R.string.notification_message);

	private static UserSharedPreferences user;
	
	
	/**
	 * 消息是否发送通知消息
	 * 
	 * @param message
	 */
	public static void handleNotofication(EMMessage message) {
		user = UserSharedPreferences.getInstance();
		NOTIFY = user.getSettingMsgNotification();
		SOUND = user.getSettingMsgSound();
		VIBRATE = user.getSettingMsgVibrate();
		// Runs before the shield check, so the ticker and messageCount change even for a message
		// that is then dropped.
		getTicker(message);

		String to = message.getTo();
		String from = message.getFrom();
		PushMessageChat pushMessageChat = EaseMobUtils
				.getPushMessageChat(message);

		// 发送者为 "0" 的消息不检查屏蔽设置
		if (!("0").equalsIgnoreCase(from)) {
			// Group chats (type 0) are shielded by the receiver id, and every other type by the
			// sender id.
			if (pushMessageChat.getReceiverInfo().getReceiverType() == 0) // 超吧
			{
				// 超吧 聊天提醒
				boolean isChatShieldStatus = UserSharedPreferences.getInstance()
						.getChatShieldStatus(to);
				if (isChatShieldStatus) // 是否屏蔽消息提醒
				{
					return;
				}
			} else// 单聊
			{
				boolean isChatShieldStatus = UserSharedPreferences.getInstance()
						.getChatShieldStatus(from);
				if (isChatShieldStatus) // 是否屏蔽消息提醒
				{
					return;
				}
			}
		}

		// 全局变量
		if (NOTIFY) {
			// 第一次判断是否有声音和震动 以后5秒内不再重复提醒
			long curSystemTime = System.currentTimeMillis();
			// A stored time of 0 or less means no alert has played yet, so that message gets the
			// user's own sound and vibrate settings. Example: an alert at t=1000 ms; a message at
			// t=4000 (3000 ms later) is silent; one at t=7000 (6000 ms later) alerts again and
			// moves the mark to 7000, because the mark only moves when an alert is allowed.
			if (MyApplication.getInstance().getNotification_time() > 0) {
				if ((curSystemTime - MyApplication.getInstance()
						.getNotification_time()) > 5 * 1000) {
					MyApplication.getInstance().setNotification_time(
							curSystemTime);

					notify_sound = SOUND;
					notify_vibrate = VIBRATE;
				} else {
					// Only a setting that is on is switched off here; a setting that is off leaves
					// the flag as the previous message left it.
					if (SOUND) {
						notify_sound = false;
					}
					if (VIBRATE) {
						notify_vibrate = false;
					}
				}

			} else {
				notify_sound = SOUND;
				notify_vibrate = VIBRATE;
				MyApplication.getInstance()
						.setNotification_time(curSystemTime);
			}

		} else {

			// With notifications off, neither the foreground path nor showNotify plays sound or
			// vibration.
			notify_sound = false;
			notify_vibrate = false;
		}

		// In the background the message goes to the status bar; in the foreground only sound or
		// vibration plays and nothing is posted.
		if (!isRunningForeground()) {
			showNotify(message);
		} else {
			messageCount = 0;
			// 是否有声音及振动
			if (notify_sound) {
				UiHelper.playDefaultSound(MyApplication.getInstance());
			}
			if (notify_vibrate) {
				UiHelper.onVibrator(MyApplication.getInstance(), new long[] {
						0, 150, 0, 0 }, -1);
			}
		}
	}

	/**
	 * 显示通知栏消息
	 * 
	 * @param message
	 */
	public static void showNotify(EMMessage message) {
		// Cancelling the previous notification first keeps at most one notification from this
		// class on screen.
		clearNotify();// 清除通知信息
		initNotify();

		// Ticker and time are set again on the fresh builder; setAutoCancel removes the
		// notification when the user taps it.
		mNotificationBuilder.setTicker(ticker).setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示
				.setSmallIcon(R.drawable.app_notification_icon)
				.setAutoCancel(true);

		// Type strings are compared ignoring case; an unrecognised type opens MainActivity, the
		// same as "main".
		String type = EaseMobUtils.getPushMessageType(message);
		Intent resultIntent = null;
		if (type.equalsIgnoreCase("chat")) {
			PushMessageChat pushMessageChat = EaseMobUtils
					.getPushMessageChat(message);
			resultIntent = new Intent(MyApplication.getInstance(),
					ChatActivity.class);
			// Here type 1 is treated as single chat and every other type as a group, so chat_id is
			// the sender's user id for single chat and the receiver id for groups.
			if (pushMessageChat.getReceiverInfo().getReceiverType() == 1)// 单聊
			{
				resultIntent.putExtra("chat_id",
						String.valueOf(pushMessageChat.getSenderInfo()
								.getUserId()));
				resultIntent.putExtra("chat_name",
						String.valueOf(pushMessageChat.getSenderInfo().getUserName()));
			} else// 超吧
			{
				resultIntent.putExtra("chat_id",
						pushMessageChat.getReceiverInfo().getReceiverId());
				resultIntent.putExtra("chat_name",
						pushMessageChat.getGroupInfo().getGroupName());
				resultIntent.putExtra("chat_is_group", true);
			}

		} else if (type.equalsIgnoreCase("main")) {
			resultIntent = new Intent(MyApplication.getInstance(),
					MainActivity.class);
		} else if (type.equalsIgnoreCase("system")) {
			resultIntent = new Intent(MyApplication.getInstance(),
					MessageRemindActivity.class);
			// Fixed extras: MessageRemindActivity gets counts of 10 and both flags false, whatever
			// the message holds.
			resultIntent.putExtra("message_praise_count", 10);
			resultIntent.putExtra("message_comment_count", 10);
			resultIntent.putExtra("message_praise_new", false);
			resultIntent.putExtra("selected_message_tab", false);
		} else if (type.equalsIgnoreCase("card")) {
			resultIntent = new Intent(MyApplication.getInstance(),
					PickupAssistantActivity.class);
		} else {
			resultIntent = new Intent(MyApplication.getInstance(),
					MainActivity.class);
		}
		// NEW_TASK is needed to start an activity from the application context; SINGLE_TOP reuses
		// the activity if it is already on top instead of stacking a copy.
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);

		// Request code and target can repeat between messages, so FLAG_UPDATE_CURRENT makes the
		// existing PendingIntent carry this message's extras rather than those of an earlier one.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				MyApplication.getInstance(), notifyId, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mNotificationBuilder.setContentIntent(pendingIntent);
		Notification mNotification = mNotificationBuilder.build();

		// 设置通知 提示声音 手机震动
		 if (notify_sound || notify_vibrate) 
		{
		       
			 // Maps the two flags to the platform default sound and vibration; for example, sound
			 // on and vibrate off gives DEFAULT_SOUND alone.
			 if (notify_sound && notify_vibrate) {// 全部
		                mNotification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		            } else if (notify_sound && !notify_vibrate) {// 只有声音
		            	mNotification.defaults = Notification.DEFAULT_SOUND;
		            } else if (!notify_sound && notify_vibrate) {// 只有震动
		            	mNotification.defaults = Notification.DEFAULT_VIBRATE;
		            }
		} else {            // 都不通知
			// Clearing sound and vibrate keeps a limited or disabled message silent.
			mNotification.sound = null;
			mNotification.vibrate = null;
         } 

		// Posting under the fixed notifyId replaces any notification still shown under that id.
		mNotificationManager.notify(notifyId, mNotification);
	}

	/**
	 * 清除指定通知
	 */
	public static void clearNotify(int notifyId) {
		// Cancels whatever notification this app posted under the given id, not only this class's
		// own id.
		mNotificationManager.cancel(notifyId);// 删除一个特定的通知ID对应的通知
	}

	/**
	 * 清除本类发出的通知
	 */
	public static void clearNotify() {
		mNotificationManager.cancel(notifyId);
	}

	/**
	 * Sets the shared ticker from the message type: chat messages get a digest from
	 * getMessageDigest, system messages their own string, and all other types the generic
	 * notification string.
	 */
	public static void getTicker(EMMessage message) {
		if (!isRunningForeground()) {
			// Counted before the type is read, so a background message counts whatever its type.
			messageCount++;
		}
		String type = EaseMobUtils.getPushMessageType(message);
		if (type.equalsIgnoreCase("chat")) {
			PushMessageChat pushMessageChat = EaseMobUtils
					.getPushMessageChat(message);
			ticker = getMessageDigest(pushMessageChat, MyApplication.getInstance());
		} else if (type.equalsIgnoreCase("main")) {
			ticker = MyApplication.getInstance().getResources()
					.getString(R.string.notification_message);
		} else if (type.equalsIgnoreCase("system")) {
			ticker = MyApplication.getInstance().getResources()
					.getString(R.string.notification_message_sys);
		} else if (type.equalsIgnoreCase("card")) {
			ticker = MyApplication.getInstance().getResources()
					.getString(R.string.notification_message);
		} else {
			ticker = MyApplication.getInstance().getResources()
					.getString(R.string.notification_message);
		}
	}

	/**
	 * Builds the digest as a sender label, a full-width colon, then the content. Example: a
	 * 5-second voice message from a sender with remark "Alias" gives "Alias：" followed by the
	 * voice label, 5 and a double quote. Chat types other than txt, img and voice leave the
	 * content empty, giving only the label and colon.
	 */
	private static String getMessageDigest(PushMessageChat pushMessageChat,
			Context context) {
		try {
			String digest = "";
			if (pushMessageChat.getChatInfo().getChatType()
					.equalsIgnoreCase("txt")) {
				digest = pushMessageChat.getChatInfo().getContent();
			} else if (pushMessageChat.getChatInfo().getChatType()
					.equalsIgnoreCase("img")) {
				digest = context.getResources().getString(
						R.string.activity_main_chat_picture);
			} else if (pushMessageChat.getChatInfo().getChatType()
					.equalsIgnoreCase("voice")) {
				digest = context.getResources().getString(
						R.string.activity_main_chat_voice)
						+ pushMessageChat.getChatInfo().getVoice().getSecond()
						+ "\"";
			}
			// Sender label priority: the fixed SMALL_ZHILIAO_NAME for single-chat user id 1000,
			// then the sender's remark if not empty, then the user name.
			if (pushMessageChat.getReceiverInfo().getReceiverType() == 1// 单聊
					&& String.valueOf(pushMessageChat.getSenderInfo().getUserId())
							.equalsIgnoreCase("1000")) {
				digest = EaseMobUtils.SMALL_ZHILIAO_NAME + "：" + digest;
			} else if (!TextUtils.isEmpty(pushMessageChat.getSenderInfo().getUserNameChatComment())) // 备注
			{
				digest = pushMessageChat.getSenderInfo()
						.getUserNameChatComment() + "：" + digest;
			} else {
				digest = pushMessageChat.getSenderInfo().getUserName()
						+ "：" + digest;
			}
			return digest;
		} catch (Exception e) {
			e.printStackTrace();
			return MyApplication.getInstance().getResources()
					.getString(R.string.notification_message);
		}
	}

	/**
	 * 当前应用程序是否运行在前台
	 * 
	 * @return
	 */
	public static boolean isRunningForeground() {
		// packageName is only null-checked below; the decision rests on the top activity's class
		// name.
		String packageName = getPackageName(MyApplication.getInstance());
		String topActivityClassName = getTopActivityName(MyApplication.getInstance());
		System.out.println("packageName=" + packageName
				+ ",topActivityClassName=" + topActivityClassName);
		// Foreground means the top activity's class lies in com.torsalio.ui.activity or
		// com.renvovan; a null name counts as background.
		if (packageName != null && topActivityClassName != null) {
			if (topActivityClassName.startsWith("com.torsalio.ui.activity")
					|| topActivityClassName.startsWith("com.renvovan.")) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * 获取的当前Activity名称
	 * 
	 * @param context
	 * @return String
	 */
	public static String getTopActivityName(Context context) {
		String topActivityClassName = null;
		ActivityManager activityManager = (ActivityManager) (context
				.getSystemService(android.content.Context.ACTIVITY_SERVICE));
		// Asks for at most one task, the most recent, whose top activity is the one on screen.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		// A null list leaves the result null.
		if (runningTaskInfos != null) {
			ComponentName f = runningTaskInfos.get(0).topActivity;
			topActivityClassName = f.getClassName();
		}
		return topActivityClassName;
	}

	/**
	 * 获取应用的包名
	 * 
	 * @param context
	 * @return String
	 */
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	private static void initNotify() {
		// Re-fetches the manager and builds a new builder; the content text comes from the current
		// ticker, so getTicker must have run for this message first.
		mNotificationManager = (NotificationManager)MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationBuilder = new NotificationCompat.Builder(
				MyApplication.getInstance());
		// The default content intent set here is replaced by showNotify's type-specific one before
		// build.
		mNotificationBuilder
				.setContentTitle(
						MyApplication.getInstance().getResources()
								.getString(R.string.app_name))
				.setContentText(ticker).setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL))
				.setTicker(ticker)// 通知首次出现在通知栏，带上升动画效果的
				.setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示
				.setSmallIcon(R.drawable.app_notification_icon);// 设置通知小ICON
	}

	/**
	 * Wraps an empty Intent under request code notifyId; the flags argument goes straight to
	 * PendingIntent.getActivity.
	 */
	public static PendingIntent getDefalutIntent(int flags) {
		PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getInstance(), notifyId,
				new Intent(), flags);
		return pendingIntent;
	}
}
