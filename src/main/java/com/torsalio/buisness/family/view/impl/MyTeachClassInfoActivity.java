/*
 * Lets a teacher pick a subject for the class passed in the intent and join that class, sending
 * the checkbox state as a 1 or 0 flag. The submit button stays disabled until a subject name is
 * known; the subject is picked in ChooseSubjectActivity and its JSON comes back through
 * onActivityResult. ClassJoinPresenter performs the join and reports to onJoinResult, which on
 * success broadcasts the class addition, posts a refresh event and opens the share screen.
 */
package com.torsalio.buisness.family.view.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.torsalio.buisness.app.domain.EventBusRefreshAppList;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.classinfo.domain.SubjectInfo;
import com.torsalio.buisness.classinfo.view.impl.ChooseSubjectActivity;
import com.torsalio.buisness.classjoin.presenter.ClassJoinPresenter;
import com.torsalio.buisness.classjoin.domain.ClassJoinResult;
import com.torsalio.buisness.classjoin.view.ClassJoinView;
import com.torsalio.buisness.classjoin.view.impl.ClassJoinShareActivity;
import com.torsalio.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class MyTeachClassInfoActivity extends BaseActivity implements ClassJoinView {
    /**
     * Mirrors the checkbox; sent to joinClass as 1 when checked and 0 otherwise.
     */
    private boolean showPassword = false;
    private Context context;
    private Button submitButton;
    private String subjectName;
    private TextView subjectView;
    /**
     * Stays 0 when the intent carries no "class_info" extra.
     */
    private long classId;
    private ClassInfo classInfo;
    private SubjectInfo subject;
    private CheckBox showPasswordCheckBox;
    private ClassJoinPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_teach_class_info);
        // Registered with AppManager, which the back button and onJoinResult also use to close
        // screens.
        AppManager.getInstance().addActivity(this);
        this.context = this;
        getIntentData();
        presenter = new ClassJoinPresenter(this, this);
        initViews();
        // Called after initViews because it changes submitButton; subjectName is null at start, so
        // the button begins disabled at 0.3 alpha.
        updateSubmitState();
    }

    private void getIntentData() {
        classInfo = (ClassInfo) getIntent().getSerializableExtra("class_info");
        if (classInfo != null) {
            classId = classInfo.getClassId();
        }
    }

    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });
        hideHeaderButtonRight(true);
        submitButton = (Button) findViewById(R.id.buttonSubmit);
        submitButton.setOnClickListener(clickListener);
        getHeaderTextViewTitle().setText(getString(R.string.activity_teachclassinfo_title));
        subjectView = (TextView) findViewById(R.id.textViewSubject);
        subjectView.setOnClickListener(clickListener);
        // subjectName is still null here, so the view starts empty until a subject is chosen.
        subjectView.setText(subjectName);
        showPasswordCheckBox = (CheckBox) findViewById(R.id.checkBoxShowPassWord);
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showPassword = isChecked;
                if (showPassword) {
                    showPasswordCheckBox.setTextColor(getResources().getColor(com.renvovan.image.R.color.text_color_black));
                } else {
                    showPasswordCheckBox.setTextColor(getResources().getColor(com.renvovan.image.R.color.text_color_gray));
                }
            }
        });
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textViewSubject:
                    Intent intent = new Intent(context, ChooseSubjectActivity.class);
                    // The current subject, none at first, is sent as JSON together with the class
                    // id so the chooser knows the class and the present choice.
                    intent.putExtra("select_subject", JSON.toJSONString(subject));
                    intent.putExtra("class_id", classId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 100);
                    break;
                case R.id.buttonSubmit:
                    // subject is set by this point, because the button is enabled only after
                    // onActivityResult has filled subjectName from a parsed subject.
                    presenter.joinClass(true, classId, subject.getSubjectId(), showPassword ? 1 : 0);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // Parsed back into SubjectInfo; storing the name is what lets updateSubmitState
                // enable the submit button.
                String subjectString = data.getStringExtra("select_subject");
                subject = JSON.parseObject(subjectString, SubjectInfo.class);
                subjectView.setText(subject.getSubjectName());
                subjectName = subject.getSubjectName();
            }
            // Runs for any OK result, not only request code 100.
            updateSubmitState();
        }
    }

    @Override
    public void onJoinResult(ClassJoinResult result) {
        // A result of 1 broadcasts "action_class_add_or_delete" with the class and
        // "action_class_add" so receivers can add it, posts a refresh event and opens the share
        // screen.
        if (1 == result.getResult()) {
            Intent intent = new Intent("action_class_add_or_delete");
            intent.putExtra("class_info", classInfo); // 用来显示数据
            intent.putExtra("action", "action_class_add"); // 用来判断是删除还是添加
            sendBroadcast(intent);
            EventBus.getDefault().post(new EventBusRefreshAppList());

            Intent shareIntent = new Intent(context, ClassJoinShareActivity.class);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(shareIntent);
        } else {
            // Any other result calls finishAllActivity on AppManager instead of showing the share
            // screen.
            AppManager.getInstance().finishAllActivity();
        }
    }

    @SuppressLint("NewApi")
    private void updateSubmitState() {
        if (!TextUtils.isEmpty(subjectName)) {
            // setAlpha only exists from API level 11, hence the version check and the lint
            // suppression; the enabled state is set on every version.
            if (Build.VERSION.SDK_INT > 10) {
                submitButton.setAlpha((float) 1);
            }
            submitButton.setEnabled(true);
        } else {
            if (Build.VERSION.SDK_INT > 10) {
                submitButton.setAlpha((float) 0.3);
            }
            submitButton.setEnabled(false);
        }
    }
}
