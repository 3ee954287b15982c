/*
 * Background service that sends three database-backed outbox queues to the server (posted messages
 * with pictures or a video, praises, and comments) and also loads contacts and the welcome page.
 * onCreate registers broadcast receivers: the start and login actions call startAllTasks, each
 * per-queue action calls its sendNext method, and a return of connectivity restarts all three
 * queues. Each queue works on its head row only: sendNextX reads the rows through
 * DBSendMessageHelp and marks the head 1. Its sender then sets it back to 0 on failure, or sets it
 * to 2, deletes it and calls sendNextX again on success. The isSendingX flags and sendingXId
 * fields are shared by the receivers and the network callbacks and keep at most one request per
 * queue in flight, while results reach other screens as EventBus posts.
 */
package com.torsalio.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.webkit.URLUtil;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.MyApplication;
import com.renvovan.startup.common.util.FileUtils;
import com.renvovan.cicada.common.util.BitmapUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.cicada.common.http.upload.FileUploader;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.torsalio.buisness.cicada.presenter.ChatMessageOperator;
import com.torsalio.buisness.cicada.presenter.FeedbackSender;
import com.torsalio.buisness.cicada.domain.EventBusCicadaMsgRefresh;
import com.torsalio.buisness.cicada.domain.EventBusCicadaMsgUpdate;
import com.torsalio.buisness.cicada.domain.MessageInfo;
import com.torsalio.buisness.cicada.domain.SendMessageResponse;
import com.torsalio.buisness.cicada.domain.VideoInfo;
import com.torsalio.buisness.cicada.view.ChatMessageCallback;
import com.torsalio.buisness.cicada.view.CommentCallback;
import com.torsalio.buisness.cicada.view.SendMessageCallback;
import com.torsalio.buisness.message.domain.EventBusRefreshChat;
import com.torsalio.http.model.MessageRemind;
import com.torsalio.buisness.splashscreen.presenter.SplashPresenter;
import com.renvovan.cicada.storage.db.DBManager;
import com.torsalio.storage.db.DBSendMessageHelp;
import com.torsalio.storage.db.model.BaseSendMessage;
import com.torsalio.storage.db.model.BaseSendMessageComment;
import com.torsalio.storage.db.model.BaseSendMessagePraise;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.utils.Logger;
import com.torsalio.utils.ChildInfoLoader;
import com.torsalio.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CicadaService extends Service {
	private static final String logTag = CicadaService.class.getSimpleName();

	/**
	 * Listens for the system connectivity broadcast; the other nine receivers below listen for
	 * this app's own actions and are all created in registerReceivers.
	 */
	private BroadcastReceiver networkReceiver;
	private BroadcastReceiver startReceiver;
	private BroadcastReceiver stopReceiver;
	private BroadcastReceiver loginReceiver;
	private BroadcastReceiver logoutReceiver;
	private BroadcastReceiver welcomePageReceiver;
	private BroadcastReceiver contactsReceiver;
	private BroadcastReceiver sendMessageReceiver;
	private BroadcastReceiver sendPraiseReceiver;
	private BroadcastReceiver sendCommentReceiver;
	private Context context = null;
	private ServiceBinder binder = new ServiceBinder();
	/**
	 * Last connectivity state seen by networkReceiver. It starts true, so a first broadcast
	 * reporting the network up changes nothing; only a change from false to true restarts the
	 * queues.
	 */
	private boolean networkAvailable = true;
	/**
	 * Rows read from the message outbox on the latest sendNextMessage pass; only the head row is
	 * used.
	 */
	private List<BaseSendMessage> messages = null;
	/**
	 * Head message being sent. The video upload callbacks read and update it through this field,
	 * and it is reassigned only while isSendingMessage is false.
	 */
	private BaseSendMessage currentMessage = null;
	/**
	 * True from the moment the head message is marked 1 until its success or failure callback;
	 * sendNextMessage does nothing while it is set. startAllTasks and networkReceiver force it
	 * false before calling sendNextMessage.
	 */
	private boolean isSendingMessage = false;
	/**
	 * Server URLs gathered for the current message's pictures, in the order of its picture list; a
	 * fresh list is made for each message before its upload starts.
	 */
	private List<String> uploadedPics = null;
	/**
	 * Guards for the praise and comment queues, kept the same way as isSendingMessage.
	 */
	private boolean isSendingPraise = false;
	private boolean isSendingComment = false;
	// Local id of the row this service last set to 1 (sending). A head row at 1 with another id
	// was left so by an earlier run and is sent again; this one is still in flight.
	private String sendingMessageId = null;
	/**
	 * Praise and comment counterparts of sendingMessageId, compared with the head row's local id
	 * in the same way.
	 */
	private String sendingPraiseId = null;
	private String sendingCommentId = null;
	/**
	 * Set while a contacts load runs, so repeated contact broadcasts start only one load; both the
	 * success and failure callbacks clear it.
	 */
	private boolean isLoadingContacts = false;

	private int counter = 0;
	private PowerManager.WakeLock wakeLock = null;


	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(logTag, "CicadaService is Create!");
		context = this;
		// Receivers are registered here and unregistered in onDestroy, so they live as long as the
		// service.
		registerReceivers();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Logger.info(logTag, "onStart: intent=" + intent.getAction() + ", startId=" + startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info(logTag, "onStartCommand: flags=" + flags + ", startId=" + startId);

		// START_STICKY asks the system to recreate the service after it is killed; onCreate then
		// re-registers the receivers, but nothing there starts the queues until a start, login,
		// send or connectivity broadcast arrives.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.i(logTag, "CicadaService is Destroy!");
		// After this, onBind hands back null.
		binder = null;
		unregisterReceivers();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private void registerReceivers() {
		networkReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(logTag, "onReceive=" + intent.getAction());
				// On loss only the flag changes; a request already under way is left to its own
				// callbacks, and every sender checks the network again before it starts.
				if (!NetworkUtils.isNetworkAvailable(context)) {
					networkAvailable = false;
				} else {
					// Only a change from no network to network restarts work, and only for a
					// logged-in user. The flags are forced false first so a flag left set when the
					// network dropped cannot block the restart; a head row still at 1 with the
					// recorded id is still treated as in flight and skipped.
					if (!networkAvailable) {
						networkAvailable = true;
						if (isLoggedIn()) {
							Logger.debug(logTag, "beginAllTask  beginSendMessageTask=" + System.currentTimeMillis());
							isSendingMessage = false;
							sendNextMessage();
							Logger.debug(logTag, "beginAllTask  beginSendMessagePraiseTask=" + System.currentTimeMillis());
							isSendingPraise = false;
							sendNextPraise();
							Logger.debug(logTag, "beginAllTask  beginSendMessageCommentTask=" + System.currentTimeMillis());
							isSendingComment = false;
							sendNextComment();
						}
					}
					networkAvailable = true;
				}
			}
		};
		IntentFilter intentfilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// The connectivity broadcast comes from the system, so it uses the plain overload instead
		// of registerAppReceiver.
		registerReceiver(networkReceiver, intentfilter);


		startReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(logTag, "onReceive=" + intent.getAction());
				// When this action is sent as an ordered broadcast, abortBroadcast keeps
				// lower-priority receivers from getting it.
				abortBroadcast();
				if (isLoggedIn()) {
					// For a logged-in user a DAO session is obtained from a new DBManager before
					// startAllTasks lets the queues read the outbox tables.
					DBManager mDBManager = new DBManager(context);
					mDBManager.getDaoSession();
				}
				// Runs whether or not the user is logged in; startAllTasks skips the login-only
				// work itself.
				startAllTasks();
			}
		};
		registerAppReceiver(startReceiver, new IntentFilter("com.renvovan.cicada.ACTION_BACKGROUND_SERVICE_START"));

		stopReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(logTag, "onReceive=" + intent.getAction());
				// stopSelf leads to onDestroy, which unregisters every receiver, this one
				// included.
				stopSelf();
				abortBroadcast();
			}
		};
		registerAppReceiver(stopReceiver, new IntentFilter("com.renvovan.cicada.ACTION_BACKGROUND_SERVICE_STOP"));

		loginReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(logTag, "onReceive=" + intent.getAction());
				startAllTasks();
				abortBroadcast();
			}
		};
		registerAppReceiver(loginReceiver, new IntentFilter("com.renvovan.cicada.ACTION_LOGIN_SUCCESS"));

		logoutReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(logTag, "onReceive=" + intent.getAction());
				// Logout only consumes the broadcast; queued rows stay in the database and no flag
				// is touched.
				abortBroadcast();
			}
		};
		registerAppReceiver(logoutReceiver, new IntentFilter("com.renvovan.cicada.ACTION_LOGOUT_SUCCESS"));

		welcomePageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(logTag, "onReceive=" + intent.getAction());
				abortBroadcast();
				loadWelcomePage(context);
			}
		};
		registerAppReceiver(welcomePageReceiver, new IntentFilter("com.renvovan.cicada.ACTION_GET_WELCOMEPAGE"));

		contactsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(logTag, "onReceive=" + intent.getAction());
				// Unlike the other app actions this one does not call abortBroadcast, so an
				// ordered broadcast goes on to lower-priority receivers.
				loadContacts();
			}
		};
		registerAppReceiver(contactsReceiver, new IntentFilter("com.renvovan.cicada.ACTION_GET_CONTACTS"));

		sendMessageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(logTag, "onReceive=" + intent.getAction());
				abortBroadcast();
				// No login check here; sendNextMessage checks only the network.
				sendNextMessage();
			}
		};
		registerAppReceiver(sendMessageReceiver, new IntentFilter("com.renvovan.cicada.ACTION_SEND_MESSAGE"));

		sendPraiseReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(logTag, "onReceive=" + intent.getAction());
				abortBroadcast();
				sendNextPraise();
			}
		};
		registerAppReceiver(sendPraiseReceiver, new IntentFilter("com.renvovan.cicada.ACTION_SEND_MESSAGE_PRAISE"));

		sendCommentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(logTag, "onReceive=" + intent.getAction());
				abortBroadcast();
				sendNextComment();
			}
		};
		registerAppReceiver(sendCommentReceiver, new IntentFilter("com.renvovan.cicada.ACTION_SEND_MESSAGE_COMMENT"));

	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
		// other apps do not reach it; older releases lack that flag and use the plain overload.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	private void unregisterReceivers() {
		// Exceptions are printed and not rethrown, so onDestroy still reaches super.onDestroy.
		try {
			unregisterReceiver(networkReceiver);
			unregisterReceiver(startReceiver);
			unregisterReceiver(stopReceiver);
			unregisterReceiver(loginReceiver);
			unregisterReceiver(logoutReceiver);
			unregisterReceiver(welcomePageReceiver);
			unregisterReceiver(contactsReceiver);
			unregisterReceiver(sendMessageReceiver);
			unregisterReceiver(sendPraiseReceiver);
			unregisterReceiver(sendCommentReceiver);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private boolean isLoggedIn() {
		return AppSharedPreferences.getInstance().getLoginStatus();
	}

	private boolean isNetworkConnected() {
		return NetworkUtils.isNetworkAvailable(context);
	}

	/**
	 * 开启一系列后台任务 条件：网络可用，发送与联系人任务需要login
	 */
	private void startAllTasks() {
		// With no network nothing starts, the welcome page included.
		if (isNetworkConnected()) {
			Logger.debug(logTag, "beginAllTask  beginWelcomePage=" + System.currentTimeMillis());
			loadWelcomePage(context);
			Logger.debug(logTag, "beginAllTask  beginCarryIMSDKLog=" + System.currentTimeMillis());
			if (isLoggedIn()) {
				Logger.debug(logTag, "beginAllTask  beginContactsData=" + System.currentTimeMillis());
				// Each flag is forced false before its call so a flag left set by an earlier run
				// cannot make the call return without sending.
				isLoadingContacts = false;
				loadContacts();

				Logger.debug(logTag, "beginAllTask  beginSendMessageTask=" + System.currentTimeMillis());
				isSendingMessage = false;
				sendNextMessage();

				Logger.debug(logTag, "beginAllTask  beginSendMessagePraiseTask=" + System.currentTimeMillis());
				isSendingPraise = false;
				sendNextPraise();

				Logger.debug(logTag, "beginAllTask  beginSendMessageCommentTask=" + System.currentTimeMillis());
				isSendingComment = false;
				sendNextComment();
			}
		}
	}

    /**
	 * 获取welcome page
	 */
	private void loadWelcomePage(Context context) {
		Logger.debug(logTag, "beginWelcomePage=" + System.currentTimeMillis());
		// A new SplashPresenter is made on every call and the fetch is left entirely to it.
		new SplashPresenter(context).getWelcomePage();
	}

	/**
	 * 发送消息
	 */
	private void sendNextMessage() {
		// Rows are read again on every pass, so rows added since the last pass are seen and the
		// head reflects the latest statuses.
		if (NetworkUtils.isNetworkAvailable(context)) {
			messages = DBSendMessageHelp.getInstance(context).findSendMessage();
			if (CollectionUtils.isNotEmpty(messages)) {
				if (!isSendingMessage) {
					currentMessage = messages.get(0);
					// The head is sent when it is 0, or when it is 1 but its id differs from
					// sendingMessageId. Example: head "a" at 1 with sendingMessageId "a" is
					// skipped as in flight; after the service is recreated sendingMessageId starts
					// as null, so the same row is sent again.
					if (currentMessage.getSendStatus() == 0 || (currentMessage.getSendStatus() == 1
							&& !currentMessage.getLocalMessageId().equals(sendingMessageId))) {
						isSendingMessage = true;
						sendingMessageId = currentMessage.getLocalMessageId();
						uploadedPics = new ArrayList<>();
						// Marked 1 before any upload, so a later pass sees the row as in flight
						// and does not send it twice.
						DBSendMessageHelp.getInstance(context).updateMessageSendStatus(currentMessage, 1);
						//是video
						if (CollectionUtils.isNotEmpty(currentMessage.getMessageInfo().getMessageVoices())) {
							final VideoInfo videoInfo = JSON.parseObject(currentMessage.getMessageInfo().getMessageVoices().get(0), VideoInfo.class);
							String media = videoInfo.getVideoUrl();
							// An http or https URL is already on the server, so the message goes
							// out unchanged; anything else is handed to FileUploader as a local
							// path.
							if (URLUtil.isHttpUrl(media) || URLUtil.isHttpsUrl(media)) {
								sendMessage(context, currentMessage);
							} else {
								FileUploader.upload(media, new FileUploader.UploadCallback() {
									@Override
									public void onSuccess(UploadResult result) {
										List<String> list = new ArrayList<>();
										// The voices list is replaced by a one-item list holding
										// the updated VideoInfo's toString(); the thumbnail URL is
										// the uploaded URL with a fixed query suffix appended.
										videoInfo.setVideoUrl(result.getUrl());
										videoInfo.setVideoThumbUrl(result.getUrl() + "?vframe/jpg/offset/1/w/240/h/320");
										list.add(videoInfo.toString());
										currentMessage.getMessageInfo().setMessageVoices(list);
										sendMessage(CicadaService.this.context, currentMessage);
									}

									@Override
									public void onFailure(String errorCode, String errorMessage) {
										// On upload failure the row goes back to 0 and the flag is
										// cleared, but nothing retries here; the next broadcast or
										// start picks the row up again.
										DBSendMessageHelp.getInstance(CicadaService.this.context).updateMessageSendStatus(currentMessage, 0);
										isSendingMessage = false;
									}
								});
							}
						} else {
							// uploadPicturesThenSend removes entries from the list it is given,
							// here the message's own picture list.
							uploadPicturesThenSend(context, currentMessage.getMessageInfo().getMessagePics(), currentMessage);
						}
					} else if (2 == currentMessage.getSendStatus()) { //兼容发送成功，未清除的状态
						isSendingMessage = false;
						DBSendMessageHelp.getInstance(context).deleteSendMessage(currentMessage.getLocalMessageId());
					}
				}
			} else {
				// An empty outbox also clears the flag.
				isSendingMessage = false;
			}
		}
	}

	/**
	 * 先上传图片，再发送消息
	 *
	 * @param pictures 待上传的图片集合
	 * @param message  发送成功以后，更新的DAO对象
	 */
	private synchronized void uploadPicturesThenSend(final Context context,
													 final List<String> pictures,
													 final BaseSendMessage message) {
		// Checked on every recursive step, so a connection lost between two pictures resets the
		// row to 0 and clears the flag.
		if (!NetworkUtils.isNetworkAvailable(CicadaService.this.context)) {
			isSendingMessage = false;
			DBSendMessageHelp.getInstance(CicadaService.this.context).updateMessageSendStatus(message, 0);
			return;
		}
		Logger.debug(logTag, "beginSendMessageTask uploadFile=" + System.currentTimeMillis());
		// Every picture has been handled. The collected list is capped at its first eight URLs, so
		// ten uploads send only eight, and the same list is set as both setMessagePics and
		// setWaterPics before sending.
		if (CollectionUtils.isEmpty(pictures)) {
			if (uploadedPics != null && uploadedPics.size() > 8) {
				uploadedPics = uploadedPics.subList(0, 8);
			}
			MessageInfo messageInfo = message.getMessageInfo();
			messageInfo.setMessagePics(uploadedPics);
			messageInfo.setWaterPics(uploadedPics);
			sendMessage(context, message);
		} else {
			// Pictures are handled one at a time from the front. Each branch removes the head and
			// recurses, and a network upload continues the recursion from its success callback.
			String file = pictures.get(0);
			// An existing URL is kept without uploading.
			if (URLUtil.isHttpUrl(file) || URLUtil.isHttpsUrl(file)) {
				uploadedPics.add(file);
				pictures.remove(0);
				uploadPicturesThenSend(CicadaService.this.context, pictures, message);
				return;
			} else {
				// A local path that no longer exists is dropped without error, so the sent message
				// has one picture fewer.
				if (!FileUtils.isFileExists(file)) {
					pictures.remove(0);
					uploadPicturesThenSend(CicadaService.this.context, pictures, message);
					return;
				}

				//压缩图片
				final String compressedPath =
						BitmapUtils.compress(MyApplication.getInstance(), file, MyApplication.getInstance()
								.getAppSaveImageDir());
				FileUploader.upload(compressedPath, new FileUploader.UploadCallback() {
					@Override
					public void onSuccess(UploadResult result) {
						// The compressed copy is temporary and is deleted whether the upload
						// succeeds or fails (compress hands back the original when it cannot
						// compress, and that stays).
						if (!compressedPath.equals(file)) {
							FileUtils.deleteFile(compressedPath);
						}
						// The server URL takes the position the local path held in the list.
						uploadedPics.add(result.getUrl());
						pictures.remove(0);
						uploadPicturesThenSend(CicadaService.this.context, pictures, message);
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						Logger.error(logTag,errorMessage);
						if (!compressedPath.equals(file)) {
							FileUtils.deleteFile(compressedPath);
						}
						// A failed picture aborts the whole message: the row goes back to 0 and
						// the URLs gathered so far are dropped, since a new list is made on the
						// next attempt.
						DBSendMessageHelp.getInstance(CicadaService.this.context).updateMessageSendStatus(message, 0);
						isSendingMessage = false;
					}
				});
			}
		}
	}

	/**
	 * 开始发送消息
	 */
	private void sendMessage(Context context, final BaseSendMessage message) {
		if (!NetworkUtils.isNetworkAvailable(CicadaService.this.context)) {
			isSendingMessage = false;
			DBSendMessageHelp.getInstance(CicadaService.this.context).updateMessageSendStatus(message, 0);
			return;
		}
		Logger.debug(logTag, "beginSendMessageTask sendMessage=" + System.currentTimeMillis());
		// Set here as well as in sendNextMessage, so the flag is true for the whole server request
		// whichever path led here.
		isSendingMessage = true;
		FeedbackSender sender = new FeedbackSender(CicadaService.this.context, new SendMessageCallback() {
			@Override
			public boolean isShouldHandleResponseData() {
				return true;
			}

			@Override
			public void showWaitDialog() {

			}

			@Override
			public void dismissWaitDialog() {

			}

			@Override
			public void onSuccess(SendMessageResponse data) {
				isSendingMessage = false;
				data.getMessageId();
				// Marking 2 before deleting means a row that is not removed here is still
				// recognised as sent by sendNextMessage and deleted there.
				DBSendMessageHelp.getInstance(CicadaService.this.context).updateMessageSendStatus(message, 2);
				DBSendMessageHelp.getInstance(context).deleteSendMessage(message.getLocalMessageId());
				// Listeners refresh their message lists, and the chain moves on to the next queued
				// message.
				EventBus.getDefault().post(new EventBusCicadaMsgRefresh(null));
				sendNextMessage();
			}

			@Override
			public void onFailure() {
				Logger.error(logTag, "sendMessage=");
				DBSendMessageHelp.getInstance(CicadaService.this.context).updateMessageSendStatus(message, 0);
				isSendingMessage = false;
			}
		});

		sender.sendMessage(false, message.getMessageInfo(), message.getReceiverClassIds(), message.getReceiverUserIds());
	}

	/**
	 * 发送baby秀点赞消息
	 */
	private void sendNextPraise() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			List<BaseSendMessagePraise> mDbList = DBSendMessageHelp.getInstance(context).findSendMessagePraise();
			if (CollectionUtils.isNotEmpty(mDbList)) {
				if (!isSendingPraise) {
					BaseSendMessagePraise messagePraise = mDbList.get(0);
					// Same head-only scheme as sendNextMessage, keyed by the local praise id; a
					// praise needs no upload and is sent straight away.
					if (messagePraise.getSendStatus() == 0 || (messagePraise.getSendStatus() == 1
							&& !messagePraise.getLocalPraiseID().equals(sendingPraiseId))) {
						isSendingPraise = true;
						sendingPraiseId = messagePraise.getLocalPraiseID();
						DBSendMessageHelp.getInstance(context).updateMessagePraiseSendStatus(messagePraise, 1);
						sendPraise(context, messagePraise);
					} else if (2 == messagePraise.getSendStatus()) { //兼容发送成功，未清除的状态
						isSendingPraise = false;
						DBSendMessageHelp.getInstance(context).deleteSendMessagePraise(messagePraise.getLocalPraiseID());
					}
				}
			} else {
				isSendingPraise = false;
			}
		}
	}

	/**
	 * 开始发送Praise消息
	 */
	private void sendPraise(Context context, final BaseSendMessagePraise praiseMessage) {
		if (!NetworkUtils.isNetworkAvailable(CicadaService.this.context)) {
			isSendingPraise = false;
			DBSendMessageHelp.getInstance(context).updateMessagePraiseSendStatus(praiseMessage, 0);
			return;
		}
		Logger.debug(logTag, "beginSendMessagePraiseTask praiseMessage=" + System.currentTimeMillis());
		isSendingPraise = true;
		ChatMessageOperator chatMessageOperator = new ChatMessageOperator(CicadaService.this.context, new ChatMessageCallback() {
			@Override
			public void onSuccess(String message, long requestTime, int code) {
				isSendingPraise = false;
				DBSendMessageHelp.getInstance(context).updateMessagePraiseSendStatus(praiseMessage, 2);
				DBSendMessageHelp.getInstance(context).deleteSendMessagePraise(praiseMessage.getLocalPraiseID());
				// The update event carries the praised message id and class id.
				EventBus.getDefault().post(new EventBusCicadaMsgUpdate(praiseMessage.getMessageId(), praiseMessage.getClassId()));
				sendNextPraise();
			}

			@Override
			public void onFailure() {
				Logger.error(logTag, "praiseMessage=");
				DBSendMessageHelp.getInstance(context).updateMessagePraiseSendStatus(praiseMessage, 0);
				isSendingPraise = false;
			}

			@Override
			public boolean isShouldHandleResponseData() {
				return true;
			}

			@Override
			public void showWaitDialog() {

			}

			@Override
			public void dismissWaitDialog() {

			}
		});
		// getOperate is passed through unchanged, and the first argument is false for every queued
		// praise.
		chatMessageOperator.praiseMessage(false, praiseMessage.getMessageId(), praiseMessage.getClassId(), praiseMessage.getOperate());
	}


	/**
	 * 发送Baby秀评论消息
	 */
	private void sendNextComment() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			List<BaseSendMessageComment> mDbList = DBSendMessageHelp.getInstance(context).findSendMessageComment();
			if (CollectionUtils.isNotEmpty(mDbList)) {
				if (!isSendingComment) {
					BaseSendMessageComment messageComment = mDbList.get(0);
					// Same head-only scheme as the other queues, keyed by the local comment id.
					if (messageComment.getSendStatus() == 0 || (messageComment.getSendStatus() == 1
							&& !messageComment.getLocalCommentID().equals(sendingCommentId))) {
						isSendingComment = true;
						sendingCommentId = messageComment.getLocalCommentID();
						DBSendMessageHelp.getInstance(context).updateMessageCommentSendStatus(messageComment, 1);
						sendComment(context, messageComment);
					} else if (2 == messageComment.getSendStatus()) { //兼容发送成功，未清除的状态
						isSendingComment = false;
						DBSendMessageHelp.getInstance(context).deleteSendMessageComment(messageComment.getLocalCommentID());
					}
				}
			} else {
				isSendingComment = false;
			}
		}
	}

	/**
	 * 开始发送Comment消息
	 */
	private void sendComment(Context context, final BaseSendMessageComment commentMessage){
		if (!NetworkUtils.isNetworkAvailable(CicadaService.this.context)) {
			isSendingComment = false;
			DBSendMessageHelp.getInstance(CicadaService.this.context).updateMessageCommentSendStatus(commentMessage, 0);
			return;
		}
		Logger.debug(logTag, "beginSendMessageCommentTask sendReply=" + System.currentTimeMillis());
		// Both the reply sent to the server and the ids in the success event come from this
		// MessageRemind; the flag was already set by sendNextComment.
		final MessageRemind remind = commentMessage.getMessageRemind();
		ChatMessageOperator operator = new ChatMessageOperator(CicadaService.this.context, new CommentCallback() {
			@Override
			public void onSuccess() {
				isSendingComment = false;
				DBSendMessageHelp.getInstance(CicadaService.this.context).updateMessageCommentSendStatus(commentMessage, 2);
				DBSendMessageHelp.getInstance(context).deleteSendMessageComment(commentMessage.getLocalCommentID());
				EventBus.getDefault().post(new EventBusCicadaMsgUpdate(remind.getMessageId(),remind.getClassId()));
				sendNextComment();

			}

			@Override
			public void onFailure() {
				Logger.error(logTag, "sendReply=");
				DBSendMessageHelp.getInstance(CicadaService.this.context).updateMessageCommentSendStatus(commentMessage, 0);
				isSendingComment = false;
			}
		});
		operator.sendReply(remind);
	}

	/**
	 * 获取联系人的数据
	 */
	private void loadContacts() {
		// A second call while a load is running returns at once.
		if (!isLoadingContacts) {
			isLoadingContacts = true;
			new ChildInfoLoader(context).getContactsData(CicadaService.this.context, new ChildInfoLoader.ContactsDataCallback() {
				@Override
				public void getContactDataSuccess() {
					// Both outcomes clear the flag and post EventBusRefreshChat, so chat screens
					// refresh even when the load fails.
					isLoadingContacts = false;
					EventBus.getDefault().post(new EventBusRefreshChat(null));
				}

				@Override
				public void getContactDataFailed() {
					isLoadingContacts = false;
					EventBus.getDefault().post(new EventBusRefreshChat(null));
				}
			});
		}
	}

	public class ServiceBinder extends Binder {
		public void getWelcomePage() {
		}

		public void getContacts() {

		}

	}

}
