/*
 * Template for a contact-book entry: text content, a creation value, lists of picture and voice
 * strings, and the tags attached to it. It implements Parcelable so it can travel inside an
 * Intent, which AddContactBookActivity reads to pre-fill its editor. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order, or every field after the first
 * mismatch is read wrongly. Null lists survive the round trip as null, because writeStringList and
 * writeTypedList record a null marker that the create methods turn back into null.
 */
package com.torsalio.buisness.homecontactbook.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ContactBookTemplate implements Parcelable {
    private long templateId;
    private String templateContent;
    private long createDate;
    private List<String> templatePics;
    private List<String> templateVoices;
    private List<MessageTag> tags;

    public ContactBookTemplate() {
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public String getTemplateContent() {
        return templateContent;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public List<String> getTemplatePics() {
        return templatePics;
    }

    public void setTemplatePics(List<String> templatePics) {
        this.templatePics = templatePics;
    }

    public List<String> getTemplateVoices() {
        return templateVoices;
    }

    public void setTemplateVoices(List<String> templateVoices) {
        this.templateVoices = templateVoices;
    }

    public List<MessageTag> getTags() {
        return tags;
    }

    public void setTags(List<MessageTag> tags) {
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is long, string, long, string list, string list, typed list; the Parcel
        // constructor reads in this same sequence.
        dest.writeLong(this.templateId);
        dest.writeString(this.templateContent);
        dest.writeLong(this.createDate);
        dest.writeStringList(this.templatePics);
        dest.writeStringList(this.templateVoices);
        // Each tag is written through its own Parcelable code, so MessageTag must implement
        // Parcelable and expose the CREATOR used when reading.
        dest.writeTypedList(this.tags);
    }

    /**
     * Used only by CREATOR. Reads fields in the order writeToParcel wrote them, creating new list
     * instances from the parcel.
     */
    protected ContactBookTemplate(Parcel in) {
        this.templateId = in.readLong();
        this.templateContent = in.readString();
        this.createDate = in.readLong();
        this.templatePics = in.createStringArrayList();
        this.templateVoices = in.createStringArrayList();
        this.tags = in.createTypedArrayList(MessageTag.CREATOR);
    }

    /**
     * The Android Parcelable framework requires this static field to rebuild instances, for
     * example in getParcelableExtra.
     */
    public static final Parcelable.Creator<ContactBookTemplate> CREATOR = new Parcelable.Creator<ContactBookTemplate>() {
        @Override
        public ContactBookTemplate createFromParcel(Parcel source) {
            return new ContactBookTemplate(source);
        }

        @Override
        public ContactBookTemplate[] newArray(int size) {
            return new ContactBookTemplate[size];
        }
    };
}
