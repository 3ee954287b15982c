/*
 * Hosts one routed screen per activity instance: the string extra router_fragment_protocol picks
 * which BaseFragment subclass to build, and the same pass sets up the toolbar, title and window
 * for that screen. onCreate calls createFragment with the launching intent. When the system
 * re-creates the activity, onCreate keeps the restored fragment instead, then inflates the
 * container layout, whose setContentView override adds the fragment to R.id.base_container. The
 * shared fragment field links these steps and is also read by onBackPressed, which hands the back
 * key to certain screens. Results from activities started from here reach this activity's own
 * caller only when they are RESULT_OK.
 */
package com.renvovan.cicada.Protocol;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.about.view.impl.AboutFragment;
import com.renvovan.cicada.business.appliance.enchashment.view.impl.EnchashmentFragment;
import com.renvovan.cicada.business.appliance.enchashment.view.impl.PublishEnchashment;
import com.renvovan.cicada.business.appliance.enchashment.view.impl.SelectBankFragment;
import com.renvovan.cicada.business.appliance.finance.view.impl.ChargeClassFragment;
import com.renvovan.cicada.business.appliance.finance.view.impl.FinanceFragment;
import com.renvovan.cicada.business.appliance.finance.view.impl.HasAndPlanChargeFragment;
import com.renvovan.cicada.business.appliance.finance.view.impl.IncomeExpendFragment;
import com.renvovan.cicada.business.appliance.fresh.view.impl.FreshDetailFragment;
import com.renvovan.cicada.business.appliance.fresh.view.impl.FreshFragment;
import com.renvovan.cicada.business.appliance.fresh.view.impl.FreshSettingFragment;
import com.renvovan.cicada.business.appliance.home.view.impl.NotVipFragment;
import com.renvovan.cicada.business.appliance.homework.view.impl.HomeWorkDetailFragment;
import com.renvovan.cicada.business.appliance.homework.view.impl.HomeWorkFragment;
import com.renvovan.cicada.business.appliance.masterletter.view.impl.MasterLetterDetailFragment;
import com.renvovan.cicada.business.appliance.masterletter.view.impl.MasterLetterFragment;
import com.renvovan.cicada.business.appliance.material.view.impl.ConsumableApplyParchaseDetail;
import com.renvovan.cicada.business.appliance.material.view.impl.ConsumableApplyPurchaseFragment;
import com.renvovan.cicada.business.appliance.material.view.impl.ConsumableDetailFragment;
import com.renvovan.cicada.business.appliance.material.view.impl.ConsumableListFragment;
import com.renvovan.cicada.business.appliance.material.view.impl.ConsumableSearchFragment;
import com.renvovan.cicada.business.appliance.material.view.impl.MaterialManagement;
import com.renvovan.cicada.business.appliance.material.view.impl.SelectInfoFragment;
import com.renvovan.cicada.business.appliance.publish.view.impl.LinkHelpFragment;
import com.renvovan.cicada.business.appliance.recipe.view.impl.CreateRecipeFragment;
import com.renvovan.cicada.business.appliance.recipe.view.impl.ParentRecipeFragment;
import com.renvovan.cicada.business.appliance.recipe.view.impl.PublishRecipeFragment;
import com.renvovan.cicada.business.appliance.recipe.view.impl.RecipeDetailFragment;
import com.renvovan.cicada.business.appliance.recipe.view.impl.RecipeHomeFragment;
import com.renvovan.cicada.business.appliance.report.view.impl.ChildAttendanceReport;
import com.renvovan.cicada.business.appliance.report.view.impl.ChildAttendanceReportDetail;
import com.renvovan.cicada.business.appliance.report.view.impl.ConsumableApplyDetail;
import com.renvovan.cicada.business.appliance.report.view.impl.ConsumableApplyReport;
import com.renvovan.cicada.business.appliance.report.view.impl.ConsumableInventoryDetail;
import com.renvovan.cicada.business.appliance.report.view.impl.ConsumableInventoryReport;
import com.renvovan.cicada.business.appliance.report.view.impl.IncomeOutInventoryDetail;
import com.renvovan.cicada.business.appliance.report.view.impl.IncomeOutInventoryReport;
import com.renvovan.cicada.business.appliance.report.view.impl.SmartReportFragment;
import com.renvovan.cicada.business.appliance.report.view.impl.TeacherAttendanceReport;
import com.renvovan.cicada.business.appliance.report.view.impl.TeacherExceptionAttendance;
import com.renvovan.cicada.business.appliance.salary.view.impl.SalaryDetailFragment;
import com.renvovan.cicada.business.appliance.salary.view.impl.SalaryListFragment;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.ChildManageFragment;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.ChoseTargetClassFragment;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.ClassChildInfoFragment;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.ClassManagementFragment;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.CreateClassFragment;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.SchoolSettingFragment;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.ShareQrCodeFragment;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.StaffInfoFragment;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.StaffManagementFragment;
import com.renvovan.cicada.business.appliance.schoolnotice.view.impl.SchoolNoticeDetailFragment;
import com.renvovan.cicada.business.appliance.schoolnotice.view.impl.SchoolNoticeFragment;
import com.renvovan.cicada.business.appliance.teacherleave.view.impl.PublishTeacherLeave;
import com.renvovan.cicada.business.appliance.teacherleave.view.impl.SelectLeaderFragment;
import com.renvovan.cicada.business.appliance.teacherleave.view.impl.TeacherLeaveFragment;
import com.renvovan.cicada.business.approval.view.impl.ApprovalDetailFragment;
import com.renvovan.cicada.business.approval.view.impl.ApprovalFragment;
import com.renvovan.cicada.business.approval.view.impl.ApprovalListFragment;
import com.renvovan.cicada.business.approval.view.impl.LeaveRequestDetailFragment;
import com.renvovan.cicada.business.cardRecord.view.Impl.CardRecordFragment;
import com.renvovan.cicada.business.contact.view.impl.BabyFamilyInfo;
import com.renvovan.cicada.business.contact.view.impl.ChooseRemoveReasonFragment;
import com.renvovan.cicada.business.contact.view.impl.ClassListFragment;
import com.renvovan.cicada.business.contact.view.impl.CompileBabyInfo;
import com.renvovan.cicada.business.contact.view.impl.FamilyHomeFragment;
import com.renvovan.cicada.business.contact.view.impl.MemberFragment;
import com.renvovan.cicada.business.contact_addteacher_child.view.impl.AddParentFragment;
import com.renvovan.cicada.business.contact_addteacher_child.view.impl.AddTeacherOrChildFragment;
import com.renvovan.cicada.business.contact_addteacher_child.view.impl.ChooseRelationFragment;
import com.renvovan.cicada.business.contact_addteacher_child.view.impl.ChooseSchoolAndClassFragment;
import com.renvovan.cicada.business.evaluate.view.impl.EvaluateFragment;
import com.renvovan.cicada.business.live.view.impl.LiveListFragment;
import com.renvovan.cicada.business.live.view.impl.LiveOpenHistoryFragment;
import com.renvovan.cicada.business.live.view.impl.LiveOpenTimeSettingFragment;
import com.renvovan.cicada.business.live.view.impl.OpenTimeFragment;
import com.renvovan.cicada.business.mine.view.impl.BabyInfoFragment;
import com.renvovan.cicada.business.mine.view.impl.IntegrationFragment;
import com.renvovan.cicada.business.mine.view.impl.MineCollectionFragment;
import com.renvovan.cicada.business.mine.view.impl.MineInfoFragment;
import com.renvovan.cicada.business.mine.view.impl.MinePublishFragment;
import com.renvovan.cicada.business.msg.view.impl.BizNoticeFragment;
import com.renvovan.cicada.business.msg.view.impl.ChatSettingFragment;
import com.renvovan.cicada.business.myorder.view.impl.MyOrderDetailFragment;
import com.renvovan.cicada.business.myorder.view.impl.MyOrderFragment;
import com.renvovan.cicada.business.paymentRemind.view.impl.PayOrderDetailFragment;
import com.renvovan.cicada.business.paymentRemind.view.impl.PayRemindParentFragment;
import com.renvovan.cicada.business.paymentRemind.view.impl.PaySuccessFragment;
import com.renvovan.cicada.business.paymentRemind.view.impl.PaymentRemindDetailFragment;
import com.renvovan.cicada.business.paymentRemind.view.impl.PaymentRemindFragment;
import com.renvovan.cicada.business.pickupassistant.view.impl.AttendanceCardFragment;
import com.renvovan.cicada.business.pickupassistant.view.impl.ChooseChildFragment;
import com.renvovan.cicada.business.setting.view.impl.ResetPasswordFragment;
import com.renvovan.cicada.business.setting.view.impl.ResetPhoneFragment;
import com.renvovan.cicada.business.setting.view.impl.SettingFragment;
import com.renvovan.cicada.business.setting.view.impl.VerifyPasswordFragment;
import com.renvovan.cicada.business.verifybabyinfo.view.impl.VerifyBabyConfirmInfoFragment;
import com.renvovan.cicada.business.verifybabyinfo.view.impl.VerifybabyInfoFragment;
import com.renvovan.cicada.business.verifybabyinfo.view.impl.VerifybabyPhoneFragment;
import com.renvovan.cicada.business.video.view.impl.VideoClipFragment;
import com.renvovan.cicada.business.video.view.impl.VideoSelectFragment;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.StatusBarUtils;

/**
 * 组件化 activity 容器
 */
public class CompontentActivity extends BaseActivity {

	/**
	 * The single screen this activity hosts. createFragment sets it, onCreate may replace it with
	 * the instance restored from saved state, setContentView adds it to the container, and
	 * onBackPressed checks its type. It stays null when no fragment could be built.
	 */
	private BaseFragment fragment;

	private BaseFragment createFragment(Intent intent) {
		// A null intent returns null without touching the fragment field or the toolbar.
		if (intent == null) {
			return null;
		}
		try {
			String protocol = intent.getStringExtra("router_fragment_protocol");

			//app忽略断掉的意图
			if (TextUtils.isEmpty(protocol)) {
				// With no protocol, nothing is built and the current field value is returned. On
				// the first call from onCreate that value is null, so onCreate then skips
				// setContentView.
				return fragment;
			}
			// A protocol that matches no case leaves the fragment field unchanged, so any fragment
			// already there gets the new extras as its arguments. The empty check above has
			// already ruled out a null protocol, which a String switch cannot take.
			switch (protocol) {
			case "yxb://familyHome":
				setToolbarVisible(false);
				// FLAG_TRANSLUCENT_STATUS exists from API 19 on, so older devices skip it and this
				// screen draws under a normal status bar there.
				if (Build.VERSION.SDK_INT >= 19) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				}
				fragment = new FamilyHomeFragment();
				break;
			case "yxb://schoolClassList":
				setToolbarVisible(true);
				fragment = new ClassListFragment();
				break;
			case "yxb://schoolClassMemberParent":
				setToolbarVisible(true);
				// These cases all build a MemberFragment and tell the instances apart by the
				// "title" extra. The extra must be written before setArguments below runs, or the
				// fragment would not receive it. The protocol extra also stays in the arguments
				// for the fragment to read.
				intent.putExtra("title", mContext.getResources().getString(R.string.parent));
				fragment = new MemberFragment();
				break;
			case "yxb://schoolClassMemberStudent":
				setToolbarVisible(true);
				intent.putExtra("title", mContext.getResources().getString(R.string.student));
				fragment = new MemberFragment();
				break;
			case "yxb://schoolClassMemberRemoveStudent":
				setToolbarVisible(true);
				intent.putExtra("title", mContext.getResources().getString(R.string.remove_student));
				fragment = new MemberFragment();
				break;
			case "yxb://schoolClassMemberTeacher":
				setToolbarVisible(true);
				intent.putExtra("title", mContext.getResources().getString(R.string.teacher_list));
				fragment = new MemberFragment();
				break;
			case "yxb://schoolClassMemberRemoveTeacher":
				setToolbarVisible(true);
				intent.putExtra("title", mContext.getResources().getString(R.string.remove_teacher));
				fragment = new MemberFragment();
				break;
			case "yxb://schoolClassMemberRemoveParent":
				setToolbarVisible(true);
				intent.putExtra("title", mContext.getResources().getString(R.string.remove_parent));
				fragment = new MemberFragment();
				break;
			case "yxb://schoolClassMemberSettingAdmin":
				setToolbarVisible(true);
				intent.putExtra("title", mContext.getResources().getString(R.string.setting_admin));
				fragment = new MemberFragment();
				break;
			// Unlike the other MemberFragment cases, no "title" extra is added here, so the
			// fragment gets only what the caller put in the intent.
			case "yxb://yxb_contactlist":
				setToolbarVisible(true);
				fragment = new MemberFragment();
				break;
			case "yxb://addEmployee":
				setToolbarVisible(true);
				intent.putExtra("title", mContext.getResources().getString(R.string.add_employee));
				fragment = new AddTeacherOrChildFragment();
				break;
			case "yxb://addChild":
				setToolbarVisible(true);
				intent.putExtra("title", mContext.getResources().getString(R.string.add_child));
				fragment = new AddTeacherOrChildFragment();
				break;
			case "yxb://chooseSchool":
				setToolbarVisible(true);
				intent.putExtra("title", mContext.getResources().getString(R.string.choose_school));
				fragment = new ChooseSchoolAndClassFragment();
				break;
			case "yxb://chooseClass":
				setToolbarVisible(true);
				intent.putExtra("title", mContext.getResources().getString(R.string.choose_class));
				fragment = new ChooseSchoolAndClassFragment();
				break;
			case "yxb://chooseRoleTeacher":
				setToolbarVisible(true);
				intent.putExtra("title", mContext.getResources().getString(R.string.choose_role));
				fragment = new MemberFragment();
				break;
			case "yxb://addParent":
				setToolbarVisible(true);
				fragment = new AddParentFragment();
				break;
			case "yxb://chooseRoleParent":
				setToolbarVisible(true);
				fragment = new ChooseRelationFragment();
				break;
			case "yxb://chooseRemoveReason":
				setToolbarVisible(true);
				fragment = new ChooseRemoveReasonFragment();
				break;
			case "yxb://setting":
				setToolbarVisible(true);
				fragment = new SettingFragment();
				break;
			case "yxb://fresh":
				setToolbarVisible(false);
				fragment = new FreshFragment();
				break;
			case "yxb://freshDetail":
				setToolbarVisible(false);
				fragment = new FreshDetailFragment();
				break;
			case "yxb://fresh_setting":
				setToolbarVisible(true);
				// From here some cases set the toolbar title directly through setViewTitle instead
				// of passing a "title" extra to the fragment.
				setViewTitle(getString(R.string.fresh_setting));
				fragment = new FreshSettingFragment();
				break;
			case "yxb://masterLetter":
				setToolbarVisible(false);
				fragment = new MasterLetterFragment();
				break;
			case "yxb://masterLetterDetail":
				setToolbarVisible(false);
				fragment = new MasterLetterDetailFragment();
				break;
			case "yxb://schoolSetting":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.school_setting));
				fragment = new SchoolSettingFragment();
				break;
			case "yxb://classManagement":
				setToolbarVisible(false);
				fragment = new ClassManagementFragment();
				break;
			case "yxb://createClass":
				setToolbarVisible(true);
				fragment = new CreateClassFragment();
				break;
			case "yxb://staffManagement":
				setToolbarVisible(false);
				fragment = new StaffManagementFragment();
				break;
			case "yxb://staffInfo":
				setToolbarVisible(true);
				fragment = new StaffInfoFragment();
				break;
			case "yxb://childManagement":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.child_management));
				fragment = new ChildManageFragment();
				break;
			case "yxb://classChild":
				setToolbarVisible(true);
				fragment = new ClassChildInfoFragment();
				break;
			case "yxb://choose_target_class":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.chose_target_class));
				fragment = new ChoseTargetClassFragment();
				break;
			case "yxb://addSchoolFromQrcode":
				setToolbarVisible(true);
				fragment = new ShareQrCodeFragment();
				break;
			case "yxb://mineInfo":
				setToolbarVisible(false);
				fragment = new MineInfoFragment();
				break;
			case "yxb://noticeList":
				setToolbarVisible(true);
				// Reads to_chat_name from the activity's own intent. In onCreate this is the same
				// object passed in as intent, and the value is copied to "title" so the fragment
				// receives it in its arguments.
				intent.putExtra("title", getIntent().getStringExtra("to_chat_name"));
				fragment = new BizNoticeFragment();
				break;
			case "yxb://minePublish":
				setToolbarVisible(false);
				fragment = new MinePublishFragment();
				break;
			case "yxb://mineCollection":
				setToolbarVisible(false);
				fragment = new MineCollectionFragment();
				break;
			case "yxb://integration":
				setToolbarVisible(false);
				fragment = new IntegrationFragment();
				break;
			case "yxb://linkHelp":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.linkhelp));
				fragment = new LinkHelpFragment();
				break;
			case "yxb://video_select":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.selectvideo));
				fragment = new VideoSelectFragment();
				break;
			case "yxb://video_clip":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.videoclip));
				fragment = new VideoClipFragment();
				break;
			case "yxb://attendance_month_guide":
				setToolbarVisible(true);
				intent.putExtra("attendance_month_guide", 1);
				fragment = new LinkHelpFragment();
				break;
			case "yxb://pickup_card":
				setToolbarVisible(true);
				// The title comes from the caller's own "title" extra rather than a string
				// resource.
				setViewTitle(intent.getStringExtra("title"));
				fragment = new AttendanceCardFragment();
				break;
			case "yxb://bind_card_choose_child":
				setToolbarVisible(true);
				// These screens pass an empty string to setViewTitle, so nothing from an earlier
				// setup or a default stays in the title.
				setViewTitle("");
				fragment = new ChooseChildFragment();
				break;
			case "yxb://chat_setting":
				setToolbarVisible(true);
				setViewTitle("");
				fragment = new ChatSettingFragment();
				break;
			case "yxb://yxb_joinclass":
				setToolbarVisible(true);
				setViewTitle("");
				fragment = new VerifybabyInfoFragment();
				break;
			case "yxb://verify_baby_info_PHONE":
				setToolbarVisible(true);
				setViewTitle("");
				fragment = new VerifybabyPhoneFragment();
				break;
			case "yxb://verify_baby_info_comfirm_info":
				setToolbarVisible(true);
				setViewTitle("");
				fragment = new VerifyBabyConfirmInfoFragment();
				break;
			case "yxb://babyinfo_detail":
				setToolbarVisible(true);
				setViewTitle("");
				fragment = new BabyInfoFragment();
				break;
			case "yxb://verify_password":
				setToolbarVisible(true);
				fragment = new VerifyPasswordFragment();
				break;
			case "yxb://reset_phone":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.reset_phone));
				fragment = new ResetPhoneFragment();
				break;
			case "yxb://reset_password":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.reset_password));
				fragment = new ResetPasswordFragment();
				break;
			case "yxb://evaluate_us":
				setToolbarVisible(true);
				setViewTitle(getResources().getString(R.string.evaluate_us));
				fragment = new EvaluateFragment();
				break;
			case "yxb://about":
				setToolbarVisible(true);
				setViewTitle(getResources().getString(R.string.about_us));
				fragment = new AboutFragment();
				break;
			case "yxb://my_order":
				setToolbarVisible(true);
				setViewTitle(getResources().getString(R.string.my_order));
				fragment = new MyOrderFragment();
				break;
			case "yxb://my_order_detail":
				setToolbarVisible(true);
				setViewTitle(getResources().getString(R.string.my_order_detail));
				fragment = new MyOrderDetailFragment();
				break;
			case "yxb://live_list":
				setToolbarVisible(true);
				setViewTitle(getResources().getString(R.string.live));
				fragment = new LiveListFragment();
				break;
			case "yxb://LIVE_HISTORY":
				setToolbarVisible(true);
				setViewTitle(getResources().getString(R.string.live_open_history));
				fragment = new LiveOpenHistoryFragment();
				break;
			case "yxb://live_open_time":
				setToolbarVisible(true);
				setViewTitle(getResources().getString(R.string.open_time));
				fragment = new OpenTimeFragment();
				break;
			case "yxb://live_open_time_setting":
				setToolbarVisible(true);
				setViewTitle(getResources().getString(R.string.open_time));
				// Besides the title, this screen puts the save string in the toolbar's right-hand
				// text view. getRightTitleView is expected to return a view here; if it throws,
				// the catch below ends the method before setArguments runs.
				getRightTitleView().setText(getResources().getString(R.string.save));
				fragment = new LiveOpenTimeSettingFragment();
				break;
			case "yxb://baby_family_info":
				// These two cases call neither setToolbarVisible nor setViewTitle, so the toolbar
				// stays in whatever state it had before this call.
				fragment = new BabyFamilyInfo();
				break;
			case "yxb://compile_baby_info":
				fragment = new CompileBabyInfo();
				break;
			case "yxb://homework":
				setToolbarVisible(false);
				fragment = new HomeWorkFragment();
				break;
			case "yxb://homework_detail":
				setToolbarVisible(false);
				fragment = new HomeWorkDetailFragment();
				break;
			case "yxb://pay_remind_parent":
				setToolbarVisible(true);
				setViewTitle(getResources().getString(R.string.pay_remind));
				fragment = new PayRemindParentFragment();
				break;
			case "yxb://pay_remind":
				setToolbarVisible(false);
				fragment = new PaymentRemindFragment();
				break;
			case "yxb://pay_remind_detail":
				setToolbarVisible(false);
				fragment = new PaymentRemindDetailFragment();
				break;
			case "yxb://finance":
				setToolbarVisible(true);
				fragment = new FinanceFragment();
				break;
			case "yxb://finance_charge_detail":
				setToolbarVisible(true);
				fragment = new ChargeClassFragment();
				break;
			case "yxb://finance_hasandplancharge_detail":
				setToolbarVisible(true);
				fragment = new HasAndPlanChargeFragment();
				break;
			case "yxb://finance_incomeandexpend_detail":
				setToolbarVisible(true);
				fragment = new IncomeExpendFragment();
				break;
			case "yxb://card_record":
				setToolbarVisible(true);
				setViewTitle(getResources().getString(R.string.my_card_record));
				fragment = new CardRecordFragment();
				break;
			case "yxb://teacher_leave_list":
				setToolbarVisible(false);
				fragment = new TeacherLeaveFragment();
				break;
			case "yxb://teacher_publish_leave":
				setToolbarVisible(false);
				fragment = new PublishTeacherLeave();
				break;
			case "yxb://select_leave_type_leader":
				setToolbarVisible(true);
				fragment = new SelectLeaderFragment();
				break;
			case "yxb://approve":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.approval_title));
				fragment = new ApprovalFragment();
				break;
			case "yxb://wait_pass_approve":
				setToolbarVisible(true);
				fragment = new ApprovalListFragment();
				break;
			case "yxb://leavere_quest_detail":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.approval_detail_title));
				fragment = new LeaveRequestDetailFragment();
				break;
			case "yxb://approve_detail":
				setToolbarVisible(true);
				fragment = new ApprovalDetailFragment();
				break;
			case "yxb://school_notice":
				setToolbarVisible(false);
				fragment = new SchoolNoticeFragment();
				break;
			case "yxb://school_notice_detail":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.school_notice_detail));
				fragment = new SchoolNoticeDetailFragment();
				break;
			case "yxb://recipe_teacher":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.recipe_title));
				fragment = new RecipeHomeFragment();
				break;
			case "yxb://recipe_parent":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.recipe_title));
				fragment = new ParentRecipeFragment();
				break;
			case "yxb://recipe_detail":
				setToolbarVisible(true);
				fragment = new RecipeDetailFragment();
				break;
			case "yxb://create_recipe":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.create_recipe_title));
				fragment = new CreateRecipeFragment();
				break;
			case "yxb://publish_recipe":
				setToolbarVisible(true);
				fragment = new PublishRecipeFragment();
				break;
			case "yxb://smart_report":
				setToolbarVisible(false);
				setViewTitle(getString(R.string.smart_report_title));
				fragment = new SmartReportFragment();
				break;
			case "yxb://child_attendance_report":
				setToolbarVisible(true);
				fragment = new ChildAttendanceReport();
				break;
			case "yxb://child_attendance_day_report":
				setToolbarVisible(true);
				fragment = new ChildAttendanceReportDetail();
				break;
			case "yxb://teacher_attendance_report":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.tracher_report_title));
				fragment = new TeacherAttendanceReport();
				break;
			case "yxb://teacher_exception_attendance":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.tracher_exceptionreport_title));
				fragment = new TeacherExceptionAttendance();
				break;
			case "yxb://pay_success":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.pay_success));
				fragment = new PaySuccessFragment();
				break;
			case "yxb://pay_success_detail":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.pay_detail));
				fragment = new PayOrderDetailFragment();
				break;
			case "yxb://not_vip":
				setToolbarVisible(true);
				fragment = new NotVipFragment();
				break;
			case "yxb://material_management":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.material_management_title));
				fragment = new MaterialManagement();
				break;
			case "yxb://consumables_register":
				setToolbarVisible(true);
				fragment = new ConsumableListFragment();
				break;
			case "yxb://consumables_search":
				setToolbarVisible(false);
				fragment = new ConsumableSearchFragment();
				break;
			case "yxb://consumables_detail":
				setToolbarVisible(true);
				fragment = new ConsumableDetailFragment();
				break;
			case "yxb://consumables_inventory_report":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.consumables_inventory_report_title));
				fragment = new ConsumableInventoryReport();
				break;
			case "yxb://consumables_inventory_report_detail":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.consumables_inventory_report_detail_title));
				fragment = new ConsumableInventoryDetail();
				break;
			case "yxb://consumables_incomeout_inventory_report":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.consumables_inventory_incomeout_report_title));
				fragment = new IncomeOutInventoryReport();
				break;
			case "yxb://consumables_incomeout_inventory_detail":
				setToolbarVisible(true);
				fragment = new IncomeOutInventoryDetail();
				break;
			case "yxb://consumables_apply_report":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.consumables_apply_report_title));
				fragment = new ConsumableApplyReport();
				break;
			case "yxb://consumables_apply_detail":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.consumables_apply_detail_title));
				fragment = new ConsumableApplyDetail();
				break;
			case "yxb://module_enchashment":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.enchashment_title));
				fragment = new EnchashmentFragment();
				break;
			case "yxb://publish_enchashment":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.publish_enchashment_title));
				fragment = new PublishEnchashment();
				break;
			case "yxb://select_enchashment_bank":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.select_enchashment_bank_title));
				fragment = new SelectBankFragment();
				break;
			case "yxb://salary":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.salary_title));
				fragment = new SalaryListFragment();
				break;
			case "yxb://salary_detail":
				setToolbarVisible(true);
				fragment = new SalaryDetailFragment();
				break;
			case "yxb://consumables_apply_purchase":
				setToolbarVisible(true);
				fragment = new ConsumableApplyPurchaseFragment();
				break;
			case "yxb://consumables_apply_purchase_detail":
				setToolbarVisible(true);
				fragment = new ConsumableApplyParchaseDetail();
				break;
			case "yxb://consumables_apply_purchase_selectinfo":
				setToolbarVisible(true);
				fragment = new SelectInfoFragment();
				break;
			}
			// Runs for every protocol, matched or not. If fragment is still null here, the call
			// throws and the catch below leads to a null return.
			fragment.setArguments(intent.getExtras());
		} catch (Exception e) {
			// Any exception from the cases or from setArguments is only printed. The method then
			// returns whatever the field holds, which may be null or a fragment built without
			// arguments.
			e.printStackTrace();
		}
		return fragment;
	}

	/**
	 * Turns on hardware acceleration for this window on API 14 and up. The flag and the mask are
	 * the same value, so only that bit changes. onCreate calls this after the content view is set.
	 * The method is protected and not final, so subclasses can override it.
	 */
	protected void applyWindowFlags() {
		if (Build.VERSION.SDK_INT >= 14) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
	}

	/**
	 * Passes a child activity's result on to this activity's caller, but only for RESULT_OK. Any
	 * other result code leaves this activity's result as it was, so the caller does not see those
	 * outcomes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not requestCode, so an OK result from any request
		// started here is forwarded with its data.
		if (resultCode == RESULT_OK) {
			setResult(resultCode, data);
		}
	}

	/**
	 * Each listed fragment type handles back through its own method, and super.onBackPressed is
	 * not called for them. Those fragments are therefore responsible for finishing the activity or
	 * popping state. Any other type, or a null fragment, gets the default behaviour. A new screen
	 * that needs custom back handling must be added to this chain.
	 */
	@Override
	public void onBackPressed() {
		// 由当前 fragment 自行处理返回事件
		if (fragment instanceof LiveListFragment) {
			((LiveListFragment) fragment).exitSelectMode();
		} else if (fragment instanceof BizNoticeFragment) {
			((BizNoticeFragment) fragment).onBackPressed();
		} else if (fragment instanceof CardRecordFragment) {
			((CardRecordFragment) fragment).onBackPressed();
		} else if (fragment instanceof TeacherLeaveFragment) {
			((TeacherLeaveFragment) fragment).exitPage();
		} else if (fragment instanceof ApprovalFragment) {
			((ApprovalFragment) fragment).onBackPressed();
		} else if (fragment instanceof FreshFragment) {
			((FreshFragment) fragment).goBack();
		} else if (fragment instanceof PaySuccessFragment) {
			((PaySuccessFragment) fragment).exitPage();
		} else if (fragment instanceof FreshDetailFragment) {
			((FreshDetailFragment) fragment).handleBack();
		} else if (fragment instanceof HomeWorkDetailFragment) {
			((HomeWorkDetailFragment) fragment).handleBack();
		} else if (fragment instanceof MasterLetterDetailFragment) {
			((MasterLetterDetailFragment) fragment).goBack();
		} else if (fragment instanceof ConsumableListFragment) {
			((ConsumableListFragment) fragment).onBackPressed();
		} else if (fragment instanceof SalaryListFragment) {
			((SalaryListFragment) fragment).showNoUpdate();
		} else if (fragment instanceof SalaryDetailFragment) {
			((SalaryDetailFragment) fragment).exitPage();
		} else if (fragment instanceof FreshSettingFragment) {
			((FreshSettingFragment) fragment).sendResultAndFinish();
		} else if (fragment instanceof ApprovalDetailFragment) {
			((ApprovalDetailFragment) fragment).goBack();
		} else {
			// Reached for fragment types not listed above and when fragment is null, so the
			// activity is closed in the usual way.
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, so it comes before
		// super.onCreate and the setContentView call below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		try {
			// The return value is ignored, since createFragment also stores its result in the
			// fragment field. This call also makes the toolbar and window changes for the routed
			// screen, even when the saved-state branch below then swaps the fragment.
			createFragment(getIntent());
			// After re-creation, the fragment manager has already restored the previous fragment
			// into base_container. Pointing the field at that instance lets setContentView's
			// isAdded check skip adding the newly built one. It also makes onBackPressed act on
			// the fragment that is actually shown.
			if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.base_container) instanceof BaseFragment) {
				fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.base_container);
			}
			if (fragment != null) {
				// The layout is inflated only when there is a fragment to host, because the
				// setContentView override adds that fragment to the layout's base_container.
				// Without one, the activity has no content view.
				setContentView(R.layout.activity_compontent);
			}
			applyWindowFlags();
			StatusBarUtils.setStatusBarColor(this, Color.WHITE);
			// Applies the ActivityAnim style to this window's animations for every routed screen.
			getWindow().setWindowAnimations(R.style.ActivityAnim);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds the fragment into R.id.base_container when it is not already added, so the layout
	 * passed in must contain that id. Calling it a second time before the first commit runs adds
	 * the same fragment instance again.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		if (fragment != null && !fragment.isAdded()) {
			// commit schedules the transaction rather than running it at once, so isAdded can
			// still report false right after this line.
			getSupportFragmentManager().beginTransaction().add(R.id.base_container, fragment).commit();
		}

	}

	/**
	 * Unlike the layout-id overload, this one does not add the fragment, so a screen that supplies
	 * a ready-made View gets no fragment in base_container.
	 */
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}
}
