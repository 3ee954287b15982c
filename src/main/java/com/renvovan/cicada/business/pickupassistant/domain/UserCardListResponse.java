/*
 * Splits a user's cards into two lists of AttendanceCardInfo, child cards and teacher cards;
 * neither list is initialized, so each stays null until set.
 */
package com.renvovan.cicada.business.pickupassistant.domain;

import java.util.List;

public class UserCardListResponse {
    private List<AttendanceCardInfo> childCards;
    private List<AttendanceCardInfo> teacherCards;

    public List<AttendanceCardInfo> getChildCards() {
        return childCards;
    }

    public List<AttendanceCardInfo> getTeacherCards() {
        return teacherCards;
    }

    public void setChildCards(List<AttendanceCardInfo> childCards) {
        this.childCards = childCards;
    }

    public void setTeacherCards(List<AttendanceCardInfo> teacherCards) {
        this.teacherCards = teacherCards;
    }
}
