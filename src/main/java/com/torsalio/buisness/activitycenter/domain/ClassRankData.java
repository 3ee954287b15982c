/*
 * Groups class ranking results: one entry held apart as the last top-ranked class, a style string,
 * and a list of ranked class entries. The two nested types carry the same five fields but are
 * separate classes, so an entry can move from one role to the other only by copying it field by
 * field. Nothing here sorts the list, checks ranks for gaps or duplicates, or links the single
 * entry to the list. Unlike ActivityCenter, none of these classes is Serializable or overrides
 * toString.
 */
package com.torsalio.buisness.activitycenter.domain;

import java.util.List;

public class ClassRankData {
    private LastTopRankClassEntity lastTopRankClass;
    private String showStyle;
    /**
     * Null until setClassRankData is called; the setter keeps the given list itself, not a copy.
     */
    private List<ClassRankDataEntity> classRankData;

    public void setLastTopRankClass(LastTopRankClassEntity lastTopRankClass) {
        this.lastTopRankClass = lastTopRankClass;
    }

    public void setShowStyle(String showStyle) {
        this.showStyle = showStyle;
    }

    public void setClassRankData(List<ClassRankDataEntity> classRankData) {
        this.classRankData = classRankData;
    }

    public LastTopRankClassEntity getLastTopRankClass() {
        return lastTopRankClass;
    }

    public String getShowStyle() {
        return showStyle;
    }

    public List<ClassRankDataEntity> getClassRankData() {
        return classRankData;
    }

    /**
     * Single entry kept apart from the list; its int fields read 0 and its strings null until set.
     */
    public static class LastTopRankClassEntity {
        private int classId;
        private String name;
        private int credit;
        private int rank;
        private String classIcon;

        public void setClassId(int classId) {
            this.classId = classId;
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

        public void setClassIcon(String classIcon) {
            this.classIcon = classIcon;
        }

        public int getClassId() {
            return classId;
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

        public String getClassIcon() {
            return classIcon;
        }
    }

    /**
     * One row of the ranked list; rank is stored as given and is not computed from credit here.
     */
    public static class ClassRankDataEntity {
        private int classId;
        private String name;
        private int credit;
        private int rank;
        private String classIcon;

        public void setClassId(int classId) {
            this.classId = classId;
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

        public void setClassIcon(String classIcon) {
            this.classIcon = classIcon;
        }

        public int getClassId() {
            return classId;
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

        public String getClassIcon() {
            return classIcon;
        }
    }
}
