/*
 * Shows staff attendance for one school by day, week, month or year. The radio group picks the
 * period, and onCheckedChanged swaps the date picker and the adapter. The picker callbacks compute
 * rangeStart and rangeEnd and ask the presenter for data. The presenter answers through
 * showTeacherRecords for a single day, showDetailRecords for paged period summaries, or showEmpty.
 * rangeStart, rangeEnd and pageIndex are shared by the picker callbacks, pull-to-refresh and
 * load-more. schoolInfo must come from the arguments in initView before any load runs.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.report.presenter.AttendanceReportPresenter;
import com.renvovan.cicada.business.appliance.report.domain.CardRecordDetailInfo;
import com.renvovan.cicada.business.appliance.report.domain.CardRecordStatus;
import com.renvovan.cicada.business.appliance.report.domain.TeacherCardRecord;
import com.renvovan.cicada.business.appliance.report.view.TeacherAttendanceView;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.ui.view.dateview.DateRangeListener;
import com.renvovan.cicada.ui.view.dateview.FinanceDateViewWeek;
import com.renvovan.cicada.ui.view.dateview.FinanceDateViewYMD;
import com.renvovan.cicada.ui.view.dateview.SelectDateListener;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CalendarUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TeacherAttendanceReport extends BaseFragment implements RadioGroup.OnCheckedChangeListener, OnRefreshListener, OnLoadMoreListener, TeacherAttendanceView {

  @BindView(R.id.fr_childattendance_rb_day)
  RadioButton dayButton;

  @BindView(R.id.fr_childattendance_rb_month)
  RadioButton monthButton;

  @BindView(R.id.fr_childattendance_radiogroup)
  RadioGroup radiogroup;

  @BindView(R.id.fr_childattendance_rb_year)
  RadioButton yearButton;

  @BindView(R.id.fr_childattendance_dateview_day)
  FinanceDateViewYMD dateView_Day;

  @BindView(R.id.fr_childattendance_dateview_week)
  FinanceDateViewWeek dateView_Week;

  @BindView(R.id.fr_childattendance_report_recyclerview)
  RecyclerView recyclerView;

  @BindView(R.id.swipeToLoadLayout)
  SwipeToLoadLayout swipeToLoadLayout;

  @BindView(R.id.swipe_refresh_header)
  RefreshHeaderView refreshHeader;

  @BindView(R.id.swipe_load_more_footer)
  LoadMoreFooterView loadMoreFooter;

  @BindView(R.id.fr_childattendance_ll_count)
  LinearLayout frFinanceLlCount;

  @BindView(R.id.ll_no_more_data)
  LinearLayout hasLoadMore;

  @BindView(R.id.ll_no_attendance_data)
  LinearLayout noData;

  /**
   * Bounds of the range most recently picked. onRefresh and onLoadMore reuse them, so a page
   * request always matches the range on screen.
   */
  private long rangeStart;
  private long rangeEnd;

  /**
   * 1-based page of the period list. A new range or a refresh resets it to 1 and onLoadMore raises
   * it. It steps back when a later page comes back empty or fails.
   */
  private int pageIndex = 1;

  private DayReportAdapter dayAdapter;

  /**
   * Backing list of dayAdapter. It is handed over at construction and afterwards cleared and
   * refilled.
   */
  private List<TeacherCardRecord> dayRecords;

  private WorkingHoursReportAdapter periodAdapter;

  /**
   * Rows of the week/month/year list. Pages are appended here, and page 1 replaces the contents.
   */
  private List<CardRecordDetailInfo> periodRecords;

  private SchoolInfo schoolInfo;

  private AttendanceReportPresenter presenter;

  public TeacherAttendanceReport() {
    super(R.layout.fr_childattendance_report);
  }

  /**
   * type 1 selects the day list, and any other value selects the period list. In both cases the
   * rows are cleared before the adapter is attached, so rows from the previous period do not stay
   * on screen while the new range loads.
   */
  private void setupAdapter(int type) {
    if (1 == type) {
      hasLoadMore.setVisibility(View.GONE);
      if (CollectionUtils.isEmpty(dayRecords)) {
        dayRecords = new ArrayList<>();
      }

      if (null == dayAdapter) {
        dayAdapter = new DayReportAdapter(getContext(), R.layout.fr_teacherattendance_dayreport_item, dayRecords);
      }
      dayRecords.clear();
      dayAdapter.notifyDataSetChanged();
      recyclerView.setAdapter(dayAdapter);
    } else {
      hasLoadMore.setVisibility(View.GONE);
      if (null == periodRecords) {
        periodRecords = new ArrayList<>();
      }

      if (null == periodAdapter) {
        periodAdapter = new WorkingHoursReportAdapter(getContext(), R.layout.fr_teacherattendance_wmyreport_item, periodRecords);
      }

      periodRecords.clear();
      periodAdapter.notifyDataSetChanged();
      recyclerView.setAdapter(periodAdapter);
      // The listener fires only from the exception-record button (see WorkingHoursReportAdapter).
      // position indexes periodRecords, which is this adapter's own list.
      periodAdapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
          switch (view.getId()) {
            case R.id.fr_teacherattendance_wmyreport_exceptionrecord:
              Bundle bundle = new Bundle();
              String[] exceptionRecords = periodRecords.get(position).getWorkingHoursRecordList();
              bundle.putStringArray("transfer_data", exceptionRecords);
              // The row's exception records travel as a string array under "transfer_data".
              // Analytics also needs schoolInfo, so this path assumes initView has set it.
              Router.getInstance().route("yxb://teacher_exception_attendance", bundle);
              Analytics.getInstance().trackEventWithSchool(getContext(), "智能报表·职工考勤明细·异常打卡", "智能报表·职工考勤明细·异常打卡", schoolInfo.getSchoolName(), schoolInfo
                  .getSchoolId());
              break;
          }
        }
      });
    }
  }


  /**
   * One date picker serves three modes, so the callback reads which radio button is checked to
   * decide how wide the range is. The button has to be checked before a date is set.
   */
  private void setupDayPicker() {
    dateView_Day.setSelectDateInterface(new SelectDateListener() {
      @Override
      public void onDateSelected(Calendar calendar) {
        // The single selected day is the default range. The month and year branches below widen
        // it.
        rangeStart = CalendarUtils.getStartTime(calendar, false);
        rangeEnd = CalendarUtils.getEndTime(calendar);

        // Month: the start moves to the first day of the month. The end moves to the month's end
        // unless the picked date already is the last day, in which case that day's end is kept.
        // For example, picking the 14th gives the 1st through the month's end.
        if (monthButton.isChecked()) {
          rangeStart = CalendarUtils.getStartTime(calendar, true);
          if (!DateUtils.isLastDayOfMonth(calendar)) {
            rangeEnd = CalendarUtils.getEndTimeOfMonth(calendar, true);
          }
        }

        // Year: the start moves to the first day of the year. Both branches move the end to the
        // year's end and differ only in the flag passed.
        if (yearButton.isChecked()) {
          rangeStart = CalendarUtils.getStartTimeOfYear(calendar, true);
          if (!DateUtils.isLastDayOfYear(calendar)) {
            rangeEnd = CalendarUtils.getEndTimeOfYear(calendar, true);
          } else {
            rangeEnd = CalendarUtils.getEndTimeOfYear(calendar, false);
          }
        }

        pageIndex = 1;
        showWaitDialog();
        // The day list comes in one request with no page number, so swipe refresh and load-more
        // are turned off and any running indicator is stopped. Period modes turn both back on and
        // request page 1.
        if (dayButton.isChecked()) {
          stopRefreshing();
          swipeToLoadLayout.setRefreshEnabled(false);
          swipeToLoadLayout.setLoadMoreEnabled(false);
          presenter.loadTeacherCards(schoolInfo.getSchoolId(), rangeStart, rangeEnd);
        } else {
          swipeToLoadLayout.setRefreshEnabled(true);
          swipeToLoadLayout.setLoadMoreEnabled(true);
          presenter.loadTeacherAnalysis(schoolInfo.getSchoolId(), rangeStart, rangeEnd, pageIndex);
        }
      }
    });
    // Runs after the listener is installed, so any selection that this call triggers reaches the
    // callback above.
    dateView_Day.setDate(0L, true);
  }

  private void setupWeekPicker() {
    dateView_Week.setSelectedDateRangeInterface(new DateRangeListener() {
      @Override
      public void onRangeChanged(Calendar startCalendar, Calendar endCalendar) {
        // The range runs from the start of the first day to the end of the last day. Only refresh
        // is switched on here; load-more keeps whatever showDetailRecords last set.
        rangeStart = CalendarUtils.getStartTime(startCalendar, false);
        rangeEnd = CalendarUtils.getEndTime(endCalendar);
        pageIndex = 1;
        showWaitDialog();
        swipeToLoadLayout.setRefreshEnabled(true);
        presenter.loadTeacherAnalysis(schoolInfo.getSchoolId(), rangeStart, rangeEnd, pageIndex);
      }
    });
    dateView_Week.refreshDisplay();
  }

  private void stopRefreshing() {
    swipeToLoadLayout.setRefreshing(false);
    swipeToLoadLayout.setLoadingMore(false);
  }

  @Override
  public void onLoadMore() {
    // Raised before the request. showDetailRecords or showEmpty lower it again if the page turns
    // out empty or fails. For example, with pages 1–2 shown this asks for page 3, and an empty
    // answer returns pageIndex to 2.
    pageIndex++;
    presenter.loadTeacherAnalysis(schoolInfo.getSchoolId(), rangeStart, rangeEnd, pageIndex);
  }

  @Override
  public void showTeacherRecords(List<TeacherCardRecord> records) {
    noData.setVisibility(View.GONE);
    dayRecords.clear();
    if (CollectionUtils.isNotEmpty(records)) {
      dayRecords.addAll(records);
    }
    dayAdapter.setData(dayRecords);
  }

  @Override
  protected void initView() {
    // Read first, because every load below uses the school id.
    schoolInfo = getArguments().getParcelable("school_info");
    frFinanceLlCount.setVisibility(View.GONE);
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

    presenter = new AttendanceReportPresenter(this);

    // Called directly, which both checks the day button and attaches the day adapter before the
    // picker is wired up.
    onCheckedChanged(radiogroup, R.id.fr_childattendance_rb_day);
    dateView_Day.setCurrentTag(1);
    dateView_Day.setDayTag(2);
    setupDayPicker();
  }

  @Override
  public void showDetailRecords(List<CardRecordDetailInfo> records) {
    stopRefreshing();
    if (pageIndex == 1) {
      periodRecords.clear();
    }

    if (CollectionUtils.isNotEmpty(records)) {
      periodRecords.addAll(records);
    } else {
      if (pageIndex != 1) {
        pageIndex--;
      }
    }


    if(periodRecords.isEmpty()) {
      swipeToLoadLayout.setLoadMoreEnabled(false);
      noData.setVisibility(View.VISIBLE);
      hasLoadMore.setVisibility(View.GONE);
    } else {
      noData.setVisibility(View.GONE);
      if( CollectionUtils.isEmpty(records) ) {
        swipeToLoadLayout.setLoadMoreEnabled(false);
        hasLoadMore.setVisibility(View.VISIBLE);
      } else if( records.size() < 10 ) {
        swipeToLoadLayout.setLoadMoreEnabled(false);
        hasLoadMore.setVisibility(View.VISIBLE);
      } else {
        swipeToLoadLayout.setLoadMoreEnabled(true);
        hasLoadMore.setVisibility(View.GONE);
      }
    }
    periodAdapter.notifyDataSetChanged();
  }

  @Override
  public void showEmpty() {
    // Stops the indicators, and a failed load-more steps pageIndex back. The rows already shown
    // stay.
    if (swipeToLoadLayout.isLoadingMore() && pageIndex > 1) {
      pageIndex--;
    }
    stopRefreshing();
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Each case checks its own button first. When the user tapped that button, RadioGroup ignores
    // the repeated check. When initView calls this directly, the check is what marks the button.
    // The day picker callback depends on that state before setToday runs.
    switch (checkedId) {
      case R.id.fr_childattendance_rb_day:
        radiogroup.check(R.id.fr_childattendance_rb_day);
        dateView_Week.setVisibility(View.GONE);
        dateView_Day.setVisibility(View.VISIBLE);
        setupAdapter(1);
        dateView_Day.setCurrentTag(1);
        dateView_Day.setDayTag(2);
        dateView_Day.setToday();
        break;
      case R.id.fr_childattendance_rb_week:
        radiogroup.check(R.id.fr_childattendance_rb_week);
        dateView_Day.setVisibility(View.GONE);
        dateView_Week.setVisibility(View.VISIBLE);
        // The week picker's listener is installed again on every switch to week, and
        // refreshDisplay in setupWeekPicker starts the display.
        setupAdapter(2);
        setupWeekPicker();
        break;
      case R.id.fr_childattendance_rb_month:
        radiogroup.check(R.id.fr_childattendance_rb_month);
        dateView_Week.setVisibility(View.GONE);
        dateView_Day.setVisibility(View.VISIBLE);
        setupAdapter(2);
        // Month and year reuse the day picker with a different tag. The range widening happens in
        // setupDayPicker's callback.
        dateView_Day.setCurrentTag(2);
        dateView_Day.setToday();
        break;
      case R.id.fr_childattendance_rb_year:
        radiogroup.check(R.id.fr_childattendance_rb_year);
        dateView_Week.setVisibility(View.GONE);
        dateView_Day.setVisibility(View.VISIBLE);
        setupAdapter(2);
        dateView_Day.setCurrentTag(3);
        dateView_Day.setToday();
        break;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Null when initView never ran, so the check avoids a crash on early teardown.
    if (null != presenter) {
      presenter.unsubscribe();
    }
  }

  @Override
  public void onRefresh() {
    // Reloads page 1 of the current range, and showDetailRecords replaces the list because
    // pageIndex is 1.
    pageIndex = 1;
    presenter.loadTeacherAnalysis(schoolInfo.getSchoolId(), rangeStart, rangeEnd, pageIndex);
  }

  private class DayReportAdapter extends BaseRecyclerAdapter<TeacherCardRecord> {
    /**
     * One builder is shared by all rows and emptied at the start of every buildPunchText call. The
     * returned String is a copy, so reusing it is fine on the UI thread.
     */
    StringBuilder textBuilder = null;

    public DayReportAdapter(Context context, int layoutId, List<TeacherCardRecord> datas) {
      super(context, layoutId, datas);
      textBuilder = new StringBuilder();
    }

    /**
     * Joins one "打卡 (date status)" entry per punch, with a newline between entries and none after
     * the last. Two punches give two lines. A null or empty list gives "".
     */
    private String buildPunchText(List<CardRecordStatus> statusList) {
      if (CollectionUtils.isNotEmpty(statusList)) {
        textBuilder.delete(0, textBuilder.length());
        for (int i = 0; i < statusList.size(); i++) {
          if (i == statusList.size() - 1) {
            textBuilder.append("打卡 (" + statusList.get(i).getOpearteDate() + " " + statusList.get(i).getOperateDes() + ")");
          } else {
            textBuilder.append("打卡 (" + statusList.get(i).getOpearteDate() + " " + statusList.get(i).getOperateDes() + ")\n");
          }

        }
        return textBuilder.toString();
      }
      return "";
    }

    @Override
    protected void convert(RecyclerViewHolder holder, TeacherCardRecord record, int position) {
      ImageView userIcon = (ImageView) holder.getView(R.id.fr_teacherattendance_dayreport_pic);
      GlideImageDisplayer.display(context, userIcon, record.getUserIcon(), R.drawable.default_user_icon);
      holder.setText(R.id.fr_teacherattendance_dayreport_name, record.getUserName());

      TextView cardDate = (TextView) holder.getView(R.id.fr_teacherattendance_dayreport_carddate);
      // A row with punches shows them in grey. A row with none shows the red fallback text.
      if (CollectionUtils.isNotEmpty(record.getList())) {
        cardDate.setText(buildPunchText(record.getList()));
        cardDate.setTextColor(Color.parseColor("#666666"));
      } else {
        cardDate.setText("未打卡");
        cardDate.setTextColor(Color.RED);
      }
    }
  }

  private class WorkingHoursReportAdapter extends BaseRecyclerAdapter<CardRecordDetailInfo> {

    public WorkingHoursReportAdapter(Context context, int layoutId, List<CardRecordDetailInfo> datas) {
      super(context, layoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, CardRecordDetailInfo info, int position) {
      holder.setText(R.id.fr_teacherattendance_wmyreport_username, info.getUserName());
      holder.setText(R.id.fr_teacherattendance_wmyreport_shouldnum, "应到: " + info.getTotalAttendanceCount() + "天");
      holder.setText(R.id.fr_teacherattendance_wmyreport_normalnum, "正常考勤: " + info.getAttendanceCount() + "天");
      holder.setText(R.id.fr_teacherattendance_wmyreport_absencenum, "缺勤: " + info.getAbsenceCount() + "天");
      holder.setText(R.id.fr_teacherattendance_wmyreport_latenum, "迟到: " + info.getIsLateListCount() + "天");
      holder.setText(R.id.fr_teacherattendance_wmyreport_lavenum, "早退: " + info.getIsLeaveListCount() + "天");
      holder.setText(R.id.fr_teacherattendance_wmyreport_exceptionum, "异常打卡: " + info.getWorkingHoursCount() + "次");
      // The exception-record button shows only when the array is non-null and non-empty, which
      // keeps the click handler in setupAdapter from forwarding an empty array.
      if (null != info.getWorkingHoursRecordList() && info.getWorkingHoursRecordList().length > 0) {
        holder.setVisible(R.id.fr_teacherattendance_wmyreport_exceptionrecord, true);
      } else {
        holder.setVisible(R.id.fr_teacherattendance_wmyreport_exceptionrecord, false);
      }
      // position is captured at bind time and passed to itemClickListener, which is null until
      // setupAdapter sets it.
      holder.setOnClickListener(R.id.fr_teacherattendance_wmyreport_exceptionrecord, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (null != itemClickListener) {
            itemClickListener.onItemClick(v, position);
          }
        }
      });
    }
  }

}
