/*
 * Shows one class's attendance list and counts for a chosen day, and lets the user change the day
 * and the class. Intent extras choose one of two modes. With a class and a date passed in, only
 * that class is shown and the date bar is hidden. Otherwise the screen starts at today and asks
 * the presenter for the school's classes, then selects the first one when they arrive. Date
 * changes, class changes and pull-down refresh all lead to presenter.getClassAttendanceList with
 * the current selectedClassInfo and selectedDateMillis. The presenter answers through the
 * AttendanceClassView callbacks, and a marked attendance also posts an event for other lists.
 */
package com.torsalio.buisness.attendance_class.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.util.AnimationHelper;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.cicada.common.ui.view.ChildSelectPopup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.buisness.app.domain.UserRole;
import com.renvovan.cicada.business.attendance_child.domain.EventRefreshChildAttendanceMsg;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceClassInfo;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceInfo;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceStatistics;
import com.renvovan.cicada.business.attendance_child.domain.TransferDataAttendance;
import com.torsalio.buisness.attendance_class.presenter.AttendanceClassPresenter;
import com.torsalio.buisness.attendance_class.view.AttendanceClassView;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.DatePickerDialog;
import com.torsalio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ClassAttendanceActivity extends BaseActivity implements AttendanceClassView, DatePickerDialog.DateSelectListener {

    @BindView(R.id.tv_day)
    TextView   tvDay;
    @BindView(R.id.tv_week)
    TextView   tvWeek;
    @BindView(R.id.tv_unarrive_count)
    TextView   tvUnarriveCount;
    @BindView(R.id.tv_arrive_count)
    TextView   tvArriveCount;
    @BindView(R.id.tv_class_count)
    TextView   tvClassCount;
    @BindView(R.id.iv_arrow_right)
    ImageView  ivArrowRight;
    @BindView(R.id.tv_year_month)
    TextView   tvYearMonth;
    @BindView(R.id.ll_date)
    LinearLayout ll_date;
    @BindView(R.id.tv_class_name)
    TextView   tvClassName;
    @BindView(R.id.iv_arrow_down)
    ImageView  ivArrowDown;
    @BindView(R.id.listViewDataShow)
    PullToRefreshListView listViewDataShow;
    @BindView(R.id.imageViewGuaid)
    ImageView imageViewGuaid;

    @BindView(R.id.linearLayoutNoDataIn)
    LinearLayout linearLayoutNoData;

    /**
     * Copies of the calendar fields written by refreshDateViews; month is 0-based, and all three
     * are passed to the date picker.
     */
    private int day;
    private int month;
    private int year;

    /**当前选择的班级*/
    private AttendanceClassInfo selectedClassInfo;

    /**
     * Holds only selectedClassInfo in the passed-in mode and the presenter's result otherwise; it
     * is null until then, which the class selector click checks.
     */
    private List<AttendanceClassInfo> classInfoList;

    /**
     * The single source of the selected date: the arrows and the picker change it, and
     * refreshDateViews copies it into the fields and views.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);

    private AttendanceClassPresenter presenter;

    private UserRole userRole;

    private ClassAttendanceAdapter adapter;
    private List<AttendanceInfo> attendanceList;

    /**当前选择日期的时间戳*/
    private long selectedDateMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_class);
        // The presenter must exist before loadIntentData runs, because initListView passes it to
        // the adapter and both modes call it.
        presenter = new AttendanceClassPresenter(this, this);
        loadIntentData();
    }

    private boolean isFromChildAttendance() {
        //班级对象是否存在 并且当前日期 存在
        return selectedClassInfo != null && selectedDateMillis > 0;
    }

    private void loadIntentData() {
        // userRole must be present in both modes, since getSchoolId is called on it without a
        // check.
        userRole = getIntent().getParcelableExtra("school_info");
        selectedClassInfo = getIntent().getParcelableExtra("class_info");
        selectedDateMillis = getIntent().getLongExtra("requestDate", 0);

        // Built before any request, so adapter and attendanceList exist when refreshDateViews or
        // the presenter callbacks use them.
        initListView();

        if (isFromChildAttendance()) {
            //选中某天的班级信息
            ll_date.setVisibility(View.GONE);
            classInfoList = new ArrayList<>();
            classInfoList.add(selectedClassInfo);
            // With a one-item list, updateClassSelector hides the drop-down arrow.
            updateClassSelector();

            presenter.getClassAttendanceList(true, userRole.getSchoolId(), selectedClassInfo.getClassId(), selectedDateMillis);

        } else {
            //考勤入口
            ll_date.setVisibility(View.VISIBLE);
            if (AppSharedPreferences.getInstance().getShowTeacherAtttendanceGuaid()) {
                imageViewGuaid.setVisibility(View.VISIBLE);
            }
            // When no class came with the intent, this only fills the date views and
            // selectedDateMillis, which onClassListLoaded later uses for its request.
            setToday();

            presenter.getUserClassInfosBySchoolId(userRole.getSchoolId());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setToday() {
        Date today = new Date();
        calendar.setTime(today);

        refreshDateViews();
    }

    private void initListView() {
        attendanceList = new ArrayList<>();
        adapter = new ClassAttendanceAdapter(this, attendanceList, presenter, findViewById(R.id.mainLayout));
        listViewDataShow.setAdapter(adapter);

        listViewDataShow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only pull-from-start refreshes reload data; other modes are not handled here.
                if (PullToRefreshBase.Mode.PULL_FROM_START == listViewDataShow.getCurrentMode()) {
                    //向下拉
                    if (null != selectedClassInfo) {
                        presenter.getClassAttendanceList(false, userRole.getSchoolId(), selectedClassInfo.getClassId(), selectedDateMillis);
                    } else {
                        // With no class selected there is nothing to load, so the spinner is
                        // stopped at once.
                        listViewDataShow.onRefreshComplete();
                    }
                }
            }
        });
        listViewDataShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //若刷卡的，点开listView进入刷卡记录页面
                AttendanceInfo attendanceInfo = attendanceList.get(position - 1);
                if (attendanceInfo.isIfHasCardRecord()) {
                    TransferDataAttendance transferDataAttendance = new TransferDataAttendance(userRole.getSchoolId(), selectedClassInfo.getClassId(), attendanceInfo.getChildId(), selectedDateMillis, attendanceInfo.getChildName(), attendanceInfo.getChildName());
                    Intent intent = new Intent(ClassAttendanceActivity.this, ClassAttendanceCardRecordActivity.class);
                    intent.putExtra("transferData", transferDataAttendance);
                    startActivity(intent);
                }

            }
        });
    }

    @OnClick({R.id.iv_arrow_right, R.id.rl_date_time, R.id.btn_back, R.id.iv_arrow_left, R.id.rl_class_select, R.id.imageViewGuaid})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                AppManager.getInstance().finishCurrentActivity();
                break;

            case R.id.iv_arrow_left:
                // Calendar.add rolls over month and year as needed; for example, stepping back
                // from day 1 of a month lands on the last day of the month before.
                calendar.add(Calendar.DATE, -1);
                refreshDateViews();
                break;

            case R.id.iv_arrow_right:
                calendar.add(Calendar.DATE, 1);
                refreshDateViews();
                break;
            case R.id.rl_date_time: {
                //选择日期
                DatePickerDialog datePickerDialog = new DatePickerDialog(this);
                // Passes the values last written by refreshDateViews, with month still 0-based.
                datePickerDialog.init(findViewById(R.id.mainLayout), year, month, day);
                datePickerDialog.setSelectDateInterface(this);
                datePickerDialog.show();
                break;
            }

            case R.id.rl_class_select:
                // The selector opens only with more than one class; with one class,
                // updateClassSelector also hides the arrow.
                if (null != classInfoList && classInfoList.size() > 1) {
                    // Opening turns the arrow 0 to 180 degrees, and the dismiss listener turns it
                    // 180 to 360, back to its starting look.
                    AnimationHelper.setRotateAnimation(ivArrowDown, 0.0F, 180.0F, 0.5F, 0.5F, 0, 1, true);
                    //选择班级
                    ChildSelectPopup childSelectPopup = new ChildSelectPopup(this, presenter.getClassNameList(classInfoList));
                    childSelectPopup.setOnClassSelectedListener(
                            new ChildSelectPopup.OnChildSelectedListener() {
                                @Override
                                public void onChildSelected(int position) {
                                    // position is used directly as an index into classInfoList.
                                    selectedClassInfo = classInfoList.get(position);
                                    tvClassName.setText(selectedClassInfo.getClassName());
                                    //选择班级后，获取考勤列表
                                    presenter.getClassAttendanceList(true, userRole.getSchoolId(), selectedClassInfo.getClassId(), selectedDateMillis);
                                }
                            });
                    childSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            AnimationHelper.setRotateAnimation(ivArrowDown, 180.0F, 360.0F, 0.5F, 0.5F, 0, 1, true);
                        }
                    });
                    childSelectPopup.show(view);
                }

                break;
            case R.id.imageViewGuaid:
                imageViewGuaid.setVisibility(View.GONE);
                // Stored so loadIntentData no longer shows the guide on later visits.
                AppSharedPreferences.getInstance().setShowTeacherAtttendanceGuaid(false);
                break;
        }
    }

    private void refreshDateViews() {
        //设置当前的年，月，日
        year = calendar.get(Calendar.YEAR);
        //0~11，跟平时使用的月份相差1
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        //设置年月控件
        tvYearMonth.setText(String.format("%s年%s月", year, month + 1));
        //设置日
        tvDay.setText(String.format("%02d", day));

        Date selectedDate = calendar.getTime();
        //设置日为周几
        tvWeek.setText(DateUtils.getWeekDay(selectedDate));

        //是否不能选择未来的日期
        if (DateUtils.getDaysBetween(new Date(), selectedDate) == 0) {
            ivArrowRight.setVisibility(View.INVISIBLE);
        } else {
            ivArrowRight.setVisibility(View.VISIBLE);
        }

        // The empty view is hidden before each reload; showEmptyView shows it again if the result
        // is empty.
        linearLayoutNoData.setVisibility(View.GONE);

        // The millis include the time of day that setToday copied into calendar; the arrows and
        // the picker change only date fields, so that time carries over.
        selectedDateMillis = selectedDate.getTime();
        if (null != selectedClassInfo) {
            // Old rows are cleared so the previous day's data does not stay on screen while the
            // new request runs.
            attendanceList.clear();
            adapter.setData(attendanceList);
            presenter.getClassAttendanceList(true, userRole.getSchoolId(), selectedClassInfo.getClassId(), selectedDateMillis);
        }
    }

    @Override
    public void getAttendanceFailed() {
        // A failure only stops the refresh spinner; the list keeps what it already shows.
        listViewDataShow.onRefreshComplete();
    }

    @Override
    public void showEmptyView() {
        linearLayoutNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAttendanceList(List<AttendanceInfo> attendanceList) {
        listViewDataShow.onRefreshComplete();
        // The field is replaced with the presenter's list, so later item clicks index into this
        // data.
        this.attendanceList = attendanceList;
        adapter.setData(this.attendanceList);

        //设置 传递的数据
        TransferDataAttendance transferDataAttendance = new TransferDataAttendance(userRole.getSchoolId(), selectedClassInfo.getClassId(), 0, selectedDateMillis, selectedClassInfo.getClassName(), "");
        adapter.setTransferData(transferDataAttendance);
    }

    @Override
    public void showStatistics(AttendanceStatistics statistics) {
        listViewDataShow.onRefreshComplete();
        // Each string resource is a format pattern with one placeholder for its count.
        tvClassCount.setText(String.format(getResources().getString(R.string.attendance_class_total_count), statistics.getRequiredNum()));
        tvArriveCount.setText(String.format(getResources().getString(R.string.attendance_class_arrive_count), statistics.getAttendanceNum()));
        tvUnarriveCount.setText(String.format(getResources().getString(R.string.attendance_class_unarrive_count), statistics.getUnAttendanceNum()));
    }


    @Override
    public void onClassListLoaded(List<AttendanceClassInfo> data) {
        classInfoList = data;

        // An empty result leaves selectedClassInfo null, so later date changes and pull refreshes
        // request nothing.
        if (classInfoList.size() > 0) {
            selectedClassInfo = classInfoList.get(0);
            updateClassSelector();
            presenter.getClassAttendanceList(true, userRole.getSchoolId(), selectedClassInfo.getClassId(), selectedDateMillis);
        } else {
            ToastUtils.show(mContext, getResources().getString(R.string.no_data), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onAttendanceMarked(AttendanceInfo marked) {
        adapter.updateAttendance(marked);
        //发送event 通知孩子考勤列表重新刷新
        EventBus.getDefault().post(new EventRefreshChildAttendanceMsg());
    }

    private void updateClassSelector() {

        // The class row is hidden when no class is selected.
        findViewById(R.id.rl_class_select).setVisibility(selectedClassInfo == null ? View.GONE : View.VISIBLE);

        if (null != selectedClassInfo) {
            tvClassName.setText(selectedClassInfo.getClassName());
        }

        // classInfoList must already be set here; both callers assign it before calling.
        ivArrowDown.setVisibility(classInfoList.size() <= 1 ? View.GONE : View.VISIBLE);
    }



    @Override
    public void onDateSelected(int year, int month, int day) {
        calendar.set(Calendar.YEAR, year);
        //month在0~11之间，跟平时使用的月份相差1
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // refreshDateViews recomputes the fields, the views and selectedDateMillis, and reloads
        // the list if a class is selected.
        refreshDateViews();
    }
}
