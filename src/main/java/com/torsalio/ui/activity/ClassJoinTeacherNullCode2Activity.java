/*
 * Lets a teacher add a class in three dependent steps (school, then class, then subject) and
 * submits the result through BusinessRelation.addClassTeacher. Each pick is made in another
 * activity started for a result. A new school clears the class and subject, and a new class clears
 * the subject. The right header button checks all three, builds a one-element subject id list and
 * sends it with the class id and head-teacher flag. On success it sends a broadcast, sets the
 * login flag, opens the share screen and calls finishAllActivity.
 */
package com.torsalio.ui.activity;

import com.torsalio.buisness.classjoin.view.impl.ClassJoinShareActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassJoinTeacherNullCode2Activity extends BaseActivity {

	// 成员变量
	private Context mContext;
	/**
	 * Stays 1 until the checkbox listener fires, then follows the checked state as 1 or 0.
	 */
	private int isHeader = 1; // 是否是班主任默认 1是：0不是
	/**
	 * Taken from the "subject" extra and reset to "" whenever a new school or class comes back.
	 */
	private String subject = "";
	// 控件
	private TextView textViewSchool;// 学校
	private TextView textViewClass;// 班级
	private TextView textViewSubject;// 科目

	/**
	 * Submission reads only the class id from classInfo and the subject id and name from
	 * subjectInfo. schoolInfo is handed to the class picker.
	 */
	private ClassInfo classInfo = null;
	private SchoolInfo schoolInfo = null;
	private SubjectInfo subjectInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_class_join_teacher_nullcode2);
		mContext = this;
		getIntentData();
		initViews();
	}

	private void getIntentData() {
		subject = getIntent().getStringExtra("subject");
	}

	private void initViews() {
		// 初始化Header
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getInstance().finishActivity();
			}
		});
		hideHeaderButtonRight(false);
		getHeaderButtonRight().setText("完成");
		getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each check shows a toast and returns, so only the first missing item is
				// reported, in the order school, class, subject.
				if (schoolInfo == null || (schoolInfo != null && TextUtils.isEmpty(schoolInfo.getSchoolName()))) {
					ToastUtils.showToastImage(mContext, "请选择学校", R.drawable.app_icon);
					return;
				}

				if (classInfo == null || (classInfo != null && TextUtils.isEmpty(classInfo.getClassName()))) {
					ToastUtils.showToastImage(mContext, "请选择班级", R.drawable.app_icon);
					return;
				}

				if (subjectInfo == null || (subjectInfo != null && TextUtils.isEmpty(subjectInfo.getSubjectName()))) {
					ToastUtils.showToastImage(mContext, "请选择科目", R.drawable.app_icon);
					return;
				}
				List<Integer> subjects = new ArrayList<Integer>();
				// The request carries exactly one subject id, cast to int.
				subjects.add((int) subjectInfo.getSubjectId());
				addClassTeacher(mContext, true, classInfo.getClassId(), subjects, isHeader);
			}
		});
		getHeaderTextViewTitle().setText("添加班级");

		textViewSchool = (TextView) findViewById(R.id.textViewSchool);
		textViewClass = (TextView) findViewById(R.id.textViewClass);
		textViewSubject = (TextView) findViewById(R.id.textViewSubject);

		textViewSchool.setOnClickListener(myOnClickListener);
		textViewClass.setOnClickListener(myOnClickListener);
		textViewSubject.setOnClickListener(myOnClickListener);
		// The label may show a subject from the intent, but subjectInfo is still null, so submit
		// asks for a subject until the picker returns one.
		textViewSubject.setText(subject);

		CheckBox checkBoxClassTeacher = (CheckBox) findViewById(R.id.checkBoxClassTeacher);
		checkBoxClassTeacher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isHeader = 1;
				} else {
					isHeader = 0;
				}
			}
		});
	}

	View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.textViewSchool) {
				// 选择学校
				Intent intent = new Intent(mContext, ChooseSchoolActivity.class);
				intent.putExtra("comeFrom", 0);
				startActivityForResult(intent, SELECT_SCHOOL_REQUESTCODE);
			} else if (v.getId() == R.id.textViewClass) {
				// 选择班级
				if(schoolInfo != null){
					// The class picker uses the school request code, so its result goes through
					// the school branch of onActivityResult, which reads both school_info and
					// class_info.
					Intent intent = new Intent(mContext, ChooseGradeActivity.class);
					intent.putExtra("school_info", schoolInfo);
					intent.putExtra("comeFrom", 0);
					startActivityForResult(intent, SELECT_SCHOOL_REQUESTCODE);
				}else{
					// Without a chosen school, tapping the class field opens the school picker
					// instead.
					Intent intent = new Intent(mContext, ChooseSchoolActivity.class);
					intent.putExtra("comeFrom", 0);
					startActivityForResult(intent, SELECT_SCHOOL_REQUESTCODE);
				}
				
			} else if (v.getId() == R.id.textViewSubject) {
				// 选择科目
				if (classInfo != null) {
					// Reached only once a class is chosen; before that, tapping the subject field
					// does nothing.
					Intent intent = new Intent(mContext, ChooseSubjectActivity.class);
					intent.putExtra("comeFrom", "1");
					intent.putExtra("select_subject", JSON.toJSONString(subjectInfo));
					intent.putExtra("class_id", classInfo.getClassId());
					startActivityForResult(intent, SELECT_SUBJECT_REQUESTCODE);
				}
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_SUBJECT_REQUESTCODE) {
				// The returned JSON replaces subjectInfo; the label and subject are both taken
				// from it.
				subjectInfo = JSON.parseObject(data.getStringExtra("select_subject"), SubjectInfo.class);
				textViewSubject.setText(subjectInfo.getSubjectName());
				subject = subjectInfo.getSubjectName();
			} else if (requestCode == SELECT_SCHOOL_REQUESTCODE) {
				
				// A result without a school keeps the current school.
				SchoolInfo newSchoolInfo = (SchoolInfo) data.getSerializableExtra("school_info");
				if (newSchoolInfo != null) {
					schoolInfo = newSchoolInfo;
					textViewSchool.setText(schoolInfo.getSchoolName());
					textViewClass.setHint("请选择班级");
					subject = "";
					subjectInfo = null;
					textViewClass.setText("");
					textViewSubject.setText(subject);
				}
				
				// Assigned even when the extra is absent, so a result carrying only a school sets
				// classInfo to null. The class label was already emptied above in that case.
				classInfo = (ClassInfo) data.getSerializableExtra("class_info");			
				if( classInfo != null){
				textViewClass.setText(classInfo.getClassName());
				textViewSubject.setHint("请选择任课科目");
				subject = "";
				subjectInfo = null;
				textViewSubject.setText(subject);
			     }
				
			}
		}
	}
	
	  /**
	   * Codes 100 and 101 tell the subject result apart from the shared school and class result.
	   */
	  public static final int SELECT_SUBJECT_REQUESTCODE =100;
	  public static final int SELECT_SCHOOL_REQUESTCODE =101;
	
	/**
     * 添加班级教师
     */
    private void addClassTeacher(Context context, final boolean isShowDialog, long classId,List<Integer> subjectIds,int isHeader) {
    	// Same dialog handling as the registration call. onStart creates the dialog only when
    	// isShowDialog is true, and both callbacks dismiss it.
    	BusinessRelation.addClassTeacher(context, classId, subjectIds,isHeader, new RequestHandler<String>() {
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_submit)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
                }
            }

            @Override
            public void onSuccess(String result) {
                // 取消等待对话框
                CustomLoadDataDialog.dismiss(dialog);
                sendBroadcast(new Intent("com.renvovan.cicada.action_emchat_login")); // 发送环信广播
                // The login flag is set before the share screen starts.
                AppSharedPreferences.getInstance().setLoginStatus(true);
                Intent intent = new Intent(mContext, ClassJoinShareActivity.class);
                startActivity(intent);

                // 关闭所有该界面以前的所有界面
                AppManager.getInstance().finishAllActivity();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // 取消等待对话框
                CustomLoadDataDialog.dismiss(dialog);
                // 统一处理异常
                AppException.handleException(context, errorCode, errorMessage);
            }
        });
    }
}
