/*
 * Loads class-member lists for a ChildListView and answers role questions from locally stored
 * data. loadContextUsers, refreshContextUsers and loadChildren each optionally show a wait dialog,
 * query ClassMemberApi by classId on the io scheduler, and on the main thread dismiss the dialog
 * and pass the list to the view, doing nothing if the view is destroyed. getRoleTypeForSchool
 * reads the cached login stored under "user_info" and the contact database's ContextInfo.
 * toUserInfos turns child records into user records for display. The Context given to the
 * constructor is kept for those cache and database reads.
 */
package com.renvovan.cicada.business.contact.presenter;

import android.content.Context;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.ContextSchoolInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.service.ClassMemberApi;
import com.renvovan.cicada.business.contact.view.ChildListView;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContextPresenter extends BasePresenter {
    private ClassMemberApi service;
    private ChildListView view;
    /**
     * Kept for the cache and database lookups in getRoleTypeForSchool; the network calls do not
     * use it.
     */
    private Context context;

    public ContextPresenter(Context context, ChildListView view) {
        this.context = context;
        this.view = view;
        service = ServiceFactory.create(ClassMemberApi.class);
    }

    /***
     * 根据学校ID获取当前角色信息
     * @param schoolId
     * @return
     */
    public int getRoleTypeForSchool(Long schoolId) {
        // Lookup order: if ContextInfo exists and has school details, the role of the entry whose
        // schoolId matches is returned, or 0 if none matches; if ContextInfo is missing or its
        // school list is empty, the role from the cached login's LiteUserContext is returned.
        // Example: schools with ids 5 and 7 and schoolId 9 give 0, while an empty list gives the
        // cached role.
        LoginResponse userContext = (LoginResponse) CacheUtils
                .readObject(context, "user_info");
        ContextInfo contextInfo = DBContactsHelper.getInstance(context).getContextInfo();
        if (contextInfo != null) {
            List<ContextSchoolInfo> schoolDetails = contextInfo.getSchoolDetailList();
            if (CollectionUtils.isNotEmpty(schoolDetails)) {
                for (ContextSchoolInfo c : schoolDetails) {
                    // Both ids are unboxed with longValue because == on two Long objects compares
                    // references, so two separately boxed ids of 200 could fail to match.
                    if(c.getSchoolInfo().getSchoolId().longValue() == schoolId.longValue()){
                        return c.getRoleType();
                    }
                }
                // 学校列表中没有该学校
                return 0;
            }
            return userContext.getLiteUserContext().getRoleType();
        }
        return userContext.getLiteUserContext().getRoleType();
    }

    /***
     * 将List<ChildInfo>转化为List<ContextUserInfo>
     * @param childList
     */
    public List<ContextUserInfo> toUserInfos(List<ChildInfo> childList) {
        // Only name and icon are copied; other ContextUserInfo fields keep their defaults. A null
        // or empty input yields an empty list rather than null.
        List<ContextUserInfo> users = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(childList)) {
            for (ChildInfo c : childList) {
                ContextUserInfo user = new ContextUserInfo();
                user.setUserName(c.getChildName());
                user.setUserIcon(c.getChildIcon());
                users.add(user);
            }
        }
        return users;
    }

    /***
     * 加载班级的用户列表
     * @param isLoading
     */
    public void loadContextUsers(boolean isLoading, long classId) {
        // The dialog is shown only on request, but both callbacks dismiss it whenever the view is
        // still alive, which is harmless if it was never shown.
        if (isLoading) {
            view.showWaitDialog();
        }
        Request request = new Request.Builder()
                .withParam("classId", classId)
                .build();
        Subscription rxSubscription = service.getParents(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<ContextUserInfo>>() {
                    @Override
                    public void onSuccess(List<ContextUserInfo> users) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            // An empty result is replaced with a fresh ArrayList, so showParents
                            // always receives a list object.
                            if (CollectionUtils.isEmpty(users)) {
                                users = new ArrayList<ContextUserInfo>();
                            }
                            view.showParents(users);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        // Failures show nothing on the view beyond closing the dialog; error
                        // handling is left to handleErrorCode.
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(errorCode, message);
                        }
                    }
                });
        addSubscription(rxSubscription);
    }

    /****
     * 刷新
     * @param isLoading
     * @param classId
     */
    public void refreshContextUsers(boolean isLoading, long classId) {
        if (isLoading) {
            view.showWaitDialog();
        }
        Request request = new Request.Builder()
                .withParam("classId", classId)
                .build();
        // Same flow as loadContextUsers, but it calls getTeachers and delivers to showTeachers.
        Subscription rxSubscription = service.getTeachers(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<ContextUserInfo>>() {
                    @Override
                    public void onSuccess(List<ContextUserInfo> users) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            if (CollectionUtils.isEmpty(users)) {
                                users = new ArrayList<ContextUserInfo>();
                            }
                            view.showTeachers(users);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(errorCode, message);
                        }
                    }
                });
        addSubscription(rxSubscription);
    }

    /***
     * 加载班级的小朋友信息
     * @param isLoading  是否显示加载对话框
     */
    public void loadChildren(boolean isLoading, long classId) {
        if (isLoading) {
            view.showWaitDialog();
        }
        Request request = new Request.Builder()
                .withParam("classId", classId)
                .build();
        // Same pattern as the two user loads, but the result is a list of ChildInfo records sent
        // to showChildren.
        Subscription rxSubscription = service.getStudents(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<ChildInfo>>() {
                    @Override
                    public void onSuccess(List<ChildInfo> children) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            // As with the user lists, an empty result becomes a new empty
                            // ArrayList before it reaches the view.
                            if (CollectionUtils.isEmpty(children)) {
                                children = new ArrayList<>();
                            }
                            view.showChildren(children);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(errorCode, message);
                        }
                    }
                });
        addSubscription(rxSubscription);
    }

}
