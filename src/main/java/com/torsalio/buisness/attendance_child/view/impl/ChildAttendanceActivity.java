/*
 * Shows, for one chosen day, the counted and required numbers for each class of a school, with a
 * total row at the end. A Calendar holds the selected day; the arrows, the date picker and
 * setToday all change it and then call updateDateDisplay. That method redraws the header, clears
 * the old rows and asks the presenter for that day. The presenter answers through showStatistics,
 * which appends the total row and hands the list to the adapter. Tapping a class row opens that
 * class's attendance for the same requestDate. Schools without a card machine get only a notice
 * and no presenter, which the event handler checks.
 */
package com.torsalio.buisness.attendance_child.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.buisness.app.domain.UserRole;
import com.torsalio.buisness.attendance_child.presenter.AttendanceChildPresenter;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceChildInfo;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceChildStatistics;
import com.renvovan.cicada.business.attendance_child.domain.EventRefreshChildAttendanceMsg;
import com.torsalio.buisness.attendance_child.view.AttendanceChildView;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceClassInfo;
import com.torsalio.buisness.attendance_class.view.impl.ClassAttendanceActivity;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class  ChildAttendanceActivity extends BaseActivity implements AttendanceChildView, DatePickerDialog.DateSelectListener {

    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_year_month)
    TextView tvYearMonth;
    @BindView(R.id.iv_arrow_right)
    ImageView ivArrowRight;
    @BindView(R.id.listViewDataShow)
    PullToRefreshListView listViewDataShow;
    @BindView(R.id.linearLayoutNoDataIn)
    LinearLayout linearLayoutNoData;
    @BindView(R.id.linearLayoutNoPermision)
    LinearLayout linearLayoutNoPermision; // 无权限提示

    /**
     * These are the last values read from calendar in updateDateDisplay; month is zero-based and
     * is handed back to the date picker as its start date.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    private UserRole schoolInfo;
    private AttendanceChildPresenter presenter;
    private long requestDate; // 查询的日期时间戳，选取的日期
    /**
     * Shared with the adapter and the row click handler; showStatistics replaces it with the
     * presenter's list, so clicks read whatever was last shown.
     */
    private List<AttendanceChildInfo> attendanceList;

    private ChildAttendanceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_child);
        ButterKnife.bind(this);
        // initPage runs before registering with EventBus because a sticky refresh event is
        // delivered as soon as the activity registers, and by then presenter is either set or
        // known to be null.
        initPage();
        EventBus.getDefault().register(this);
    }

    private void initPage() {
        // The extra must be present, since schoolInfo is read on the next line without a null
        // check.
        schoolInfo = getIntent().getParcelableExtra("school_info");

        if (schoolInfo.getSchoolHasCardMachine() == 0) { // 学校无刷卡机
            linearLayoutNoPermision.setVisibility(View.VISIBLE);
        } else {
            linearLayoutNoPermision.setVisibility(View.GONE);

            // The presenter is created before setToday because updateDateDisplay calls it straight
            // away.
            presenter = new AttendanceChildPresenter(this, this);

            setToday();
            initListView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus stops calling this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.btn_back, R.id.iv_arrow_left, R.id.iv_arrow_right, R.id.rl_date_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.iv_arrow_left:
                // Calendar.add rolls over months and years: stepping back from the first of a
                // month lands on the last day of the previous month.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                updateDateDisplay();
                break;
            case R.id.iv_arrow_right:
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                updateDateDisplay();
                break;
            case R.id.rl_date_time: // 点击选择日期时间
                com.torsalio.utils.DatePickerDialog datePicker = new com.torsalio.utils.DatePickerDialog(this);
                // The picker opens on the day currently shown, using the zero-based month kept by
                // updateDateDisplay.
                datePicker.init(findViewById(R.id.mainLayout), year, month, day);
                datePicker.setSelectDateInterface(this);
                datePicker.show();
                break;
        }
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        // The picker's month goes straight into Calendar.MONTH, so it must be zero-based like the
        // value the picker was given.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        updateDateDisplay();
    }

    private void setToday() {
        Date date = new Date();
        calendar.setTime(date);
        updateDateDisplay();
    }

    private void initListView() {
        attendanceList = new ArrayList<>();
        adapter = new ChildAttendanceAdapter(ChildAttendanceActivity.this, attendanceList);
        listViewDataShow.setAdapter(adapter);
        listViewDataShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are looked up at position - 1, so position 1 opens the first class. The
                // position < size check keeps the total row from opening a class page: with three
                // classes plus the total there are four entries, positions 1 to 3 open classes 0
                // to 2, and position 4, the total row, fails 4 < 4.
                if (position < attendanceList.size()) {
                    AttendanceChildInfo childAttendance = attendanceList.get(position - 1);
                    // Only the class id and name are passed on, together with the same school and
                    // requestDate so the next screen shows the same day.
                    AttendanceClassInfo classInfo = new AttendanceClassInfo();
                    classInfo.setClassId(childAttendance.getClassId());
                    classInfo.setClassName(childAttendance.getClassName());
                    Intent intent = new Intent(ChildAttendanceActivity.this, ClassAttendanceActivity.class);
                    intent.putExtra("school_info", schoolInfo); // 学校信息
                    intent.putExtra("class_info", classInfo);
                    intent.putExtra("requestDate", requestDate);
                    ChildAttendanceActivity.this.startActivity(intent);
                }
            }
        });
    }

    private void updateDateDisplay() {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // MONTH is zero-based, so a calendar in March (MONTH 2) shows 3月; the day is zero-padded,
        // so 5 shows as 05.
        tvYearMonth.setText(String.format("%s年%s月", year, month + 1));
        tvDay.setText(String.format("%02d", day));
        Date currentDate = calendar.getTime();
        tvWeek.setText(DateUtils.getWeekDay(currentDate));

        // 如果当前日期为今天，隐藏右键
        if (DateUtils.getDaysBetween(new Date(), currentDate) == 0) {
            ivArrowRight.setVisibility(View.INVISIBLE);
        } else {
            ivArrowRight.setVisibility(View.VISIBLE);
        }

        // The no-data panel is hidden and the old rows are cleared before the request, so the
        // previous day's figures do not stay on screen while the new day loads.
        linearLayoutNoData.setVisibility(View.GONE);
        // The timestamp keeps the time of day as well, since setToday copies the current time into
        // calendar and later steps only change the date fields.
        requestDate = currentDate.getTime();
        if (CollectionUtils.isNotEmpty(attendanceList)) {
            attendanceList.clear();
            adapter.setData(attendanceList);
        }

        // 调用接口，获取数据
        presenter.getSchoolAttendance(schoolInfo.getSchoolId(), requestDate, true);
    }

    @Override
    public void showStatistics(AttendanceChildStatistics statistics) {
        // The presenter's list becomes the activity's list, so later clears and row clicks act on
        // it.
        attendanceList = statistics.getSchoolAttendanceList();
        if (CollectionUtils.isNotEmpty(attendanceList)) {
            // The total row takes the summed counts from the statistics rather than adding up the
            // rows, and it is added only when at least one class is present.
            AttendanceChildInfo ac = new AttendanceChildInfo();
            ac.setClassName(mContext.getResources().getString(R.string.total)); // 合计
            ac.setRequiredNum(statistics.getRequiredNumCounts());
            ac.setAttendanceNum(statistics.getAttendanceNumCounts());
            attendanceList.add(ac);
        }
        adapter.setData(attendanceList);
    }

    /**
     * Sticky, so an event posted before this activity registered is still delivered on
     * registration; ThreadMode.MAIN runs the handler on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshChildAttendance(EventRefreshChildAttendanceMsg msg) {
        if (presenter == null) { // 学校无刷卡机，无数据可刷新
            return;
        }
        // Reloads the day already shown, passing false where a date change passes true.
        presenter.getSchoolAttendance(schoolInfo.getSchoolId(), requestDate, false);
    }
}
