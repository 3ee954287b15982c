package com.torsalio.storage.db;

import android.content.Context;

import com.torsalio.storage.db.model.BaseContactsUser;
import com.torsalio.storage.db.model.BasePublicAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * The public accounts the user follows, kept on this device for the contacts list when offline.
 */
public class DBPublicAccountHelper {
    private static volatile DBPublicAccountHelper instance = null;
    private Context mContext;

    public static DBPublicAccountHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DBPublicAccountHelper.class) {
                if (instance == null) {
                    instance = new DBPublicAccountHelper(context);
                }
            }
        }
        return instance;
    }

    private DBPublicAccountHelper(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Replaces the stored accounts with the ones the server gave.
     */
    public void setPublicAccounts(List<BasePublicAccount> accounts) {
        DAOHelperUser.getInstance(mContext).deleteDataAll(new BasePublicAccount());
        DAOHelperUser.getInstance(mContext).insertDataAll(accounts);
    }

    /**
     * The stored accounts as contacts: user type 2 and action type 1 mark a public account.
     */
    public List<BaseContactsUser> getBaseContactsUsers() {
        List<BaseContactsUser> users = new ArrayList<BaseContactsUser>();
        List<BasePublicAccount> accounts = DAOHelperUser.getInstance(mContext).findAll(new BasePublicAccount());
        if (accounts != null) {
            for (BasePublicAccount account : accounts) {
                BaseContactsUser user = new BaseContactsUser();
                user.setUserId(account.getUserId());
                user.setUserName(account.getUserName());
                user.setUserNickName(account.getUserName());
                user.setUserIcon(account.getUserIcon());
                user.setActionType(1);
                user.setUserType(2);
                user.setSections("");
                users.add(user);
            }
        }
        return users;
    }
}
