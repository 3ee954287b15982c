/*
 * Drives the school-level payment reminder screen: a header with the school's unpaid, paid and
 * planned totals and a remind button, followed by one row per class. initView puts the header into
 * a chain of adapters, then creates the presenter and asks it for the remind status and the
 * payment plan. The presenter calls back into showPaymentPlan, showLoading and showNoPlan, which
 * store plan and reminded and then call refreshSummary to update the totals and the button. The
 * button asks for confirmation in a dialog before sending the reminder, and a class row opens the
 * per-class detail.
 */
package com.renvovan.cicada.business.paymentRemind.view.impl;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.business.paymentRemind.domain.PaymentClass;
import com.renvovan.cicada.business.paymentRemind.domain.PaymentPlan;
import com.renvovan.cicada.business.paymentRemind.presenter.PaymentRemindPresenter;
import com.renvovan.cicada.business.paymentRemind.view.PaymentPlanView;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.recyclerview.wrapper.HeaderViewAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.wrapper.WrapperAdapter;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PaymentRemindFragment extends BaseFragment implements PaymentPlanView {
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    /**
     * These are header views, looked up by hand in setupHeader because they live in the inflated
     * header rather than in the fragment layout. They are null until setupHeader runs.
     */
    TextView tvUnPay;
    TextView tvShouldPay;
    TextView tvPayed;
    Button remindButton;

    private List<PaymentClass> classes;
    private View headerView;

    private SchoolInfo schoolInfo;
    private WrapperAdapter<PaymentClass> wrapperAdapter;
    private BaseRecyclerAdapter<PaymentClass> classAdapter;

    private PaymentRemindPresenter presenter;
    private PaymentPlan plan;
    /**
     * Set only through showLoading. Once true, it keeps the remind button disabled and shows the
     * already-reminded label.
     */
    private boolean reminded = false;

    public PaymentRemindFragment() {
        super(R.layout.fragment_pay_remind);
    }

    /**
     * 设置催缴费按钮
     */
    private void setRemindEnabled(boolean enabled) {
        // Alpha is applied only above API level 10 because View.setAlpha does not exist before API
        // 11. On older devices only the enabled state changes.
        if (enabled) {
            if (Build.VERSION.SDK_INT > 10) {
                remindButton.setAlpha(1F);
            }
            remindButton.setEnabled(true);
        } else {
            if (Build.VERSION.SDK_INT > 10) {
                remindButton.setAlpha(0.6F);
            }
            remindButton.setEnabled(false);
        }
    }

    private void setupHeader() {
        tvTitle.setText(schoolInfo.getSchoolName());
        // Inflated with no parent, so the header is not attached anywhere until setupRecyclerView
        // hands it to the header adapter.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pay_remind_header, null);
        tvUnPay = (TextView) headerView.findViewById(R.id.tv_unPay);
        tvShouldPay = (TextView) headerView.findViewById(R.id.tv_shouldPay);
        tvPayed = (TextView) headerView.findViewById(R.id.tv_Payed);
        remindButton = (Button) headerView.findViewById(R.id.btn_remind);
        remindButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Analytics.getInstance()
                    .trackEventWithSchool(getActivity(), "B端缴费提醒", "B端缴费提醒·一键提醒",
                        schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());

                // The dialog cannot be dismissed by touching outside it or by pressing back, so
                // the user must pick cancel or confirm. Only confirm sends the reminder.
                CommonDialog dialog = new CommonDialog.Builder(getActivity())
                    .setMessage((CharSequence) getString(R.string.pay_remind_tip))
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialogInterface, int i) {
                            presenter.sendRemind(schoolInfo.getSchoolId().longValue());
                        }
                    }).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });

        // A view inflated without a parent usually has no layout params, so a MATCH_PARENT by
        // WRAP_CONTENT set is created. Either way, the width is then pinned to the screen width.
        LinearLayout.LayoutParams params =
            (LinearLayout.LayoutParams) headerView.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        params.width = ScreenUtils.getScreenWidth(getActivity());
        headerView.setLayoutParams(params);
    }

    /**
     * Must run after setupHeader, because it adds headerView. The class adapter is wrapped by a
     * HeaderViewAdapter and then by a WrapperAdapter, and only the outermost one is set on the
     * RecyclerView.
     */
    private void setupRecyclerView() {
        classAdapter = new BaseRecyclerAdapter<PaymentClass>(getActivity(),
            R.layout.fragment_pay_remind_item, classes) {
            @Override protected void convert(RecyclerViewHolder holder, final PaymentClass paymentClass, int position) {
                holder.setText(R.id.tv_className, paymentClass.getChaClaName());
                holder.setText(R.id.tv_unPay,
                    presenter.formatAmount(paymentClass.getPlanNotPaying(), true));
                holder.setText(R.id.tv_Payed,
                    presenter.formatAmount(paymentClass.getPlanConfirmedSum(), true));
                holder.setText(R.id.tv_shouldPay, presenter.formatAmount(paymentClass.getPlanSum(), true));
                // Passes the class and the school id under the keys that
                // PaymentRemindDetailFragment reads in initView.
                holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Analytics.getInstance()
                            .trackEventWithSchool(getActivity(), "B端缴费提醒", "B端缴费提醒·学生明细",
                                schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("class_info", paymentClass);
                        bundle.putLong("schoolId", schoolInfo.getSchoolId());
                        Router.getInstance().navigate("yxb://pay_remind_detail", bundle);
                    }
                });
            }
        };

        HeaderViewAdapter<PaymentClass> headerAdapter = new HeaderViewAdapter<>(classAdapter);
        headerAdapter.addHeaderView(headerView);
        wrapperAdapter = new WrapperAdapter<>(headerAdapter);
        recyclerView.setAdapter(wrapperAdapter);
    }

    /**
     * The button is disabled when there is no plan, when nothing is unpaid, or after reminding.
     * For example, a getPlanNotPaying of 0 disables it even if reminded is false, while a nonzero
     * amount with reminded false enables it with the remind label. With no plan, the label and
     * totals are left as they are.
     */
    private void refreshSummary() {
        if (null == plan) {
            setRemindEnabled(false);
        } else {
            if (0 == plan.getPlanNotPaying() || reminded) {
                setRemindEnabled(false);
            } else {
                setRemindEnabled(true);
            }

            if (reminded) {
                remindButton.setText(getResources().getString(R.string.pay_reminded_btn));
            } else {
                remindButton.setText(getResources().getString(R.string.pay_remind_btn));
            }

            tvUnPay.setText(presenter.formatAmount(plan.getPlanNotPaying(), true));
            tvPayed.setText(presenter.formatAmount(plan.getPlanConfirmedSum(), true));
            tvShouldPay.setText(presenter.formatAmount(plan.getPlanSum(), true));
        }
    }

    /**
     * Leaves the totals untouched and shows the already-reminded label on a disabled button.
     */
    @Override public void showNoPlan() {
        remindButton.setText(getResources().getString(R.string.pay_reminded_btn));
        setRemindEnabled(false);
    }

    /**
     * An empty reports list, as judged by CollectionUtils.isEmpty, is replaced by a new list
     * before it reaches the adapter. The outermost adapter is the one notified, since it is the
     * one attached to the RecyclerView.
     */
    @Override public void showPaymentPlan(PaymentPlan plan) {
        this.plan = plan;
        classes = plan.getReports();
        if (CollectionUtils.isEmpty(classes)) {
            classes = new ArrayList<>();
        }

        classAdapter.setData(classes);
        wrapperAdapter.notifyDataSetChanged();
        refreshSummary();
    }

    /**
     * The flag received here becomes reminded, so true disables the button and switches its label.
     */
    @Override public void showLoading(boolean result) {
        reminded = result;
        refreshSummary();
    }

    /**
     * refreshSummary runs before the presenter exists, which works because with plan still null it
     * only disables the button. The loads start last, so their callbacks find the header, adapters
     * and presenter ready.
     */
    @Override protected void initView() {
        schoolInfo = getArguments().getParcelable("school_info");
        classes = new ArrayList<>();

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        setupHeader();
        setupRecyclerView();
        refreshSummary();

        presenter = new PaymentRemindPresenter(getActivity(), this);
        presenter.loadNotifyStatus(schoolInfo.getSchoolId());
        //拉取缴费计划
        presenter.loadPaymentPlan(schoolInfo.getSchoolId().longValue());
    }

    /**
     * fl_back closes the hosting activity.
     */
    @OnClick({R.id.fl_back, R.id.fl_help}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                getActivity().finish();
                break;
            case R.id.fl_help:
                break;
        }
    }
}
