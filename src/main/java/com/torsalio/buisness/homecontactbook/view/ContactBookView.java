/*
 * ContactBookPresenter calls showRecentUpdates on every successful load, then onEmpty only when
 * that list is empty; classes arrive separately.
 */
package com.torsalio.buisness.homecontactbook.view;

import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.me.domain.UserChildInfo;
import java.util.List;

/**
 * 老师的家园联系册页：最近更新的孩子与班级。
 */
public interface ContactBookView {
    void showRecentUpdates(List<UserChildInfo> children);
    void onEmpty();
    void onClassesLoaded(List<ClassInfo> classInfoList);
}
