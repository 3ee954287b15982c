/*
 * Shows a school's withdrawal page: total and available balance at the top, a paged
 * pull-to-refresh list of pay records below, and a button that opens the withdrawal request
 * screen. initView builds the list and presenter, registers with EventBus, asks for the balance
 * and starts a refresh. Records are requested only from onRefresh and onLoadMore, and the
 * presenter answers through showBalance, showRecords or stopRefreshing. The state these callbacks
 * share is page, the records list (shared by reference with the adapter) and the balance field. An
 * EmsBalanceSuccess event resets to page 1, restarts the refresh and reloads the balance.
 */
package com.renvovan.cicada.business.appliance.enchashment.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.enchashment.presenter.EnchashmentPresenter;
import com.renvovan.cicada.business.appliance.enchashment.domain.Balance;
import com.renvovan.cicada.business.appliance.enchashment.domain.EmsBalanceSuccess;
import com.renvovan.cicada.business.appliance.enchashment.domain.PayRecord;
import com.renvovan.cicada.business.appliance.enchashment.view.EnchashmentView;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnchashmentFragment extends BaseFragment implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener,
        EnchashmentView {

    /**
     * Last page requested. It starts at 1, is raised before a load-more request, and is stepped
     * back when that page comes back empty or when stopRefreshing ends a load-more.
     */
    private int page = 1;// 加载页数
    /**
     * Bound fields are package-private because EnchashmentFragment_ViewBinding assigns them
     * directly.
     */
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;// 页面刷新
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeaderView;// 刷新控件
    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooterView;// 加载更多
    @BindView(R.id.fr_enchashment_nodata)
    TextView noDataTv;// 无数据的时候出现的文字
    @BindView(R.id.fr_enchashment_loadall)
    TextView hasLoadAll;// 已经加载完的时候的文字,有加载更多的时候使用
    @BindView(R.id.fr_enchashment_totalmoney)
    TextView totalMoney;// 累计提现，无数据的时候显示0.00
    @BindView(R.id.fr_enchashment_applymoney)
    TextView applyMoney;// 可申请的金额
    @BindView(R.id.fr_enchashment_iv_publish)
    ImageView publish;// 发起提现
    @BindView(R.id.fr_enchashment_recyclerview)
    RecyclerView recyclerView;// 数据展示
    private PayRecordAdapter adapter;
    private List<PayRecord> records;
    private SchoolInfo schoolInfo;// 学校信息
    private EnchashmentPresenter presenter;
    private DecimalFormat moneyFormat;// money格式
    /**
     * Set only by showBalance when both amounts are present; onClick does nothing while it is
     * null.
     */
    private Balance balance;// 用来跳转到提现申请页面的数据

    public EnchashmentFragment() {
        super(R.layout.fr_enchashment);
    }

    private void startRefreshing() {
        // post runs setRefreshing later on the UI thread rather than inside the current call.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    private void resetLoadingState() {
        // 重置以前的加载状态
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request, and showRecords or stopRefreshing lowers it again if
        // this page yields nothing.
        page++;
        presenter.loadPayRecords(schoolInfo.getSchoolId(), page);
    }

    @Override
    public void showBalance(Balance mbalance) {
        // A missing amount shows 0.00 in both places and leaves the previous balance field
        // untouched.
        if (mbalance == null || mbalance.getBalance() == null || mbalance.getAvailableBalance() == null) {
            totalMoney.setText(moneyFormat.format(0L));
            applyMoney.setText("可提现余额：" + moneyFormat.format(0L) + " 元");
        } else {
            balance = mbalance;
            totalMoney.setText(moneyFormat.format(mbalance.getBalance()));
            applyMoney.setText("可提现余额：" + moneyFormat.format(mbalance.getAvailableBalance()) + " 元");
        }
    }


    @Override
    public void showRecords(List<PayRecord> payRecordList) {
        // 更新数据之前先重置加载标记
        resetLoadingState();

        // Page 1 means a fresh load, so the old rows are dropped before the new ones are added.
        if (page == 1) {
            records.clear();
        }

        if (CollectionUtils.isNotEmpty(payRecordList)) {
            records.addAll(payRecordList);
        } else if (page != 1) {
            page--;
        }

        // With no rows at all, the empty text shows and load-more is off. With rows but an empty
        // new page, the list counts as fully loaded: the end text shows and load-more stays off
        // until a refresh returns rows.
        if (records.isEmpty()) {
            noDataTv.setVisibility(View.VISIBLE);
            hasLoadAll.setVisibility(View.GONE);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            noDataTv.setVisibility(View.GONE);
            if (CollectionUtils.isEmpty(payRecordList)) {
                hasLoadAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                hasLoadAll.setVisibility(View.GONE);
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private class PayRecordAdapter extends BaseRecyclerAdapter<PayRecord> {

        DecimalFormat moneyFormat;

        public PayRecordAdapter(Context context, int layoutResId, List<PayRecord> datas, DecimalFormat format) {
            super(context, layoutResId, datas);
            moneyFormat = format;
        }

        @Override
        protected void convert(RecyclerViewHolder viewHolder, PayRecord payRecord, int position) {
            viewHolder.setText(R.id.fr_enchashment_item_date, DateUtils.formatDate(payRecord.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
            viewHolder.setText(R.id.fr_enchashment_item_money, moneyFormat.format(payRecord.getMoney()));
            viewHolder.setText(R.id.fr_enchashment_item_user, payRecord.getOperatorName());
            viewHolder.setText(R.id.fr_enchashment_item_bank, payRecord.getFinalBankName());
            viewHolder.setText(R.id.fr_enchashment_item_status, payRecord.getState());

            // Visibility is set in both branches because row views are recycled and could
            // otherwise keep a previous record's failure line.
            LinearLayout failLayout = (LinearLayout) viewHolder.getView(R.id.fr_enchashment_item_ll_faild);
            if (!TextUtils.isEmpty(payRecord.getFailReason())) {
                failLayout.setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.fr_enchashment_item_faildreason, payRecord.getFailReason());

            } else {
                failLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initView() {
        // schoolInfo must be in the arguments under "school_info"; every load and the click
        // handler read it.
        schoolInfo = getArguments().getParcelable("school_info");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooterView);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        publish.setOnClickListener(this);

        records = new ArrayList<>();
        moneyFormat = new DecimalFormat("0.00");
        adapter = new PayRecordAdapter(getContext(),
                R.layout.fr_enchashment_listitem,
                records,
                moneyFormat);
        recyclerView.setAdapter(adapter);
        // The presenter is created before register because a sticky EmsBalanceSuccess is delivered
        // during register, and refreshList calls the presenter.
        presenter = new EnchashmentPresenter(this);
        EventBus.getDefault().register(this);
        presenter.loadBalance(schoolInfo.getSchoolId());
        // Shows the refresh header; page 1 of the records is requested only in onRefresh.
        startRefreshing();
    }

    @Override
    public void stopRefreshing() {
        // A failed load-more steps the page back, so the next one asks for the same page again.
        if (swipeToLoadLayout.isLoadingMore() && page > 1) {
            page--;
        }
        // This runs after the check above because resetting clears the load-more flag that the
        // check reads.
        resetLoadingState();
    }

    @Override
    public void onClick(View v) {
        // A click before a complete balance has arrived is ignored.
        if (balance != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("school_info", schoolInfo);
            bundle.putParcelable("transfer_data", balance);
            Router.getInstance().open("yxb://publish_enchashment", bundle);
            Analytics.getInstance().trackEventWithSchool(getContext(),
                    "B端应用首页·提现·发起提现",
                    "B端应用首页·提现·发起提现",
                    schoolInfo.getSchoolName(),
                    schoolInfo.getSchoolId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in initView. presenter is null-checked in case initView never ran.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page makes showRecords clear the list when this page arrives. The balance is
        // not reloaded on a pull-to-refresh.
        page = 1;
        presenter.loadPayRecords(schoolInfo.getSchoolId(), page);
    }


    /**
     * Sticky, so an event posted before this fragment registers is still delivered. It is
     * delivered on the main thread because the handler touches views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshList(EmsBalanceSuccess emsBalanceSuccess) {
        // Repeats the start-up steps initView takes: reset paging, restart the refresh and reload
        // the balance.
        page = 1;
        startRefreshing();
        presenter.loadBalance(schoolInfo.getSchoolId());
    }
}
