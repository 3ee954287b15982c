/*
 * Wraps the list of receiving classes for a feed item and moves it through a parcel with writeList
 * and readList. The Parcel constructor always creates a fresh ArrayList before filling it, so a
 * copy rebuilt from a parcel never has a null list, even if the original list was null.
 */
package com.renvovan.cicada.business.appliance.fresh.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReceiverInfo implements Parcelable, Serializable {
    private List<SchoolClass> classes;

    public ReceiverInfo() {
    }

    protected ReceiverInfo(Parcel in) {
        // readList fills an existing list instead of returning one, so the list must be allocated
        // before the read.
        classes = new ArrayList<>();
        in.readList(classes, SchoolClass.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<SchoolClass> getClasses() {
        return classes;
    }

    public void setClasses(List<SchoolClass> classes) {
        this.classes = classes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes each element with writeValue, so every SchoolClass in the list must be a type
        // that writeValue can encode, or the write throws.
        dest.writeList(classes);
    }

    public static final Creator<ReceiverInfo> CREATOR = new Creator<ReceiverInfo>() {
        @Override
        public ReceiverInfo createFromParcel(Parcel in) {
            return new ReceiverInfo(in);
        }

        @Override
        public ReceiverInfo[] newArray(int size) {
            return new ReceiverInfo[size];
        }
    };
}
