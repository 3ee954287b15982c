/*
 * Groups parent ranking results by user: one entry held apart as the last top-ranked parent, a
 * style string, and a list of ranked parent entries keyed by userId. The two nested types have the
 * same fields but are distinct classes, so turning a list row into the top entry means copying
 * each field. No method sorts the list, checks ranks for gaps or duplicates, or checks that the
 * top entry appears in it. These classes are neither Serializable nor given a toString.
 */
package com.torsalio.buisness.activitycenter.domain;

import java.util.List;

public class ParentRankData {
    private LastTopRankParentEntity lastTopRankParent;
    private String showStyle;
    /**
     * Null until setParentRankData runs; the setter keeps the caller's list rather than a copy.
     */
    private List<ParentRankDataEntity> parentRankData;

    public void setLastTopRankParent(LastTopRankParentEntity lastTopRankParent) {
        this.lastTopRankParent = lastTopRankParent;
    }

    public void setShowStyle(String showStyle) {
        this.showStyle = showStyle;
    }

    public void setParentRankData(List<ParentRankDataEntity> parentRankData) {
        this.parentRankData = parentRankData;
    }

    public LastTopRankParentEntity getLastTopRankParent() {
        return lastTopRankParent;
    }

    public String getShowStyle() {
        return showStyle;
    }

    public List<ParentRankDataEntity> getParentRankData() {
        return parentRankData;
    }

    /**
     * Held apart from the list; userId, credit and rank read 0 until their setters are called.
     */
    public static class LastTopRankParentEntity {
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
     * One ranked row; rank and credit are stored as supplied, with no ordering enforced between
     * them.
     */
    public static class ParentRankDataEntity {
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
