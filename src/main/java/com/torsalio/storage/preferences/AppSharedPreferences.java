/*
 * Wraps the application-wide SharedPreferences file named "app" behind a lazily created shared
 * instance. It offers generic typed get/set pairs plus named accessors for login state, user
 * profile, version data and guide flags. Every setter opens an editor, writes one entry and calls
 * commit(), which writes synchronously, so the value is on disk when the setter returns. Getters
 * read with a fixed or caller-given default, so a missing key yields that default instead of an
 * error. The stored user ID also names the per-user file that UserSharedPreferences opens, so
 * login and logout here decide which account file that class reads.
 */
package com.torsalio.storage.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renvovan.cicada.MyApplication;

/**
 * @ClassName: AppSharedPreferences
 * @Description: app的sharedPreferences存储类
 */
public class AppSharedPreferences extends ConstantSharedPreferences {
    // 实例化
    private static AppSharedPreferences instance = null;

    /**
     * Handle to the "app" preferences file, set once in the constructor and used by every accessor
     * below.
     */
    private SharedPreferences app = null;

    /**
     * 类的构造函数
     */
    public AppSharedPreferences() {
        // MyApplication.getInstance() must already return the application object, so this
        // constructor, and therefore getInstance(), can only run after the application has been
        // created. MODE_PRIVATE keeps the file readable only by this app.
        app = MyApplication.getInstance().getSharedPreferences("app",
                Context.MODE_PRIVATE);
    }

    /**
     * AppSharedPreferences的单例工厂方法
     */
    public static AppSharedPreferences getInstance() {
        // The object is created on the first call and returned unchanged on later calls, so the
        // file handle is obtained once and shared by all callers.
        if (instance == null) {
            instance = new AppSharedPreferences();
        }
        return instance;
    }

    /**
     * 清除所有sharedPreferences内容
     */
    public void clearData() {
        // Removes every key in the "app" file, including login status, token and user ID.
        // Afterwards getUserId() returns 0, so a newly built UserSharedPreferences opens "user_0".
        app.edit().clear().commit();
    }

    /**
     * @param key
     * @description:键值对存储，字符串类型
     */
    public void setStringValue(String key, String Value) {
        // Android treats putString with a null value as removing the key, so a later
        // getStringValue returns the caller's default.
        app.edit().putString(key, Value).commit();
    }

    /**
     * @param key
     * @param defaultString
     * @description:获取存储值，无值时返回默认值
     */
    public String getStringValue(String key, String defaultString) {
        // defaultString is returned only when the key is absent; an empty string that was stored
        // earlier comes back as is.
        return app.getString(key, defaultString);
    }

    /**
     * @param key
     * @description:键值对存储，字符类型、布尔型
     */
    public void setBooleanValue(String key, boolean value) {
        app.edit().putBoolean(key, value).commit();
    }

    /**
     * @param key
     * @param defaultBoolean
     * @description:获取存储值, 无值时返回默认值
     */
    public boolean getBooleanValue(String key, boolean defaultBoolean) {
        return app.getBoolean(key, defaultBoolean);
    }

    /**
     * @param key
     * @description:键值对存储，字符类型、浮点型
     */
    public void setFloatValue(String key, Float value) {
        // The boxed Float is unboxed for putFloat, so passing null throws NullPointerException
        // before anything is written.
        app.edit().putFloat(key, value).commit();
    }

    /**
     * @param key
     * @param defaultFloat
     * @description:获取存储值, 无值时返回默认值
     */
    public Float getFloatValue(String key, Float defaultFloat) {
        // The default is unboxed too, so a null defaultFloat throws; the primitive result is boxed
        // again for the return type.
        return app.getFloat(key, defaultFloat);
    }

    /**
     * @param key
     * @param value
     * @description:键值对存储，字符类型、长整型
     */
    public void setLongValue(String key, Long value) {
        app.edit().putLong(key, value).commit();
    }

    /**
     * @param key
     * @param defaultLong
     * @description:获取存储值, 无值时返回默认值
     */
    public Long getLongValue(String key, long defaultLong) {
        // Unlike the setter, the default here is a primitive long and cannot be null; the result
        // is boxed into Long.
        return app.getLong(key, defaultLong);
    }

    /**
     * @param key
     * @param value
     * @description:键值对存储，字符类型、整型
     */
    public void setIntValue(String key, int value) {
        app.edit().putInt(key, value).commit();
    }

    /**
     * @param key
     * @param defaultInt
     * @description:获取存储值, 无值时返回默认值
     */
    public int getIntValue(String key, int defaultInt) {
        return app.getInt(key, defaultInt);
    }

    /**
     * @see 从服务器中获得的时间戳
     */
    public long getServerTimeStampNow() {
        // Falls back to the device clock when no server time has been saved, so callers get a time
        // value even before the first setServerTimeStampNow call.
        return app.getLong(SERVER_TIME, System.currentTimeMillis());
    }

    public void setServerTimeStampNow(long lngTimeStamp) {
        app.edit().putLong(SERVER_TIME, lngTimeStamp).commit();
    }

    /**
     * @return boolean
     * @Description 记录是否最近一次事件为从后台到前台
     */
    public boolean getAppBackgroundToForeground() {
        return app.getBoolean(APP_FOREGROUND, false);
    }

    public void setAppBackgroundToForeground(boolean boolStatus) {
        app.edit().putBoolean(APP_FOREGROUND, boolStatus).commit();
    }


    /**
     * @return int
     * @Description 记录版本Flag值
     */
    public int getVersionFlag() {
        // 0 is returned when nothing was stored, so a stored 0 and "never set" read the same.
        return app.getInt(VERSION_FLAG, 0);
    }

    public void setVersionFlag(int intVersionFlag) {
        app.edit().putInt(VERSION_FLAG, intVersionFlag).commit();
    }

    /**
     * @return int
     * @Description 记录版本Code值
     */
    public int getAppVersionCode() {
        return app.getInt(APP_VERSION_CODE, 0);
    }

    public void setAppVersionCode(int intAppVersionCode) {
        app.edit().putInt(APP_VERSION_CODE, intAppVersionCode).commit();
    }

    /**
     * @return boolean
     * @Description 是否升级版本, false不升级，true升级
     */
    public boolean getVersionUpgrade() {
        return app.getBoolean(VERSION_UPGRADE, false);
    }

    public void setVersionUpgrade(boolean boolUpgrade) {
        app.edit().putBoolean(VERSION_UPGRADE, boolUpgrade).commit();
    }

    /**
     * 标记是否有系统消息
     *
     * @return
     */
    public boolean getHasSystemMessage() {
        // Uses an inline key instead of a constant; clearUserInfo resets it to false on logout.
        return app.getBoolean("has_system_message", false);
    }

    public void setHasSystemMessage(boolean hasSysMsg) {
        app.edit().putBoolean("has_system_message", hasSysMsg).commit();
    }

    /**
     * 用户注销, 退出登录
     */
    public void clearUserInfo() {
        // Resets the session entries, each with its own commit. The login name, icon, name
        // comments, relation and role flags are not touched, so they remain after logout.
        setLoginPwd("");
        setLoginToken("");
        // Besides writing false, this sends the logout broadcast, which is sent before the user
        // ID, name and sex below are cleared.
        setLoginStatus(false);
        // 0 is the same value getUserId() returns when nothing is stored, so after logout
        // UserSharedPreferences.getInstance() opens the "user_0" file.
        setUserId(0l);
        setUserName("");
        setUserSex("");
        setHasSystemMessage(false);
    }

    public void setLoginName(String loginName) {
        app.edit().putString(LOGIN_NAME, loginName).commit();
    }

    /**
     * 获取登录用户名
     *
     * @return
     */
    public String getLoginName() {
        return app.getString(LOGIN_NAME, "");
    }

    public void setLoginPwd(String loginPwd) {
        // Removes the stored entry rather than writing loginPwd, so getLoginPwd() afterwards
        // returns "" whatever argument was passed.
        app.edit().remove(LOGIN_PWD).commit();
    }

    /**
     * 获取登录密码（密码不存本地，setLoginPwd 只清除旧值）
     *
     * @return
     */
    public String getLoginPwd() {
        return app.getString(LOGIN_PWD, "");
    }

    /**
     * 设置登录状态，true为登录，false为没有登录
     *
     * @param loginStatus
     */
    public void setLoginStatus(boolean loginStatus) {
        // The status is committed before broadcasting, so a receiver that calls getLoginStatus()
        // sees the new value.
        app.edit().putBoolean(LOGIN_STATUS, loginStatus).commit();
        if (loginStatus) {
            // 当前用户登录成功后发广播
            Intent intentLoginSuccess = new Intent(
                    "com.renvovan.cicada.ACTION_LOGIN_SUCCESS");
            // An ordered broadcast reaches receivers one at a time in priority order, and any of
            // them may stop it for the rest. The null permission means receivers need no
            // permission to get it.
            MyApplication.getInstance().sendOrderedBroadcast(
                    intentLoginSuccess, null);

        } else {
            // 用户登出
            Intent intentRefresh = new Intent("com.renvovan.cicada.ACTION_LOGOUT_SUCCESS");
            MyApplication.getInstance().sendOrderedBroadcast(intentRefresh,
                    null);
        }
    }

    /**
     * 获取登陆状态
     *
     * @return
     */
    public boolean getLoginStatus() {
        return app.getBoolean(LOGIN_STATUS, false);
    }

    /**
     * 设置登陆后获取的accessToken
     *
     * @param accessToken
     */
    public void setLoginToken(String accessToken) {
        app.edit().putString(LOGIN_TOKEN, accessToken).commit();
    }

    /**
     * 获取accessToken
     *
     * @return
     */
    public String getLoginToken() {
        return app.getString(LOGIN_TOKEN, "");
    }

    /**
     * 设定登陆用户Id
     *
     * @param userId
     */
    public void setUserId(Long userId) {
        // userId is unboxed, so null throws. The stored value also selects the per-user file name
        // used by UserSharedPreferences.
        app.edit().putLong(USER_ID, userId).commit();
    }

    /**
     * 获取登陆用户Id
     *
     * @return
     */
    public Long getUserId() {
        // 0 stands for no logged-in user, matching what clearUserInfo writes.
        return app.getLong(USER_ID, 0l);
    }

    /**
     * 设定用户姓名
     *
     * @param userName
     */
    public void setUserName(String userName) {
        app.edit().putString(USER_NAME, userName).commit();
    }

    /**
     * 获取用户备注
     *
     * @return
     */
    public String getUserNameComment() {
        return app.getString(USER_NAME_COMMENT, "");
    }

    /**
     * 设置用户备注
     *
     * @param userName
     */
    public void setUserNameComment(String userName) {
        app.edit().putString(USER_NAME_COMMENT, userName).commit();
    }

    /**
     * 获取用户群聊显示备注
     *
     * @return
     */
    public String getUserNameChatComment() {
        return app.getString(USER_NAME_CHAT_COMMENT, "");
    }

    /**
     * 设置用户群聊显示备注
     *
     * @param userChatName
     */
    public void setUserNameChatComment(String userChatName) {
        app.edit().putString(USER_NAME_CHAT_COMMENT, userChatName).commit();
    }

    /**
     * 获取用户姓名
     *
     * @return
     */
    public String getUserName() {
        return app.getString(USER_NAME, "");
    }

    /**
     * 设定用户性别
     *
     * @param userSex
     */
    public void setUserSex(String userSex) {
        app.edit().putString(USER_SEX, userSex).commit();
    }

    /**
     * 获取用户性别
     *
     * @return
     */
    public String getUserSex() {
        return app.getString(USER_SEX, "");
    }

    /**
     * 设定用户头像
     *
     * @param userIcon
     */
    public void setUserIcon(String userIcon) {
        app.edit().putString(USER_ICON, userIcon).commit();
    }

    // 当添加新的关系时保存关系
    public String getChildAddRelation() {
        // Inline key literal; the setter below must use exactly the same string, or reads and
        // writes would go to different entries.
        return app.getString("child_add_raltion", "");
    }

    public void setChildAddRelation(String childAddRelation) {
        app.edit().putString("child_add_raltion", childAddRelation).commit();
    }

    // 保存关系
    public void setRelation(String relation){
        app.edit().putString("relation",relation).commit();
    }

    // 获取关系
    public String getRelation(){
        return app.getString("relation","");
    }

    /**
     * 获取用户头像
     *
     * @return
     */
    public String getUserIcon() {
        return app.getString(USER_ICON, "");
    }

    public void saveIsCreateShortCut(String version, boolean isCreate) {
        // The version goes under the upper-case literal "IS_CREATE_SHORTCUT" and the flag under
        // the constant whose value is "is_create_shortcut". Keys are case-sensitive, so these are
        // two separate entries, each committed on its own.
        app.edit().putString("IS_CREATE_SHORTCUT", version).commit();
        app.edit().putBoolean(IS_CREATE_SHORTCUT, isCreate).commit();
    }

    public boolean getIsCreateShortCut(String version) {
        String storedVersion = app.getString("IS_CREATE_SHORTCUT", "");
        // The flag counts only for the version it was saved with. After
        // saveIsCreateShortCut("2.0", true), asking for "2.0" returns true, while asking for "2.1"
        // returns false. A null version throws NullPointerException.
        if (version.equalsIgnoreCase(storedVersion)) {
            return app.getBoolean(IS_CREATE_SHORTCUT, false);
        } else {
            return false;
        }
    }

    /**
     * @Description: app是否第一次运行
     */
    public boolean getAppRunFirst() {
        return app.getBoolean("AppRunFirst", false);
    }

    public boolean setAppRunFirst(boolean boolAppRunFirst) {
        // Returns commit()'s result, which is true when the write reached storage; the other
        // setters discard it.
        return app.edit().putBoolean("AppRunFirst", boolAppRunFirst).commit();
    }

    // 是否是老师
    public void setIsTeacher(int isTeacher) {
        app.edit().putInt("isTeacher", isTeacher).commit();
    }

    public int getIsTeacher() {
        // The value is stored as an int rather than a boolean; 0 is returned when it is unset.
        return app.getInt("isTeacher", 0);
    }

    // 在班级中是否是老师
    public void setIsTeacherInClass(int isTeacherInClass) {
        app.edit().putInt("isTeacherInClass", isTeacherInClass).commit();
    }

    public int getIsTeacherInClass() {
        return app.getInt("isTeacherInClass", 0);
    }

    // 是否有孩子
    public void setHasChild(int hasChild) {
        app.edit().putInt("hasChild", hasChild).commit();
    }

    public int getHasChild() {
        return app.getInt("hasChild", 0);
    }

    // 是否有有孩子关联的班级
    public void setHasChildClass(int hasChildClass) {
        app.edit().putInt("hasChildClass", hasChildClass).commit();
    }

    public int getHasChildClass() {
        return app.getInt("hasChildClass", 0);
    }

    /**
     * 注册页获取验证码的次数
     * **/
    public void setGetVerifyCodeTimes(int time){
        app.edit().putInt("get_verifycode_time", time).commit();
    }

    public int getGetVerifyCodeTimes(){
        // Reads 0 until a count is written, so counting starts from zero on a fresh install.
        return app.getInt("get_verifycode_time", 0);
    }

    //保存设备的宽
    public void setDeviceWidth(int width){
        app.edit().putInt(DEVICE_WIDTH, width).commit();
    }

    //获取设备的宽
    public int getDeviceWidth(){
        // 0 means no width has been saved yet.
        return app.getInt(DEVICE_WIDTH,0);
    }

    //保存设备的高
    public void setDeviceHeight(int width){
        app.edit().putInt(DEVICE_HEIGHT, width).commit();
    }

    //获取设备的高
    public int getDeviceHeight(){
        return app.getInt(DEVICE_HEIGHT,0);
    }

    /** Marks that the beginner guide was shown, so it is not shown again. */
    public void setGuideShow(boolean shown) {
        // Goes through setBooleanValue, so the flag lands in the same "app" file and is committed
        // at once. Readers must use getBooleanValue with the same literal key.
        setBooleanValue("guide_show", shown);
    }

    /** Whether the user is in a class (cleared when the class list comes back empty). */
    public void setHasClass(boolean hasClass) {
        setBooleanValue("has_class", hasClass);
    }

    /** 活跃值 */
    public void setUserCredit(String credit) {
        setStringValue("user_credit", credit);
    }

    public String getUserCredit() {
        // The credit is stored as a string; "0" is returned before any credit has been saved.
        return getStringValue("user_credit", "0");
    }

    /** Whether the class attendance guide is still to be shown (until the teacher taps it away). */
    public boolean getShowTeacherAtttendanceGuaid() {
        // Defaults to true, so the guide keeps showing until setShowTeacherAtttendanceGuaid(false)
        // is called.
        return getBooleanValue("show_teacher_attendance_guide", true);
    }

    public void setShowTeacherAtttendanceGuaid(boolean show) {
        setBooleanValue("show_teacher_attendance_guide", show);
    }

    /** Whether the school attendance guide is still to be shown to the kindergarten leader. */
    public boolean getShowKindergartenLeaderAtttendanceGuaid() {
        // Defaults to true in the same way, and it uses its own key, so the teacher guide flag and
        // the leader guide flag change independently.
        return getBooleanValue("show_leader_attendance_guide", true);
    }

    public void setShowKindergartenLeaderAtttendanceGuaid(boolean show) {
        setBooleanValue("show_leader_attendance_guide", show);
    }

    /** Marks that the next start should open the login screen (after registering elsewhere). */
    public void setNextStartShouldGotoLoginActivity(boolean gotoLogin) {
        // The flag is stored in the "app" file under a literal key; whoever reads it must use
        // getBooleanValue with that same string.
        setBooleanValue("next_start_should_goto_login_activity", gotoLogin);
    }
}
