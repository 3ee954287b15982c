/*
 * Adds nothing to the shared http model; it only gives family data a type for this package's
 * presenters and views.
 */
package com.torsalio.buisness.family.domain;

/**
 * 一个孩子和他的家人：与 com.torsalio.http.model.FamilyInfo 同一个模型（家人为 http.model.FamilyMember）。
 */
public class FamilyInfo extends com.torsalio.http.model.FamilyInfo {
    private static final long serialVersionUID = 1L;
}
