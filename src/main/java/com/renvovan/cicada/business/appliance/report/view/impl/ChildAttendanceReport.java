/*
 * Shows a school's child attendance report in one of three modes chosen by the "from" argument,
 * inside a fragment that acts as the presenter's view. initView runs initViews and then
 * setupByMode. Modes 1 and 2 list per-class records: the day and week pickers, pull-to-refresh and
 * load-more all fill the shared startDate, endDate and pageIndex fields and call
 * loadMonthAttendance, and the presenter answers through showMonthRecords or showEmpty. Mode 3
 * hides those controls and shows the full-attendance share for a chosen month through
 * loadFullAttendance and showBabyInfo.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.report.presenter.AttendanceReportPresenter;
import com.renvovan.cicada.business.appliance.report.view.FullAttendanceView;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceChildMonthRecord;
import com.renvovan.cicada.business.attendance_child.domain.FullAttendanceBabyInfo;
import com.renvovan.cicada.business.attendance_child.view.impl.AttendanceChildMonthAdapter;
import com.renvovan.cicada.business.attendance_child.view.impl.ClassChildNamesAdapter;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.ui.view.dateview.DateChangeCallback;
import com.renvovan.cicada.ui.view.dateview.DateRangeListener;
import com.renvovan.cicada.ui.view.dateview.DateViewLastYM;
import com.renvovan.cicada.ui.view.dateview.FinanceDateViewWeek;
import com.renvovan.cicada.ui.view.dateview.FinanceDateViewYMD;
import com.renvovan.cicada.ui.view.dateview.SelectDateListener;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.PercentView;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import com.renvovan.startup.common.util.CalendarUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChildAttendanceReport extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
        OnRefreshListener, OnLoadMoreListener, FullAttendanceView, BaseRecyclerAdapter2.OnItemClickListener2 {
    @BindView(R.id.fr_childattendance_rl_radiogroup)
    RelativeLayout rl_radiogroup;
    @BindView(R.id.fr_childattendance_radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.fr_childattendance_rb_day)
    RadioButton dayButton;
    @BindView(R.id.fr_childattendance_rb_month)
    RadioButton monthButton;
    @BindView(R.id.fr_childattendance_rb_year)
    RadioButton yearButton;
    @BindView(R.id.fr_childattendance_dateview_day)
    FinanceDateViewYMD dateView_Day;
    @BindView(R.id.fr_childattendance_dateview_week)
    FinanceDateViewWeek dateView_Week;
    @BindView(R.id.fr_childattendance_report_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeader;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooter;
    @BindView(R.id.tv_should_attendance)
    TextView tvShouldAttendance;
    @BindView(R.id.tv_normal)
    TextView tvNormal;
    @BindView(R.id.tv_exception)
    TextView tvException;
    @BindView(R.id.tv_no_attendance)
    TextView tvNoAttendance;
    @BindView(R.id.fr_childattendance_report_percent_up)
    TextView tvPercentUp;
    @BindView(R.id.fr_childattendance_report_percentview)
    PercentView percentView;
    @BindView(R.id.ll_no_attendance_data)
    LinearLayout noData;
    @BindView(R.id.ll_no_more_data)
    LinearLayout hasLoadMore;
    @BindView(R.id.fr_childattendance_lastmaoth)
    DateViewLastYM dateView_Month;
    @BindView(R.id.fr_childattendance_ll_count)
    LinearLayout frFinanceLlCount;

    private SchoolInfo school;
    /**
     * Backs monthAdapter in modes 1 and 2; showMonthRecords changes this same list in place, and
     * onItemClick reads rows from it by adapter position.
     */
    private List<AttendanceChildMonthRecord> monthRecords;
    private ClassChildNamesAdapter fullAttendanceAdapter;
    private AttendanceChildMonthAdapter monthAdapter;
    /**
     * Backs fullAttendanceAdapter in mode 3; it is cleared when the month changes and refilled by
     * showBabyInfo.
     */
    private List<ClassInfo> classInfoList;

    private AttendanceReportPresenter reportPresenter;

    /**
     * only for paging
     */
    private int pageIndex = 1;

    /**
     * Millisecond bounds of the range being shown, set by the date listeners and reused unchanged
     * by onRefresh, onLoadMore and onItemClick.
     */
    private long startDate;
    private long endDate;

    /**
     * decides how the view is set up:
     * 1, 2 - attendance records
     * 3 - full attendance by month
     */
    private int fromType = 0;

    /**
     * Passes the layout to BaseFragment; views are bound from it before initView runs.
     */
    public ChildAttendanceReport() {
        super(R.layout.fr_childattendance_report);
    }

    /**
     * according to the unit type, set the unit label
     *
     * @param unitType 1 for people, otherwise person-times
     */
    private void setUnitLabels(int unitType) {
        // Only the day button passes 1; the week, month and year buttons pass 2, so those ranges
        // get the second set of labels.
        if (1 == unitType) {
            tvShouldAttendance.setText("实到(人)");
            tvNormal.setText("缺勤(人)");
            tvException.setText("事假(人)");
            tvNoAttendance.setText("病假(人)");
        } else {
            tvShouldAttendance.setText("实到(人次)");
            tvNormal.setText("缺勤(人次)");
            tvException.setText("事假(人次)");
            tvNoAttendance.setText("病假(人次)");
        }
    }

    private void initViews() {
        // All three arguments are read without a null check, so the fragment must be opened with a
        // Bundle that carries them.
        school = getArguments().getParcelable("school_info");

        String title = getArguments().getString("title");
        fromType = getArguments().getInt("from");
        ((CompontentActivity) getActivity()).setViewTitle(title);
        // Same tag values that the day branch of onCheckedChanged sets, so the first screen
        // matches a later switch back to day.
        dateView_Day.setCurrentTag(1);
        dateView_Day.setDayTag(1);

        // The day button is checked before the listener is attached, so this first check does not
        // reach onCheckedChanged. The first load comes from setupDayPicker in setupByMode instead.
        radiogroup.check(R.id.fr_childattendance_rb_day);
        radiogroup.setOnCheckedChangeListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeToLoadLayout.setRefreshHeaderView(refreshHeader);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooter);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // Created last, after every view is bound. setupByMode and the picker listeners use it, so
        // initViews must run before them.
        reportPresenter = new AttendanceReportPresenter(this);
    }

    /**
     * According to the source, initialize.
     */
    private void setupByMode() {
        // Any other fromType, including the default 0, sets up no adapter and no picker, so
        // monthAdapter and classInfoList stay null.
        switch (fromType) {
            case 1:

                // Mode 1 shows rates instead of counts. Any later radio change calls setUnitLabels
                // and replaces these labels with count labels.
                tvShouldAttendance.setText("出勤率");
                tvNormal.setText("缺勤率");
                tvException.setText("事假率");
                tvNoAttendance.setText("病假率");

                monthRecords = new ArrayList<>();
                monthAdapter = new AttendanceChildMonthAdapter(getContext(), R.layout.activity_attendance_child_month_item, monthRecords);
                monthAdapter.setDisplayMode(0);
                recyclerView.setAdapter(monthAdapter);
                setupDayPicker();
                break;
            case 2:
                monthRecords = new ArrayList<>();
                monthAdapter = new AttendanceChildMonthAdapter(getContext(), R.layout.activity_attendance_child_month_item, monthRecords);
                monthAdapter.setDisplayMode(1);
                monthAdapter.setShowNextIcon(true);
                recyclerView.setAdapter(monthAdapter);
                monthAdapter.setOnItemClickListener(this);
                // Only mode 2 moves the count row: 10dp is converted to pixels for the right
                // margin, beside the row arrow turned on by setShowNextIcon. The cast needs the
                // row's parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frFinanceLlCount.getLayoutParams();
                layoutParams.rightMargin = ScreenUtils.dip2px(getContext(), 10);
                frFinanceLlCount.setLayoutParams(layoutParams);
                setupDayPicker();
                break;
            case 3:
                // Mode 3 loads one month in a single request, so pulling to refresh or load more
                // is turned off.
                swipeToLoadLayout.setRefreshEnabled(false);
                swipeToLoadLayout.setLoadMoreEnabled(false);
                rl_radiogroup.setVisibility(View.GONE);
                radiogroup.setVisibility(View.GONE);
                dateView_Day.setVisibility(View.GONE);
                dateView_Week.setVisibility(View.GONE);
                frFinanceLlCount.setVisibility(View.GONE);
                setupPercentViewSize();

                dateView_Month.setVisibility(View.VISIBLE);
                dateView_Month.updateArrowImages();
                dateView_Month.setTextColor(Color.parseColor("#666666"));

                percentView.setVisibility(View.VISIBLE);
                tvPercentUp.setVisibility(View.VISIBLE);

                classInfoList = new ArrayList<>();
                fullAttendanceAdapter = new ClassChildNamesAdapter(getContext(), R.layout.act_fullworkbaby_item, classInfoList);
                recyclerView.setAdapter(fullAttendanceAdapter);
                setupMonthPicker();
                break;
            default:
                break;
        }
    }

    private void setupDayPicker() {
        // The range depends on the checked button. Day gives the start to the end of the chosen
        // day. Month gives the start of the month, and endDate stays at the end of the chosen day
        // while that month is current, otherwise the month end. Year gives the start of the year,
        // with the flag for getYearEnd true only when it is not the current year. A new range
        // always restarts at page 1.
        dateView_Day.setSelectDateInterface(new SelectDateListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                //Set the start time and end time is the date of the timestamp
                startDate = CalendarUtils.getStartTime(calendar, false);
                endDate = CalendarUtils.getEndOfDay(calendar);

                if (monthButton.isChecked()) {
                    startDate = CalendarUtils.getStartTime(calendar, true);
                    if (!DateUtils.isCurrentMonth(calendar)) {
                        endDate = CalendarUtils.getMonthEnd(calendar, true);
                    }
                }

                if (yearButton.isChecked()) {
                    startDate = CalendarUtils.getYearStart(calendar, true);
                    endDate = CalendarUtils.getYearEnd(calendar, !DateUtils.isCurrentYear(calendar));
                }

                pageIndex = 1;
                showWaitDialog();
                reportPresenter.loadMonthAttendance(school.getSchoolId(), startDate, endDate, pageIndex);
            }
        });

        // Builds yesterday's date from today's year, month and day fields. The month is shifted
        // back one because Calendar months start at 0.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

        Date date = new Date();

        calendar.set(Calendar.YEAR, Integer.parseInt(yearFormat.format(date)));
        calendar.set(Calendar.MONTH, Integer.parseInt(monthFormat.format(date)) - 1);
        // The day is set one earlier than today. On the 1st this sets day 0, which the default
        // lenient Calendar rolls to the last day of the previous month.
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayFormat.format(date)) - 1);

        // The listener is registered above, before the date is pushed, so any callback the view
        // fires for this date is caught.
        dateView_Day.setDate(calendar.getTimeInMillis(), true);
    }

    private void setupWeekPicker() {
        // A week range runs from the start of its first day to the end of its last day, and starts
        // again at page 1 like the day picker.
        dateView_Week.setSelectedDateRangeInterface(new DateRangeListener() {
            @Override
            public void onRangeChanged(Calendar firstDateOfRange, Calendar lastDateOfRange) {
                startDate = CalendarUtils.getStartTime(firstDateOfRange, false);
                endDate = CalendarUtils.getEndOfDay(lastDateOfRange);

                pageIndex = 1;
                showWaitDialog();
                reportPresenter.loadMonthAttendance(school.getSchoolId(), startDate, endDate, pageIndex);
            }
        });
        // Called after the listener is set, so a range reported while redrawing reaches the
        // presenter.
        dateView_Week.refreshDisplay();
    }

    /**
     * display by month, get full attendance babies.
     */
    private void setupMonthPicker() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int monthOffset = -1;
        // monthOffset -1 starts the picker on the first day of the previous month, not the current
        // one.
        long calendarTime = DateUtils.toMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + monthOffset, 1);

        dateView_Month.setSelectDateInterface(new DateChangeCallback() {
            @Override
            public void onDateChanged(Calendar calendar) {
                showWaitDialog();
                // Old classes and the summary are cleared before the request, so the previous
                // month's data is not shown while the new one loads.
                classInfoList.clear();
                fullAttendanceAdapter.setData(classInfoList);
                fullAttendanceAdapter.notifyDataSetChanged();
                tvPercentUp.setText("");
                showWaitDialog();
                // The request always uses the first day of the chosen month, whatever day the
                // callback's calendar holds.
                long monthStartDate = DateUtils.toMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
                reportPresenter.loadFullAttendance(school.getSchoolId(), monthStartDate);
            }
        });
        dateView_Month.setDateAndArrow(calendarTime, true);
    }

    private void setupPercentViewSize() {
        // Makes the percent view a square half the screen width. The cast needs its parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) percentView.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(getContext());
        params.width = width / 2;
        params.height = width / 2;
        percentView.setLayoutParams(params);
    }

    /**
     * stop refreshing for both refresh header and load more
     */
    private void stopRefreshing() {
        // Both flags are cleared because showMonthRecords and showEmpty answer refresh and
        // load-more requests alike.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onLoadMore() {
        // The page is moved forward before the request. showMonthRecords or showEmpty move it back
        // if that page brings no rows.
        pageIndex++;
        reportPresenter.loadMonthAttendance(school.getSchoolId(), startDate, endDate, pageIndex);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int i) {
        // Arguments for the class detail route. The keys are the ones the opened screen reads.
        Bundle bundle = new Bundle();
        bundle.putParcelable("school_info", school);
        // Position i indexes monthRecords, which is the list given to monthAdapter, so rows and
        // records line up.
        bundle.putString("class_name", monthRecords.get(i).getClassName());
        bundle.putLong("class_id", monthRecords.get(i).getClassId());
        bundle.putParcelable("school_info", school);
        // Only the date label depends on which date view is visible. The start and end dates are
        // the same fields in both branches.
        if (dateView_Day.getVisibility() == View.VISIBLE) {
            bundle.putString("transfer_data", dateView_Day.getTxtDate());
            bundle.putLong("start_date", startDate);
            bundle.putLong("end_date", endDate);
        } else {
            bundle.putString("transfer_data", dateView_Week.getTxtDate());
            bundle.putLong("start_date", startDate);
            bundle.putLong("end_date", endDate);
        }
        // Only the day range sends from 1; week, month and year all send 2.
        if (dayButton.isChecked()) {
            bundle.putInt("from", 1);
        } else {
            bundle.putInt("from", 2);
        }
        Router.getInstance().open("yxb://child_attendance_day_report", bundle);
        Analytics.getInstance().trackEventWithSchool(getContext(), "智能报表·幼儿出勤明细·班级详情", "智能报表·幼儿出勤明细·班级详情", school.getSchoolName(), school.getSchoolId());

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int i) {
        // Returns false, so a long click is not consumed.
        return false;
    }

    @Override
    public void showEmpty() {
        // Stops the spinners, and a failed load-more steps pageIndex back; rows and the empty
        // view stay as they were.
        if (swipeToLoadLayout.isLoadingMore() && pageIndex > 1) {
            pageIndex--;
        }
        stopRefreshing();
    }

    @Override
    protected void initView() {
        // The order matters: setupByMode reads fromType and the views that initViews set up.
        initViews();
        setupByMode();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int selectId) {
        // Day and week re-register their picker listener, which starts a load. Month and year only
        // change the day view's tag and call setToday, and rely on the listener that
        // setupDayPicker already registered.
        switch (selectId) {
            case R.id.fr_childattendance_rb_day:
                radiogroup.check(R.id.fr_childattendance_rb_day);
                dateView_Week.setVisibility(View.GONE);
                dateView_Day.setVisibility(View.VISIBLE);
                // Switching back to day resets both tags, because month and year changed the
                // current tag.
                dateView_Day.setCurrentTag(1);
                dateView_Day.setDayTag(1);
                setupDayPicker();
                setUnitLabels(1);
                break;
            case R.id.fr_childattendance_rb_week:
                radiogroup.check(R.id.fr_childattendance_rb_week);
                dateView_Day.setVisibility(View.GONE);
                dateView_Week.setVisibility(View.VISIBLE);
                setUnitLabels(2);
                setupWeekPicker();
                break;
            case R.id.fr_childattendance_rb_month:
                radiogroup.check(R.id.fr_childattendance_rb_month);
                dateView_Week.setVisibility(View.GONE);
                dateView_Day.setVisibility(View.VISIBLE);
                dateView_Day.setCurrentTag(2);
                // Moves the day view to today in the month tag. The listener then reads the month
                // button as checked and builds a month range.
                dateView_Day.setToday();
                setUnitLabels(2);
                break;

            case R.id.fr_childattendance_rb_year:
                radiogroup.check(R.id.fr_childattendance_rb_year);
                dateView_Week.setVisibility(View.GONE);
                dateView_Day.setVisibility(View.VISIBLE);
                dateView_Day.setCurrentTag(3);
                dateView_Day.setToday();
                setUnitLabels(2);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view destroyed before initViews created the presenter.
        super.onDestroyView();
        if (reportPresenter != null) {
            reportPresenter.unsubscribe();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh keeps the current range and loads page 1 again. showMonthRecords then replaces
        // the rows instead of adding to them.
        pageIndex = 1;
        reportPresenter.loadMonthAttendance(school.getSchoolId(), startDate, endDate, pageIndex);
    }

    @Override
    public void showBabyInfo(FullAttendanceBabyInfo info) {
        // A null result leaves the summary, the percent and the class list as they were.
        if (info != null) {
            // The summary is built by the presenter from the full-attendance count with a unit
            // suffix and the increase with a percent sign.
            tvPercentUp.setText(reportPresenter.buildSummary(getContext(), String.valueOf(info.getCurrentFullTotal()) + "人",
                    String.valueOf(info.getIncreasePer()) + "%"));
            percentView.setCurrentPercent(info.getFullAttendancePer());
            // Passes the school's creation date to the month view along with each result.
            dateView_Month.setSchoolCreateDate(info.getSchoolCreateDate());
            // An empty class list leaves the list cleared by onDateChanged, so the month shows no
            // classes.
            if (CollectionUtils.isNotEmpty(info.getClassInfoices())) {
                classInfoList.clear();
                classInfoList.addAll(info.getClassInfoices());
                fullAttendanceAdapter.setData(classInfoList);
                fullAttendanceAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showMonthRecords(List<AttendanceChildMonthRecord> records) {
        // Page 1 replaces the rows; later pages are added. An empty later page moves pageIndex
        // back, so the next load-more asks for that page again.
        stopRefreshing();
        if (pageIndex == 1) {
            monthRecords.clear();
        }
        if (CollectionUtils.isNotEmpty(records)) {
            monthRecords.addAll(records);
        } else {
            if (pageIndex != 1)
                pageIndex--;
        }
        // Ten rows is taken as a full page. For example, page 1 returns 10 rows, so load-more
        // turns on. Page 2 returns 4, so 14 rows show, load-more turns off and the no-more footer
        // appears. If page 1 returns nothing, the no-data view shows.
        if (monthRecords.isEmpty()) {
            swipeToLoadLayout.setLoadMoreEnabled(false);
            noData.setVisibility(View.VISIBLE);
            hasLoadMore.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.GONE);
            if (CollectionUtils.isEmpty(records)) {
                swipeToLoadLayout.setLoadMoreEnabled(false);
                hasLoadMore.setVisibility(View.VISIBLE);
            } else {
                if (records.size() < 10) {
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                    hasLoadMore.setVisibility(View.VISIBLE);
                } else {
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                    hasLoadMore.setVisibility(View.GONE);
                }
            }
        }
        // Refreshed on every path, because monthRecords may have been cleared even when no rows
        // came back.
        monthAdapter.notifyDataSetChanged();
    }
}
