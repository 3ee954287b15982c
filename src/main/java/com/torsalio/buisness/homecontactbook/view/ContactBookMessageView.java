/*
 * ContactBookMessagePresenter calls showMessages with a page and an append flag;
 * ChildContactPresenter calls showChildren when its listener implements this interface.
 */
package com.torsalio.buisness.homecontactbook.view;

import com.torsalio.buisness.homecontactbook.domain.ContactBookMessage;
import com.torsalio.buisness.me.domain.UserChildInfo;
import java.util.List;

/**
 * 家园联系册页：联系册与孩子。
 */
public interface ContactBookMessageView {
    void showMessages(List<ContactBookMessage> messageList, boolean isLoadMore);
    void showChildren(List<UserChildInfo> children);
}
