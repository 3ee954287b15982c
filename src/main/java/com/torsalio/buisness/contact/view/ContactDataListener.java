/*
 * Receives the result of loading address-book groups: the loaded list on success, or a failure
 * signal with no details.
 */
package com.torsalio.buisness.contact.view;

import com.torsalio.storage.db.model.BaseContactsGroup;
import java.util.List;

/**
 * 通讯录的群组加载结果。
 */
public interface ContactDataListener {
    void getContactGroupInfoSuccess(List<BaseContactsGroup> result);
    void getContactGroupInfoFailed();
}
