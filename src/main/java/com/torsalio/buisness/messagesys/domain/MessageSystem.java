package com.torsalio.buisness.messagesys.domain;

import java.io.Serializable;

/**
 * A system message as the older version's system message (com.torsalio.http.model), with the
 * sender's icon and the extra information a join request carries.
 */
public class MessageSystem extends com.torsalio.http.model.MessageSystem {

    private static final long serialVersionUID = 1L;
    private String senderIcon;
    private ExtraInfo extraInfo;

    public String getSenderIcon() {
        return senderIcon;
    }

    public void setSenderIcon(String senderIcon) {
        this.senderIcon = senderIcon;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * 申请人的附加信息
     */
    public static class ExtraInfo implements Serializable {

        private static final long serialVersionUID = 1L;
        private String parentName;

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }
    }
}
