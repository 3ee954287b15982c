/*
 * Loads recommended or own templates page by page, adds a template to the user's own set, and
 * loads the teacher's classes. All results go to TemplateView. Each callback first asks
 * isShouldHandleResponseData, so a page that has stopped caring about results ignores them. List
 * loads manage the wait dialog through the view themselves. The add and class requests leave the
 * dialog to their handler's flag instead.
 */
package com.torsalio.buisness.homecontactbook.presenter;

import com.torsalio.http.LoadingHandler;

import android.content.Context;

import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.homecontactbook.api.ContactBookAPI;
import com.torsalio.buisness.homecontactbook.domain.ContactBookTemplate;
import com.torsalio.buisness.homecontactbook.view.TemplateView;
import com.torsalio.http.api.BusinessRelation;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板中心：推荐模板、我的模板（按页）、添加到我的模板、老师所教的班级。
 * 页面不再处理返回数据时（isShouldHandleResponseData 为 false）结果丢弃。
 */
public class TemplatePresenter {
    private Context context;
    private TemplateView view;

    public TemplatePresenter(Context context, TemplateView view) {
        this.context = context;
        this.view = view;
    }

    public void requestTemplates(boolean showDialog, int pageNumber) {
        // Recommended templates: mine is false.
        loadTemplates(false, showDialog, pageNumber);
    }

    public void requestCustomTemplates(boolean showDialog, int pageNumber) {
        // The user's own templates: mine is true.
        loadTemplates(true, showDialog, pageNumber);
    }

    /**
     * Shared loader; mine chooses which template set queryTemplates returns, and pageNumber is
     * both the page requested and the replace-or-append decision.
     */
    private void loadTemplates(boolean mine, boolean showDialog, final int pageNumber) {
        // The dialog is shown through the view here, and the handler gets false, so only the
        // view's dialog is involved in this load.
        if (showDialog) {
            view.showWaitDialog();
        }
        ContactBookAPI.queryTemplates(mine, pageNumber, new LoadingHandler<List<ContactBookTemplate>>(context, false) {
            @Override
            protected void onLoaded(List<ContactBookTemplate> data) {
                // Dismissed before the isShouldHandleResponseData check, so the dialog closes even
                // when the data is then dropped.
                view.dismissWaitDialog();
                if (view.isShouldHandleResponseData()) {
                    // Pages after the first are appended to the list shown.
                    view.onTemplatesLoaded(data != null ? data : new ArrayList<ContactBookTemplate>(), pageNumber > 1);
                }
            }

            @Override
            protected void onFailed(String errorNo, String strMsg) {
                // Also dismissed on failure, including when showDialog was false and no dialog was
                // shown.
                view.dismissWaitDialog();
                if (view.isShouldHandleResponseData()) {
                    view.onLoadFailed();
                }
            }
        });
    }

    public void addToMyTemplates(boolean showDialog, long templateId) {
        // Unlike loadTemplates, this passes showDialog straight to the handler and never touches
        // the view's dialog methods.
        ContactBookAPI.addMyTemplate(templateId, new LoadingHandler<String>(context, showDialog) {
            @Override
            protected void onLoaded(String data) {
                if (view.isShouldHandleResponseData()) {
                    view.onTemplateAdded();
                }
            }

            @Override
            protected void onFailed(String errorNo, String strMsg) {
                if (view.isShouldHandleResponseData()) {
                    view.onTemplateAddFailed();
                }
            }
        });
    }

    public void getMyClass(boolean showDialog) {
        // Null becomes an empty list before reaching the view, and only if the view still handles
        // responses.
        BusinessRelation.myTeachInfo(context, new LoadingHandler<List<ClassInfo>>(context, showDialog) {
            @Override
            protected void onLoaded(List<ClassInfo> data) {
                if (view.isShouldHandleResponseData()) {
                    view.onMyClassesLoaded(data != null ? data : new ArrayList<ClassInfo>());
                }
            }
        });
    }
}
