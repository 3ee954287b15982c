/*
 * Sends staff and class requests for one screen, either a ContactToggleView or a StaffView,
 * through the shared helper call. call optionally shows the wait dialog, runs the request on the
 * io scheduler, delivers on the main thread, and hands successes to a per-request callback;
 * failures close the dialog and go to AppSessionHelper. Nothing reaches the view after it reports
 * destroyed. Only the methods matching the constructor's view can be used, since the other view
 * field stays null.
 */
package com.renvovan.cicada.business.contact.presenter;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.Staff;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.domain.SchoolEmployee;
import com.renvovan.cicada.business.contact.service.StaffApi;
import com.renvovan.cicada.business.contact.view.ContactToggleView;
import com.renvovan.cicada.business.contact.view.StaffView;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A school's staff: the teachers of the user's classes, the staff list, and taking a child out
 * of a class or out of the school. A removal is reported through setLoadingVisible(true).
 */
public class SchoolStaffPresenter extends BasePresenter {
    private ContactToggleView toggleView;
    private StaffView staffView;
    /**
     * The same object as whichever view was given; used for the wait dialog and the destroyed
     * check.
     */
    private WaitDialogHost host;
    private StaffApi service = ServiceFactory.create(StaffApi.class);

    /**
     * The view must also be a WaitDialogHost for this assignment to compile.
     */
    public SchoolStaffPresenter(ContactToggleView view) {
        toggleView = view;
        host = view;
    }

    public SchoolStaffPresenter(StaffView view) {
        staffView = view;
        host = view;
    }

    /**
     * The dialog is shown before the request is subscribed; on success, closing it is left to each
     * callback.
     */
    private <T> void call(boolean showLoading, Observable<T> observable, final Callback<T> onSuccess) {
        if (showLoading) {
            host.showWaitDialog();
        }
        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<T>() {
                    @Override
                    public void onSuccess(T result) {
                        // A reply arriving after the screen reports destroyed is dropped rather
                        // than applied.
                        if (!host.isDestroy()) {
                            onSuccess.call(result);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        if (!host.isDestroy()) {
                            host.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(errorCode, message);
                        }
                    }
                }));
    }

    /**
     * Success-only hook; failures are handled once, inside call.
     */
    private interface Callback<T> {
        void call(T result);
    }

    /**
     * Shared by both removals, so a class unlink and a school leave report the same way; it needs
     * the ContactToggleView constructor.
     */
    private final Callback<ResponseEmpty> childRemoved = new Callback<ResponseEmpty>() {
        @Override
        public void call(ResponseEmpty result) {
            host.dismissWaitDialog();
            toggleView.setLoadingVisible(true);
        }
    };

    /** 取消此班级关联 */
    public void removeChild(boolean showLoading, Long classId, Long childId, Long schoolId) {
        Request request = new Request.Builder().withParam("classId", classId)
                .withParam("childId", childId).withParam("schoolId", schoolId).build();
        call(showLoading, service.leaveClass(request), childRemoved);
    }

    /** 离园：取消学区中所有关联，附离园原因 */
    public void applyLeaveReason(boolean showLoading, long schoolId, Long childId, int reasonId) {
        // reasonId is sent under the key reason; unlike removeChild, no classId is sent.
        Request request = new Request.Builder().withParam("schoolId", schoolId)
                .withParam("childId", childId).withParam("reason", reasonId).build();
        call(showLoading, service.leaveSchool(request), childRemoved);
    }

    /** 获取班级老师：classIds 是逗号分隔的班级id */
    public void loadEmployeesByClass(boolean showLoading, long schoolId, String classIds, int userType) {
        Request request = new Request.Builder().withParam("schoolId", schoolId)
                .withParam("classIds", classIds).withParam("userType", userType).build();
        // Needs the StaffView constructor; a null reply or null rows give an empty list.
        call(showLoading, service.getClassTeachers(request), new Callback<SchoolEmployee>() {
            @Override
            public void call(SchoolEmployee employee) {
                List<ContextUserInfo> rows = employee == null ? null : employee.getRows();
                staffView.showContextUsers(rows == null ? new ArrayList<ContextUserInfo>() : rows);
            }
        });
    }

    /** 获取教工信息 */
    public void loadStaff(boolean showLoading, long schoolId) {
        // Asks only for page 1, with a page size of 100.
        Request request = new Request.Builder().withParam("schoolId", schoolId)
                .withParam("pageIndex", 1).withParam("pageSize", 100).build();
        call(showLoading, service.getEmployeeList(request), new Callback<Staff>() {
            @Override
            public void call(Staff staff) {
                host.dismissWaitDialog();
                // A null reply or null rows leave the staff list untouched instead of clearing it.
                if (staff != null && staff.getRows() != null) {
                    staffView.showStaff(staff.getRows());
                }
            }
        });
    }
}
