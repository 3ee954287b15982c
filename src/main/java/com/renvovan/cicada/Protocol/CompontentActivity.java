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
//PENDING import com.renvovan.cicada.business.appliance.fresh.view.impl.FreshDetailFragment;
//PENDING import com.renvovan.cicada.business.appliance.fresh.view.impl.FreshFragment;
//PENDING import com.renvovan.cicada.business.appliance.fresh.view.impl.FreshSettingFragment;
import com.renvovan.cicada.business.appliance.home.view.impl.NotVipFragment;
//PENDING import com.renvovan.cicada.business.appliance.homework.view.impl.HomeWorkDetailFragment;
//PENDING import com.renvovan.cicada.business.appliance.homework.view.impl.HomeWorkFragment;
//PENDING import com.renvovan.cicada.business.appliance.masterletter.view.impl.MasterLetterDetailFragment;
//PENDING import com.renvovan.cicada.business.appliance.masterletter.view.impl.MasterLetterFragment;
import com.renvovan.cicada.business.appliance.material.view.impl.ConsumableApplyParchaseDetail;
import com.renvovan.cicada.business.appliance.material.view.impl.ConsumableApplyPurchaseFragment;
import com.renvovan.cicada.business.appliance.material.view.impl.ConsumableDetailFragment;
import com.renvovan.cicada.business.appliance.material.view.impl.ConsumableListFragment;
import com.renvovan.cicada.business.appliance.material.view.impl.ConsumableSearchFragment;
import com.renvovan.cicada.business.appliance.material.view.impl.MaterialManagement;
import com.renvovan.cicada.business.appliance.material.view.impl.SelectInfoFragment;
//PENDING import com.renvovan.cicada.business.appliance.publish.view.impl.LinkHelpFragment;
//PENDING import com.renvovan.cicada.business.appliance.recipe.view.impl.CreateRecipeFragment;
//PENDING import com.renvovan.cicada.business.appliance.recipe.view.impl.ParentRecipeFragment;
//PENDING import com.renvovan.cicada.business.appliance.recipe.view.impl.PublishRecipeFragment;
//PENDING import com.renvovan.cicada.business.appliance.recipe.view.impl.RecipeDetailFragment;
//PENDING import com.renvovan.cicada.business.appliance.recipe.view.impl.RecipeHomeFragment;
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
//PENDING import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.ChildManageFragment;
//PENDING import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.ChoseTargetClassFragment;
//PENDING import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.ClassChildInfoFragment;
//PENDING import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.ClassManagementFragment;
//PENDING import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.CreateClassFragment;
//PENDING import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.SchoolSettingFragment;
//PENDING import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.ShareQrCodeFragment;
//PENDING import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.StaffInfoFragment;
//PENDING import com.renvovan.cicada.business.appliance.schoolmanagement.view.impl.StaffManagementFragment;
//PENDING import com.renvovan.cicada.business.appliance.schoolnotice.view.impl.SchoolNoticeDetailFragment;
//PENDING import com.renvovan.cicada.business.appliance.schoolnotice.view.impl.SchoolNoticeFragment;
//PENDING import com.renvovan.cicada.business.appliance.teacherleave.view.impl.PublishTeacherLeave;
//PENDING import com.renvovan.cicada.business.appliance.teacherleave.view.impl.SelectLeaderFragment;
//PENDING import com.renvovan.cicada.business.appliance.teacherleave.view.impl.TeacherLeaveFragment;
//PENDING import com.renvovan.cicada.business.approval.view.impl.ApprovalDetailFragment;
//PENDING import com.renvovan.cicada.business.approval.view.impl.ApprovalFragment;
//PENDING import com.renvovan.cicada.business.approval.view.impl.ApprovalListFragment;
//PENDING import com.renvovan.cicada.business.approval.view.impl.LeaveRequestDetailFragment;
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
			case "yxb://familyHome":
				setToolbarVisible(false);
				// Translucent status needs API 19, so older devices show this screen with a normal
				// status bar. Combined with the hidden toolbar, the fragment draws under the
				// status bar.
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
			case "yxb://yxb_contactlist":
				setToolbarVisible(true);
				fragment = new MemberFragment();
				break;
			case "yxb://addEmployee":
				setToolbarVisible(true);
				intent.putExtra("title", mContext.getResources().getString(R.string.add_employee));
				// "addEmployee" and "addChild" share one fragment and differ only in the title
				// extra.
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
				// School and class selection share one fragment and differ only in the title
				// extra.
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
//PENDING 			case "yxb://fresh":
//PENDING 				setToolbarVisible(false);
//PENDING 				fragment = new FreshFragment();
//PENDING 				break;
//PENDING 			case "yxb://freshDetail":
//PENDING 				setToolbarVisible(false);
//PENDING 				fragment = new FreshDetailFragment();
//PENDING 				break;
//PENDING 			case "yxb://fresh_setting":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.fresh_setting));
//PENDING 				fragment = new FreshSettingFragment();
//PENDING 				break;
//PENDING 			case "yxb://masterLetter":
//PENDING 				setToolbarVisible(false);
//PENDING 				fragment = new MasterLetterFragment();
//PENDING 				break;
//PENDING 			case "yxb://masterLetterDetail":
//PENDING 				setToolbarVisible(false);
//PENDING 				fragment = new MasterLetterDetailFragment();
//PENDING 				break;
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
			case "yxb://mineInfo":
				setToolbarVisible(false);
				fragment = new MineInfoFragment();
				break;
			case "yxb://noticeList":
				setToolbarVisible(true);
				// Reads "to_chat_name" from the activity's own intent rather than the parameter.
				// When called from onCreate the two are the same object.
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
//PENDING 			case "yxb://linkHelp":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.linkhelp));
//PENDING 				fragment = new LinkHelpFragment();
//PENDING 				break;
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
//PENDING 			case "yxb://attendance_month_guide":
//PENDING 				setToolbarVisible(true);
//PENDING 				intent.putExtra("attendance_month_guide", 1);
//PENDING 				fragment = new LinkHelpFragment();
//PENDING 				break;
			case "yxb://pickup_card":
				setToolbarVisible(true);
				// The title comes from the caller's "title" extra. If the caller sends none, the
				// title is set from a null string.
				setViewTitle(intent.getStringExtra("title"));
				fragment = new AttendanceCardFragment();
				break;
			case "yxb://bind_card_choose_child":
				setToolbarVisible(true);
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
				// Only this route puts text in the right title view. Other routes leave it as the
				// base activity set it.
				getRightTitleView().setText(getResources().getString(R.string.save));
				fragment = new LiveOpenTimeSettingFragment();
				break;
			case "yxb://baby_family_info":
				// No setToolbarVisible call here or in the next case, so the toolbar keeps
				// whatever state the base activity gave it.
				fragment = new BabyFamilyInfo();
				break;
			case "yxb://compile_baby_info":
				fragment = new CompileBabyInfo();
				break;
//PENDING 			case "yxb://homework":
//PENDING 				setToolbarVisible(false);
//PENDING 				fragment = new HomeWorkFragment();
//PENDING 				break;
//PENDING 			case "yxb://homework_detail":
//PENDING 				setToolbarVisible(false);
//PENDING 				fragment = new HomeWorkDetailFragment();
//PENDING 				break;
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
//PENDING 			case "yxb://school_notice":
//PENDING 				setToolbarVisible(false);
//PENDING 				fragment = new SchoolNoticeFragment();
//PENDING 				break;
//PENDING 			case "yxb://school_notice_detail":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.school_notice_detail));
//PENDING 				fragment = new SchoolNoticeDetailFragment();
//PENDING 				break;
//PENDING 			case "yxb://recipe_teacher":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.recipe_title));
//PENDING 				fragment = new RecipeHomeFragment();
//PENDING 				break;
//PENDING 			case "yxb://recipe_parent":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.recipe_title));
//PENDING 				fragment = new ParentRecipeFragment();
//PENDING 				break;
//PENDING 			case "yxb://recipe_detail":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new RecipeDetailFragment();
//PENDING 				break;
//PENDING 			case "yxb://create_recipe":
//PENDING 				setToolbarVisible(true);
//PENDING 				setViewTitle(getString(R.string.create_recipe_title));
//PENDING 				fragment = new CreateRecipeFragment();
//PENDING 				break;
//PENDING 			case "yxb://publish_recipe":
//PENDING 				setToolbarVisible(true);
//PENDING 				fragment = new PublishRecipeFragment();
//PENDING 				break;
			case "yxb://smart_report":
				setToolbarVisible(false);
				// The title is set even though the toolbar is hidden, so it shows only if the
				// fragment reveals the toolbar.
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
//PENDING 			((LiveListFragment) fragment).exitSelectMode();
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
//PENDING 			((PaySuccessFragment) fragment).exitPage();
//PENDING 		} else if (fragment instanceof FreshDetailFragment) {
//PENDING 			((FreshDetailFragment) fragment).onBackPressed();
//PENDING 		} else if (fragment instanceof HomeWorkDetailFragment) {
//PENDING 			((HomeWorkDetailFragment) fragment).onBackPressed();
//PENDING 		} else if (fragment instanceof MasterLetterDetailFragment) {
//PENDING 			((MasterLetterDetailFragment) fragment).onBackPressed();
//PENDING 		} else if (fragment instanceof ConsumableListFragment) {
//PENDING 			((ConsumableListFragment) fragment).onBackPressed();
//PENDING 		} else if (fragment instanceof SalaryListFragment) {
//PENDING 			((SalaryListFragment) fragment).showNoUpdate();
//PENDING 		} else if (fragment instanceof SalaryDetailFragment) {
//PENDING 			((SalaryDetailFragment) fragment).exitPage();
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
