/*
 * Singleton store for per-user flags built on UserPreferences2: parent entry type, pop banner
 * shown per role, IM logout, three guide flags and per-account chat mute state. Some keys are
 * built by appending a role type or account to a prefix, so each role or account gets its own
 * entry.
 */
package com.renvovan.cicada.storage.preference;

import com.renvovan.startup.common.user.UserPreferences2;

public class UserPreferences extends UserPreferences2 {
  /**
   * Created lazily with double-checked locking, and volatile lets other threads see the finished
   * instance.
   */
  protected static volatile UserPreferences instance;

  public static UserPreferences getInstance() {
    if (instance == null) {
      synchronized (UserPreferences.class) {
        if (instance == null) {
          instance = new UserPreferences();
        }
      }
    }
    return instance;
  }

  // 家长录入类型
  private static final String SELECT_PHONE_DIFFRENCE_TYPE = "custom_type";
  private static final String HAS_SHOW_POPBANNER = "has_show_popBanner_";
  //是否退出IM
  private static final String HAS_LOGOUT_IM = "has_logout_im";

  private static final String KEY_SHOW_CHILDATTENDANCE_GUAID =
      "show_guaid_child_guaid";

  private static final String KEY_SHOW_SCHOOLNOTICE_GUAID = "show_school_notice_guaid";

  // 家长录入类型
  public void setCustomType(int flag) {
    this.setInt(SELECT_PHONE_DIFFRENCE_TYPE, flag);
  }

  public int getCustomType() {
    return getInt(SELECT_PHONE_DIFFRENCE_TYPE, 0);
  }

  /**
   * Only ever writes true. The key is the prefix plus the role type, so role 2 uses
   * "has_show_popBanner_2".
   */
  public void setHasShowPopBanner(int roleType) {
    this.setBoolean(HAS_SHOW_POPBANNER + roleType, true);
  }

  public boolean hasShowPopBanner(int roleType) {
    return getBoolean(HAS_SHOW_POPBANNER + roleType, false);
  }

  public void setHasLogoutIm(boolean flag) {
    this.setBoolean(HAS_LOGOUT_IM, flag);
  }

  public boolean hasLogoutIm() {
    return getBoolean(HAS_LOGOUT_IM, false);
  }

  public void setShowChildAtttendanceGuaid(boolean flag) {
    this.setBoolean(KEY_SHOW_CHILDATTENDANCE_GUAID, flag);
  }

  public boolean getShowChildAtttendanceGuaid() {
    // The three guide getters default to true, unlike the other flags here, which default to
    // false.
    return getBoolean(KEY_SHOW_CHILDATTENDANCE_GUAID, true);
  }

  public void setShowSchoolNoticeGuaid(boolean flag) {
    this.setBoolean(KEY_SHOW_SCHOOLNOTICE_GUAID, flag);
  }

  public boolean getShowSchoolNoticeGuaid() {
    return getBoolean(KEY_SHOW_SCHOOLNOTICE_GUAID, true);
  }

  private static final String KEY_SHOW_PICKUP_ASSISTANT_GUAID =
      "show_pickup_assistant_guaid";

  public void setShowPickUpAssistantGuaid(boolean flag) {
    this.setBoolean(KEY_SHOW_PICKUP_ASSISTANT_GUAID, flag);
  }

  public boolean getShowPickUpAssistantHomeGuaid() {
    return getBoolean(KEY_SHOW_PICKUP_ASSISTANT_GUAID, true);
  }

  /* IM 聊天消息 开启/关闭提醒 */
  public boolean getChatShieldStatus(String userAccount) {
    // The key is "shield_" plus the account, so account "abc" gives "shield_abc" and a null
    // account gives "shield_null". An unset key reads as not shielded.
    return getBoolean("shield_"+userAccount, false);
  }

  public void setChatShieldStatus(String userAccount, boolean shieldStatus) {
    this.setBoolean("shield_"+userAccount, shieldStatus);
  }
}
