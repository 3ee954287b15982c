/*
 * Groups teacher ranking results by user: one entry held apart as the last top-ranked teacher, a
 * style string, and a list of ranked teacher entries keyed by userId. Both nested types carry
 * identical fields yet are separate classes, so moving data between them means copying field by
 * field. No method orders the list, detects repeated or missing ranks, or relates the separate
 * entry to the list. Like the class and parent rank holders, these types are not Serializable and
 * have no toString.
 */
package com.torsalio.buisness.activitycenter.domain;

import java.util.List;

public class TeacherRankData {
    private LastTopRankTeacherEntity lastTopRankTeacher;
    private String showStyle;
    /**
     * Remains null until setTeacherRankData is called; the setter keeps the passed list, not a
     * copy.
     */
    private List<TeacherRankDataEntity> teacherRankData;

    public void setLastTopRankTeacher(LastTopRankTeacherEntity lastTopRankTeacher) {
        this.lastTopRankTeacher = lastTopRankTeacher;
    }

    public void setShowStyle(String showStyle) {
        this.showStyle = showStyle;
    }

    public void setTeacherRankData(List<TeacherRankDataEntity> teacherRankData) {
        this.teacherRankData = teacherRankData;
    }

    public LastTopRankTeacherEntity getLastTopRankTeacher() {
        return lastTopRankTeacher;
    }

    public String getShowStyle() {
        return showStyle;
    }

    public List<TeacherRankDataEntity> getTeacherRankData() {
        return teacherRankData;
    }

    /**
     * Entry kept outside the list; its int fields default to 0 and its strings to null.
     */
    public static class LastTopRankTeacherEntity {
        private int userId;
        private String name;
        private int credit;
        private int rank;
        private String userIcon;

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCredit(int credit) {
            this.credit = credit;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public int getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public int getCredit() {
            return credit;
        }

        public int getRank() {
            return rank;
        }

        public String getUserIcon() {
            return userIcon;
        }
    }

    /**
     * One row of the ranked list; its rank is taken as supplied rather than derived from credit.
     */
    public static class TeacherRankDataEntity {
        private int userId;
        private String name;
        private int credit;
        private int rank;
        private String userIcon;

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCredit(int credit) {
            this.credit = credit;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public int getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public int getCredit() {
            return credit;
        }

        public int getRank() {
            return rank;
        }

        public String getUserIcon() {
            return userIcon;
        }
    }
}
