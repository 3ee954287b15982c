/*
 * Shows the introduction for one paid module, chosen by the from argument, and lets the user
 * request it. initView reads the school, module type and title from the arguments and shows the
 * matching panel. It also marks the panel as opened when a cached flag exists for that school and
 * module. A tap on any action button closes the activity if the module is already opened;
 * otherwise it calls openModule. openModule posts the school and user details, and on success it
 * caches the flag and switches the panel to its opened state. vipOpened is the state these steps
 * share.
 */
package com.renvovan.cicada.business.appliance.home.view.impl;

import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.appliance.home.api.ApplianceApi;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.ui.base.BaseFragment;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 非会员模块介绍页面
 *
 */
public class NotVipFragment extends BaseFragment {

  /**
   * This is set either from the cache in initView or after a successful request. Once it is true,
   * the action buttons only finish the activity.
   */
  private boolean vipOpened = false;
  private SchoolInfo schoolInfo;
  /**
   * This value selects the panel, cache key and module name: 1 is finance, 2 is recipe, 3 is
   * materialsManage, 4 is payCard, and any other value is salaryBill.
   */
  private int fromType;//1--财务管理 2--今日食谱 3--物资管理 4--提现模块 其他--工资条

  @BindView(R.id.fr_notvip_scrollview)
  NestedScrollView scrollView;

  @BindView(R.id.fr_notvip_recipe_txt)
  TextView recipeTxt;

  @BindView(R.id.fr_notvip_recipe_btn)
  TextView recipeBtn_sure;

  @BindView(R.id.fr_notvip_finance_txt)
  TextView financeTxt;

  @BindView(R.id.fr_notvip_finance_btn)
  TextView financeBtn_sure;

  @BindView(R.id.fr_notvip_ll_recipe)
  LinearLayout ll_recipe;

  @BindView(R.id.fr_notvip_fl_finance)
  FrameLayout fl_finance;

  @BindView(R.id.fr_notvip_fl_paycard)
  FrameLayout fl_paycard;

  @BindView(R.id.fr_notvip_fl_salary)
  FrameLayout fl_salary;

  @BindView(R.id.fr_notvip_fl_materialmanage)
  FrameLayout fl_materialManage;

  @BindView(R.id.fr_notvip_materialmanage_txt)
  TextView materialTxt;

  @BindView(R.id.fr_notvip_materialmanage_btn)
  TextView materialBtn_sure;

  @BindView(R.id.fr_notvip_btn_paycard)
  TextView btn_payCard;

  @BindView(R.id.fr_notvip_btn_salary)
  TextView btn_salary;

  public NotVipFragment() {
    super(R.layout.fr_notvip_default);

  }

  @Override protected void initView() {

    // The arguments must exist and school_info must hold a school, because every branch below
    // builds its cache key from the school id.
    schoolInfo = getArguments().getParcelable("school_info");
    // A missing from key reads as 0, which falls through to the final salaryBill branch.
    fromType = getArguments().getInt("from");
    String title = getArguments().getString("title");
    ((CompontentActivity) getActivity()).setViewTitle(title);
    if (1 == fromType) {
      // Each cache key joins the school id and a module suffix, so a school with id 42 uses the
      // key 42finance. Any non-empty stored value counts as opened.
      String finance_isVip = CacheUtils.getString(getContext(), schoolInfo.getSchoolId() + "finance");
      if (!TextUtils.isEmpty(finance_isVip)) {
        vipOpened = true;
        financeTxt.setText(getString(R.string.finance_openviping_txt));
        financeBtn_sure.setText(getString(R.string.iknow_txt));
      }
      fl_finance.setVisibility(View.VISIBLE);
    } else if (2 == fromType) {
      String recipe_isVip = CacheUtils.getString(getContext(), schoolInfo.getSchoolId() + "recipe");
      if (!TextUtils.isEmpty(recipe_isVip)) {
        vipOpened = true;
        recipeTxt.setText(getString(R.string.recipe_openviping_txt));
        recipeBtn_sure.setText(getString(R.string.iknow_txt));
      }
      ll_recipe.setVisibility(View.VISIBLE);
    } else if (3 == fromType) {
      String materials_isVip = CacheUtils.getString(getContext(),
          schoolInfo.getSchoolId() + "materialsManage");
      if (!TextUtils.isEmpty(materials_isVip)) {
        vipOpened = true;
        materialTxt.setText(getString(R.string.finance_openviping_txt));
        materialBtn_sure.setText(getString(R.string.iknow_txt));
      }
      // Branches 3 and 4 hide the scroll view. The other branches leave its visibility unchanged.
      scrollView.setVisibility(View.GONE);
      fl_materialManage.setVisibility(View.VISIBLE);
    } else if (4 == fromType) {
      String payCard_isVip = CacheUtils.getString(getContext(), schoolInfo.getSchoolId() + "payCard");
      if (!TextUtils.isEmpty(payCard_isVip)) {
        vipOpened = true;
        // Background resource 0 removes the button background, so only the recoloured text marks
        // the opened state.
        btn_payCard.setBackgroundResource(0);
        btn_payCard.setTextColor(Color.parseColor("#FF9557"));
        btn_payCard.setText(getString(R.string.paycard_openviping_txt));
      }
      scrollView.setVisibility(View.GONE);
      fl_paycard.setVisibility(View.VISIBLE);
    } else {
      String salary_isVip = CacheUtils.getString(getContext(), schoolInfo.getSchoolId() + "salaryBill");
      if (!TextUtils.isEmpty(salary_isVip)) {
        vipOpened = true;
        btn_salary.setBackgroundResource(0);
        btn_salary.setTextColor(Color.parseColor("#FF9557"));
        btn_salary.setText(getString(R.string.paycard_openviping_txt));
      }
      fl_salary.setVisibility(View.VISIBLE);
    }
  }

  @OnClick({ R.id.fr_notvip_recipe_btn, R.id.fr_notvip_finance_btn, R.id.fr_notvip_btn_salary,
      R.id.fr_notvip_materialmanage_btn, R.id.fr_notvip_btn_paycard }) public void onClick(
      View view) {
    // All five button ids share one body, so the result depends only on vipOpened and fromType,
    // not on which button was tapped.
    switch (view.getId()) {

      case R.id.fr_notvip_finance_btn:
      case R.id.fr_notvip_recipe_btn:
      case R.id.fr_notvip_btn_salary:
      case R.id.fr_notvip_btn_paycard:
      case R.id.fr_notvip_materialmanage_btn://提交需求，获取邮箱地址
        // Once the module is opened, any tap finishes the host activity.
        if (vipOpened) {//已开启，退出页面
          getActivity().finish();
        } else {//未开启，发送邮件，然后显示ui
          // Both the module name sent in the request and the analytics event follow fromType. The
          // event is logged as soon as the request starts, whatever its outcome. getSchoolId must
          // not be null, because it is unboxed here.
          if (1 == fromType) {
            openModule(schoolInfo.getSchoolName(), "财务管理");
            //统计信息
            Analytics.getInstance()
                .trackEventWithSchool(getContext(), "智能报表·财务·获客邮件",
                    "智能报表·财务·获客邮件", schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
          } else if (2 == fromType) {
            openModule(schoolInfo.getSchoolName(), "营养保健");
            //统计信息
            Analytics.getInstance()
                .trackEventWithSchool(getContext(), "今日食谱·获客邮件", "今日食谱·获客邮件",
                    schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
          } else if (3 == fromType) {
            openModule(schoolInfo.getSchoolName(), "物资管理");
            //统计信息
            Analytics.getInstance()
                .trackEventWithSchool(getContext(), "物资管理·获客邮件", "物资管理·获客邮件",
                    schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
          } else if (4 == fromType) {
            openModule(schoolInfo.getSchoolName(), "提现模块");
            //统计信息
            Analytics.getInstance()
                .trackEventWithSchool(getContext(), "提现·获客邮件", "提现·获客邮件",
                    schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
          } else {
            openModule(schoolInfo.getSchoolName(), "工资条模块");
            //统计信息
            Analytics.getInstance()
                .trackEventWithSchool(getContext(), "工资条·获客邮件", "工资条·获客邮件",
                    schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
          }
        }
        break;

    }
  }

  private void openModule(String schoolName, String modelName) {//发送邮件打开模块
    // The wait dialog is closed in both onSuccess and onFailure, but onSuccess closes it only
    // while the fragment is still alive.
    showWaitDialog();
    // The stored context must include user info, because its phone number and user name go into
    // the request.
    ContextInfo info = DBContactsHelper.getInstance(getActivity()).getContextInfo();
    // The call runs on an IO thread, and its callbacks come back on the main thread, where the
    // views can be updated.
    Subscription subscription1 = ServiceFactory.create(ApplianceApi.class)
        .applyPayment(new Request.Builder().withParam("schoolName", schoolName)
            .withParam("phoneNum", info.getUserInfo().getPhoneNum())
            .withParam("userName", info.getUserInfo().getUserName())
            .withParam("modelName", modelName).build())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new HttpSubscriber<ResponseEmpty>() {

          @Override public void onSuccess(ResponseEmpty responseEmpty) {

            // The destroyed check stops a late response from touching views or the context after
            // the fragment has gone.
            if (!destroyed) {
              dismissWaitDialog();
              // vipOpened is set before caching, so the stored value is the string true, which
              // initView reads as non-empty on the next visit.
              vipOpened = true;
              if (1 == fromType) {
                // This key is the same one initView reads for this fromType, so the opened state
                // survives leaving the page.
                CacheUtils.putString(getContext(), schoolInfo.getSchoolId() + "finance",
                    String.valueOf(vipOpened));
                financeTxt.setText(getString(R.string.finance_openviping_txt));
                financeBtn_sure.setText(getString(R.string.iknow_txt));
              } else if (2 == fromType) {
                CacheUtils.putString(getContext(), schoolInfo.getSchoolId() + "recipe",
                    String.valueOf(vipOpened));
                recipeTxt.setText(getString(R.string.recipe_openviping_txt));
                recipeBtn_sure.setText(getString(R.string.iknow_txt));
              } else if (3 == fromType) {
                CacheUtils.putString(getContext(), schoolInfo.getSchoolId() + "materialsManage",
                    String.valueOf(vipOpened));
                materialTxt.setText(getString(R.string.finance_openviping_txt));
                materialBtn_sure.setText(getString(R.string.iknow_txt));
              } else if (4 == fromType) {
                CacheUtils.putString(getContext(), schoolInfo.getSchoolId() + "payCard",
                    String.valueOf(vipOpened));
                btn_payCard.setBackgroundResource(0);
                btn_payCard.setTextColor(Color.parseColor("#FF9557"));
                btn_payCard.setText(getString(R.string.paycard_openviping_txt));
              } else {
                CacheUtils.putString(getContext(), schoolInfo.getSchoolId() + "salaryBill",
                    String.valueOf(vipOpened));
                btn_salary.setBackgroundResource(0);
                btn_salary.setTextColor(Color.parseColor("#FF9557"));
                btn_salary.setText(getString(R.string.paycard_openviping_txt));
              }
            }
          }

          @Override
          public void onFailure(String errorCode, String errorMessage) {
            dismissWaitDialog();
            // Error codes and messages are passed to the shared session helper. vipOpened stays
            // false, so another tap sends the request again.
            AppSessionHelper.handleErrorCode(errorCode, errorMessage);
          }
        });
    CompositeSubscription compositeSubscription = new CompositeSubscription();
    compositeSubscription.add(subscription1);
  }
}
