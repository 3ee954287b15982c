/*
 * Shows one of three finance reports for a school, chosen by the "from" argument: a charge summary
 * with pay-type shares and per-class rows (1), a billed/paid/unpaid report with per-class rows
 * (2), or an income/expense report with a detail list (3). initView reads the arguments and builds
 * the presenter and lists, then setupReportView shows the matching sections and binds that
 * report's adapter to the shared class list. When a selection in one of the two date views reaches
 * the installed listener, it recomputes startDate and endDate, resets page to 1 and asks the
 * presenter for the totals and the first page. The presenter answers through the show methods,
 * which fill the four header numbers or the total and append rows. Pull-up load-more asks for the
 * next page, and the callbacks step page back when nothing new comes, so from, page, the date
 * range and the row lists are state shared by every path.
 */
package com.renvovan.cicada.business.appliance.finance.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.finance.domain.ChargeClassInfo;
import com.renvovan.cicada.business.appliance.finance.domain.ChargeInfo;
import com.renvovan.cicada.business.appliance.finance.domain.ChargePlanReport;
import com.renvovan.cicada.business.appliance.finance.domain.ChargeReport;
import com.renvovan.cicada.business.appliance.finance.domain.ChargeType;
import com.renvovan.cicada.business.appliance.finance.domain.Income;
import com.renvovan.cicada.business.appliance.finance.domain.IncomePaymentInfo;
import com.renvovan.cicada.business.appliance.finance.presenter.FinancePresenter;
import com.renvovan.cicada.business.appliance.finance.view.ChargeOverviewView;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.ui.view.dateview.DateRangeListener;
import com.renvovan.cicada.ui.view.dateview.FinanceDateViewWeek;
import com.renvovan.cicada.ui.view.dateview.FinanceDateViewYMD;
import com.renvovan.cicada.ui.view.dateview.SelectDateListener;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.util.CalendarUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FinanceFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, OnLoadMoreListener, ChargeOverviewView {
    /**
     * 跳转页面类型
     */
    private int from = 0;

    /**
     * Every request, detail navigation and analytics call reads its id and name, so the
     * "school_info" argument must be present.
     */
    private SchoolInfo schoolInfo; //园所信息

    private FinancePresenter presenter;

    /**
     * Both bounds are rewritten only by the date listeners and are reused unchanged by onLoadMore
     * and passed on to the detail screens, so later pages and details always cover the range last
     * picked.
     */
    private long startDate; //开始时间;
    private long endDate; //结束时间

    /**
     * The month and year buttons are not read through a listener of their own; the day picker
     * checks their state when a date arrives, to widen the range.
     */
    @BindView(R.id.fr_finance_rb_month)
    RadioButton monthButton;
    @BindView(R.id.fr_finance_rb_year)
    RadioButton yearButton;
    /**
     * A single view serves the day, month and year modes, switched with setCurrentTag; the week
     * mode has its own view below.
     */
    @BindView(R.id.fr_finance_dateview_day)
    FinanceDateViewYMD dateView_Day;
    @BindView(R.id.fr_finance_dateview_week)
    FinanceDateViewWeek dateView_Week;
    @BindView(R.id.fr_finance_ll_firstreact)
    LinearLayout ll_firstreact;
    @BindView(R.id.fr_finance_ll_secondreact)
    LinearLayout ll_secondreact;
    @BindView(R.id.fr_finance_ll_incomeexpend)
    LinearLayout ll_incomeexpend;
    @BindView(R.id.fr_finance_lefttop_num)
    TextView leftTopNum;
    @BindView(R.id.fr_finance_righttop_num)
    TextView rightTopNum;
    @BindView(R.id.fr_finance_leftbottom_num)
    TextView leftBottomNum;
    @BindView(R.id.fr_finance_rightbottom_num)
    TextView rightBottomNum;
    @BindView(R.id.fr_finance_bgfirst)
    View bgfirst_line;
    @BindView(R.id.fr_finance_bgsecond)
    View bgsecond_line;
    @BindView(R.id.fr_finance_bgthird)
    View bgthird_line;
    @BindView(R.id.fr_finance_chargetype_recyclerview)
    RecyclerView chargeTypeRecyclerview;
    @BindView(R.id.fr_finance_class_recyclerview)
    RecyclerView classRecyclerview;
    @BindView(R.id.swipe_target)
    NestedScrollView scrollView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooter;
    @BindView(R.id.fr_finance_reactline)
    View react_line;
    @BindView(R.id.fr_finance_chargetype_title)
    TextView chargeTypeTitle;
    @BindView(R.id.fr_finance_chargedetail_online)
    TextView chargeDetail_onLine;
    @BindView(R.id.fr_finance_chargedetail_offline)
    TextView chargeDetail_offLine;
    @BindView(R.id.fr_finance_loadall)
    TextView hasLoadAll;
    @BindView(R.id.fr_finance_payremind)
    TextView payRemind;
    @BindView(R.id.fr_finance_radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.fr_finance_tv_incomeexpend)
    TextView incomExpendDetail;
    @BindView(R.id.fr_finance_ll_totalincomeexpend_money)
    TextView incomExpendMoney;
    @BindView(R.id.fr_finance_ll_totalincomeexpend)
    TextView incomExpendType;
    @BindView(R.id.fr_finance_income_line)
    View incomeLine;
    @BindView(R.id.fr_finance_expend_line)
    View expendLine;
    @BindView(R.id.fr_finance_tv_income)
    TextView tabIncome;
    @BindView(R.id.fr_finance_tv_expend)
    TextView tabExpend;
    @BindView(R.id.fr_finance_ll_totalincome)
    LinearLayout ll_totalincome;
    @BindView(R.id.fr_finance_nodata)
    TextView tvNoData;

    /**
     * Rows of this list are filled only by showChargeInfo, after presenter filtering.
     */
    private ChargeTypeAdapter chargeTypeAdapter; //收费方类型的adapter
    /**
     * Created in setupReportView for report 1 only, so its callbacks must not arrive for other
     * reports.
     */
    private ChargeClassAdapter classAdapter; //收费汇总班级详情
    /**
     * Created in setupReportView for report 2 only.
     */
    private ChargePlanAdapter planAdapter; //已缴费/待缴费班级详情
    private List<ChargeType> chargeTypes;
    /**
     * The adapter holds this same list instance, so the show callbacks mutate it in place and then
     * notify the adapter.
     */
    private List<ChargeReport> classReports;
    private List<ChargeReport> planReports;
    /**
     * One-based page number of the list being shown. onLoadMore raises it before asking, and the
     * list callbacks and finishLoading lower it again when a page brings no rows or fails.
     */
    private int page = 1;

    private IncomeAdapter incomeAdapter;
    /**
     * Exists only for report 3; selectTab and showIncomes clear and fill it in place.
     */
    private List<Income> incomes;

    public FinanceFragment() {
        // The base class receives the layout to inflate.
        super(R.layout.fragment_finance);
    }

    @Override
    protected void initView() {
        // Must run first: setupReportView reads from and schoolInfo, which initViews fills from
        // the arguments.
        initViews();
        //按接收到的跳转页面类型初始化报表
        setupReportView(from);
    }

    //初始化各个报表的页面
    private void setupReportView(int reportType) {
        // The host activity must be a CompontentActivity, otherwise this cast throws a
        // ClassCastException.
        CompontentActivity ab = (CompontentActivity) getActivity();

        switch (reportType) {
            case 1:
                ab.setViewTitle("收费汇总报表");

                // Report 1 shows the four-number header, the pay-type grid and the online/offline
                // amounts, and hides the income/expense block and the remind button.
                ll_incomeexpend.setVisibility(View.GONE);
                react_line.setVisibility(View.VISIBLE);
                bgfirst_line.setVisibility(View.VISIBLE);
                bgsecond_line.setVisibility(View.VISIBLE);
                bgthird_line.setVisibility(View.VISIBLE);
                ll_firstreact.setVisibility(View.VISIBLE);
                ll_secondreact.setVisibility(View.VISIBLE);
                chargeTypeTitle.setVisibility(View.VISIBLE);
                chargeTypeRecyclerview.setVisibility(View.VISIBLE);
                chargeDetail_onLine.setVisibility(View.VISIBLE);
                chargeDetail_offLine.setVisibility(View.VISIBLE);
                incomExpendDetail.setVisibility(View.GONE);
                ll_totalincome.setVisibility(View.GONE);
                payRemind.setVisibility(View.GONE);

                // A fresh list per setup; the click handler and showChargeClassInfo both index and
                // change this same instance, so positions line up with the adapter.
                classReports = new ArrayList<>();
                classAdapter = new ChargeClassAdapter(getContext(), R.layout.chargeclass_item, classReports);
                classAdapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                        // The detail screen receives the class id and the current range, so it
                        // covers the same period as this list.
                        Bundle bundle = new Bundle();
                        bundle.putLong("schoolId", schoolInfo.getSchoolId());
                        bundle.putLong("class_id", classReports.get(position).getChaClassId());
                        bundle.putLong("start_date", startDate);
                        bundle.putLong("end_date", endDate);
                        bundle.putString("class_info", classReports.get(position).getChaClaName());

                        // The detail screen is opened through the router by URI rather than by an
                        // explicit class.
                        Router.getInstance().navigate("yxb://finance_charge_detail", bundle);

                        Analytics.getInstance().trackEventWithSchool(getContext(), "智能报表·收费汇总·班级详情", "智能报表·收费汇总·班级详情",
                                schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                        return false;
                    }
                });
                classRecyclerview.setAdapter(classAdapter);

                // The scroll view is returned to the top and load-more re-enabled, since an
                // earlier empty or short page may have turned it off.
                scrollView.smoothScrollTo(0, 0);
                swipeToLoadLayout.setLoadMoreEnabled(true);

                // Whichever date view is visible gets its listener, which in turn issues the first
                // queries. At start the day button is checked, so the day picker is used.
                if (dateView_Day.getVisibility() == View.VISIBLE) {
                    setupDayPicker();
                } else {
                    setupWeekPicker();
                }
                break;
            case 2:
                // Report 2 keeps the four-number header but hides the pay-type grid and the
                // online/offline amounts.
                ab.setViewTitle("已缴费/待缴费报表");

                ll_incomeexpend.setVisibility(View.GONE);
                react_line.setVisibility(View.VISIBLE);
                bgfirst_line.setVisibility(View.VISIBLE);
                bgsecond_line.setVisibility(View.VISIBLE);
                bgthird_line.setVisibility(View.VISIBLE);
                ll_firstreact.setVisibility(View.VISIBLE);
                ll_secondreact.setVisibility(View.VISIBLE);
                incomExpendDetail.setVisibility(View.GONE);
                chargeTypeTitle.setVisibility(View.GONE);
                chargeTypeRecyclerview.setVisibility(View.GONE);
                chargeDetail_onLine.setVisibility(View.GONE);
                chargeDetail_offLine.setVisibility(View.GONE);
                ll_totalincome.setVisibility(View.GONE);
                payRemind.setVisibility(View.GONE);

                planReports = new ArrayList<>();
                planAdapter = new ChargePlanAdapter(getContext(), R.layout.chargeplan_item, planReports);
                planAdapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                        Bundle bundle = new Bundle();
                        // Unlike report 1, the whole SchoolInfo and the tapped row itself are
                        // passed as parcelables.
                        bundle.putParcelable("school_info", schoolInfo);
                        bundle.putLong("start_date", startDate);
                        bundle.putLong("end_date", endDate);
                        // The row is cast to Parcelable; if ChargeReport did not implement it,
                        // this cast would throw on tap.
                        bundle.putParcelable("transfer_data", (Parcelable) planReports.get(position));

                        Router.getInstance().navigate("yxb://finance_hasandplancharge_detail", bundle);

                        Analytics.getInstance().trackEventWithSchool(getContext(), "智能报表·已缴费/待缴费·班级详情", "智能报表·已缴费/待缴费·班级详情",
                                schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                        return false;
                    }
                });

                classRecyclerview.setAdapter(planAdapter);
                scrollView.smoothScrollTo(0, 0);
                swipeToLoadLayout.setLoadMoreEnabled(true);

                if (dateView_Day.getVisibility() == View.VISIBLE) {
                    setupDayPicker();
                } else {
                    setupWeekPicker();
                }
                break;
            case 3:
                // Report 3 swaps the header and pay-type sections for the income/expense tabs and
                // the total line.
                ab.setViewTitle("收入/支出报表");

                ll_incomeexpend.setVisibility(View.VISIBLE);
                incomExpendDetail.setVisibility(View.VISIBLE);

                react_line.setVisibility(View.GONE);
                bgfirst_line.setVisibility(View.GONE);
                bgsecond_line.setVisibility(View.GONE);
                bgthird_line.setVisibility(View.GONE);
                ll_firstreact.setVisibility(View.GONE);
                ll_secondreact.setVisibility(View.GONE);
                chargeTypeTitle.setVisibility(View.GONE);
                chargeTypeRecyclerview.setVisibility(View.GONE);
                chargeDetail_onLine.setVisibility(View.GONE);
                chargeDetail_offLine.setVisibility(View.GONE);

                incomes = new ArrayList<>();
                incomeAdapter = new IncomeAdapter(getContext(), R.layout.fr_finance_expend_item, incomes);
                // Rows start in income style to match the income tab that selectTab(1) below
                // selects.
                incomeAdapter.setMode(1);

                classRecyclerview.setAdapter(incomeAdapter);

                payRemind.setVisibility(View.GONE);
                ll_totalincome.setVisibility(View.VISIBLE);

                // Unlike reports 1 and 2, the first query here comes from selectTab, which resets
                // paging and then installs the picker listener.
                selectTab(1);
                break;
        }
    }

    /**
     * Switches between the income tab (1) and the expense tab (2). The selected state set here is
     * what the date listeners, onLoadMore and showIncomePaymentInfo read to choose the query and
     * styling. Afterwards it empties the list and reinstalls the visible picker, so a fresh first
     * page is loaded for the new tab.
     */
    private void selectTab(int type) {
        switch (type) {
            case 1: //收入的选项卡
                tabIncome.setSelected(true);
                incomeLine.setVisibility(View.VISIBLE);
                tabExpend.setSelected(false);
                expendLine.setVisibility(View.INVISIBLE);

                incomExpendDetail.setText("收入明细");

                break;
            case 2: //支出的选项卡
                tabIncome.setSelected(false);
                incomeLine.setVisibility(View.INVISIBLE);
                tabExpend.setSelected(true);
                expendLine.setVisibility(View.VISIBLE);

                incomExpendDetail.setText("支出明细");
                break;
        }

        // Paging restarts because the other tab's list has its own page sequence.
        page = 1;
        if (CollectionUtils.isNotEmpty(incomes)) {
            incomes.clear();
        }
        // The null check lets this run before the income adapter has been created.
        if (incomeAdapter != null) {
            incomeAdapter.notifyDataSetChanged();
        }
        // Reinstalling the listener is what triggers the reload for the new tab, the same way
        // setupReportView does for reports 1 and 2.
        if (dateView_Day.getVisibility() == View.VISIBLE) {
            setupDayPicker();
        } else {
            setupWeekPicker();
        }
    }

    private void initViews() {
        // Both values come from the fragment arguments, which must be set before the view is
        // built, or getArguments() returns null here.
        schoolInfo = getArguments().getParcelable("school_info");
        from = getArguments().getInt("from");

        // The presenter gets this fragment as its view and answers through the show,
        // stopRefreshing and finishLoading methods.
        presenter = new FinancePresenter(this);

        // Same tag pair that onCheckedChanged applies for the day button, so the initial state
        // matches choosing "day".
        dateView_Day.setCurrentTag(1);
        dateView_Day.setDayTag(2);

        // The day button is checked before the listener is attached, so this initial check does
        // not run onCheckedChanged.
        radiogroup.check(R.id.fr_finance_rb_day);
        radiogroup.setOnCheckedChangeListener(this);

        // Pay-type shares are laid out in two columns.
        GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 2);
        gridManager.setOrientation(LinearLayoutManager.VERTICAL);
        chargeTypeRecyclerview.setLayoutManager(gridManager);
        chargeTypeRecyclerview.setNestedScrollingEnabled(false);
        chargeTypeRecyclerview.setItemAnimator(new DefaultItemAnimator());

        chargeTypes = new ArrayList<>();
        chargeTypeAdapter = new ChargeTypeAdapter(getContext(), R.layout.chargetype_item, chargeTypes);
        chargeTypeRecyclerview.setAdapter(chargeTypeAdapter);

        // This one list shows class rows, plan rows or income rows, depending on which adapter
        // setupReportView binds.
        LinearLayoutManager linearManager = new LinearLayoutManager(getContext());
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        classRecyclerview.setLayoutManager(linearManager);
        classRecyclerview.setNestedScrollingEnabled(false);
        classRecyclerview.setItemAnimator(new DefaultItemAnimator());

        // Pulling up past the end calls onLoadMore on this fragment.
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooter);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    //设置时间选择器
    private void setupDayPicker() {
        // Each call replaces the previous listener, so the latest one always reads the current
        // from, button state and tab.
        dateView_Day.setSelectDateInterface(new SelectDateListener() {
            @Override
            public void onDateSelected(Calendar c) {
                // Default range is the selected day, from its start to its end.
                startDate = CalendarUtils.getStartTime(c, false);
                endDate = CalendarUtils.getEndTime(c);

                // Month mode widens the start to the month's start. The end is widened to month
                // end only for other months; for the current month it stays the end of the
                // selected day, e.g. picking today in this month covers month start through end of
                // today.
                if (monthButton.isChecked()) {
                    startDate = CalendarUtils.getStartTime(c, true);
                    if (!DateUtils.isCurrentMonth(c)) {
                        endDate = CalendarUtils.getMonthEndTime(c, true);
                    }
                }
                // Year mode widens the start to the year's start; the end comes from
                // getYearEndTime with true for other years and false for the current year.
                if (yearButton.isChecked()) {
                    startDate = CalendarUtils.getYearStartTime(c, true);

                    if (!DateUtils.isCurrentYear(c)) {
                        endDate = CalendarUtils.getYearEndTime(c, true);
                    } else {
                        endDate = CalendarUtils.getYearEndTime(c, false);
                    }
                }

                // A new range always restarts paging, and each callback clears the list when page
                // is 1.
                page = 1;

                showWaitDialog();

                // Report 1 needs three answers: headcounts for the header, the pay-type breakdown,
                // and the first page of class rows.
                if (1 == from) {
                    presenter.loadChargeReport(schoolInfo.getSchoolId(), startDate, endDate);
                    presenter.loadChargeInfo(schoolInfo.getSchoolId(), startDate, endDate);
                    presenter.loadChargeClassInfo(schoolInfo.getSchoolId(), startDate, endDate, page);
                }

                // Report 2 needs the money summary and the first page of plan rows.
                if (2 == from) {
                    presenter.loadChargePlanReport(schoolInfo.getSchoolId(), startDate, endDate); //总况
                    presenter.loadPlanChargeClassInfo(schoolInfo.getSchoolId(), startDate, endDate, page); //列表
                }

                // Report 3 loads the totals and the list for the selected tab. The adapter mode is
                // set before the request, so the new rows are drawn in the matching style.
                if (3 == from) {
                    presenter.loadIncomePaymentInfo(schoolInfo.getSchoolId(), startDate, endDate);
                    if (tabIncome.isSelected()) {
                        incomeAdapter.setMode(1);
                        presenter.loadIncomeInfo(schoolInfo.getSchoolId(), startDate, endDate, page);
                    }
                    if (tabExpend.isSelected()) {
                        incomeAdapter.setMode(2);
                        presenter.loadExpendInfo(schoolInfo.getSchoolId(), startDate, endDate, page);
                    }
                }
            }
        });

        // Called after the listener is installed, so any selection the view reports reaches this
        // listener.
        dateView_Day.setDate(0L, true);
    }

    /**
     * Week mode passes the range straight through: start of its first day to end of its last day,
     * with no month or year widening.
     */
    private void setupWeekPicker() {
        dateView_Week.setSelectedDateRangeInterface(new DateRangeListener() {
            @Override
            public void onRangeChanged(Calendar startDay, Calendar endDay) {
                startDate = CalendarUtils.getStartTime(startDay, false);
                endDate = CalendarUtils.getEndTime(endDay);

                page = 1;

                showWaitDialog();

                if (1 == from) {
                    presenter.loadChargeReport(schoolInfo.getSchoolId(), startDate, endDate);
                    presenter.loadChargeInfo(schoolInfo.getSchoolId(), startDate, endDate);
                    presenter.loadChargeClassInfo(schoolInfo.getSchoolId(), startDate, endDate, page);
                }

                if (2 == from) {
                    presenter.loadChargePlanReport(schoolInfo.getSchoolId(), startDate, endDate); //总况
                    presenter.loadPlanChargeClassInfo(schoolInfo.getSchoolId(), startDate, endDate, page); //列表
                }

                if (3 == from) {
                    presenter.loadIncomePaymentInfo(schoolInfo.getSchoolId(), startDate, endDate);
                    if (tabIncome.isSelected()) {
                        incomeAdapter.setMode(1);
                        presenter.loadIncomeInfo(schoolInfo.getSchoolId(), startDate, endDate, page);
                    }
                    if (tabExpend.isSelected()) {
                        incomeAdapter.setMode(2);
                        presenter.loadExpendInfo(schoolInfo.getSchoolId(), startDate, endDate, page);
                    }
                }
            }
        });

        // Runs after the listener is set, so any range the view reports reaches this listener.
        dateView_Week.refreshDisplay();
    }

    /**
     * Ends both the refresh and load-more indicators; the list callbacks and finishLoading call
     * it.
     */
    private void stopRefreshing2() {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * Only the paged list is requested; header totals stay as they were for the same range.
     */
    @Override
    public void onLoadMore() {
        page++;

        if (1 == from) {
            presenter.loadChargeClassInfo(schoolInfo.getSchoolId(), startDate, endDate, page);
        }

        if (2 == from) {
            presenter.loadPlanChargeClassInfo(schoolInfo.getSchoolId(), startDate, endDate, page);
        }

        if (3 == from) {
            if (tabIncome.isSelected()) {
                incomeAdapter.setMode(1);
                presenter.loadIncomeInfo(schoolInfo.getSchoolId(), startDate, endDate, page);
            }
            if (tabExpend.isSelected()) {
                incomeAdapter.setMode(2);
                presenter.loadExpendInfo(schoolInfo.getSchoolId(), startDate, endDate, page);
            }
        }
    }

    @Override
    public void showChargeClassInfo(ChargeClassInfo info) {
        stopRefreshing2();
        // A null reply leaves the list unchanged and steps a load-more's page back; only the
        // indicators stop.
        if (info != null) {
            // Page 1 means a new range or report, so old rows are dropped before adding.
            if (page == 1) {
                classReports.clear();
            }

            if (CollectionUtils.isNotEmpty(info.getRows())) {
                classReports.addAll(info.getRows());
            } else {
                // An empty later page did not advance, so the next pull asks for the same page
                // again.
                if (page != 1) {
                    page = page - 1;
                }
            }

            // No rows at all shows the empty message instead of "all loaded", and stops further
            // pulls.
            if (classReports.isEmpty()) {
                tvNoData.setVisibility(View.VISIBLE);
                hasLoadAll.setVisibility(View.GONE);

                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                tvNoData.setVisibility(View.GONE);
                if (CollectionUtils.isEmpty(info.getRows())) {
                    hasLoadAll.setVisibility(View.VISIBLE);
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                } else {
                    // Fewer than 10 rows is taken as the last page; exactly 10 keeps load-more on.
                    if (info.getRows().size() < 10) {
                        hasLoadAll.setVisibility(View.VISIBLE);
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    } else {
                        hasLoadAll.setVisibility(View.GONE);
                        swipeToLoadLayout.setLoadMoreEnabled(true);
                    }
                }
            }

            classAdapter.notifyDataSetChanged();
        } else if (page != 1) {
            page = page - 1;
        }
    }

    @Override
    public void showChargeInfo(ChargeInfo info) {
        if (info != null) {
            chargeTypes.clear();
            if (CollectionUtils.isNotEmpty(info.getDetail())) {
                chargeTypes.addAll(presenter.filterChargeTypes(info.getDetail()));
            }
            chargeTypeAdapter.notifyDataSetChanged();

            DecimalFormat dft = new DecimalFormat("0.00");
            String chargeDetail_onLine_str = dft.format(info.getOnlineSavingMoney().doubleValue() / 100) + "元";
            String chargeDetail_offLine_str = dft.format(info.getOfflineSavingMoney().doubleValue() / 100) + "元";

            // The second argument picks the online (1) or offline (2) label built by the
            // presenter.
            chargeDetail_onLine.setText(presenter.buildPayTypeText(getContext(), 1, chargeDetail_onLine_str));
            chargeDetail_offLine.setText(presenter.buildPayTypeText(getContext(), 2, chargeDetail_offLine_str));
        }
    }

    @Override
    public void showChargePlanReport(ChargePlanReport info) {
        if (info != null) {
            DecimalFormat df = new DecimalFormat("#.##");
            if (info.getChargeSum() != null) {
                leftTopNum.setText(presenter.buildContactSummaryText(df.format(info.getChargeSum().doubleValue() / 100), "元", "收费记录总金额"));
            } else {
                leftTopNum.setText(presenter.buildContactSummaryText("0", "元", "收费记录总金额"));
            }
            if (info.getPlanSum() != null) {
                rightTopNum.setText(presenter.buildContactSummaryText(df.format(info.getPlanSum().doubleValue() / 100), "元", "账单金额"));
            } else {
                rightTopNum.setText(presenter.buildContactSummaryText("0", "元", "账单金额"));
            }
            if (info.getPlanConfirmedSum() != null) {
                leftBottomNum.setText(presenter.buildContactSummaryText(df.format(info.getPlanConfirmedSum().doubleValue() / 100), "元", "账单已缴费金额"));
            } else {
                leftBottomNum.setText(presenter.buildContactSummaryText("0", "元", "账单已缴费金额"));
            }
            // The unpaid figure is derived as billed minus paid, e.g. 50000 and 32000 give 500 -
            // 320 = "180". A missing paid sum shows the whole billed sum; a missing billed sum
            // shows "0".
            if (info.getPlanSum() != null) {
                if (info.getPlanConfirmedSum() != null) {
                    double plan = info.getPlanSum().doubleValue() / 100;
                    double planConfirmed = info.getPlanConfirmedSum().doubleValue() / 100;
                    rightBottomNum.setText(presenter.buildContactSummaryText(df.format(plan - planConfirmed), "元", "账单待缴费金额"));
                } else {
                    rightBottomNum.setText(presenter.buildContactSummaryText(df.format(info.getPlanSum().doubleValue() / 100), "元", "账单待缴费金额"));
                }
            } else {
                rightBottomNum.setText(presenter.buildContactSummaryText("0", "元", "账单待缴费金额"));
            }
        }
    }

    @Override
    public void showChargeReport(ChargeReport report) {
        if (report != null) {
            leftTopNum.setText(presenter.buildContactSummaryText(report.getChildNum() + "", "人", "总人数"));
            rightTopNum.setText(presenter.buildContactSummaryText(report.getChildCharge() + "", "人", "已缴费"));
            leftBottomNum.setText(presenter.buildContactSummaryText((report.getChildNum() - report.getChildCharge()) + "", "人", "未缴费"));
            // The percent sign is removed from the server's text because the unit is passed
            // separately, e.g. "80%" becomes "80" with unit "%".
            rightBottomNum.setText(presenter.buildContactSummaryText(report.getClassEnrollment().replace("%", ""), "%", "收费占比"));
        }
    }

    @Override//总现况
    public void showIncomePaymentInfo(IncomePaymentInfo info) {
        if (info != null) {
            DecimalFormat format = new DecimalFormat("#.##");

            if (tabIncome.isSelected()) { //当为收入状态时
                if (info.getTotalIncomeMoney() != null) {
                    incomExpendMoney.setText(presenter.buildAmountText(format.format(info.getTotalIncomeMoney().doubleValue() / 100)));
                } else {
                    incomExpendMoney.setText(presenter.buildAmountText(String.valueOf(0)));
                }

                incomExpendType.setText("总收入");
                incomExpendType.setTextColor(Color.parseColor("#4684FF"));
                ll_totalincome.setBackgroundColor(Color.parseColor("#ECF3FF"));
            }


            if (tabExpend.isSelected()) { //当为支出状态时
                if (info.getTotalPaymentMoney() != null) {
                    incomExpendMoney.setText(presenter.buildAmountText(format.format(info.getTotalPaymentMoney().doubleValue() / 100)));
                } else {
                    incomExpendMoney.setText(presenter.buildAmountText(String.valueOf(0)));
                }

                incomExpendType.setText("总支出");
                incomExpendType.setTextColor(Color.parseColor("#F45021"));
                ll_totalincome.setBackgroundColor(Color.parseColor("#FFF3F3"));
            }
        }
    }

    @Override//列表
    public void showIncomes(List<Income> incomeList) {
        stopRefreshing2();
        if (page == 1) {
            incomes.clear();
        }

        if (CollectionUtils.isNotEmpty(incomeList)) {
            incomes.addAll(incomeList);
        } else {
            if (page != 1) {
                page = page - 1;
            }
        }

        if (incomes.isEmpty()) {
            tvNoData.setVisibility(View.VISIBLE);
            hasLoadAll.setVisibility(View.GONE);

            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            tvNoData.setVisibility(View.GONE);
            if (CollectionUtils.isEmpty(incomeList)) {
                hasLoadAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                if (incomeList.size() < 10) {
                    hasLoadAll.setVisibility(View.VISIBLE);
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                } else {
                    hasLoadAll.setVisibility(View.GONE);
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                }
            }
        }

        incomeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showChargeClassDetail(ChargeClassInfo info) {
        stopRefreshing2();
        if (info != null) {
            if (page == 1) {
                planReports.clear();
            }

            if (CollectionUtils.isNotEmpty(info.getRows())) {
                planReports.addAll(info.getRows());
            } else {
                if (page != 1) {
                    page = page - 1;
                }
            }

            if (planReports.isEmpty()) {
                tvNoData.setVisibility(View.VISIBLE);
                hasLoadAll.setVisibility(View.GONE);

                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                tvNoData.setVisibility(View.GONE);
                if (CollectionUtils.isEmpty(info.getRows())) {
                    hasLoadAll.setVisibility(View.VISIBLE);
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                } else {
                    if (info.getRows().size() < 10) {
                        hasLoadAll.setVisibility(View.VISIBLE);
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    } else {
                        hasLoadAll.setVisibility(View.GONE);
                        swipeToLoadLayout.setLoadMoreEnabled(true);
                    }
                }
            }

            planAdapter.notifyDataSetChanged();
        } else if (page != 1) {
            page = page - 1;
        }
    }

    @Override
    public void stopRefreshing() {
        payRemind.setVisibility(View.GONE);
    }

    @Override
    public void finishLoading() {
        // A failed load-more steps the page back, so the next one asks for the same page again.
        if (swipeToLoadLayout.isLoadingMore() && page > 1) {
            page--;
        }
        // Must come after the check above, because stopping the indicators would make
        // isLoadingMore() false.
        stopRefreshing2();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.fr_finance_rb_day:
                radiogroup.check(R.id.fr_finance_rb_day);
                dateView_Week.setVisibility(View.GONE);
                dateView_Day.setVisibility(View.VISIBLE);
                dateView_Day.setCurrentTag(1);
                dateView_Day.setDayTag(2);
                dateView_Day.setToday();
                break;
            case R.id.fr_finance_rb_week:
                radiogroup.check(R.id.fr_finance_rb_week);
                dateView_Day.setVisibility(View.GONE);
                dateView_Week.setVisibility(View.VISIBLE);
                // The week view's listener is installed here, and its refreshDisplay then runs, so
                // switching to week reloads for the displayed range.
                setupWeekPicker();
                break;
            case R.id.fr_finance_rb_month:
                radiogroup.check(R.id.fr_finance_rb_month);
                dateView_Week.setVisibility(View.GONE);
                dateView_Day.setVisibility(View.VISIBLE);
                dateView_Day.setCurrentTag(2);
                dateView_Day.setToday();
                break;
            case R.id.fr_finance_rb_year:
                radiogroup.check(R.id.fr_finance_rb_year);
                dateView_Week.setVisibility(View.GONE);
                dateView_Day.setVisibility(View.VISIBLE);
                dateView_Day.setCurrentTag(3);
                dateView_Day.setToday();
                break;
        }
    }

    /**
     * The bound ids are given as raw numbers; the switch below matches only the income tab, the
     * expense tab and the remind button, so a click on any other bound view does nothing.
     */
    @OnClick({2131690933, 2131690934, 2131690935, 2131690936, 2131690901, 2131690903})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fr_finance_tv_income:
                selectTab(1);
                break;
            case R.id.fr_finance_tv_expend:
                selectTab(2);
                break;
            case R.id.fr_finance_payremind: //一键提醒缴费
                Analytics.getInstance().trackEventWithSchool(getActivity(), "B端财务·一键提醒·园所", "B端财务·一键提醒·园所", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());

                // A blocking confirmation: it cannot be dismissed by touching outside or by back,
                // so only its two buttons close or confirm it.
                CommonDialog dialog = new CommonDialog.Builder(getActivity())
                        .setMessage((CharSequence) getString(R.string.pay_remind_tip))
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming asks the presenter to send the reminder for the whole
                                // school.
                                presenter.loadPaymentRemind(1, schoolInfo.getSchoolId().longValue(), 0L);
                            }
                        }).create();

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

                break;
        }
    }

    /**
     * Draws one pay-type share: a colored marker and a label with the percent. The fraction is
     * scaled by 100 and formatted with "#.##", e.g. 0.256 gives "25.6%". Pay-type codes without a
     * case below get no marker or label from this method.
     */
    private class ChargeTypeAdapter extends BaseRecyclerAdapter<ChargeType> {
        DecimalFormat format = new DecimalFormat("#.##");

        public ChargeTypeAdapter(Context context, int layoutId, List<ChargeType> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, ChargeType ct, int position) {
            View color = holder.getView(R.id.chargetype_item_color);
            TextView text = (TextView) holder.getView(R.id.chargetype_item_txt);

            Float percent = ct.getPercent() * 100;
            String percentText = format.format(percent) + "%";

            switch (ct.getPayType()) {
                case 1:
                    color.setBackgroundResource(R.drawable.pie_red);
                    text.setText("现金  " + percentText);
                    break;
                case 2:
                    color.setBackgroundResource(R.drawable.chargetype_bank_colorshape);
                    text.setText("POS  " + percentText);
                    break;
                case 3:
                    color.setBackgroundResource(R.drawable.pie_yellow);
                    text.setText("银行  " + percentText);
                    break;
                case 4:
                    color.setBackgroundResource(R.drawable.pie_green);
                    text.setText("微信  " + percentText);
                    break;
                case 5:
                    color.setBackgroundResource(R.drawable.pie_blue);
                    text.setText("支付宝  " + percentText);
                    break;
                case 7:
                    color.setBackgroundResource(R.drawable.chargetype_alipay_colorshape);
                    text.setText("支付宝教育缴费" + percentText);
                    break;
                case 8:
                    color.setBackgroundResource(R.drawable.chargetype_wxpay_colorshape);
                    text.setText("微信教育缴费  " + percentText);
                    break;
                case 9:
                    color.setBackgroundResource(R.drawable.chargetype_cicada_colorshape);
                    text.setText("示例分期  " + percentText);
                    break;
                case 12:
                    color.setBackgroundResource(R.drawable.chargetype_xykfqpay_colorshape);
                    text.setText("信用卡分期  " + percentText);
                    break;
            }
        }
    }

    /**
     * Draws a class row for report 1. The badge is the first character of the class name after
     * removing "(", e.g. "(Sun)" gives "S"; an empty name gives "^_^". Unpaid is derived as
     * headcount minus paid.
     */
    private class ChargeClassAdapter extends BaseRecyclerAdapter<ChargeReport> {

        public ChargeClassAdapter(Context context, int layoutId, List<ChargeReport> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, ChargeReport cr, int position) {
            TextView text = (TextView) holder.getView(R.id.chargeclass_item_ovaltxt);
            TextView className = (TextView) holder.getView(R.id.chargeclass_item_classname);
            TextView percent = (TextView) holder.getView(R.id.chargeclass_item_chargepercent);
            TextView className_num = (TextView) holder.getView(R.id.chargeclass_item_num);
            TextView has_han_num = (TextView) holder.getView(R.id.chargeclass_item_haschargenum);
            TextView no_han_num = (TextView) holder.getView(R.id.chargeclass_item_nochargenum);

            if (!TextUtils.isEmpty(cr.getChaClaName())) {
                text.setText(cr.getChaClaName().replace("(", "").substring(0, 1));
            } else {
                text.setText("^_^");
            }
            className.setText(cr.getChaClaName());
            percent.setText("收费占比: " + cr.getClassEnrollment());
            className_num.setText("总人数: " + cr.getChildNum());
            has_han_num.setText("已缴费: " + cr.getChildCharge());
            no_han_num.setText("未缴费: " + (cr.getChildNum() - cr.getChildCharge()));
        }
    }

    /**
     * Draws a plan row for report 2. Amounts are divided by 100 with "0.00", so 12300 gives
     * "123.00", and a null amount shows "0.00".
     */
    private class ChargePlanAdapter extends BaseRecyclerAdapter<ChargeReport> {
        private DecimalFormat format = new DecimalFormat("0.00");

        public ChargePlanAdapter(Context context, int layoutId, List<ChargeReport> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, ChargeReport cr, int position) {
            TextView text = (TextView) holder.getView(R.id.chargeplan_item_ovaltxt);
            TextView className = (TextView) holder.getView(R.id.chargeplan_item_classname);
            TextView planNotPaying = (TextView) holder.getView(R.id.chargeplan_item_planmoney);
            TextView chargeSum = (TextView) holder.getView(R.id.chargeplan_item_chargemoney);
            TextView planSum = (TextView) holder.getView(R.id.chargeplan_item_billmoney);
            TextView planConfirmedSum = (TextView) holder.getView(R.id.chargeplan_item_billchargemoney);

            if (!TextUtils.isEmpty(cr.getChaClaName())) {
                text.setText(cr.getChaClaName().replace("(", "").substring(0, 1));
            } else {
                text.setText("^_^");
            }
            className.setText(cr.getChaClaName());

            if (cr.getPlanNotPaying() != null) {
                planNotPaying.setText("待缴费金额: " + format.format(cr.getPlanNotPaying().doubleValue() / 100));
            } else {
                planNotPaying.setText("待缴费金额: 0.00");
            }

            if (cr.getChargeSum() != null) {
                chargeSum.setText("收费记录总金额: " + format.format(cr.getChargeSum().doubleValue() / 100));
            } else {
                chargeSum.setText("收费记录总金额: 0.00");
            }

            if (cr.getPlanSum() != null) {
                planSum.setText("账单金额: " + format.format(cr.getPlanSum().doubleValue() / 100));
            } else {
                planSum.setText("账单金额: 0.00");
            }

            if (cr.getPlanConfirmedSum() != null) {
                planConfirmedSum.setText("账单缴费金额: " + format.format(cr.getPlanConfirmedSum().doubleValue() / 100));
            } else {
                planConfirmedSum.setText("账单缴费金额: 0.00");
            }

        }
    }

    /**
     * Draws an income or expense row. The style follows the single mode field rather than the row,
     * so the fragment sets mode before each list request to match the selected tab.
     */
    private class IncomeAdapter extends BaseRecyclerAdapter<Income> {
        private DecimalFormat format = new DecimalFormat("#.##");
        private int mode; //1为收入，其他为支出

        public IncomeAdapter(Context context, int layoutId, List<Income> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, Income income, int position) {
            TextView badge = (TextView) holder.getView(R.id.fr_finance_incomeexpend_subname);
            TextView itemName = (TextView) holder.getView(R.id.fr_finance_incomeexpend_item);
            TextView amount = (TextView) holder.getView(R.id.fr_finance_incomeexpend_money);
            TextView percent = (TextView) holder.getView(R.id.fr_finance_incomeexpend_percent);

            if (1 == mode) { //当前是收入，加收入的样式
                badge.setBackgroundResource(R.drawable.shape_circle_blue);
                badge.setTextColor(Color.parseColor("#4684FF"));

                if (income.getAmount() != null) {
                    amount.setText("收入金额: " + format.format(income.getAmount().doubleValue() / 100));
                } else {
                    amount.setText("收入金额: 0");
                }
            } else { //当前是支出，加支出的样式
                badge.setBackgroundResource(R.drawable.shape_circle_red);
                badge.setTextColor(Color.parseColor("#F45021"));

                if (income.getAmount() != null) {
                    amount.setText("支出金额: " + format.format(income.getAmount().doubleValue() / 100));
                } else {
                    amount.setText("支出金额: 0");
                }
            }

            if (TextUtils.isEmpty(income.getItemName())) {
                badge.setText("^_^");
                itemName.setText("");
            } else {
                badge.setText(income.getItemName().substring(0, 1));
                itemName.setText(income.getItemName());
            }

            if (income.getPercent() != null) {
                // The share is a fraction scaled by 100, e.g. 0.5 gives "50%"; a null share leaves
                // the value empty.
                percent.setText("百分比: " + format.format(income.getPercent().doubleValue() * 100) + "%");
            } else {
                percent.setText("百分比: ");
            }
        }

        /**
         * No notify is done here; the new mode applies as rows are next bound.
         */
        public void setMode(int mode) {
            this.mode = mode;
        }
    }
}
