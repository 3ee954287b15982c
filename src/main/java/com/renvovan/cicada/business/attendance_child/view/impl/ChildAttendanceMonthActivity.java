/*
 * Shows a school's monthly child attendance in three tabs picked from a radio group. The rate and
 * detail tabs share one adapter over a paged records list and differ only in display mode. The
 * full-attendance tab shows a percentage ring and a per-class list from a second adapter. onCreate
 * binds the views, then initViews reads the school from the intent, builds the presenter and sets
 * up the adapters and two month pickers. onDateSelected, pull-to-refresh and load-more ask the
 * presenter for records ten at a time, which come back through showMonthRecords or showEmptyView.
 * onDateChanged asks for full-attendance data, which arrives in showBabyInfo.
 */
package com.renvovan.cicada.business.attendance_child.view.impl;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceChildMonthRecord;
import com.renvovan.cicada.business.attendance_child.domain.FullAttendanceBabyInfo;
import com.renvovan.cicada.business.attendance_child.presenter.AttendanceChildPresenter;
import com.renvovan.cicada.business.attendance_child.view.AttendanceChildMonthView;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.ui.view.dateview.DateChangeCallback;
import com.renvovan.cicada.ui.view.dateview.DateViewLastYM;
import com.renvovan.cicada.ui.view.dateview.DateViewYM;
import com.renvovan.cicada.ui.view.dateview.SelectDateListener;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.util.CalendarUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.ScreenUtils;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.ui.view.PercentView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ChildAttendanceMonthActivity extends BaseActivity implements OnRefreshListener,
    OnLoadMoreListener, AttendanceChildMonthView, SelectDateListener,
    DateChangeCallback {

  @BindView(R.id.btn_back)
  Button btnBack;
  @BindView(R.id.dateView)
  DateViewYM dateView;
  @BindView(R.id.linearLayoutNoDataIn)
  LinearLayout layoutNoData;
  @BindView(R.id.dateView_lastmaoth)
  DateViewLastYM dateViewLast;
  private AttendanceChildPresenter presenter;
  /**
   * Shared with the month adapter; page 1 replaces its contents and later pages append to it.
   */
  private List<AttendanceChildMonthRecord> records;
  @BindView(R.id.percent_up_baby)
  TextView percentUpOfBaby;
  @BindView(R.id.swipeToLoadLayout)
  SwipeToLoadLayout swipeToLoadLayout;
  @BindView(R.id.swipe_refresh_header)
  RefreshHeaderView refreshHeaderView;
  @BindView(R.id.swipe_load_more_footer)
  LoadMoreFooterView loadMoreFooterView;
  @BindView(R.id.recyclerview)
  RecyclerView recyclerView;
  @BindView(R.id.rb_attendance_detail)
  RadioButton rbAttendanceDetail;
  @BindView(R.id.rb_attendance_rate)
  RadioButton rbAttendanceRate;
  @BindView(R.id.rb_attendance_fullworkbaby)
  RadioButton fullWorkBaby;
  private SchoolInfo schoolInfo;
  /**
   * 1-based number of the last requested page, stepped back when a later page returns nothing or
   * fails.
   */
  private int pageIndex = 1;
  @BindView(R.id.percentview)
  PercentView percentView;
  @BindView(R.id.progressbar)
  ProgressBar progressbar;
  @BindView(R.id.rg_child_attendance_month)
  RadioGroup rgChildAttendanceMonth;
  /**
   * Bounds of the selected month in milliseconds, set in onDateSelected; both stay 0 until a month
   * is selected.
   */
  private long startTime = 0;
  private long endTime = 0;
  private AttendanceChildMonthAdapter adapter;
  private ClassChildNamesAdapter fullWorkAdapter;
  private List<ClassInfo> classInfos;
  /**
   * Last non-null full-attendance result, used to restore the ring when the user returns to that
   * tab.
   */
  private FullAttendanceBabyInfo fullAttendanceInfo;

  @BindView(R.id.tv_exception)
  TextView tvException;
  @BindView(R.id.ll_count)
  LinearLayout llCount;
  @BindView(R.id.tv_no_attendance)
  TextView tvNoAttendance;
  @BindView(R.id.tv_normal)
  TextView tvNormal;
  @BindView(R.id.tv_should_attendance)
  TextView tvShouldAttendance;
  @BindView(R.id.rl_toolbar)
  RelativeLayout rlToolbar;
  @BindView(R.id.mainLayout)
  RelativeLayout mainLayout;
  @BindView(R.id.ll_no_more_data)
  LinearLayout llNoMoreData;
  @BindView(R.id.ivSuccess)
  ImageView ivSuccess;
  @BindView(R.id.tvRefresh)
  TextView tvRefresh;
  @BindView(R.id.ivArrow)
  ImageView ivArrow;
  @BindView(R.id.tv_teacher_name)
  TextView tvTeacherName;

  /**
   * 页面的初始化
   */
  private void initViews() {
    // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
    setToolbarVisible(false);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    // Every request reads schoolInfo.getSchoolId(), so this extra must be present.
    schoolInfo = getIntent().getParcelableExtra("school_info");
    presenter = new AttendanceChildPresenter(mContext, this);
    initAdapters();
    initDateViews();
    adjustPercentViewSize();

    swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);
    swipeToLoadLayout.setOnRefreshListener(this);
    swipeToLoadLayout.setOnLoadMoreListener(this);

    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setClipToPadding(false);
    recyclerView.setItemAnimator(new DefaultItemAnimator());

    // A tab switch sends no request; it only re-targets the list and visibility to data already
    // loaded.
    rgChildAttendanceMonth.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
          case R.id.rb_attendance_rate:
            Analytics.getInstance().trackEvent(mContext, "B端幼儿月度考勤统计",
                "B端幼儿月度考勤统计·出勤率");
            dateView.setVisibility(View.VISIBLE);
            dateViewLast.setVisibility(View.GONE);
            rbAttendanceRate.setTextColor(getResources().getColor(R.color.text_color_green));
            rbAttendanceDetail.setTextColor(getResources().getColor(R.color.text_color_white));
            fullWorkBaby.setTextColor(getResources().getColor(R.color.text_color_white));
            llCount.setVisibility(View.VISIBLE);
            // The empty view reflects the records already held, not a fresh load.
            if (CollectionUtils.isEmpty(records)) {
              layoutNoData.setVisibility(View.VISIBLE);
              llNoMoreData.setVisibility(View.GONE);
            } else {
              layoutNoData.setVisibility(View.GONE);
            }
            percentView.setVisibility(View.GONE);
            percentUpOfBaby.setVisibility(View.GONE);
            swipeToLoadLayout.setRefreshEnabled(true);
            swipeToLoadLayout.setLoadMoreEnabled(true);
            recyclerView.setAdapter(adapter);
            adapter.setData(records);
            // Both list tabs share this adapter; mode 0 is used for the rate tab, mode 1 for the
            // detail tab.
            adapter.setDisplayMode(0);
            adapter.notifyDataSetChanged();
            break;
          case R.id.rb_attendance_detail:
            Analytics.getInstance().trackEvent(mContext, "B端幼儿月度考勤统计",
                "B端幼儿月度考勤统计·出勤明细");
            dateView.setVisibility(View.VISIBLE);
            dateViewLast.setVisibility(View.GONE);
            rbAttendanceRate.setTextColor(getResources().getColor(R.color.text_color_white));
            rbAttendanceDetail.setTextColor(getResources().getColor(R.color.text_color_green));
            fullWorkBaby.setTextColor(getResources().getColor(R.color.text_color_white));
            llCount.setVisibility(View.VISIBLE);
            if (CollectionUtils.isEmpty(records)) {
              layoutNoData.setVisibility(View.VISIBLE);
              llNoMoreData.setVisibility(View.GONE);
            } else {
              layoutNoData.setVisibility(View.GONE);
            }
            percentView.setVisibility(View.GONE);
            percentUpOfBaby.setVisibility(View.GONE);
            swipeToLoadLayout.setRefreshEnabled(true);
            swipeToLoadLayout.setLoadMoreEnabled(true);
            recyclerView.setAdapter(adapter);
            adapter.setData(records);
            adapter.setDisplayMode(1);
            adapter.notifyDataSetChanged();
            break;
          case R.id.rb_attendance_fullworkbaby:
            Analytics.getInstance().trackEvent(mContext, "B端幼儿月度考勤统计",
                "B端幼儿月度考勤统计·全勤宝宝");
            dateView.setVisibility(View.GONE);
            dateViewLast.setVisibility(View.VISIBLE);
            // This tab's data comes from loadFullAttendance rather than paging, so the swipe
            // gestures are turned off until a list tab is chosen again.
            swipeToLoadLayout.setRefreshEnabled(false);
            swipeToLoadLayout.setLoadMoreEnabled(false);
            rbAttendanceRate.setTextColor(getResources().getColor(R.color.text_color_white));
            rbAttendanceDetail.setTextColor(getResources().getColor(R.color.text_color_white));
            fullWorkBaby.setTextColor(getResources().getColor(R.color.text_color_green));
            llCount.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.GONE);
            percentView.setVisibility(View.VISIBLE);
            percentUpOfBaby.setVisibility(View.VISIBLE);
            // The ring is updated only when a result exists and carries a non-empty percentage.
            if (fullAttendanceInfo != null) {
              if (!TextUtils.isEmpty(fullAttendanceInfo.getFullAttendancePer())) {
                percentView.setCurrentPercent(fullAttendanceInfo.getFullAttendancePer());
              }
            }
            recyclerView.setAdapter(fullWorkAdapter);
            fullWorkAdapter.setData(classInfos);
            fullWorkAdapter.notifyDataSetChanged();
            break;
          default:
            break;
        }
      }
    });
  }

  /**
   * 日历选择器的初始化
   */
  private void initDateViews() {
    dateView.setSelectDateInterface(this);
    // A missing requestDate extra yields 0.
    dateView.setDateAndArrow(getIntent().getLongExtra("requestDate", 0), true);
    // The full-attendance picker starts one month before today, with the day of month kept
    // within that month's length.
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    calendar.add(Calendar.MONTH, -1);
    long requestTime = DateUtils.getTimeMillis(calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    dateViewLast.setSelectDateInterface(this);
    dateViewLast.setDateAndArrow(requestTime, true);
  }

  /**
   * 全勤宝宝的环形百分比
   */
  private void adjustPercentViewSize() {
    LinearLayout.LayoutParams percentViewLayoutParams = (LinearLayout.LayoutParams) percentView
        .getLayoutParams();
    int screenWidth = ScreenUtils.getScreenWidth(this);
    // Width and height are both half the screen width, giving a square ring; for example, a 1080
    // px wide screen gives 540 × 540. The cast above requires a LinearLayout parent.
    percentViewLayoutParams.width = screenWidth / 2;
    percentViewLayoutParams.height = screenWidth / 2;
    percentView.setLayoutParams(percentViewLayoutParams);
  }

  /**
   * recycleView的两个适配器的初始化
   */
  private void initAdapters() {
    // These list instances are created once and handed to the adapters; later code clears and
    // refills the same objects instead of replacing them.
    records = new ArrayList<>();
    classInfos = new ArrayList<>();
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new AttendanceChildMonthAdapter(this, R.layout.activity_attendance_child_month_item,
        records);
    fullWorkAdapter = new ClassChildNamesAdapter(this,
        R.layout.act_fullworkbaby_item, classInfos);

    // This also sets the load-more footer, which initViews does not.
    swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);
    swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooterView);
    swipeToLoadLayout.setOnRefreshListener(this);
    swipeToLoadLayout.setOnLoadMoreListener(this);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onRefresh() {
    requestFirstPage();
  }

  /**
   * 请求第一页
   */
  private void requestFirstPage() {
    // Resets paging before asking for ten rows of the current month; the first argument is false
    // here, while onDateSelected passes true.
    pageIndex = 1;
    presenter.loadMonthInfo(false, startTime, endTime, pageIndex, 10,
        schoolInfo.getSchoolId());
  }

  /**
   * 停刷或停止加载更多
   */
  private void stopRefreshAndLoading() {
    // Each spinner is reset only if it is running.
    if (swipeToLoadLayout.isRefreshing()) {
      swipeToLoadLayout.setRefreshing(false);
    }
    if (swipeToLoadLayout.isLoadingMore()) {
      swipeToLoadLayout.setLoadingMore(false);
    }
  }

  @Override
  public void onLoadMore() {
    // The page number moves forward before the request; showMonthRecords or showEmptyView step it
    // back if nothing comes.
    pageIndex++;
    if (records.isEmpty()) {
      presenter.loadMonthInfo(false, startTime, endTime, pageIndex, 10,
          schoolInfo.getSchoolId());
    } else {
      presenter.loadMonthInfo(false, startTime, endTime, pageIndex, 10,
          schoolInfo.getSchoolId());
    }
  }

  /**
   * 全勤宝宝信息
   */
  @Override
  public void showBabyInfo(FullAttendanceBabyInfo info) {
    // A null result is ignored, so the previous ring, text and list stay on screen.
    if (info != null) {
      fullAttendanceInfo = info;
      // The two values get fixed suffixes before highlighting; for example, a total of 12 and an
      // increase of 5 give "12人" and "5%".
      percentUpOfBaby.setText(presenter.buildHighlightedText(this, info
          .getCurrentFullTotal()
          + "人", info
          .getIncreasePer()
          + "%"));
      percentView.setCurrentPercent(info.getFullAttendancePer());
      dateViewLast.setSchoolCreateDate(info.getSchoolCreateDate());
      dateView.setSchoolCreateDate(info.getSchoolCreateDate());
      // The class list is replaced only by a non-empty one; onDateChanged has already cleared it,
      // so an empty result leaves it empty.
      if (CollectionUtils.isNotEmpty(info.getClassInfoices())) {
        classInfos.clear();
        classInfos.addAll(info.getClassInfoices());
        fullWorkAdapter.setData(classInfos);
        fullWorkAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * @param date 新选中的月份，重新请求第一页
   */
  @Override
  public void onDateSelected(Calendar date) {
    layoutNoData.setVisibility(View.GONE);
    // For the current month, endTime comes from getEndTime; for any other month it is replaced by
    // that month's end from getMonthEndTime.
    startTime = CalendarUtils.getMonthStartTime(date, true);
    endTime = CalendarUtils.getEndTime(date);
    if (!DateUtils.isCurrentMonth(date)) {
      endTime = CalendarUtils.getMonthEndTime(date, true);
    }
    pageIndex = 1;
    // The previous month's rows are removed at once, before the new response arrives.
    records.clear();
    adapter.setData(records);
    adapter.notifyDataSetChanged();
    presenter.loadMonthInfo(true, startTime, endTime, pageIndex, 10,
        schoolInfo.getSchoolId());
  }

  @Override
  public void showMonthRecords(List<AttendanceChildMonthRecord> datas) {
    //正常从后台拉数据过来，显示初始化页面
    stopRefreshAndLoading();
    // Page 1 replaces the list and later pages append to it. If a later page comes back empty,
    // pageIndex drops back so the next load-more asks for that page again; for example, an empty
    // page 3 returns pageIndex to 2.
    if (pageIndex == 1) {
      records.clear();
    }
    if (CollectionUtils.isNotEmpty(datas)) {
      records.addAll(datas);
    } else if (pageIndex != 1) {
      pageIndex--;
    }
    // There are three outcomes: nothing at all shows the empty view; a last page that was empty
    // shows the no-more-data row; otherwise load-more stays enabled.
    if (records.isEmpty()) {
      layoutNoData.setVisibility(View.VISIBLE);
      llNoMoreData.setVisibility(View.GONE);
      swipeToLoadLayout.setLoadMoreEnabled(false);
    } else {
      layoutNoData.setVisibility(View.GONE);
      if (CollectionUtils.isEmpty(datas)) {
        llNoMoreData.setVisibility(View.VISIBLE);
        swipeToLoadLayout.setLoadMoreEnabled(false);
      } else {
        llNoMoreData.setVisibility(View.GONE);
        swipeToLoadLayout.setLoadMoreEnabled(true);
      }
    }
    adapter.setData(records);
  }

  @Override
  public void onDateChanged(Calendar date) {
    showWaitDialog();
    // The old month's classes and text are cleared before the request, so they never sit beside
    // the new month's ring.
    classInfos.clear();
    fullWorkAdapter.setData(classInfos);
    fullWorkAdapter.notifyDataSetChanged();
    percentUpOfBaby.setText("");
    // The request uses the first day of the chosen month, whatever day was picked.
    long requestTime = DateUtils.getTimeMillis(date.get(Calendar.YEAR),
        date.get(Calendar.MONTH), 1);
    presenter.loadFullAttendance(schoolInfo.getSchoolId(),
        requestTime);
  }

  @Override
  public void showEmptyView() {
    // Ends the refresh or load-more spinner, and a failed load-more steps pageIndex back; the list
    // and the empty view keep their current state.
    if (swipeToLoadLayout.isLoadingMore() && pageIndex > 1) {
      pageIndex--;
    }
    stopRefreshAndLoading();
  }

  @OnClick({R.id.btn_back})
  public void onClick(View view) {
    // The back button is the only id handled; any other id does nothing.
    switch (view.getId()) {
      case R.id.btn_back:
        ActivityStack.getInstance().finishCurrentActivity();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before binding, and binding must come before initViews, which uses
    // the bound fields.
    setContentView(R.layout.activity_attendance_child_month);
    ButterKnife.bind(this);
    initViews();
  }

  /**
   * A second handler bound to the back button, which calls finish() directly.
   */
  @OnClick(R.id.btn_back)
  public void onViewClicked() {
    finish();
  }
}
