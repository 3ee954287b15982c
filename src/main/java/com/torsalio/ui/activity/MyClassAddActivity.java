/*
 * Collects a school, a class, a subject and a head-teacher flag, then submits them with
 * BusinessRelation.addClassTeacher. When started with a "class_info" extra, the school and class
 * are fixed and only the subject can be chosen; otherwise the school and class views open
 * ChooseSchoolActivity or ChooseGradeActivity. onActivityResult writes picker results into the
 * name fields, schoolInfo, classInfo, classId and subjectInfo, and clears later choices when an
 * earlier one changes. The header's right button checks the three names in order before
 * submitting. On success it broadcasts a refresh, opens ClassJoinShareActivity and closes this
 * page through AppManager.
 */
package com.torsalio.ui.activity;

import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.torsalio.buisness.classjoin.view.impl.ClassJoinShareActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.business.BusinessRelation;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.http.model.SchoolInfo;
import com.torsalio.http.model.SubjectInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类介绍:添加班级
 *
 */
public class MyClassAddActivity extends BaseActivity {

    public static final String COME_FROM = "come_from";

    /**
     * The school code is also used for the grade picker, so onActivityResult tells these results
     * apart by which extras come back rather than by code.
     */
    public static final int SELECT_SUBJECT_REQUESTCODE = 100;
    public static final int SELECT_SCHOOL_REQUESTCODE = 101;

    private TextView textViewSchool;
    private TextView textViewClass;
    private TextView textViewSubject;
    private ImageView imageViewArrow1;
    private ImageView imageViewArrow2;

    /**
     * These three strings are what the finish button validates; subject stays empty until a
     * subject result arrives.
     */
    private String schoolName;

    private String className;

    private String subject;

    /** 是否班主任 */
    // 默认为非班主任
    private boolean isHeader = false;

    private Context mContext;

    private ClassInfo classInfo = null;
    /**
     * The id sent to the server; it is 0 until a class comes from the intent or from a grade
     * result.
     */
    private long classId;

    /**
     * Set only from picker results; while it is null, tapping class or subject goes to the school
     * picker first.
     */
    private SchoolInfo schoolInfo;

    /**
     * Its id is what gets submitted; the subject name string is only used for validation and
     * display.
     */
    private SubjectInfo subjectInfo;

    View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Copies the displayed text back into the fields on every tap, so they match the
            // screen before any picker opens.
            schoolName = textViewSchool.getText().toString();
            className = textViewClass.getText().toString();
            if (v.getId() == R.id.textViewSchool) {
                // 选择学校
                Intent intent = new Intent(mContext, ChooseSchoolActivity.class);
                startActivityForResult(intent, SELECT_SCHOOL_REQUESTCODE);
            } else if (v.getId() == R.id.textViewClass) {
                // 选择班级
                if (schoolInfo != null) {
                    Intent intent = new Intent(mContext, ChooseGradeActivity.class);
                    intent.putExtra("school_info", schoolInfo);
                    startActivityForResult(intent, SELECT_SCHOOL_REQUESTCODE);
                } else {
                    //去选择学校
                    Intent intent = new Intent(mContext, ChooseSchoolActivity.class);
                    startActivityForResult(intent, SELECT_SCHOOL_REQUESTCODE);
                }
            } else if (v.getId() == R.id.textViewSubject) {
                // A subject needs a class, either preset from the intent or chosen earlier;
                // otherwise the user is led through the same school-then-grade order.
                if (classInfo != null) {
                    // 选择科目
                    Intent intent = new Intent(mContext, ChooseSubjectActivity.class);
                    intent.putExtra("comeFrom", "1");
                    // The current subject goes as JSON so the picker can show it, and class_id
                    // tells the picker which class the subject belongs to.
                    intent.putExtra("select_subject", JSON.toJSONString(MyClassAddActivity.this.subjectInfo));
                    intent.putExtra("class_id", classId);
                    startActivityForResult(intent, SELECT_SUBJECT_REQUESTCODE);
                } else {
                    if (schoolInfo != null) {
                        Intent intent = new Intent(mContext, ChooseGradeActivity.class);
                        intent.putExtra("school_info", schoolInfo);
                        startActivityForResult(intent, SELECT_SCHOOL_REQUESTCODE);
                    } else {
                        Intent intent = new Intent(mContext, ChooseSchoolActivity.class);
                        startActivityForResult(intent, SELECT_SCHOOL_REQUESTCODE);
                    }
                }
            }

        }
    };

    /* @name 生命周期 @{ */

    /**
     * Overriding: onCreate
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_class_add);
        mContext = this;
        //获取上个页面传过来的值classInfo
        getIntentData();
        initViews();
    }

    /** 获取intent数据 */
    private void getIntentData() {
        // This extra is optional; when it is absent, classInfo stays null and the user must pick
        // the school and class.
        classInfo = (ClassInfo) getIntent().getSerializableExtra("class_info");

        if (classInfo != null) {
            classId = classInfo.getClassId();
            schoolName = classInfo.getSchoolName();
            className = classInfo.getClassName();
        }
    }

    private void initViews() {
        // 左侧返回
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManager.getInstance().finishActivity();
            }
        });
        // 右侧完成
        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText("完成");
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order school, class, subject; the first missing one shows a
                // toast and nothing is submitted.
                if (TextUtils.isEmpty(schoolName)) {
                    ToastUtils.showToastImage(mContext, "请选择学校", R.drawable.app_icon);
                } else if (TextUtils.isEmpty(className)) {
                    ToastUtils.showToastImage(mContext, "请选择班级", R.drawable.app_icon);
                } else if (TextUtils.isEmpty(subject)) {
                    ToastUtils.showToastImage(mContext, "请选择科目", R.drawable.app_icon);
                } else {
                    List<Integer> subjectIds = new ArrayList<>();
                    // Exactly one subject is sent, with its long id narrowed to int.
                    subjectIds.add((int) subjectInfo.getSubjectId());
                    addClassTeacher(mContext, true, classId, subjectIds, isHeader ? 1 : 0);
                }
            }
        });
        getHeaderTextViewTitle().setText("添加班级");

        textViewSchool = (TextView) findViewById(R.id.textViewSchool);
        textViewClass = (TextView) findViewById(R.id.textViewClass);
        textViewSubject = (TextView) findViewById(R.id.textViewSubject);
        imageViewArrow1 = (ImageView) findViewById(R.id.imageViewArrow1);
        imageViewArrow2 = (ImageView) findViewById(R.id.imageViewArrow2);

        // The subject view is always clickable; school and class are clickable only when no class
        // was preset.
        textViewSubject.setOnClickListener(myOnClickListener);

        if (classInfo != null) {
            // Hiding both arrows shows that the preset school and class cannot be changed.
            imageViewArrow1.setVisibility(View.INVISIBLE);
            imageViewArrow2.setVisibility(View.INVISIBLE);
            textViewSchool.setText(schoolName);
            textViewClass.setText(className);
        } else {
            textViewSchool.setOnClickListener(myOnClickListener);
            textViewClass.setOnClickListener(myOnClickListener);
            imageViewArrow1.setVisibility(View.VISIBLE);
            imageViewArrow2.setVisibility(View.VISIBLE);
        }
        // subject is still null here, so the view starts empty and shows any hint from the layout.
        textViewSubject.setText(subject);

		((CheckBox) findViewById(R.id.checkBoxClassTeacher)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// isHeader defaults to false and changes only when the box is toggled; it is sent
				// as 1 or 0.
				isHeader = isChecked;
			}
		});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //上个页面选中科目返回
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == SELECT_SUBJECT_REQUESTCODE) {
                //上个页面传来的值
                subjectInfo = JSON.parseObject(intent.getStringExtra("select_subject"), SubjectInfo.class);
                textViewSubject.setText(subjectInfo.getSubjectName());
                subject = subjectInfo.getSubjectName();
            }
            // A result may carry school_info, class_info or both, and each part present is applied
            // in turn.
            if (requestCode == SELECT_SCHOOL_REQUESTCODE) {
                schoolInfo = (SchoolInfo) intent.getSerializableExtra("school_info");
                if (schoolInfo != null) {
                    schoolName = schoolInfo.getSchoolName();
                    textViewSchool.setText(schoolName);
                    textViewClass.setHint("请选择班级");
                    // A new school makes the old class and subject invalid, so both are cleared
                    // and must be chosen again.
                    className = "";
                    subject = "";
                    textViewClass.setText(className);
                    textViewSubject.setText(subject);
                }
                // Always reassigned; a school-only result sets classInfo to null, so a later
                // subject tap opens the grade picker again.
                classInfo = (ClassInfo) intent.getSerializableExtra("class_info");
                if (classInfo != null) {
                    className = classInfo.getClassName();
                    classId = classInfo.getClassId();
                    textViewClass.setText(className);
                    textViewSubject.setHint("请选择任课科目");
                    // A new class clears the subject text, so the finish button asks for a subject
                    // again.
                    subject = "";
                    textViewSubject.setText(subject);
                }
            }
        }
    }

    /* @name 网络请求 @{ */

    /**
     * 添加班级数据
     *
     * @param context      上下文
     * @param isShowDialog 是否显示对话框
     * @param classId      班级id
     * @param subjectIds   选择的科目id
     * @param isHeader     是否班主任
     */
    private void addClassTeacher(Context context, boolean isShowDialog, long classId, List<Integer> subjectIds, int isHeader) {
        BusinessRelation.addClassTeacher(context, classId, subjectIds, isHeader,
                new RequestHandler<String>() {
                    private CustomLoadDataDialog dialog = null;

                    @Override
                    public void onStart() {
                        // isShowDialog is always true from the finish button, so a submit dialog
                        // appears for each request.
                        if (isShowDialog) {
                            dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_submit))
                                    .setCanCancel(true).setCanceledOnTouchOutside(false).create();
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        CustomLoadDataDialog.dismiss(dialog);
                        // 当前页面刷新(上一页面)
                        Intent intentRefreshInfo = new Intent();
                        // Tells listening screens that user data changed, so they can reload.
                        intentRefreshInfo.setAction(MainActivity.ACTION_USERDATA_REFRESH);
                        sendBroadcast(intentRefreshInfo);

                        // 跳转到加入班级分享页
                        Intent intent = new Intent(mContext, ClassJoinShareActivity.class);
                        startActivity(intent);

                        // 关闭当前页面
                        AppManager.getInstance().findActivity(ClassJoinAddClassActivity.class);
                        // The share page is started before this page is closed.
                        AppManager.getInstance().finishActivity();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        CustomLoadDataDialog.dismiss(dialog);
                        // On failure the page stays open with all selections kept, so the user can
                        // submit again.
                        AppException.handleException(context, errorCode, errorMessage);
                    }
                });
    }
}
