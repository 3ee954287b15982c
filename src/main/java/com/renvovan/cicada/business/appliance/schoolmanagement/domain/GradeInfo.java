/*
 * Holds a grade's boxed id, name and entrance year, and passes through Android's Parcel by writing
 * and reading these three fields in the same order.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 年级（也用作班级号）：id、名称、入学年份。
 */
public class GradeInfo implements Parcelable {
    private Long id;
    private String name;
    /**
     * A primitive int, so an entrance year that was never set is 0 rather than null, unlike the
     * Integer year in ClassInfos.
     */
    private int entranceYear;

    public GradeInfo() {
    }

    protected GradeInfo(Parcel in) {
        // Reads id, name and year in the order writeToParcel writes them; readValue lets a null id
        // survive the trip.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        entranceYear = in.readInt();
    }

    public static final Creator<GradeInfo> CREATOR = new Creator<GradeInfo>() {
        @Override
        public GradeInfo createFromParcel(Parcel in) {
            return new GradeInfo(in);
        }

        @Override
        public GradeInfo[] newArray(int size) {
            return new GradeInfo[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEntranceYear() {
        return entranceYear;
    }

    public void setEntranceYear(int entranceYear) {
        this.entranceYear = entranceYear;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeInt(entranceYear);
    }
}
