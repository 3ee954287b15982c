/*
 * Lets the user join the class stored in AppSharedPreferences either as a teacher, after picking a
 * subject, or as a parent, after picking or adding a child. One shared click listener handles the
 * role toggles, the subject and child pickers, and the Next button. The pickers report back
 * through onActivityResult with request code 100 for a subject and 12345 for a child. Next calls
 * ClassJoinPresenter.joinAsTeacher or AddChildPresenter.addChild. Presenter callbacks then
 * broadcast the class addition, post EventBusRefreshAppList, and either open
 * ClassJoinShareActivity on success or finish every activity tracked by AppManager on failure.
 */
package com.torsalio.buisness.classjoin.view.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.cache.AppCacheStore;
import com.renvovan.cicada.AppManager;
import com.torsalio.buisness.app.domain.EventBusRefreshAppList;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.classinfo.domain.SubjectInfo;
import com.torsalio.buisness.classinfo.view.impl.ChooseSubjectActivity;
import com.torsalio.buisness.classjoin.domain.AddChildResult;
import com.torsalio.buisness.classjoin.domain.ClassJoinResult;
import com.torsalio.buisness.classjoin.view.ClassJoinView;
import com.torsalio.buisness.classjoin.view.ClassJoinView2;
import com.torsalio.buisness.classjoin.view.ClassJoinAddView;
import com.torsalio.buisness.family.view.FamilyView;
import com.torsalio.buisness.homecontactbook.view.ChildJoinOrScanListener;
import com.torsalio.buisness.classjoin.presenter.AddChildPresenter;
import com.torsalio.buisness.classjoin.presenter.ClassJoinPresenter;
import com.torsalio.buisness.homecontactbook.presenter.ChildContactPresenter;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择角色页面
 */
@SuppressLint("NewApi")
public class ClassJoinChooseRoleActivity extends BaseActivity implements ClassJoinView2, ClassJoinAddView, ClassJoinView, FamilyView, ChildJoinOrScanListener {
    private Context context;

    /**
     * Role values stored in role; its initial -1 matches neither, so Next does nothing until a
     * role row is tapped.
     */
    private static int ROLE_TEACHER = 0;

    private static int ROLE_PARENT = 1;

    private AddChildPresenter parentJoinPresenter;

    private ClassJoinPresenter joinPresenter;

    /**
     * 查询孩子列表的逻辑
     */
    private ChildContactPresenter contactBookPresenter;

    /**
     * 孩子信息
     */
    private List<UserChildInfo> childList = null;

    /**
     * 选择的班级id
     */
    private long classId = 0;

    /**
     * 待添加的班级名称
     */
    private String className = "";

    private TextView classNameView;

    /**
     * 待添加的科目
     */
    private String subject = "";

    /**
     * 选择的科目信息
     */
    private SubjectInfo subjectInfo = null;

    private LinearLayout subjectLayout;

    private TextView subjectView;

    private CheckBox showPasswordCheckBox;

    /**
     * 复选框的选中状态
     */
    private boolean showPassword = false;

    private int role = -1;

    private LinearLayout teacherLayout;

    private LinearLayout parentLayout;

    private LinearLayout childLayout;

    private TextView childView;

    private Button nextButton;

    /**
     * 选择的孩子的id
     */
    private long childId = 0;

    private ClassInfo classInfo = null;

    /**
     * 当前选择的孩子
     */
    private UserChildInfo selectedChild;

    /**
     * 点击事件
     */
    private View.OnClickListener roleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are routed by id, so every view registered with this listener in initViews
            // must have a matching case here.
            switch (v.getId()) {
                case R.id.linearLayoutTeacher:
                    parentLayout.setSelected(false);
                    teacherLayout.setSelected(true);
                    role = ROLE_TEACHER;

                    //选择教师,则隐藏选择孩子
                    if(childLayout.getVisibility() == View.VISIBLE) {
                        childLayout.setVisibility(View.GONE);
                    }

                    if(subjectLayout.getVisibility() == View.GONE) {
                        subjectLayout.setVisibility(View.VISIBLE);
                        subjectLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_2_bottom_enter));
                    }
                    // Next follows the teacher requirement: it is enabled only while the subject
                    // text is non-empty.
                    updateNextButton(subjectView.getText().toString());
                    break;
                case R.id.linearLayoutParent:
                    parentLayout.setSelected(true);
                    teacherLayout.setSelected(false);
                    role = ROLE_PARENT;
                    // Starts the child fetch again when the earlier one left the list empty or it
                    // was never filled.
                    if(childList == null || childList.size() <= 0) {
                        contactBookPresenter.getChildInfo(0L);
                    }

                    //选择家长,则隐藏选择科目
                    if(subjectLayout.getVisibility() == View.VISIBLE) {
                        subjectLayout.setVisibility(View.GONE);
                    }


                    if(childLayout.getVisibility() == View.GONE) {
                        childLayout.setVisibility(View.VISIBLE);
                        childLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_2_bottom_enter));
                    }
                    // Switching to parent re-checks Next against the child text, so a subject
                    // chosen earlier does not enable it.
                    updateNextButton(childView.getText().toString());
                    break;
                case R.id.linearLayoutSubject:
                    Intent intent = new Intent(context, ChooseSubjectActivity.class);
                    // The current selection travels as JSON under "select_subject", the same key
                    // parsed back from the result for request 100.
                    intent.putExtra("select_subject", JSON.toJSONString(subjectInfo));
                    intent.putExtra("class_id",classId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent,100);
                    break;
                case R.id.linearLayoutChild:
                    // With no known children, the user goes straight to adding one; otherwise the
                    // chooser opens. Both use request 12345, so onActivityResult handles them the
                    // same way.
                    if(childList == null || childList.size() == 0) {
                        Intent addChild = new Intent(context,ClassJoinAddChildActivity.class);
                        addChild.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(addChild,12345);
                    } else {
                        Intent child = new Intent(context,ClassJoinChooseChildActivity.class);
                        child.putExtra(ClassJoinChooseChildActivity.CHILD_INFO_KEY, (Serializable) childList);
                        child.putExtra("class_name",className);
                        child.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(child,12345);
                    }
                    break;
                case R.id.buttonNext:
                    if(ROLE_TEACHER == role) {
                        // Both the subject name and a parsed SubjectInfo are required, so a
                        // subject that came only from the intent, with no picker result, still
                        // shows the toast.
                        if(TextUtils.isEmpty(subject) || subjectInfo == null) {
                            ToastUtils.showToast(context, getString(R.string.activity_classjoin_chooserole_toast_choose_subject), com.renvovan.image.R.drawable.app_icon);
                        } else {
                            // The show-password checkbox state is sent as 1 or 0.
                            joinPresenter.joinAsTeacher(true,classId,subjectInfo.getSubjectId(),showPassword ? 1 : 0);
                        }
                    } else if(ROLE_PARENT == role) {
                        parentJoinPresenter.addChild(true,classId,selectedChild);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_class_join_choose_role);
        AppManager.getInstance().addActivity(this);
        context = this;
        getIntentData();
        initViews();
        // Presenters are created after initViews but before any click can reach the listener. The
        // child fetch starts at once with argument 0L.
        contactBookPresenter = new ChildContactPresenter(context, this);
        contactBookPresenter.getChildInfo(0L);
        parentJoinPresenter = new AddChildPresenter(context,this);
        joinPresenter = new ClassJoinPresenter(context,this,this,this);
    }

    /**
     * 获取intent参数
     */
    private void getIntentData() {
        classInfo = (ClassInfo) getIntent().getSerializableExtra("class_info");
        // The class id and name come from shared preferences, not the intent; only classInfo and
        // subject are read from the intent.
        classId = AppSharedPreferences.getInstance().getLongValue("class_id",0L);
        className = AppSharedPreferences.getInstance().getStringValue("class_name","");
        // This optional subject seeds subjectView, and initViews enables Next only if it is
        // non-empty.
        subject = getIntent().getStringExtra("subject");
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        hideHeaderButtonLeft(false);
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getHeaderTextViewTitle().setText(getString(R.string.activity_classjoin_chooserole_title));

        classNameView = (TextView) findViewById(R.id.textViewClass);
        // INVISIBLE rather than GONE keeps the layout space when no class name is stored.
        if(TextUtils.isEmpty(className)) {
            classNameView.setVisibility(View.INVISIBLE);
        } else {
            classNameView.setVisibility(View.VISIBLE);
            classNameView.setText(className);
        }

        subjectView = (TextView) findViewById(R.id.textViewSubject);
        subjectView.setText(subject);
        subjectLayout = (LinearLayout) findViewById(R.id.linearLayoutSubject);
        subjectLayout.setOnClickListener(roleClickListener);

        childView = (TextView) findViewById(R.id.textViewChild);
        childLayout = (LinearLayout) findViewById(R.id.linearLayoutChild);
        childLayout.setOnClickListener(roleClickListener);

        showPasswordCheckBox = (CheckBox) findViewById(R.id.checkBoxShowPassWord);
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showPassword = isChecked;
                if(showPassword) {
                    showPasswordCheckBox.setTextColor(getResources().getColor(com.renvovan.image.R.color.text_color_black));
                } else {
                    showPasswordCheckBox.setTextColor(getResources().getColor(com.renvovan.image.R.color.text_color_gray));
                }
            }
        });

        teacherLayout = (LinearLayout) findViewById(R.id.linearLayoutTeacher);
        teacherLayout.setOnClickListener(roleClickListener);

        parentLayout = (LinearLayout) findViewById(R.id.linearLayoutParent);
        parentLayout.setOnClickListener(roleClickListener);

        nextButton = (Button) findViewById(R.id.buttonNext);
        nextButton.setOnClickListener(roleClickListener);

        // The initial Next state is based on the subject text, even though no role is selected
        // yet.
        updateNextButton(subjectView.getText().toString());
    }

    @Override
    public void onJoinClassWithChildResult(ClassJoinResult result) {
        // A result value of 1 counts as success. Only then are the class-added broadcast and the
        // app-list refresh sent; finishJoin runs either way.
        if(1 == result.getResult()) {
            //通知班级已添加
            Intent intent = new Intent("action_class_add_or_delete");
            intent.putExtra("class_info", classInfo);
            intent.putExtra("action", "action_class_add");
            sendBroadcast(intent);
            EventBus.getDefault().post(new EventBusRefreshAppList());
        }
        finishJoin(1 == result.getResult());
    }

    /**
     * 完成加入班级的动作
     *
     * @param result true:成功  false:失败
     */
    private void finishJoin(boolean result) {
        if(result) {
            Intent intent = new Intent(context, ClassJoinShareActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            // On failure the whole activity stack tracked by AppManager is finished, not just this
            // screen.
            AppManager.getInstance().finishAllActivity();
        }
    }

    @Override
    public void onGetChildInfoSuccess(List<UserChildInfo> result) {
        // A single child is selected automatically and enables Next. With two or more, the user
        // must pick one in the chooser.
        if(result != null && result.size() > 0) {
            childList = result;
            if(result.size() == 1) {
                selectedChild = childList.get(0);
                childId = childList.get(0).getChildId();
                childView.setText(childList.get(0).getChildName());
                updateNextButton(childList.get(0).getChildName());
            }
        } else {
            // A null or empty reply becomes an empty list, so later size checks see 0 and the
            // cache stores an empty list.
            childList = new ArrayList<UserChildInfo>();
        }
        //本地用户的孩子信息写入缓存
        AppCacheStore.getInstance().setChildInfo(JSON.toJSONString(childList));
    }

    @Override
    public void getChildInfoFailed() {
    }

    @Override
    public void onJoinClassResult(ClassJoinResult result) {
        if(1 == result.getResult()) {
            //通知班级已添加
            Intent intent = new Intent("action_class_add_or_delete");
            intent.putExtra("class_info", classInfo);
            intent.putExtra("action", "action_class_add");
            sendBroadcast(intent);
            EventBus.getDefault().post(new EventBusRefreshAppList());
        }
        finishJoin(1 == result.getResult());
    }

    @Override
    public void onJoinClassFailed() {
    }

    @Override
    public void onAddChildResult(AddChildResult result) {
        // The refresh is posted whatever the result value is, unlike the join callbacks.
        EventBus.getDefault().post(new EventBusRefreshAppList());
        finishJoin(1 == result.getResult());
    }

    @Override
    public void onAddChildFailed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            if(requestCode == 100) {
                // The parsed subject replaces any subject name that came from the launching
                // intent.
                subjectInfo = JSON.parseObject(data.getStringExtra("select_subject"),SubjectInfo.class);
                subject = subjectInfo.getSubjectName();
                subjectView.setText(subject);
                updateNextButton(subject);
            } else if(requestCode == 12345) {
                // A child result may lack "child_info", as when the chooser only relays the
                // add-child screen's data; the current selection is then kept.
                if(data != null && data.hasExtra("child_info")) {
                    selectedChild = (UserChildInfo) data.getSerializableExtra("child_info");
                    childId = selectedChild.getChildId();
                    childView.setText(selectedChild.getChildName());
                    updateNextButton(selectedChild.getChildName());
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void updateNextButton(String name) {
        if(TextUtils.isEmpty(name)) {
            // setAlpha exists only from API 11, so older devices change only the enabled state.
            if (Build.VERSION.SDK_INT > 10) {
                nextButton.setAlpha(0.6f);
            }
            nextButton.setEnabled(false);
        } else {
            if (Build.VERSION.SDK_INT > 10) {
                nextButton.setAlpha(1f);
            }
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void onJoinWithChild() {
        // Called through ChildJoinOrScanListener. A known child id joins directly as parent;
        // otherwise the child is created and joined in one call using the selected child's name,
        // icon, sex, relation and birth fields.
        if(childId > 0) {
            joinPresenter.joinAsParent(true,classId,childId);
        } else {
            joinPresenter.addChildAndJoin(true, classId, selectedChild.getChildName(), selectedChild.getChildIcon(), selectedChild.getChildSex(), selectedChild.getRelation(), selectedChild.getChildBirth());
        }
    }
}
