/*
 * Issues the teacher attendance requests through AttendanceTeacherApi and passes the results to
 * whichever view interface the instance was built with. Each load method builds a Request with
 * named parameters, runs the call on RxJava's io scheduler, delivers the HttpSubscriber callbacks
 * on the Android main thread, and hands the subscription to the inherited addSubscription. The
 * three-argument constructor serves loadAttendanceSummary and loadAttendanceDetail, and the
 * list-view constructor serves loadAttendanceList. Calling a method whose view field the chosen
 * constructor left null throws NullPointerException. Every callback returns early once its view
 * reports isDestroy.
 */
package com.renvovan.cicada.business.attendance_teacher.presenter;

import android.content.Context;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.attendance_teacher.api.AttendanceTeacherApi;
import com.renvovan.cicada.business.attendance_teacher.domain.AttendanceTeacher;
import com.renvovan.cicada.business.attendance_teacher.domain.AttendanceTeacherResponse;
import com.renvovan.cicada.business.attendance_teacher.view.AttendanceTeacherItemView;
import com.renvovan.cicada.business.attendance_teacher.view.AttendanceTeacherListView;
import com.renvovan.cicada.business.attendance_teacher.view.AttendanceTeacherStatusView;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.http.domain.Request;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 老师考勤presenter
 *
 */
public class AttendanceTeacherPresenter2 extends BasePresenter {

    /**
     * Set only by the three-argument constructor, together with itemView; it stays null when the
     * list-view constructor is used.
     */
    private AttendanceTeacherStatusView statusView;
    /**
     * Set only by the list-view constructor; loadAttendanceList is the only method that reads it.
     */
    private AttendanceTeacherListView listView;
    private AttendanceTeacherItemView itemView;

    private Context context;
    /**
     * API proxy obtained from ServiceFactory in both constructors; every load method calls through
     * it.
     */
    private AttendanceTeacherApi service;

    public AttendanceTeacherPresenter2(Context context, AttendanceTeacherStatusView statusView, AttendanceTeacherItemView itemView) {
        this.context = context;
        this.statusView = statusView;
        this.itemView = itemView;
        service = ServiceFactory.create(AttendanceTeacherApi.class);
    }

    public AttendanceTeacherPresenter2(Context context, AttendanceTeacherListView listView) {
        this.context = context;
        this.listView = listView;
        service = ServiceFactory.create(AttendanceTeacherApi.class);
    }

    /**
     * 获取老师考勤列表
     */
    public void loadAttendanceSummary(long schoolId, long requestDate, boolean showDialog, final int state) {
        // Only this load makes the wait dialog optional; the other two always show it.
        if (showDialog) {
            statusView.showWaitDialog();
        }
        // state is final so that onSuccess can read it later to choose which view method receives
        // the list.
        addSubscription(
                service.queryTeacherDetailBySchoolId(
                        new Request.Builder()
                                .withParam("schoolId", schoolId)
                                .withParam("requestDate", requestDate)
                                .withParam("state", state)
                                .build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSubscriber<AttendanceTeacherResponse>() {
                            @Override
                            public void onSuccess(AttendanceTeacherResponse response) {
                                // A reply can arrive after the screen is gone, so returning here
                                // keeps the callback from touching a destroyed view, including its
                                // dialog.
                                if (statusView.isDestroy()) {
                                    return;
                                }
                                statusView.dismissWaitDialog();
                                List<AttendanceTeacher> data = response.getTeacherAttendanceList();
                                // A null or empty list is replaced with a fresh empty list, so the
                                // view always receives a non-null list.
                                if (CollectionUtils.isEmpty(data)) {
                                    data = new ArrayList<>();
                                }
                                // The same state that was sent to the server picks the view call:
                                // 0 goes to showAttendance, and any other value, such as 1, goes
                                // to showAbsence. isAllowMode is passed as the view's allowMore
                                // flag.
                                if (state == 0) {
                                    statusView.showAttendance(response.isAllowMode(), data);
                                } else {
                                    statusView.showAbsence(response.isAllowMode(), data);
                                }
                            }

                            @Override
                            public void onError(String code, String message) {
                                if (statusView.isDestroy()) {
                                    return;
                                }
                                // On failure the shown teachers are cleared before the dialog
                                // closes, and then the code and message go to AppSessionHelper.
                                statusView.clearTeachers();
                                statusView.dismissWaitDialog();
                                AppSessionHelper.handleErrorCode(code, message);

                            }
                        })
        );
    }

    /**
     * 获取老师考勤详情
     */
    public void loadAttendanceDetail(long state, long teacherId, long requestDate, int type, long schoolId){
        // The dialog is always shown here, and both callbacks close it unless the view is already
        // destroyed.
        itemView.showWaitDialog();
        // All five parameters go to updateTeacherRecordState, and the AttendanceTeacher the server
        // returns is shown as the detail.
        addSubscription(
                service.updateTeacherRecordState(
                        new Request.Builder()
                                .withParam("schoolId", schoolId)
                                .withParam("requestDate", requestDate)
                                .withParam("state", state)
                                .withParam("teacherId", teacherId)
                                .withParam("type", type)
                                .build())
                        .subscribeOn(Schedulers.io())
                        .observeOn((AndroidSchedulers.mainThread()))
                        .subscribe(new HttpSubscriber<AttendanceTeacher>() {

                            @Override
                            public void onSuccess(AttendanceTeacher teacher) {
                                if (itemView.isDestroy()) {
                                    return;
                                }
                                itemView.dismissWaitDialog();
                                itemView.showTeacherDetail(teacher);
                            }

                            @Override
                            public void onError(String code, String message) {
                                if (itemView.isDestroy()) {
                                    return;
                                }
                                itemView.dismissWaitDialog();
                                AppSessionHelper.handleErrorCode(code,message);

                            }
                        })
        );
    }

    /**
     * 获取考勤列表
     */
    public void loadAttendanceList(long schoolId, long requestDate, long state, int type){
        listView.showWaitDialog();
        // Parameters are sent crosswise: the type argument goes out under the state key, and the
        // state argument goes out under teacherId. AttendanceTeacherCardRecordActivity passes
        // childId as state, so childId arrives as teacherId.
        addSubscription(
                service.getTeacherCardRecordList(
                        new Request.Builder()
                                .withParam("schoolId", schoolId)
                                .withParam("requestDate", requestDate)
                                .withParam("state", type)
                                .withParam("teacherId", state)
                                .build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSubscriber<List<AttendanceTeacher>>() {
                            @Override
                            public void onError(String code, String message) {
                                if (listView.isDestroy()) {
                                    return;
                                }
                                listView.dismissWaitDialog();
                                AppSessionHelper.handleErrorCode(code, message);
                            }

                            @Override
                            public void onSuccess(List<AttendanceTeacher> teachers) {
                                if (listView.isDestroy()) {
                                    return;
                                }
                                listView.dismissWaitDialog();
                                // A null or empty reply becomes an empty list, so showTeachers
                                // empties the screen instead of receiving null.
                                if (CollectionUtils.isEmpty(teachers)) {
                                    teachers = new ArrayList<>();
                                }
                                listView.showTeachers(teachers);
                            }
                        })
        );
    }

    /**
     * Maps the punched flag to one of two drawables: true gives the punch-card icon and false
     * gives the unpunched one.
     */
    public int getAttendanceIcon(boolean isAttendance) {
        return isAttendance ? R.drawable.icon_attendance_status_punch_card:R.drawable.icon_attendance_status_unpunch_card;
    }

    /**
     * 根据id找teacher在列表中的index，如果没找到，返回-1
     */
    public int indexOfTeacher(AttendanceTeacher teacher, List<AttendanceTeacher> teachers) {
        // A null or empty list returns -1 without reading teacher. Otherwise a linear scan returns
        // the first index whose userId matches, so with ids 5, 7 and 9 and a teacher of id 7 the
        // result is 1.
        if (CollectionUtils.isNotEmpty(teachers)) {
            for (int i = 0; i < teachers.size(); i++) {
                if (teacher.getUserId() == teachers.get(i).getUserId()) {
                    return i;
                }
            }
        }
        return -1;
    }
}
