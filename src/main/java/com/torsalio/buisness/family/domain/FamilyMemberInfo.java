/*
 * Plain data holder for one family member: the outer object wraps a single member entry, and that
 * entry's fields are only set and read through paired accessors, with no checks or conversions.
 */
package com.torsalio.buisness.family.domain;

public class FamilyMemberInfo {

    private FamilyMemberEntity familyMember;

    public void setFamilyMember(FamilyMemberEntity familyMember) {
        this.familyMember = familyMember;
    }

    public FamilyMemberEntity getFamilyMember() {
        return familyMember;
    }

    public static class FamilyMemberEntity {

        /**
         * auditState and userIcon are kept as raw strings; userId is a primitive int, so an id
         * that was never set reads as 0.
         */
        private String auditState;
        private String userIcon;
        private int userId;
        private String userName;

        public void setAuditState(String auditState) {
            this.auditState = auditState;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAuditState() {
            return auditState;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }
}
