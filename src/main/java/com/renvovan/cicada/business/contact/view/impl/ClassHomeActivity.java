/*
 * Shows a class home screen: a header with the class name and icon, plus teacher, parent and
 * student sections. ContextPresenter fills these sections through the ChildListView callbacks.
 * Section taps and actions open routed screens for listing, adding and removing members, and for
 * admin setup and class refresh. onCreate must bind the views and read classInfo before the
 * presenter loads anything, because almost every later step dereferences classInfo. Sticky
 * EventBus handlers reload the data after member changes; they are registered in onCreate and
 * unregistered in onDestroy. Touches on the scroll view drive a pull-to-stretch header that
 * springs back when the finger is released.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.domain.EMsgRemoveOrAddChild;
import com.renvovan.cicada.business.contact.domain.EMsgRemoveOrAddTeacher;
import com.renvovan.cicada.business.contact.presenter.ContextPresenter;
import com.renvovan.cicada.business.contact.view.ChildListView;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DisplayUtils;
import com.renvovan.startup.common.util.ScreenUtils;
import com.renvovan.startup.common.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassHomeActivity extends BaseActivity implements View.OnTouchListener, ChildListView {
  @BindView(R.id.contactmember_T)
  ContactMemberView contactmemberT;
  @BindView(R.id.contactmember_P)
  ContactMemberView contactmemberP;
  @BindView(R.id.contactmember_S)
  ContactMemberView contactmemberS;
  @BindView(R.id.iv_home_icon)
  ImageView iv_home_icon;
  @BindView(R.id.iv_bg)
  ImageView topBg;
  /**
   * Both LayoutParams objects are fetched once in bindViews, then changed in place by the stretch
   * and by the spring-back animation.
   */
  private RelativeLayout.LayoutParams topBgParams;
  private RelativeLayout.LayoutParams iconParams;
  @BindView(R.id.contctHeader)
  ContactHeader contctHeader;
  @BindView(R.id.rl_set_admin)
  RelativeLayout rlSetAdmin;
  @BindView(R.id.rl_class_refresh)
  RelativeLayout rlClassRefresh;
  private ContextPresenter presenter;
  private ClassInfo classInfo;
  /**
   * Holds the presenter's role type for the school, and is passed to the student list as
   * "is_renew".
   */
  private int renewFlag;
  private ArrayList<ChildInfo> students;
  /**
   * The icon margin last set by stretchHeader; the spring-back animation starts from this value.
   */
  private int iconTopMargin;

  @BindView(R.id.scrollView)
  NestedScrollView scrollView;

  /**
   * pullOffset is the touch Y where the current pull began, and isPulling marks that a pull is in
   * progress.
   */
  private float pullOffset = 0;
  private Boolean isPulling = false;



  // 图标放大效果
  private void stretchHeader(int offsetY) {
    // Each pixel of pull adds one pixel to both sides of the background. The icon top sits half
    // its height above the background's bottom edge. For example, with 120 dp equal to 360 px, a
    // 50 px pull and a 150 px icon, the height is 410 and the margin is 410 - 75 = 335.
    topBgParams.width = ScreenUtils.getScreenWidth(mContext) + offsetY;
    topBgParams.height = DisplayUtils.dp2px(this, 120) + offsetY;
    topBg.setLayoutParams(topBgParams);
    iconTopMargin = topBgParams.height - iconParams.height / 2;
    iconParams.topMargin = iconTopMargin;
    iv_home_icon.setLayoutParams(iconParams);
  }

  /**
   * Must run after ButterKnife.bind, because it reads the layout params of views that the bind
   * sets.
   */
  private void bindViews() {
    topBgParams = (RelativeLayout.LayoutParams) topBg.getLayoutParams();
    iconParams = (RelativeLayout.LayoutParams) iv_home_icon.getLayoutParams();
    scrollView = (NestedScrollView) findViewById(R.id.scrollView);
    scrollView.setOnTouchListener(this);
  }

  private void readIntentData() {
    // Later code uses classInfo without a null check, so the intent must carry "class_info".
    classInfo = getIntent().getParcelableExtra("class_info");

  }

  private ArrayList<ContextUserInfo> teachers;

  private void openTeacherList() {
    Bundle bundle = new Bundle();
    // Passes the list stored by the last showTeachers call, which is null before the first call.
    bundle.putParcelableArrayList("transfer_data", teachers);
    bundle.putLong("schoolId", classInfo.getSchoolId());
    Router.getInstance().open("yxb://schoolClassMemberTeacher", bundle);
  }

  private ArrayList<ContextUserInfo> parents;

  private void openParentList() {
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("transfer_data", parents);
    bundle.putLong("schoolId", classInfo.getSchoolId());
    Router.getInstance().open("yxb://schoolClassMemberParent", bundle);
  }

  private void openStudentList() {
    Bundle bundle = new Bundle();
    // The student list also gets the whole class and renewFlag, not just the school id.
    bundle.putParcelableArrayList("transfer_data", students);
    bundle.putParcelable("class_info", classInfo);
    bundle.putInt("is_renew", renewFlag);
    Router.getInstance().open("yxb://schoolClassMemberStudent", bundle);
  }

  public void animateHeaderBack() {

    // The start size is captured once, so every frame interpolates from the same point back to the
    // base size over 200 ms. For example, a width of 1130 with a target of 1080 gives 1105 when
    // the fraction is 0.5.
    final float width = topBg.getLayoutParams().width;
    final float height = topBg.getLayoutParams().height;
    final float targetWith = ScreenUtils.getScreenWidth(mContext);
    final float targettHeight = DisplayUtils.dp2px(this, 120);
    final float start = 0;
    final float end = 1;
    ValueAnimator anim = ObjectAnimator.ofFloat(start, end).setDuration(200);
    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        topBgParams.width = (int) (width - (width - targetWith) * fraction);
        topBgParams.height = (int) (height - (height - targettHeight) * fraction);
        topBg.setLayoutParams(topBgParams);
        // 图标返回原位置
        int targetTopMargin = DisplayUtils.dp2px(mContext, 80);
        // The margin runs linearly from iconTopMargin at fraction 0 to 80 dp at fraction 1.
        iconParams.topMargin = (int) (iconTopMargin - fraction * (iconTopMargin - targetTopMargin));
        iv_home_icon.setLayoutParams(iconParams);
      }
    });
    anim.start();
  }


  @Override
  public void showParents(List<ContextUserInfo> parents) {
    // A new list is built on each call, so the stored list does not share the caller's list
    // object.
    this.parents = new ArrayList<>();
    this.parents.addAll(parents);

    if (CollectionUtils.isNotEmpty(parents)) {

      // The divider is hidden in both branches; only the parent section's visibility depends on
      // the data.
      findViewById(R.id.line_abovemember).setVisibility(View.GONE);
      contactmemberP.setVisibility(View.VISIBLE);
      contactmemberP.bindMembers(getResources().getString(R.string.parent)
          , parents, false, new ContactMemberView.OnMemberActionListener() {
            @Override
            public void onMemberAction(int position, int action) {
              openParentList();
            }
          });
    } else {
      findViewById(R.id.line_abovemember).setVisibility(View.GONE);
      contactmemberP.setVisibility(View.GONE);
    }
  }

  @Override
  public void showTeachers(List<ContextUserInfo> teachers) {
    this.teachers = new ArrayList<>();
    this.teachers.addAll(teachers);

    findViewById(R.id.line_abovemember).setVisibility(View.GONE);
    contactmemberT.setVisibility(View.VISIBLE);
    contactmemberT.bindMembers(getResources().getString(R.string.teacher)
        , teachers, DBPermissionHelper.getInstance(mContext).hasTeacherPermissionForSchool(classInfo.getSchoolId()), new ContactMemberView.OnMemberActionListener() {
          @Override
          public void onMemberAction(int position, int action) {
            // Action 0 opens the full list and 1 opens the add screen. Action 2 opens the remove
            // screen only when teachers exist; other codes are ignored.
            switch (action) {
              case 0:
                openTeacherList();
                break;
              case 1:
                // Forwards this activity's own intent extras, including "class_info", to the add
                // screen.
                Router.getInstance().open("yxb://addEmployee", getIntent().getExtras());
                break;
              case 2:
                if (CollectionUtils.isNotEmpty(ClassHomeActivity.this.teachers)) {
                  Bundle bundle = new Bundle();
                  bundle.putParcelableArrayList("transfer_data", ClassHomeActivity.this.teachers);
                  bundle.putLong("schoolId", classInfo.getSchoolId());
                  Router.getInstance().open("yxb://schoolClassMemberRemoveTeacher", bundle);
                }
                break;
            }
          }
        });
  }

  @Override
  public void showChildren(List<ChildInfo> children) {
    this.students = new ArrayList<>();
    this.students.addAll(children);

    // The section is shown when the class has children or the role type is above 1. Unlike
    // parents, there is no else branch, so otherwise the section keeps its current visibility.
    if (CollectionUtils.isNotEmpty(students) || classInfo.getRoleType() > 1) {
      findViewById(R.id.line_abovemember).setVisibility(View.GONE);
      contactmemberS.setVisibility(View.VISIBLE);
      // Children are converted to user infos so the same member view can show them.
      contactmemberS.bindMembers(getResources().getString(R.string.student)
          , presenter.toUserInfos(children), DBPermissionHelper.getInstance(mContext).hasChildPermissionForSchool(classInfo.getSchoolId()), new ContactMemberView.OnMemberActionListener() {
            @Override
            public void onMemberAction(int position, int action) {
              switch (action) {
                case 0:
                  openStudentList();
                  break;
                case 1:
                  Router.getInstance().open("yxb://addChild", getIntent().getExtras());
                  break;
                case 2:
                  if (CollectionUtils.isNotEmpty(students)) {
                    // Starts from this activity's extras and adds the class id, school id and
                    // student list.
                    Bundle bundle = getIntent().getExtras();
                    bundle.putLong("class_id", classInfo.getClassId());
                    bundle.putLong("schoolId", classInfo.getSchoolId());
                    bundle.putParcelableArrayList("transfer_data", students);
                    Router.getInstance().open("yxb://schoolClassMemberRemoveStudent", bundle);
                  }
                  break;
              }
            }
          });
    }

  }

  @OnClick({R.id.rl_set_admin, R.id.contactmember_T, R.id.contactmember_P, R.id.contactmember_S, R.id.rl_class_refresh})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_set_admin:
        Router.getInstance().openUrl("yxb://schoolClassMemberSettingAdmin");
        break;
      case R.id.rl_class_refresh:
        Bundle bundle = new Bundle();
        bundle.putString("title", classInfo.getFinalClassName());
        bundle.putLong("schoolId", classInfo.getSchoolId());
        // The single class id is sent as a JSON array string; for example, id 42 becomes "[42]".
        // The class also goes in as a one-item list.
        JSONArray array = new JSONArray();
        array.add(classInfo.getClassId());
        ArrayList<ClassInfo> mList = new ArrayList<>();
        mList.add(classInfo);
        bundle.putString("classId", array.toJSONString());
        bundle.putParcelableArrayList("classList", mList);
        Router.getInstance().open("yxb://fresh", bundle);
        break;
      case R.id.contactmember_T:
        openTeacherList();
        break;
      case R.id.contactmember_P:
        openParentList();
        break;
      case R.id.contactmember_S:
        openStudentList();
        break;
    }

  }


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarVisible(false);
    setContentView(R.layout.activity_class_home);
    ButterKnife.bind(this);
    // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the normal status bar.
    if (Build.VERSION.SDK_INT >= 19) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    }


    // This order matters: ButterKnife.bind fills the fields used by bindViews, and classInfo must
    // be set before the header and presenter calls below.
    bindViews();
    readIntentData();

    presenter = new ContextPresenter(mContext, this);

    ContactHeader header = (ContactHeader) findViewById(R.id.contctHeader);
    header.setHeaderInfo(classInfo.getFinalClassName(),
        classInfo.getClassIcon(), R.drawable.default_classhome);

    renewFlag = presenter.getRoleTypeForSchool(classInfo.getSchoolId());

    presenter.loadContextUsers(true, classInfo.getClassId());
    presenter.refreshContextUsers(true, classInfo.getClassId());
    presenter.loadChildren(true, classInfo.getClassId());

    // Registration comes after the presenter and classInfo are ready, because sticky events are
    // delivered to the handlers at registration time.
    EventBus.getDefault().register(this);

    // The refresh entry appears only when the user has "messageNotice" permission for this school.
    if (DBPermissionHelper.getInstance(mContext).hasPermission("messageNotice", classInfo.getSchoolId())) {
      rlClassRefresh.setVisibility(View.VISIBLE);
    } else {
      rlClassRefresh.setVisibility(View.GONE);
    }


  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistering stops EventBus from keeping this destroyed activity and calling it.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Returning true consumes a stretching move; false lets the scroll view scroll normally.
    switch (event.getAction()) {
      case MotionEvent.ACTION_MOVE:
        // The first move while not pulling, at scroll top, records its own Y as the start, so its
        // offset is 0. That still sets isPulling, and from then on the start point stays fixed.
        if (!isPulling) {
          if (scrollView.getScrollY() == 0) {
            pullOffset = event.getY();
          } else {
            break;
          }
        }
        // Pull distance is damped to 40 percent; for example, a start Y of 300 and a current Y of
        // 400 stretch by 40 px. A move back above the start gives a negative offset and falls
        // through to normal scrolling.
        int offsetY = (int) ((event.getY() - pullOffset) * 0.4);
        if (offsetY >= 0) {
          isPulling = true;
          stretchHeader(offsetY);
          return true;
        } else {
          break;
        }
      case MotionEvent.ACTION_UP:
        isPulling = false;
        // Resetting pullOffset means a later release without a new pull does not replay the
        // animation.
        if (pullOffset > 0) {
          animateHeaderBack();
          pullOffset = 0;
        }
        break;
    }
    return false;
  }


  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void removeOrAddChild(EMsgRemoveOrAddChild msgRemoveOrAddChild) {
    presenter.loadContextUsers(false, classInfo.getClassId());
    presenter.loadChildren(false, classInfo.getClassId());
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void removeOrAddTeacher(EMsgRemoveOrAddTeacher emsgTeacher) {
    presenter.refreshContextUsers(false, classInfo.getClassId());
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void updateChildInfo(ChildInfo info) {
    presenter.loadChildren(false, classInfo.getClassId());
  }
}
