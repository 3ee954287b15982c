/*
 * Sets up process-wide services when the application process starts, and exposes the app's storage
 * paths and server-environment flag to other code. onCreate first stores the instance in static
 * fields, which getInstance, startService and the database thread rely on. It then stops early
 * unless the current process resolves to a package name. Past that check it installs the crash
 * handler, restores VERSION_FLAG from preferences and records the screen size. It then seeds the
 * area tables on a worker thread, builds the directory tree under external storage, and
 * initialises the share image, location, image loader, speech and chat helpers, in that order.
 */
package com.renvovan.cicada;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.easemob.chat.EMChatManager;
import com.iflytek.cloud.SpeechUtility;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.torsalio.easemob.CicadaHXSDKHelper;
import com.torsalio.receiver.EaseMobReceiver;
import com.torsalio.storage.db.DAOHelperPublic;
import com.torsalio.storage.db.model.BaseCity;
import com.torsalio.storage.db.model.BaseDistrict;
import com.torsalio.storage.db.model.BaseProvince;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.utils.DeviceUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.ImageUtils;
import com.torsalio.utils.LocationUtil;
import com.torsalio.utils.LogUtils;
import com.umeng.common.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyApplication extends Application {

	private static final String TAG = MyApplication.class.getSimpleName();
	public final boolean isDebug = false;
	private static MyApplication instance = null;		//唯一实例
	public static Context applicationContext = null;
	// 开发环境由于请求的地址不一致
	public final static int LOCAL = 1;
	public final static int TEST = 2;
	public final static int RELEASE = 3;
	public final static int RELEASE_PRE = 4 ;
	public final static int DEVELOP = 5 ;
	/** 请求接口的标识 */
	public static int VERSION_FLAG = RELEASE;

	public long notification_time = 0;

	@Override
	public void onCreate() {
		super.onCreate();

		// These must be set before startService, which reaches the application through
		// getInstance, and before the database task, whose worker thread does the same.
		applicationContext = this;
		instance = this;
		startService();

		// getAppName returns null for a process whose name is not a package name, so only such a
		// process skips the rest of onCreate. startService above still runs in every process.
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(pid);
		// 如果APP启动了某个服务（Service）又或者是其他多进程，则需要注意该Application会被多次创建
		if (processAppName == null || processAppName.equals("")) {
			return;
		}

		// 设置全局异常处理
		Thread.setDefaultUncaughtExceptionHandler(new AppException(this));
		// 版本读取
		if(AppSharedPreferences.getInstance().getVersionFlag() > 0) {
			// Only a positive stored value overrides the default RELEASE; a stored value of 0 or
			// less keeps it.
			VERSION_FLAG = AppSharedPreferences.getInstance().getVersionFlag();
		}
		AppSharedPreferences.getInstance().setDeviceHeight(DeviceUtils.getScreenHeight(this));
		AppSharedPreferences.getInstance().setDeviceWidth(DeviceUtils.getScreenWidth(this));
		/**
		 * 初始化内部数据库
		 */
		initDatabase();
		// 初始化文件夹
		checkAllAppFileDir();
		/**
		 * 初始化分享时默认的图标
		 */
		initShareImagePath();
		/**
		 * 初始化定位
		 */
		initLocation();

		initImageLoader(instance);

		// 必须在初始化后使用语音功能
		// 讯飞语音功能初始化
		String appID = "YOUR_IFLYTEK_APP_ID";
		// createUtility takes a parameter string, so the id is passed in key=value form.
		SpeechUtility.createUtility(instance, "appid=" + appID);

		/**
		 * 初始化环信基础核心类
		 */
		hxSDKHelper.onInit(applicationContext);
	}

	/**
	 * 注册自定义的广播接收者，监听登陆和消息广播
	 */
	private void registerBroadCastReceiver() {
		// One EaseMobReceiver listens for both the app's own chat-login action and the chat SDK's
		// new-message action.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.renvovan.cicada.action_emchat_login");
		intentFilter.addAction(EMChatManager.getInstance().getNewMessageBroadcastAction());
		registerReceiver(new EaseMobReceiver(), intentFilter);
	}

	private void startService() {

		// Start is announced through an ordered broadcast that requires no permission, rather than
		// by starting a service directly; the receivers of that action decide what runs.
		Intent intentServiceStart = new Intent("com.renvovan.cicada.ACTION_BACKGROUND_SERVICE_START");
		getInstance().sendOrderedBroadcast(intentServiceStart, null);


	}

	/**
	 * Stops the background data service that startService() had started.
	 */
	public void stopBackgroundService() {
		stopService(new Intent(this, com.torsalio.service.StoneDataService.class));
	}

	/**
	 * Scans the running processes for the given pid. getApplicationInfo throws when the process
	 * name is not an installed package; the catch swallows this and the loop goes on. So the
	 * method returns a name only for a package-named process, and null otherwise, including when
	 * no entry matches.
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				if (info.pid == pID) {
					pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}

	/**
	 * Changes the request environment at once and persists it, so the next onCreate restores it.
	 */
	public void setVersionFlag(int versionflag){
		VERSION_FLAG = versionflag;
		AppSharedPreferences.getInstance().setVersionFlag(VERSION_FLAG);
	}

	public int getVersionFlag(){
		// A value below 1 matches none of the environment constants, so the stored preference
		// replaces it, though that value may itself be below 1.
		if(VERSION_FLAG < 1) {
			VERSION_FLAG = AppSharedPreferences.getInstance().getVersionFlag();
		}
		return VERSION_FLAG;
	}

	/**
	 * 初始化定位
	 *
	 */
	private void initLocation() {
		LocationUtil location = new LocationUtil(this) ;
		location.loadLocation() ;
	}

	/**
	 * 初始化数据库
	 */
	private void initDatabase(){
		// Runs off the main thread so that reading, and possibly rewriting, the area tables does
		// not block startup; onCreate continues before this task finishes.
		AppThreadManager.getInstance().start(new Runnable() {
			@Override
			public void run() {
				try {
					List<BaseProvince> lsitBaseProvince = DAOHelperPublic.getInstance(MyApplication.getInstance()).mDBUtils.findAll(BaseProvince.class);
					LogUtils.d("StoneDAO",lsitBaseProvince==null?"null":lsitBaseProvince.toString());
					List<BaseCity> lsitBaseCity = DAOHelperPublic.getInstance(MyApplication.getInstance()).mDBUtils.findAll(BaseCity.class);
					LogUtils.d("StoneDAO",lsitBaseCity==null?"null":lsitBaseCity.toString());
					List<BaseDistrict> lsitBaseDistrict =  DAOHelperPublic.getInstance(MyApplication.getInstance()).mDBUtils.findAll(BaseDistrict.class);
					LogUtils.d("StoneDAO",lsitBaseDistrict==null?"null":lsitBaseDistrict.toString());
					// Reloads when any table is null, empty or below its minimum row count.
					if(lsitBaseProvince==null || lsitBaseProvince.isEmpty() ||
							lsitBaseCity==null || lsitBaseCity.isEmpty() ||
							lsitBaseDistrict==null || lsitBaseDistrict.isEmpty() ||
							lsitBaseProvince.size()<AppConstants.BASE_PROVINCE_DATA_COUNT ||
							lsitBaseCity.size()<AppConstants.BASE_CITY_DATA_COUNT ||
							lsitBaseDistrict.size()<AppConstants.BASE_DISTRICT_DATA_COUNT){
						LogUtils.d("StoneDAO","开始添加本地数据库基础数据");
						// Clears district, city and province rows in that order, then runs every
						// statement from the areaSQL.sql asset, so the script starts from empty
						// tables.
						List<String> listClearTableDataString = new ArrayList<String>();
						listClearTableDataString.add("DELETE FROM base_district;");
						listClearTableDataString.add("DELETE FROM base_city;");
						listClearTableDataString.add("DELETE FROM base_province;");
						DAOHelperPublic.getInstance(MyApplication.getInstance()).execNonQueryWithDelete(listClearTableDataString);
						List<String> listAddTableDataString = FileUtil.readAssetsFile2List(MyApplication.getInstance(), "areaSQL.sql");
						DAOHelperPublic.getInstance(MyApplication.getInstance()).execNonQueryWithInsert(listAddTableDataString);
					}
				} catch (DbException e) {
					// A DbException ends the task with only a stack trace. The tables may be left
					// empty or partly filled, and they are checked again on the next start.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 初始化图片加载器
	 *
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheFileCount(200)
				.diskCacheSize(209715200)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// The builder sets worker threads to priority 3 (NORM_PRIORITY 5 minus 2), one cached size
		// per image in memory, and MD5 file names on disk. It also caps the disk cache at 200
		// files or 209715200 bytes (200 × 1024 × 1024), and serves the newest requests first.
		// ImageLoader is a singleton, so this init must run before any image is displayed.
		ImageLoader.getInstance().init(config);
	}

	private static final String FILE_NAME = "cicada_share_logo.jpg";
	public static String SHARE_IMAGE;

	private void initShareImagePath() {
		try {
			// getCacheImageDir ends with a slash, so the name is appended directly.
			// checkAllAppFileDir created that directory earlier in onCreate.
			SHARE_IMAGE = this.getCacheImageDir() + FILE_NAME;
			Bitmap pic = BitmapFactory.decodeResource(this.getResources(), R.drawable.cicada_share_logo);
			ImageUtils.SaveBitmapToSD(pic, SHARE_IMAGE);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		// If decoding or saving failed, no file exists and the path becomes a remote image
		// address, so SHARE_IMAGE holds either a local file path or a URL.
		File file = new File(SHARE_IMAGE);
		if (!file.exists()) {
			SHARE_IMAGE = "http://files.example/share_logo.png";
		}
	}

	public static MyApplication getInstance() {
		// Returns null, with only a log line, when called before onCreate has run.
		if (instance == null)
			Log.d(TAG, "instance is null");
		return instance;
	}

	/**
	 * Created at class load, so it already exists when onCreate calls its onInit.
	 */
	public static CicadaHXSDKHelper hxSDKHelper = new CicadaHXSDKHelper();

	/**
	 * 获取App目录
	 *
	 */
	public String getAppRootDir() {
		// Every other directory getter builds on this root on external storage, so all app files
		// share one top-level folder.
		return Environment.getExternalStorageDirectory().getPath() + "/ZhiLiao";
	}

	public String getCacheImageDir() {
		return getAppRootDir() + "/cache/" + "/image/";
	}

	public String getCacheAudioDir() {
		// The audio directory depends on the user id stored at the moment of the call.
		// checkAllAppFileDir creates it only for the id present at startup.
		String accountId = String.valueOf(AppSharedPreferences.getInstance().getUserId());
		return getAppRootDir() + "/cache/" + accountId + "/audio/";
	}

	public String getAppCrashLogDir() {
		return getAppRootDir() + "/crashlog/";
	}

	public String getAppDownloadDir() {
		return getAppRootDir() + "/download/";
	}

	public String getAppSaveImageDir() {
		return getAppRootDir() + "/saveimage/";
	}

	/**
	 * 创建所有app中可能的目录
	 *
	 */
	public boolean checkAllAppFileDir() {
		FileUtil.checkAndMakeDir(getAppRootDir());
		FileUtil.checkAndMakeDir(getCacheImageDir());
		FileUtil.checkAndMakeDir(getCacheAudioDir());
		FileUtil.checkAndMakeDir(getAppCrashLogDir());
		FileUtil.checkAndMakeDir(getAppDownloadDir());
		FileUtil.checkAndMakeDir(getAppSaveImageDir());
		// Returns true no matter what; the result of each directory call is not inspected.
		return true;
	}

	public long getNotification_time() {
		return notification_time;
	}

	public void setNotification_time(long notification_time) {
		this.notification_time = notification_time;
	}


}
