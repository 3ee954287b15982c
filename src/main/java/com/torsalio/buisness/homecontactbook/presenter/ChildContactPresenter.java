/*
 * Fetches the current user's children for a class and routes the result to whichever view
 * interfaces the listener implements. Each screen passes itself as a ChildJoinOrScanListener. On
 * success the presenter checks that object against ContactBookMessageView, FamilyView and
 * ChildListView in turn. Failures always go to getChildInfoFailed. getChildNameList is a pure
 * helper for turning a loaded list into display names.
 */
package com.torsalio.buisness.homecontactbook.presenter;

import android.content.Context;

import com.torsalio.buisness.family.view.FamilyView;
import com.torsalio.buisness.homecontactbook.view.ChildJoinOrScanListener;
import com.torsalio.buisness.homecontactbook.view.ChildListView;
import com.torsalio.buisness.homecontactbook.view.ContactBookMessageView;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessChild;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询当前用户的孩子列表，结果交给界面实现的孩子列表回调。
 */
public class ChildContactPresenter {
    private Context context;
    private ChildJoinOrScanListener listener;

    public ChildContactPresenter(Context context, ChildJoinOrScanListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * @param classId 班级id，0 表示全部孩子
     */
    public void getChildInfo(long classId) {
        BusinessChild.childInfo(context, classId, new RequestHandler<List<UserChildInfo>>() {
            @Override
            public void onSuccess(List<UserChildInfo> result) {
                // Each interface is tested separately, so a listener that implements several
                // receives the list once per matching interface; one that implements none hears
                // nothing on success.
                if (listener instanceof ContactBookMessageView) {
                    ((ContactBookMessageView) listener).showChildren(result);
                }
                if (listener instanceof FamilyView) {
                    ((FamilyView) listener).onGetChildInfoSuccess(result);
                }
                if (listener instanceof ChildListView) {
                    ((ChildListView) listener).onChildListLoaded(result);
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // Failure reaches the listener whatever else it implements, because
                // getChildInfoFailed is on the constructor's parameter type.
                listener.getChildInfoFailed();
            }
        });
    }

    /**
     * Same request as getChildInfo; both names lead to the same callbacks.
     */
    public void loadChildInfo(long classId) {
        getChildInfo(classId);
    }

    /**
     * A null list gives an empty list. Otherwise there is one name per child in input order, with
     * duplicates kept, so index i matches children.get(i).
     */
    public List<String> getChildNameList(List<UserChildInfo> children) {
        List<String> list = new ArrayList<String>();
        if (children != null) {
            for (UserChildInfo child : children) {
                list.add(child.getChildName());
            }
        }
        return list;
    }
}
