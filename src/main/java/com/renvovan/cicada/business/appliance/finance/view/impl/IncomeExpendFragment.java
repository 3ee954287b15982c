/*
 * Shows a paged list of a school's income or expenditure entries for a date range, chosen by the
 * "from" argument. initView reads the arguments, wires the swipe layout, adapter and
 * FinancePresenter, then posts a refresh. The page counter is shared state: onRefresh resets it to
 * 1, onLoadMore advances it before asking the presenter, and showIncomes or finishLoading step it
 * back when a later page brings nothing or fails. The adapter reads the same incomes list that
 * showIncomes fills, so every change ends with notifyDataSetChanged.
 */
package com.renvovan.cicada.business.appliance.finance.view.impl;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.finance.domain.Income;
import com.renvovan.cicada.business.appliance.finance.presenter.FinancePresenter;
import com.renvovan.cicada.business.appliance.finance.view.FinanceView;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

public class IncomeExpendFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, FinanceView {

    /**
     * Created in initView; onRefresh and onLoadMore call it without a null check, so neither may
     * run before initView.
     */
    private FinancePresenter presenter;

    private Long schoolId;

    private Long startDate;

    private Long endDate;


    /**
     * Handed to the adapter, which reads it directly; it is changed in place and never replaced,
     * so the adapter keeps seeing the current rows.
     */
    private List<Income> incomes;

    private IncomeAdapter adapter;

    /**
     * One-based number of the page last requested.
     */
    private int page = 1;

    /** "income" shows the income list, anything else the expenditure list. */
    private String source;

    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeader;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooter;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @Override
    public void onLoadMore() {
        // Advanced before the request so it names the page being fetched; showIncomes and
        // finishLoading undo it if that page is empty or fails.
        page++;
        if (TextUtils.equals("income", source)) {
            presenter.loadIncomeInfo(schoolId, startDate, endDate, page);
        } else {
            presenter.loadExpendInfo(schoolId, startDate, endDate, page);
        }
    }

    @Override
    protected void initView() {
        // Missing long arguments read as 0 and a missing "from" as null, which falls through to
        // the expenditure branches; getArguments itself must not be null.
        schoolId = getArguments().getLong("schoolId");
        startDate = getArguments().getLong("start_date");
        endDate = getArguments().getLong("end_date");
        source = getArguments().getString("from");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeToLoadLayout.setRefreshHeaderView(refreshHeader);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        incomes = new ArrayList<>();
        adapter = new IncomeAdapter(getContext(), R.layout.fr_finance_expend_item, incomes);
        // The host activity must be a CompontentActivity, or this cast throws.
        CompontentActivity componentActivity = (CompontentActivity) getActivity();
        if (TextUtils.equals("income", source)) {
            adapter.setType(1);
            componentActivity.setViewTitle("总收入");
        } else {
            adapter.setType(2);
            componentActivity.setViewTitle("总支出");
        }
        recyclerView.setAdapter(adapter);
        presenter = new FinancePresenter(this);
        // Posted so the refresh starts after the view is attached and laid out rather than during
        // initView.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    public IncomeExpendFragment() {
        super(R.layout.fr_approvalchild);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against the view being destroyed before initView created the presenter.
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }

    /**
     * Page 1 replaces the rows and later pages append; a page of fewer than 10 rows is the last.
     */
    @Override
    public void showIncomes(List<Income> incomeList) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // Clearing even when the new list is empty lets a refresh with no results empty the
        // screen.
        if (page == 1) {
            incomes.clear();
        }
        if (CollectionUtils.isNotEmpty(incomeList)) {
            incomes.addAll(incomeList);
        } else if (page != 1) {
            page--;
        }
        // Example: 10 rows enable load-more, while 7 rows or a null list disable it.
        swipeToLoadLayout.setLoadMoreEnabled(incomeList != null && incomeList.size() >= 10);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishLoading() {
        // Only a failed load calls this: a failed load-more steps the page back, so the next one
        // asks for the same page again.
        if (swipeToLoadLayout.isLoadingMore() && page > 1) {
            page--;
        }
        // Both indicators are cleared whichever one was running.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        page = 1;
        if (TextUtils.equals("income", source)) {
            presenter.loadIncomeInfo(schoolId, startDate, endDate, page);
        } else {
            presenter.loadExpendInfo(schoolId, startDate, endDate, page);
        }
    }


    /**
     * Binds one Income per row, with colours and labels chosen by type.
     */
    private class IncomeAdapter extends BaseRecyclerAdapter<Income> {

        /** 1 for income, otherwise expenditure. */
        private int type;

        public IncomeAdapter(Context context, int layoutResId, List<Income> data) {

            super(context, layoutResId, data);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, Income income, int position) {
            TextView subName = holder.getView(R.id.fr_finance_incomeexpend_subname);
            TextView itemName = holder.getView(R.id.fr_finance_incomeexpend_item);
            TextView money = holder.getView(R.id.fr_finance_incomeexpend_money);
            TextView percent = holder.getView(R.id.fr_finance_incomeexpend_percent);
            // Type 1 gets the blue circle and income label; any other value, including the default
            // 0, gets the red circle and expenditure label.
            if (1 == type) {
                subName.setBackgroundResource(R.drawable.shape_circle_blue);
                subName.setTextColor(Color.parseColor("#4684FF"));
                if (income.getAmount() != null && income.getAmount() > 0) {
                    // The amount is divided by 100 as a double, so 12345 shows 123.45; null, zero
                    // or negative amounts show the label alone.
                    money.setText("收入金额: " + (double) income.getAmount() / 100);
                } else {
                    money.setText("收入金额: ");
                }
            } else {
                subName.setBackgroundResource(R.drawable.shape_circle_red);
                subName.setTextColor(Color.parseColor("#F45021"));
                if (income.getAmount() != null && income.getAmount() > 0) {
                    money.setText("支出金额: " + (double) income.getAmount() / 100);
                } else {
                    money.setText("支出金额: ");
                }
            }
            // The circle shows the name's last character, e.g. "Books" gives "s"; an empty or null
            // name shows "^_^" and a blank item name.
            if (TextUtils.isEmpty(income.getItemName())) {
                subName.setText("^_^");
                itemName.setText("");
            } else {
                subName.setText(income.getItemName().substring(income.getItemName().length() - 1, income.getItemName().length()));
                itemName.setText(income.getItemName());
            }
            if (income.getPercent() != null && income.getPercent() > 0D) {
                // The fraction is scaled by 100 and truncated, so 0.256 shows 25%; null, zero or
                // negative values show the label alone.
                percent.setText("百分比: " + (int) (income.getPercent() * 100) + "%");
            } else {
                percent.setText("百分比: ");
            }
        }

        /**
         * Must be set before the first bind, since convert reads it for every row.
         */
        public void setType(int type) {
            this.type = type;
        }
    }
}
