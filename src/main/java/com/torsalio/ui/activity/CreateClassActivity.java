/*
 * Collects a class name for a school and grade passed in through the launching intent, and creates
 * that class on the server. The header's done button validates the name and calls addClass. On
 * success, the new class id, code and name are saved to shared preferences and returned to the
 * caller as "class_info" with RESULT_OK. The header back button and the hardware back key both go
 * through exit(), which closes at once when the field is empty and otherwise asks for confirmation
 * first. The intent extras must be read before initViews, because the grade label and the create
 * check depend on them.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.business.BusinessSchool;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.http.model.GradeInfo;
import com.torsalio.http.model.SchoolInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ToastUtils;

public class CreateClassActivity extends BaseActivity {

    private Context mContext;

    private TextView textViewClassName;
    private EditText editTextClassName;
    private SchoolInfo schoolInfo;
    private GradeInfo gradeInfo;
    /**
     * Zero means the id was not supplied. The done button refuses to create a class while either
     * id is still zero.
     */
    private long schoolId = 0;
    private long gradeId = 0;
    public static final String NAME = "name";
    /**
     * Holds the last text read by the done button or by exit(). Each of them reads it fresh from
     * the field, so no other code relies on its earlier value.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_create_class);
        mContext = this;
        getIntentData();
        initViews();
    }

    /**
     * Either extra may be absent. The matching info then stays null and its id stays 0, which
     * blocks creation later.
     */
    private void getIntentData() {
        schoolInfo = (SchoolInfo) getIntent().getSerializableExtra("school_info");
        if (null != schoolInfo)
            schoolId = schoolInfo.getSchoolId();
        gradeInfo = (GradeInfo) getIntent().getSerializableExtra("grade_info");
        if (null != gradeInfo)
            gradeId = gradeInfo.getGradeId();
    }

    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exit();
            }
        });
        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText("完成");
        getHeaderTextViewTitle().setText("创建班级");
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed before the checks, so "  A " becomes "A", which has length 1
                // and fails the two-character minimum.
                name = editTextClassName.getText().toString().trim();
                if (TextUtils.isEmpty(name)){
                    ToastUtils.showToastImage(mContext,"班级名称不能为空",R.drawable.app_icon);
                    return;
                } else if (name.length()<2){
                    ToastUtils.showToastImage(mContext,"班级名称名长度不能少于两个字数",R.drawable.app_icon);
                    return;
                }
                // The name checks run first, so only a valid name with a missing school or grade
                // reaches the select-first toast.
                if (schoolId>0&&gradeId>0){
                    addClass(mContext, true, schoolId, gradeId, name);
                }else
                {
                    ToastUtils.showToastImage(mContext, "请先选择学校和年级", R.drawable.app_icon);
                    return;
                }
            }
        });
        
        textViewClassName = (TextView) findViewById(R.id.textViewClassName);
        // The label shows the grade name. With no grade extra it keeps its layout text.
        if (null != gradeInfo)
            textViewClassName.setText(gradeInfo.getGradeName());
        
        editTextClassName = (EditText) findViewById(R.id.editTextClassName);
        editTextClassName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field has text, and whitespace counts as
                // text.
                String keyWord = editTextClassName.getText().toString();
                if (TextUtils.isEmpty(keyWord))
                    findViewById(R.id.imageViewClear).setVisibility(View.INVISIBLE);
                else
                    findViewById(R.id.imageViewClear).setVisibility(View.VISIBLE);
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.imageViewClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextClassName.setText("");
            }
        });

        // Setting empty text after the watcher is attached runs onTextChanged once, so the clear
        // icon starts hidden.
        editTextClassName.setText("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Back goes through exit() so unsaved text asks for confirmation. Other keys are
        // passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit(){
        // Unlike the done button, this text is not trimmed, so a field holding only spaces still
        // brings up the discard dialog.
        name = editTextClassName.getText().toString();
        if (TextUtils.isEmpty(name))
            AppManager.getInstance().finishActivity();
        else {
            new CustomDialog.Builder(mContext)
                    .setMessage("确定放弃本次修改？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AppManager.getInstance().finishActivity();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The negative button only dismisses the dialog, leaving the activity
                            // open and the typed name in place.
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
    }

    private void addClass(final Context context, final Boolean isShowDialog, final long schoolId, final long gradeId, final String className) {
        BusinessSchool.addClass(context, schoolId, gradeId, className, new RequestHandler<AppPublicResponse>() {
            // Each submission gets its own handler, so this dialog reference belongs to one
            // request. It stays null when isShowDialog is false.
            private CustomLoadDataDialog dialog = null;
            
            @Override
            protected void onStart() {
                if (isShowDialog)
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_submit)).setCanCancel(true)
                            .setCanceledOnTouchOutside(false).create();
            }
            
            @Override
            public void onSuccess(AppPublicResponse result) {
                CustomLoadDataDialog.dismiss(dialog);
                // The response values are copied into a new ClassInfo. The same code, name and id
                // are also written to preferences under "class_code", "class_name" and "class_id".
                long classId = result.getClassId();
                ClassInfo classInfo = new ClassInfo();
                classInfo.setClassId(classId);//班级　id
                classInfo.setClassCode(result.getClassCode());//班级邀请码
                classInfo.setClassName(result.getClassName());//班级name
                AppSharedPreferences.getInstance().setStringValue("class_code", result.getClassCode());
                AppSharedPreferences.getInstance().setStringValue("class_name", result.getClassName());
                AppSharedPreferences.getInstance().setLongValue("class_id", classId);
                // The launching intent is reused as the result, so the caller gets back its own
                // "school_info" and "grade_info" extras alongside the new "class_info".
                Intent intent = getIntent();
                intent.putExtra("class_info", classInfo);
                setResult(RESULT_OK, intent);
                AppManager.getInstance().finishActivity();
            }
            
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                CustomLoadDataDialog.dismiss(dialog);
                // The activity stays open on failure, so the user can submit the same name again.
                AppException.handleException(context, errorCode, errorMessage);
            }
        });
    }
}
