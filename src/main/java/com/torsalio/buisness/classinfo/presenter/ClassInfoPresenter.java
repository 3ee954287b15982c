/*
 * Sends class-management requests and hands the results to page interfaces. The chat-prevent and
 * rename calls go through RequestHelper.subscribe with a ClassInfoApi service created for each
 * call; they report to ChatPreventView or ClassInfoUpdateView and send failures to ErrorHandler.
 * The head-teacher transfer goes through BusinessRelation with a LoadingHandler and reports to the
 * ActivityView passed in. Which methods work depends on which constructor built the instance.
 */
package com.torsalio.buisness.classinfo.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renvovan.cicada.ErrorHandler;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.torsalio.buisness.classinfo.api.ClassInfoApi;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.classinfo.view.ActivityView;
import com.torsalio.buisness.classinfo.view.ChatPreventView;
import com.torsalio.buisness.classinfo.view.ClassInfoUpdateView;
import com.torsalio.buisness.classinfo.view.impl.MyClassInfoTransferHeadTeacherActivity;
import com.torsalio.http.LoadingHandler;
import com.torsalio.buisness.message.domain.ChatPrevent;
import com.torsalio.http.RequestHelper;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.utils.ToastUtils;

/**
 * 班级管理：查询与设置家长发言开关，修改班级名称，转让班主任。
 */
public class ClassInfoPresenter {

    private Context context;
    private ChatPreventView chatPreventView;
    private ClassInfoUpdateView updateView;

    public ClassInfoPresenter(Context context, ChatPreventView chatPreventView, ClassInfoUpdateView updateView) {
        this.context = context;
        this.chatPreventView = chatPreventView;
        this.updateView = updateView;
    }

    /**
     * 转让班主任用：页面随 transferHeadTeacher 传入。
     */
    public ClassInfoPresenter(Context context, ActivityView activityView) {
        // Both view fields stay null, so only transferHeadTeacher can be used on an instance built
        // this way.
        this.context = context;
    }

    /**
     * 转让班主任：成功后带 extraTransferSuccess 返回上一页并关闭页面。
     */
    public void transferHeadTeacher(final ActivityView view, long classId, Long transferTeacherId) {
        // Only success is overridden, so failures are left to LoadingHandler. On success the steps
        // run in order: toast, then setResult with RESULT_OK and extraTransferSuccess set to true,
        // then finish, so the result is in place before the page closes.
        BusinessRelation.transferClassHeader(context, classId, transferTeacherId, new LoadingHandler<AppPublicResponse>(context, false) {
            @Override
            protected void onLoaded(AppPublicResponse data) {
                ToastUtils.showToastImage(context, context.getString(R.string.activity_classinfo_transferheaderteacher_toast_transfer_success), R.drawable.app_icon);
                view.setResult(Activity.RESULT_OK, new Intent().putExtra(MyClassInfoTransferHeadTeacherActivity.extraTransferSuccess, true));
                view.finish();
            }
        });
    }

    public void getChatPreventByClassId(final long classId) {
        // classId is captured and passed back with the result so the view knows which class the
        // state belongs to. Failures go only to ErrorHandler, and the view is not told.
        RequestHelper.subscribe(ServiceFactory.create(ClassInfoApi.class).getChatPrevent(new Request.Builder().withParam("classId", classId).build()), new HttpSubscriber<ChatPrevent>() {
                    @Override
                    public void onSuccess(ChatPrevent chatPrevent) {
                        chatPreventView.getPreventStateSuccess(chatPrevent, classId);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        ErrorHandler.handleError(context, code, msg);
                    }
                });
    }

    /**
     * 设置禁言状态（1 禁言，0 可发言）；失败时把开关拨回原位。
     */
    public void setChatPrevent(final long classId, String reason, final int state) {
        // Sends classId, reason and state as params. On success the view receives the new state.
        // On failure applySpeakState receives that same requested state before the error is shown,
        // so the view must restore the switch from it.
        RequestHelper.subscribe(ServiceFactory.create(ClassInfoApi.class).setChatPrevent(new Request.Builder()
                .withParam("classId", classId).withParam("reason", reason).withParam("state", state).build()), new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty response) {
                        chatPreventView.onChatPreventStateChanged(state, classId);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        chatPreventView.applySpeakState(state);
                        ErrorHandler.handleError(context, code, msg);
                    }
                });
    }

    public void updateClassName(long classId, String customName) {
        // The view gets the ClassInfo returned by the server rather than a copy patched locally,
        // so the page shows the name the server stored.
        RequestHelper.subscribe(ServiceFactory.create(ClassInfoApi.class).updateClassName(new Request.Builder()
                .withParam("classId", classId).withParam("customName", customName).build()), new HttpSubscriber<ClassInfo>() {
                    @Override
                    public void onSuccess(ClassInfo classInfo) {
                        updateView.onClassInfoUpdated(classInfo);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        ErrorHandler.handleError(context, code, msg);
                    }
                });
    }
}
