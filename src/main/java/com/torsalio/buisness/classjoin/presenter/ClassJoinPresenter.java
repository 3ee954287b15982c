/*
 * Thin entry point for joining a class with a new child: it packs loose child fields into a
 * UserChildInfo and hands it to a new AddChildPresenter that shares this context and view.
 */
package com.torsalio.buisness.classjoin.presenter;

import android.content.Context;

import com.torsalio.buisness.classjoin.view.ClassJoinAddView;
import com.torsalio.buisness.me.domain.UserChildInfo;

/**
 * 加入班级：带着新孩子加入班级，结果报给 ClassJoinAddView。
 */
public class ClassJoinPresenter {

    private Context context;
    private ClassJoinAddView view;

    public ClassJoinPresenter(Context context, ClassJoinAddView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 以孩子的信息加入班级，请求同 AddChildPresenter.addChild。
     */
    public void addChildToClass(boolean isShowDialog, long classId, String childName, String childIcon,
                                String childSex, String relation, long childBirth) {
        // A new AddChildPresenter is created on each call, so no state carries over between calls,
        // and every result goes to the same view.
        UserChildInfo child = new UserChildInfo();
        child.setChildName(childName);
        child.setChildIcon(childIcon);
        child.setChildSex(childSex);
        child.setRelation(relation);
        child.setChildBirth(childBirth);
        new AddChildPresenter(context, view).addChild(isShowDialog, classId, child);
    }
}
