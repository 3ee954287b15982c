/*
 * Fetches a school's attendance statistics for one date and passes them to the view. The request
 * runs on an IO thread and its result is handled on the main thread. No view method is called once
 * the view reports it is destroyed. The subscription returned by subscribe is not stored.
 */
package com.renvovan.cicada.business.attendance_child.presenter;

import android.content.Context;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.attendance_child.api.AttendanceChildApi;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceChildStatistics;
import com.renvovan.cicada.business.attendance_child.view.AttendanceChildStatisticsView;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AttendanceStatisticsPresenter {
    private Context context;
    private AttendanceChildStatisticsView view;
    private AttendanceChildApi service;

    public AttendanceStatisticsPresenter(Context context, AttendanceChildStatisticsView view) {
        this.context = context;
        this.view = view;
        service = ServiceFactory.createService(AttendanceChildApi.class);
    }

    /**
     * 孩子考勤统计信息
     */
    public void loadStatistics(long schoolId, long attendanceDate, boolean isShowWaitDialog) {
        // When the flag is false no dialog is shown, but both callbacks still call
        // dismissWaitDialog.
        if (isShowWaitDialog) {
            view.showWaitDialog();
        }
        service.getSchoolAttendance(new Request.Builder().
                withParam("schoolId", schoolId).
                withParam("attendanceDate", attendanceDate).
                build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<AttendanceChildStatistics>() {
                    @Override
                    public void onSuccess(AttendanceChildStatistics statistics) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            // The statistics are passed as received, without a null check.
                            view.showStatistics(statistics);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // On failure only the dialog is dismissed and the error is handed to
                        // AppSessionHelper. No empty view is shown, unlike the monthly loads.
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, msg);
                        }
                    }
                });
    }
}
