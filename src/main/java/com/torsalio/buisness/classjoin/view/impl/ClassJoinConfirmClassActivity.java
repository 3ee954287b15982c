/*
 * Shows one class for the user to confirm, then, depending on the come_from extra, joins it, opens
 * its info page, moves to teaching mode or hands it back to the caller. onCreate reads the intent
 * extras and builds the views. It then either renders a ClassInfo passed in the intent or asks
 * ClassJoinPresenter to look the class up by code, with the answer arriving in getClassInfoSuccess
 * or getClassInfoFailed. showClassInfo writes the class code, name, id and member flag to
 * AppSharedPreferences, where ClassJoinShareActivity later reads the name and code. A join outcome
 * arrives in onJoinResult, which opens the share screen or finishes every activity, and then
 * broadcasts refreshes.
 */
package com.torsalio.buisness.classjoin.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.buisness.app.domain.EventBusRefreshAppList;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.classjoin.presenter.ChildJoinPresenter;
import com.torsalio.buisness.classjoin.presenter.ClassJoinPresenter;
import com.torsalio.buisness.classjoin.domain.ClassJoinResult;
import com.torsalio.buisness.classjoin.view.ClassJoinView;
import com.torsalio.buisness.classjoin.view.ClassJoinCallback;
import com.torsalio.buisness.family.view.FamilyClassJoinView;
import com.torsalio.buisness.family.view.impl.MyTeachClassInfoActivity;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.WebViewLauncher;
import com.torsalio.utils.ToastUtils;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class ClassJoinConfirmClassActivity extends BaseActivity implements View.OnClickListener,
        ClassJoinView, ClassJoinCallback, FamilyClassJoinView {

    private TextView classNameView;
    private TextView classDetailView;
    private TextView schoolNameView;

    private Button joinButton;
    private ImageView classIconView;
    private DisplayImageOptions defaultClassIcon;

    /**
     * Holds the class being confirmed; it stays null until either the class_info extra or
     * getClassInfoSuccess supplies it.
     */
    private ClassInfo classInfo = null;

    private Context context;
    private ClassJoinPresenter classPresenter;
    private ChildJoinPresenter childJoinPresenter;
    /**
     * Entry mode from the intent, 0 when absent. It selects the action in onClick (0, 1, 2, 3 and
     * 4 each differ), suppresses the welcome tip when it is 0, and decides in onJoinResult whether
     * the share screen may open.
     */
    private int comeFrom = 0;
    /**
     * Used only when no class_info extra was passed, as the key for the presenter lookup.
     */
    private String classCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_class_join_confirm_class);

        AppManager.getInstance().addActivity(this);

        context = this;
        childJoinPresenter = new ChildJoinPresenter(context,this);
        // The activity is passed twice, so the presenter can reach it both through the
        // class-lookup callback and through the join view interface.
        classPresenter = new ClassJoinPresenter(context, this, this);
        defaultClassIcon = DisplayOptionsFactory.getImageOptions(R.drawable.default_image_head_class);

        getIntentData();

        initViews();

        // Without a class_info extra, the screen stays empty until the lookup by classCode calls
        // back into getClassInfoSuccess or getClassInfoFailed.
        if (classInfo != null) {
            showClassInfo();
        } else {
            classPresenter.getClassByCode(true, classCode);
        }
    }

    private void getIntentData() {
        classInfo = (ClassInfo) getIntent().getSerializableExtra("class_info");
        classCode = getIntent().getStringExtra("class_code");
        comeFrom = getIntent().getIntExtra("come_from", 0);
    }

    private void initViews() {
        // 标题
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        getHeaderTextViewTitle().setText(getString(
                R.string.activity_classjoin_confirmclass_title));

        classNameView = (TextView) findViewById(R.id.textViewClassName);
        classDetailView = (TextView) findViewById(R.id.textViewClassDetail);
        schoolNameView = (TextView) findViewById(R.id.textViewSchoolName);
        classIconView = (ImageView) findViewById(R.id.imageViewClassIcon);

        joinButton = (Button) findViewById(R.id.buttonJoin);
        joinButton.setOnClickListener(this);
    }

    private void showClassInfo() {
        if (classInfo != null) {
            // These preference writes are what ClassJoinShareActivity displays and shares, so they
            // must happen before that screen opens.
            AppSharedPreferences.getInstance().setStringValue("class_code", classInfo.getClassCode());
            AppSharedPreferences.getInstance().setStringValue("class_name", classInfo.getClassName());
            AppSharedPreferences.getInstance().setLongValue("class_id", classInfo.getClassId());
            // For example, 0 parents and 0 teachers store false, while 0 parents and 1 teacher
            // store true.
            if (classInfo.getParentCount() + classInfo.getTeacherCount() > 0) {
                AppSharedPreferences.getInstance().setBooleanValue("class_has_member", true);
            } else {
                AppSharedPreferences.getInstance().setBooleanValue("class_has_member", false);
            }
            classNameView.setText(classInfo.getClassName());
            schoolNameView.setText(classInfo.getSchoolName());

            StringBuilder classDetailInfo = new StringBuilder();
            int parentCount = classInfo.getParentCount();
            int teacherCount = classInfo.getTeacherCount();
            if (!TextUtils.isEmpty(classInfo.getSchoolName())) {
                schoolNameView.setVisibility(View.VISIBLE);
            } else {
                schoolNameView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(classInfo.getClassName())) {
                classNameView.setVisibility(View.VISIBLE);
            } else {
                classNameView.setVisibility(View.GONE);
            }
            // A new class reached through any mode other than 0 shows the welcome tip instead of
            // member counts. In this branch the detail view's visibility is left as it is.
            if (classInfo.getHasNew() == 1 && comeFrom!=0) {
                classDetailView.setText(R.string.activity_classjoin_confirmclass_welcome_tip);
            } else {
                if (parentCount == 0 && teacherCount == 0) {// 没有家长，也没有老师
                    classDetailInfo.append("");
                    classDetailView.setVisibility(View.GONE);
                } else if (parentCount > 0 && teacherCount > 0) {// 既有家长，又有老师
                    // With 2 teachers and 5 parents this builds the pre text, then "2", then the
                    // mid text, then "5", then suf1.
                    classDetailInfo
                            .append(getString(R.string.activity_classjoin_confirmclass_classmemberinfo_pre)
                                    + teacherCount
                                    + getString(R.string.activity_classjoin_confirmclass_classmemberinfo_mid)
                                    + parentCount
                                    + getString(R.string.activity_classjoin_confirmclass_classmemberinfo_suf1));
                    classDetailView.setVisibility(View.VISIBLE);
                } else if (parentCount > 0) {// 只有家长
                    classDetailView.setVisibility(View.VISIBLE);
                    // The parent-only case uses the same pre text and suf1 but has no mid part,
                    // while the teacher-only case ends with suf2 instead.
                    classDetailInfo
                            .append(getString(R.string.activity_classjoin_confirmclass_classmemberinfo_pre)
                                    + parentCount
                                    + getString(R.string.activity_classjoin_confirmclass_classmemberinfo_suf1));
                } else if (teacherCount > 0) { // 只有老师
                    classDetailView.setVisibility(View.VISIBLE);
                    classDetailInfo
                            .append(getString(R.string.activity_classjoin_confirmclass_classmemberinfo_pre)
                                    + teacherCount
                                    + getString(R.string.activity_classjoin_confirmclass_classmemberinfo_suf2));
                }
                // When both counts are zero, the builder is empty, so the text is cleared and the
                // view is already hidden.
                classDetailView.setText(classDetailInfo);
            }
            baseImageLoader.displayImage(
                    classInfo.getClassIcon(),
                    classIconView, defaultClassIcon);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonJoin:
                // A class the user already joined is refused with a toast in every mode, before
                // come_from is even checked.
                if(classInfo.isHasJoinClass()){
                    ToastUtils.showToast(context, context.getResources().getString(R.string.toast_add_class_repeat), com.renvovan.image.R.drawable.app_icon);
                } else {
                    if (comeFrom == 0) {// 创建班级之后
                        WebViewLauncher.openClassInfo(context, classInfo);
                    } else if (comeFrom == 1) {// 加入已存在班级，入班模式
                        // A missing child_id extra is sent as 0. The result comes back in
                        // onJoinResult.
                        classPresenter.joinClass(true, classInfo.getClassId(), getIntent()
                                .getLongExtra("child_id", 0));
                    } else if (comeFrom == 4) {// 孩子入班，入班模式
                        Serializable childInfo=getIntent().getSerializableExtra("child_info");
                        // If child_info is absent or is not a UserChildInfo, the click does
                        // nothing.
                        if(childInfo instanceof  UserChildInfo){
                            childJoinPresenter.joinClassWithChild(true, classInfo.getClassId(), (UserChildInfo) childInfo);
                        }
                    } else if (comeFrom == 2) {// 加入已存在班级，授课模式
                        Intent intent = new Intent(context,
                                MyTeachClassInfoActivity.class);
                        intent.putExtra("class_info", classInfo);
                        // CLEAR_TOP removes any activities above an existing
                        // MyTeachClassInfoActivity in the task instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else if (comeFrom == 3) {// 加入已存在班级，从加入班级入口进入
                        // The incoming intent is reused, so its other extras go back with
                        // class_info replaced. ClassJoinWithClassCodeActivity reads this in
                        // onActivityResult for request 11111.
                        Intent intent = getIntent();
                        intent.putExtra("class_info", classInfo);
                        setResult(RESULT_OK, intent);
                        AppManager.getInstance().finishCurrentActivity();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onJoinResult(ClassJoinResult result) {
        // Only mode 1 with a result code of 1 counts as success here. Any other mode, or any other
        // code, finishes every activity registered with AppManager.
        if (comeFrom == 1) {
            if (1 == result.getResult()) {
                Intent intent = new Intent("action_class_add_or_delete");
                intent.putExtra("class_info", classInfo);
                intent.putExtra("action", "action_class_add");
                sendBroadcast(intent);

                Intent shareIntent = new Intent(context, ClassJoinShareActivity.class);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(shareIntent);
            } else {
                AppManager.getInstance().finishAllActivity();
            }
        } else {
            AppManager.getInstance().finishAllActivity();
        }
        // This broadcast and the EventBus post run for every outcome, after the share screen is
        // started or the activities are finished.
        sendBroadcast(new Intent("action_child_info_refresh"));
        //通知新的班级应用列表
        EventBus.getDefault().post(new EventBusRefreshAppList());
    }

    @Override
    public void onJoinCancel() {

    }

    @Override
    public void getClassInfoSuccess(ClassInfo classInfo) {
        this.classInfo = classInfo;
        // The class is stored here, and then showClassInfo rewrites the code, name and id with the
        // same values and adds class_has_member.
        AppSharedPreferences.getInstance().setStringValue("class_info", this.classInfo.toString());
        AppSharedPreferences.getInstance().setLongValue("class_id", this.classInfo.getClassId());
        AppSharedPreferences.getInstance().setStringValue("class_code", this.classInfo.getClassCode());
        AppSharedPreferences.getInstance().setStringValue("class_name", this.classInfo.getClassName());
        showClassInfo();
    }

    @Override
    public void getClassInfoFailed() {
        // With no class to show, the screen closes itself.
        AppManager.getInstance().finishCurrentActivity();
    }

    @Override
    public void retryJoin() {
        // A retry always goes through classPresenter with the child_id extra, whatever come_from
        // is.
        classPresenter.joinClass(true, classInfo.getClassId(), getIntent().getLongExtra("child_id", 0));
    }
}
