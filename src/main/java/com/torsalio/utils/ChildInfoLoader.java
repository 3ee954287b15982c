/*
 * Runs two requests in sequence: class members first, then the current user's group chats, each
 * written into the contacts database. The group request starts only after the members have been
 * stored. A failure of either request ends in getContactDataFailed, and each run ends in one
 * callback call.
 */
package com.torsalio.utils;

import android.content.Context;

import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.ClassMemberAll;
import com.torsalio.http.model.GroupChat;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.preferences.AppSharedPreferences;

import java.util.List;

/**
 * 联系人数据：取所有班级的成员和群聊，存入本地通讯录，完成或失败时通知回调。
 */
public class ChildInfoLoader {

    public interface ContactsDataCallback {
        void getContactDataSuccess();

        void getContactDataFailed();
    }

    /**
     * Used for the database helper, while the requests use the context passed to getContactsData.
     */
    private Context context;

    public ChildInfoLoader(Context context) {
        this.context = context;
    }

    /**
     * 先取班级成员（老师在前，家长在后），再取群聊；两者都存好才算成功。
     */
    public void getContactsData(final Context requestContext, final ContactsDataCallback callback) {
        BusinessRelation.classMembers(requestContext, -1L, new RequestHandler<ClassMemberAll>() {
            @Override
            public void onSuccess(ClassMemberAll result) {
                // Members are stored before the group request, so they stay in the database even
                // if that request fails.
                DBContactsHelper.getInstance(context).insertContactsData(result);
                // The user id is read from preferences at this point, after the member request has
                // returned.
                BusinessRelation.groupChat(requestContext, AppSharedPreferences.getInstance().getUserId(),
                        new RequestHandler<List<GroupChat>>() {
                            @Override
                            public void onSuccess(List<GroupChat> groups) {
                                // A null list skips storing but still counts as success.
                                if (groups != null) {
                                    DBContactsHelper.getInstance(context).setBaseGroupChatToDB(groups);
                                }
                                callback.getContactDataSuccess();
                            }

                            @Override
                            public void onFailure(String errorNo, String strMsg) {
                                callback.getContactDataFailed();
                            }
                        });
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                callback.getContactDataFailed();
            }
        });
    }
}
