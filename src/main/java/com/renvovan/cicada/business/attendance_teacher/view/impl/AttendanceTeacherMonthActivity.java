/*
 * Shows a school's monthly teacher attendance in a paged, pull-to-refresh list with two statistics
 * modes. onCreate binds the views, builds two adapters over one shared monthBeans list, wires the
 * date picker and swipe layout, and then asks AttendanceTeacherPresenter for the month rule. Date
 * selection, refresh and load-more all call loadMonthInfo with pages of 10, and the callbacks
 * showMonthBeans, showMode, hideRefresh and reloadData apply the results. The page field is shared
 * state: it is raised before a load-more and stepped back when a later page comes back empty or a
 * load-more fails. Mode 1 shows the day-detail adapter with all counters, and mode 2 shows the
 * card adapter with a bottom note.
 */
package com.renvovan.cicada.business.attendance_teacher.view.impl;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.StatisticalAnalysis.domain.EMsgRefreshAnalysisData;
import com.renvovan.cicada.business.attendance_teacher.domain.AttendanceTeacherMonthBean;
import com.renvovan.cicada.business.attendance_teacher.presenter.AttendanceTeacherPresenter;
import com.renvovan.cicada.business.attendance_teacher.view.AttendanceTeacherMonthView;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.ui.view.dateview.DateViewYM;
import com.renvovan.cicada.ui.view.dateview.SelectDateListener;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.view.dialog.ChoiceDialogHelper;
import com.renvovan.startup.common.util.CalendarUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.ScreenUtils;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AttendanceTeacherMonthActivity extends BaseActivity implements OnRefreshListener,
        OnLoadMoreListener, AttendanceTeacherMonthView, SelectDateListener {

    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.attendance_month_setting)
    ImageView ivSetting;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeaderView;

    @BindView(R.id.dateView)
    DateViewYM dateView;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;
    @BindView(R.id.tvRefresh)
    TextView tvRefresh;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooterView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    @BindView(R.id.iv_nodata)
    ImageView ivNoData;
    @BindView(R.id.ll_no_more_data)
    LinearLayout llNoMoreData;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;

    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.tv_should_attendance)
    TextView tvShouldAttendance;
    @BindView(R.id.ivSuccess)
    ImageView ivSuccess;
    @BindView(R.id.ll_count)
    LinearLayout llCount;
    @BindView(R.id.tv_exception)
    TextView tvException;
    @BindView(R.id.tv_normal)
    TextView tvNormal;
    @BindView(R.id.tv_no_attendance)
    TextView tvNoAttendance;
    @BindView(R.id.exception_line)
    View exceptionLine;
    @BindView(R.id.absence_line)
    View absenceLine;

    /**
     * Read from the "school_info" extra in initView; its school id goes with every request.
     */
    private SchoolInfo schoolInfo;
    private AttendanceTeacherPresenter presenter;
    /**
     * A single list shared by both adapters, so switching mode needs no reload; showMonthBeans
     * changes it in place.
     */
    private List<AttendanceTeacherMonthBean> monthBeans;
    private TeacherMonthDetailAdapter dayAdapter;
    private TeacherMonthSimpleAdapter cardAdapter;

    /**
     * Time range of the selected month, set in onDateSelected and reused by refresh, load-more and
     * reload.
     */
    private long startDate;
    private long endDate;

    /**
     * 1-based number of the last requested page; each page holds 10 rows.
     */
    private int page = 1;
    /**
     * Dialog labels, schedule-rule statistics and punch-data-only statistics; choosing index i
     * selects mode i + 1.
     */
    private String[] statisticsModes = {"以排班表规则统计", "只以打卡数据统计"};
    /**
     * 1 means schedule-rule statistics and 2 means punch data only; mode - 1 is also the index the
     * dialog preselects.
     */
    private int mode = 1;

    /**
     * Mode 1 shows dayAdapter with the exception and absence columns and hides the bottom note.
     * Mode 2 shows cardAdapter, hides those columns, relabels the two remaining counters and shows
     * tvBottom. Any other value changes nothing.
     */
    private void switchMode(int type) {
        switch (type) {
            case 1:
                recyclerView.setAdapter(dayAdapter);
                dayAdapter.notifyDataSetChanged();
                tvBottom.setVisibility(View.GONE);
                exceptionLine.setVisibility(View.VISIBLE);
                absenceLine.setVisibility(View.VISIBLE);
                tvException.setVisibility(View.VISIBLE);
                tvNoAttendance.setVisibility(View.VISIBLE);
                tvShouldAttendance.setText(getString(R.string.should_attendance));
                tvNormal.setText(getString(R.string.normal));
                updateBottomMargin(type);
                break;
            case 2:
                recyclerView.setAdapter(cardAdapter);
                cardAdapter.notifyDataSetChanged();
                tvBottom.setVisibility(View.VISIBLE);
                exceptionLine.setVisibility(View.GONE);
                absenceLine.setVisibility(View.GONE);
                tvException.setVisibility(View.GONE);
                tvNoAttendance.setVisibility(View.GONE);
                tvShouldAttendance.setText(getString(R.string.attendance_done));
                tvNormal.setText(getString(R.string.attendance_adsence));
                updateBottomMargin(type);
                break;
            default:
                break;
        }
    }

    /**
     * Mode 1 uses no bottom margin; any other mode reserves 40dp, converted to pixels, for the
     * bottom note.
     */
    private void updateBottomMargin(int type) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) swipeToLoadLayout.getLayoutParams();
        if (1 == type) {
            lp.bottomMargin = 0;
        } else {
            lp.bottomMargin = ScreenUtils.dp2px(this, 40.0F);
        }
        swipeToLoadLayout.setLayoutParams(lp);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_teacher_month);
        ButterKnife.bind(this);
        initView();
        // Runs after initView because it needs the presenter and schoolInfo that initView creates.
        presenter.loadAttendanceMonthRule(schoolInfo.getSchoolId());
    }

    private void initView() {

        setToolbarVisible(false);

        // The translucent status bar needs API 19 or higher, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        schoolInfo = getIntent().getParcelableExtra("school_info");
        presenter = new AttendanceTeacherPresenter(mContext, this);
        // The adapters and monthBeans are created before the date view is wired, because
        // onDateSelected writes to all three.
        initAdapters();
        initDateView();
        swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setClipToPadding(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooterView);
    }

    private void initDateView() {
        dateView.setSelectDateInterface(this);
        // The initial month comes from the "requestDate" extra, which defaults to 0 when absent.
        dateView.setDateAndArrow(getIntent().getLongExtra("requestDate", 0L), true);
    }

    /**
     * A refresh always restarts at page 1, and showMonthBeans then clears the list before adding
     * the reply.
     */
    private void loadFirstPage() {
        page = 1;
        presenter.loadMonthInfo(false, startDate, endDate, page, 10, schoolInfo.getSchoolId());
    }

    private void initAdapters() {
        monthBeans = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        dayAdapter = new TeacherMonthDetailAdapter(this, R.layout.activity_attendance_teacher_month_item, monthBeans);
        cardAdapter = new TeacherMonthSimpleAdapter(this, R.layout.activity_attendance_teacher_month_card_item, monthBeans);

        recyclerView.setAdapter(dayAdapter);
    }


    /**
     * 停止刷新与加载
     */
    private void stopRefreshing() {
        // Each indicator is reset only if it is active, so one helper ends either a refresh or a
        // load-more.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }


    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request. If nothing is loaded yet, the request falls back
        // to page 1, so an empty list never asks for page 2.
        page = page + 1;
        if (monthBeans.isEmpty()) {
            page = 1;
            presenter.loadMonthInfo(false, startDate, endDate, 1, 10, schoolInfo.getSchoolId());
        }else {
            presenter.loadMonthInfo(false, startDate, endDate, page, 10, schoolInfo.getSchoolId());
        }
    }

    /**
     * 显示老师考勤模式
     */
    @Override
    public void showMode(int type) {
        this.mode = type;
        switchMode(this.mode);
    }

    /**
     * 选择日期回调
     */
    @Override
    public void onDateSelected(Calendar calendar) {
        // The range starts at the month start. For the current month it ends at the calendar's
        // time, and for any other month it ends at the month end.
        startDate = CalendarUtils.getMonthStart(calendar, true);
        endDate = CalendarUtils.getTimeMillis(calendar);
        if (!DateUtils.isCurrentMonth(calendar)) {
            endDate = CalendarUtils.getMonthEnd(calendar, true);
        }
        ivNoData.setVisibility(View.GONE);

        // Old rows are dropped and both adapters emptied before the new month loads, so earlier
        // rows never show beside the new month's rows.
        monthBeans.clear();
        dayAdapter.setData(monthBeans);
        cardAdapter.setData(monthBeans);
        page = 1;
        presenter.loadMonthInfo(true, startDate, endDate, page, 10, schoolInfo.getSchoolId());
    }

    /**
     * 显示考勤列表
     */
    @Override
    public void showMonthBeans(List<AttendanceTeacherMonthBean> monthBeans, int type) {
        stopRefreshing();
        mode = type;
        // Page 1 replaces the list and later pages append to it. An empty later page steps the
        // number back: if page 3 comes back empty, page returns to 2, so the next load-more asks
        // for page 3 again.
        if (page == 1) {
            this.monthBeans.clear();
        }
        if (monthBeans == null || monthBeans.size() == 0) {
            if (page != 1) {
                page = page - 1;
            }
        } else {
            this.monthBeans.addAll(monthBeans);
        }

        // With no rows at all, the no-data image becomes a guide picture that opens the month
        // guide route with a flag of 1 when tapped.
        if (this.monthBeans.isEmpty()) {
            ivNoData.setVisibility(View.VISIBLE);
            ivNoData.setImageResource(R.drawable.icon_attendance_guide);
            ivNoData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("attendance_month_guide", 1);
                    Router.getInstance().open("yxb://attendance_month_guide", bundle);
                }
            });
        } else {
            ivNoData.setVisibility(View.GONE);
            ivNoData.setVisibility(View.GONE);
        }

        // An empty reply turns load-more off, and the no-more-data footer appears only if earlier
        // rows exist. A non-empty reply hides the footer and turns load-more back on.
        if (CollectionUtils.isEmpty(monthBeans)) {
            swipeToLoadLayout.setLoadMoreEnabled(false);
            if (!this.monthBeans.isEmpty()) {
                llNoMoreData.setVisibility(View.VISIBLE);
            }
        } else {
            llNoMoreData.setVisibility(View.GONE);
            swipeToLoadLayout.setLoadMoreEnabled(true);
        }

        // Both adapters get the same list, and switchMode refreshes whichever one is on screen
        // using the mode the reply reported.
        dayAdapter.setData(this.monthBeans);
        cardAdapter.setData(this.monthBeans);
        switchMode(mode);

    }

    /**
     * 停止刷新与加载
     */
    @Override
    public void hideRefresh() {
        // A failed load-more steps the page back, so the next one asks for the same page again.
        if (swipeToLoadLayout.isLoadingMore() && page > 1) {
            page = page - 1;
        }
        stopRefreshing();
    }


    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }


    /**
     * 重新加载数据
     */
    @Override
    public void reloadData() {
        // Posts an EMsgRefreshAnalysisData event on the default EventBus, then requests the
        // current page again for the same range.
        EventBus.getDefault().post(new EMsgRefreshAnalysisData());
        presenter.loadMonthInfo(true, startDate, endDate, page, 10, schoolInfo.getSchoolId());
    }

    @OnClick({R.id.btn_back, R.id.attendance_month_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // A back tap routed through this handler finishes the screen via ActivityStack.
                ActivityStack.getInstance().finishCurrentActivity();

                break;
            case R.id.attendance_month_setting:
                // The dialog preselects index mode - 1, and picking i sets mode to i + 1 and page
                // to 1. For i = 1 the mode becomes 2, the bottom note shows, the margin becomes
                // 40dp, and updateAttendanceType(2, schoolId) is sent.
                ChoiceDialogHelper.showSingleChoiceDialog(this, getString(R.string.exchange_statistics_mode), mode - 1, statisticsModes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, final int i) {
                        page = 1;
                        mode = i + 1;
                        dialogInterface.dismiss();
                        if (1 == (1 + i)) {
                            tvBottom.setVisibility(View.GONE);
                        } else {
                            tvBottom.setVisibility(View.VISIBLE);
                        }
                        updateBottomMargin(1 + i);
                        presenter.updateAttendanceType(1 + i, schoolInfo.getSchoolId());
                    }
                });
                break;
            default:
                break;
        }
    }
}
