/*
 * Drives the class attendance screens by sending requests through an AttendanceClassApi built by
 * ServiceFactory and passing the results to one of two views. Each request method builds a Request
 * from named parameters. It then hands the observable and a subscriber to the private subscribe
 * helper, which registers the subscription with the base presenter. The constructor used decides
 * which view receives results: methods that report to classView need the AttendanceClassView
 * constructor, and getChildCardRecord needs the AttendanceView one. Icon and class-name lookups
 * are delegated to a new AttendanceChildPresenter2 on each call.
 */
package com.torsalio.buisness.attendance_class.presenter;

import android.content.Context;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.business.attendance_child.api.AttendanceClassApi;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceClassInfo;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceClassResponse;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceInfo;
import com.renvovan.cicada.business.attendance_child.domain.ChildCardRecordDTO;
import com.renvovan.cicada.business.attendance_child.domain.TransferDataAttendance;
import com.renvovan.cicada.business.attendance_child.presenter.AttendanceChildPresenter2;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.ui.view.LoadingDialog;
import com.renvovan.startup.common.util.CollectionUtils;
import com.torsalio.buisness.attendance_class.view.AttendanceClassView;
import com.torsalio.buisness.attendance_class.view.AttendanceView;
import com.torsalio.http.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 班级考勤：班级列表、某天的考勤和统计、修改孩子的考勤状态、孩子的刷卡记录。
 */
public class AttendanceClassPresenter extends BasePresenter {
    /**
     * Context passed to the waiting subscribers, the loading dialog and
     * AppException.handleException.
     */
    private Context context;
    /**
     * Set only by the AttendanceClassView constructor; the other two constructors leave it null.
     */
    private AttendanceClassView classView;
    /**
     * Set only by the AttendanceView constructor; getChildCardRecord is the only method that reads
     * it.
     */
    private AttendanceView recordView;
    /**
     * Created by the field initializer, before any constructor body runs, so every constructor
     * gets an API instance.
     */
    private AttendanceClassApi api = ServiceFactory.create(AttendanceClassApi.class);

    /**
     * Leaves context and both views unset; getAttendanceStatusRes and getClassNameList are the
     * only methods here that read none of them.
     */
    public AttendanceClassPresenter() {
    }

    public AttendanceClassPresenter(Context context, AttendanceClassView classView) {
        this.context = context;
        this.classView = classView;
    }

    public AttendanceClassPresenter(Context context, AttendanceView recordView) {
        this.context = context;
        this.recordView = recordView;
    }

    /**
     * 考勤状态对应的图标
     */
    public int getAttendanceStatusRes(int attendanceStatus) {
        // A throwaway AttendanceChildPresenter2 is created per call, and this presenter keeps no
        // reference to it.
        return new AttendanceChildPresenter2().getAttendanceStatusIcon(attendanceStatus);
    }

    public List<String> getClassNameList(List<AttendanceClassInfo> classInfoList) {
        return new AttendanceChildPresenter2().getClassNames(classInfoList);
    }

    public void getUserClassInfosBySchoolId(long schoolId) {
        subscribe(api.getUserClassInfosBySchoolId(new Request.Builder().withParam("schoolId", schoolId).build()),
                new RequestHelper.WaitSubscriber<List<AttendanceClassInfo>>(context, null) {
                    @Override
                    protected void onAnswer(List<AttendanceClassInfo> result) {
                        // A null answer is replaced with an empty list, so onClassListLoaded is
                        // never handed null.
                        classView.onClassListLoaded(result != null ? result : new ArrayList<AttendanceClassInfo>());
                    }
                });
    }

    /**
     * The dialog is always created and is dismissed on both success and error; showDialog only
     * decides whether it is shown. With showDialog false, dismissSafely still runs on a dialog
     * that never appeared.
     */
    public void getClassAttendanceList(boolean showDialog, long schoolId, long classId, long requestDate) {
        final LoadingDialog dialog = new LoadingDialog(context);
        if (showDialog) {
            dialog.show();
        }
        subscribe(api.getClassAttendanceList(new Request.Builder().withParam("schoolId", schoolId)
                        .withParam("classId", classId)
                        .withParam("attendanceDate", requestDate)
                        .build()),
                new HttpSubscriber<AttendanceClassResponse>() {
                    @Override
                    public void onSuccess(AttendanceClassResponse result) {
                        LoadingDialog.dismissSafely(dialog);
                        // Statistics and the list are handled separately, so statistics can update
                        // even when the list below turns out empty.
                        if (result.getClassInfo() != null) {
                            classView.showStatistics(result.getClassInfo());
                        }
                        // An empty attendance list switches the view to its empty state instead of
                        // showing an empty list.
                        if (CollectionUtils.isEmpty(result.getAttendanceInfo())) {
                            classView.showEmptyView();
                        } else {
                            classView.showAttendanceList(result.getAttendanceInfo());
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // The dialog is dismissed first, then the view is told the load failed,
                        // and only then are the code and message handed to AppException.
                        LoadingDialog.dismissSafely(dialog);
                        classView.getAttendanceFailed();
                        AppException.handleException(context, code, message);
                    }
                });
    }

    /**
     * 修改孩子的考勤状态；成功后 attendanceInfo 带上新的状态、考勤人和时间交回界面。
     */
    public void updateAttendanceState(TransferDataAttendance data, final AttendanceInfo attendanceInfo) {
        // Only the five fields of data are sent. attendanceInfo is not sent; it is changed in
        // place on success, so the caller's own list item shows the new values without a reload.
        subscribe(api.updateChildAttendance(new Request.Builder().withParam("schoolId", data.getSchoolId())
                        .withParam("childId", data.getChildId())
                        .withParam("classId", data.getClassId())
                        .withParam("attendanceDate", data.getAttendanceDate())
                        .withParam("state", data.getState())
                        .build()),
                new RequestHelper.WaitSubscriber<AttendanceClassResponse>(context, null) {
                    @Override
                    protected void onAnswer(AttendanceClassResponse result) {
                        // Statistics are refreshed whenever the answer carries classInfo, even if
                        // it holds no attendance entry.
                        if (result.getClassInfo() != null) {
                            classView.showStatistics(result.getClassInfo());
                        }
                        if (CollectionUtils.isNotEmpty(result.getAttendanceInfo())) {
                            // Only the first returned entry is read as the updated child; any
                            // further entries are ignored.
                            AttendanceInfo updated = result.getAttendanceInfo().get(0);
                            attendanceInfo.setAttendanceStatus(updated.getAttendanceStatus());
                            attendanceInfo.setOpearteDate(updated.getOpearteDate());
                            attendanceInfo.setOperateName(updated.getOperateName());
                            // Called only when the answer holds at least one entry; otherwise the
                            // view may see new statistics but no marked child.
                            classView.onAttendanceMarked(attendanceInfo);
                        }
                    }
                });
    }

    /**
     * Results go to recordView, so this presenter must have been built with the AttendanceView
     * constructor.
     */
    public void getChildCardRecord(long schoolId, long classId, long childId, long requestDate) {
        subscribe(api.getChildCardRecord(new Request.Builder().withParam("schoolId", schoolId)
                        .withParam("childId", childId)
                        .withParam("classId", classId)
                        .withParam("attendanceDate", requestDate)
                        .build()),
                new RequestHelper.WaitSubscriber<List<ChildCardRecordDTO>>(context, null) {
                    @Override
                    protected void onAnswer(List<ChildCardRecordDTO> result) {
                        recordView.onRecordsLoaded(result != null ? result : new ArrayList<ChildCardRecordDTO>());
                    }
                });
    }

    /**
     * Single path for every request in this class: RequestHelper subscribes the observable, and
     * the returned subscription is registered through addSubscription.
     */
    private <T> void subscribe(Observable<T> observable, HttpSubscriber<T> subscriber) {
        addSubscription(RequestHelper.subscribe(observable, subscriber));
    }
}
