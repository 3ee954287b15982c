/*
 * Holds the string keys that the preference wrappers write to disk; AppSharedPreferences and
 * UserSharedPreferences extend this class so they can use the names without qualification. Each
 * string is the real stored key. Changing one leaves values saved under the old string unreadable,
 * and two constants with equal strings would share one entry within a file. The notification,
 * sound and vibrate setting keys are used only by the per-user wrapper, so each account keeps its
 * own settings.
 */
package com.torsalio.storage.preferences;

/**
 * Contains only constants. Because the two subclasses open different files, the same key can hold
 * different values in each.
 */
public class ConstantSharedPreferences {

	/**
	* @Description 是否第一次启动新版本APP
	* */
	public static final String GUIDE_APP = "guide_app";

	/**
	 * 服务器时间
	 */
	public static final String SERVER_TIME = "server_time";

	/** SharedPreferences 储存系统消息是否显示 */
	public static final String SHOW_SYSTEM_MESSAGE = "show_system_message";

	/******************************** app ********************************/
	/**
	 * @Description 记录是否最近一次事件为从后台到前台
	 */
	public static final String APP_FOREGROUND = "app_foreground";

	/**
	 * 记录Version flag值
	 */
	public static final String VERSION_FLAG = "version_flag";

	/** 记录App Version Code值 */
	public static final String APP_VERSION_CODE = "app_version_code";

	/** 是否升级APP版本 */
	public static final String VERSION_UPGRADE = "version_upgrade";

	/** the key for is showed new version tip */
	public static final String IS_NEW_VERSION_TIP_SHOW = "is_new_version_tip_show";

	/** 记录是否显示操作引导的“折叠进入”按钮*/
	public static final String SHOW_OP_SERVICE_FOLDING_ENTRANCE = "show_op_service_folding_entrance";

	/** 设备的宽 */
	public static final String DEVICE_WIDTH = "device_width";

	/** 设备的高 */
	public static final String DEVICE_HEIGHT = "device_height";

	/******************************** user ********************************/
	public static final String LOGIN_NAME = "login_name"; // userName
	/**
	 * AppSharedPreferences only removes this key, so no password is written under it by the code
	 * shown.
	 */
	public static final String LOGIN_PWD = "login_pwd"; // userPassword
	/**
	 * Written by setLoginStatus, which then sends either the login or the logout broadcast.
	 */
	public static final String LOGIN_STATUS = "login_status";
	/**
	 * Cleared to "" on logout and read back with "" as the default, so an empty token also means
	 * "not set".
	 */
	public static final String LOGIN_TOKEN = "login_token"; // accessToken
	/**
	 * The stored value also forms the per-user file name "user_<id>" in UserSharedPreferences.
	 */
	public static final String USER_ID = "user_id";
	public static final String USER_NAME = "user_name";
	/**
	 * Kept apart from USER_NAME; clearUserInfo resets USER_NAME but leaves this entry and the chat
	 * comment below.
	 */
	public static final String USER_NAME_COMMENT = "user_name_comment";
	public static final String USER_NAME_CHAT_COMMENT = "user_name_chat_comment";
	/**
	 * Cleared to "" on logout by clearUserInfo.
	 */
	public static final String USER_SEX = "user_sex";
	public static final String USER_TERMS_URL = "user_terms_url";
	public static final String USER_ICON = "user_icon";

	/**
	 * the key for is created shortcut
	 */
	public static final String IS_CREATE_SHORTCUT = "is_create_shortcut";

	/**
	 * @Description 后台服务地址
	 */
	public static final String SERVER_HOST = "server_host";

	/**
	 * @Description 订阅推送服务地址
	 */
	public static final String SERVER_NOTIFY = "server_notify";

	/**
	 * @Description 后台服务端口
	 */
	public static final String SERVER_PORT = "server_port";

	/**
	 * @Description 取得服务器的时间戳
	 */
	public static final String SERVER_TIMESTAMP = "server_timestamp";

	/**
	 * @Description 取得服务器的状态
	 */
	public static final String SERVER_STATUS = "server_status";

	/**
	 * @Description 认证服务器地址
	 */
	public static final String AUTH_HOST = "auth_host";

	/**
	 * @Description 认证服务器端口
	 */
	public static final String AUTH_PORT = "auth_port";

	/**
	 * @Description 帮助地址
	 */
	public static final String HELP_URL = "help_url";

	/**
	 * @Description 消息服务地址
	 */
	public static final String MESSAGE_HOST = "message_host";

	/**
	 * @Description 消息服务域
	 */
	public static final String MESSAGE_DOMAIN = "message_domain";

	/**
	 * @Description 消息服务端口
	 */
	public static final String MESSAGE_PORT = "message_port";
	
	public static final String LOCATION_LATITUDE = "location_latitude"; //纬度
	public static final String LOCATION_LONGTITUDE = "location_longtitude";//经度
	public static final String LOCATION_PROVINCE="location_province";//省
	public static final String LOCATION_CITY="location_city";//市
	public static final String LOCATION_DISTRICT="location_district";//县
	/******************************** setting ********************************/
	/**
	 * 主页设置－是否需要通知
	 */
	public static final String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";

	/**
	 * 主页设置－是否声音
	 */
	public static final String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";

	/**
	 * 主页设置－是否需要震动
	 */
	public static final String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";

}
