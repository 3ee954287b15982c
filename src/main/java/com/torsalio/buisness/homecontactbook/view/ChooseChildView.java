/*
 * Receives the deduplicated class children that ChooseChildPresenter builds from parent entries.
 */
package com.torsalio.buisness.homecontactbook.view;

import com.torsalio.storage.db.model.BaseContactsUser;
import java.util.List;

/**
 * 选择孩子页。
 */
public interface ChooseChildView {
    void showChildren(List<BaseContactsUser> list);
}
