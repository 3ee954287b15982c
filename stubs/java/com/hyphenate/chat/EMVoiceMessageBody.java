/*
 * Stand-in for the Hyphenate IM SDK's EMVoiceMessageBody (not served): a recorded voice file and
 * its length in seconds.
 */
package com.hyphenate.chat;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    public EMVoiceMessageBody(String localUrl, int length) {
        super(localUrl);
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
