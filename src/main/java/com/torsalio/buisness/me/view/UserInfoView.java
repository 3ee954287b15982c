package com.torsalio.buisness.me.view;

/**
 * 个人信息界面：用户信息修改成功后刷新
 */
public interface UserInfoView {

    /**
     * 用户信息已修改，空串表示该项未改
     * @param name 名字
     * @param sex 性别
     * @param icon 头像地址
     */
    void updateUserInfo(String name, String sex, String icon);
}
