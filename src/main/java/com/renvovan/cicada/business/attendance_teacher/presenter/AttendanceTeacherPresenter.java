/*
 * Drives the staff attendance month screen: it sends requests through AttendanceTeacherApi and
 * pushes results into an AttendanceTeacherMonthView. Each request runs on the io scheduler,
 * delivers on the Android main thread, and is handed to addSubscription from BasePresenter. Every
 * callback first checks view.isDestroy() and does nothing once the view reports itself destroyed.
 * A successful attendance type change asks the view to reload, a loaded rule feeds showMode, and a
 * loaded statistics page feeds showMonthBeans together with the page's attendanceType.
 */
package com.renvovan.cicada.business.attendance_teacher.presenter;

import android.content.Context;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.attendance_teacher.api.AttendanceTeacherApi;
import com.renvovan.cicada.business.attendance_teacher.domain.AttendanceMonthRule;
import com.renvovan.cicada.business.attendance_teacher.domain.AttendanceTeacherMonthInfo;
import com.renvovan.cicada.business.attendance_teacher.view.AttendanceTeacherMonthView;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 老师签到 Presenter
 */

public class AttendanceTeacherPresenter extends BasePresenter {
    private AttendanceTeacherMonthView view;
    private Context context;
    /**
     * Built once here without extra arguments and used only by loadMonthInfo; the two rule methods
     * build their own service on each call.
     */
    private AttendanceTeacherApi attendanceApi;
    private int currentPage = 0;

    public AttendanceTeacherPresenter(Context context, AttendanceTeacherMonthView view) {
        this.view = view;
        this.context = context;
        this.attendanceApi = ServiceFactory.createService(AttendanceTeacherApi.class);
    }

    /**
     * 更改考勤模式
     */
    public void updateAttendanceType(final int attendanceType, final long schoolId) {
        // This service is created with an extra "&schoolId=" argument carrying the school id, for
        // example "&schoolId=42" for school 42, on top of the schoolId body parameter.
        addSubscription(
                ServiceFactory.createService(AttendanceTeacherApi.class, "&schoolId=" + schoolId)
                        .setAttendanceMonthRule(new Request.Builder()
                                .withParam("schoolId", schoolId)
                                .withParam("attendanceType", attendanceType)
                                .build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSubscriber<ResponseEmpty>() {
                            @Override
                            public void onSuccess(ResponseEmpty responseEmpty) {
                                // On success the view is asked to reload rather than being updated
                                // from this reply, which carries no data.
                                if (!view.isDestroy()) {
                                   view.reloadData();
                                }
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                if (!view.isDestroy()) {
                                    // Failures go with their code and message to
                                    // AppSessionHelper.handleErrorCode; nothing else on the view
                                    // changes.
                                    AppSessionHelper.handleErrorCode(code, msg);
                                }
                            }
                        }));
    }

    /**
     * 加载 月考勤模式
     */
    public void loadAttendanceMonthRule(final long schoolId) {
        addSubscription(
                ServiceFactory.createService(AttendanceTeacherApi.class, "&schoolId=" + schoolId)
                        .getAttendanceMonthRule(new Request.Builder()
                                .withParam("schoolId", schoolId)
                                .build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSubscriber<AttendanceMonthRule>() {
                            @Override
                            public void onSuccess(AttendanceMonthRule attendanceMonthRule) {
                                if (!view.isDestroy()) {
                                    // Only the integer attendanceType reaches the view; its
                                    // meaning is left to showMode.
                                    view.showMode(attendanceMonthRule.getAttendanceType());
                                }
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                if (!view.isDestroy()) {
                                    AppSessionHelper.handleErrorCode(code, msg);
                                }
                            }
                        }));
    }

    /**
     * 加载月考勤信息列表
     *
     * @param startDate 开始日期,时间戳
     * @param endDate   结束日期,时间戳
     * @param pageIndex 页面索引
     * @param pageSize  页面大小
     */
    public void loadMonthInfo(boolean waitDialogFlag, final long startDate, final long endDate, final int pageIndex, int pageSize, long schoolId) {
        // Both callbacks call dismissWaitDialog whether or not this flag showed one.
        if (waitDialogFlag) {
            view.showWaitDialog();
        }
        // pageIndex and pageSize go out unchanged, so pageIndex 2 and pageSize 20 are sent as
        // page=2 and pageSize=20; the start and end dates are sent as given.
        addSubscription(
                attendanceApi.queryAppAttendanceStatistics(new Request.Builder()
                        .withParam("startDate", startDate)
                        .withParam("endDate", endDate)
                        .withParam("schoolId", schoolId)
                        .withParam("page", pageIndex)
                        .withParam("pageSize", pageSize)
                        .build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSubscriber<AttendanceTeacherMonthInfo>() {
                            @Override
                            public void onSuccess(AttendanceTeacherMonthInfo attendanceTeacherMonthInfo) {
                                if (!view.isDestroy()) {
                                    view.dismissWaitDialog();
                                    // A null reply or null rows stop here after the dialog is
                                    // dismissed, leaving the list on screen as it was.
                                    if (attendanceTeacherMonthInfo == null || attendanceTeacherMonthInfo.getRows() == null) {
                                        return;
                                    }
                                    // Rows and the conditions' attendanceType go to the view in
                                    // one call, so each page arrives with the type it belongs to.
                                    view.showMonthBeans(attendanceTeacherMonthInfo.getRows(), attendanceTeacherMonthInfo.getConditions().getAttendanceType());
                                }
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                if (!view.isDestroy()) {
                                    // Unlike success, failure also calls hideRefresh before
                                    // reporting the error.
                                    view.hideRefresh();
                                    view.dismissWaitDialog();
                                    AppSessionHelper.handleErrorCode(code, msg);
                                }
                            }
                        }));
    }
}
