/*
 * Serializable subclass that adds no fields, only its own serialVersionUID.
 */
package com.torsalio.buisness.classinfo.domain;

/**
 * 学校：与 com.torsalio.http.model.SchoolInfo 同一个模型。
 */
public class SchoolInfo extends com.torsalio.http.model.SchoolInfo {
    private static final long serialVersionUID = 1L;
}
