/*
 * Connects the create-class screen to the school service. getGrades fetches a school's grades and
 * createClass submits a new class, and each hands its result to the CreateClassView given at
 * construction. getClassName joins a grade name and a custom name locally. Only successful results
 * are forwarded to the view; the presenter adds no failure handling of its own.
 */
package com.torsalio.buisness.createclass.presenter;

import android.content.Context;

import com.renvovan.cicada.R;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.createclass.domain.CreateGradeInfo;
import com.torsalio.buisness.createclass.view.CreateClassView;
import com.torsalio.http.LoadingHandler;
import com.torsalio.http.api.BusinessSchool;

import java.util.List;

/**
 * 创建班级：查学校的年级，按选择创建班级。
 */
public class CreateClassPresenter {

    private Context context;
    private CreateClassView view;

    public CreateClassPresenter(Context context, CreateClassView view) {
        this.context = context;
        this.view = view;
    }

    public void getGrades(long schoolId) {
        // The grade list is passed to onGradesLoaded as delivered, with no null or empty check.
        BusinessSchool.grades(context, schoolId, new LoadingHandler<List<CreateGradeInfo>>(context, false) {
            @Override
            protected void onLoaded(List<CreateGradeInfo> grades) {
                view.onGradesLoaded(grades);
            }
        });
    }

    /**
     * 创建班级。旧接口只收学校、年级和班级名称：班级名称取自定义名称，类型、班号和年份没有对应字段。
     */
    public void createClass(long schoolId, int classTypeId, long gradeId, String classNum, String customName, String year) {
        BusinessSchool.buildClass(context, schoolId, gradeId, customName, new LoadingHandler<ClassInfo>(context, true, R.string.dialog_title_submit) {
            @Override
            protected void onLoaded(ClassInfo classInfo) {
                view.onClassCreated(classInfo);
            }
        });
    }

    /**
     * 班级显示名：年级名加自定义名称，如“小班”+“向日葵班”。
     */
    public String getClassName(String gradeName, String customName) {
        // Nulls become empty strings, so getClassName(null, "A") gives "A" and two nulls give "".
        // No separator is inserted between the two parts.
        return (gradeName == null ? "" : gradeName) + (customName == null ? "" : customName);
    }
}
