/*
 * Stand-in for the Hyphenate IM SDK's EMGroupManager (not served): groups live on this device.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

public class EMGroupManager {
    /** Groups are held in memory on this device: nothing to load. */
    public void loadAllGroups() {
    }

    /** There is no server to fetch groups from; only a signed-in account may ask. */
    public void getJoinedGroupsFromServer() throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new HyphenateException(EMClient.USER_NOT_LOGIN, "not signed in");
        }
    }
}
