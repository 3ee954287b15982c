/*
 * Holds the display data for one chat conversation (name, icon URL or drawable id, conversation
 * id, chat type and class id), optionally paired with a Hyphenate EMConversation. The constructors
 * take the id directly, copy it from a given EMConversation, or fetch the EMConversation by id
 * through EMClient. It is Parcelable so it can be passed between Android components. The parcel
 * carries only the six plain fields, in one fixed order shared by writeToParcel and the Parcel
 * constructor, and leaves the EMConversation out.
 */
package com.torsalio.buisness.message.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.torsalio.buisness.message.chat.ChatLauncher;

public class CicadaConversation implements Parcelable {
    /**
     * Android looks up this public static field, which must be named CREATOR, to rebuild
     * instances. createFromParcel delegates to the Parcel constructor, and newArray only allocates
     * an array of nulls.
     */
    public static final Creator<CicadaConversation> CREATOR = new Creator<CicadaConversation>() {
        @Override
        public CicadaConversation createFromParcel(Parcel source) {
            return new CicadaConversation(source);
        }

        @Override
        public CicadaConversation[] newArray(int size) {
            return new CicadaConversation[size];
        }
    };
    private long chatClassId;

    public long getChatClassId() {
        return chatClassId;
    }

    public void setChatClassId(long chatClassId) {
        this.chatClassId = chatClassId;
    }

    public String getConversationName() {

        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public String getConversationIcon() {
        return conversationIcon;
    }

    public void setConversationIcon(String conversationIcon) {
        this.conversationIcon = conversationIcon;
    }

    public EMConversation getConversation() {
        return conversation;
    }

    public void setConversation(EMConversation conversation) {
        this.conversation = conversation;
    }

    public int getConversationIconId() {
        return conversationIconId;
    }

    public void setConversationIconId(int conversationIconId) {
        this.conversationIconId = conversationIconId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * 会话名称
     */
    private String conversationName;
    /**
     * 会话头像
     */
    private String conversationIcon;
    /**
     * 会话头像ID
     */
    private int conversationIconId;
    /**
     * Either passed in directly or copied from the EMConversation's conversationId().
     */
    private String conversationId;
    /**
     * 聊天类型
     */
    private int chatType;
    /**
     * Not written to the Parcel, so an instance rebuilt from a Parcel has this null until
     * setConversation is called.
     */
    private EMConversation conversation;

    public CicadaConversation() {
    }

    /**
     * 只带会话ID的构造方法，不关联环信会话
     */
    public CicadaConversation(String conversationId, String conversationName, String conversationIcon, int chatType, long chatClassId) {
        this.conversationId = conversationId;
        this.conversationName = conversationName;
        this.conversationIcon = conversationIcon;
        this.chatType = chatType;
        this.chatClassId = chatClassId;
    }

    /**
     * 带环信会话的构造方法，会话ID取自环信会话
     */
    public CicadaConversation(EMConversation emConversation, String conversationName, String conversationIcon, int chatType, long chatClassId) {
        this.conversationName = conversationName;
        this.conversationIcon = conversationIcon;
        this.conversation = emConversation;
        this.chatType = chatType;
        this.chatClassId = chatClassId;
        // A null emConversation is accepted; conversationId then stays null and only the display
        // fields are filled.
        if (emConversation != null) {
            this.conversationId = emConversation.conversationId();
        }
    }

    /**
     * 带图片ID 的 构造方法
     */
    public CicadaConversation(EMConversation emConversation, String conversationName, int conversationIconId, int chatType, long chatClassId) {
        this.conversation = emConversation;
        // This variant sets the drawable id instead of the icon string, so conversationIcon stays
        // null here.
        this.conversationIconId = conversationIconId;
        this.conversationName = conversationName;
        this.chatType = chatType;
        this.chatClassId = chatClassId;
        if (emConversation != null) {
            this.conversationId = emConversation.conversationId();
        }
    }

    /**
     * 带头像的构造方法，按会话ID获取环信会话（不存在时创建）
     */
    public CicadaConversation(String conversationName, String conversationIcon, int conversationIconId, String conversationId, int chatType, long chatClassId) {
        this.conversationName = conversationName;
        this.conversationIcon = conversationIcon;
        this.conversationIconId = conversationIconId;
        this.conversationId = conversationId;
        this.chatType = chatType;
        this.chatClassId = chatClassId;
        // This is the only constructor that calls EMClient; the others just store their arguments.
        // chatType is first mapped through ChatLauncher.getConversationType to pick the lookup
        // type.
        this.conversation = EMClient.getInstance().chatManager().getConversation(conversationId, ChatLauncher.getConversationType(chatType), true);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the reads in the Parcel constructor: name, icon, icon id, id, chat
        // type, class id. Changing one side alone shifts every later field.
        dest.writeString(this.conversationName);
        dest.writeString(this.conversationIcon);
        dest.writeInt(this.conversationIconId);
        dest.writeString(this.conversationId);
        dest.writeInt(this.chatType);
        dest.writeLong(this.chatClassId);
    }

    /**
     * Reads in the same order writeToParcel wrote. The EMConversation is not restored.
     */
    protected CicadaConversation(Parcel in) {
        this.conversationName = in.readString();
        this.conversationIcon = in.readString();
        this.conversationIconId = in.readInt();
        this.conversationId = in.readString();
        this.chatType = in.readInt();
        this.chatClassId = in.readLong();
    }
}
