/*
 * Stand-in for the Hyphenate IM SDK's EMOptions (not served): the client settings the app sets.
 */
package com.hyphenate.chat;

/**
 * Stores each setting, but nothing here reads them back, so unlike the SDK these options change no
 * behaviour.
 */
public class EMOptions {
    private boolean autoLogin;
    private boolean requireAck;
    private boolean requireDeliveryAck;
    private boolean acceptInvitationAlways;
    private boolean autoAcceptGroupInvitation;
    private boolean deleteMessagesAsExitGroup;
    private boolean chatroomOwnerLeave;

    public void setAutoLogin(boolean value) { autoLogin = value; }

    public void setRequireAck(boolean value) { requireAck = value; }

    public void setRequireDeliveryAck(boolean value) { requireDeliveryAck = value; }

    public void setAcceptInvitationAlways(boolean value) { acceptInvitationAlways = value; }

    public void setAutoAcceptGroupInvitation(boolean value) { autoAcceptGroupInvitation = value; }

    public void setDeleteMessagesAsExitGroup(boolean value) { deleteMessagesAsExitGroup = value; }

    public void allowChatroomOwnerLeave(boolean value) { chatroomOwnerLeave = value; }
}
