/*
 * Carries four strings, type, activity id, message topic and join type, between Android components
 * as a Parcelable. writeToParcel writes them in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.renvovan.cicada.business.activity.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class ParticipateActivityTransferData implements Parcelable {
    /**
     * Android uses this creator to rebuild single instances and arrays when unparceling.
     */
    public static final Parcelable.Creator<ParticipateActivityTransferData> CREATOR = new Parcelable.Creator<ParticipateActivityTransferData>() {
        @Override
        public ParticipateActivityTransferData createFromParcel(Parcel source) {
            return new ParticipateActivityTransferData(source);
        }

        @Override
        public ParticipateActivityTransferData[] newArray(int size) {
            return new ParticipateActivityTransferData[size];
        }
    };
    String type;
    String activityId;
    String messageTopic;
    String joinType;

    public ParticipateActivityTransferData() {
    }

    /**
     * The read order must match writeToParcel exactly; the strings carry no names, so swapping two
     * reads would put each value into the wrong field.
     */
    protected ParticipateActivityTransferData(Parcel in) {
        this.type = in.readString();
        this.activityId = in.readString();
        this.messageTopic = in.readString();
        this.joinType = in.readString();
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getMessageTopic() {
        return messageTopic;
    }

    public void setMessageTopic(String messageTopic) {
        this.messageTopic = messageTopic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJoinType() {
        return joinType;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.activityId);
        dest.writeString(this.messageTopic);
        dest.writeString(this.joinType);
    }
}
