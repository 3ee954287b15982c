/*
 * Shows one class's child attendance for a chosen day and lets staff change a child's status.
 * Loading goes through AttendanceChildPresenter2, and results come back through the
 * AttendanceClassView callbacks that fill the list, the counts and the audit state. The current
 * class, requestDate, isHoliday and auditState are shared between those callbacks, the date and
 * class pickers and the row click handlers. onCreate must build the presenter before initData,
 * because initData starts loading at once. If the intent brings a class and a date, that class is
 * loaded directly; otherwise the class list is fetched and its first entry is loaded.
 */
package com.renvovan.cicada.business.attendance_child.view.impl;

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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.StatisticalAnalysis.domain.EMsgRefreshAnalysisData;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceClassInfo;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceClassResponse;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceInfo;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceMonthAuditSetting;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceStatistics;
import com.renvovan.cicada.business.attendance_child.domain.EventRefreshChildAttendanceMsg;
import com.renvovan.cicada.business.attendance_child.domain.TransferDataAttendance;
import com.renvovan.cicada.business.attendance_child.presenter.AttendanceCheckUtil;
import com.renvovan.cicada.business.attendance_child.presenter.AttendanceChildPresenter2;
import com.renvovan.cicada.business.attendance_child.view.AttendanceClassView;
import com.renvovan.cicada.business.attendance_child.view.AttendanceIndexSelectListener;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.cicada.ui.view.dateview.DateViewYMDW;
import com.renvovan.cicada.ui.view.dateview.SelectDateListener;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.AnimationUtils2;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.SelectPopupWindow;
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
 * 老师--幼儿考勤
 */
public class ChildAttendanceTeacherActivity extends BaseActivity implements OnRefreshListener, AttendanceClassView, SelectDateListener {

    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.iv_arrow_down)
    ImageView ivArrowDown;
    @BindView(R.id.tv_class_count)
    TextView tvClassCount;
    @BindView(R.id.tv_arrive_count)
    TextView tvArriveCount;
    @BindView(R.id.tv_unarrive_count)
    TextView tvUnarriveCount;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.linearLayoutNoDataIn)
    LinearLayout linearLayoutNoData;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeaderView;
    @BindView(R.id.dateView)
    DateViewYMDW dateView;


    /**
     * Read from the school_info intent extra and dereferenced without a null check on every load
     * and click path, so the screen expects it to be present.
     */
    private SchoolInfo schoolInfo;
    private AttendanceClassInfo currentClass; //选择班级
    private List<AttendanceClassInfo> classInfoList; //班级列表

    private BaseRecyclerAdapter<AttendanceInfo> attendanceAdapter;
    private AttendanceChildPresenter2 presenter;
    private List<AttendanceInfo> attendanceList;
    /**
     * Day being shown, in milliseconds. It is 0 when the intent carries no requestDate, and it is
     * replaced whenever the date view reports a selection.
     */
    private long requestDate; //选择日期
    /**
     * Set by showClassResponse and read by the row binding and the status click handler; while
     * true, rows show a line instead of a status icon and status changes are ignored.
     */
    private boolean isHoliday = false;//当天是否放假
    /**
     * Replaced only by a non-null showAuditSetting result; the status click handler treats 1 as
     * locked and any other value as editable.
     */
    private Integer auditState = 0;//月审核状态
    //用于判断月审核状态，用最后一次请求时间和本次是否一个月以内
    private Integer dateChangeCount = 0;
    /**
     * Stays 0 until the second date change, because onDateSelected copies the previous requestDate
     * here only once dateChangeCount is already above 0.
     */
    private long lastRequestDate;


    /**
     * True only when the intent carries class_info and a requestDate above 0; for example a
     * requestDate extra of 0 gives false. The result decides both how the class selector starts
     * and which permission rule applies to status changes.
     */
    private boolean hasClassAndDate() {
        return getIntent().getParcelableExtra("class_info") != null && getIntent().getLongExtra("requestDate", 0L) > 0;
    }

    /**
     * The status bar is made translucent only on API 19 and later, where the flag exists.
     */
    private void initData() {
        setToolbarVisible(false);
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        //传递过来的已选学校和班级
        schoolInfo = getIntent().getParcelableExtra("school_info");
        currentClass = getIntent().getParcelableExtra("class_info");
        //传递过来的已选择日期
        requestDate = getIntent().getLongExtra("requestDate", 0L);

        // Must run before any load starts, since the presenter callbacks write into
        // attendanceAdapter.
        initRecyclerView();

        //是否显示班级下拉框
        if (hasClassAndDate()) {
            //如果已选班级和日期则隐藏
            classInfoList = new ArrayList<>();
            // A one-entry list makes updateClassSelector hide the drop-down arrow and makes the
            // class-select click return early, so the passed class cannot be switched.
            classInfoList.add(currentClass);
            dateView.setSelectDateInterface(this);
            dateView.setDate(requestDate, false);
            updateClassSelector();
            // Only attendance is requested here; the month audit setting is fetched later by
            // onDateSelected, showClassList or a class switch.
            presenter.loadClassAttendance(true, schoolInfo.getSchoolId(), currentClass.getClassId(), requestDate);
        } else {
            dateView.setSelectDateInterface(this);
            dateView.setDate(0L, true);
            //没有选择，加载班级列表
            presenter.loadClasses(schoolInfo.getSchoolId());
        }

        swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);
        // Pull-to-refresh calls onRefresh on this activity.
        swipeToLoadLayout.setOnRefreshListener(this);

    }

    /**
     * The adapter starts on attendanceList. Later results replace both this field and the adapter
     * data, so item clicks that index into the field see the same rows the adapter draws.
     */
    private void initRecyclerView() {

        attendanceList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        attendanceAdapter = new BaseRecyclerAdapter<AttendanceInfo>(mContext, R.layout.activity_attendance_child_teacher_item, attendanceList) {
            @Override
            protected void convert(RecyclerViewHolder holder, final AttendanceInfo item, int position) {
                holder.setText(R.id.tv_name, item.getChildName());

                if (isHoliday) {
                    holder.setVisible(R.id.tv_horline, true);
                    holder.setVisible(R.id.iv_status, false);
                } else {
                    holder.setVisible(R.id.tv_horline, false);
                    holder.setVisible(R.id.iv_status, true);
                    // A fresh presenter is built for each bound row only to map the attendance
                    // status to an icon resource.
                    holder.setImageResource(R.id.iv_status, new AttendanceChildPresenter2().getAttendanceStatusIcon(item.getAttendanceStatus()));
                }

                ImageView ivAvatar = (ImageView) holder.getView(R.id.iv_avatar);
                GlideImageDisplayer.display(mContext, ivAvatar, item.getChildIcon(), R.drawable.default_user_icon);

                //有操作人或操作时间才显示
                if (TextUtils.isEmpty(item.getOperateName()) && TextUtils.isEmpty(item.getOpearteDate())) {
                    holder.setVisible(R.id.ll_record, false);
                } else {
                    holder.setVisible(R.id.ll_record, true);
                    holder.setText(R.id.tv_operate_Name, item.getOperateName());
                    holder.setText(R.id.tv_operate_Date, item.getOpearteDate());
                }

                ImageView rightArrow = (ImageView) holder.getView(R.id.iv_arrow);
                if (item.isIfHasCardRecord()) { //打卡记录
                    rightArrow.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the arrow's space, so rows without records
                    // keep the same layout.
                    rightArrow.setVisibility(View.INVISIBLE);
                }
                // Tapping the status icon does nothing on holidays. Otherwise it checks
                // permission, then the month audit state, and only then opens the status picker.
                holder.setOnClickListener(R.id.iv_status, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isHoliday) { //节假日无法选择状态
                            // Without a passed class only myClassChildAttendance allows editing;
                            // with a passed class either allClassChildAttendance or
                            // myClassChildAttendance does. The analytics event fires whether or
                            // not the check passes.
                            if (!hasClassAndDate()) {
                                if (DBPermissionHelper.getInstance(mContext).hasPermission("myClassChildAttendance",
                                        schoolInfo.getSchoolId())) {
                                    Analytics.getInstance().trackEvent(mContext, "B端(老师)幼儿考勤·修改考勤状态",
                                            "B端(老师)幼儿考勤·修改考勤状态");
                                } else {
                                    Analytics.getInstance().trackEvent(mContext, "B端(老师)幼儿考勤·修改考勤状态",
                                            "B端(老师)幼儿考勤·修改考勤状态");

                                    ToastUtils.show(mContext, ChildAttendanceTeacherActivity.this.getResources().getString(R.string.attendance_no_permission), Toast.LENGTH_SHORT);
                                    return; //没有权限不可修改状态
                                }
                            } else {
                                if (DBPermissionHelper.getInstance(mContext).hasPermission("allClassChildAttendance",
                                        schoolInfo.getSchoolId())
                                        || DBPermissionHelper.getInstance(mContext).hasPermission("myClassChildAttendance",
                                        schoolInfo.getSchoolId())) {
                                    Analytics.getInstance().trackEvent(mContext, "B端(园长)幼儿考勤·修改考勤状态",
                                            "B端(园长)幼儿考勤·修改考勤状态");
                                } else {
                                    Analytics.getInstance().trackEvent(mContext, "B端(园长)幼儿考勤·修改考勤状态",
                                            "B端(园长)幼儿考勤·修改考勤状态");
                                    ToastUtils.show(mContext, ChildAttendanceTeacherActivity.this.getResources().getString(R.string.attendance_no_permission), Toast.LENGTH_SHORT);
                                    return; //没有权限不可修改状态
                                }
                            }

                            // 考勤状态 1:已审核
                            if (1 == auditState) {
                                ToastUtils.show(mContext, ChildAttendanceTeacherActivity.this.getResources().getString(R.string.attendance_approve), Toast.LENGTH_SHORT);
                            } else {
                                AttendanceCheckUtil util = new AttendanceCheckUtil(mContext, ChildAttendanceTeacherActivity.this.findViewById(R.id.mainLayout), new AttendanceIndexSelectListener() {
                                    @Override
                                    public void onIndexSelected(int which) {
                                        // The constructor gets child id 0 and an empty child name;
                                        // both are overwritten by the setters below before the
                                        // transfer is sent.
                                        TransferDataAttendance val = new TransferDataAttendance(schoolInfo.getSchoolId(), currentClass.getClassId(), 0L,
                                                requestDate, currentClass.getClassName(), "");
                                        val.setChildId(item.getChildId());
                                        val.setChildName(item.getChildName());
                                        // The picker's selected index is sent as the new state,
                                        // and the result comes back through showAttendanceInfo.
                                        val.setState(which);
                                        presenter.transferAttendance(val, item);
                                    }
                                }, item.getAttendanceStatus());
                                util.show();
                            }
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(attendanceAdapter);
        // The analytics label depends on whether the user holds allClassChildAttendance.
        // Navigation happens only for children with card records, which matches the rows that show
        // an arrow.
        attendanceAdapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object attendanceInfo, int index) {
                if (DBPermissionHelper.getInstance(ChildAttendanceTeacherActivity.this.mContext).hasPermission("allClassChildAttendance",
                        schoolInfo.getSchoolId())) {
                    Analytics.getInstance().trackEvent(ChildAttendanceTeacherActivity.this.mContext, "B端(园长)幼儿考勤·幼儿考勤详情页",
                            "B端(园长)幼儿考勤·幼儿考勤详情页");
                } else {
                    Analytics.getInstance().trackEvent(ChildAttendanceTeacherActivity.this.mContext, "B端(老师)幼儿考勤·幼儿考勤详情页",
                            "B端(老师)幼儿考勤·幼儿考勤详情页");
                }
                AttendanceInfo info = attendanceList.get(index);
                if (info.isIfHasCardRecord()) { //打卡记录

                    TransferDataAttendance val = new TransferDataAttendance(schoolInfo.getSchoolId(), currentClass.getClassId(), info.getChildId(),
                            requestDate, currentClass.getClassName(), info.getChildName());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("transfer_data", val);
                    // The record page gets school, class, child and day in a
                    // TransferDataAttendance stored under the transfer_data key.
                    Router.getInstance().open("yxb://yxb_atteadance_record", bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object attendanceInfo, int index) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

    }

    /**
     * The selector row is hidden while no class is chosen, and the arrow appears only with two or
     * more classes. classInfoList must be non-null before this runs.
     */
    private void updateClassSelector() {
        findViewById(R.id.rl_class_select).setVisibility(currentClass == null ? View.GONE : View.VISIBLE);
        if (currentClass != null) {
            tvClassName.setText(currentClass.getFinalClassName());
        }
        ivArrowDown.setVisibility(classInfoList.size() <= 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLoadError() {
        // Only stops the refresh spinner; the rows already shown stay on screen.
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void showClassResponse(AttendanceClassResponse response) {
        // isHoliday is set before setData so the rows bound by setData use the right holiday or
        // status mode.
        isHoliday = response.isHoliday();
        linearLayoutNoData.setVisibility(View.GONE);
        swipeToLoadLayout.setRefreshing(false);
        attendanceList = response.getAttendanceInfo();
        attendanceAdapter.setData(attendanceList);

        if (isHoliday) {
            dateView.setXiuVisible(true);
            // On holidays the three counters show dashes in place of numbers.
            tvClassCount.setText("班级 - 人");
            tvArriveCount.setText("实到 - 人");
            tvUnarriveCount.setText("未到 - 人");
        } else {
            dateView.setXiuVisible(false);
        }
    }

    @Override
    public void showAttendanceInfo(AttendanceInfo attendanceInfo) {

        // The updated record goes into the adapter at the position the presenter finds for that
        // child. Two EventBus messages then ask the statistics screens to reload.
        int index = presenter.findChildIndex(attendanceInfo, attendanceList);
        attendanceAdapter.addItem(index, attendanceInfo);
        //通知统计刷新
        EventBus.getDefault().post(new EventRefreshChildAttendanceMsg());
        //通知统计页面刷新考勤数据
        EventBus.getDefault().post(new EMsgRefreshAnalysisData());

    }

    @Override
    public void showAuditSetting(AttendanceMonthAuditSetting setting) {
        // A null setting leaves the previous auditState in place.
        if (setting != null) {
            // 考勤状态 1:已审核
            auditState = setting.getState();
        }
    }

    @Override
    public void showAttendanceStatistics(AttendanceStatistics statistics) {
        swipeToLoadLayout.setRefreshing(false);
        // The three counters are filled from the required, attended and not-attended numbers
        // through their format strings.
        tvClassCount.setText(String.format(getResources().getString(R.string.attendance_class_total_count), statistics.getRequiredNum()));
        tvArriveCount.setText(String.format(getResources().getString(R.string.attendance_class_arrive_count), statistics.getAttendanceNum()));
        tvUnarriveCount.setText(String.format(getResources().getString(R.string.attendance_class_unarrive_count), statistics.getUnAttendanceNum()));
    }


    /**
     * Stores the new day, clears the rows and reloads attendance for the current class. The month
     * audit setting is reloaded only when the month differs from the last requested day. For
     * example, moving from the 10th to the 20th of the same month skips the reload, while moving
     * into the next month triggers it.
     */
    @Override
    public void onDateSelected(Calendar calendar) {
        linearLayoutNoData.setVisibility(View.GONE);
        if (dateChangeCount > 0) {
            lastRequestDate = requestDate;
        }
        dateChangeCount += 1;
        requestDate = calendar.getTimeInMillis();//选择日期

        // Until a class is known, only the date is stored; showClassList later loads data for that
        // date.
        if (currentClass != null) {

            //清空之前数据
            attendanceList.clear();
            attendanceAdapter.setData(attendanceList);
            presenter.loadClassAttendance(true, schoolInfo.getSchoolId(), currentClass.getClassId(), requestDate);

            String lastMonth = DateUtils.format(lastRequestDate, "yyyy-MM");
            // On the first change lastRequestDate is still 0, and this branch requests the audit
            // setting whenever the formatted month is empty.
            if (TextUtils.isEmpty(lastMonth)) {
                //第一次不是同一个月
                presenter.loadMonthAuditSetting(schoolInfo.getSchoolId(), currentClass.getClassId(), DateUtils.format(requestDate));
            } else {
                String currentMonth = DateUtils.format(requestDate, "yyyy-MM");
                if (!TextUtils.equals(lastMonth, currentMonth)) {
                    presenter.loadMonthAuditSetting(schoolInfo.getSchoolId(), currentClass.getClassId(), DateUtils.format(requestDate));
                }
            }
        }
    }

    @Override
    public void showClassList(List<AttendanceClassInfo> classList) {
        // The first class becomes current. Its attendance and month audit setting are then loaded
        // for the current requestDate.
        classInfoList = classList;
        if (classInfoList.size() > 0) {
            currentClass = classInfoList.get(0);
            updateClassSelector();
            presenter.loadClassAttendance(true, schoolInfo.getSchoolId(), currentClass.getClassId(), requestDate);//返回班级进行考勤查询
            presenter.loadMonthAuditSetting(schoolInfo.getSchoolId(), currentClass.getClassId(), DateUtils.format(requestDate));
        } else {
            // With no classes, currentClass is left unchanged and only a toast is shown.
            ToastUtils.show(mContext, getResources().getString(R.string.no_data), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void showEmptyAttendance() {
        // The empty view is hidden again by the next showClassResponse or date change.
        linearLayoutNoData.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.btn_back, R.id.rl_class_select, R.id.tv_child_month_attendance_data})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                ActivityStack.getInstance().finishCurrent();
                break;
            case R.id.rl_class_select:
                //打开班级选择下拉
                if (classInfoList == null || classInfoList.size() <= 1) {
                    return;
                }
                // The arrow turns 0 to 180 degrees on opening and 180 to 360 on dismissal, which
                // ends it at its starting orientation.
                AnimationUtils2.rotate(ivArrowDown, 0, 180, 0.5f, 0.5f, 0, 1, true);
                SelectPopupWindow popup = new SelectPopupWindow(this, presenter.getClassNames(classInfoList));
                popup.setOnItemSelectedListener(new SelectPopupWindow.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        //切换班级时，重新获取该班级考勤统计信息以及考勤数据
                        attendanceAdapter.setData(new ArrayList<AttendanceInfo>());
                        currentClass = classInfoList.get(index);
                        tvClassName.setText(currentClass.getFinalClassName());
                        presenter.loadClassAttendance(true, schoolInfo.getSchoolId(), currentClass.getClassId(), requestDate);
                        presenter.loadMonthAuditSetting(schoolInfo.getSchoolId(), currentClass.getClassId(), DateUtils.format(requestDate));

                    }
                });
                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                        AnimationUtils2.rotate(ivArrowDown, 180, 360, 0.5f, 0.5f, 0, 1, true);
                    }
                });
                popup.show(view);
                break;
            case R.id.tv_child_month_attendance_data:
                //进入考勤月统计页面
                Bundle bdl = new Bundle();
                bdl.putParcelable("school_info", schoolInfo);
                // The month statistics page receives only the school info.
                Router.getInstance().open("yxb://yxb_child_attendance_month", bdl);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_child_teacher);
        // Built before initData, which calls the presenter straight away.
        presenter = new AttendanceChildPresenter2(this, this);

        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        if (currentClass != null) {
            presenter.loadClassAttendance(false, schoolInfo.getSchoolId(), currentClass.getClassId(), requestDate);
        } else {
            swipeToLoadLayout.setRefreshing(false);
        }
    }
}
