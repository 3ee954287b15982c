/*
 * Serves the teacher's contact-book screen with two independent requests: children whose books
 * changed recently, and the classes the teacher teaches. Each passes its showDialog argument to
 * its LoadingHandler and never hands the view a null list.
 */
package com.torsalio.buisness.homecontactbook.presenter;

import com.torsalio.http.LoadingHandler;

import android.content.Context;

import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.homecontactbook.api.ContactBookAPI;
import com.torsalio.buisness.homecontactbook.view.ContactBookView;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.http.api.BusinessRelation;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师的家园联系册：最近有更新的孩子、所教的班级。
 */
public class ContactBookPresenter {
    private Context context;
    private ContactBookView view;

    public ContactBookPresenter(Context context, ContactBookView view) {
        this.context = context;
        this.view = view;
    }

    public void getRecentUpdateChildren(boolean showDialog) {
        ContactBookAPI.recentUpdateChildren(new LoadingHandler<List<UserChildInfo>>(context, showDialog) {
            @Override
            protected void onLoaded(List<UserChildInfo> data) {
                // Null is turned into an empty list so the view and the isEmpty check below never
                // see null.
                List<UserChildInfo> children = data != null ? data : new ArrayList<UserChildInfo>();
                view.showRecentUpdates(children);
                // showRecentUpdates runs first even for an empty list, so the view clears its old
                // rows before onEmpty is called.
                if (children.isEmpty()) {
                    view.onEmpty();
                }
            }
        });
    }

    public void getMyClass(boolean showDialog) {
        BusinessRelation.myTeachInfo(context, new LoadingHandler<List<ClassInfo>>(context, showDialog) {
            @Override
            protected void onLoaded(List<ClassInfo> data) {
                view.onClassesLoaded(data != null ? data : new ArrayList<ClassInfo>());
            }
        });
    }
}
