package com.renvovan.cicada.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.business.StatisticalAnalysis.view.impl.StatisticalAnalysisActivity;
import com.renvovan.cicada.business.appliance.publish.view.impl.PublishActivity;
import com.renvovan.cicada.business.attendance_child.view.impl.AttendanceCardRecordActivity;
import com.renvovan.cicada.business.attendance_child.view.impl.ChildAttendanceMasterActivity;
import com.renvovan.cicada.business.attendance_child.view.impl.ChildAttendanceMonthActivity;
import com.renvovan.cicada.business.attendance_child.view.impl.ChildAttendanceTeacherActivity;
import com.renvovan.cicada.business.attendance_teacher.view.impl.AttendanceTeacherCardRecordActivity;
import com.renvovan.cicada.business.attendance_teacher.view.impl.AttendanceTeacherMonthActivity;
import com.renvovan.cicada.business.attendance_teacher.view.impl.TeacherAttendanceActivity;
import com.renvovan.cicada.business.contact.view.impl.AddMemberActivity;
import com.renvovan.cicada.business.contact.view.impl.ClassHomeActivity;
import com.renvovan.cicada.business.contact.view.impl.PersonCenterActivity;
import com.renvovan.cicada.business.contact.view.impl.RemoveMemberActivity;
import com.renvovan.cicada.business.contact.view.impl.SchoolHomeActivity;
import com.renvovan.cicada.business.contact.view.impl.SelectRelationActivity;
import com.renvovan.cicada.business.credit.impl.CreditActivity;
import com.renvovan.cicada.business.login.view.impl.LoginActivity;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.renvovan.cicada.business.msg.view.impl.ChatActivity;
import com.renvovan.cicada.business.pickupassistant.view.impl.PickupAssistantActivity;
import com.renvovan.cicada.business.splash.view.impl.GuideActivity;
import com.renvovan.cicada.business.video.view.impl.VideoPlayerActivity;
import com.renvovan.cicada.business.video.view.impl.VideoRecordActivity;
import com.renvovan.cicada.business.videoplayer.AdvancedPlayActivity;
import com.renvovan.cicada.business.vipcenter.view.impl.VipPaymentActivity;
import com.renvovan.cicada.business.vipcenter.view.impl.VipPurchaseActivity;
import com.renvovan.cicada.hybrid.ui.HybridActivity;
import com.renvovan.cicada.im.ImHelper;
import com.renvovan.cicada.zxing.client.CaptureActivity;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.ProcessUtils;
import com.renvovan.startup.common.util.ScreenUtils;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;

import java.util.LinkedList;
import java.util.List;

/**
 * Extending MultiDexApplication installs multidex support before onCreate runs, so classes split
 * across dex files can load during the SDK and route setup below.
 */
public class App extends MultiDexApplication {
    /**
     * Assigned in onCreate and never cleared, so getInstance returns null to anything that calls
     * it before the Application's onCreate has run.
     */
    private static App instance = null;

    public static App getInstance() {
        return instance;
    }

    public static List<Activity> activities = new LinkedList<Activity>();

    // 统计Activity的启动时未关闭的数量
    private int startedActivityCount = 0;

    /**
     * Returns the number of activities started and not yet stopped, as kept by the callbacks from
     * registerActivityCallbacks. For example, A starts (1), B starts (2), A stops (1), B stops
     * (0). A value above zero means some activity is visible, and zero means none is.
     */
    public int getStartedActivityCount() {
        return startedActivityCount;
    }

    /**
     * 初始化第三方的SDK操作放到这里
     */
    private void initSdks() {
        // Application.onCreate runs once in every process of the app, including any extra
        // processes declared in the manifest, so the current process name is looked up from its
        // pid.
        String processName = ProcessUtils.getProcessName(this, android.os.Process.myPid());
        // The main process carries the package name, so SDK and route setup happen only there; any
        // other process skips the whole block.
        if (getPackageName().equals(processName)) {
            // 初始化shareSDK
            MobSDK.init(this,"","");

            // 初始化IM
            ImHelper.getInstance().init2(this);

            // 初始化统计sdk
            TCAgent.init(this);
            // Turns off uncaught-exception reporting in TCAgent, leaving crashes to CrashReport,
            // which is initialised at the end of this block.
            TCAgent.setReportUncaughtExceptions(false);
            // Set in every build, because it is not gated on StartupConfig.isRelease() the way the
            // crash reporter's debug flag is.
            TCAgent.LOG_ON = true;

            // 初始化路由
            this.registerRouteSchemes();

            // 阿里百川意见反馈
            FeedbackAPI.init(this, "", "");

            // 腾讯bugly初始化
            CrashReport.initCrashReport(getApplicationContext(), "",
                    StartupConfig.isRelease());
            if (!StartupConfig.isRelease()) {

            }
        }
    }


    /**
     * Android delivers activity lifecycle callbacks on the main thread, so startedActivityCount is
     * only changed from that one thread. Only the started and stopped callbacks change any state.
     */
    private void registerActivityCallbacks() {
        this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            public void onActivityStopped(Activity activity) {
                // Drops by one each time an activity becomes invisible; it reaches zero only after
                // the last visible activity stops.
                startedActivityCount--;

                Log.d("LifecycleCallback", "onActivityStopped:" + startedActivityCount);
            }

            public void onActivityStarted(Activity activity) {
                // When moving from activity A to B, B's onStart is delivered before A's onStop.
                // The count therefore goes 1, 2, 1 and does not touch zero during an in-app
                // switch.
                startedActivityCount++;

                Log.d("LifecycleCallback", "onActivityStarted:" + startedActivityCount);
            }

            // The remaining callbacks are required by the interface and do nothing here.
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            public void onActivityResumed(Activity activity) {

            }

            public void onActivityPaused(Activity activity) {

            }

            public void onActivityDestroyed(Activity activity) {

            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }
        });
    }

    /**
     * 注册路由跳转规则
     */
    private void registerRouteSchemes() {
        // 路由初始化
        Router.getInstance().init(getApplicationContext());
        // The Router is initialised with the application context and given its scheme before the
        // first register call, so every mapping below is added to a Router that is already set up.
        Router.getInstance().setScheme("");

        // 登录
        Router.getInstance().register("yxb://login", LoginActivity.class);

        // 主页
        Router.getInstance().register("yxb://main", MainActivity.class);

        // 班级
        Router.getInstance().register("yxb://classHome",
                ClassHomeActivity.class);
        // Unlike classHome and schoolHome, this route maps to CompontentActivity, which most
        // routes below share. Many different route strings therefore resolve to that one class.
        Router.getInstance().register("yxb://familyHome",
                CompontentActivity.class);

        // 学校
        Router.getInstance().register("yxb://schoolHome",
                SchoolHomeActivity.class);

        // 宝宝
        Router.getInstance().register("yxb://addFamilyMember",
                AddMemberActivity.class);
        // Adding and removing family members use two separate dedicated activities, not the shared
        // CompontentActivity.
        Router.getInstance().register("yxb://removeFamilyMember",
                RemoveMemberActivity.class);
        Router.getInstance().register("yxb://selectRelation",
                SelectRelationActivity.class);
        Router.getInstance().register("yxb://schoolClassList",
                CompontentActivity.class);
        // The user home page route goes to PersonCenterActivity, one of the few contact routes
        // with its own class.
        Router.getInstance().register("yxb://user_homepage",
                PersonCenterActivity.class);

        /*管理班级*/
        //查看家长
        Router.getInstance().register("yxb://schoolClassMemberParent",
                CompontentActivity.class);
        //查看老师
        Router.getInstance().register("yxb://schoolClassMemberTeacher",
                CompontentActivity.class);
        //查看学生
        Router.getInstance().register("yxb://schoolClassMemberStudent",
                CompontentActivity.class);

        //管理班级去移除学生
        Router.getInstance().register("yxb://schoolClassMemberRemoveStudent",
                CompontentActivity.class);
        //管理班级去移除家长
        Router.getInstance().register("yxb://schoolClassMemberRemoveParent",
                CompontentActivity.class);
        //管理班级去移除老师
        Router.getInstance().register("yxb://schoolClassMemberRemoveTeacher",
                CompontentActivity.class);
        //设置管理员
        Router.getInstance().register("yxb://schoolClassMemberSettingAdmin",
                CompontentActivity.class);
        //新增教职员
        Router.getInstance().register("yxb://addEmployee",
                CompontentActivity.class);
        //新增宝宝
        Router.getInstance().register("yxb://addChild",
                CompontentActivity.class);
        //新增家长
        Router.getInstance().register("yxb://addParent",
                CompontentActivity.class);
        //选择学校
        Router.getInstance().register("yxb://chooseSchool",
                CompontentActivity.class);
        //选择班级
        Router.getInstance().register("yxb://chooseClass",
                CompontentActivity.class);
        //选择教师角色
        Router.getInstance().register("yxb://chooseRoleTeacher",
                CompontentActivity.class);
        //选择家长角色
        Router.getInstance().register("yxb://chooseRoleParent",
                CompontentActivity.class);
        //选择移除原因
        Router.getInstance().register("yxb://chooseRemoveReason",
                CompontentActivity.class);

        // 动态
        Router.getInstance().register("yxb://setting", CompontentActivity.class);
        // The feed and letter routes, from fresh through masterLetterDetail, all share
        // CompontentActivity.
        Router.getInstance().register("yxb://fresh", CompontentActivity.class);
        Router.getInstance().register("yxb://freshDetail", CompontentActivity.class);
        Router.getInstance().register("yxb://fresh_setting", CompontentActivity.class);
        Router.getInstance().register("yxb://masterLetter", CompontentActivity.class);
        Router.getInstance().register("yxb://masterLetterDetail", CompontentActivity.class);

        // mine
        Router.getInstance().register("yxb://mineInfo", CompontentActivity.class);
        // The personal publish, collection and points routes sit next to mineInfo and also resolve
        // to CompontentActivity.
        Router.getInstance().register("yxb://minePublish", CompontentActivity.class);
        Router.getInstance().register("yxb://mineCollection", CompontentActivity.class);
        Router.getInstance().register("yxb://integration", CompontentActivity.class);

        // 校级
        Router.getInstance().register("yxb://schoolSetting", CompontentActivity.class);
        // The school-level management routes in this group each map to CompontentActivity.
        Router.getInstance().register("yxb://classManagement", CompontentActivity.class);
        Router.getInstance().register("yxb://createClass", CompontentActivity.class);
        Router.getInstance().register("yxb://staffManagement", CompontentActivity.class);
        Router.getInstance().register("yxb://staffInfo", CompontentActivity.class);
        Router.getInstance().register("yxb://childManagement", CompontentActivity.class);
        Router.getInstance().register("yxb://classChild", CompontentActivity.class);
        Router.getInstance().register("yxb://choose_target_class", CompontentActivity.class);
        Router.getInstance().register("yxb://addSchoolFromQrcode", CompontentActivity.class);

        // 视频播放
        Router.getInstance().register("yxb://videoPlayer", VideoPlayerActivity.class);

        // 视频录制
        Router.getInstance().register("yxb://videoRecord", VideoRecordActivity.class);

        // web
        Router.getInstance().register("yxb://hybrid", HybridActivity.class);

        /*ChatActivity*/
        Router.getInstance().register("yxb://chat", ChatActivity.class);
        // 更多通知
        Router.getInstance().register("yxb://noticeList", CompontentActivity.class);
        // 引导页
        Router.getInstance().register("yxb://guide", GuideActivity.class);

        //发布按钮
        Router.getInstance().register("yxb://yxb_release", PublishActivity.class);
        // 选择视频
        Router.getInstance().register("yxb://video_select", CompontentActivity.class);
        // 截取视频
        Router.getInstance().register("yxb://video_clip", CompontentActivity.class);

        // 孩子考勤
        Router.getInstance().register("yxb://yxb_child_atteadance_master", ChildAttendanceMasterActivity.class);
        Router.getInstance().register("yxb://yxb_child_atteadance_teacher", ChildAttendanceTeacherActivity.class);
        // The master, teacher and record routes use the spelling "atteadance", while this month
        // route uses "attendance". Each must be opened with exactly the string registered here.
        Router.getInstance().register("yxb://yxb_child_attendance_month", ChildAttendanceMonthActivity.class);
        Router.getInstance().register("yxb://yxb_atteadance_record", AttendanceCardRecordActivity.class);

        // 老师考勤
        Router.getInstance().register("yxb://yxb_teacher_atteadance", TeacherAttendanceActivity.class);
        // The teacher attendance routes parallel the child attendance routes above, each with its
        // own dedicated activity.
        Router.getInstance().register("yxb://yxb_teacher_attendance_month", AttendanceTeacherMonthActivity.class);
        Router.getInstance().register("yxb://yxb_teacher_atteadance_record", AttendanceTeacherCardRecordActivity.class);

        // These help, guide and card-binding routes share CompontentActivity.
        Router.getInstance().register("yxb://linkHelp", CompontentActivity.class);
        Router.getInstance().register("yxb://attendance_month_guide", CompontentActivity.class);
        Router.getInstance().register("yxb://pickup_card", CompontentActivity.class);
        Router.getInstance().register("yxb://bind_card_choose_child", CompontentActivity.class);

        Router.getInstance().register("yxb://chat_setting", CompontentActivity.class);
        Router.getInstance().register("yxb://yxb_joinclass", CompontentActivity.class);
        // This key mixes lower and upper case, so callers must use the same casing as registered.
        Router.getInstance().register("yxb://verify_baby_info_PHONE", CompontentActivity.class);
        Router.getInstance().register("yxb://verify_baby_info_comfirm_info", CompontentActivity.class);

        //接送助手
        Router.getInstance().register("yxb://pickup_assistant", PickupAssistantActivity.class);

        //二维码扫描
        Router.getInstance().register("yxb://capture", CaptureActivity.class);

        //支付
        Router.getInstance().register("yxb://purchase_list", VipPurchaseActivity.class);
        // purchase_list and payment are the only routes mapped to VipPurchaseActivity and
        // VipPaymentActivity.
        Router.getInstance().register("yxb://payment", VipPaymentActivity.class);

        //选择关系
        Router.getInstance().register("yxb://choose_relation", SelectRelationActivity.class);

        //完善宝宝资料
        Router.getInstance().register("yxb://babyinfo_detail", CompontentActivity.class);

         /*安全设置*/
        // 验证密码
        Router.getInstance().register("yxb://verify_password", CompontentActivity.class);
        // 更改手机号
        Router.getInstance().register("yxb://reset_phone", CompontentActivity.class);
        // 修改密码
        Router.getInstance().register("yxb://reset_password", CompontentActivity.class);

        //积分
        Router.getInstance().register("yxb://credit_mall", CreditActivity.class);

         /*个人中心*/
        // 评价我们
        Router.getInstance().register("yxb://evaluate_us", CompontentActivity.class);
        // 关于
        Router.getInstance().register("yxb://about", CompontentActivity.class);
        //我的订单
        Router.getInstance().register("yxb://my_order", CompontentActivity.class);
        //我的订单详情
        Router.getInstance().register("yxb://my_order_detail", CompontentActivity.class);

        //直播列表
        Router.getInstance().register("yxb://live_list", CompontentActivity.class);
        //直播历史记录
        Router.getInstance().register("yxb://LIVE_HISTORY", CompontentActivity.class);
        //直播开放时间
        Router.getInstance().register("yxb://live_open_time", CompontentActivity.class);
        //设置直播启用时间
        Router.getInstance().register("yxb://live_open_time_setting", CompontentActivity.class);
        //直播播放页面
        Router.getInstance().register("yxb://live", AdvancedPlayActivity.class);

        // 完善宝宝家庭信息
        Router.getInstance().register("yxb://baby_family_info", CompontentActivity.class);
        // 查看统计分析
        Router.getInstance().register("yxb://stasitical_analysis", StatisticalAnalysisActivity.class);
        // 编辑宝宝信息
        Router.getInstance().register("yxb://compile_baby_info", CompontentActivity.class);

        // 作业展示
        Router.getInstance().register("yxb://homework", CompontentActivity.class);
        // The homework list and its detail page share one activity class, so only the route string
        // tells them apart here.
        Router.getInstance().register("yxb://homework_detail", CompontentActivity.class);

        // 通讯录
        Router.getInstance().register("yxb://yxb_contactlist", CompontentActivity.class);

        // 缴费提醒（家长端查看）
        Router.getInstance().register("yxb://pay_remind_parent", CompontentActivity.class);
        //缴费提醒（老师端查看）
        Router.getInstance().register("yxb://pay_remind", CompontentActivity.class);
        //缴费提醒详情
        Router.getInstance().register("yxb://pay_remind_detail", CompontentActivity.class);


        // 财务
        Router.getInstance().register("yxb://finance", CompontentActivity.class);

        // 刷卡流水
        Router.getInstance().register("yxb://card_record", CompontentActivity.class);


        // 老师请假列表
        Router.getInstance().register("yxb://teacher_leave_list", CompontentActivity.class);

        // 老师请假
        Router.getInstance().register("yxb://teacher_publish_leave", CompontentActivity.class);

        //选择请假类型领导模块
        Router.getInstance().register("yxb://select_leave_type_leader", CompontentActivity.class);

        //审批模块
        Router.getInstance().register("yxb://approve", CompontentActivity.class);

        //待我审批页
        Router.getInstance().register("yxb://wait_pass_approve", CompontentActivity.class);

        //老师请假的详情审批页
        Router.getInstance().register("yxb://leavere_quest_detail", CompontentActivity.class);

        //审批页的详情页
        Router.getInstance().register("yxb://approve_detail", CompontentActivity.class);

        //校通知
        Router.getInstance().register("yxb://school_notice", CompontentActivity.class);
        //校通知详情
        Router.getInstance().register("yxb://school_notice_detail", CompontentActivity.class);

        //收费详情页
        Router.getInstance().register("yxb://finance_charge_detail", CompontentActivity.class);
        //已收和计划收详情页
        Router.getInstance().register("yxb://finance_hasandplancharge_detail", CompontentActivity.class);
        //收入 支出 的详情页
        Router.getInstance().register("yxb://finance_incomeandexpend_detail", CompontentActivity.class);

        //菜谱（家长视角）
        Router.getInstance().register("yxb://recipe_parent", CompontentActivity.class);
        //菜谱（老师视角）
        Router.getInstance().register("yxb://recipe_teacher", CompontentActivity.class);
        //菜谱详情
        Router.getInstance().register("yxb://recipe_detail", CompontentActivity.class);
        //创建本周菜谱
        Router.getInstance().register("yxb://create_recipe", CompontentActivity.class);
        //发布菜谱
        Router.getInstance().register("yxb://publish_recipe", CompontentActivity.class);

        // 智能报告
        Router.getInstance().register("yxb://smart_report", CompontentActivity.class);
        // 学生考勤动态报表
        Router.getInstance().register("yxb://child_attendance_report", CompontentActivity.class);
        // 学生考勤日报表
        Router.getInstance().register("yxb://child_attendance_day_report", CompontentActivity.class);
        // 老师考勤动态报表
        Router.getInstance().register("yxb://teacher_attendance_report", CompontentActivity.class);
        // 老师异常考勤
        Router.getInstance().register("yxb://teacher_exception_attendance", CompontentActivity.class);

        // 支付成功
        Router.getInstance().register("yxb://pay_success", CompontentActivity.class);
        // VIP支付成功
        Router.getInstance().register("yxb://pay_success_detail", CompontentActivity.class);
        // 成为VIP
        Router.getInstance().register("yxb://not_vip", CompontentActivity.class);

        //物料管理
        Router.getInstance().register("yxb://material_management", CompontentActivity.class);
        //物料入库
        Router.getInstance().register("yxb://consumables_register", CompontentActivity.class);
        //物料搜索
        Router.getInstance().register("yxb://consumables_search", CompontentActivity.class);
        //物料详情
        Router.getInstance().register("yxb://consumables_detail", CompontentActivity.class);

        //库存报表
        Router.getInstance().register("yxb://consumables_inventory_report", CompontentActivity.class);
        //库存报表详情
        Router.getInstance().register("yxb://consumables_inventory_report_detail", CompontentActivity.class);
        //入库和出库
        Router.getInstance().register("yxb://consumables_incomeout_inventory_report", CompontentActivity.class);
        //入库和出库详情
        Router.getInstance().register("yxb://consumables_incomeout_inventory_detail", CompontentActivity.class);
        //申领报表
        Router.getInstance().register("yxb://consumables_apply_report", CompontentActivity.class);
        //申领详情
        Router.getInstance().register("yxb://consumables_apply_detail", CompontentActivity.class);

        //提现
        Router.getInstance().register("yxb://module_enchashment", CompontentActivity.class);
        //发起提现
        Router.getInstance().register("yxb://publish_enchashment", CompontentActivity.class);
        //选择银行卡
        Router.getInstance().register("yxb://select_enchashment_bank", CompontentActivity.class);

        //工资单和工资详情
        Router.getInstance().register("yxb://salary", CompontentActivity.class);
        // The salary routes and the purchase-application routes after them are the last entries;
        // like every registration in this method, they depend only on the Router init at the top.
        Router.getInstance().register("yxb://salary_detail", CompontentActivity.class);

        //创建申购表
        Router.getInstance().register("yxb://consumables_apply_purchase", CompontentActivity.class);
        //入库申购预览
        Router.getInstance().register("yxb://consumables_apply_purchase_detail", CompontentActivity.class);
        //入库申购已选物料确认
        Router.getInstance().register("yxb://consumables_apply_purchase_selectinfo", CompontentActivity.class);
    }

    @Override
    public void onCreate() {
        // Calls super.onCreate() first, as Android expects of Application subclasses.
        super.onCreate();
        // The instance is published before any SDK or route setup, so code reached from those
        // calls can already use getInstance.
        instance = this;
        // Must come before initSdks, which reads StartupConfig.isRelease() when it initialises the
        // crash reporter.
        StartupConfig.init(this, ScreenUtils.isReleaseBuild(this));
        // Registered before any activity can start, so startedActivityCount begins at zero and
        // every stop follows a counted start.
        registerActivityCallbacks();
        initSdks();
    }

    /**
     * Only forwards to super. Android calls onTerminate in emulated processes only, never on
     * production devices, so no cleanup can rely on it.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
