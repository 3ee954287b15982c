/*
 * Shows one school's teacher attendance for a selected day, split into a go-to-work tab and a
 * get-off-work tab. The two tabs are backed by two separate lists that share a single RecyclerView
 * adapter. Date changes, pull-to-refresh and switching to an empty tab ask
 * AttendanceTeacherPresenter2 for a summary, and the presenter answers through showAttendance,
 * showAbsence, showTeacherDetail and clearTeachers. Both result lists are cached even when their
 * tab is hidden, and only the list matching currentTab is pushed to the adapter. Tapping a row's
 * status icon lets an editable record be switched, and tapping a row with children opens that
 * teacher's record screen.
 */
package com.renvovan.cicada.business.attendance_teacher.view.impl;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.StatisticalAnalysis.domain.EMsgRefreshAnalysisData;
import com.renvovan.cicada.business.attendance_child.domain.TransferDataAttendance;
import com.renvovan.cicada.business.attendance_child.view.AttendanceIndexSelectListener;
import com.renvovan.cicada.business.attendance_teacher.domain.AttendanceTeacher;
import com.renvovan.cicada.business.attendance_teacher.presenter.AttendanceTeacherCheckUtil;
import com.renvovan.cicada.business.attendance_teacher.presenter.AttendanceTeacherPresenter2;
import com.renvovan.cicada.business.attendance_teacher.view.AttendanceTeacherItemView;
import com.renvovan.cicada.business.attendance_teacher.view.AttendanceTeacherStatusView;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.ui.view.dateview.DateViewYMDW;
import com.renvovan.cicada.ui.view.dateview.SelectDateListener;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 教师考勤
 */

public class TeacherAttendanceActivity extends BaseActivity
        implements OnRefreshListener, AttendanceTeacherStatusView, AttendanceTeacherItemView, SelectDateListener {

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    /**
     * Placeholder shown instead of the list whenever the active tab's list is empty.
     */
    @BindView(R.id.linearLayoutNoDataIn)
    LinearLayout linearLayoutNoData;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeaderView;
    @BindView(R.id.dateView)
    DateViewYMDW dateView;
    @BindView(R.id.tv_go_to_work)
    TextView tvGoToWork;
    @BindView(R.id.tv_get_off_work)
    TextView tvGetOffWork;

    /**
     * Day chosen in the date view, in epoch millis. It stays 0 until onDateSelected runs, and it
     * is sent with every summary load and to the record screen.
     */
    private long selectedMillis;
    /**
     * Rows for tab 0, filled by showAttendance; getOffWorkList holds the tab 1 rows from
     * showAbsence. Both lists are cleared on each date change.
     */
    private List<AttendanceTeacher> goToWorkList;
    private List<AttendanceTeacher> getOffWorkList;
    private AttendanceTeacherPresenter2 presenter;
    private BaseRecyclerAdapter<AttendanceTeacher> adapter;
    /**
     * Taken from whichever of showAttendance or showAbsence ran last, and it must be true before a
     * status icon tap opens the editor.
     */
    private boolean hasMore;
    private SchoolInfo schoolInfo;
    /**
     * 0 selects the go-to-work tab and 1 the get-off-work tab. The value picks which list is shown
     * and which list showTeacherDetail updates, and it is sent with each load.
     */
    private int currentTab = 0;

    private void initViews() {
        setToolbarVisible(false);
        tvGoToWork.setSelected(true);
        tvGetOffWork.setSelected(false);
        // The intent must carry school_info, since its school id is read on every load and row
        // tap. A missing extra makes those calls throw NullPointerException.
        schoolInfo = getIntent().getParcelableExtra("school_info");
        // On KitKat and later the status bar is made translucent, so the layout can draw beneath
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Created before the adapter because the adapter's bind code and click handlers call the
        // presenter.
        presenter = new AttendanceTeacherPresenter2(mContext, this, this);
        initRecyclerView();
        initDateView();
        // The refresh listener is attached last, after the presenter exists, since onRefresh uses
        // the presenter and schoolInfo.
        swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    private void initDateView() {
        // Registered before setDate, so any selection the view reports, including one caused by
        // setDate, reaches onDateSelected.
        dateView.setSelectDateInterface(this);
        dateView.setDate(0L, true);
    }

    private void initRecyclerView() {
        goToWorkList = new ArrayList<>();
        getOffWorkList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts bound to goToWorkList to match the default tab 0; refreshGoToWork and
        // refreshGetOffWork later swap the data.
        adapter = new BaseRecyclerAdapter<AttendanceTeacher>(mContext, R.layout.activity_attendance_child_teacher_item, goToWorkList) {
            @Override
            protected void convert(RecyclerViewHolder holder, final AttendanceTeacher attendanceTeacher, int position) {
                holder.setText(R.id.tv_name, attendanceTeacher.getUserName());
                holder.setImageResource(R.id.iv_status, presenter.getAttendanceIcon(attendanceTeacher.isAttendance()));
                ImageView imageView = (ImageView) holder.getView(R.id.iv_avatar);
                GlideImageDisplayer.displayAvatar(context, imageView, attendanceTeacher.getUserPic(), R.drawable.default_user_icon);

                // The operator line is hidden only when both description and date are empty or
                // null; if either has text, both fields are shown.
                if (TextUtils.isEmpty(attendanceTeacher.getOperateDes()) && TextUtils.isEmpty(attendanceTeacher.getOpearteDate())) {
                    holder.setVisible(R.id.ll_record, false);
                } else {
                    holder.setVisible(R.id.ll_record, true);
                    holder.setText(R.id.tv_operate_Name, attendanceTeacher.getOperateDes());
                    holder.setText(R.id.tv_operate_Date, attendanceTeacher.getOpearteDate());
                }
                ImageView ivArrow = (ImageView) holder.getView(R.id.iv_arrow);
                // INVISIBLE keeps the arrow's space, so rows with and without children keep the
                // same layout.
                if (attendanceTeacher.isHasChild()) {//有孩子
                    ivArrow.setVisibility(View.VISIBLE);
                } else {
                    ivArrow.setVisibility(View.INVISIBLE);
                }

                holder.setOnClickListener(R.id.iv_status, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The editor opens only when the last loaded response reported hasMore and
                        // the record allows modification; otherwise the tap does nothing.
                        if (hasMore && attendanceTeacher.isAllowModify()) {
                            new AttendanceTeacherCheckUtil(context, findViewById(R.id.mainLayout), new AttendanceIndexSelectListener() {
                                @Override
                                public void onIndexSelected(int index) {
                                    // Picker index 0 means attended and any other index means not
                                    // attended. For example, choosing 1 on a row that is currently
                                    // attended gives false, which differs from the current state,
                                    // so a request follows.
                                    boolean attendance = index == 0;
                                    // A request is sent only when the choice differs from the
                                    // current state, so picking the same value makes no call.
                                    if (attendanceTeacher.isAttendance() != attendance) {
                                        // The update is stamped with the current time rather than
                                        // selectedMillis, and it carries currentTab and the chosen
                                        // index.
                                        long currentTimeMillis = System.currentTimeMillis();
                                        presenter.loadAttendanceDetail(currentTab,attendanceTeacher.getUserId(), currentTimeMillis, index, schoolInfo.getSchoolId());
                                    }
                                }
                            }).show();
                        }
                    }
                });

            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder vh, Object data, int position) {
                final AttendanceTeacher attendanceTeacher = (AttendanceTeacher) data;
                // Rows without children ignore the tap.
                if (attendanceTeacher.isHasChild()) {
                    // The record screen receives the school id, the teacher's id and name, and the
                    // selected day; setState passes the current tab along as well.
                    TransferDataAttendance transferDataAttendance = new TransferDataAttendance(schoolInfo.getSchoolId(), 0L, attendanceTeacher.getUserId(), selectedMillis, "", attendanceTeacher.getUserName());
                    transferDataAttendance.setState(currentTab);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("transfer_data", transferDataAttendance);
                    Router.getInstance().open("yxb://yxb_teacher_atteadance_record", bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder vh, Object data, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    /**
     * Points the adapter at goToWorkList and shows the placeholder exactly when that list is
     * empty; refreshGetOffWork does the same for tab 1.
     */
    private void refreshGoToWork() {
        adapter.setData(goToWorkList);
        if (CollectionUtils.isEmpty(goToWorkList)) {
            linearLayoutNoData.setVisibility(View.VISIBLE);
        } else {
            linearLayoutNoData.setVisibility(View.GONE);
        }
    }

    private void refreshGetOffWork() {
        adapter.setData(getOffWorkList);
        if (CollectionUtils.isEmpty(getOffWorkList)) {
            linearLayoutNoData.setVisibility(View.VISIBLE);
        } else {
            linearLayoutNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearTeachers() {
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void showTeacherDetail(AttendanceTeacher attendanceTeacher) {
        // The presenter locates the changed teacher in the current tab's list, and that row is
        // replaced in place. The index must be a valid position, since List.set throws for
        // anything outside the list.
        if (currentTab == 0) {
            int index = presenter.indexOfTeacher(attendanceTeacher, goToWorkList);
            goToWorkList.set(index, attendanceTeacher);
            adapter.setData(goToWorkList);
        } else {
            int index = presenter.indexOfTeacher(attendanceTeacher, getOffWorkList);
            getOffWorkList.set(index, attendanceTeacher);
            adapter.setData(getOffWorkList);
        }
        // Announces the change on the default EventBus so subscribers to EMsgRefreshAnalysisData
        // can reload.
        EventBus.getDefault().post(new EMsgRefreshAnalysisData());
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        // Both tabs are emptied, so a later switch to the other tab finds an empty list and
        // reloads it for the new day. Only the current tab is requested now.
        linearLayoutNoData.setVisibility(View.GONE);
        selectedMillis = calendar.getTimeInMillis();
        goToWorkList.clear();
        getOffWorkList.clear();
        adapter.setData(goToWorkList);
        presenter.loadAttendanceSummary(schoolInfo.getSchoolId(), selectedMillis, true, currentTab);
    }

    @Override
    public void showAttendance(boolean hasMore, List<AttendanceTeacher> attendances) {
        // hasMore is shared with showAbsence, so whichever response arrives last decides whether
        // rows are editable.
        this.hasMore = hasMore;
        swipeToLoadLayout.setRefreshing(false);
        goToWorkList.clear();
        goToWorkList.addAll(attendances);
        // The list is filled even when tab 1 is showing, so a later switch to tab 0 shows it
        // without a new request.
        if (currentTab == 0) {
            refreshGoToWork();
        }
    }

    @Override
    public void showAbsence(boolean hasMore, List<AttendanceTeacher> absences) {
        this.hasMore = hasMore;
        swipeToLoadLayout.setRefreshing(false);
        getOffWorkList.clear();
        getOffWorkList.addAll(absences);
        if (currentTab == 1) {
            refreshGetOffWork();
        }
    }


    /**
     * Switching tabs first shows the cached list, then requests a load only if that list is empty.
     * For example, after a date change, tapping tv_get_off_work shows the placeholder and loads
     * tab 1, while a later tap with rows cached loads nothing. A day whose list comes back empty
     * is requested again on every switch.
     */
    @OnClick({R.id.btn_back, R.id.tv_month_teacter_attendance_data, R.id.tv_go_to_work, R.id.tv_get_off_work})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                ActivityStack.getInstance().finishCurrentActivity();
                break;
            case R.id.tv_month_teacter_attendance_data:
                Bundle bundle = new Bundle();
                // The month screen receives the same school_info that this screen was opened with.
                bundle.putParcelable("school_info", schoolInfo);

                Router.getInstance().open("yxb://yxb_teacher_attendance_month", bundle);

                break;
            case R.id.tv_go_to_work:
                tvGoToWork.setSelected(true);
                tvGetOffWork.setSelected(false);
                currentTab = 0;
                refreshGoToWork();
                if (CollectionUtils.isEmpty(goToWorkList)) {
                    presenter.loadAttendanceSummary(schoolInfo.getSchoolId(),selectedMillis,true,currentTab);
                }
                break;
            case R.id.tv_get_off_work:
                tvGoToWork.setSelected(false);
                tvGetOffWork.setSelected(true);
                currentTab = 1;
                refreshGetOffWork();
                if (CollectionUtils.isEmpty(getOffWorkList)) {
                    presenter.loadAttendanceSummary(schoolInfo.getSchoolId(),selectedMillis,true,currentTab);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_teacher);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the current tab, and it passes false where date changes and
        // tab switches pass true.
        presenter.loadAttendanceSummary(schoolInfo.getSchoolId(), selectedMillis, false, currentTab);
    }
}
