/*
 * Lets the alphabet index bar ask its host to hide the section popup.
 */
package com.torsalio.buisness.contact.view;

/**
 * 通讯录字母索引的浮层。
 */
public interface ContactSideBarListener {
    void hideSectionPopup();
}
