/*
 * Receives the results of two separate address-book loads, contacts and public accounts. Each load
 * has a success callback carrying its list and a failure callback with no details.
 */
package com.torsalio.buisness.contact.view;

import com.torsalio.storage.db.model.BaseContactsUser;
import com.torsalio.storage.db.model.BasePublicAccount;
import java.util.List;

/**
 * 通讯录的联系人与公众号加载结果。
 */
public interface ContactLoadListener {
    void getContactPublicAccountSuccess(List<BasePublicAccount> accountList);
    void getContactPublicAccountFailed();
    void getContactUserInfoSuccess(List<BaseContactsUser> result);
    void getContacteUserInfoFailed();
}
