/*
 * Carries the school's full-attendance summary: current and previous month totals, three
 * percentage strings, a schoolCreateDate value and a list of ClassInfo entries. It is the reply
 * type of getFullAttendanceBaby. It crosses a Parcel through writeToParcel and the Parcel
 * constructor, which must handle the eight fields in the same order.
 */
package com.renvovan.cicada.business.attendance_child.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvovan.cicada.business.contact.domain.ClassInfo;

import java.util.List;

/**
 * 全校宝宝出勤率
 *
 */

public class FullAttendanceBabyInfo implements Parcelable {

    /**
     * The numbers are boxed, so a missing value stays null; writeValue and readValue carry that
     * null across a Parcel, which writeInt could not.
     */
    private Integer currentFullTotal;
    private Integer currentMonthTotal;
    /**
     * The percentages are kept as strings exactly as given; this class does no arithmetic on them.
     */
    private String fullAttendancePer;
    private String increasePer;
    private String preFullAttendancePer;
    private Integer preMonthTotal;
    private Long schoolCreateDate;
    private List<ClassInfo> classInfoices;


    public FullAttendanceBabyInfo() {
    }


    protected FullAttendanceBabyInfo(Parcel in) {
        // The class loader argument matters only for Parcelable or Serializable values; for
        // Integer and Long, the type tag written by writeValue decides what is read back.
        currentFullTotal = (Integer) in.readValue(Integer.class.getClassLoader());
        currentMonthTotal = (Integer) in.readValue(Integer.class.getClassLoader());
        fullAttendancePer = in.readString();
        increasePer = in.readString();
        preFullAttendancePer = in.readString();
        preMonthTotal = (Integer) in.readValue(Integer.class.getClassLoader());
        schoolCreateDate = (Long) in.readValue(Long.class.getClassLoader());
        // Rebuilds the list with ClassInfo.CREATOR; a null list written by writeTypedList comes
        // back as null, not as an empty list.
        classInfoices = in.createTypedArrayList(ClassInfo.CREATOR);
    }

    public static final Creator<FullAttendanceBabyInfo> CREATOR = new Creator<FullAttendanceBabyInfo>() {
        @Override
        public FullAttendanceBabyInfo createFromParcel(Parcel in) {
            return new FullAttendanceBabyInfo(in);
        }

        @Override
        public FullAttendanceBabyInfo[] newArray(int size) {
            return new FullAttendanceBabyInfo[size];
        }
    };

    public List<ClassInfo> getClassInfoices() {
        return classInfoices;
    }

    public Integer getCurrentFullTotal() {
        return currentFullTotal;
    }

    public Integer getCurrentMonthTotal() {
        return currentMonthTotal;
    }

    public String getFullAttendancePer() {
        return fullAttendancePer;
    }

    public String getIncreasePer() {
        return increasePer;
    }

    public String getPreFullAttendancePer() {
        return preFullAttendancePer;
    }

    public Integer getPreMonthTotal() {
        return preMonthTotal;
    }

    public Long getSchoolCreateDate() {
        return schoolCreateDate;
    }

    public void setClassInfoices(List<ClassInfo> classInfoices) {
        this.classInfoices = classInfoices;
    }

    public void setCurrentFullTotal(Integer currentFullTotal) {
        this.currentFullTotal = currentFullTotal;
    }

    public void setCurrentMonthTotal(Integer currentMonthTotal) {
        this.currentMonthTotal = currentMonthTotal;
    }

    public void setFullAttendancePer(String fullAttendancePer) {
        this.fullAttendancePer = fullAttendancePer;
    }

    public void setIncreasePer(String increasePer) {
        this.increasePer = increasePer;
    }

    public void setPreFullAttendancePer(String preFullAttendancePer) {
        this.preFullAttendancePer = preFullAttendancePer;
    }

    public void setPreMonthTotal(Integer preMonthTotal) {
        this.preMonthTotal = preMonthTotal;
    }

    public void setSchoolCreateDate(Long schoolCreateDate) {
        this.schoolCreateDate = schoolCreateDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must mirror the Parcel constructor: two values, three strings, two values, then
        // the typed list. A mismatch misreads every later field.
        dest.writeValue(currentFullTotal);
        dest.writeValue(currentMonthTotal);
        dest.writeString(fullAttendancePer);
        dest.writeString(increasePer);
        dest.writeString(preFullAttendancePer);
        dest.writeValue(preMonthTotal);
        dest.writeValue(schoolCreateDate);
        dest.writeTypedList(classInfoices);
    }
}
