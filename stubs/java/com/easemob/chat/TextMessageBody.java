// Stand-in for the Easemob 2 IM SDK (com.easemob, not served): a text message's content.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
