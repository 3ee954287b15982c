/*
 * Fetches child attendance from two endpoints: a whole-school statistic for one date and a class
 * list for one date. Each constructor sets only one of the two views, so a presenter should only
 * call the method whose view it was given. getSchoolAttendance can show a loading dialog and
 * closes it on both outcomes. getClassAttendanceList falls back to the view's empty state when the
 * list is empty or the request fails. All subscriptions are registered with BasePresenter.
 */
package com.torsalio.buisness.attendance_child.presenter;

import android.content.Context;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.business.attendance_child.api.AttendanceChildApi;
import com.renvovan.cicada.business.attendance_child.api.AttendanceClassApi;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceChildStatistics;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceClassResponse;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.ui.view.LoadingDialog;
import com.renvovan.startup.common.util.CollectionUtils;
import com.torsalio.buisness.attendance_child.view.AttendanceChildView;
import com.torsalio.buisness.attendance_child.view.AttendanceView;
import com.torsalio.http.RequestHelper;

/**
 * 孩子考勤：全校某天的考勤统计，某班某天的考勤列表。
 */
public class AttendanceChildPresenter extends BasePresenter {
    private Context context;
    private AttendanceChildView statisticsView;
    private AttendanceView listView;

    /**
     * For the statistics screen; listView stays null, so getClassAttendanceList must not be called
     * on this instance.
     */
    public AttendanceChildPresenter(Context context, AttendanceChildView statisticsView) {
        this.context = context;
        this.statisticsView = statisticsView;
    }

    /**
     * For the class list screen; statisticsView stays null, so getSchoolAttendance must not be
     * called on this instance.
     */
    public AttendanceChildPresenter(Context context, AttendanceView listView) {
        this.context = context;
        this.listView = listView;
    }

    public void getSchoolAttendance(long schoolId, long attendanceDate, boolean showDialog) {
        // The dialog is created even when showDialog is false, so both callbacks can dismiss it
        // without checking the flag.
        final LoadingDialog dialog = new LoadingDialog(context);
        if (showDialog) {
            dialog.show();
        }
        addSubscription(RequestHelper.subscribe(ServiceFactory.create(AttendanceChildApi.class)
                .getSchoolAttendance(new Request.Builder()
                        .withParam("schoolId", schoolId)
                        .withParam("attendanceDate", attendanceDate)
                        .build()), new HttpSubscriber<AttendanceChildStatistics>() {
                    @Override
                    public void onSuccess(AttendanceChildStatistics statistics) {
                        // The dialog is closed before the view updates, here and in onError alike.
                        LoadingDialog.dismissSafely(dialog);
                        statisticsView.showStatistics(statistics);
                    }

                    @Override
                    public void onError(String code, String message) {
                        LoadingDialog.dismissSafely(dialog);
                        AppException.handleException(context, code, message);
                    }
                }));
    }

    public void getClassAttendanceList(long schoolId, long classId, long attendanceDate) {
        addSubscription(RequestHelper.subscribe(ServiceFactory.create(AttendanceClassApi.class)
                .getClassAttendanceList(new Request.Builder()
                        .withParam("schoolId", schoolId)
                        .withParam("classId", classId)
                        .withParam("attendanceDate", attendanceDate)
                        .build()), new HttpSubscriber<AttendanceClassResponse>() {
                    @Override
                    public void onSuccess(AttendanceClassResponse result) {
                        // A list that CollectionUtils reports as empty shows the empty state
                        // instead of an empty list.
                        if (CollectionUtils.isEmpty(result.getAttendanceInfo())) {
                            listView.showEmpty();
                        } else {
                            listView.showAttendanceList(result.getAttendanceInfo());
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        AppException.handleException(context, code, message);
                        // After the error is reported, the view is also switched to its empty
                        // state.
                        listView.showEmpty();
                    }
                }));
    }
}
