/*
 * Pairs one user's account details with a list of per-child vip records, each held in its own
 * static nested class. Neither the userInfo reference nor the list has an initializer, so both
 * stay null until their setters run, and the getters hand back the stored references themselves.
 * Each ChildVipInfosEntity repeats a userId and userName next to its childId, so one record can be
 * read without the enclosing UserInfoEntity.
 */
package com.renvovan.cicada.business.pickupassistant.domain;

import java.util.List;

public class UserChildrenInfos {

    private UserInfoEntity userInfo;
    private List<ChildVipInfosEntity> childVipInfos;

    public List<ChildVipInfosEntity> getChildVipInfos() {
        return childVipInfos;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setChildVipInfos(List<ChildVipInfosEntity> childVipInfos) {
        this.childVipInfos = childVipInfos;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Account fields for one user; the int fields status, accountType and isOldUser keep whatever
     * value is set, with no range check, and default to 0.
     */
    public static class UserInfoEntity {

        private int status;
        private String userSex;
        private int accountType;
        private int isOldUser;
        private long userId;
        private String userName;
        private String phoneNum;
        /**
         * Birthday is a long number rather than a Date, while expireDate in ChildVipInfosEntity is
         * a String.
         */
        private long birthday;

        public int getAccountType() {
            return accountType;
        }

        public long getBirthday() {
            return birthday;
        }

        public int getIsOldUser() {
            return isOldUser;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public int getStatus() {
            return status;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserSex() {
            return userSex;
        }

        public void setAccountType(int accountType) {
            this.accountType = accountType;
        }

        public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public void setIsOldUser(int isOldUser) {
            this.isOldUser = isOldUser;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }

    }

    /**
     * One vip record per child; vipStatus is a primitive int here, so an unset value reads as 0
     * rather than null, unlike the Integer in VipInfo.
     */
    public static class ChildVipInfosEntity {

        private long childId;
        private String childName;
        private String expireDate;
        /**
         * packageType and vipStatus are plain ints whose values are stored without checking.
         */
        private int packageType;
        private long userId;
        private String userName;
        private int vipStatus;

        public long getChildId() {
            return childId;
        }

        public String getChildName() {
            return childName;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public int getPackageType() {
            return packageType;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public int getVipStatus() {
            return vipStatus;
        }

        public void setChildId(long childId) {
            this.childId = childId;
        }

        public void setChildName(String childName) {
            this.childName = childName;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public void setPackageType(int packageType) {
            this.packageType = packageType;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setVipStatus(int vipStatus) {
            this.vipStatus = vipStatus;
        }

    }
}
