/*
 * Runs a long-lived Android service that keeps local app data in step with the server and sends
 * queued outgoing messages, praises and comments. On creation it opens the public database helper
 * and registers a dynamic broadcast receiver for network changes and one for each of its own
 * action strings; each receiver starts one or more tasks, and most abort the ordered broadcast so
 * lower-priority receivers never see it. The message, praise and comment tasks read pending rows
 * from DBSendMessageHelp and send only the first. On success they delete that row, broadcast a
 * refresh to MainActivity and run again, so a queue empties one item per round trip. A boolean
 * flag per task, shared between the starter and its async callbacks, keeps a second run from
 * starting while one is in flight; a failure only clears the flag and leaves the row for the next
 * trigger.
 */
package com.torsalio.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.webkit.URLUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessFile;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.api.BusinessUser;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.AppUploadFile;
import com.torsalio.http.model.ClassMember;
import com.torsalio.http.model.ClassMemberAll;
import com.torsalio.http.model.GroupChat;
import com.torsalio.buisness.cicada.domain.MessageInfo;
import com.torsalio.http.model.MessageRemind;
import com.torsalio.storage.db.DAOHelperPublic;
import com.torsalio.storage.db.DAOHelperUser;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.db.DBSendMessageHelp;
import com.torsalio.storage.db.model.BaseSendMessage;
import com.torsalio.storage.db.model.BaseSendMessageComment;
import com.torsalio.storage.db.model.BaseSendMessagePraise;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.ImageUtils;
import com.torsalio.utils.LogUtils;
import com.torsalio.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bound clients receive m_Binder; everything else is driven by broadcasts to the receivers
 * registered in onCreate.
 */
public class StoneDataService extends Service {

    private static final String TAG = StoneDataService.class.getSimpleName();

	public static final int KeepServiceStartTime = 30 * 1000;

    /**
     * Actions this service registers receivers for in bindToServiceReceiver; a sender must use
     * these exact strings for the matching task to run.
     */
    public static final String ACTION_LOGIN_SUCCESS = "com.renvovan.cicada.ACTION_LOGIN_SUCCESS";
    public static final String ACTION_LOGOUT_SUCCESS = "com.renvovan.cicada.ACTION_LOGOUT_SUCCESS";
    public static final String ACTION_BACKGROUND_SERVICE_START = "com.renvovan.cicada.ACTION_BACKGROUND_SERVICE_START";
    public static final String ACTION_BACKGROUND_SERVICE_STOP = "com.renvovan.cicada.ACTION_BACKGROUND_SERVICE_STOP";
    public static final String ACTION_GET_WELCOMEPAGE = "com.renvovan.cicada.ACTION_GET_WELCOMEPAGE";
	public static final String ACTION_SEND_MESSAGE = "com.renvovan.cicada.ACTION_SEND_MESSAGE";
	public static final String ACTION_SEND_MESSAGE_PRAISE = "com.renvovan.cicada.ACTION_SEND_MESSAGE_PRAISE";
	public static final String ACTION_SEND_MESSAGE_COMMENT = "com.renvovan.cicada.ACTION_SEND_MESSAGE_COMMENT";
	public static final String ACTION_GET_CONTACTS = "com.renvovan.cicada.ACTION_GET_CONTACTS";

    /**
     * Set to the service itself in onCreate and used by the receivers and every request callback,
     * so it must be assigned before bindToServiceReceiver runs.
     */
    private Context mContext = null;

    /**
     * Shared ImageLoader instance, used here only to prefetch the welcome-page photo.
     */
    private ImageLoader baseImageLoader = ImageLoader.getInstance();

	/*-----------------------------------------------Binder----------------------------------------------*/

    private BackgroundServiceBinder m_Binder = new BackgroundServiceBinder();

    /**
     * Returned to bound clients by onBind; stopService ends the service through stopSelf, as
     * ACTION_BACKGROUND_SERVICE_STOP does.
     */
    public class BackgroundServiceBinder extends Binder {
        public void stopService() {
            StoneDataService.this.stopSelf();
        }

		/*---------------本地业务数据模块开始----------------------*/
		public void getWelcomePage() {

		}

		public void getContacts() {

		}

		public void sendMessage() {

		}

		public void sendMessagePraise() {

		}

		public void sendMessageComment() {

		}
		/*---------------本地业务数据模块结束----------------------*/
    }

	/*-----------------------------------------------接收消息接口----------------------------------------------*/
    // 网络状态改变的广播接收器
    private BroadcastReceiver receiveNetworkStatusBroadcast;

    /**
     * Each receiver is created and registered in bindToServiceReceiver and unregistered in
     * unregisterBroadCastReceiver, so a new action needs an entry in both places.
     */
    private BroadcastReceiver receiveBACKGROUND_SERVICE_START;

    private BroadcastReceiver receiveBACKGROUND_SERVICE_STOP;

    private BroadcastReceiver receiveLOGIN_SUCCESS;
    private BroadcastReceiver receiveLOGOUT_SUCCESS;
    private BroadcastReceiver receiveGET_WELCOMEPAGE;
	private BroadcastReceiver receiveSEND_MESSAGE;
	private BroadcastReceiver receiveSEND_MESSAGE_PRAISE;
	private BroadcastReceiver receiveSEND_MESSAGE_COMMENT;
	private BroadcastReceiver receiveGET_CONTACTS;

	/*-----------------------------------------------启动入口----------------------------------------------*/

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "StoneDataService is Create!");
        // Must come before bindToServiceReceiver, because the receivers and tasks read mContext.
        this.mContext = this;
        // The helper object is not kept; whatever setup it does happens in its constructor.
        new DAOHelperPublic(this.mContext);// 初始化磐石公共库
        bindToServiceReceiver();
    }


    @Override
    public void onStart(Intent intent, int startId) {
        LogUtils.d(TAG, "onStart: intent=" + intent.getAction() + ", " + "startId=" + startId);
    }

    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// We want this service to continue running until it is explicitly
		// stopped, so return sticky.
		LogUtils.d(TAG, "onStartCommand: flags=" + flags + ", startId=" + startId);
		return START_STICKY;  
	}
 
    @Override
    public void onDestroy() {
        Log.i(TAG, "StoneDataService is Destroy!");
        // After this, onBind would return null, and the receivers are removed before the base
        // class tears the service down.
        this.m_Binder = null;
        unregisterBroadCastReceiver();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder instance.
        return m_Binder;
    }
/*-----------------------------------------------注册接收----------------------------------------------*/
    private boolean curNetwprkStatus = true;

    /**
     * Builds one anonymous receiver per action and registers it on the service context. Receivers
     * that call abortBroadcast only stop propagation when the intent was sent as an ordered
     * broadcast.
     */
    private void bindToServiceReceiver() {
        receiveNetworkStatusBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive=" + intent.getAction());
                // curNetwprkStatus starts true, so a connectivity broadcast while already online
                // does nothing; only the step from offline to online runs beginAllTask. Example:
                // online, then offline (flag false), then online again (flag true, beginAllTask
                // once), then another online broadcast (no tasks).
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    curNetwprkStatus = false;
                } else if (!curNetwprkStatus) { // 网络状态已切换到可用，每次联网只做一次检查
                    curNetwprkStatus = true;
                    beginAllTask();
                } else {
                    curNetwprkStatus = true;
                }
            }
        };
        IntentFilter intentFilterNetworkStatus = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(receiveNetworkStatusBroadcast, intentFilterNetworkStatus);

        receiveBACKGROUND_SERVICE_START = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive=" + intent.getAction());
                // Keeps lower-priority receivers of the same ordered broadcast from handling this
                // action too.
                abortBroadcast(); // 阻止后面注册的receiver执行
                // Reopens the public database, and the user database only when the stored login
                // status is true, before starting the tasks that read them.
                new DAOHelperPublic(context);// 初始化磐石公共库
                if (checkLoginStatus()) {
                    new DAOHelperUser(mContext);// 初始化磐石用户库
                }
                beginAllTask();
            }
        };
        IntentFilter intentFilterStoneDataService_Start = new IntentFilter(
                ACTION_BACKGROUND_SERVICE_START);
        registerReceiver(receiveBACKGROUND_SERVICE_START, intentFilterStoneDataService_Start);

        receiveBACKGROUND_SERVICE_STOP = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive=" + intent.getAction());
                // stopSelf leads to onDestroy, which unregisters this receiver along with the
                // others.
                StoneDataService.this.stopSelf();
                abortBroadcast(); // 阻止后面注册的receiver执行
            }
        };
        IntentFilter intentFilterStoneDataService_Stop = new IntentFilter(
                ACTION_BACKGROUND_SERVICE_STOP);
        registerReceiver(receiveBACKGROUND_SERVICE_STOP, intentFilterStoneDataService_Stop);


        receiveLOGIN_SUCCESS = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive=" + intent.getAction());
                // The user database is opened before beginAllTask, since the queued-send tasks
                // read it right away.
                new DAOHelperUser(context);
                beginAllTask();
                abortBroadcast(); // 阻止后面注册的receiver执行
            }
        };
        IntentFilter intentFilterLOGIN_SUCCESS = new IntentFilter(
                ACTION_LOGIN_SUCCESS);
        registerReceiver(receiveLOGIN_SUCCESS, intentFilterLOGIN_SUCCESS);
		
		//用户登录退出广播
        receiveLOGOUT_SUCCESS = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive=" + intent.getAction());
                // Logout only stops the broadcast here; no task is started or cancelled.
                abortBroadcast(); // 阻止后面注册的receiver执行
            }
        };
        IntentFilter intentFilterLOGOUT_SUCCESS = new IntentFilter(
                ACTION_LOGOUT_SUCCESS);
        registerReceiver(receiveLOGOUT_SUCCESS, intentFilterLOGOUT_SUCCESS);
		
		//启动加载闪屏广播
        receiveGET_WELCOMEPAGE = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive=" + intent.getAction());
                abortBroadcast(); // 阻止后面注册的receiver执行
                // Runs only the welcome-page fetch, with no network or login check first.
                beginWelcomePage(context);
            }
        };
        IntentFilter intentFilterGET_WELCOMEPAGE = new IntentFilter(
                ACTION_GET_WELCOMEPAGE);
        registerReceiver(receiveGET_WELCOMEPAGE, intentFilterGET_WELCOMEPAGE);

        receiveGET_CONTACTS = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive=" + intent.getAction());
                // This receiver does not abort, so later receivers still get the broadcast;
                // beginContactsData skips the call if a fetch is already running.
                beginContactsData();
            }
        };
        IntentFilter intentFilterGET_CONTACTS = new IntentFilter(
                ACTION_GET_CONTACTS);
        registerReceiver(receiveGET_CONTACTS, intentFilterGET_CONTACTS);

        receiveSEND_MESSAGE = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive=" + intent.getAction());
                // Sending drains the message queue starting from its first row; the guard flag in
                // beginSendMessageTask ignores repeats while a send is in flight.
                abortBroadcast(); // 阻止后面注册的receiver执行
                beginSendMessageTask();
            }
        };
        IntentFilter intentFilterSEND_MESSAGE = new IntentFilter(
                ACTION_SEND_MESSAGE);
        registerReceiver(receiveSEND_MESSAGE, intentFilterSEND_MESSAGE);

		receiveSEND_MESSAGE_PRAISE = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive="+intent.getAction());
            abortBroadcast(); // 阻止后面注册的receiver执行
            // Starts the praise queue; ignored while a praise request is in flight.
            beginSendMessagePraiseTask();
        }
    };
        IntentFilter intentFilterSEND_MESSAGE_PRAISE = new IntentFilter(
                ACTION_SEND_MESSAGE_PRAISE);
        registerReceiver(receiveSEND_MESSAGE_PRAISE, intentFilterSEND_MESSAGE_PRAISE);

		receiveSEND_MESSAGE_COMMENT = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive="+intent.getAction());
            abortBroadcast(); // 阻止后面注册的receiver执行
            // Starts the comment queue; ignored while a reply request is in flight.
            beginSendMessageCommentTask();
        }
    };
        IntentFilter intentFilterSEND_MESSAGE_COMMENT = new IntentFilter(
                ACTION_SEND_MESSAGE_COMMENT);
        registerReceiver(receiveSEND_MESSAGE_COMMENT, intentFilterSEND_MESSAGE_COMMENT);


    }

    private void unregisterBroadCastReceiver() {
        try {
            // All ten receivers are removed in the same order they were registered, inside one try
            // block.
            unregisterReceiver(receiveNetworkStatusBroadcast);
            unregisterReceiver(receiveBACKGROUND_SERVICE_START);
            unregisterReceiver(receiveBACKGROUND_SERVICE_STOP);
            unregisterReceiver(receiveLOGIN_SUCCESS);
            unregisterReceiver(receiveLOGOUT_SUCCESS);
            unregisterReceiver(receiveGET_WELCOMEPAGE);
            unregisterReceiver(receiveGET_CONTACTS);
            unregisterReceiver(receiveSEND_MESSAGE);
            unregisterReceiver(receiveSEND_MESSAGE_PRAISE);
            unregisterReceiver(receiveSEND_MESSAGE_COMMENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
/*-----------------------------------------------处理任务----------------------------------------------*/

	private boolean checkLoginStatus() {
		// Login state comes from shared preferences, not from a server call.
		return AppSharedPreferences.getInstance().getLoginStatus();
	}

	private boolean checkNetworkStatus() {
		return NetworkUtils.isNetworkAvailable(mContext);
	}

    private void beginAllTask(){
		// With no network nothing is started; the network receiver calls this again when
		// connectivity comes back.
		if (checkNetworkStatus()) {
			LogUtils.i(TAG, "beginAllTask  begin=" + System.currentTimeMillis());
			// The welcome page is fetched even when logged out; the contacts and queue tasks need
			// a logged-in user.
			beginWelcomePage(mContext);
			if (checkLoginStatus()) {
				LogUtils.i(TAG, "beginAllTask  beginContactsData" + System.currentTimeMillis());
				// Each task checks its own flag, so a run still in progress is not started a
				// second time.
				beginContactsData();
				LogUtils.i(TAG, "beginAllTask  beginSendMessageTask" + System.currentTimeMillis());
				beginSendMessageTask();
				LogUtils.i(TAG, "beginAllTask  beginSendMessagePraiseTask" + System.currentTimeMillis());
				beginSendMessagePraiseTask();
				LogUtils.i(TAG, "beginAllTask  beginSendMessageCommentTask" + System.currentTimeMillis());
				beginSendMessageCommentTask();
			}
		}
	}

	private void beginWelcomePage(final Context context){
		LogUtils.i(TAG, "beginWelcomePage=" + System.currentTimeMillis());

		BusinessUser.getWelcomePage(context, new RequestHandler<AppPublicResponse>() {
			@Override
			public void onSuccess(AppPublicResponse result) {
				if(result != null) {
					// Stores the welcome window bounds and photo address under fixed keys that
					// other screens read back from preferences.
					AppSharedPreferences.getInstance().setLongValue("startLine", result.getStartLine());
					AppSharedPreferences.getInstance().setLongValue("deadLine", result.getDeadLine());
					AppSharedPreferences.getInstance().setStringValue("photoUrl", result.getPhotoUrl());
					// A null listener means the image is just fetched into the loader's cache for
					// later display.
					baseImageLoader.loadImage(result.getPhotoUrl(), null);
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				// On failure the values stored by an earlier success stay in place.
				LogUtils.e(TAG, "sendReply=" + errorMessage);
            }

		});
    }

	/**
	 * State for the message queue, shared by beginSendMessageTask, uploadFile and sendMessage and
	 * their callbacks; it holds only one message at a time.
	 */
	private List<BaseSendMessage> listSendMessages = null;
	private BaseSendMessage curBaseSendMessage = null;
	private boolean  boolSendMessageWorking = false;
	private List<String> listPhotosUploadFinish = null;

	private void beginSendMessageTask(){
			// The queue is re-read from the database on each call, so rows added since the last
			// run are seen.
			listSendMessages  = DBSendMessageHelp.getInstance(mContext).findSendMessage();
			if( listSendMessages != null && listSendMessages.size() > 0 &&  !boolSendMessageWorking ){
				boolSendMessageWorking = true;
				// Only the oldest returned row is handled; the rest wait for the chained call
				// after a successful send.
				curBaseSendMessage = listSendMessages.get(0);
				// A fresh list per message, so uploaded addresses from one message never leak into
				// the next.
				listPhotosUploadFinish = new ArrayList<String>();
				// The message's own picture list is passed in, so the removals in uploadFile empty
				// it as each entry is handled.
				uploadFile(mContext,curBaseSendMessage.getMessageInfo().getMessagePics(), curBaseSendMessage);
			}
	}


	/**
	 * Works through the path list recursively, consuming the head each step, so the finished URLs
	 * keep the original order. An http or https URL is kept as is, a missing local file is dropped, and any
	 * other file is compressed and uploaded. Entries are removed from the list passed in. When the
	 * list is empty or null, the message is sent.
	 */
	private void uploadFile(final Context context,final List<String> uploadFilePathList, final BaseSendMessage curBaseSendMessage){
		LogUtils.i(TAG, "beginSendMessageTask uploadFile=" + System.currentTimeMillis());
		// Example: pictures [an http address, a deleted local path, an existing local file] give
		// the address kept as is, the deleted path dropped, then one upload; the finished list
		// holds the address then the uploaded URL, and the empty list triggers sendMessage.
		if(uploadFilePathList != null && uploadFilePathList.size() >= 1) {
			String filePath = uploadFilePathList.get(0);
			if(URLUtil.isNetworkUrl(filePath)){
				listPhotosUploadFinish.add(filePath);
				uploadFilePathList.remove(0);
				uploadFile(mContext,uploadFilePathList,curBaseSendMessage);
			} else if (!FileUtil.isFileExist(filePath)){
				uploadFilePathList.remove(0);
				uploadFile(mContext,uploadFilePathList,curBaseSendMessage);
			}else {
				// The compressed copy is what gets uploaded; the original path stays at the head
				// of the list until the success callback.
				String uploadPhotoPath = ImageUtils.compressUploadPhoto(filePath);
				BusinessFile.uploadFile(context, uploadPhotoPath, new RequestHandler<AppUploadFile>() {
					@Override
					public void onSuccess(AppUploadFile result) {
						// The head is still the original path here because it is removed only
						// after this.
						String strDeletePathString = uploadFilePathList.get(0);
						// Only an original whose name FileUtil.getFileName reports as UploadPhoto,
						// case ignored, is deleted after upload; other user files are left on
						// disk.
						if (FileUtil.getFileName(strDeletePathString).equalsIgnoreCase("UploadPhoto")) {
							FileUtil.deleteFile(strDeletePathString);
						}
						listPhotosUploadFinish.add(result.getUrl());
						uploadFilePathList.remove(0);
						uploadFile(mContext, uploadFilePathList, curBaseSendMessage);
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						LogUtils.e(TAG, errorMessage);
						// The message stays in the database and is retried on the next trigger.
						boolSendMessageWorking = false;
					}
				});
			}
		} else {
			// Both the message pictures and the water pictures are set to the same list of
			// finished addresses.
			MessageInfo messageInfo = curBaseSendMessage.getMessageInfo();
			messageInfo.setMessagePics(listPhotosUploadFinish);
			messageInfo.setWaterPics(listPhotosUploadFinish);
			sendMessage(context,curBaseSendMessage.getMessageInfo(),curBaseSendMessage.getReceiverClassIds(),curBaseSendMessage.getReceiverUserIds(),curBaseSendMessage.getLocalMessageId());
		}
	}

	private void sendMessage(final Context context,MessageInfo messageInfo, List<Long> receiverClassIds, List<String> receiverUserIds,final String localMessageId){
		LogUtils.i(TAG, "beginSendMessageTask sendMessage=" + System.currentTimeMillis());
		BusinessMessage.sendMessage(mContext, messageInfo, receiverClassIds,
				receiverUserIds, new RequestHandler<AppPublicResponse>() {
					@Override
					public void onSuccess(AppPublicResponse result) {
						// The flag is cleared before the chained call below, otherwise that call
						// would see the task as still running and stop.
						boolSendMessageWorking = false;
						String messageId = result.getMessageId();
						// The local row is deleted before the queue is re-read, so the same
						// message is not picked up and sent again.
						DBSendMessageHelp.getInstance(context).deleteSendMessage(localMessageId);
						Intent intentRefresh = new Intent(MainActivity.ACTION_MESSAGEDATA_REFRESH);
						intentRefresh.putExtra("message_id", messageId);
						// MainActivity gets the server's message_id through an ordered broadcast
						// so its receivers can refresh in priority order.
						StoneDataService.this.sendOrderedBroadcast(intentRefresh, null);
						// Chains to the next queued message; the chain ends when the database
						// returns no rows.
						beginSendMessageTask();
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						LogUtils.e(TAG, "sendMessage=" + errorMessage);
						boolSendMessageWorking = false;
					}
				});
	}

	private boolean  boolSendMessagePraiseWorking = false;
	private void beginSendMessagePraiseTask(){
		// Re-reads pending praises from the database each call and sends only the first.
		List<BaseSendMessagePraise> listBaseSendMessagePraises = DBSendMessageHelp.getInstance(mContext).findSendMessagePraise();
		 if(listBaseSendMessagePraises != null && listBaseSendMessagePraises.size() > 0 && !boolSendMessagePraiseWorking){
			 boolSendMessagePraiseWorking = true;
			 // Message ID, class ID and operate come from the stored row; the local ID is kept so
			 // the row can be deleted after success.
			 praiseMessage(mContext,listBaseSendMessagePraises.get(0).getMessageId(),listBaseSendMessagePraises.get(0).getClassId(),listBaseSendMessagePraises.get(0).getOperate(),listBaseSendMessagePraises.get(0).getLocalPraiseID());
		 }
	}

	private void praiseMessage(final Context context,final String messageId, final long classId,final int operate ,final String localPraiseId){
		LogUtils.i(TAG, "beginSendMessagePraiseTask praiseMessage=" + System.currentTimeMillis());
		BusinessMessage.praiseMessage(mContext,messageId,classId,operate, new RequestHandler<String>() {
					@Override
					public void onSuccess(String result) {
						boolSendMessagePraiseWorking = false;
						// Removing the row before chaining stops the same praise from being sent
						// twice.
						DBSendMessageHelp.getInstance(context).deleteSendMessagePraise(localPraiseId);
						// The update broadcast carries both message_id and class_id so the
						// receiver can find the changed message.
						Intent intentRefresh = new Intent(MainActivity.ACTION_MESSAGEDATA_UPDATE);
						intentRefresh.putExtra("message_id", messageId);
						intentRefresh.putExtra("class_id", classId);
						StoneDataService.this.sendOrderedBroadcast(intentRefresh, null);
						 beginSendMessagePraiseTask();
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						LogUtils.e(TAG, "praiseMessage=" + errorMessage);
						boolSendMessagePraiseWorking = false;
					}
				});
	}

	private boolean boolSendMessageCommentWorking = false;
	private void beginSendMessageCommentTask(){
		// Comments work like praises: read all pending rows, send the first, chain on success.
		List<BaseSendMessageComment> listBaseSendMessageComments = DBSendMessageHelp.getInstance(mContext).findSendMessageComment();
		if(listBaseSendMessageComments != null && listBaseSendMessageComments.size()>0 && !boolSendMessageCommentWorking){
			boolSendMessageCommentWorking = true;
			sendReply(mContext,listBaseSendMessageComments.get(0).getMessageRemind(),listBaseSendMessageComments.get(0).getLocalCommentID());
		}
	}

	private void sendReply(final Context context,final MessageRemind messageRemind,final String localCommentId){
		LogUtils.i(TAG, "beginSendMessageCommentTask sendReply=" + System.currentTimeMillis());
		BusinessMessage.sendReply(mContext,messageRemind,new RequestHandler<String>() {
			@Override
			public void onSuccess(String result) {
				boolSendMessageCommentWorking = false;
				// The row is deleted by its local comment ID before the next round re-reads the
				// table.
				DBSendMessageHelp.getInstance(context).deleteSendMessageComment(localCommentId);
				Intent intentRefresh = new Intent(MainActivity.ACTION_MESSAGEDATA_UPDATE);
				intentRefresh.putExtra("message_id", messageRemind.getMessageId());
				intentRefresh.putExtra("class_id", messageRemind.getClassId());
				StoneDataService.this.sendOrderedBroadcast(intentRefresh, null);
				beginSendMessageCommentTask();
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				LogUtils.e(TAG, "sendReply=" + errorMessage);
				boolSendMessageCommentWorking = false;
			}
		});
	}

    private boolean boolGetContactsWorking = false;
	private void beginContactsData(){
		// Both requests go out together under one flag, and each of their four callbacks clears
		// it, so the flag drops as soon as the first of them finishes.
		if(!boolGetContactsWorking) {
			LogUtils.i(TAG, "beginContactsData=" + System.currentTimeMillis());
			boolGetContactsWorking = true;
			BusinessRelation.classMembers(mContext, -1L, new RequestHandler<ClassMemberAll>() {
				@Override
				public void onSuccess(ClassMemberAll result) {
					List<ClassMember> contactTeaches = new ArrayList<ClassMember>();
					List<ClassMember> contactParents = new ArrayList<ClassMember>();
					List<ClassMember> allList = new ArrayList<ClassMember>();
					// A null parents or teachers list is treated as empty, so the insert never
					// receives null.
					if (result.getParents() != null) {
						contactParents = result.getParents();
					}
					if (result.getTeachers() != null) {
						contactTeaches = result.getTeachers();
					}
					// Teachers are stored before parents: two teachers and three parents give five
					// rows in the order T1, T2, P1, P2, P3.
					allList.addAll(contactTeaches);
					allList.addAll(contactParents);
					DBContactsHelper.getInstance(mContext).insertContactsData(allList);
					// Unlike the message refreshes, this is a plain broadcast, so receivers cannot
					// abort or reorder it.
					mContext.sendBroadcast(new Intent(MainActivity.ACTION_REFRESH_CHAT));
					boolGetContactsWorking = false;
				}

				@Override
				public void onFailure(String errorCode, String errorMessage) {
					LogUtils.e(TAG, "beginContactsData classMembers=" + errorMessage);
					boolGetContactsWorking = false;
				}
			});

			BusinessRelation.groupChat(mContext, AppSharedPreferences.getInstance().getUserId(), new RequestHandler<List<GroupChat>>() {
				@Override
				public void onSuccess(List<GroupChat> result) {
					// A null group list leaves the database untouched and sends no refresh, but
					// the flag is still cleared.
					if (result != null){
						DBContactsHelper.getInstance(mContext).setBaseGroupChatToDB(result);
						mContext.sendBroadcast(new Intent(MainActivity.ACTION_REFRESH_CHAT));
					}
					boolGetContactsWorking = false;
				}

				@Override
				public void onFailure(String errorCode, String errorMessage) {
					LogUtils.e(TAG, "beginContactsData groupChat=" + errorMessage);
					boolGetContactsWorking = false;
				}
			});
		}
	}
}
