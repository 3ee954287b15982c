// Stand-in for the Easemob 2 IM SDK (com.easemob, not served): chat settings, kept as given.
package com.easemob.chat;

/**
 * The flags are only stored and nothing here reads them, whereas the SDK acts on them.
 */
public class EMChatOptions {
    boolean acceptInvitationAlways, useRoster, notifyBySoundAndVibrate, noticeBySound, noticedByVibrate,
            useSpeaker, requireAck, requireDeliveryAck, showNotificationInBackgroud;

    public void setAcceptInvitationAlways(boolean v) { acceptInvitationAlways = v; }

    public void setUseRoster(boolean v) { useRoster = v; }

    public void setNotifyBySoundAndVibrate(boolean v) { notifyBySoundAndVibrate = v; }

    public void setNoticeBySound(boolean v) { noticeBySound = v; }

    public void setNoticedByVibrate(boolean v) { noticedByVibrate = v; }

    public void setUseSpeaker(boolean v) { useSpeaker = v; }

    public void setRequireAck(boolean v) { requireAck = v; }

    public void setRequireDeliveryAck(boolean v) { requireDeliveryAck = v; }

    public void setShowNotificationInBackgroud(boolean v) { showNotificationInBackgroud = v; }
}
