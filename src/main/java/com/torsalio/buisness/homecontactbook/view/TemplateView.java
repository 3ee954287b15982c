/*
 * TemplatePresenter asks isShouldHandleResponseData before each result callback. For template list
 * loads it opens and closes the wait dialog through showWaitDialog and dismissWaitDialog.
 */
package com.torsalio.buisness.homecontactbook.view;

import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.homecontactbook.domain.ContactBookTemplate;
import java.util.List;

/**
 * 模板中心的模板列表。
 */
public interface TemplateView {
    void onTemplatesLoaded(List<ContactBookTemplate> templates, boolean append);
    void onLoadFailed();
    void onTemplateAdded();
    void onTemplateAddFailed();
    void onMyClassesLoaded(List<ClassInfo> classInfos);
    boolean isShouldHandleResponseData();
    void showWaitDialog();
    void dismissWaitDialog();
}
