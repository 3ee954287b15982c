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
//PENDING import com.renvovan.cicada.business.about.view.impl.AboutFragment;
//PENDING import com.renvovan.cicada.business.appliance.enchashment.view.impl.EnchashmentFragment;
//PENDING import com.renvovan.cicada.business.appliance.enchashment.view.impl.PublishEnchashment;
//PENDING import com.renvovan.cicada.business.appliance.enchashment.view.impl.SelectBankFragment;
//PENDING import com.renvovan.cicada.business.appliance.finance.view.impl.ChargeClassFragment;
//PENDING import com.renvovan.cicada.business.appliance.finance.view.impl.FinanceFragment;
//PENDING import com.renvovan.cicada.business.appliance.finance.view.impl.HasAndPlanChargeFragment;
//PENDING import com.renvovan.cicada.business.appliance.finance.view.impl.IncomeExpendFragment;
import com.renvovan.cicada.business.appliance.fresh.view.impl.FreshDetailFragment;
import com.renvovan.cicada.business.appliance.fresh.view.impl.FreshFragment;
import com.renvovan.cicada.business.appliance.fresh.view.impl.FreshSettingFragment;
//PENDING import com.renvovan.cicada.business.appliance.home.view.impl.NotVipFragment;
import com.renvovan.cicada.business.appliance.homework.view.impl.HomeWorkDetailFragment;
import com.renvovan.cicada.business.appliance.homework.view.impl.HomeWorkFragment;
import com.renvovan.cicada.business.appliance.masterletter.view.impl.MasterLetterDetailFragment;
import com.renvovan.cicada.business.appliance.masterletter.view.impl.MasterLetterFragment;
//PENDING import com.renvovan.cicada.business.appliance.material.view.impl.ConsumableApplyParchaseDetail;
//PENDING import com.renvovan.cicada.business.appliance.material.view.impl.ConsumableApplyPurchaseFragment;
//PENDING import com.renvovan.cicada.business.appliance.material.view.impl.ConsumableDetailFragment;
//PENDING import com.renvovan.cicada.business.appliance.material.view.impl.ConsumableListFragment;
//PENDING import com.renvovan.cicada.business.appliance.material.view.impl.ConsumableSearchFragment;
//PENDING import com.renvovan.cicada.business.appliance.material.view.impl.MaterialManagement;
//PENDING import com.renvovan.cicada.business.appliance.material.view.impl.SelectInfoFragment;
import com.renvovan.cicada.business.appliance.publish.view.impl.LinkHelpFragment;
import com.renvovan.cicada.business.appliance.recipe.view.impl.CreateRecipeFragment;
import com.renvovan.cicada.business.appliance.recipe.view.impl.ParentRecipeFragment;
import com.renvovan.cicada.business.appliance.recipe.view.impl.PublishRecipeFragment;
import com.renvovan.cicada.business.appliance.recipe.view.impl.RecipeDetailFragment;
import com.renvovan.cicada.business.appliance.recipe.view.impl.RecipeHomeFragment;
//PENDING import com.renvovan.cicada.business.appliance.report.view.impl.ChildAttendanceReport;
//PENDING import com.renvovan.cicada.business.appliance.report.view.impl.ChildAttendanceReportDetail;
//PENDING import com.renvovan.cicada.business.appliance.report.view.impl.ConsumableApplyDetail;
//PENDING import com.renvovan.cicada.business.appliance.report.view.impl.ConsumableApplyReport;
//PENDING import com.renvovan.cicada.business.appliance.report.view.impl.ConsumableInventoryDetail;
//PENDING import com.renvovan.cicada.business.appliance.report.view.impl.ConsumableInventoryReport;
//PENDING import com.renvovan.cicada.business.appliance.report.view.impl.IncomeOutInventoryDetail;
//PENDING import com.renvovan.cicada.business.appliance.report.view.impl.IncomeOutInventoryReport;
//PENDING import com.renvovan.cicada.business.appliance.report.view.impl.SmartReportFragment;
//PENDING import com.renvovan.cicada.business.appliance.report.view.impl.TeacherAttendanceReport;
//PENDING import com.renvovan.cicada.business.appliance.report.view.impl.TeacherExceptionAttendance;
//PENDING import com.renvovan.cicada.business.appliance.salary.view.impl.SalaryDetailFragment;
//PENDING import com.renvovan.cicada.business.appliance.salary.view.impl.SalaryListFragment;
//PENDING import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.ChildManageFragment;
//PENDING import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.ChoseTargetClassFragment;
//PENDING import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.ClassChildInfoFragment;
//PENDING import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.ClassManagementFragment;
//PENDING import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.CreateClassFragment;
//PENDING import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.SchoolSettingFragment;
//PENDING import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.ShareQrCodeFragment;
//PENDING import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.StaffInfoFragment;
//PENDING import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.StaffManagementFragment;
import com.renvovan.cicada.business.appliance.schoolnotice.view.impl.SchoolNoticeDetailFragment;
import com.renvovan.cicada.business.appliance.schoolnotice.view.impl.SchoolNoticeFragment;
//PENDING import com.renvovan.cicada.business.appliance.teacherleave.view.impl.PublishTeacherLeave;
//PENDING import com.renvovan.cicada.business.appliance.teacherleave.view.impl.SelectLeaderFragment;
//PENDING import com.renvovan.cicada.business.appliance.teacherleave.view.impl.TeacherLeaveFragment;
//PENDING import com.renvovan.cicada.business.approval.view.impl.ApprovalDetailFragment;
//PENDING import com.renvovan.cicada.business.approval.view.impl.ApprovalFragment;
//PENDING import com.renvovan.cicada.business.approval.view.impl.ApprovalListFragment;
//PENDING import com.renvovan.cicada.business.approval.view.impl.LeaveRequestDetailFragment;
//PENDING import com.renvovan.cicada.business.cardRecord.view.Impl.CardRecordFragment;
//PENDING import com.renvovan.cicada.business.contact.view.impl.BabyFamilyInfo;
//PENDING import com.renvovan.cicada.business.contact.view.impl.ChooseRemoveReasonFragment;
//PENDING import com.renvovan.cicada.business.contact.view.impl.ClassListFragment;
//PENDING import com.renvovan.cicada.business.contact.view.impl.CompileBabyInfo;
//PENDING import com.renvovan.cicada.business.contact.view.impl.FamilyHomeFragment;
//PENDING import com.renvovan.cicada.business.contact.view.impl.MemberFragment;
//PENDING import com.renvovan.cicada.business.contact_addteacher_child.view.impl.AddParentFragment;
//PENDING import com.renvovan.cicada.business.contact_addteacher_child.view.impl.AddTeacherOrChildFragment;
//PENDING import com.renvovan.cicada.business.contact_addteacher_child.view.impl.ChooseRelationFragment;
//PENDING import com.renvovan.cicada.business.contact_addteacher_child.view.impl.ChooseSchoolAndClassFragment;
//PENDING import com.renvovan.cicada.business.evaluate.view.impl.EvaluateFragment;
//PENDING import com.renvovan.cicada.business.live.view.impl.LiveListFragment;
//PENDING import com.renvovan.cicada.business.live.view.impl.LiveOpenHistoryFragment;
//PENDING import com.renvovan.cicada.business.live.view.impl.LiveOpenTimeSettingFragment;
//PENDING import com.renvovan.cicada.business.live.view.impl.OpenTimeFragment;
//PENDING import com.renvovan.cicada.business.mine.view.impl.BabyInfoFragment;
//PENDING import com.renvovan.cicada.business.mine.view.impl.IntegrationFragment;
//PENDING import com.renvovan.cicada.business.mine.view.impl.MineCollectionFragment;
//PENDING import com.renvovan.cicada.business.mine.view.impl.MineInfoFragment;
//PENDING import com.renvovan.cicada.business.mine.view.impl.MinePublishFragment;
import com.renvovan.cicada.business.msg.view.impl.BizNoticeFragment;
import com.renvovan.cicada.business.msg.view.impl.ChatSettingFragment;
//PENDING import com.renvovan.cicada.business.myorder.view.impl.MyOrderDetailFragment;
//PENDING import com.renvovan.cicada.business.myorder.view.impl.MyOrderFragment;
//PENDING import com.renvovan.cicada.business.paymentRemind.view.impl.PayOrderDetailFragment;
//PENDING import com.renvovan.cicada.business.paymentRemind.view.impl.PayRemindParentFragment;
//PENDING import com.renvovan.cicada.business.paymentRemind.view.impl.PaySuccessFragment;
//PENDING import com.renvovan.cicada.business.paymentRemind.view.impl.PaymentRemindDetailFragment;
//PENDING import com.renvovan.cicada.business.paymentRemind.view.impl.PaymentRemindFragment;
//PENDING import com.renvovan.cicada.business.pickupassistant.view.impl.AttendanceCardFragment;
//PENDING import com.renvovan.cicada.business.pickupassistant.view.impl.ChooseChildFragment;
//PENDING import com.renvovan.cicada.business.setting.view.impl.ResetPasswordFragment;
//PENDING import com.renvovan.cicada.business.setting.view.impl.ResetPhoneFragment;
//PENDING import com.renvovan.cicada.business.setting.view.impl.SettingFragment;
//PENDING import com.renvovan.cicada.business.setting.view.impl.VerifyPasswordFragment;
//PENDING import com.renvovan.cicada.business.verifybabyinfo.view.impl.VerifyBabyConfirmInfoFragment;
//PENDING import com.renvovan.cicada.business.verifybabyinfo.view.impl.VerifybabyInfoFragment;
//PENDING import com.renvovan.cicada.business.verifybabyinfo.view.impl.VerifybabyPhoneFragment;
//PENDING import com.renvovan.cicada.business.video.view.impl.VideoClipFragment;
//PENDING import com.renvovan.cicada.business.video.view.impl.VideoSelectFragment;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.StatusBarUtils;

/**
 * 组件化 activity 容器
 */
public class CompontentActivity extends BaseActivity {

	private BaseFragment fragment;

	/**
	 * Builds the fragment named by the "router_fragment_protocol" extra and stores it in the
	 * fragment field, which onCreate, setContentView and onBackPressed all read. Each case also
	 * sets the toolbar state and title, so this has to run after the base activity has its views.
	 * A null intent returns null without touching the field.
	 */
	private BaseFragment createFragment(Intent intent) {
		if (intent == null) {
			return null;
		}
		try {
			// Any exception in this method is caught below and printed. The method then returns
			// whatever the field holds, so callers must be ready for null.
			String protocol = intent.getStringExtra("router_fragment_protocol");

			//app忽略断掉的意图
			if (TextUtils.isEmpty(protocol)) {
				// An empty or missing protocol returns the current field unchanged. On the first
				// call from onCreate that is null, so no layout is set.
				return fragment;
			}
			switch (protocol) {
//PENDING 			case "yxb://familyHome":
//PENDING 				setToolbarVisible(false);
				// Translucent status needs API 19, so older devices show this screen with a normal
				// status bar. Combined with the hidden toolbar, the fragment draws under the
				// status bar.
//PENDING 				if (Build.VERSION.SDK_INT >= 19) {
//PENDING 					getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
//PENDING 				}
//PENDING 				fragment = new FamilyHomeFragment();
//PENDING 				break;
//PENDING 			case "yxb://schoolClassList":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new ClassListFragment();
//PENDING 				break;
//PENDING 			case "yxb://schoolClassMemberParent":
//PENDING 				setToolbarVisible(true);
//PENDING 				intent.putExtra("title", mContext.getResources().getString(R.string.parent));
//PENDING 				fragment = new MemberFragment();
//PENDING 				break;
//PENDING 			case "yxb://schoolClassMemberStudent":
//PENDING 				setToolbarVisible(true);
//PENDING 				intent.putExtra("title", mContext.getResources().getString(R.string.student));
//PENDING 				fragment = new MemberFragment();
//PENDING 				break;
//PENDING 			case "yxb://schoolClassMemberRemoveStudent":
//PENDING 				setToolbarVisible(true);
//PENDING 				intent.putExtra("title", mContext.getResources().getString(R.string.remove_student));
//PENDING 				fragment = new MemberFragment();
//PENDING 				break;
//PENDING 			case "yxb://schoolClassMemberTeacher":
//PENDING 				setToolbarVisible(true);
//PENDING 				intent.putExtra("title", mContext.getResources().getString(R.string.teacher_list));
//PENDING 				fragment = new MemberFragment();
//PENDING 				break;
//PENDING 			case "yxb://schoolClassMemberRemoveTeacher":
//PENDING 				setToolbarVisible(true);
//PENDING 				intent.putExtra("title", mContext.getResources().getString(R.string.remove_teacher));
//PENDING 				fragment = new MemberFragment();
//PENDING 				break;
//PENDING 			case "yxb://schoolClassMemberRemoveParent":
//PENDING 				setToolbarVisible(true);
//PENDING 				intent.putExtra("title", mContext.getResources().getString(R.string.remove_parent));
//PENDING 				fragment = new MemberFragment();
//PENDING 				break;
//PENDING 			case "yxb://schoolClassMemberSettingAdmin":
//PENDING 				setToolbarVisible(true);
//PENDING 				intent.putExtra("title", mContext.getResources().getString(R.string.setting_admin));
//PENDING 				fragment = new MemberFragment();
//PENDING 				break;
//PENDING 			case "yxb://yxb_contactlist":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new MemberFragment();
//PENDING 				break;
//PENDING 			case "yxb://addEmployee":
//PENDING 				setToolbarVisible(true);
//PENDING 				intent.putExtra("title", mContext.getResources().getString(R.string.add_employee));
				// "addEmployee" and "addChild" share one fragment and differ only in the title
				// extra.
//PENDING 				fragment = new AddTeacherOrChildFragment();
//PENDING 				break;
//PENDING 			case "yxb://addChild":
//PENDING 				setToolbarVisible(true);
//PENDING 				intent.putExtra("title", mContext.getResources().getString(R.string.add_child));
//PENDING 				fragment = new AddTeacherOrChildFragment();
//PENDING 				break;
//PENDING 			case "yxb://chooseSchool":
//PENDING 				setToolbarVisible(true);
//PENDING 				intent.putExtra("title", mContext.getResources().getString(R.string.choose_school));
				// School and class selection share one fragment and differ only in the title
				// extra.
//PENDING 				fragment = new ChooseSchoolAndClassFragment();
//PENDING 				break;
//PENDING 			case "yxb://chooseClass":
//PENDING 				setToolbarVisible(true);
//PENDING 				intent.putExtra("title", mContext.getResources().getString(R.string.choose_class));
//PENDING 				fragment = new ChooseSchoolAndClassFragment();
//PENDING 				break;
//PENDING 			case "yxb://chooseRoleTeacher":
//PENDING 				setToolbarVisible(true);
//PENDING 				intent.putExtra("title", mContext.getResources().getString(R.string.choose_role));
//PENDING 				fragment = new MemberFragment();
//PENDING 				break;
//PENDING 			case "yxb://addParent":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new AddParentFragment();
//PENDING 				break;
//PENDING 			case "yxb://chooseRoleParent":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new ChooseRelationFragment();
//PENDING 				break;
//PENDING 			case "yxb://chooseRemoveReason":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new ChooseRemoveReasonFragment();
//PENDING 				break;
//PENDING 			case "yxb://setting":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new SettingFragment();
//PENDING 				break;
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
//PENDING 			case "yxb://schoolSetting":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.school_setting));
//PENDING 				fragment = new SchoolSettingFragment();
//PENDING 				break;
//PENDING 			case "yxb://classManagement":
//PENDING 				setToolbarVisible(false);
//PENDING 				fragment = new ClassManagementFragment();
//PENDING 				break;
//PENDING 			case "yxb://createClass":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new CreateClassFragment();
//PENDING 				break;
//PENDING 			case "yxb://staffManagement":
//PENDING 				setToolbarVisible(false);
//PENDING 				fragment = new StaffManagementFragment();
//PENDING 				break;
//PENDING 			case "yxb://staffInfo":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new StaffInfoFragment();
//PENDING 				break;
//PENDING 			case "yxb://childManagement":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.child_management));
//PENDING 				fragment = new ChildManageFragment();
//PENDING 				break;
//PENDING 			case "yxb://classChild":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new ClassChildInfoFragment();
//PENDING 				break;
//PENDING 			case "yxb://choose_target_class":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.chose_target_class));
//PENDING 				fragment = new ChoseTargetClassFragment();
//PENDING 				break;
//PENDING 			case "yxb://addSchoolFromQrcode":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new ShareQrCodeFragment();
//PENDING 				break;
//PENDING 			case "yxb://mineInfo":
//PENDING 				setToolbarVisible(false);
//PENDING 				fragment = new MineInfoFragment();
//PENDING 				break;
			case "yxb://noticeList":
				setToolbarVisible(true);
				// Reads "to_chat_name" from the activity's own intent rather than the parameter.
				// When called from onCreate the two are the same object.
				intent.putExtra("title", getIntent().getStringExtra("to_chat_name"));
				fragment = new BizNoticeFragment();
				break;
//PENDING 			case "yxb://minePublish":
//PENDING 				setToolbarVisible(false);
//PENDING 				fragment = new MinePublishFragment();
//PENDING 				break;
//PENDING 			case "yxb://mineCollection":
//PENDING 				setToolbarVisible(false);
//PENDING 				fragment = new MineCollectionFragment();
//PENDING 				break;
//PENDING 			case "yxb://integration":
//PENDING 				setToolbarVisible(false);
//PENDING 				fragment = new IntegrationFragment();
//PENDING 				break;
			case "yxb://linkHelp":
				setToolbarVisible(true);
				setViewTitle(getString(R.string.linkhelp));
				fragment = new LinkHelpFragment();
				break;
//PENDING 			case "yxb://video_select":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.selectvideo));
//PENDING 				fragment = new VideoSelectFragment();
//PENDING 				break;
//PENDING 			case "yxb://video_clip":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.videoclip));
//PENDING 				fragment = new VideoClipFragment();
//PENDING 				break;
			case "yxb://attendance_month_guide":
				setToolbarVisible(true);
				intent.putExtra("attendance_month_guide", 1);
				fragment = new LinkHelpFragment();
				break;
//PENDING 			case "yxb://pickup_card":
//PENDING 				setToolbarVisible(true);
				// The title comes from the caller's "title" extra. If the caller sends none, the
				// title is set from a null string.
//PENDING 				setViewTitle(intent.getStringExtra("title"));
//PENDING 				fragment = new AttendanceCardFragment();
//PENDING 				break;
//PENDING 			case "yxb://bind_card_choose_child":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle("");
//PENDING 				fragment = new ChooseChildFragment();
//PENDING 				break;
			case "yxb://chat_setting":
				setToolbarVisible(true);
				setViewTitle("");
				fragment = new ChatSettingFragment();
				break;
//PENDING 			case "yxb://yxb_joinclass":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle("");
//PENDING 				fragment = new VerifybabyInfoFragment();
//PENDING 				break;
//PENDING 			case "yxb://verify_baby_info_PHONE":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle("");
//PENDING 				fragment = new VerifybabyPhoneFragment();
//PENDING 				break;
//PENDING 			case "yxb://verify_baby_info_comfirm_info":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle("");
//PENDING 				fragment = new VerifyBabyConfirmInfoFragment();
//PENDING 				break;
//PENDING 			case "yxb://babyinfo_detail":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle("");
//PENDING 				fragment = new BabyInfoFragment();
//PENDING 				break;
//PENDING 			case "yxb://verify_password":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new VerifyPasswordFragment();
//PENDING 				break;
//PENDING 			case "yxb://reset_phone":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.reset_phone));
//PENDING 				fragment = new ResetPhoneFragment();
//PENDING 				break;
//PENDING 			case "yxb://reset_password":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.reset_password));
//PENDING 				fragment = new ResetPasswordFragment();
//PENDING 				break;
//PENDING 			case "yxb://evaluate_us":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getResources().getString(R.string.evaluate_us));
//PENDING 				fragment = new EvaluateFragment();
//PENDING 				break;
//PENDING 			case "yxb://about":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getResources().getString(R.string.about_us));
//PENDING 				fragment = new AboutFragment();
//PENDING 				break;
//PENDING 			case "yxb://my_order":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getResources().getString(R.string.my_order));
//PENDING 				fragment = new MyOrderFragment();
//PENDING 				break;
//PENDING 			case "yxb://my_order_detail":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getResources().getString(R.string.my_order_detail));
//PENDING 				fragment = new MyOrderDetailFragment();
//PENDING 				break;
//PENDING 			case "yxb://live_list":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getResources().getString(R.string.live));
//PENDING 				fragment = new LiveListFragment();
//PENDING 				break;
//PENDING 			case "yxb://LIVE_HISTORY":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getResources().getString(R.string.live_open_history));
//PENDING 				fragment = new LiveOpenHistoryFragment();
//PENDING 				break;
//PENDING 			case "yxb://live_open_time":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getResources().getString(R.string.open_time));
//PENDING 				fragment = new OpenTimeFragment();
//PENDING 				break;
//PENDING 			case "yxb://live_open_time_setting":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getResources().getString(R.string.open_time));
				// Only this route puts text in the right title view. Other routes leave it as the
				// base activity set it.
//PENDING 				getRightTitleView().setText(getResources().getString(R.string.save));
//PENDING 				fragment = new LiveOpenTimeSettingFragment();
//PENDING 				break;
//PENDING 			case "yxb://baby_family_info":
				// No setToolbarVisible call here or in the next case, so the toolbar keeps
				// whatever state the base activity gave it.
//PENDING 				fragment = new BabyFamilyInfo();
//PENDING 				break;
//PENDING 			case "yxb://compile_baby_info":
//PENDING 				fragment = new CompileBabyInfo();
//PENDING 				break;
			case "yxb://homework":
				setToolbarVisible(false);
				fragment = new HomeWorkFragment();
				break;
			case "yxb://homework_detail":
				setToolbarVisible(false);
				fragment = new HomeWorkDetailFragment();
				break;
//PENDING 			case "yxb://pay_remind_parent":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getResources().getString(R.string.pay_remind));
//PENDING 				fragment = new PayRemindParentFragment();
//PENDING 				break;
//PENDING 			case "yxb://pay_remind":
//PENDING 				setToolbarVisible(false);
//PENDING 				fragment = new PaymentRemindFragment();
//PENDING 				break;
//PENDING 			case "yxb://pay_remind_detail":
//PENDING 				setToolbarVisible(false);
//PENDING 				fragment = new PaymentRemindDetailFragment();
//PENDING 				break;
//PENDING 			case "yxb://finance":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new FinanceFragment();
//PENDING 				break;
//PENDING 			case "yxb://finance_charge_detail":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new ChargeClassFragment();
//PENDING 				break;
//PENDING 			case "yxb://finance_hasandplancharge_detail":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new HasAndPlanChargeFragment();
//PENDING 				break;
//PENDING 			case "yxb://finance_incomeandexpend_detail":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new IncomeExpendFragment();
//PENDING 				break;
//PENDING 			case "yxb://card_record":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getResources().getString(R.string.my_card_record));
//PENDING 				fragment = new CardRecordFragment();
//PENDING 				break;
//PENDING 			case "yxb://teacher_leave_list":
//PENDING 				setToolbarVisible(false);
//PENDING 				fragment = new TeacherLeaveFragment();
//PENDING 				break;
//PENDING 			case "yxb://teacher_publish_leave":
//PENDING 				setToolbarVisible(false);
//PENDING 				fragment = new PublishTeacherLeave();
//PENDING 				break;
//PENDING 			case "yxb://select_leave_type_leader":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new SelectLeaderFragment();
//PENDING 				break;
//PENDING 			case "yxb://approve":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.approval_title));
//PENDING 				fragment = new ApprovalFragment();
//PENDING 				break;
//PENDING 			case "yxb://wait_pass_approve":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new ApprovalListFragment();
//PENDING 				break;
//PENDING 			case "yxb://leavere_quest_detail":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.approval_detail_title));
//PENDING 				fragment = new LeaveRequestDetailFragment();
//PENDING 				break;
//PENDING 			case "yxb://approve_detail":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new ApprovalDetailFragment();
//PENDING 				break;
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
//PENDING 			case "yxb://smart_report":
//PENDING 				setToolbarVisible(false);
				// The title is set even though the toolbar is hidden, so it shows only if the
				// fragment reveals the toolbar.
//PENDING 				setViewTitle(getString(R.string.smart_report_title));
//PENDING 				fragment = new SmartReportFragment();
//PENDING 				break;
//PENDING 			case "yxb://child_attendance_report":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new ChildAttendanceReport();
//PENDING 				break;
//PENDING 			case "yxb://child_attendance_day_report":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new ChildAttendanceReportDetail();
//PENDING 				break;
//PENDING 			case "yxb://teacher_attendance_report":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.tracher_report_title));
//PENDING 				fragment = new TeacherAttendanceReport();
//PENDING 				break;
//PENDING 			case "yxb://teacher_exception_attendance":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.tracher_exceptionreport_title));
//PENDING 				fragment = new TeacherExceptionAttendance();
//PENDING 				break;
//PENDING 			case "yxb://pay_success":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.pay_success));
//PENDING 				fragment = new PaySuccessFragment();
//PENDING 				break;
//PENDING 			case "yxb://pay_success_detail":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.pay_detail));
//PENDING 				fragment = new PayOrderDetailFragment();
//PENDING 				break;
//PENDING 			case "yxb://not_vip":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new NotVipFragment();
//PENDING 				break;
//PENDING 			case "yxb://material_management":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.material_management_title));
//PENDING 				fragment = new MaterialManagement();
//PENDING 				break;
//PENDING 			case "yxb://consumables_register":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new ConsumableListFragment();
//PENDING 				break;
//PENDING 			case "yxb://consumables_search":
//PENDING 				setToolbarVisible(false);
//PENDING 				fragment = new ConsumableSearchFragment();
//PENDING 				break;
//PENDING 			case "yxb://consumables_detail":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new ConsumableDetailFragment();
//PENDING 				break;
//PENDING 			case "yxb://consumables_inventory_report":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.consumables_inventory_report_title));
//PENDING 				fragment = new ConsumableInventoryReport();
//PENDING 				break;
//PENDING 			case "yxb://consumables_inventory_report_detail":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.consumables_inventory_report_detail_title));
//PENDING 				fragment = new ConsumableInventoryDetail();
//PENDING 				break;
//PENDING 			case "yxb://consumables_incomeout_inventory_report":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.consumables_inventory_incomeout_report_title));
//PENDING 				fragment = new IncomeOutInventoryReport();
//PENDING 				break;
//PENDING 			case "yxb://consumables_incomeout_inventory_detail":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new IncomeOutInventoryDetail();
//PENDING 				break;
//PENDING 			case "yxb://consumables_apply_report":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.consumables_apply_report_title));
//PENDING 				fragment = new ConsumableApplyReport();
//PENDING 				break;
//PENDING 			case "yxb://consumables_apply_detail":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.consumables_apply_detail_title));
//PENDING 				fragment = new ConsumableApplyDetail();
//PENDING 				break;
//PENDING 			case "yxb://module_enchashment":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.enchashment_title));
//PENDING 				fragment = new EnchashmentFragment();
//PENDING 				break;
//PENDING 			case "yxb://publish_enchashment":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.publish_enchashment_title));
//PENDING 				fragment = new PublishEnchashment();
//PENDING 				break;
//PENDING 			case "yxb://select_enchashment_bank":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.select_enchashment_bank_title));
//PENDING 				fragment = new SelectBankFragment();
//PENDING 				break;
//PENDING 			case "yxb://salary":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.salary_title));
//PENDING 				fragment = new SalaryListFragment();
//PENDING 				break;
//PENDING 			case "yxb://salary_detail":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new SalaryDetailFragment();
//PENDING 				break;
//PENDING 			case "yxb://consumables_apply_purchase":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new ConsumableApplyPurchaseFragment();
//PENDING 				break;
//PENDING 			case "yxb://consumables_apply_purchase_detail":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new ConsumableApplyParchaseDetail();
//PENDING 				break;
//PENDING 			case "yxb://consumables_apply_purchase_selectinfo":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new SelectInfoFragment();
//PENDING 				break;
			}
			// The arguments must be set before the fragment is added. Adding happens later in
			// setContentView, so this order holds. Every extra put into the intent above reaches
			// the fragment through this bundle.
			fragment.setArguments(intent.getExtras());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment;
	}

	/**
	 * Runs after setContentView in onCreate. It sets hardware acceleration on the window only on
	 * API 14 and above.
	 */
	protected void applyWindowFlags() {
		if (Build.VERSION.SDK_INT >= 14) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
	}

	/**
	 * Only RESULT_OK results from a child activity are passed on as this activity's result, so its
	 * caller sees them. Any other result code leaves this activity's result as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(resultCode, data);
		}
	}

	/**
	 * The listed fragments handle the back press themselves, and super.onBackPressed is not called
	 * for them. Each must finish or pop on its own, or back does nothing. A fragment type added
	 * here without its own handler would trap the user.
	 */
	@Override
	public void onBackPressed() {
		// 由当前 fragment 自行处理返回事件
//PENDING 		if (fragment instanceof LiveListFragment) {
//PENDING 			((LiveListFragment) fragment).onBackPressed();
//PENDING 		} else if (fragment instanceof BizNoticeFragment) {
//PENDING 			((BizNoticeFragment) fragment).onBackPressed();
//PENDING 		} else if (fragment instanceof CardRecordFragment) {
//PENDING 			((CardRecordFragment) fragment).onBackPressed();
//PENDING 		} else if (fragment instanceof TeacherLeaveFragment) {
//PENDING 			((TeacherLeaveFragment) fragment).onBackPressed();
//PENDING 		} else if (fragment instanceof ApprovalFragment) {
//PENDING 			((ApprovalFragment) fragment).onBackPressed();
//PENDING 		} else if (fragment instanceof FreshFragment) {
//PENDING 			((FreshFragment) fragment).onBackPressed();
//PENDING 		} else if (fragment instanceof PaySuccessFragment) {
//PENDING 			((PaySuccessFragment) fragment).onBackPressed();
//PENDING 		} else if (fragment instanceof FreshDetailFragment) {
//PENDING 			((FreshDetailFragment) fragment).onBackPressed();
//PENDING 		} else if (fragment instanceof HomeWorkDetailFragment) {
//PENDING 			((HomeWorkDetailFragment) fragment).onBackPressed();
//PENDING 		} else if (fragment instanceof MasterLetterDetailFragment) {
//PENDING 			((MasterLetterDetailFragment) fragment).onBackPressed();
//PENDING 		} else if (fragment instanceof ConsumableListFragment) {
//PENDING 			((ConsumableListFragment) fragment).onBackPressed();
//PENDING 		} else if (fragment instanceof SalaryListFragment) {
//PENDING 			((SalaryListFragment) fragment).onBackPressed();
//PENDING 		} else if (fragment instanceof SalaryDetailFragment) {
//PENDING 			((SalaryDetailFragment) fragment).onBackPressed();
//PENDING 		} else if (fragment instanceof FreshSettingFragment) {
//PENDING 			((FreshSettingFragment) fragment).onBackPressed();
//PENDING 		} else if (fragment instanceof ApprovalDetailFragment) {
//PENDING 			((ApprovalDetailFragment) fragment).onBackPressed();
//PENDING 		} else {
			// All other fragments, and a null field, get the default back behavior.
			super.onBackPressed();
//PENDING 		}
	}

	/**
	 * Creates the fragment first, and sets the layout only if one was made. With no fragment the
	 * activity stays open with no content view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before any content is set. Placing it after
		// setContentView makes the framework throw.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		try {
			// The return value is ignored; the field that createFragment assigns is checked
			// instead.
			createFragment(getIntent());
			if (fragment != null) {
				setContentView(R.layout.activity_compontent);
			}
			applyWindowFlags();
			// Applied after the window flags, so it overrides any status bar color set earlier for
			// this window.
			StatusBarUtils.setStatusBarColor(this, Color.WHITE);
			getWindow().setWindowAnimations(R.style.ActivityAnim);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds the fragment into R.id.base_container every time this overload runs, so the layout
	 * passed in must contain that id. Calling it a second time adds the same fragment instance
	 * again.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		if (fragment != null) {
			// commit is asynchronous, so the fragment's views exist only after the transaction
			// runs, not when this method returns.
			getSupportFragmentManager().beginTransaction().add(R.id.base_container, fragment).commit();
		}

	}

	/**
	 * This overload does not attach the fragment; only the layout-resource overload does.
	 */
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}
}
