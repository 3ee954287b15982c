/*
 * Shows the smart-report menu for one selected school and routes each tapped row to its report
 * page through Router. initView picks the school from the fragment argument, else the first school
 * the presenter lists, else a placeholder, and enables the school picker only when more than one
 * school exists. The eight finance and materials rows are gated: onClick stores reportType and
 * asks the presenter for a status, and onResult later reads reportType to open either the real
 * report or the prompt page built by openReport. The four attendance rows skip that check and open
 * their report at once. schoolInfo and reportType are the state shared between a click and the
 * later callback.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.report.presenter.AttendanceReportPresenter;
import com.renvovan.cicada.business.appliance.report.view.SchoolInfoView;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.business.msg.domain.CustomConversation;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.List;

/**
 * 智能报表
 * <p>
 * 1收费汇总，2已缴费/待缴费；3，收入/支出，4,易耗品库存，5，易耗品出入库报表，
 * 6,易耗品领用报表，7,固定资产库存及使用中报表，8,固定资产领用归还报表
 */
public class SmartReportFragment extends BaseFragment implements SchoolInfoView{

    /**
     * Tappable school row; its clickable flag is turned on or off by setSchoolSwitchEnabled, so
     * taps reach onClick only when switching is allowed.
     */
    @BindView(R.id.fr_smartreport_ll_school)
    LinearLayout ll_school;
    /**
     * Arrow shown next to the school name only while switching schools is possible.
     */
    @BindView(R.id.fr_smartreport_down)
    ImageView down;
    /**
     * Shows the current school's name; it is handed to the presenter's picker together with the
     * arrow and row.
     */
    @BindView(R.id.fr_smartreport_school)
    TextView schoolNmae;
    @BindView(R.id.fr_smartreport_ll_chargetotal)
    LinearLayout ll_chargeTotal;  //收费汇总
    @BindView(R.id.fr_smartreport_ll_hascharge)
    LinearLayout ll_hasCharge;   //已缴费/待缴费

    @BindView(R.id.fr_smartreport_ll_income)
    LinearLayout ll_income;      //收入/支出

    @BindView(R.id.fr_smartreport_ll_childrate)
    LinearLayout ll_childRate;   //幼儿出勤率
    @BindView(R.id.fr_smartreport_ll_attendancedetail)
    LinearLayout ll_attendanceDetail;     //出勤明细
    @BindView(R.id.fr_smartreport_ll_fullbaby)
    LinearLayout ll_fullBaby;       //月度全勤

    @BindView(R.id.fr_smartreport_ll_teacherattendance)
    LinearLayout ll_teacherAttendance;//教职工考勤

    /**
     * School every report is opened for; set from the arguments, the presenter's list, the
     * placeholder, or showSchoolInfo, and may be null after showSchoolInfo(null).
     */
    private SchoolInfo schoolInfo;
    /**
     * Created in initView, so onClick and onResult rely on initView having run first.
     */
    private AttendanceReportPresenter reportPresenter;
    /**
     * Which gated report (1 to 8) was tapped last; stays 0 until a gated row is tapped, and
     * onResult ignores 0.
     */
    private int reportType;


    /**
     * Passes the layout id to BaseFragment, which inflates it.
     */
    public SmartReportFragment() {
        super(R.layout.fr_smartreport);
    }

    /**
     * 没有学校时使用默认的学校信息
     */
    private void showNoUpdate() {
        // Placeholder used when the presenter lists no schools; its id is 0, not null, so the null
        // checks in onClick still let requests through with id 0.
        schoolInfo = new SchoolInfo();
        schoolInfo.setSchoolId(0l);
        schoolInfo.setSchoolName(getString(R.string.smart_report_title));
        // Only hides the arrow; initView also calls setSchoolSwitchEnabled(false) right after,
        // which disables the row.
        down.setVisibility(View.GONE);
    }

    /**
     * 无权限时打开对应报表的提示页
     *
     * @param school
     */
    private void openReport(SchoolInfo school) {
        // Builds the arguments for the prompt page: "from" is 1 for the three finance reports
        // (types 1 to 3) and 3 for the materials and asset reports, plus a title naming the
        // report.
        Bundle bundle = new Bundle();
        if (1 == reportType){
            bundle.putInt("from", 1);
            bundle.putString("title","收费汇总报表");
        }else if(2 == reportType){
            bundle.putInt("from", 1);
            bundle.putString("title","已缴费/待缴费报表");
        }else if(3 == reportType){
            bundle.putInt("from", 1);
            bundle.putString("title","收入/支出报表");
        }else if(4 == reportType){
            bundle.putInt("from", 3);
            bundle.putString("title","易耗品库存报表");
        }else if(5 == reportType){
            bundle.putInt("from", 3);
            bundle.putString("title","易耗品出入库报表");
        }else if(6 == reportType){
            bundle.putInt("from", 3);
            bundle.putString("title","易耗品领用报表");
        }else if(7 == reportType){
            bundle.putInt("from", 3);
            bundle.putString("title","固定资产库存及使用中报表");
        }else {
            // Reached for every type other than 1 to 7; since only onResult calls this with types
            // 1 to 8, it in effect handles type 8.
            bundle.putInt("from", 3);
            bundle.putString("title","固定资产领用归还报表");
        }

        // The school goes along so the prompt page knows which school it concerns.
        bundle.putParcelable("school_info", school);
        // Opens the prompt page in place of the report; used only when onResult reports failure.
        Router.getInstance().open("yxb://not_vip", bundle);
    }

    /**
     * 设置学校按钮是否可点击
     *
     * @param setEnable
     */
    private void setSchoolSwitchEnabled(boolean setEnable) {
        // Arrow visibility and row clickability always change together, so the arrow never shows
        // on a row that cannot be tapped.
        if (setEnable) {
            down.setVisibility(View.VISIBLE);
            ll_school.setClickable(true);
        } else {
            down.setVisibility(View.GONE);
            ll_school.setClickable(false);
        }
    }

    @Override
    public void showSchoolInfo(SchoolInfo info) {
        // Stored before the null check, so a null info clears the current school and later report
        // clicks do nothing until a school is set again.
        schoolInfo = info;
        // The label is left unchanged when info is null.
        if (this.schoolInfo!=null){
            schoolNmae.setText(this.schoolInfo.getSchoolName());
        }
    }

    @Override
    public void onResult(boolean success) {
        // Relies on reportType having been set in onClick before loadNotifyStatus was called; if
        // another gated row is tapped before the result arrives, the result is applied to the
        // newer type.
        switch (reportType){
            // Finance reports 1 to 3 share the finance route and pass their type as "from", so 1
            // opens the charge summary, 2 paid/unpaid, 3 income/expense.
            case 1:                    //收费汇总报表
                if (success){
                    Bundle bundle = new Bundle();
                    bundle.putInt("from",1);
                    bundle.putParcelable("school_info",schoolInfo);
                    Router.getInstance().open("yxb://finance",bundle);
                }else {
                    openReport(schoolInfo);
                }
                break;
            case 2://已缴费/待缴费报表
                if (success){
                    Bundle bundle = new Bundle();
                    bundle.putInt("from",2);
                    bundle.putParcelable("school_info",schoolInfo);
                    Router.getInstance().open("yxb://finance",bundle);
                }else {
                    openReport(schoolInfo);
                }
                break;
            case 3://收入/支出报表
                if (success){
                    Bundle bundle = new Bundle();
                    bundle.putInt("from",3);
                    bundle.putParcelable("school_info",schoolInfo);
                    Router.getInstance().open("yxb://finance",bundle);
                }else {
                    openReport(schoolInfo);
                }
                break;
            // Consumables stock opens the inventory route with type 1; case 7 reuses the same
            // route with type 2 for fixed assets.
            case 4://易耗品库存报表
                if (success){
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",1);
                    bundle.putParcelable("school_info",schoolInfo);
                    Router.getInstance().open("yxb://consumables_inventory_report",bundle);
                }else {
                    openReport(schoolInfo);
                }
                break;
            // The in/out report takes only the school, with no type key.
            case 5://易耗品出入库报表
                if (success){
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("school_info",schoolInfo);
                    Router.getInstance().open("yxb://consumables_incomeout_inventory_report",bundle);
                }else {
                    openReport(schoolInfo);
                }
                break;
            // Consumables use opens the apply route with type 1; case 8 reuses it with type 2 for
            // fixed-asset use and return.
            case 6://易耗品领用报表
                if (success){
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",1);
                    bundle.putParcelable("school_info",schoolInfo);
                    Router.getInstance().open("yxb://consumables_apply_report",bundle);
                }else {
                    openReport(schoolInfo);
                }
                break;
            // Example: tapping the fixed-asset stock row sets type 7; on success the inventory
            // route opens with type 2, on failure openReport opens the prompt page with from 3 and
            // this report's title.
            case 7://固定资产库存及使用中报表
                if (success){
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",2);
                    bundle.putParcelable("school_info",schoolInfo);
                    Router.getInstance().open("yxb://consumables_inventory_report",bundle);
                }else {
                    openReport(schoolInfo);
                }
                break;
            case 8://固定资产领用归还报表
                if (success){
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",2);
                    bundle.putParcelable("school_info",schoolInfo);
                    Router.getInstance().open("yxb://consumables_apply_report",bundle);
                }else {
                    openReport(schoolInfo);
                }
                break;
                // Covers reportType 0, when no gated row has been tapped yet.
                default:
                    break;
        }
    }

    @Override
    protected void initView() {
        // A school passed by the caller takes priority over the presenter's list; it is null when
        // the key is absent.
        schoolInfo = getArguments().getParcelable("school_info");
        // The presenter receives this fragment as its SchoolInfoView, which is how showSchoolInfo
        // and onResult are reached.
        reportPresenter = new AttendanceReportPresenter(this);
        // Must run before getSchools so that the list is filled.
        reportPresenter.initSchoolNames();
        // Example: with three schools the picker is enabled; with one it is disabled; with none
        // the placeholder is used.
        List<SchoolInfo> infoList = reportPresenter.getSchools();

        if (CollectionUtils.isNotEmpty(infoList)){
            // A picker is only useful with at least two schools to choose from.
            if (infoList.size() > 1){
                setSchoolSwitchEnabled(true);
            }else {
                setSchoolSwitchEnabled(false);
            }

            // Without a school argument the first listed school is used, so the screen always
            // shows a name when the list is non-empty.
            if (schoolInfo == null){
                schoolInfo = infoList.get(0);
                schoolNmae.setText(schoolInfo.getSchoolName());
            }else {
                schoolNmae.setText(schoolInfo.getSchoolName());
            }
        }else {
            // With an empty or null list, the placeholder titled with the report name is shown in
            // place of a school.
            showNoUpdate();
            // Disables the row as well, which showNoUpdate alone does not do.
            setSchoolSwitchEnabled(false);
        }

        // The true argument asks the SDK to create the statistics conversation if it does not
        // exist yet, so opening this screen always clears its unread messages.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(CustomConversation.STATISTICAL_ANALYSIS.getConversationId(),
                EMConversation.EMConversationType.Chat, true);
        //该会话所有消息标记为已读
        conversation.markAllMessagesAsRead();
    }

    /**
     * Binds every row id to this one handler; the ids of the five materials and asset rows have no
     * bound view fields and appear only here.
     */
    @OnClick({R.id.fr_smartreport_ll_school,R.id.fr_smartreport_ll_chargetotal,R.id.fr_smartreport_ll_hascharge,
            R.id.fr_smartreport_ll_income,R.id.fr_smartreport_ll_consumablesinventory,R.id.fr_smartreport_ll_consumablesout,
    R.id.fr_smartreport_ll_consumablesapply,R.id.fr_smartreport_ll_fixedassetsuse_report,R.id.fr_smartreport_ll_fixedassetsapplyuse_report,
            R.id.fr_smartreport_ll_childrate,R.id.fr_smartreport_ll_attendancedetail,R.id.fr_smartreport_ll_fullbaby,R.id.fr_smartreport_ll_teacherattendance})
    public void onClick(View v) {
        switch (v.getId()) {
            // The presenter opens the picker and is given the label, arrow and row, so the picker
            // can update them when a school is chosen.
            case R.id.fr_smartreport_ll_school:
                reportPresenter.showSchoolPicker(getContext(), schoolNmae, down, ll_school);
                break;
            case R.id.fr_smartreport_ll_hascharge:        //已缴费/待缴费报表
                // reportType is set before the status request so onResult knows which report to
                // open; it is set even when no school is available, in which case no request is
                // made.
                reportType = 2;
                // Every report row requires a school with a non-null id; otherwise the tap does
                // nothing.
                if (schoolInfo != null && schoolInfo.getSchoolId() != null) {
                    reportPresenter.loadNotifyStatus(schoolInfo.getSchoolId(),"finances");
                    // The event is logged right after the request is sent, whatever the result
                    // turns out to be.
                    Analytics.getInstance().trackEventWithSchool(getContext(),
                            "智能报表·已缴费/待缴费报表", "智能报表·已缴费/待缴费报表", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }
                break;

            case R.id.fr_smartreport_ll_chargetotal:     //收费汇总报表
                reportType = 1;
                if (schoolInfo != null && schoolInfo.getSchoolId() != null) {
                    reportPresenter.loadNotifyStatus(schoolInfo.getSchoolId(),"finances");
                    Analytics.getInstance().trackEventWithSchool(getContext(),
                            "智能报表·收费汇总报表", "智能报表·收费汇总报表", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }
                break;
            case R.id.fr_smartreport_ll_income:            //收入/支出报表
                reportType = 3;
                if (schoolInfo != null && schoolInfo.getSchoolId() != null) {
                    reportPresenter.loadNotifyStatus(schoolInfo.getSchoolId(),"finances");
                    Analytics.getInstance().trackEventWithSchool(getContext(),
                            "智能报表·收入/支出报表", "智能报表·收入/支出报表", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }
                break;
            case R.id.fr_smartreport_ll_consumablesinventory:
                reportType = 4;         //易耗品库存
                if (schoolInfo != null && schoolInfo.getSchoolId() != null) {
                    // Materials and asset reports (types 4 to 8) ask for the "materialsManage"
                    // status, while types 1 to 3 ask for "finances".
                    reportPresenter.loadNotifyStatus(schoolInfo.getSchoolId(),"materialsManage");
                    Analytics.getInstance().trackEventWithSchool(getContext(),
                            "智能报表·易耗品库存报表", "智能报表·易耗品库存报表", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }
                break;
            case R.id.fr_smartreport_ll_consumablesout:
                reportType = 5;         //易耗品出入库
                if (schoolInfo != null && schoolInfo.getSchoolId() != null) {
                    reportPresenter.loadNotifyStatus(schoolInfo.getSchoolId(),"materialsManage");
                    Analytics.getInstance().trackEventWithSchool(getContext(),
                            "智能报表·易耗品出入库报表", "智能报表·易耗品出入库报表", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }
                break;
            case R.id.fr_smartreport_ll_consumablesapply:
                reportType = 6;         //易耗品领用
                if (schoolInfo != null && schoolInfo.getSchoolId() != null) {
                    reportPresenter.loadNotifyStatus(schoolInfo.getSchoolId(),"materialsManage");
                    Analytics.getInstance().trackEventWithSchool(getContext(),
                            "智能报表·易耗品领用报表", "智能报表·易耗品领用报表", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }
                break;
            case R.id.fr_smartreport_ll_fixedassetsuse_report:  //固定资产库存及使用中报表
                reportType = 7;
                if (schoolInfo != null && schoolInfo.getSchoolId() != null) {
                    reportPresenter.loadNotifyStatus(schoolInfo.getSchoolId(),"materialsManage");
                    Analytics.getInstance().trackEventWithSchool(getContext(),
                            "智能报表·固定资产库存及使用中报表", "智能报表·固定资产库存及使用中报表", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }
                break;
            case R.id.fr_smartreport_ll_fixedassetsapplyuse_report:  //固定资产领用归还报表
                reportType = 8;
                if (schoolInfo != null && schoolInfo.getSchoolId() != null) {
                    reportPresenter.loadNotifyStatus(schoolInfo.getSchoolId(),"materialsManage");
                    Analytics.getInstance().trackEventWithSchool(getContext(),
                            "智能报表·固定资产领用归还报表", "智能报表·固定资产领用归还报表", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }
                break;
            case R.id.fr_smartreport_ll_childrate:        //幼儿出勤率

                // Attendance reports need no status check and open immediately; the three child
                // reports share one route and are told apart by "from": 1 attendance rate, 2
                // attendance detail, 3 monthly full attendance.
                if (schoolInfo != null && schoolInfo.getSchoolId() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 1);
                    bundle.putString("title","幼儿出勤率报表");
                    bundle.putParcelable("school_info", schoolInfo);
                    Router.getInstance().open("yxb://child_attendance_report", bundle);
                    Analytics.getInstance().trackEventWithSchool(getContext(),
                            "智能报表·幼儿出勤率报表", "智能报表·幼儿出勤率报表", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }
                break;
            case R.id.fr_smartreport_ll_attendancedetail:         //幼儿出勤明细
                if (schoolInfo != null && schoolInfo.getSchoolId() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 2);
                    bundle.putString("title","幼儿考勤明细报表");
                    bundle.putParcelable("school_info", schoolInfo);
                    Router.getInstance().open("yxb://child_attendance_report", bundle);
                    Analytics.getInstance().trackEventWithSchool(getContext(),
                            "智能报表·幼儿出勤明细报表", "智能报表·幼儿出勤明细报表", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }
                break;

            case R.id.fr_smartreport_ll_fullbaby:   //月度全勤宝宝报表
                if (schoolInfo != null && schoolInfo.getSchoolId() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("from",3);
                    bundle.putString("title","月度全勤宝宝报表");
                    bundle.putParcelable("school_info", schoolInfo);
                    Router.getInstance().open("yxb://child_attendance_report", bundle);
                    Analytics.getInstance().trackEventWithSchool(getContext(),
                            "智能报表·月度全勤宝宝报表", "智能报表·月度全勤宝宝报表", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }
                break;
            case R.id.fr_smartreport_ll_teacherattendance:    //教职工考勤明细
                // Staff attendance uses its own route and needs only the school.
                if (schoolInfo != null && schoolInfo.getSchoolId() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("school_info", schoolInfo);
                    Router.getInstance().open("yxb://teacher_attendance_report", bundle);
                    Analytics.getInstance().trackEventWithSchool(getContext(),
                            "智能报表·职工考勤明细报表", "智能报表·职工考勤明细报表", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }
                break;

            // Only ids in the OnClick list reach this handler, so this branch is reached only by a
            // listed id without a case of its own.
            default:
                break;
        }
    }
}
