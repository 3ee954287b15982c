/*
 * Data bean for one child as returned by the reminder child-info request. The child has schools,
 * each school has classes, and each class has its administrators, so the reminder screen narrows
 * the choice child, then school, then class. It has only getters and setters. Every list field is
 * null until set, and the setters keep the given list itself, so callers share it.
 */
package com.torsalio.buisness.warn.domain;

import java.util.List;

/**
 * 孩子及其所在的学校、班级和班级管理员, 叮嘱时按 孩子 → 学校 → 班级 逐级选择
 */
public class ChildInfoWithSchoolAndClass {

    /**
     * This value is what WarnApi.send posts as childId.
     */
    private long childId;
    private String childName;
    private List<SchoolsBean> schools;

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public List<SchoolsBean> getSchools() {
        return schools;
    }

    public void setSchools(List<SchoolsBean> schools) {
        this.schools = schools;
    }

    /**
     * One school the child belongs to, with its classes.
     */
    public static class SchoolsBean {

        private String schoolName;
        private List<ClassesBean> classes;

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public List<ClassesBean> getClasses() {
            return classes;
        }

        public void setClasses(List<ClassesBean> classes) {
            this.classes = classes;
        }

        /**
         * One class of a school; choosing it picks both the reminder's target and the
         * administrators shown as recipients.
         */
        public static class ClassesBean {

            /**
             * This value is what WarnApi.send posts as classId.
             */
            private long classId;
            private String className;
            //班级管理员
            private List<ClassHeaderListBean> classHeaderList;

            public long getClassId() {
                return classId;
            }

            public void setClassId(long classId) {
                this.classId = classId;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public List<ClassHeaderListBean> getClassHeaderList() {
                return classHeaderList;
            }

            public void setClassHeaderList(List<ClassHeaderListBean> classHeaderList) {
                this.classHeaderList = classHeaderList;
            }

            /**
             * One class administrator, shown by AdminAdapter as a reminder recipient with an
             * avatar and a name.
             */
            public static class ClassHeaderListBean {

                private String userName;
                /**
                 * Passed unchanged to the image loader as the image URI.
                 */
                private String userIcon;

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public String getUserIcon() {
                    return userIcon;
                }

                public void setUserIcon(String userIcon) {
                    this.userIcon = userIcon;
                }
            }
        }
    }
}
