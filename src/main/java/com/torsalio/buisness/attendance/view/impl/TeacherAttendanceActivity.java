/*
 * Shows one day of a school's card attendance, split into an entry tab and an exit tab, each with
 * a not-yet-signed and an already-signed sub-list. The intent must carry a "school_info" UserRole;
 * if its school has no card machine, only the no-permission panel appears and nothing is loaded.
 * Each date change (the arrows, the date picker or the first setup) clears the shown data and asks
 * TeacherAttendancePresenter for that day. onAttendanceLoaded then stores the result and reopens
 * the morning or afternoon tab through selectTab. Adapters are rebuilt on every tab switch, and
 * signRecord sends a sign request whose type follows the current tab.
 */
package com.torsalio.buisness.attendance.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.utils.DateUtils;
import com.torsalio.buisness.app.domain.UserRole;
import com.torsalio.buisness.attendance.presenter.TeacherAttendancePresenter;
import com.torsalio.buisness.attendance.domain.CardRecordInfo;
import com.torsalio.buisness.attendance.domain.ClassChildDayAttendance;
import com.torsalio.buisness.attendance.view.AttendanceDataView;
import com.torsalio.buisness.attendance.view.SignRecordView;
import com.torsalio.buisness.attendance.view.TeacherAttendanceView;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 园长打卡
 */
public class TeacherAttendanceActivity extends BaseActivity implements AttendanceDataView,
        SignRecordView, TeacherAttendanceView, DatePickerDialog.DateSelectListener {
    private Context context;
    /**
     * The screen's one date cursor: the arrows and the date picker change it, and updateDate
     * copies it into year, month and day and into the request date.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * These mirror calendar after each updateDate. month is 0-based, as in Calendar, and is passed
     * that way to the date picker.
     */
    private int year, month, day;
    private DoneAttendanceAdapter doneAdapter;
    private PendingAttendanceAdapter pendingAdapter;
    /**
     * The loaded day's records. It is null until the presenter answers and is reset to null on
     * each date change, which makes the lists show empty.
     */
    private ClassChildDayAttendance attendance = null;
    /**
     * The shown day as returned by DateUtils.getDateToString_YYYY_MM_DD_EN; reloadAttendance and
     * the pending adapter both reuse it.
     */
    private String dateString;
    /**
     * Decides which pair of record lists the sub-tabs show, and the sign type that signRecord
     * sends: 0 for entry, 1 for exit.
     */
    private boolean isEntryTab = true;// 是否入园tab
    /**
     * Picks the tab that selectTab opens. It starts from the clock at creation (an AM hour means
     * the entry tab) and is then set by the tab clicks, so reloads keep the user's tab.
     */
    private boolean isAm;
    private TeacherAttendancePresenter presenter;
    private UserRole userRole;

    @BindView(R.id.listViewAttendance)
    ListView listViewAttendance;

    @BindView(R.id.linearLayoutNoData)
    LinearLayout linearlayoutNoData;

    @BindView(R.id.imageViewGuaid)
    ImageView imageViewGuaid;//打卡指引

    @BindView(R.id.textViewWeek)
    TextView weekTextView;

    @BindView(R.id.textViewYearAndMonth)
    TextView yearTextView;

    @BindView(R.id.textViewDay)
    TextView dayTextView;

    @BindView(R.id.linearLayoutTabLeft)
    LinearLayout linearLayoutTabLeft;

    @BindView(R.id.linearLayoutTabRight)
    LinearLayout linearLayoutTabRight;

    @BindView(R.id.iv_arrow_right)
    ImageView nextDayImageView;

    @BindView(R.id.textViewSubTabLeft)
    TextView textViewSubTabLeft;

    @BindView(R.id.textViewSubTabRight)
    TextView textViewSubTabRight;

    @BindView(R.id.viewIndicatorLeft)
    View viewIndicatorLeft;

    @BindView(R.id.viewIndicatorRight)
    View viewIndicatorRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_teacher_day_attendance);
        context = this;
        // Must be built before the date setup because updateDate calls presenter.loadAttendance.
        presenter = new TeacherAttendancePresenter(this, this, this);
        hideHeader();// 没用父类自带title
        // Every load and sign call below uses this role's school id.
        userRole = getIntent().getParcelableExtra("school_info");
        isAm = calendar.get(Calendar.AM_PM) == Calendar.AM;
        // A value of 0 shows the no-permission panel and skips the date setup, so no attendance is
        // requested.
        if (userRole.getSchoolHasCardMachine() == 0) {
            findViewById(R.id.linearLayoutNoPermision).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.linearLayoutNoPermision).setVisibility(View.GONE);
            initDate();
            selectTab();
            // The guide image shows only while the stored preference is true; tapping it clears
            // the preference for later visits.
            if (AppSharedPreferences.getInstance().getShowKindergartenLeaderAtttendanceGuaid()) {
                imageViewGuaid.setVisibility(View.VISIBLE);
            }
        }
    }

    private void selectTab() {
        // Runs at creation and again after every load, so the lists are rebuilt with the new data.
        if (isAm) {
            selectEntryTab();
        } else {
            selectExitTab();
        }
    }

    private void hideHeader() {
        hideBaseHeader();
    }

    // 初始化日期，默认当前日期
    private void initDate() {
        Date date = new Date();
        calendar.setTime(date);
        updateDate();
    }

    @OnClick(R.id.relativeLayoutDate)
    public void onDateSelect(View view) {
        DatePickerDialog datePicker = new DatePickerDialog(this);
        // Opens the picker at the currently shown day, and onDateSet receives the user's choice.
        datePicker.showAt(findViewById(R.id.mainLayout), year, month, day);
        datePicker.setSelectDateInterface(this);
        datePicker.show();

    }

    // 更新日期
    private void updateDate() {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar months are 0-based, hence month + 1: MONTH 0 is shown as 1月. The day is
        // zero-padded, so 5 is shown as "05".
        yearTextView.setText(String.format("%s年%s月", year, month + 1));
        dayTextView.setText(String.format("%02d", day));
        Date date = calendar.getTime();
        weekTextView.setText(DateUtils.getWeekDay(date));
        // When DateUtils reports zero days between now and the shown date, the next-day arrow is
        // made INVISIBLE, which keeps its layout space.
        long days = DateUtils.getDateDifferenceDays(new Date(), date);
        if (days == 0) {
            nextDayImageView.setVisibility(View.INVISIBLE);
        } else {
            nextDayImageView.setVisibility(View.VISIBLE);
        }

        // 清除已加载好的数据
        attendance = null;
        // The adapters are null until a tab has been selected once, hence these checks.
        if (pendingAdapter != null) {
            pendingAdapter.setData(null);
        }
        if (doneAdapter != null) {
            doneAdapter.setData(null);
        }
        linearlayoutNoData.setVisibility(View.GONE);
        // 重新拉取数据
        dateString = DateUtils.getDateToString_YYYY_MM_DD_EN(date);
        presenter.loadAttendance(userRole.getSchoolId(), dateString);
    }

    @OnClick(R.id.imageViewBack)
    public void back(View view){
        AppManager.getInstance().finishActivity();
    }

    @OnClick(R.id.iv_arrow_left)
    public void preDay(View view) {
        // calendar.add rolls the month and year over, so stepping back from the 1st lands on the
        // last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        updateDate();
    }

    @OnClick(R.id.iv_arrow_right)
    public void nextDay(View view) {
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        updateDate();
    }

    @OnClick(R.id.linearLayoutTabLeft)
    public void onTabLeftClick(View view) {
        // Setting isAm as well keeps this tab open after the next load, because loading calls
        // selectTab.
        isAm = true;
        selectEntryTab();
    }

    @OnClick(R.id.linearLayoutTabRight)
    public void onTabRightClick(View view) {
        isAm = false;
        selectExitTab();
    }

    @OnClick(R.id.textViewSubTabLeft)
    public void onSubTabLeftClick(View view) {
        // The sub-tabs only switch lists within the current main tab; isEntryTab is left
        // unchanged.
        showEntryList();
    }

    @OnClick(R.id.textViewSubTabRight)
    public void onSubTabRightClick(View view) {
        showExitList();
    }

    @OnClick(R.id.imageViewGuaid)
    public void onGuaidImageClick(View view) {
        imageViewGuaid.setVisibility(View.GONE);
        AppSharedPreferences.getInstance().setShowKindergartenLeaderAtttendanceGuaid(false);
    }

    /**
     * Pending list: not-yet-entered records on the entry tab, or not-yet-left records on the exit
     * tab. With no data, an empty adapter is set so the previous day's rows disappear. The second
     * boolean is true only when the entry list is shown with data.
     */
    private void showEntryList() {
        setNoDataView(true);
        textViewSubTabLeft.setSelected(true);
        textViewSubTabRight.setSelected(false);

        if (attendance == null) {
            pendingAdapter =
                    new PendingAttendanceAdapter(context, new ArrayList<CardRecordInfo>(),
                            this, true, false, dateString);
            listViewAttendance.setAdapter(pendingAdapter);
        } else {
            if (isEntryTab) {
                pendingAdapter =
                        new PendingAttendanceAdapter(context,
                                attendance.getUnIntoSchoolRecord(), this, true, true, dateString);
            } else {
                pendingAdapter =
                        new PendingAttendanceAdapter(context,
                                attendance.getUnLeaveSchoolRecord(), this, true, false, dateString);
            }
            listViewAttendance.setAdapter(pendingAdapter);
        }
    }

    /**
     * Same selection as showEntryList, but using the already-signed lists and
     * DoneAttendanceAdapter.
     */
    private void showExitList() {//显示已打卡的列表
        setNoDataView(false);
        textViewSubTabLeft.setSelected(false);
        textViewSubTabRight.setSelected(true);

        if (attendance == null) {
            doneAdapter = new DoneAttendanceAdapter(context, new ArrayList<CardRecordInfo>());
            listViewAttendance.setAdapter(doneAdapter);
        } else {
            if (isEntryTab) {
                doneAdapter = new DoneAttendanceAdapter(context, attendance.getAlreadyIntoSchoolRecord());
            } else {
                doneAdapter = new DoneAttendanceAdapter(context, attendance.getAlreadyLeaveSchoolRecord());
            }
            listViewAttendance.setAdapter(doneAdapter);
        }
    }

    /**
     * Builds the sub-tab labels: entry uses un_sign and signed, exit uses un_signout and
     * signouted. A non-empty list adds its count in full-width brackets, so 3 unsigned records
     * give un_sign followed by "（3）". The no-data panel is set by each check in turn, so the
     * already-signed check, which runs last, decides it here; the later setNoDataView call then
     * sets it again.
     */
    private void setSubTabText() {
        String unsign = context.getResources().getString(R.string.un_sign);
        String signed = context.getResources().getString(R.string.signed);


        String leftTab;
        String rightTab;
        if (isEntryTab) {
            leftTab = context.getResources().getString(R.string.un_sign);
            rightTab = context.getResources().getString(R.string.signed);
        } else {
            leftTab = context.getResources().getString(R.string.un_signout);
            rightTab = context.getResources().getString(R.string.signouted);
        }
        if (attendance != null) {
            if (isEntryTab) {
                if (attendance.getUnIntoSchoolRecord() != null
                        && attendance.getUnIntoSchoolRecord().size() > 0) {
                    leftTab += "（" + attendance.getUnIntoSchoolRecord().size() + "）";
                    linearlayoutNoData.setVisibility(View.GONE);
                }else{
                    linearlayoutNoData.setVisibility(View.VISIBLE);
                }
                if (attendance.getAlreadyIntoSchoolRecord() != null
                        && attendance.getAlreadyIntoSchoolRecord().size() > 0) {
                    rightTab += "（" + attendance.getAlreadyIntoSchoolRecord().size() + "）";
                    linearlayoutNoData.setVisibility(View.GONE);
                }else{
                    linearlayoutNoData.setVisibility(View.VISIBLE);
                }
            } else {
                if (attendance.getUnLeaveSchoolRecord() != null
                        && attendance.getUnLeaveSchoolRecord().size() > 0) {
                    leftTab += "（" + attendance.getUnLeaveSchoolRecord().size() + "）";
                    linearlayoutNoData.setVisibility(View.GONE);
                }else{
                    linearlayoutNoData.setVisibility(View.VISIBLE);
                }
                if (attendance.getAlreadyLeaveSchoolRecord() != null
                        && attendance.getAlreadyLeaveSchoolRecord().size() > 0) {
                    rightTab += "（" + attendance.getAlreadyLeaveSchoolRecord().size() + "）";
                    linearlayoutNoData.setVisibility(View.GONE);
                }else{
                    linearlayoutNoData.setVisibility(View.VISIBLE);
                }
            }
        }else{
            linearlayoutNoData.setVisibility(View.VISIBLE);
        }
        textViewSubTabLeft.setText(leftTab);
        textViewSubTabRight.setText(rightTab);
    }

    /**
     * isEntryTab is set first because setSubTabText and showEntryList both branch on it.
     */
    private void selectEntryTab() {
        isEntryTab = true;
        setSubTabText();
        showEntryList();

        linearLayoutTabLeft.setSelected(true);
        linearLayoutTabRight.setSelected(false);

        viewIndicatorLeft.setVisibility(View.VISIBLE);
        viewIndicatorRight.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the no-data panel when nothing is loaded yet, or when the list for the current main
     * tab and the given sub-tab is null or empty. isUnsign is true for the pending list and false
     * for the signed list.
     */
    private void setNoDataView(boolean isUnsign){
        if(attendance!=null){
            if(isEntryTab){
                if(isUnsign){
                    if (attendance.getUnIntoSchoolRecord() != null
                            && attendance.getUnIntoSchoolRecord().size() > 0) {
                        linearlayoutNoData.setVisibility(View.GONE);
                    }else{
                        linearlayoutNoData.setVisibility(View.VISIBLE);
                    }
                }else{
                    if (attendance.getAlreadyIntoSchoolRecord() != null
                            && attendance.getAlreadyIntoSchoolRecord().size() > 0) {
                        linearlayoutNoData.setVisibility(View.GONE);
                    }else{
                        linearlayoutNoData.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                if(isUnsign){
                    if (attendance.getUnLeaveSchoolRecord() != null
                            && attendance.getUnLeaveSchoolRecord().size() > 0) {
                        linearlayoutNoData.setVisibility(View.GONE);
                    }else{
                        linearlayoutNoData.setVisibility(View.VISIBLE);
                    }
                }else{
                    if (attendance.getAlreadyLeaveSchoolRecord() != null
                            && attendance.getAlreadyLeaveSchoolRecord().size() > 0) {
                        linearlayoutNoData.setVisibility(View.GONE);
                    }else{
                        linearlayoutNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
        }else{
            linearlayoutNoData.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Mirrors selectEntryTab for the exit side, and likewise opens the pending sub-list first.
     */
    private void selectExitTab() {
        isEntryTab = false;
        setSubTabText();
        showEntryList();

        linearLayoutTabLeft.setSelected(false);
        linearLayoutTabRight.setSelected(true);

        viewIndicatorLeft.setVisibility(View.INVISIBLE);
        viewIndicatorRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttendanceLoaded(ClassChildDayAttendance attendance) {
        // Stores the day's data and rebuilds the tabs and lists through selectTab, which follows
        // isAm rather than isEntryTab; the tab clicks keep the two in step.
        this.attendance = attendance;
        selectTab();
    }

    @Override
    public void reloadAttendance() {
        // Reloads the same day without clearing the shown lists, unlike updateDate.
        presenter.loadAttendance(userRole.getSchoolId(), dateString);
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        // month is stored directly into Calendar.MONTH, so it is treated as 0-based.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        updateDate();
    }

    @Override
    public void signRecord(CardRecordInfo cardRecordInfo) {
        // Sends sign type 0 on the entry tab and 1 on the exit tab, together with the record's
        // target id and the school id.
        presenter.sign(cardRecordInfo.getTargetId(), userRole.getSchoolId(), isEntryTab ? 0 : 1);
    }
}
