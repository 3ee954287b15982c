/*
 * Shows a school's inventory report: four money totals for a date range, and a paged list of
 * per-item rows whose taps lead to search and detail screens. initView sets up the views and sends
 * the first totals request and the page-one list request through MaterialPresenter, which answers
 * through showInventory, showInventoryList and onLoadFinished. The date labels open a picker whose
 * result comes back in showSummary. That method checks the range, stores the accepted bounds in
 * queryStartTime and queryEndTime, and calls reload to restart both requests from page one.
 * pageIndex is shared by onLoadMore, showInventoryList and onLoadFinished, which step it forward
 * and back.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.material.domain.IncomeOutInventoryInfo;
import com.renvovan.cicada.business.appliance.material.presenter.MaterialPresenter;
import com.renvovan.cicada.business.appliance.report.view.IncomeOutInventoryView;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class IncomeOutInventoryReport extends BaseFragment implements android.view.View.OnClickListener, OnLoadMoreListener, IncomeOutInventoryView, BaseRecyclerAdapter2.OnItemClickListener {

    @BindView(R.id.fr_inventory_inout_report_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooter;

    @BindView(R.id.fr_inventory_inout_report_loadall)
    TextView hasLaodAll;

    @BindView(R.id.fr_inventory_inout_report_nodata)
    TextView tvNoData;

    @BindView(R.id.fr_inventory_inout_report_incomemoney)
    TextView incomeMoney;

    @BindView(R.id.fr_inventory_inout_report_outmoney)
    TextView outMoney;

    @BindView(R.id.fr_inventory_inout_report_startmoney)
    TextView startMoney;

    @BindView(R.id.fr_inventory_inout_report_endmoney)
    TextView endMoney;

    @BindView(R.id.fr_inventory_inout_report_startdate)
    TextView startDate;

    @BindView(R.id.fr_inventory_inout_report_enddate)
    TextView endDate;

    @BindView(R.id.fr_inventory_inout_report_ll_incomemoney)
    LinearLayout ll_incomeMoney;

    @BindView(R.id.fr_inventory_inout_report_ll_outmoney)
    LinearLayout ll_outMoney;

    private IncomeOutInventoryAdapter adapter;

    /**
     * Rows shown in the list; handed to the adapter in initView, cleared on page one and appended
     * for each later page, with notifyDataSetChanged after each change.
     */
    private List<IncomeOutInventoryInfo> items;

    private SchoolInfo schoolInfo;

    /**
     * Accepted date range sent to the presenter and to the detail screens; null means that bound
     * is not chosen, and both start null.
     */
    private Long queryStartTime = null;
    private Long queryEndTime = null;

    /**
     * Candidate bounds from the latest picks, compared in showSummary before being copied into the
     * query fields; they equal the query fields again whenever showSummary returns.
     */
    private Long startMillis = null;
    private Long endMillis = null;

    /**
     * 1-based number of the last list page requested; it stays raised only when that page returns
     * rows and its load does not fail.
     */
    private int pageIndex = 1;

    private MaterialPresenter presenter;

    // 1: picking the start date, 2: picking the end date
    private int datePickType;
    /**
     * Built on first use in showSummary and reused for every later pick.
     */
    private DecimalFormat twoDigitFormat;

    public IncomeOutInventoryReport() {
        super(R.layout.fr_inventory_inout_report);
    }

    @Override
    protected void initView() {
        // The fragment needs arguments carrying school_info; every request and analytics event
        // below reads schoolInfo without a null check.
        Bundle arguments = getArguments();
        schoolInfo = arguments.getParcelable("school_info");


        // The host activity must be a CompontentActivity, or this cast throws; its right title
        // view becomes a search button whose clicks go to onClick.
        CompontentActivity compontentActivity = (CompontentActivity) getActivity();
        TextView rightTitleView = compontentActivity.getRightTitleView();
        rightTitleView.setText("搜索");
        rightTitleView.getPaint().setFakeBoldText(true);
        rightTitleView.setTextColor(Color.parseColor("#3E7AFF"));
        rightTitleView.setOnClickListener(this);

        // Both date labels show the placeholder until showSummary accepts a pick for them.
        startDate.setText(getString(R.string.please_choose));
        startDate.setOnClickListener(this);

        endDate.setText(getString(R.string.please_choose));
        endDate.setOnClickListener(this);

        ll_incomeMoney.setOnClickListener(this);
        ll_outMoney.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Only load-more is wired here; showInventoryList turns it on and off after each page.
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooter);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        items = new ArrayList<>();
        adapter = new IncomeOutInventoryAdapter(getContext(), R.layout.fr_incomeoutinventory_listitem, items);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);

        presenter = new MaterialPresenter(this);
        //获取数据

        presenter.loadInventoryInfo(schoolInfo.getSchoolId(), "", "", null, queryStartTime, queryEndTime);
        // Both first requests carry null bounds because no date has been picked yet; the call
        // above fills the totals and this one fetches page one.
        presenter.loadInventoryList(schoolInfo.getSchoolId(), pageIndex, "", "", null, queryStartTime, queryEndTime);
    }

    /**
     * Restarts both requests for the current range with page one, an emptied list and a hidden
     * loaded-all label, so rows from the old range never mix with the new ones.
     */
    private void reload() {
        pageIndex = 1;
        items.clear();
        adapter.notifyDataSetChanged();
        hasLaodAll.setVisibility(View.GONE);
        presenter.loadInventoryInfo(schoolInfo.getSchoolId(), "", "", null, queryStartTime, queryEndTime);
        presenter.loadInventoryList(schoolInfo.getSchoolId(), pageIndex, "", "", null, queryStartTime, queryEndTime);
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request; showInventoryList or onLoadFinished lowers
        // it again if that page brings nothing or fails.
        pageIndex++;
        presenter.loadInventoryList(schoolInfo.getSchoolId(), pageIndex, "", "", null, queryStartTime, queryEndTime);
    }

    @Override
    public void showInventory(IncomeOutInventoryInfo inventoryInfo) {
        if (inventoryInfo != null) {
            // The code treats amounts as hundredths: each is divided by 100.0 and shown with two
            // decimals, so 12345 becomes 123.45 before formatAmountText. A null info keeps the old
            // totals.
            DecimalFormat amountFormat = new DecimalFormat("0.00");
            startMoney.setText(presenter.formatAmountText(amountFormat.format(inventoryInfo.getQcje() / 100.0)));
            endMoney.setText(presenter.formatAmountText(amountFormat.format(inventoryInfo.getQmje() / 100.0)));
            incomeMoney.setText(presenter.formatAmountText(amountFormat.format(inventoryInfo.getRkje() / 100.0)));
            outMoney.setText(presenter.formatAmountText(amountFormat.format(inventoryInfo.getCkje() / 100.0)));
        }
    }

    @Override
    public void showInventoryList(List<IncomeOutInventoryInfo> inventoryInfos) {
        // Clearing the loading flag first means a later onLoadFinished, which steps back only
        // while loading more, leaves the page just shown alone.
        swipeToLoadLayout.setLoadingMore(false);
        // Page one replaces the list, so neither a first load nor a reload keeps old rows.
        if (pageIndex == 1) {
            items.clear();
        }
        if (CollectionUtils.isNotEmpty(inventoryInfos)) {
            items.addAll(inventoryInfos);
        } else {
            // An empty later page lowers pageIndex so the next load-more asks for the same page
            // again; page one stays at 1.
            if (pageIndex != 1) {
                pageIndex--;
            }
        }
        // With no rows at all, the empty label shows and load-more stops. Otherwise a batch of
        // fewer than 10 rows, or none, counts as the last page: for batches of 10, 10 and 4, pages
        // 1 to 3 load, 24 rows show and the loaded-all label appears after page 3.
        if (items.isEmpty()) {
            tvNoData.setVisibility(View.VISIBLE);
            hasLaodAll.setVisibility(View.GONE);

            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            tvNoData.setVisibility(View.GONE);
            if (CollectionUtils.isEmpty(inventoryInfos)) {
                hasLaodAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else if (inventoryInfos.size() < 10) {
                hasLaodAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                hasLaodAll.setVisibility(View.GONE);
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onLoadFinished() {
        // A failed load-more steps the page back, so the next one asks for the same page again.
        if (swipeToLoadLayout.isLoadingMore() && pageIndex > 1) {
            pageIndex--;
        }
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onClick(View view) {
        // Each click is routed by view id; a click from any view not listed here does nothing.
        switch (view.getId()) {
            case R.id.tv_right_title:
                Bundle bundle = new Bundle();
                bundle.putInt("from", 3);
                bundle.putParcelable("school_info", schoolInfo);
                Router.getInstance().open("yxb://consumables_search", bundle);
                Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品出入库报表·搜索", "易耗品出入库报表·搜索", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                break;
            case R.id.fr_inventory_inout_report_startdate:
                // datePickType is set before the picker opens, because showSummary receives only
                // the picked date and reads this field to know which bound it sets.
                datePickType = 1;
                presenter.showDatePicker(getContext(), 3, 0);
                Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品出入库报表·切换开始日期", "易耗品出入库报表·切换开始日期", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                break;
            case R.id.fr_inventory_inout_report_enddate:
                datePickType = 2;
                presenter.showDatePicker(getContext(), 3, 0);
                Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品出入库报表·切换结束日期", "易耗品出入库报表·切换结束日期", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                break;
            case R.id.fr_inventory_inout_report_ll_incomemoney:
                Bundle incomeBundle = new Bundle();
                // Only the bounds the user has chosen go into the bundle, so the detail screen
                // gets no start_date or end_date key for an unset bound.
                if (queryStartTime != null) {
                    incomeBundle.putLong("start_date", queryStartTime);
                }
                if (queryEndTime != null) {
                    incomeBundle.putLong("end_date", queryEndTime);
                }
                incomeBundle.putInt("type", 1);
                incomeBundle.putParcelable("school_info", schoolInfo);
                // from is 2 for the income block and 1 for the out block, the same values
                // onItemClick uses for the two parts of a row.
                incomeBundle.putInt("from", 2);
                Router.getInstance().open("yxb://consumables_incomeout_inventory_detail", incomeBundle);
                break;
            case R.id.fr_inventory_inout_report_ll_outmoney:
                Bundle outBundle = new Bundle();
                if (queryStartTime != null) {
                    outBundle.putLong("start_date", queryStartTime);
                }
                if (queryEndTime != null) {
                    outBundle.putLong("end_date", queryEndTime);
                }
                outBundle.putInt("type", 1);
                outBundle.putParcelable("school_info", schoolInfo);
                outBundle.putInt("from", 1);
                Router.getInstance().open("yxb://consumables_incomeout_inventory_detail", outBundle);
                break;
        }
    }

    @Override
    public void showSummary(int year, int month, int dayOfMonth) {
        if (twoDigitFormat == null) {
            twoDigitFormat = new DecimalFormat("00");
        }
        // Each part is padded to at least two digits, so month 3 and day 5 give 03 and 05; the
        // dash form is parsed and the other form becomes the label text.
        String pickedDate = twoDigitFormat.format(year) + "-" + twoDigitFormat.format(month) + "-" + twoDigitFormat.format(dayOfMonth);
        String dateStr = twoDigitFormat.format(year) + "年" + twoDigitFormat.format(month) + "月" + twoDigitFormat.format(dayOfMonth) + "日";
        if (1 == datePickType) {
            // A start covers its day from midnight and an end runs up to 23:59:59 plus 999 ms, so
            // a range whose start and end fall on the same day spans that whole day.
            startMillis = DateUtils.parseDate(pickedDate + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
        } else {
            endMillis = DateUtils.parseDate(pickedDate + " 23:59:59", "yyyy-MM-dd HH:mm:ss") + 999;
        }
        // A pick is accepted when either bound is still missing or the end is not before the
        // start. Only the label and query value of the picked side change, and the lists reload
        // once both bounds are set, so picking only a start updates the label without a reload.
        if (startMillis == null || endMillis == null || endMillis >= startMillis) {
            if (1 == datePickType) {
                startDate.setText(dateStr);
                queryStartTime = startMillis;
            } else {
                endDate.setText(dateStr);
                queryEndTime = endMillis;
            }
            if (queryStartTime != null && queryEndTime != null) {
                reload();
            }
        } else {
            // the end lies before the start: keep the newly picked date and clear the other one
            if (queryStartTime != null && queryEndTime != null) {
                if (1 == datePickType) {
                    endMillis = null;

                    queryEndTime = null;
                    queryStartTime = startMillis;

                    startDate.setText(dateStr);
                    endDate.setText(getString(R.string.please_choose));
                } else {
                    startMillis = null;

                    queryStartTime = null;
                    queryEndTime = endMillis;

                    endDate.setText(dateStr);
                    startDate.setText(getString(R.string.please_choose));
                }
                if (queryStartTime != null && queryEndTime != null) {
                    reload();
                }
            } else {
                // With at most one bound accepted, the rejected pick is undone by copying the
                // accepted values back, so labels and queries stay as they were. Example: start
                // day 10 accepted, end day 3 picked, so endMillis goes back to null and the toast
                // appears.
                startMillis = queryStartTime;
                endMillis = queryEndTime;
                showToast("请检查结束时间");
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        if (queryStartTime != null) {
            bundle.putLong("start_date", queryStartTime);
        }
        if (queryEndTime != null) {
            bundle.putLong("end_date", queryEndTime);
        }
        bundle.putInt("type", 1);
        bundle.putParcelable("school_info", schoolInfo);
        // title carries the goods id of the tapped row, so position must be a valid index into
        // items.
        bundle.putLong("title", items.get(position).getGoodsId());
        // The tapped part of the row sets from, 2 for the rk part and 1 for the ck part; any other
        // view id opens the detail without a from value and without an analytics event.
        switch (view.getId()) {
            case R.id.fr_incomeoutinvetory_listitem_ll_rk:
                bundle.putInt("from", 2);
                Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品出入库报表·入库详情", "易耗品出入库报表·入库详情", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                break;
            case R.id.fr_incomeoutinvetory_listitem_ll_ck:
                bundle.putInt("from", 1);
                Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品出入库报表·出库详情", "易耗品出入库报表·出库详情", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                break;
        }
        Router.getInstance().open("yxb://consumables_incomeout_inventory_detail", bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is assigned only in initView, so this check keeps onDestroy from throwing when
        // initView never ran.
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }
}
