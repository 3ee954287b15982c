/*
 * Queries and changes a school's masters and class teachers, and reports each success to a view or
 * back to the calling activity. Every public method builds a Request and hands the Observable to
 * the private request helper. That helper shows a wait dialog and calls the method's Callback only
 * on success. The list loads and the removals report to the view the constructor set. So the
 * removals and getSchoolMasterList need the SettingAdminView constructor, and the two teacher
 * lists need the SettingAddView one. Setting a master or a class manager ends the given activity
 * with a RESULT_OK intent.
 */
package com.torsalio.buisness.setadmin.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.torsalio.buisness.setadmin.api.AdminApi;
import com.torsalio.buisness.setadmin.domain.AdminInfo;
import com.torsalio.buisness.setadmin.view.SettingAddView;
import com.torsalio.buisness.setadmin.view.SettingAdminView;
import com.torsalio.http.RequestHelper;

import java.util.List;

import rx.Observable;

/**
 * 校长、班主任的查询、设置与移除。
 */
public class AdminPresenter {
    private Context context;
    private SettingAdminView adminView;
    private SettingAddView addView;
    /**
     * Service created once per presenter; all seven endpoints are called through request.
     */
    private AdminApi api = ServiceFactory.create(AdminApi.class);

    public AdminPresenter(Context context, SettingAdminView adminView) {
        this.context = context;
        this.adminView = adminView;
    }

    public AdminPresenter(Context context, SettingAddView addView) {
        this.context = context;
        this.addView = addView;
    }

    public void getSchoolMasterList(long schoolId) {
        request(api.getSchoolMasters(new Request.Builder().withParam("schoolId", schoolId).build()),
                new Callback<List<AdminInfo>>() {
                    @Override
                    void onSuccess(List<AdminInfo> data) {
                        adminView.onAdminListLoaded(data);
                    }
                });
    }

    public void getSchoolTeacherList(long schoolId) {
        request(api.getSchoolTeachers(new Request.Builder().withParam("schoolId", schoolId).build()),
                new Callback<List<AdminInfo>>() {
                    @Override
                    void onSuccess(List<AdminInfo> data) {
                        addView.onSchoolTeacherListLoaded(data);
                    }
                });
    }

    public void getClassTeacherList(long classId) {
        request(api.getClassTeachers(new Request.Builder().withParam("classId", classId).build()),
                new Callback<List<AdminInfo>>() {
                    @Override
                    void onSuccess(List<AdminInfo> data) {
                        addView.onClassTeacherListLoaded(data);
                    }
                });
    }

    /**
     * userId is final so the callback can report it; the view receives this id, not anything from
     * the response.
     */
    public void removeSchoolMaster(long schoolId, final long userId) {
        request(api.removeSchoolMaster(new Request.Builder().withParam("schoolId", schoolId)
                .withParam("userId", userId).build()), new Callback<ResponseEmpty>() {
            @Override
            void onSuccess(ResponseEmpty data) {
                adminView.onSchoolMasterRemoved(userId);
            }
        });
    }

    /**
     * Sends classId, userId and schoolId; on success the view gets the removed userId.
     */
    public void removeClassManager(long classId, final long userId, long schoolId) {
        request(api.removeClassManager(new Request.Builder().withParam("classId", classId)
                .withParam("userId", userId).withParam("schoolId", schoolId).build()), new Callback<ResponseEmpty>() {
            @Override
            void onSuccess(ResponseEmpty data) {
                adminView.onClassManagerRemoved(userId);
            }
        });
    }

    /**
     * 设为校长，成功后把该老师带回上一页（"admin_info"）
     */
    public void settingSchoolMaster(final Activity activity, long schoolId, final AdminInfo adminInfo) {
        // Sends only the user's id; the full adminInfo is kept for the result intent.
        request(api.settingSchoolMaster(new Request.Builder().withParam("schoolId", schoolId)
                .withParam("userId", adminInfo.getUserId()).build()), new Callback<ResponseEmpty>() {
            @Override
            void onSuccess(ResponseEmpty data) {
                finishWithAdmin(activity, adminInfo);
            }
        });
    }

    /**
     * 设为班主任，成功后把该老师带回上一页（"admin_info"）
     */
    public void settingClassManager(final Activity activity, long classId, final AdminInfo adminInfo, long schoolId) {
        // Also sends schoolId alongside classId and the user's id.
        request(api.settingClassManager(new Request.Builder().withParam("classId", classId)
                .withParam("userId", adminInfo.getUserId()).withParam("schoolId", schoolId).build()),
                new Callback<ResponseEmpty>() {
                    @Override
                    void onSuccess(ResponseEmpty data) {
                        finishWithAdmin(activity, adminInfo);
                    }
                });
    }

    /**
     * Returns the chosen AdminInfo under "admin_info" with RESULT_OK. setResult comes before
     * finishing, so the result is already set when the activity closes.
     */
    private void finishWithAdmin(Activity activity, AdminInfo adminInfo) {
        Intent data = new Intent();
        data.putExtra("admin_info", adminInfo);
        activity.setResult(Activity.RESULT_OK, data);
        AppManager.getInstance().finishActivity(activity);
    }

    /**
     * Success-only hook: request calls it from onAnswer and from nowhere else.
     */
    private abstract class Callback<T> {
        abstract void onSuccess(T data);
    }

    private <T> void request(Observable<T> observable, final Callback<T> callback) {
        // Every call creates a wait dialog, unlike BillPresenter where the dialog is optional, and
        // hands it to the WaitSubscriber.
        Dialog dialog = RequestHelper.createWaitDialog(context);
        RequestHelper.subscribe(observable, new RequestHelper.WaitSubscriber<T>(context, dialog) {
            @Override
            protected void onAnswer(T data) {
                callback.onSuccess(data);
            }
        });
    }
}
