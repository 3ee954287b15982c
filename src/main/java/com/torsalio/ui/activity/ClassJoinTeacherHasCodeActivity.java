/*
 * Collects a teacher's name, gender, subject and head-teacher flag for a class whose id comes with
 * the starting intent, then sends them in one registration request. Name and gender are prefilled
 * from stored preferences. Gender is chosen in a popup, and the subject comes from a picker screen
 * whose JSON result replaces subjectInfo. The right header button validates through checkInput
 * and, if the input passes, calls userRegisterZhiliao. On success that call stores the user's
 * name, id and login status, sends a broadcast, opens the share screen and calls
 * AppManager.finishAllActivity.
 */
package com.torsalio.ui.activity;

import com.torsalio.buisness.classjoin.view.impl.ClassJoinShareActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.business.BusinessUser;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.SubjectInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ChooseGenderHelper;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassJoinTeacherHasCodeActivity extends BaseActivity {
    
    // 成员变量
    private Context mContext;
    /**
     * Subject name shown in textViewSubject. It starts as the intent extra and is replaced by the
     * picker's result; checkInput only tests that it is non-empty.
     */
    private String subject;
    // 控件
    private EditText editTextName;// 输入姓名
    private TextView textViewSex;// 选择性别
    private TextView textViewSubject;// 选择科目
    private LinearLayout linearLayoutGender, linearLayoutName;
    private String name, gender;

    /**
     * Extra keys. Only SELECT_SUBJECT is read by getIntentData; the class id is read under
     * ClassJoinChooseRoleActivity.CLASS_ID.
     */
    public final static String CLASS_NAME = "className";
    public final static String CLASS_ID = "classID";
    public final static String IS_HEADER = "isHeader";
    public final static String SELECT_SUBJECT = "subject";
    
    /**
     * Mirrors the checkbox and is sent as 1 or 0 in the last request argument.
     */
    private boolean isHeader = false; // 是否是班主任
    /**
     * Stays null until the subject picker returns RESULT_OK. While it is null, the submit handler
     * uses the fallback subject id.
     */
    private SubjectInfo subjectInfo = null;
    /**
     * Defaults to 0 when the intent carries no class id.
     */
    private long classId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_class_join_teacher_hascode);
        mContext = this;
        // Must run before initViews, which writes subject into textViewSubject.
        getIntentData();
        initViews();
    }

    private void getIntentData() {
        subject = getIntent().getStringExtra(SELECT_SUBJECT);
        classId = getIntent().getLongExtra(ClassJoinChooseRoleActivity.CLASS_ID, 0);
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
        // The right header button acts as the submit action.
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Values are re-read from the widgets at click time, so both edits after the
				// prefill and popup choices are used. Trimming makes a whitespace-only name count
				// as empty.
				name = editTextName.getText().toString().trim();
                gender = textViewSex.getText().toString().trim();
                String error = checkInput(name, gender);
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showToastImage(mContext, error, R.drawable.app_icon);
                } else {
                	// The request carries exactly one subject id: the one picked on screen, or 10
                	// when the subject came only as a name with the starting intent.
                	List<Integer> subjects = new ArrayList<Integer>();
                	subjects.add(subjectInfo != null ? (int) subjectInfo.getSubjectId() : 10);
                	// userRole is fixed at 1, the name is also passed in the teacherNumber
                	// position, the certificate is empty, and the boolean flag is converted to 1
                	// or 0.
                	userRegisterZhiliao(mContext, true, AppSharedPreferences.getInstance().getUserId(), name, 1, gender, name, "", classId, subjects, isHeader ? 1:0);                	
                }
			}
		});
        getHeaderTextViewTitle().setText("完善信息");
        
        editTextName = (EditText) findViewById(R.id.editTextName);
        textViewSubject = (TextView) findViewById(R.id.textViewSubject);
        textViewSubject.setOnClickListener(myOnClickListener);
        textViewSubject.setText(subject);
        textViewSex = (TextView) findViewById(R.id.textViewSex);
        linearLayoutGender = (LinearLayout) findViewById(R.id.linearLayoutGender);
        linearLayoutName = (LinearLayout) findViewById(R.id.linearLayoutName);

        textViewSex.setOnClickListener(myOnClickListener);
        CheckBox checkBoxClassTeacher = (CheckBox) findViewById(R.id.checkBoxClassTeacher);
        checkBoxClassTeacher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isHeader = isChecked;
            }
        });

        // Prefill from stored preferences. The fields are overwritten from the widgets again on
        // submit.
        name = AppSharedPreferences.getInstance().getUserName();
        gender = AppSharedPreferences.getInstance().getUserSex();
        editTextName.setText(name);
        textViewSex.setText(gender);
    }
    
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.textViewSex) {
                // The gender popup is built and shown 100 ms after the soft keyboard is asked to
                // hide, not in the same call.
                UiHelper.hideSoftInput(ClassJoinTeacherHasCodeActivity.this);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // A new helper is made on each click. Its callback writes both the gender
                        // field and the label.
                        final ChooseGenderHelper chooseGenderHelper = new ChooseGenderHelper(mContext);
                        View rootView = findViewById(R.id.mainLayout);
                        chooseGenderHelper.initChooseGenderPopup(rootView);
                        chooseGenderHelper.setChooseGenderInterface(new ChooseGenderHelper.ChooseGenderInterface() {

                            @Override
                            public void chooseGender(String sex) {
                                gender = sex;
                                textViewSex.setText(gender);
                            }
                        });
                        chooseGenderHelper.genderChoosePopupShow();
                    }
                }, 100);
            } else if (v.getId() == R.id.textViewSubject) {               
                // 选择科目
            	Intent intent = new Intent(mContext, ChooseSubjectActivity.class);
            	// Passes the current selection as JSON (null before any pick) and the class id to
            	// the picker.
            	intent.putExtra("select_subject", JSON.toJSONString(subjectInfo));
            	intent.putExtra("class_id", classId);
			    // Request code 100 is the one matched in onActivityResult.
			    startActivityForResult(intent, 100);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other result code leaves the previous subject in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
            	// The returned JSON replaces subjectInfo. Its name then drives both the label and
            	// the subject check in checkInput.
            	subjectInfo = JSON.parseObject(data.getStringExtra("select_subject"), SubjectInfo.class);
				subject =subjectInfo.getSubjectName();
				textViewSubject.setText(subject);
            }
        }
    }

    /**
     * Returns the message of the first rule that fails, or "" when all pass. Rules are checked in
     * order: everything empty, name empty, name shorter than 2 characters, gender empty, subject
     * empty. For example, name "A" with a gender and subject set returns the short-name message.
     */
    private String checkInput(String name, String gender) {
        String result = "";
        // The combined message appears only when all three are empty. If only the name is empty,
        // the name-specific message is returned instead.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(gender) && TextUtils.isEmpty(subject)) {
            result = "请完善信息，以便家长认出您";
        } else if (TextUtils.isEmpty(name)) {
            result = "姓名不能为空";
        } else if (name.length() < 2) {
            result = "姓名长度不能少于两个字数";
        } else if (TextUtils.isEmpty(gender)) {
            result = "请选择性别";
        } else if (TextUtils.isEmpty(subject)) {
            result = "请选择科目";
        }

        return result;
    }
    
	/**
	 * Wraps BusinessUser.userRegisterWithClassCode. The handler creates a loading dialog in
	 * onStart when isShowDialog is true. Both onSuccess and onFailure dismiss it, passing null if
	 * no dialog was created.
	 */
	private void userRegisterZhiliao(Context context, final boolean isShowDialog, long userId, String name, int userRole, String sex, String teacherNumber, String teacherCertificate,
			long classId, List<Integer> subjects, int isTeacher) {
		BusinessUser.userRegisterWithClassCode(context, userId, name, userRole, sex, teacherNumber, teacherCertificate,
				classId, subjects, isTeacher, new RequestHandler<AppPublicResponse>() {

					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if (isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(getString(R.string.dialog_title_submit)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(AppPublicResponse result) {
						// 取消等待对话框
						CustomLoadDataDialog.dismiss(dialog);
						// The name and the user id returned by the server are stored, and the
						// login flag is set, before leaving this screen.
						AppSharedPreferences.getInstance().setUserName(name);
						AppSharedPreferences.getInstance().setUserId(result.getUserId());
						AppSharedPreferences.getInstance().setLoginStatus(true);
						sendBroadcast(new Intent("com.renvovan.cicada.action_emchat_login"));
						// jump to share page
						Intent intent = new Intent(ClassJoinTeacherHasCodeActivity.this, ClassJoinShareActivity.class);
						ClassJoinTeacherHasCodeActivity.this.startActivity(intent);
						// Runs after the share screen has been started.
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
