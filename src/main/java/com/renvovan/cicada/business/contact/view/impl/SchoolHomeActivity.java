/*
 * Shows a school's contact home: a header for the SchoolInfo passed in the intent, a teacher list
 * loaded by class through SchoolStaffPresenter, and a header image that stretches when the scroll
 * view is pulled down at its top. onTouch turns pull distance into stretchHeader calls, and
 * ACTION_UP runs restoreHeader to animate back. Both share topBgParams, iconParams and
 * iconBaseMargin. Presenter results return through showContextUsers, which may chain a staff load,
 * and showStaff, which shows or hides the teacher-management row by permission. A sticky
 * EMsgRemoveOrAddTeacher event reloads the teachers.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.StaffInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.domain.EMsgRemoveOrAddTeacher;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.business.contact.presenter.SchoolStaffPresenter;
import com.renvovan.cicada.business.contact.view.StaffView;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DisplayUtils;
import com.renvovan.startup.common.util.ScreenUtils;
import com.renvovan.startup.common.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoolHomeActivity extends BaseActivity implements View.OnTouchListener, StaffView {

  @BindView(R.id.contctHeader) ContactHeader contctHeader;
  @BindView(R.id.contactmember_T) ContactMemberView contactmemberT;
  @BindView(R.id.scrollView) NestedScrollView scrollView;
  @BindView(R.id.iv_home_icon) ImageView iv_home_icon;
  @BindView(R.id.iv_bg) ImageView topBg;

  /**
   * Y position where the current pull began; 0 means no pull is in progress.
   */
  private float touchStartY = 0f;
  private Boolean isDragging = false;
  private RelativeLayout.LayoutParams topBgParams;
  private RelativeLayout.LayoutParams iconParams;
  /**
   * Icon top margin set by the last stretch; restoreHeader animates from this value.
   */
  private int iconBaseMargin;
  private SchoolInfo schoolInfo;
  private ArrayList<ContextUserInfo> teacherList;
  private SchoolStaffPresenter presenter;
  private String classIds;
  private int customerType;
  private int roleType;
  private ArrayList<StaffInfo> staffList;

  /**
   * 拉伸头部
   *
   * @param relValue 相对于初始拉动位置的距离
   */
  private void stretchHeader(int relValue) {
    // Both sides grow by the same amount over the base size of screen width by 120dp; for example
    // relValue 50 on a 1080 px screen gives width 1130.
    topBgParams.width = ScreenUtils.getScreenWidth(mContext) + relValue;
    topBgParams.height = DisplayUtils.dip2px(SchoolHomeActivity.this, 120) + relValue;
    topBg.setLayoutParams(topBgParams);

    // Centres the icon on the background's bottom edge; for example height 400 and icon height 160
    // give margin 320.
    iconBaseMargin = topBgParams.height - iconParams.height / 2;
    iconParams.topMargin = iconBaseMargin;
    iv_home_icon.setLayoutParams(iconParams);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarVisible(false);
    setContentView(R.layout.activity_school_home);
    // Translucent status bar is requested only on API 19 and above.
    if (Build.VERSION.SDK_INT >= 19) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    // The "school_info" extra is required; initViews and every presenter call read it.
    schoolInfo = getIntent().getParcelableExtra("school_info");
    // Must run after schoolInfo is set, since it reads the role type from it.
    initViews();

    staffList = new ArrayList<>();
    contctHeader.setHeaderInfo(schoolInfo.getSchoolName(), schoolInfo.getSchoolIcon(),R.drawable.icon_contact_school);
    presenter = new SchoolStaffPresenter(this);
    classIds = getIntent().getExtras().getString("CLASS_IDS");
    // The user type is read from the local contacts database and passed with the school id and the
    // "CLASS_IDS" extra.
    presenter.loadEmployeesByClass(true, schoolInfo.getSchoolId().longValue(), classIds,DBContactsHelper.getInstance(this).getMyUserInfo().getUserType());

    // Registered after presenter and schoolInfo exist, because a sticky event already posted is
    // delivered during registration and its handler uses both.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Stays false unless the header is being stretched, so other moves still reach the scroll
    // view.
    boolean returnValue = false;
    switch (event.getAction()) {
      case MotionEvent.ACTION_MOVE:
        // 标记为触摸状态
        if (!isDragging) {
          // 容错处理，刚开始是不计算距离的
          if (scrollView.getScrollY() == 0) {
            // 记录开始计算的位置
            touchStartY = event.getY();
          } else {
            break;
          }
        }

        // 当前Y轴的位置
        float relY = event.getY();
        // 与开始位置的差值
        int gap = (int) ((relY - touchStartY) * 0.4);
        // The raw offset is damped by 0.4, so a 100 px finger move gives gap 40; a negative gap
        // means an upward move.
        if (gap < 0) { // 只处理下拉事件，上拉将事件交给ScrollView
          break;
        }
        // Once set, later moves skip the scroll-top check and keep measuring from the first
        // touchStartY.
        isDragging = true;
        // 拉伸头部
        stretchHeader(gap);
        returnValue = true; // 拉伸头部时将事件消费掉

        break;
      case MotionEvent.ACTION_UP:
        // 恢复标记
        isDragging = false;

        // 结束下拉，执行回弹
        if (touchStartY > 0) {
          // Runs only when a pull start was recorded; resetting touchStartY to 0 marks the pull as
          // finished.
          restoreHeader();
          // 重置初始化位置
          touchStartY = 0;
        }
        break;
    }
    return returnValue;
  }

  /**
   * Reloads the teacher list whenever teachers are added or removed elsewhere, including a sticky
   * event posted before this screen registered.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void removeOrAddTeacher(EMsgRemoveOrAddTeacher msg) {
    presenter.loadEmployeesByClass(true, schoolInfo.getSchoolId().longValue(), classIds,DBContactsHelper.getInstance(this).getMyUserInfo().getUserType());
  }


  private void initViews() {
    // Reads the cached login response under "user_info"; customerType and roleType later decide
    // whether staff are loaded.
    LoginResponse loginResponse = (LoginResponse) CacheUtils.getObject(this, "user_info");
    customerType = loginResponse.getLiteUserContext().getCustomerType();
    roleType = schoolInfo.getRoleType();

    topBgParams = (RelativeLayout.LayoutParams) topBg.getLayoutParams();
    iconParams = (RelativeLayout.LayoutParams) iv_home_icon.getLayoutParams();

    scrollView = (NestedScrollView) findViewById(R.id.scrollView);
    // Making this activity the scroll view's touch listener routes its events into onTouch.
    scrollView.setOnTouchListener(this);
  }

  /**
   * Passes teacherList, which is null until showContextUsers has run.
   */
  private void openTeacherList() {
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("transfer_data", teacherList);
    bundle.putLong("schoolId", schoolInfo.getSchoolId().longValue());
    Router.getInstance().open("yxb://schoolClassMemberTeacher", bundle);
  }

  /**
   * 回弹效果
   */
  public void restoreHeader() {
    // Captures the current stretched size as the animation start.
    final float w = topBg.getLayoutParams().width;
    final float h = topBg.getLayoutParams().height;

    final float targetW = ScreenUtils.getScreenWidth(mContext);
    final float targetH = DisplayUtils.dip2px(SchoolHomeActivity.this, 120);

    // 这里是核心，可以换成其它回弹效果
    ValueAnimator oa = ObjectAnimator.ofFloat(0, 1).setDuration(200);

    oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // fraction goes from 0 to 1 over 200 ms; for example a height of 400 returning to a target
        // of 240 is 320 at fraction 0.5.
        float fraction = (float) animation.getAnimatedValue();

        topBgParams.width = (int) (w - (w - targetW) * fraction);
        topBgParams.height = (int) (h - (h - targetH) * fraction);
        topBg.setLayoutParams(topBgParams);

        // The icon margin moves from iconBaseMargin toward a fixed 80dp.
        int iconTargetMargin = DisplayUtils.dip2px(mContext, 80);
        iconParams.topMargin =
            (int) (iconBaseMargin - fraction * (iconBaseMargin - iconTargetMargin));
        iv_home_icon.setLayoutParams(iconParams);
      }
    });

    oa.start();
  }

  @Override
  public void showContextUsers(List<ContextUserInfo> userList) {
    // Staff are loaded only for customer type 2 with role type 2 or 3; otherwise the wait dialog
    // is dismissed here.
    if (2 == customerType) {
      if (2 == roleType || 3 == roleType) {
        presenter.loadStaff(false, schoolInfo.getSchoolId().longValue());
      } else {
        dismissWaitDialog();
      }
    } else {
      dismissWaitDialog();
    }
    // The list is rebuilt on each load so a reload after a teacher change replaces the old
    // entries.
    teacherList = new ArrayList<>();
    teacherList.addAll(userList);
    contactmemberT.setVisibility(android.view.View.VISIBLE);
    contactmemberT.bindMembers(getResources().getString(R.string.teacher), teacherList,
        DBPermissionHelper.getInstance(mContext)
            .hasTeacherPermissionForSchool(schoolInfo.getSchoolId()), new ContactMemberView.OnMemberActionListener() {
          @Override
          public void onMemberAction(int memberIndex, int action) {
            // Action 0 opens the teacher list, 1 opens add-employee with this screen's own extras,
            // and 2 opens teacher removal only when there are teachers.
            switch (action) {
              case 0:
                openTeacherList();
                break;
              case 1:
                Router.getInstance().open("yxb://addEmployee", getIntent().getExtras());
                break;
              case 2:
                if (CollectionUtils.isNotEmpty(teacherList)) {
                  Bundle bundle = new Bundle();
                  bundle.putParcelableArrayList("transfer_data", teacherList);
                  bundle.putLong("schoolId", schoolInfo.getSchoolId().longValue());
                  Router.getInstance().open("yxb://schoolClassMemberRemoveTeacher",
                      bundle);
                }
                break;
            }
          }
        });
  }

  @Override
  public void showStaff(List<StaffInfo> list) {
    // Replaced rather than appended, so repeated loads do not duplicate staff.
    staffList.clear();
    staffList.addAll(list);
    // The teacher-management row is shown only with the "teacherManage" permission for this
    // school.
    if (DBPermissionHelper.getInstance(mContext)
        .hasPermission("teacherManage",
            schoolInfo.getSchoolId().longValue())) {
      findViewById(R.id.rl_teacher_manager).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.rl_teacher_manager).setVisibility(View.GONE);
    }
  }

  @OnClick({R.id.contactmember_T, R.id.rl_teacher_manager, R.id.rl_set_admin})
  public void onClick(View v) {
    // The member view opens the teacher list; the manager row opens staff management with the
    // loaded staffList.
    switch (v.getId()){

      case R.id.contactmember_T:
        openTeacherList();
        break;
      case R.id.rl_teacher_manager:
        Bundle bundle = new Bundle();
        bundle.putLong("schoolId", schoolInfo.getSchoolId().longValue());
        bundle.putParcelableArrayList("transfer_data", staffList);
        Router.getInstance().open("yxb://staffManagement", bundle);
        break;
    }

  }
}
