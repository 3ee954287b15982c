/*
 * Shows one school's attendance for a chosen day, with one row per class for required and attended
 * counts plus a total row. The date view reports each choice through onDateSelected, which clears
 * the rows and asks AttendanceStatisticsPresenter for new numbers; the presenter answers through
 * showStatistics. A sticky EventBus event reloads the same date. Tapping a class row opens that
 * class's screen for the same school and date, while a button opens the monthly view.
 */
package com.renvovan.cicada.business.attendance_child.view.impl;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceChildInfo;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceChildStatistics;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceClassInfo;
import com.renvovan.cicada.business.attendance_child.domain.EventRefreshChildAttendanceMsg;
import com.renvovan.cicada.business.attendance_child.presenter.AttendanceStatisticsPresenter;
import com.renvovan.cicada.business.attendance_child.view.AttendanceChildStatisticsView;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.ui.view.dateview.DateViewYMDW;
import com.renvovan.cicada.ui.view.dateview.SelectDateListener;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 幼儿园考勤 -- 支部统计
 */
public class ChildAttendanceMasterActivity extends BaseActivity implements AttendanceChildStatisticsView, SelectDateListener {

    @BindView(R.id.dateView)
    DateViewYMDW dateView;
    @BindView(R.id.linearLayoutNoDataIn)
    LinearLayout linearLayoutNoData;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    private BaseRecyclerAdapter<AttendanceChildInfo> adapter;
    private List<AttendanceChildInfo> attendanceList;
    /**
     * Read from the school_info extra in initPage; its school id is needed by every statistics
     * load, and it is forwarded to both target screens.
     */
    private SchoolInfo schoolInfo;
    /**
     * Milliseconds of the last date chosen in dateView; stays 0 until onDateSelected runs.
     */
    private long requestDate;
    private AttendanceStatisticsPresenter presenter;

    private void initPage() {
        setToolbarVisible(false);
        // FLAG_TRANSLUCENT_STATUS exists from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        schoolInfo = getIntent().getParcelableExtra("school_info");
        presenter = new AttendanceStatisticsPresenter(this, this);
        initDateView();
        initRecyclerView();
    }

    private void initDateView() {
        dateView.setSelectDateInterface(this);
        // A missing requestDate extra falls back to 0L. initPage issues no request itself; loads
        // come from onDateSelected or the refresh event.
        dateView.setDate(getIntent().getLongExtra("requestDate", 0L), true);
    }

    private void initRecyclerView() {
        attendanceList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseRecyclerAdapter<AttendanceChildInfo>(mContext, R.layout.activity_attendance_child_master_item, attendanceList) {
            @Override
            protected void convert(RecyclerViewHolder holder, AttendanceChildInfo item, int position) {
                holder.setText(R.id.textViewClassName, item.getClassName());
                if (item.isHoliday()) {
                    holder.setText(R.id.textViewRequiredCount, "-");
                    holder.setText(R.id.textViewAttendanceCount, "-");
                } else {
                    holder.setText(R.id.textViewRequiredCount, item.getRequiredNum() + "");
                    holder.setText(R.id.textViewAttendanceCount, item.getAttendanceNum() + "");
                }
                // Red marks a partly attended class: required 20 and attended 15 is red, while 20
                // of 20 or 0 attended stay black. Holiday rows still go through this test on their
                // hidden counts.
                if (item.getRequiredNum() > item.getAttendanceNum() && item.getAttendanceNum() > 0) {
                    holder.setTextColor(R.id.textViewAttendanceCount, context.getResources().getColor(R.color.text_color_red));
                } else {
                    holder.setTextColor(R.id.textViewAttendanceCount, context.getResources().getColor(R.color.text_color_common_black));
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                // the last row is the school total and opens nothing
                if (position < attendanceList.size() - 1) {
                    // Only id and name are copied into the AttendanceClassInfo sent on, so the
                    // next screen gets no other class fields.
                    AttendanceChildInfo info = attendanceList.get(position);
                    AttendanceClassInfo classInfo = new AttendanceClassInfo();
                    classInfo.setClassId(info.getClassId());
                    classInfo.setClassName(info.getClassName());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("school_info", schoolInfo);
                    bundle.putParcelable("class_info", classInfo);
                    bundle.putLong("requestDate", requestDate);
                    // The class screen receives the same day through requestDate, so it opens on
                    // the date shown here.
                    Router.getInstance().navigate("yxb://yxb_child_atteadance_teacher", bundle);
                    //数据统计一波
                    Analytics.getInstance().trackEvent(mContext, "B端(园长)幼儿考勤·班级幼儿考勤", "B端(园长)幼儿考勤·班级幼儿考勤");
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                return false;
            }
        });
    }

    @Override
    public void showStatistics(AttendanceChildStatistics statistics) {
        // The total row is appended to the list object returned by getSchoolAttendanceList itself,
        // so that object gains one entry; an empty list gets no total and shows the no-data view
        // instead. Example: three classes give four rows, the fourth named by R.string.total.
        attendanceList = statistics.getSchoolAttendanceList();
        if (CollectionUtils.isNotEmpty(attendanceList)) {
            AttendanceChildInfo total = new AttendanceChildInfo();
            total.setClassName(mContext.getResources().getString(R.string.total));
            total.setRequiredNum(statistics.getRequiredNumCounts());
            total.setAttendanceNum(statistics.getAttendanceNumCounts());
            attendanceList.add(total);
        }
        adapter.setData(attendanceList);
        linearLayoutNoData.setVisibility(CollectionUtils.isNotEmpty(attendanceList) ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.btn_back,
            R.id.tv_month_child_attendance_data
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Only the school is passed; the chosen date is not forwarded to the monthly screen.
            case R.id.tv_month_child_attendance_data://月考勤统计
                Bundle bundle = new Bundle();
                bundle.putParcelable("school_info", schoolInfo);
                Router.getInstance().navigate("yxb://yxb_child_attendance_month", bundle);
                break;
        }
    }

    //选择日期回调接口实现
    @Override
    public void onDateSelected(Calendar calendar) {
        // Old rows and the no-data view are cleared right away, so the previous day's numbers are
        // not shown while the request runs.
        linearLayoutNoData.setVisibility(View.GONE);
        requestDate = calendar.getTimeInMillis();
        if (CollectionUtils.isNotEmpty(attendanceList)) {
            attendanceList.clear();
            adapter.setData(attendanceList);
        }
        // Passes true here, where refreshChildAttendance passes false.
        presenter.loadStatistics(schoolInfo.getSchoolId(), requestDate, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_child_master);
        initPage();
        // Registration comes after initPage because a sticky event is delivered as soon as the
        // subscriber registers, and refreshChildAttendance needs presenter and schoolInfo set.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching the finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Being sticky, this also receives an event posted before the activity registered, and it
     * reloads with whatever requestDate holds at that moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshChildAttendance(EventRefreshChildAttendanceMsg msg) {
        presenter.loadStatistics(schoolInfo.getSchoolId(), requestDate, false);
    }
}
