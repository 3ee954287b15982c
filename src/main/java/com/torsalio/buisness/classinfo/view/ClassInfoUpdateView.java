/*
 * Receives the updated class info after a class edit succeeds.
 */
package com.torsalio.buisness.classinfo.view;

import com.torsalio.buisness.classinfo.domain.ClassInfo;

/**
 * 班级信息修改后的结果。
 */
public interface ClassInfoUpdateView {
    void onClassInfoUpdated(ClassInfo newClassInfo);
}
