package com.torsalio.buisness.createclass.domain;

import java.io.Serializable;

/**
 * 创建班级时可选的年级。
 */
public class CreateGradeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long gradeId;
    private String gradeName;

    public long getGradeId() {
        return gradeId;
    }

    public void setGradeId(long gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
