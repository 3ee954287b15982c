/*
 * Lets a parent add a child to a class chosen through school and class picker screens, with a
 * relation picked in a popup. The school, class and relation labels share myOnClickListener. It
 * starts ChooseSchoolActivity or ChooseGradeActivity with request code 101, or opens the relation
 * popup. onActivityResult copies the returned school_info and class_info into schoolName,
 * className and classId. The header's right button checks child name, school, class and relation
 * in that order and, when all are set, saves the relation and calls childAdd. On success childAdd
 * sets the login status, sends a broadcast, opens ClassJoinShareActivity and calls
 * AppManager.finishAllActivity.
 */
package com.torsalio.ui.activity;

import com.torsalio.buisness.classjoin.view.impl.ClassJoinShareActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.business.BusinessChild;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.http.model.SchoolInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ChooseRelationHelper;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.UiHelper;

public class ClassJoinParentNullCode2Activity extends BaseActivity {

	private Context mContext;

	/**
	 * Set from preferences in initViews and from the popup; the completion check reads this field,
	 * not the label.
	 */
	private String  relation;
	private TextView textViewSchool;
	private TextView textViewClass;
	private TextView textViewRelation;
	
	private EditText editTextChildName;
	/**
	 * An empty string means not chosen yet; the completion check tests these two names.
	 */
	private String schoolName = "";
	private String className = "";
	private ClassInfo classInfo = null;
	private SchoolInfo schoolInfo = null;
	/**
	 * Stays 0 until a picker result carries class_info.
	 */
	private long classId= 0;
	private String childName;
	/**
	 * childIcon and childSex are not assigned anywhere in this class, so childAdd receives their
	 * default null values.
	 */
	private String childIcon;
	private String childSex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_class_join_parent_nullcode2);
		mContext = this;
		initViews();
	}

	private void initViews() {
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishActivity();
			}
		});
		hideHeaderButtonRight(false);
		getHeaderButtonRight().setText("完成");
		getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not trimmed, so a name of only spaces passes the empty check.
				childName = editTextChildName.getText().toString();
				if (TextUtils.isEmpty(childName)) {
					ToastUtils.showToastImage(mContext, "请填写孩子姓名",
							R.drawable.app_icon);
				}else if (TextUtils.isEmpty(schoolName)) {
					ToastUtils.showToastImage(mContext, "请选择学校",
							R.drawable.app_icon);
				} else if (TextUtils.isEmpty(className)) {
					ToastUtils.showToastImage(mContext, "请选择班级",
							R.drawable.app_icon);
				} else if (TextUtils.isEmpty(relation)) {
					ToastUtils.showToastImage(mContext, "请选择您与孩子的关系",
							R.drawable.app_icon);
				} else {
					AppSharedPreferences.getInstance().setRelation(relation);
					childAdd(mContext, true, classId, childName, childIcon,childSex, relation);
				}

			}
		});
		getHeaderTextViewTitle().setText("添加班级");

		editTextChildName = (EditText) findViewById(R.id.editTextChildName);
		
		
		textViewSchool = (TextView) findViewById(R.id.textViewSchool);
		textViewClass = (TextView) findViewById(R.id.textViewClass);
		textViewRelation = (TextView) findViewById(R.id.textViewRelation);
		// A relation saved earlier satisfies the completion check without opening the popup.
		relation=AppSharedPreferences.getInstance().getRelation();
		textViewRelation.setText(relation);

		textViewSchool.setOnClickListener(myOnClickListener);
		textViewClass.setOnClickListener(myOnClickListener);
		textViewRelation.setOnClickListener(myOnClickListener);
	}

	// 只针对下拉列表框的点击事件
	View.OnClickListener myOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			if (v.getId() == R.id.textViewSchool) {
				Intent intent = new Intent(mContext, ChooseSchoolActivity.class);
				intent.putExtra("comeFrom", 0);
				// Both pickers use request code 101, so onActivityResult handles either result in
				// one branch.
				startActivityForResult(intent, 101);

			} else if (v.getId() == R.id.textViewClass) {
				// With no school chosen yet, tapping the class label opens the school picker
				// first.
				if (schoolInfo != null) {
					Intent intent = new Intent(mContext,
							ChooseGradeActivity.class);
					intent.putExtra("school_info", schoolInfo);
					intent.putExtra("comeFrom", 0);
					startActivityForResult(intent, 101);
				} else {
					Intent intent = new Intent(mContext,
							ChooseSchoolActivity.class);
					intent.putExtra("comeFrom", 0);
					startActivityForResult(intent, 101);
				}

			} else if(v.getId() == R.id.textViewRelation){
				UiHelper.hideSoftInput(ClassJoinParentNullCode2Activity.this);
				ChooseRelationHelper chooseRelationHelper = new ChooseRelationHelper(
						mContext);
				chooseRelationHelper
						.initChooseRelationPopup(findViewById(R.id.mainLayout));
				chooseRelationHelper
						.setChooseRelationInterface(new ChooseRelationHelper.ChooseRelationInterface() {
							@Override
							public void chooseRelation(String _relation) {
								// Updates the field read by the completion check as well as the
								// label.
								relation = _relation;
								textViewRelation.setText(relation);
							}
						});
				chooseRelationHelper.relationChoosePopupShow();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picker results are ignored, leaving earlier choices in place.
		if (resultCode == RESULT_OK) {
			if (requestCode == 101) {
				schoolInfo = (SchoolInfo) data
						.getSerializableExtra("school_info");
				// A new school clears the class name and shows the class hint, but classId keeps
				// its old value. Example: school A and a class give classId 7; picking school B
				// alone sets className to "". The check then blocks completion until a new class
				// result overwrites classId.
				if (schoolInfo != null) {
					schoolName = schoolInfo.getSchoolName();
					textViewSchool.setText(schoolName);
					textViewClass.setHint("请选择班级");
					className = "";
					textViewClass.setText(className);
				}
				// Read after the school reset, so a result carrying both extras keeps its class.
				classInfo = (ClassInfo) data.getSerializableExtra("class_info");
				if (classInfo != null) {
					className = classInfo.getClassName();
					classId = classInfo.getClassId();
					textViewClass.setText(className);
				}
			}
		}
	}

	/**
	 * 添加孩子
	 */
	private void childAdd(final Context context, final boolean isShowDialog,
			long classId, String childNickName, String childIcon,
			String childSex, String childRelation) {
		// Sends the add-child request through BusinessChild.childAdd; the handler shows a dialog
		// while it runs, then applies the result.
		BusinessChild.childAdd(context, classId, childNickName,
				childIcon, childSex, childRelation,
				new RequestHandler<AppPublicResponse>() {

					// Stays null when isShowDialog is false; both callbacks pass it to
					// CustomLoadDataDialog.dismiss either way.
					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if (isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(
											getString(R.string.dialog_title_submit))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(AppPublicResponse result) {
						CustomLoadDataDialog.dismiss(dialog);
						sendBroadcast(new Intent(
								"com.renvovan.cicada.action_emchat_login"));
						AppSharedPreferences.getInstance().setLoginStatus(true);
						Intent intent = new Intent(mContext,
								ClassJoinShareActivity.class);
						startActivity(intent);
						// The share screen is started before finishAllActivity is called.
						AppManager.getInstance().finishAllActivity();
					}

					@Override
					public void onFailure(String error_code, String error_msg) {
						CustomLoadDataDialog.dismiss(dialog);
						AppException.handleException(context, error_code,
								error_msg);
					}
				});
	}

}
