/*
 * Loads the child, school and class tree for the reminder screen and sends a reminder for a chosen
 * class and child, reporting back to WarnView. Every failure goes to AppException.handleException
 * with the stored context. The three name-list helpers flatten one level of the tree into display
 * strings in the same order. Because of that, an index picked in a name list points to the element
 * at the same index.
 */
package com.torsalio.buisness.warn.presenter;

import android.content.Context;

import com.renvovan.cicada.AppException;
import com.torsalio.buisness.warn.api.WarnApi;
import com.torsalio.buisness.warn.domain.ChildInfoWithSchoolAndClass;
import com.torsalio.buisness.warn.view.WarnView;
import com.torsalio.http.RequestHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 叮嘱: 载入可选的孩子、学校、班级, 把叮嘱发给所选班级的管理员
 */
public class WarnPresenter {

    private Context context;
    private WarnView view;

    public WarnPresenter(Context context, WarnView view) {
        this.context = context;
        this.view = view;
    }

    public void loadChildInfo() {
        // The loaded list is handed to the view exactly as received, including null.
        WarnApi.childInfo(new RequestHandler<List<ChildInfoWithSchoolAndClass>>() {
            @Override
            public void onSuccess(List<ChildInfoWithSchoolAndClass> data) {
                view.getChildsSuccess(data);
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                AppException.handleException(context, errorNo, strMsg);
            }
        });
    }

    public void sendWarning(long classId, long childId, String content) {
        // Only the success itself matters; the returned string is not used.
        WarnApi.send(classId, childId, content, new RequestHandler<String>() {
            @Override
            public void onSuccess(String data) {
                view.onSendSuccess();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                AppException.handleException(context, errorNo, strMsg);
            }
        });
    }

    public List<String> getChildNameList(List<ChildInfoWithSchoolAndClass> children) {
        // A null input gives an empty list rather than null. For example, children named X and Y
        // give [X, Y], where index 1 maps back to Y.
        List<String> names = new ArrayList<String>();
        if (children != null) {
            for (ChildInfoWithSchoolAndClass child : children) {
                names.add(child.getChildName());
            }
        }
        return names;
    }

    /**
     * Same rule one level down: a null school list gives an empty list, and names keep their
     * order.
     */
    public List<String> getSchoolNameList(List<ChildInfoWithSchoolAndClass.SchoolsBean> schools) {
        List<String> names = new ArrayList<String>();
        if (schools != null) {
            for (ChildInfoWithSchoolAndClass.SchoolsBean school : schools) {
                names.add(school.getSchoolName());
            }
        }
        return names;
    }

    /**
     * Same rule for classes, so the picked index selects the ClassesBean whose classId is sent.
     */
    public List<String> getClassNameList(List<ChildInfoWithSchoolAndClass.SchoolsBean.ClassesBean> classes) {
        List<String> names = new ArrayList<String>();
        if (classes != null) {
            for (ChildInfoWithSchoolAndClass.SchoolsBean.ClassesBean classInfo : classes) {
                names.add(classInfo.getClassName());
            }
        }
        return names;
    }
}
