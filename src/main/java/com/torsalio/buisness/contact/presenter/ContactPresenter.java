/*
 * Loads three kinds of contact data, stores each locally, and reports to listeners. Public
 * accounts come through RequestHelper and PublicAccountApi and go to ContactLoadListener as
 * received. Class members and group chats come through BusinessRelation, are written to
 * DBContactsHelper, and are then read back, so the page sees the stored rows. Each call may show a
 * wait dialog and always dismisses it on either outcome.
 */
package com.torsalio.buisness.contact.presenter;

import android.app.Dialog;
import android.content.Context;

import com.renvovan.cicada.ErrorHandler;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.torsalio.buisness.contact.api.PublicAccountApi;
import com.torsalio.buisness.contact.view.ContactDataListener;
import com.torsalio.buisness.contact.view.ContactLoadListener;
import com.torsalio.buisness.contact.view.ContactSideBarListener;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.RequestHelper;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.ClassMemberAll;
import com.torsalio.http.model.GroupChat;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.db.DBPublicAccountHelper;
import com.torsalio.storage.db.model.BasePublicAccount;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.view.CustomLoadDataDialog;

import java.util.List;

/**
 * 通讯录：公众号、班级成员和群聊；取到的都存入本地，成员和群聊按本地的记录交给页面。
 */
public class ContactPresenter {

    private Context context;
    private ContactDataListener dataListener;
    private ContactLoadListener loadListener;
    private ContactSideBarListener sideBarListener;

    /**
     * This constructor leaves loadListener and sideBarListener null, so only getContactsGroupInfo,
     * which reports to dataListener, can be used with it.
     */
    public ContactPresenter(Context context, ContactDataListener dataListener) {
        this.context = context;
        this.dataListener = dataListener;
    }

    public ContactPresenter(Context context, ContactDataListener dataListener, ContactLoadListener loadListener,
                            ContactSideBarListener sideBarListener) {
        this(context, dataListener);
        this.loadListener = loadListener;
        this.sideBarListener = sideBarListener;
    }

    public void getContactsPublicAccount(boolean isShowDialog) {
        final Dialog dialog = showDialog(isShowDialog);
        RequestHelper.subscribe(ServiceFactory.create(PublicAccountApi.class).getContactsPublicAccount(new Request.Builder().build()), new HttpSubscriber<List<BasePublicAccount>>() {
                    @Override
                    public void onSuccess(List<BasePublicAccount> accounts) {
                        CustomLoadDataDialog.dismiss(dialog);
                        // A null list skips the local write but still reaches the listener as
                        // null; a non-null list is written through setPublicAccounts before the
                        // listener runs.
                        if (accounts != null) {
                            DBPublicAccountHelper.getInstance(context).setPublicAccounts(accounts);
                        }
                        loadListener.getContactPublicAccountSuccess(accounts);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        CustomLoadDataDialog.dismiss(dialog);
                        loadListener.getContactPublicAccountFailed();
                    }
                });
    }

    /**
     * 取所有班级的成员，存入本地通讯录，再把本地的联系人（不含自己）交给页面。
     */
    public void getContactsUserInfo(boolean isShowDialog) {
        final Dialog dialog = showDialog(isShowDialog);
        // The page gets a fresh read from the local contacts, excluding the current user and
        // filtered with true, not the raw response, so it reflects what insertContactsData stored.
        BusinessRelation.classMembers(context, -1L, new RequestHandler<ClassMemberAll>() {
            @Override
            public void onSuccess(ClassMemberAll result) {
                CustomLoadDataDialog.dismiss(dialog);
                DBContactsHelper.getInstance(context).insertContactsData(result);
                loadListener.getContactUserInfoSuccess(DBContactsHelper.getInstance(context).getBaseContactsWithoutSelfByUseble(true));
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                CustomLoadDataDialog.dismiss(dialog);
                // The error is shown through ErrorHandler before the listener hears of the
                // failure; the public-account and group paths skip ErrorHandler.
                ErrorHandler.handleError(context, errorCode, errorMessage);
                loadListener.getContacteUserInfoFailed();
            }
        });
    }

    public void getContactsGroupInfo(boolean isShowDialog) {
        final Dialog dialog = showDialog(isShowDialog);
        // Group chats are fetched for the user id kept in AppSharedPreferences.
        BusinessRelation.groupChat(context, AppSharedPreferences.getInstance().getUserId(), new RequestHandler<List<GroupChat>>() {
            @Override
            public void onSuccess(List<GroupChat> result) {
                CustomLoadDataDialog.dismiss(dialog);
                if (result != null) {
                    DBContactsHelper.getInstance(context).setBaseGroupChatToDB(result);
                }
                // A null response stores nothing and passes null on, so the page can tell "no
                // data" apart from an empty stored list; otherwise the page gets the stored group
                // list.
                dataListener.getContactGroupInfoSuccess(result == null ? null : DBContactsHelper.getInstance(context).getContactsGroupList());
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                CustomLoadDataDialog.dismiss(dialog);
                dataListener.getContactGroupInfoFailed();
            }
        });
    }

    private Dialog showDialog(boolean isShowDialog) {
        // Returns null when no dialog is wanted; callers pass that value to
        // CustomLoadDataDialog.dismiss either way.
        return isShowDialog ? RequestHelper.createWaitDialog(context) : null;
    }
}
