/*
 * Shows child attendance, teacher attendance and finance figures for one school over a day, week
 * or month chosen by the user. The radio group selects which of three date views is visible and
 * sets tabType. Each date view's listener stores startTime and endTime (plus dayTime or
 * monthTime), then calls refreshData. refreshData blanks the three panels and asks the presenter
 * for all three reports for schoolId. The AttendanceAnalysisView callbacks draw results into the
 * panels using the current tabType, and showSchoolInfo switches school and refreshes again. While
 * registered with EventBus, a sticky EMsgRefreshAnalysisData event also forces a refresh.
 */
package com.renvovan.cicada.business.StatisticalAnalysis.view.impl;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.StatisticalAnalysis.domain.ChildAttendanceData;
import com.renvovan.cicada.business.StatisticalAnalysis.domain.EMsgRefreshAnalysisData;
import com.renvovan.cicada.business.StatisticalAnalysis.domain.FianceDetail;
import com.renvovan.cicada.business.StatisticalAnalysis.domain.TeacherAttandanceData;
import com.renvovan.cicada.business.StatisticalAnalysis.presenter.StatisticalPresenter;
import com.renvovan.cicada.business.StatisticalAnalysis.view.AttendanceAnalysisView;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.renvovan.cicada.business.msg.domain.CustomConversation;
import com.renvovan.cicada.ui.view.dateview.DateRangeListener;
import com.renvovan.cicada.ui.view.dateview.DateViewRange;
import com.renvovan.cicada.ui.view.dateview.DateViewYM;
import com.renvovan.cicada.ui.view.dateview.DateViewYMDW;
import com.renvovan.cicada.ui.view.dateview.SelectDateListener;
import com.renvovan.startup.common.manager.AppManager;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.util.CalendarUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.StatusBarUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticalAnalysisActivity extends BaseActivity implements AttendanceAnalysisView {
    @BindView(R.id.tv_schoolName)
    TextView tvSchoolName;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.rg_child_attendance_month)
    RadioGroup rgChildAttendanceMonth;
    @BindView(R.id.fianceView)
    FianceView fianceView;
    @BindView(R.id.analysisViewChild)
    AnalysisView analysisViewChild;
    @BindView(R.id.analysisViewTeacher)
    AnalysisView analysisViewTeacher;
    @BindView(R.id.dateViewDay)
    DateViewYMDW dateViewDay;
    @BindView(R.id.dateViewMonth)
    DateViewYM dateViewMonth;
    @BindView(R.id.dateViewWeek)
    DateViewRange dateViewWeek;


    private StatisticalPresenter presenter;
    SchoolInfo schoolInfo;
    /**
     * schoolId, startTime and endTime form the query for every refresh. They stay 0 until a school
     * is found and a date is picked, and refreshData sends whatever values are current.
     */
    private long schoolId;
    private long startTime;
    private long endTime;
    private long dayTime;
    /**
     * dayTime is written only by the day view and goes to the child panel. monthTime is written
     * only by the month view and goes to the teacher panel. Neither is reset on a tab change, so
     * each keeps its last pick. tabType is 0 for day, 1 for week and 2 for month.
     */
    private long monthTime;
    // 三个tab选中项
    private int tabType = 0;


    @OnClick({R.id.ll_school, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // When the screen was opened with a non-empty "noticeclick" extra and AppManager
                // holds no MainActivity, the main route is opened before this screen finishes.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("noticeclick"))
                        && AppManager.getInstance().getActivity(MainActivity.class) == null) {
                    Router.getInstance().open("yxb://main");
                }
                finish();
                break;
            case R.id.ll_school:
                // The picker is anchored on the title row and also receives the name text and
                // arrow views.
                presenter.showSchoolPicker(mContext, tvSchoolName, ivArrow, findViewById(R.id.ll_title));
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stastical_analysis);
        setToolbarVisible(false);
        // Listeners are attached before the radio button is checked below, so that check runs the
        // tab listener and sets up the matching date view.
        setupListeners();
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.status_color_blue));
        presenter = new StatisticalPresenter(mContext, this);
        // initSchool runs before the tab is checked, so schoolId is already set when a date
        // selection triggers the first refresh.
        initSchool();
        // A missing extra gives 0, the day tab. For example, tab=2 checks rb_month, whose listener
        // shows the month view and sets tabType to 2. Any value other than 0, 1 or 2 checks no
        // button and leaves tabType at that value.
        tabType = getIntent().getIntExtra("tab", 0);
        switch (tabType) {
            case 0:
                rgChildAttendanceMonth.check(R.id.rb_day);
                break;
            case 1:
                rgChildAttendanceMonth.check(R.id.rb_week);
                break;
            case 2:
                rgChildAttendanceMonth.check(R.id.rb_month);
                break;
        }
        //清空对话的红点
        EMClient.getInstance().chatManager().getConversation(CustomConversation.STATISTICAL_ANALYSIS.getConversationId(),
                EMConversation.EMConversationType.Chat,
                true).markAllMessagesAsRead();
        // Registration comes last because a sticky event already posted is delivered at once and
        // calls refreshData, which needs the presenter and views to exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate. After that, the presenter's
        // subscriptions are released.
        EventBus.getDefault().unregister(this);
        presenter.unsubscribe();
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back button: the main route is opened before the default back handling
        // finishes the screen.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("noticeclick"))
                && AppManager.getInstance().getActivity(MainActivity.class) == null) {
            Router.getInstance().open("yxb://main");
        }
        super.onBackPressed();
    }

    /**
     * Delivered on the main thread. The event's contents are ignored and only trigger a reload
     * with the current school and range.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshAnalysisData(EMsgRefreshAnalysisData analysisData) {
        refreshData();
    }

    private void initSchool() {
        // The list is loaded before the current school is read. If there is no current school, the
        // name text is left as it is and schoolId stays unchanged.
        presenter.loadSchoolList();
        schoolInfo = presenter.getCurrentSchool();
        if (schoolInfo != null) {
            tvSchoolName.setText(schoolInfo.getSchoolName());
            schoolId = schoolInfo.getSchoolId();
        }
        // The arrow shows only when there are two or more schools. With an empty or one-item list
        // it is GONE.
        if (CollectionUtils.isNotEmpty(presenter.getSchoolList()) && presenter.getSchoolList().size() > 1) {
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            ivArrow.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        // Each case shows one date view, hides the other two and sets tabType before resetting
        // that view. Any refresh the reset causes therefore uses the new tab.
        rgChildAttendanceMonth.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_day:
                        dateViewDay.setVisibility(View.VISIBLE);
                        dateViewMonth.setVisibility(View.GONE);
                        dateViewWeek.setVisibility(View.GONE);
                        tabType = 0;
                        dateViewDay.setDate(0, false);
                        break;
                    case R.id.rb_week:
                        dateViewDay.setVisibility(View.GONE);
                        dateViewMonth.setVisibility(View.GONE);
                        dateViewWeek.setVisibility(View.VISIBLE);
                        tabType = 1;
                        dateViewWeek.reload();
                        break;
                    case R.id.rb_month:
                        dateViewDay.setVisibility(View.GONE);
                        dateViewMonth.setVisibility(View.VISIBLE);
                        dateViewWeek.setVisibility(View.GONE);
                        tabType = 2;
                        dateViewMonth.setDateAndArrow(0, false);
                        break;
                }
            }
        });

        dateViewDay.setSelectDateInterface(new SelectDateListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                // The day range runs from CalendarUtils.getStartTime(calendar, false) to
                // getEndTime(calendar) for the picked day.
                dayTime = calendar.getTimeInMillis();
                startTime = CalendarUtils.getStartTime(calendar, false);
                endTime = CalendarUtils.getEndTime(calendar);
                refreshData();
            }
        });
        dateViewMonth.setSelectDateInterface(new SelectDateListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                startTime = CalendarUtils.getStartTime(calendar, true);
                endTime = CalendarUtils.getEndTime(calendar);
                // For the current month the end stays at getEndTime(calendar). For any other month
                // it is replaced by getMonthEndTime(calendar, true).
                if (!DateUtils.isCurrentMonth(calendar)) {
                    endTime = CalendarUtils.getMonthEndTime(calendar, true);
                }
                monthTime = calendar.getTimeInMillis();
                refreshData();

            }
        });

        dateViewWeek.setSelectedDateRangeInterface(new DateRangeListener() {
            @Override
            public void onRangeChanged(Calendar selectedStartCalendar, Calendar selectedEndCalendar) {
                // The range runs from the start of the first selected day to the end of the last
                // one.
                startTime = CalendarUtils.getStartTime(selectedStartCalendar, false);
                endTime = CalendarUtils.getEndTime(selectedEndCalendar);
                refreshData();
            }
        });
    }

    /**
     * 刷新三个模块的数据
     */
    private void refreshData() {
        // The panels are blanked to tabType defaults first, so results from the previous school or
        // range are not left showing. The report count is reset before the three loads start.
        fianceView.clear();
        analysisViewChild.showChildDefault(mContext, tabType);
        analysisViewTeacher.showTeacherEmpty(mContext, tabType);
        presenter.resetReportCount();
        presenter.loadChildReport(schoolId, startTime, endTime);
        presenter.loadTeacherReport(schoolId, startTime, endTime);
        presenter.loadFinanceReport(schoolId, startTime, endTime);
    }


    @Override
    public void showSchoolInfo(SchoolInfo info) {
        schoolInfo = info;
        // info must be non-null because getSchoolId is called on it. The current date range is
        // kept and reloaded for the new school.
        schoolId = info.getSchoolId();
        refreshData();
    }

    @Override
    public void showChildAttendance(ChildAttendanceData data) {
        // The child panel also receives dayTime and the school, along with tabType.
        analysisViewChild.showChildAttendance(mContext, data, tabType, schoolInfo, dayTime);
    }

    @Override
    public void showFianceDetail(FianceDetail data) {
        fianceView.showDetail(data);
    }

    @Override
    public void showTeacherAttendance(TeacherAttandanceData data) {
        // The teacher panel receives monthTime where the child panel receives dayTime.
        analysisViewTeacher.showTeacherAttendance(mContext, data, tabType, schoolInfo, monthTime);
    }


}
