/*
 * Adds no fields or behaviour; it only gives the shared grade model a create-class type name.
 */
package com.torsalio.buisness.createclass.domain;

/**
 * 创建班级时可选的年级：与 com.torsalio.http.model.GradeInfo 同一个模型。
 */
public class CreateGradeInfo extends com.torsalio.http.model.GradeInfo {
    private static final long serialVersionUID = 1L;
}
