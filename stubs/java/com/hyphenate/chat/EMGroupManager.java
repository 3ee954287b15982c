/*
 * Stand-in for the Hyphenate IM SDK's EMGroupManager (not served): groups live on this device.
 */
package com.hyphenate.chat;

public class EMGroupManager {
    private boolean groupsLoaded;

    /** Groups are already held in memory here; this marks them loaded. */
    public void loadAllGroups() {
        groupsLoaded = true;
    }
}
