/*
 * Stand-in for the Hyphenate IM SDK's EMGroupManager (not served): groups live on this device.
 */
package com.hyphenate.chat;

public class EMGroupManager {
    /** Groups are held in memory on this device: nothing to load. */
    public void loadAllGroups() {
    }
}
