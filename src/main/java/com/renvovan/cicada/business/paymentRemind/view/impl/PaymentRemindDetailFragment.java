/*
 * Shows the children of one class, with each child's unpaid, paid and planned amounts. initView
 * reads the class and school id from the arguments, creates the presenter and asks it for the
 * class's children, then builds the list adapter. The presenter answers through
 * showPaymentChildren, which puts a fresh copy of the list into the adapter. The back control
 * closes the hosting activity.
 */
package com.renvovan.cicada.business.paymentRemind.view.impl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.paymentRemind.domain.PaymentChild;
import com.renvovan.cicada.business.paymentRemind.domain.PaymentClass;
import com.renvovan.cicada.business.paymentRemind.presenter.PaymentRemindPresenter;
import com.renvovan.cicada.business.paymentRemind.view.PaymentChildrenView;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PaymentRemindDetailFragment extends BaseFragment implements PaymentChildrenView {
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    /**
     * Read from the "class_info" argument, it supplies both the class id used for the load and the
     * title text.
     */
    private PaymentClass paymentClass;
    private BaseRecyclerAdapter<PaymentChild> adapter;
    private List<PaymentChild> paymentChildren;
    private PaymentRemindPresenter presenter;
    private long schoolId;

    public PaymentRemindDetailFragment() {
        super(R.layout.fragment_pay_remind_detail);
    }

    /**
     * Row binding formats amounts through the presenter, so rows may only be bound once presenter
     * is assigned in initView. The list starts empty, so no row binds before data arrives.
     */
    private void initAdapter() {
        adapter = new BaseRecyclerAdapter<PaymentChild>(getActivity(),
            R.layout.fragment_pay_remind_detail_item, paymentChildren) {
            @Override protected void convert(RecyclerViewHolder holder, PaymentChild paymentChild, int position) {
                holder.setText(R.id.tv_name, paymentChild.getChildName());
                holder.setText(R.id.tv_unPay, presenter.formatAmount(paymentChild.getPlanNotPaying(), false));
                holder.setText(R.id.tv_Payed, presenter.formatAmount(paymentChild.getPlanConfirmedSum(), false));
                holder.setText(R.id.tv_shouldPay, presenter.formatAmount(paymentChild.getPlanSum(), false));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Copies the incoming list into a new ArrayList and gives that to the adapter, so later
     * changes to the caller's list do not reach the rows.
     */
    @Override public void showPaymentChildren(List<PaymentChild> children) {
        paymentChildren = new ArrayList<>();
        paymentChildren.addAll(children);
        adapter.setData(paymentChildren);
    }

    @Override protected void initView() {
        // The keys "class_info" and "schoolId" are the ones PaymentRemindFragment puts in the
        // bundle when a class row is tapped.
        paymentClass = getArguments().getParcelable("class_info");
        schoolId = getArguments().getLong("schoolId");
        paymentChildren = new ArrayList<>();

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        presenter = new PaymentRemindPresenter(getActivity(), this);
        //拉取学生产品明细
        presenter.loadChildClasses(schoolId, paymentClass.getChaClassId());

        //初始化列表
        initAdapter();
        //初始化title
        tvTitle.setText(paymentClass.getChaClaName());
    }

    @OnClick(R.id.fl_back) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                getActivity().finish();
                break;
        }
    }
}
