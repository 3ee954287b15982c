/*
 * Lets the user choose a school and class for a child, then either submits the join or hands the
 * choice back. A ClassInfo passed as class_info fills in and locks the selection; otherwise, taps
 * on the school and class fields start picker activities, and their results set schoolInfo,
 * classInfo and the display names. On Done both names must be present. With come_from 2 the choice
 * is returned to the caller; any other value sends addClassChild with classId and childId. A
 * successful join broadcasts a refresh, opens the share screen and closes both the join-add screen
 * and this one.
 */
package com.torsalio.ui.activity;

import com.torsalio.buisness.classjoin.view.impl.ClassJoinShareActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.business.BusinessRelation;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.http.model.SchoolInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ToastUtils;

/**
 * @类说明:孩子加入班级
 */
public class MyChildClassAddActivity extends BaseActivity {

	public static final String CHILDID = "child_id";
	public final static int SELECT_SUBJECT_REQUESTCODE = 100;
	/**
	 * Both the school picker and the grade picker start with this code, so both results go through
	 * one branch of onActivityResult.
	 */
	public final static int SELECT_SCHOOL_REQUESTCODE = 101;

	// 界面控件
	private TextView textViewSubject;
	private ImageView imageViewArrow1;
	private ImageView imageViewArrow2;
	private TextView textViewSchool;
	private TextView textViewClass;

	// 私有变量
	private Context mContext;
	private long childId;
	/**
	 * Stays 0 until a ClassInfo arrives, either from the intent or from a picker result.
	 */
	private long classId;
	private String schoolName;
	private String className;

	private SchoolInfo schoolInfo = null;
	private ClassInfo classInfo = null;
	private int comeFrom = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_my_child_add_class2);

		mContext = this;

		getIntentData();
		initViews();
	}

	private void getIntentData() {
		childId = getIntent().getLongExtra(CHILDID, 0);
		// A preset class also supplies the school name, so Done passes validation without any
		// picker.
		classInfo = (ClassInfo) getIntent().getSerializableExtra("class_info");
		if (classInfo != null) {
			classId = classInfo.getClassId();
			schoolName = classInfo.getSchoolName();
			className = classInfo.getClassName();
		}
		// Defaults to 0 when absent; only the value 2 changes what Done does.
		comeFrom = getIntent().getIntExtra("come_from", 0);
	}

	private void initViews() {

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
				// School is checked before class, so with neither chosen only the school prompt
				// shows.
				if (TextUtils.isEmpty(schoolName)) {
					ToastUtils.showToastImage(mContext,
							"请选择学校", R.drawable.app_icon);
				} else if (TextUtils.isEmpty(className)) {
					ToastUtils.showToastImage(mContext,
							"请选择班级", R.drawable.app_icon);
				} else {
					if (comeFrom == 2) {
						// The launching intent is reused as the result with school_info and
						// class_info added; schoolInfo is still null when the class came preset
						// from the intent, since only onActivityResult sets it.
						Intent intent = getIntent();
						intent.putExtra("school_info", schoolInfo);
						intent.putExtra("class_info", classInfo);
						setResult(RESULT_OK, intent);
						AppManager.getInstance().finishActivity();
					} else {
						addClassChild(mContext, true, classId, childId);
					}
				}
			}
		});
		getHeaderTextViewTitle().setText("加入班级");

		textViewSchool = (TextView) findViewById(R.id.textViewSchool);
		imageViewArrow1 = (ImageView) findViewById(R.id.imageViewArrow1);
		imageViewArrow2 = (ImageView) findViewById(R.id.imageViewArrow2);
		textViewClass = (TextView) findViewById(R.id.textViewClass);

		// With a preset class the arrows are hidden and no click listeners are attached, so the
		// selection cannot change here.
		if (classInfo != null) {
			imageViewArrow1.setVisibility(View.INVISIBLE);
			imageViewArrow2.setVisibility(View.INVISIBLE);
			textViewSchool.setText(schoolName);
			textViewClass.setText(className);
		} else {
			imageViewArrow1.setVisibility(View.VISIBLE);
			imageViewArrow2.setVisibility(View.VISIBLE);
			textViewSchool.setOnClickListener(myOnClickListener);
			textViewClass.setOnClickListener(myOnClickListener);
		}
	}

	View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tapping the class field before any school is chosen opens the school picker; once
			// schoolInfo exists, it opens the grade picker with that school.
			if (v.getId() == R.id.textViewSchool) {
				// 学校
				Intent intent = new Intent(mContext, ChooseSchoolActivity.class);
				MyChildClassAddActivity.this.startActivityForResult(intent,
						SELECT_SCHOOL_REQUESTCODE);
			} else if (v.getId() == R.id.textViewClass) {
				// 班级
				if (schoolInfo != null) {
					Intent intent = new Intent(mContext,
							ChooseGradeActivity.class);
					intent.putExtra("school_info", schoolInfo);
					MyChildClassAddActivity.this.startActivityForResult(intent,
							SELECT_SCHOOL_REQUESTCODE);
				} else {
					Intent intent = new Intent(mContext,
							ChooseSchoolActivity.class);
					MyChildClassAddActivity.this.startActivityForResult(intent,
							SELECT_SCHOOL_REQUESTCODE);
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_SUBJECT_REQUESTCODE) {
				textViewSubject.setText(data.getStringExtra("subject"));
			} else if (requestCode == SELECT_SCHOOL_REQUESTCODE) {
				// Each extra updates its fields only when present, so a result with just a school
				// keeps the earlier class name and id.
				schoolInfo = (SchoolInfo) data
						.getSerializableExtra("school_info");
				if (schoolInfo != null) {
					schoolName = schoolInfo.getSchoolName();
				}
				classInfo = (ClassInfo) data.getSerializableExtra("class_info");
				if (classInfo != null) {
					className = classInfo.getClassName();
					classId = classInfo.getClassId();
				}
				// The text views change only for non-empty names and otherwise keep their old
				// text.
				if (!TextUtils.isEmpty(schoolName)) {
					textViewSchool.setText(schoolName);
				}
				if (!TextUtils.isEmpty(className)) {
					textViewClass.setText(className);
				}
			}
		}

	}

	/**
	 * Submits the join for the given class and child, with a submit-message dialog only when
	 * isShowDialog is true.
	 */
	private void addClassChild(final Context context,
			final boolean isShowDialog, final long classId, final long childId) {
		BusinessRelation.addClassChild(context, classId, childId,
				new RequestHandler<String>() {
					CustomLoadDataDialog dialog = null;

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
					public void onSuccess(String result) {
						CustomLoadDataDialog.dismiss(dialog);
						
						//通知刷新数据
						Intent intentRefreshInfo = new Intent();
						// The broadcast with action child_info_refresh lets listening screens
						// reload child data.
						intentRefreshInfo.setAction("child_info_refresh");
						sendBroadcast(intentRefreshInfo);
						
						Intent intentShare = new Intent(mContext, ClassJoinShareActivity.class);
						startActivity(intentShare);
						// Finishes ClassJoinAddClassActivity through AppManager, then calls the
						// same no-argument finish that the back button uses.
						AppManager.getInstance().finishActivity(ClassJoinAddClassActivity.class);
						AppManager.getInstance().finishActivity();
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						CustomLoadDataDialog.dismiss(dialog);
						AppException.handleException(context, errorCode,
								errorMessage);
					}
				});
	}

}
