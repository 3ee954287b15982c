/*
 * Drives the verify-baby screens. It issues the relatives search, SMS code and join-family calls
 * through VerifyBabyApi, runs each on the IO scheduler and delivers results on the main thread. It
 * also flattens search results into list rows. One constructor wires only the relatives list view;
 * the other wires only the SMS and join views. A screen may therefore call only the methods whose
 * view it supplied. Each request shows a wait dialog and registers its subscription with
 * addSubscription. Its callbacks touch the view only while the view is not destroyed.
 */
package com.renvovan.cicada.business.verifybabyinfo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.verifybabyinfo.api.VerifyBabyApi;
import com.renvovan.cicada.business.verifybabyinfo.domain.BizVerifybabyInfo;
import com.renvovan.cicada.business.verifybabyinfo.domain.ChildRelation;
import com.renvovan.cicada.business.verifybabyinfo.view.ChildRelationListView;
import com.renvovan.cicada.business.verifybabyinfo.view.JoinSuccessView;
import com.renvovan.cicada.business.verifybabyinfo.view.VerifyConfirmView;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerifyBabyPresenter extends BasePresenter {

  private Context context;
  private ChildRelationListView relativesView;
  private VerifyConfirmView smsCodeView;
  private JoinSuccessView joinFamilyView;

  private VerifyBabyApi api;

  /**
   * For the relatives search screen; smsCodeView and joinFamilyView stay null, so only
   * searchRelatives may be called.
   */
  public VerifyBabyPresenter(Context context, ChildRelationListView relativesView) {
    this.context = context;
    this.relativesView = relativesView;
    api = ServiceFactory.create(VerifyBabyApi.class);
  }

  /**
   * For the confirm and join screen; relativesView stays null, so searchRelatives must not be
   * called on this instance.
   */
  public VerifyBabyPresenter(Context context, VerifyConfirmView smsCodeView,
      JoinSuccessView joinFamilyView) {
    this.context = context;
    this.smsCodeView = smsCodeView;
    this.joinFamilyView = joinFamilyView;
    api = ServiceFactory.create(VerifyBabyApi.class);
  }

  /**
   * For each child, adds a header row and then a relative row for every relative whose phone is
   * non-empty and does not start with "3". A child with two qualifying relatives yields header,
   * relative, header, relative, so the header repeats before each relative. A child with none adds
   * nothing, and an empty input list returns an empty list.
   */
  public ArrayList<BizVerifybabyInfo> buildVerifyInfos(List<ChildRelation> relations) {
    ArrayList<BizVerifybabyInfo> bizVerifybabyInfos = new ArrayList<>();
    for (ChildRelation childRelation : relations) {
      for (ChildRelation.RelativesBean bean : childRelation.getRelatives()) {
        if (!TextUtils.isEmpty(bean.getPhoneNum()) && !bean.getPhoneNum().startsWith("3")) {
          bizVerifybabyInfos.add(
              new BizVerifybabyInfo(childRelation.getChildId(), childRelation.getClassName(),
                  childRelation.getCustomName(), childRelation.getGradeName()));
          bizVerifybabyInfos.add(new BizVerifybabyInfo(childRelation.getChildId(), bean));
        }
      }
    }
    return bizVerifybabyInfos;
  }

  /**
   * Sends phone, num and business as request parameters.
   */
  public void requestSmsCode(String phone, int num, int business) {
    smsCodeView.showWaitDialog();
    addSubscription(api.fetchSmsCode(new Request.Builder()
        .withParam("phone", phone)
        .withParam("num", num)
        .withParam("business", business)
        .build())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new HttpSubscriber<ResponseEmpty>() {
          @Override
          public void onSuccess(ResponseEmpty responseEmpty) {
            // The isDestroy check stops callbacks from touching a screen that has already gone.
            if (!smsCodeView.isDestroy()) {
              smsCodeView.dismissWaitDialog();
              smsCodeView.showNoUpdate();
            }
          }

          @Override
          public void onFailure(String code, String message) {
            if (!smsCodeView.isDestroy()) {
              smsCodeView.dismissWaitDialog();
              // After a failure, the code button is restored so the user can ask for another code;
              // the error is then passed to AppSessionHelper.
              smsCodeView.resetCodeButton();
              AppSessionHelper.handleErrorCode(code, message);
            }
          }
        }));
  }

  /**
   * Sends the child's name, sex and birth value under the keys childName, childSex and childBirth.
   * On success, the raw list goes to the view, which can turn it into rows with buildVerifyInfos.
   */
  public void searchRelatives(String childName, String sex, long birth) {
    relativesView.showWaitDialog();
    addSubscription(api.searchRelatives(new Request.Builder()
        .withParam("childName", childName)
        .withParam("childSex", sex)
        .withParam("childBirth", birth)
        .build())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new HttpSubscriber<List<ChildRelation>>() {
          @Override
          public void onFailure(String code, String message) {
            if (!relativesView.isDestroy()) {
              relativesView.dismissWaitDialog();
              AppSessionHelper.handleErrorCode(code, message);
            }
          }

          @Override
          public void onSuccess(List<ChildRelation> childRelations) {
            if (!relativesView.isDestroy()) {
              relativesView.dismissWaitDialog();
              relativesView.showChildRelations(childRelations);
            }
          }
        }));
  }

  /**
   * The name is sent under the key userNameInClass, and the SMS code the user typed goes with it
   * in the same request.
   */
  public void joinFamily(String relation, String smsCode, String phone, String name, long childId) {
    joinFamilyView.showWaitDialog();
    addSubscription(api.joinFamily(new Request.Builder()
        .withParam("relation", relation)
        .withParam("smsCode", smsCode)
        .withParam("phone", phone)
        .withParam("userNameInClass", name)
        .withParam("childId", childId)
        .build())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new HttpSubscriber<ResponseEmpty>() {
          @Override
          public void onSuccess(ResponseEmpty responseEmpty) {
            if (!joinFamilyView.isDestroy()) {
              joinFamilyView.dismissWaitDialog();
              joinFamilyView.showJoinSuccess();
            }
          }

          @Override
          public void onFailure(String code, String message) {
            // On failure, only the dialog is dismissed, so the view stays as it was and the user
            // can retry.
            if (!joinFamilyView.isDestroy()) {
              joinFamilyView.dismissWaitDialog();
              AppSessionHelper.handleErrorCode(code, message);
            }
          }
        }));
  }
}
