/*
 * Runs family requests for whichever screen built it and routes each answer back to that screen.
 * Each constructor stores its view in one typed field and, through attach, as the shared callback
 * and host; the other view fields stay null, so only the methods aimed at that view type can be
 * used. Every request goes through call, which runs it off the main thread, delivers on the main
 * thread, drops results once the host is destroyed, and on failure shows the error and passes the
 * code to AppSessionHelper.
 */
package com.renvovan.cicada.business.contact.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONArray;
import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.domain.FamilyInfo;
import com.renvovan.cicada.business.contact.service.FamilyApi;
import com.renvovan.cicada.business.contact.view.ChildView;
import com.renvovan.cicada.business.contact.view.ContactRefreshView;
import com.renvovan.cicada.business.contact.view.FamilyView;
import com.renvovan.cicada.business.contact.view.HomeView;
import com.renvovan.cicada.business.contact.view.UserDetailView;
import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;
import com.renvovan.startup.common.ui.view.CommonDialog;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A family: its members and children, who may edit it, adding and removing members, leaving it.
 * Each constructor takes the one screen it reports to; errors go to that screen's
 * showMessageWithTitle.
 */
public class FamilyPresenter extends BasePresenter {
    /** addMembers types: 1 reports to a ChildView, 2 to a ContactRefreshView, 3 to a UserDetailView. */
    private FamilyView familyView;
    private UserDetailView userView;
    private ContactRefreshView refreshView;
    private HomeView homeView;
    private ChildView childView;
    private ActionCallback callback;
    private WaitDialogHost host;
    /**
     * One API proxy per presenter, created along with it.
     */
    private FamilyApi service = ServiceFactory.create(FamilyApi.class);

    public FamilyPresenter(FamilyView view) {
        familyView = attach(view);
    }

    public FamilyPresenter(UserDetailView view) {
        userView = attach(view);
    }

    public FamilyPresenter(ContactRefreshView view) {
        refreshView = attach(view);
    }

    public FamilyPresenter(HomeView view) {
        homeView = attach(view);
    }

    public FamilyPresenter(ChildView view) {
        childView = attach(view);
    }

    /** The screen also takes the errors and is asked whether it is destroyed. */
    private <V extends ActionCallback & WaitDialogHost> V attach(V view) {
        // The type bound requires every accepted screen to be both an ActionCallback and a
        // WaitDialogHost; the same object fills both fields.
        callback = view;
        host = view;
        return view;
    }

    /**
     * Wraps one request: subscribe on the io scheduler, observe on the main thread, and register
     * the subscription through addSubscription. Both outcomes are ignored when host is null or
     * destroyed, so a screen that closed mid-request gets no callbacks.
     */
    private <T> void call(Observable<T> observable, final Callback<T> onSuccess) {
        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<T>() {
                    @Override
                    public void onSuccess(T result) {
                        if (host != null && !host.isDestroy()) {
                            onSuccess.call(result);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        if (host != null && !host.isDestroy()) {
                            callback.showMessageWithTitle(errorCode, message);
                            AppSessionHelper.handleErrorCode(errorCode, message);
                        }
                    }
                }));
    }

    /**
     * Success-only hook; failures are handled once, inside call.
     */
    private interface Callback<T> {
        void call(T result);
    }

    /** 我的家庭 */
    public void loadFamily() {
        // Needs the FamilyView constructor, as familyView is null for the others; the request
        // carries no parameters.
        call(service.getMyFamily(new Request.Builder().build()), new Callback<FamilyInfo>() {
            @Override
            public void call(FamilyInfo info) {
                familyView.showFamilyInfo(info);
            }
        });
    }

    /** 他人的家庭：由孩子id查询 */
    public void loadFamilyByChildIds(JSONArray childIds) {
        call(service.getOtherFamily(new Request.Builder().withParam("childIds", childIds).build()),
                new Callback<FamilyInfo>() {
                    @Override
                    public void call(FamilyInfo info) {
                        // Reuses showFamilyInfo, so the screen receives this answer the same way
                        // as loadFamily's.
                        familyView.showFamilyInfo(info);
                    }
                });
    }

    /**
     * Asks whether the signed-in user manages the family of these children; the answer turns
     * editing on or off. With showLoading 1 the wait dialog is shown meanwhile.
     */
    public void loadChildStatus(int showLoading, JSONArray childIds) {
        // Any value other than 1 skips the wait indicator.
        if (1 == showLoading) {
            familyView.onResult(true);
        }
        call(service.checkFamilyAdmin(new Request.Builder().withParam("childIds", childIds).build()),
                new Callback<FamilyInfo>() {
                    @Override
                    public void call(FamilyInfo info) {
                        // A null answer counts as not editable, so editing turns on only when the
                        // server returns isB() true.
                        familyView.setEditable(info != null && info.isB());
                    }
                });
    }

    /** 退出家庭：确认后把自己从这些孩子的家庭中移除 */
    public void confirmExitFamily(Context context, final JSONArray childIds) {
        // Nothing is sent until the positive button is pressed; the cancel button has no listener.
        new CommonDialog.Builder(context)
                .setMessage("确定退出该家庭吗？")
                .setNegativeButton(context.getString(R.string.cancel), null)
                .setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        familyView.onResult(true);
                        // Only childIds are sent, without userIds, unlike bindUsersToChildren,
                        // which sends both to the same endpoint.
                        call(service.removeFamily(new Request.Builder().withParam("childIds", childIds).build()),
                                new Callback<ResponseEmpty>() {
                                    @Override
                                    public void call(ResponseEmpty result) {
                                        familyView.showNoUpdate();
                                    }
                                });
                    }
                })
                .show();
    }

    /** 移除家庭成员：把所选用户从这些孩子的家庭中移除 */
    public void bindUsersToChildren(JSONArray userIds, JSONArray childIds) {
        // Needs the HomeView constructor, since homeView is the only view field this method
        // touches.
        homeView.onResult(true);
        call(service.removeFamily(new Request.Builder().withParam("userIds", userIds)
                .withParam("childIds", childIds).build()), new Callback<ResponseEmpty>() {
            @Override
            public void call(ResponseEmpty result) {
                homeView.showCompleted();
            }
        });
    }

    /** 由手机号查找用户；无此用户时传 null */
    public void loadContextUser(String phone) {
        // Needs the UserDetailView constructor.
        userView.onResult(true);
        call(service.getUserInfoByPhone(new Request.Builder().withParam("phoneNum", phone).build()),
                new Callback<ContextUserInfo>() {
                    @Override
                    public void call(ContextUserInfo user) {
                        userView.onResult(false);
                        // The indicator is cleared first; a missing user and one without a userId
                        // both reach showUser as null.
                        userView.showUser(user == null || user.getUserId() == null ? null : user);
                    }
                });
    }

    /** 该手机号的用户已有的孩子（可合并到本家庭） */
    public void loadChildrenByPhone(String phone, String relation) {
        // Needs the ChildView constructor; the relation is sent along with the phone number.
        childView.onResult(true);
        call(service.mergeFamilyInfo(new Request.Builder().withParam("phoneNum", phone)
                .withParam("relation", relation).build()), new Callback<List<ChildInfo>>() {
            @Override
            public void call(List<ChildInfo> children) {
                childView.showChildList(children);
            }
        });
    }

    /**
     * 添加家庭成员 to the family of the given babies. answer "1" merges the new member's own
     * children into the family, "2" does not.
     */
    public void addMembers(final int type, String phone, String relation, String name, String answer,
                           List<BizMemberInfo> babies) {
        // Uses the shared callback, so this line works from any constructor; the success branch,
        // though, must match the view that was attached.
        callback.onResult(true);
        JSONArray childIds = new JSONArray();
        // A null babies list sends an empty childIds array; each baby present must have a student,
        // whose childId is added in list order.
        if (babies != null) {
            for (BizMemberInfo baby : babies) {
                childIds.add(baby.getStudent().getChildId());
            }
        }
        Request request = new Request.Builder()
                .withParam("phoneNum", phone)
                .withParam("relation", relation)
                .withParam("userName", name)
                .withParam("answer", answer)
                .withParam("childIds", childIds)
                .build();
        call(service.addFamilyMember(request), new Callback<ResponseEmpty>() {
            @Override
            public void call(ResponseEmpty result) {
                // Any type other than 1 or 2 falls to the UserDetailView branch; only type 2
                // clears the indicator first, through callback.onResult(false), and then asks
                // refreshView for showLoading.
                if (1 == type) {
                    childView.showEmptyChildren();
                } else if (2 == type) {
                    callback.onResult(false);
                    refreshView.showLoading();
                } else {
                    userView.showEmptyUsers();
                }
            }
        });
    }
}
