/*
 * Stand-in for the Hyphenate IM SDK's EMChatManager (not served): conversations live on this
 * device. The start path loads them; the msg part adds messages and listeners.
 */
package com.hyphenate.chat;

public class EMChatManager {
    /** Conversations are held in memory on this device: nothing to load. */
    public void loadAllConversations() {
    }
}
