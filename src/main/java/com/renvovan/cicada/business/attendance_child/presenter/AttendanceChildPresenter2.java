/*
 * Presenter for the kindergarten attendance screens: it sends attendance requests through
 * AttendanceClassApi and hands the results to one of two views. Each constructor fills only the
 * view it receives. The card-record methods therefore need the AttendanceCardRecordView
 * constructor, and the class methods need the AttendanceClassView one; the no-argument constructor
 * suits only the helper methods that touch no fields. Every request runs on the io scheduler and
 * delivers to the Android main thread, and every callback first checks isDestroy so a closed
 * screen is left untouched, even its wait dialog.
 */
package com.renvovan.cicada.business.attendance_child.presenter;

import android.content.Context;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.attendance_child.api.AttendanceClassApi;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceClassInfo;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceClassResponse;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceInfo;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceMonthAuditSetting;
import com.renvovan.cicada.business.attendance_child.domain.ChildCardRecordDTO;
import com.renvovan.cicada.business.attendance_child.domain.TransferDataAttendance;
import com.renvovan.cicada.business.attendance_child.view.AttendanceCardRecordView;
import com.renvovan.cicada.business.attendance_child.view.AttendanceClassView;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 幼儿园考勤
 */
public class AttendanceChildPresenter2 {
    private Context context;
    private AttendanceCardRecordView cardView;
    private AttendanceClassView classView;
    /**
     * Shared API instance created by both view constructors; null after the no-argument
     * constructor. loadMonthAuditSetting builds its own instance instead.
     */
    private AttendanceClassApi attendanceApi;

    /**
     * Leaves every field null; only getAttendanceStatusIcon, findChildIndex and getClassNames are
     * usable on such an instance, as AttendanceCardRecordActivity does for the status icon.
     */
    public AttendanceChildPresenter2() {

    }

    public AttendanceChildPresenter2(Context context, AttendanceClassView view) {
        this.context = context;
        this.classView = view;
        attendanceApi = ServiceFactory.create(AttendanceClassApi.class);
    }

    public AttendanceChildPresenter2(Context context, AttendanceCardRecordView view) {
        this.context = context;
        this.cardView = view;
        attendanceApi = ServiceFactory.create(AttendanceClassApi.class);
    }

    /**
     * Maps a status code to a drawable; codes 2, 5 and 6 get their own icons, and any other value,
     * for example 1 or 0, falls back to the done icon.
     */
    public int getAttendanceStatusIcon(int attendanceStatus) {
        int iconId = R.drawable.icon_attendance_status_done;
        switch (attendanceStatus) {
            case 2:
                iconId = R.drawable.icon_attendance_status_absence;//旷课
                break;
            case 6:
                iconId = R.drawable.icon_attendance_status_sick;//病假
                break;
            case 5:
                iconId = R.drawable.icon_attendance_status_thing;//事假
                break;
            default:
                break;
        }
        return iconId;
    }

    /**
     * Returns the position of the first entry whose child id equals item's, comparing the Long ids
     * by value rather than by reference; -1 when the list is empty or has no match. Example: ids
     * [7, 9, 9] and item id 9 give 1.
     */
    public int findChildIndex(AttendanceInfo item, List<AttendanceInfo> attendanceList) {
        if (CollectionUtils.isNotEmpty(attendanceList)) {
            for (int i = 0; i < attendanceList.size(); i++) {
                AttendanceInfo tempInfo = attendanceList.get(i);
                if (item.getChildId().longValue() == tempInfo.getChildId().longValue()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Builds the class-name list in the same order as classInfoList, one getFinalClassName per
     * entry, so index i of the result matches index i of the input; a null list throws
     * NullPointerException from the for-each.
     */
    public List<String> getClassNames(List<AttendanceClassInfo> classInfoList) {
        List<String> classNameList = new ArrayList<>();
        for (AttendanceClassInfo item : classInfoList) {
            classNameList.add(item.getFinalClassName());
        }
        return classNameList;
    }

    /**
     * Fetches the punch-card records of one child for one class and date and passes them to
     * cardView; the wait dialog opened here is closed by either callback.
     */
    public void loadChildCardRecords(long schoolId, long classId, long childId, long requestDate) {
        cardView.showWaitDialog();
        attendanceApi.getChildCardRecord(new Request.Builder().withParam("schoolId", schoolId)
                .withParam("childId", childId)
                .withParam("classId", classId)
                .withParam("attendanceDate", requestDate)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<ChildCardRecordDTO>>() {
                    @Override
                    public void onError(String errCode, String errMsg) {
                        if (cardView.isDestroy()) {
                            return;
                        }
                        cardView.dismissWaitDialog();
                        // Error codes go to AppSessionHelper after the dialog is closed; the view
                        // gets no other error callback here.
                        AppSessionHelper.handleErrorCode(errCode, errMsg);
                    }

                    @Override
                    public void onNext(List<ChildCardRecordDTO> result) {
                        if (cardView.isDestroy()) {
                            return;
                        }
                        cardView.dismissWaitDialog();
                        // An empty result is swapped for a new ArrayList, so showChildCardRecords
                        // receives a fresh list.
                        if (CollectionUtils.isEmpty(result)) {
                            result = new ArrayList<>();
                        }
                        cardView.showChildCardRecords(result);
                    }
                });
    }

    /**
     * Sends the new state for one child and date; the final parameters are captured by the
     * anonymous subscriber. On success the caller's attendanceInfo object is updated in place
     * rather than replaced, so the list that holds it sees the change.
     */
    public void transferAttendance(final TransferDataAttendance data, final AttendanceInfo attendanceInfo) {
        classView.showWaitDialog();
        attendanceApi.updateChildAttendance(new Request.Builder().withParam("schoolId", data.getSchoolId())
                .withParam("childId", data.getChildId())
                .withParam("classId", data.getClassId())
                .withParam("attendanceDate", data.getAttendanceDate())
                .withParam("state", data.getState())
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<AttendanceClassResponse>() {
                    @Override
                    public void onNext(AttendanceClassResponse responseClassItem) {
                        if (classView.isDestroy()) {
                            return;
                        }
                        classView.dismissWaitDialog();
                        // Class totals are refreshed first, so the statistics reflect the change
                        // even when no attendance entry comes back.
                        classView.showAttendanceStatistics(responseClassItem.getClassInfo());

                        // Only the first returned entry is read, and only its status, operate date
                        // and operator name are copied; when the response list is empty the item
                        // keeps its old values and showAttendanceInfo is not called.
                        if (CollectionUtils.isNotEmpty(responseClassItem.getAttendanceInfo())) {
                            AttendanceInfo attendanceInfoTemp = responseClassItem.getAttendanceInfo().get(0);
                            attendanceInfo.setAttendanceStatus(attendanceInfoTemp.getAttendanceStatus());
                            attendanceInfo.setOpearteDate(attendanceInfoTemp.getOpearteDate());
                            attendanceInfo.setOperateName(attendanceInfoTemp.getOperateName());
                            classView.showAttendanceInfo(attendanceInfo);
                        }

                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        if (classView.isDestroy()) {
                            return;
                        }
                        classView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(errCode, errMsg);
                    }
                });
    }

    /**
     * Loads the classes of a school for the class picker; errors show the load-error state in
     * addition to the error-code handling.
     */
    public void loadClasses(long schoolId) {
        classView.showWaitDialog();
        attendanceApi.getUserClassInfosBySchoolId(new Request.Builder().withParam("schoolId", schoolId)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<AttendanceClassInfo>>() {
                    @Override
                    public void onError(String errCode, String errMsg) {
                        if (classView.isDestroy()) {
                            return;
                        }
                        classView.dismissWaitDialog();
                        classView.showLoadError();
                        AppSessionHelper.handleErrorCode(errCode, errMsg);
                    }

                    @Override
                    public void onNext(List<AttendanceClassInfo> result) {
                        if (classView.isDestroy()) {
                            return;
                        }
                        classView.dismissWaitDialog();
                        if (CollectionUtils.isEmpty(result)) {
                            result = new ArrayList<>();
                        }
                        classView.showClassList(result);
                    }
                });
    }

    /**
     * Unlike the other calls, the school id travels in the string passed to ServiceFactory.create
     * while class id and audit date go as request parameters, so a new API instance is built per
     * call instead of reusing attendanceApi.
     */
    public void loadMonthAuditSetting(final Long schoolId, Long classId, Long requestDate) {
        classView.showWaitDialog();
        ServiceFactory.create(AttendanceClassApi.class, "&schoolId=" + schoolId)
                .queryMonthAuditSetting(new Request.Builder().withParam("classId", classId)
                        .withParam("auditDate", requestDate)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<AttendanceMonthAuditSetting>() {
                    @Override
                    public void onNext(AttendanceMonthAuditSetting auditSetting) {
                        if (classView.isDestroy()) {
                            return;
                        }
                        classView.dismissWaitDialog();
                        classView.showAuditSetting(auditSetting);
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        if (classView.isDestroy()) {
                            return;
                        }
                        classView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(errCode, errMsg);
                    }
                });
    }

    /**
     * showDialog false loads without opening the wait dialog, but dismissWaitDialog is still
     * called in both callbacks.
     */
    public void loadClassAttendance(boolean showDialog, long schoolId, long classId, long requestDate) {
        if (showDialog) {
            classView.showWaitDialog();
        }
        attendanceApi.getClassAttendanceList(new Request.Builder().withParam("schoolId", schoolId)
                .withParam("classId", classId)
                .withParam("attendanceDate", requestDate)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<AttendanceClassResponse>() {
                    @Override
                    public void onNext(AttendanceClassResponse result) {
                        if (classView.isDestroy()) {
                            return;
                        }
                        // Statistics are drawn only when classInfo is present; the empty-or-list
                        // choice below depends only on getAttendanceInfo, so a response with
                        // totals but no entries shows the totals and the empty state together.
                        if (result.getClassInfo() != null) {
                            classView.showAttendanceStatistics(result.getClassInfo());
                        }
                        classView.dismissWaitDialog();
                        if (CollectionUtils.isEmpty(result.getAttendanceInfo())) {
                            classView.showEmptyAttendance();
                        } else {
                            classView.showClassResponse(result);
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        if (classView.isDestroy()) {
                            return;
                        }
                        classView.dismissWaitDialog();
                        classView.showLoadError();
                        AppSessionHelper.handleErrorCode(errCode, errMsg);
                    }
                });
    }
}
