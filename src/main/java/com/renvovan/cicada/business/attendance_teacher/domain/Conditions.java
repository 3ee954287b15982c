/*
 * Query conditions echoed back with a monthly statistics page; only attendanceType is kept, and
 * the presenter forwards it to showMonthBeans along with the rows.
 */
package com.renvovan.cicada.business.attendance_teacher.domain;

import com.google.gson.Gson;

public class Conditions {

    private int attendanceType;

    public static Conditions objectFromData(String str) {

        return new Gson().fromJson(str, Conditions.class);
    }


    public int getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(int attendanceType) {
        this.attendanceType = attendanceType;
    }
}
