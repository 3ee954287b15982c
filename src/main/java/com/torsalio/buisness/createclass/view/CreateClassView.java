/*
 * Receives the create-class screen's two results from CreateClassPresenter: the loaded grade list
 * and the newly created class.
 */
package com.torsalio.buisness.createclass.view;

import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.createclass.domain.CreateGradeInfo;
import java.util.List;

/**
 * 创建班级页：年级列表与创建结果。
 */
public interface CreateClassView {
    void onClassCreated(ClassInfo classInfo);
    void onGradesLoaded(List<CreateGradeInfo> gradeInfos);
}
