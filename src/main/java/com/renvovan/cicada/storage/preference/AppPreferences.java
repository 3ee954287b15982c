/*
 * Singleton store for app-wide settings built on UserSession's typed getters and setters: login
 * state, notification time, points value, account, guide flag, splash data, selected members and
 * class ids. Splash data is kept as a JSON string parsed with fastjson, while the selected member
 * list is written and read with Gson. Setting login to true also triggers analytics and database
 * setup before the flag is stored.
 */
package com.renvovan.cicada.storage.preference;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.cicada.business.splash.domain.WelcomeData;
import com.renvovan.cicada.storage.db.DBManager;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.user.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地存储数据
 */
public class AppPreferences extends UserSession {
  /**
   * Together with the double null check in getInstance, volatile ensures concurrent first calls
   * create one instance and other threads see it fully built.
   */
  protected static volatile AppPreferences instance;

  public static AppPreferences getInstance() {
    if (instance == null) {
      synchronized (AppPreferences.class) {
        if (instance == null) {
          instance = new AppPreferences();
        }
      }
    }
    return instance;
  }

  /**
   * Empties the whole store behind app, including keys not declared in this class, and commits
   * before returning.
   */
  public void clear() {
    app.edit().clear().commit();
  }

  private static final String KEY_LOGIN = "login";

  private static final String KEY_NOTIFY = "notification_time";

  private static final String KEY_MINE_CLASS_IDS = "mine_class_ids";

  private static final String KEY_INTEGRATION_VALUE = "integration_value";

  private static final String KEY_USER_ACCOUNT = "user_account";

  private static final String KEY_HAS_SHOW_GUIDED_VIEW = "show_guaid_view";

  private static final String SPLASH_DATA = "splash_data";
  private static final String SELECTED_MEMBERS = "SELECTED_MEMBERS";

  public void setLogin(boolean mLogin) {
    // When logging in, user info goes to Analytics and a DBManager session is requested before the
    // flag is written. Logging out only writes false.
    if(mLogin){
      Analytics.getInstance().setUserGlobalInfo();
      DBManager dbManager = new DBManager(StartupConfig.getContext());
      dbManager.getDaoSession();
    }
    this.setBoolean(KEY_LOGIN, mLogin);
  }

  public boolean getLogin() {
    return getBoolean(KEY_LOGIN, false);
  }

  public void setNotification_time(long value) {
    this.setLong(KEY_NOTIFY, value);
  }

  public long getNotification_time() {
    return getLong(KEY_NOTIFY, 0);
  }

  public void setIntegrationValue(long value) {
    this.setLong(KEY_INTEGRATION_VALUE, value);
  }

  //积分
  public long getIntegrationValue() {
    return getLong(KEY_INTEGRATION_VALUE, 0);
  }

  public void setUserAccount(String userAccount) {
    this.setString(KEY_USER_ACCOUNT, userAccount);
  }

  //用户账号
  public String getUserAccount() {
    return getString(KEY_USER_ACCOUNT, "");
  }

  //是否展示过指引页面
  public boolean hasShowGuaidedView() {
    return getBoolean(KEY_HAS_SHOW_GUIDED_VIEW, false);
  }

  public void setHasShowGuaidView(boolean value) {
    setBoolean(KEY_HAS_SHOW_GUIDED_VIEW, value);
  }

  //应用启动画面
  public WelcomeData getSplashData() {
    WelcomeData data = null;
    // An empty or missing entry yields null, so callers must handle having no splash data.
    String jsonData = getString(SPLASH_DATA, "");
    if (!TextUtils.isEmpty(jsonData)) {
      data = JSON.parseObject(jsonData, WelcomeData.class);
    }
    return data;
  }

  public void setSplashData(WelcomeData data) {
    // null clears the cache. data's toString() must produce JSON that getSplashData can parse
    // back into WelcomeData.
    setString(SPLASH_DATA, data == null ? "" : data.toString());
  }

  //已选成员
  public void setSelectedMemberList(List<BizMemberInfo> bizMemberInfo) {
    // A null or empty list stores null instead of an empty JSON array.
    if (bizMemberInfo != null && bizMemberInfo.size() > 0) {
      Gson gson = new Gson();
      setString(SELECTED_MEMBERS, gson.toJson(bizMemberInfo));
    } else {
      setString(SELECTED_MEMBERS, null);
    }
  }

  public List<BizMemberInfo> getSelectedMemberList() {
    List<BizMemberInfo> result = new ArrayList<BizMemberInfo>();
    // With no stored value the fresh empty list is returned. Otherwise the list Gson parses
    // replaces it, so each call gives a new list.
    String jsonString = getString(SELECTED_MEMBERS, null);
    if (jsonString != null) {
      Gson gson = new Gson();
      result = gson.fromJson(jsonString, new TypeToken<List<BizMemberInfo>>() {
      }.getType());
    }
    return result;
  }

  //我的班级ID
  public void setMineClassiDs(String mineClassIDs) {
    this.setString(KEY_MINE_CLASS_IDS, mineClassIDs);
  }

  public String getMineClassIds() {
    return getString(KEY_MINE_CLASS_IDS, "");
  }

}
