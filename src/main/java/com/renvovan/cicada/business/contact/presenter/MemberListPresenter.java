/*
 * Turns a screen's Bundle into member rows and fetches what the Bundle cannot supply. loadMembers
 * returns at once with its rows, except for the two unread titles, where it returns only the title
 * row and starts a request whose rows arrive later through view.showMembers. loadRoles fetches the
 * school's roles for view.showRoles. Results are dropped once the view reports it is destroyed.
 */
package com.renvovan.cicada.business.contact.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.domain.RoleInfo;
import com.renvovan.cicada.business.contact.service.StaffApi;
import com.renvovan.cicada.business.contact.view.RoleView;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Builds the rows of a member list from the screen's arguments: a title row, then the members
 * handed in under "transfer_data" in the row type that the title asks for. The unread lists of a
 * notice are fetched and handed to showMembers; roles come through showRoles.
 */
public class MemberListPresenter extends BasePresenter {
    private Context context;
    private RoleView view;
    private StaffApi service = ServiceFactory.create(StaffApi.class);

    public MemberListPresenter(Context context, RoleView view) {
        this.context = context;
        this.view = view;
    }

    /** Row type of the members for a list title: see the member delegates. */
    private int viewTypeFor(String title) {
        // Checks run in this order and the first match wins; a title matching none, or a null
        // title, gives 0. E.g. a title equal to the unread_parent string in any letter case gives
        // 3.
        if (is(title, R.string.student)) return 5;
        if (is(title, R.string.remove_student)) return 8;
        if (is(title, R.string.remove_teacher)) return 1;
        if (is(title, R.string.remove_parent)) return 4;
        if (is(title, R.string.setting_admin)) return 2;
        if (is(title, R.string.choose_role)) return 7;
        if (is(title, R.string.unread_teacher) || is(title, R.string.unread_parent)) return 3;
        return 0;
    }

    private boolean is(String title, int resId) {
        // Compares against the localized string case-insensitively; a null title never matches,
        // because equalsIgnoreCase returns false for null.
        return context.getString(resId).equalsIgnoreCase(title);
    }

    public List<BizMemberInfo> loadMembers(Bundle args) {
        List<BizMemberInfo> members = new ArrayList<>();
        String title = args.getString("title");
        // The title row, type -1, is always first, even when nothing else is added.
        members.add(new BizMemberInfo(-1, title));
        int viewType = viewTypeFor(title);
        long schoolId = args.getLong("schoolId");
        if (3 == viewType) {
            // Only the unread_teacher title picks the teacher endpoint; the unread_parent title
            // picks the family-admin one. The fetched rows later go to showMembers without the
            // title row.
            loadUnread(is(title, R.string.unread_teacher), schoolId, args.getLong("messageId"));
            return members;
        }
        ArrayList<Parcelable> data = args.getParcelableArrayList("transfer_data");
        // A missing transfer_data leaves just the title row.
        if (data == null) {
            return members;
        }
        for (Parcelable item : data) {
            // Every row carries the shared row type and the schoolId; an item that is none of the
            // three known types still adds a row with no payload set.
            BizMemberInfo member = new BizMemberInfo(viewType);
            member.setSchoolId(schoolId);
            if (item instanceof ChildInfo) {
                member.setStudent((ChildInfo) item);
            } else if (item instanceof RoleInfo) {
                member.setRoleInfo((RoleInfo) item);
            } else if (item instanceof ContextUserInfo) {
                member.setUserInfo((ContextUserInfo) item);
            }
            members.add(member);
        }
        return members;
    }

    private void loadUnread(boolean teachers, long schoolId, long messageId) {
        Request request = new Request.Builder().withParam("schoolId", schoolId)
                .withParam("messageId", messageId).build();
        Observable<List<ContextUserInfo>> observable = teachers
                ? service.getUnReadTeacher(request) : service.getUnReadFamilyAdmin(request);
        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<ContextUserInfo>>() {
                    @Override
                    public void onSuccess(List<ContextUserInfo> users) {
                        if (view.isDestroy()) {
                            return;
                        }
                        List<BizMemberInfo> members = new ArrayList<>();
                        // A null reply becomes an empty list, so showMembers always gets a list,
                        // each row typed 3.
                        if (users != null) {
                            for (ContextUserInfo user : users) {
                                BizMemberInfo member = new BizMemberInfo(3);
                                member.setUserInfo(user);
                                members.add(member);
                            }
                        }
                        view.showMembers(members);
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        if (!view.isDestroy()) {
                            // No wait dialog is shown for this request, so a failure only hands
                            // the error code on.
                            AppSessionHelper.handleErrorCode(errorCode, message);
                        }
                    }
                }));
    }

    /** 获取角色列表 */
    public void loadRoles(boolean showLoading, Long schoolId) {
        if (showLoading) {
            // Both outcomes dismiss the dialog, even when showLoading was false.
            view.showWaitDialog();
        }
        addSubscription(service.listRoles(new Request.Builder().withParam("schoolId", schoolId).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ArrayList<RoleInfo>>() {
                    @Override
                    public void onSuccess(ArrayList<RoleInfo> roles) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            // A null reply is passed on as an empty list.
                            view.showRoles(roles == null ? new ArrayList<RoleInfo>() : roles);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(errorCode, message);
                        }
                    }
                }));
    }
}
