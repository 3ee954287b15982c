/*
 * Callbacks the write-contact-book page implements to receive message tags, leave for the contact
 * book and report template changes.
 */
package com.torsalio.buisness.homecontactbook.view;

import com.torsalio.buisness.homecontactbook.domain.MessageTag;
import java.util.List;

/**
 * 写家园联系册页。
 */
public interface AddContactBookView {
    void showTags(List<MessageTag> tags);
    void jumpToContactBook();
    void notifyTemplateUpdated();
}
