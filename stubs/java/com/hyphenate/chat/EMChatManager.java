/*
 * Stand-in for the Hyphenate IM SDK's EMChatManager (not served): conversations live on this
 * device. The start path loads them; the msg part adds messages and listeners.
 */
package com.hyphenate.chat;

public class EMChatManager {
    private boolean conversationsLoaded;

    /** Conversations are already held in memory here; this marks them loaded. */
    public void loadAllConversations() {
        conversationsLoaded = true;
    }
}
