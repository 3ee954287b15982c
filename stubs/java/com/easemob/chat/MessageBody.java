// Stand-in for the Easemob 2 IM SDK (com.easemob, not served): a message's content.
package com.easemob.chat;

public abstract class MessageBody {
}
