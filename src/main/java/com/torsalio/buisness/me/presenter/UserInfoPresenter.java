/*
 * Sends a name, sex and icon update through BusinessUser.userUpdate and, on success, hands the
 * same three values back to UserInfoView.updateUserInfo; the string the server returns is not
 * used. Failures go to AppException.handleException, and the view is not told.
 */
package com.torsalio.buisness.me.presenter;

import android.content.Context;

import com.renvovan.cicada.AppException;
import com.torsalio.buisness.me.view.UserInfoView;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessUser;

/**
 * 修改用户信息（名字、性别、头像）
 */
public class UserInfoPresenter {
    private Context context;
    private UserInfoView userInfoView;

    public UserInfoPresenter(Context context, UserInfoView userInfoView) {
        this.context = context;
        this.userInfoView = userInfoView;
    }

    /**
     * 修改用户信息，空串表示该项不修改
     */
    public void modifyUserInfo(final String name, final String sex, final String icon) {
        BusinessUser.userUpdate(context, name, sex, icon, new RequestHandler<String>() {
            @Override
            public void onSuccess(String data) {
                // The arguments are echoed, so empty strings reach the view just as they were
                // sent.
                userInfoView.updateUserInfo(name, sex, icon);
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                AppException.handleException(context, errorNo, strMsg);
            }
        });
    }
}
