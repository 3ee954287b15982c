/*
 * Drives the screens that show and change one child's record. Each public method builds a Request,
 * runs a ChildApi or PublishApi call on the io scheduler, handles the result on the Android main
 * thread and registers the Subscription with addSubscription. Each constructor fills only one view
 * field, so a presenter built with a ContactDetailView serves the photo, child-info, related-user
 * and VIEW_CONTACT save calls, and one built with a ContactEditView serves saveChild with
 * VIEW_EDIT. Changing a photo is a chain: submitChildPhoto fetches an upload token,
 * uploadChildPhoto sends the local file through UploadManager, and its success callback saves the
 * child with the uploaded URL. Callbacks check isDestroy before touching a view.
 */
package com.renvovan.cicada.business.contact.presenter;

import android.content.Context;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.appliance.publish.api.PublishApi;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.service.ChildApi;
import com.renvovan.cicada.business.contact.view.ContactDetailView;
import com.renvovan.cicada.business.contact.view.ContactEditView;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.startup.common.http.upload.UploadManager;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChildPresenter extends BasePresenter {
    /**
     * Values for saveChild's viewType: VIEW_EDIT sends dialogs and results to childView, and any
     * other value, such as the VIEW_CONTACT that uploadChildPhoto passes, sends them to
     * contactView.
     */
    private static final int VIEW_EDIT = 1;
    private static final int VIEW_CONTACT = 2;

    /**
     * Only one of contactView and childView is assigned, depending on which constructor ran; the
     * other stays null for the presenter's lifetime.
     */
    private ContactDetailView contactView;
    private ContactEditView childView;
    private ChildApi service;

    public ChildPresenter(ContactDetailView view) {
        this.contactView = view;
        initService();
    }

    public ChildPresenter(ContactEditView view) {
        this.childView = view;
        initService();
    }

    /**
     * Created once per presenter and used by loadChildContextUsers, loadChildInfo and saveChild;
     * submitChildPhoto builds its own PublishApi instead.
     */
    private void initService() {
        service = ServiceFactory.create(ChildApi.class);
    }

    /***
     * 上传小朋友头像后保存小朋友资料
     */
    private void uploadChildPhoto(final Context context, final ChildInfo child,
                                  final ClassInfo classInfo, String localUrl, UploadToken token) {
        // Second step of the photo chain, reached only from submitChildPhoto's token callback, so
        // the wait dialog is already showing when the upload starts.
        UploadManager.getInstance().upload(localUrl, token, new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(UploadResult uploadResult) {
                if (!contactView.isDestroy() && contactView != null) {
                    // The update map copies every field of the child and its class, so the save
                    // sends the whole record with only childPhoto replaced by the URL the upload
                    // returned.
                    Map<String,Object> data = new HashMap<String,Object>();
                    data.put("childSchoolId", classInfo.getSchoolId());
                    data.put("childBirth", child.getChildBirth());
                    data.put("childClassId", classInfo.getClassId());
                    data.put("childId", child.getChildId());
                    data.put("childSex", child.getChildSex());
                    data.put("childName", child.getChildName());
                    data.put("childPhoto",uploadResult.getUrl());
                    // isLoading is false because the dialog from submitChildPhoto is still open;
                    // VIEW_CONTACT makes saveChild dismiss it on contactView and show the new
                    // photo URL.
                    saveChild(data, false, VIEW_CONTACT);
                }
            }
            @Override
            public void onFailure(String errorCode, String message) {
                if (!contactView.isDestroy()) {
                    contactView.dismissWaitDialog();
                    // An upload failure reports a generic localized server-error string rather
                    // than the message the uploader passed back.
                    String errorMsg = context.getString(R.string.app_exception_server);
                    AppSessionHelper.handleErrorCode(errorCode,errorMsg);
                }
            }
        });
    }

    /***
     * 提交小朋友头像
     * @param childInfo
     * @param classInfo
     * @param localUrl
     */
    public void submitChildPhoto(final Context context, final ChildInfo childInfo, final ClassInfo classInfo, final String localUrl) {
        // This dialog stays open through the token fetch, the upload and the save, and is
        // dismissed only by a failure at one of those steps or by saveChild's success.
        contactView.showWaitDialog();
        PublishApi service = ServiceFactory.create(PublishApi.class);
        // The token request carries no parameters.
        Request request = new Request.Builder().build();
        Subscription rxSubscription = service.getQiniuToken(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<UploadToken>() {
                    @Override
                    public void onSuccess(UploadToken uploadToken) {
                        if (!contactView.isDestroy() && contactView != null) {
                            uploadChildPhoto(context, childInfo, classInfo, localUrl, uploadToken);
                        }
                    }
                    @Override
                    public void onFailure(String errorCode, String message) {
                        if (!contactView.isDestroy()) {
                            if (contactView != null) {
                                contactView.dismissWaitDialog();
                            }
                            // Unlike an upload failure, a token failure passes the server's own
                            // message on to handleErrorCode.
                            AppSessionHelper.handleErrorCode(errorCode, message);
                        }
                    }
                });
        addSubscription(rxSubscription);
    }


    /***
     * 加载小朋友关联的用户
     */
    public void loadChildContextUsers(Long childId){
        Request request = new Request.Builder()
                .withParam("childId", childId)
                .build();
        // No wait dialog is shown for this load; the user list goes straight to showUsers when it
        // arrives.
        Subscription rxSubscription = service.getParentInfos(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<ContextUserInfo>>() {
                    @Override
                    public void onSuccess(List<ContextUserInfo> childUsers) {
                        if(!contactView.isDestroy() && contactView != null){
                            contactView.showUsers(childUsers);
                        }
                    }
                    @Override
                    public void onFailure(String errorCode, String message) {
                        if(!contactView.isDestroy() && contactView != null) {
                            // On failure the error code is shown as the title with an empty body,
                            // and the same code and message are then handed to handleErrorCode.
                            contactView.showMessageWithTitle(errorCode, "");
                            AppSessionHelper.handleErrorCode(errorCode, message);
                        }
                    }
                });
        addSubscription(rxSubscription);
    }

    /***
     * 加载联系人资料
     * @param childId
     * @param schoolId
     */
    public void loadChildInfo(Long childId, Long schoolId){
        // The child is looked up by both childId and schoolId, and the result goes to
        // showChildInfo.
        Request request = new Request.Builder()
                .withParam("childId", childId)
                .withParam("schoolId",schoolId)
                .build();
        Subscription rxSubscription = service.getChildInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ChildInfo>() {
                    @Override
                    public void onSuccess(ChildInfo childInfo) {
                        if(!contactView.isDestroy() && contactView != null){
                            contactView.showChildInfo(childInfo);
                        }
                    }
                    @Override
                    public void onFailure(String errorCode, String message) {
                        if(!contactView.isDestroy() && contactView != null) {
                            contactView.showMessageWithTitle(errorCode, "");
                            AppSessionHelper.handleErrorCode(errorCode, message);
                        }
                    }
                });
        addSubscription(rxSubscription);
    }

    /***
     * 保存
     */
    public void saveChild(final Map<String, Object> data, boolean isLoading, final int viewType){
        // When isLoading is false no dialog is opened here, for callers such as uploadChildPhoto
        // that already show one.
        if(isLoading) {
            if(VIEW_EDIT == viewType) {
                childView.showWaitDialog();
            } else {
                contactView.showWaitDialog();
            }
        }
        // The map is sent as the request body unchanged, so its keys must be the field names
        // updateChild expects.
        Request request = new Request.Builder()
                .withData(data)
                .build();
        Subscription rxSubscription = service.updateChild(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty result) {
                        // On success the edit screen gets showNoUpdate, while the detail screen
                        // gets its dialog dismissed and is shown the childPhoto value.
                        if(VIEW_EDIT == viewType) {
                            if (!childView.isDestroy()) {
                                childView.dismissWaitDialog();
                                if(childView != null){
                                    childView.showNoUpdate();
                                }
                            }
                        } else {
                            if(!contactView.isDestroy() && contactView != null) {
                                contactView.dismissWaitDialog();
                                // A VIEW_CONTACT caller must put a childPhoto entry in data,
                                // because toString is called on it here; the map built in
                                // uploadChildPhoto always has one.
                                contactView.showChildName(data.get("childPhoto").toString());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        // If the target view has been destroyed the callback returns early,
                        // skipping handleErrorCode as well; otherwise it falls through to the
                        // shared handleErrorCode call at the end.
                        if(VIEW_EDIT == viewType) {
                            if (!childView.isDestroy()) {
                                if(childView != null){
                                    childView.showMessageWithTitle(errorCode, "");
                                }
                            } else {
                                return;
                            }
                        } else {
                            if(!contactView.isDestroy()) {
                                contactView.dismissWaitDialog();
                            } else {
                                return;
                            }
                        }
                        AppSessionHelper.handleErrorCode(errorCode,message);
                    }
                });
        addSubscription(rxSubscription);
    }

}
