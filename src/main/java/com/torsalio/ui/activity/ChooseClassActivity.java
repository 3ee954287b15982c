/*
 * Lets the user pick a class within the school and grade passed in as extras, or open a popup to
 * create one or reach service. onCreate reads the extras, builds the list over an empty ClassInfo
 * list, then queries classes; the request handler swaps in the result. Picking a row, or getting a
 * class back from CreateClassActivity, stores the class code, name and id in AppSharedPreferences,
 * returns the class to the caller under class_info and calls AppManager's finishActivity.
 */
package com.torsalio.ui.activity;

import com.torsalio.buisness.app.domain.UserRole;
import com.torsalio.buisness.createclass.view.impl.CreateClassActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.business.BusinessSchool;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.http.model.GradeInfo;
import com.torsalio.http.model.SchoolInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.torsalio.ui.adapter.ChooseClassAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择班级
 */

public class ChooseClassActivity extends BaseActivity {
	/**
	 * Same text as the literal key this activity puts on its result intent and ChooseGradeActivity
	 * reads back.
	 */
	public final static String CLASS_INFO = "class_info";
	/**
	 * Marks results coming from CreateClassActivity in onActivityResult.
	 */
	public final static int CREATE_CLASS_REQUESTCODE = 10001;

	public final static int TYPE_TEACHER = 0; // 老师
	public final static int TYPE_PARENT = 1; // 家长

	private Context mContext;
	private SchoolInfo schoolInfo;
	private GradeInfo gradeInfo;
	private ClassInfo classInfo;
	/**
	 * schoolId and gradeID stay 0 when their extras are absent, and classes() is then called with
	 * 0 for that id.
	 */
	private long schoolId = 0;
	private long gradeID = 0;

	/**
	 * Starts empty so the adapter can be built before data arrives; onSuccess replaces this
	 * reference with the result list.
	 */
	private List<ClassInfo> classInfos = new ArrayList<ClassInfo>();
	private ListView listViewClass;
	private ChooseClassAdapter classAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_choose_class);

		mContext = this;
		// getIntentData must run before classes() so the ids it passes are already read from the
		// extras.
		getIntentData();
		initViews();
		classes(mContext, true, schoolId, gradeID);
	}

	/**
	 * 获取数据
	 */
	private void getIntentData() {

		schoolInfo = (SchoolInfo) getIntent().getSerializableExtra("school_info");
		if (schoolInfo != null) {
			schoolId = schoolInfo.getSchoolId();
		}
		gradeInfo = (GradeInfo) getIntent().getSerializableExtra("grade_info");
		if (gradeInfo != null) {
			gradeID = gradeInfo.getGradeId();
		}
	}

	private void initViews() {
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getInstance().finishActivity();
			}
		});
		hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText("选择班级");
		listViewClass = (ListView) findViewById(R.id.listViewClass);
		classAdapter = new ChooseClassAdapter(mContext, classInfos);
		listViewClass.setAdapter(classAdapter);
		listViewClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int po, long arg3) {
				// Reads from classInfos, which onSuccess sets to the same list it gives the
				// adapter, so the clicked position matches the row shown.
				classInfo = classInfos.get(po);
				AppSharedPreferences.getInstance().setStringValue("class_code", classInfo.getClassCode()); // 班级邀请码
				AppSharedPreferences.getInstance().setStringValue("class_name", classInfo.getClassName()); // 班级名称
				AppSharedPreferences.getInstance().setLongValue("class_id", classInfo.getClassId()); // 班级ID
				// Reusing the launching intent sends its own extras back too, plus the chosen
				// class under class_info.
				Intent intent = getIntent();
				intent.putExtra("class_info", classInfo);
				setResult(RESULT_OK, intent);
				AppManager.getInstance().finishActivity();
			}
		});
		findViewById(R.id.textViewNoClass).setOnClickListener(myOnClickListener);

	}

	// 事件实现
	View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.textViewNoClass:
				showPopWindowAddClass(findViewById(R.id.mainLayout), mContext);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * PopupWindow弹出框(添加班级)
	 */
	private void showPopWindowAddClass(View viewParent, Context context) {
		try {
			View contentView = View.inflate(context, R.layout.popup_add_class, null);
			final PopupWindow popupWindow = new PopupWindow(context);
			popupWindow.setContentView(contentView);
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			// Match-parent size makes the popup cover the whole window; focusable with outside
			// touch enabled lets it take key input and respond to touches outside.
			popupWindow.setHeight(LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// These two modes let the popup use the soft keyboard and resize to stay above it.
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			contentView.findViewById(R.id.layoutCancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});

			// The popup is closed here; the created class comes back through onActivityResult.
			contentView.findViewById(R.id.buttonSelfCreate).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 班级自建
					Intent intent = new Intent(mContext, CreateClassActivity.class);
					// 创建班级页按 UserRole 读取学校
					UserRole userRole = new UserRole();
					userRole.setSchoolId(schoolId);
					// Without a school_info extra the name is null while the id is 0.
					userRole.setSchoolName(schoolInfo != null ? schoolInfo.getSchoolName() : null);
					intent.putExtra("school_info", userRole);
					intent.putExtra("grade_info", gradeInfo);
					popupWindow.dismiss();
					startActivityForResult(intent, CREATE_CLASS_REQUESTCODE);
				}
			});

			contentView.findViewById(R.id.buttonCallService).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 客服电话
					UiHelper.startDialer(mContext, getResources().getString(R.string.service_telephone));
					popupWindow.dismiss();
				}
			});

			contentView.findViewById(R.id.buttonServiceCallBack).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 回拨服务
					popupWindow.dismiss();

					// This handler only dismisses the popup and shows a notice with the stored
					// login_name, falling back to an empty string when none is stored.
					new CustomDialog.Builder(mContext).setTitle("温馨提示")
							.setMessage("我们将两分钟内拨打您的手机号" + UserSharedPreferences.getInstance().getStringValue("login_name", "") + ",请保持开机。同时，所有进展情况将在\"消息\"界面私信您！")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int arg1) {
									dialog.dismiss();
								}
							}).create().show();
				}
			});

			contentView.findViewById(R.id.buttonCancle).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});

			// Any failure while building or showing the popup is caught and printed, leaving the
			// screen as it was with no popup.
			popupWindow.showAtLocation(viewParent, Gravity.FILL_VERTICAL, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询班级数据接口
	 */
	private void classes(final Context context, final boolean isShowDialog, long schoolId, long gradeId) {
		// The schoolId and gradeId parameters shadow the fields; onCreate passes the field values.
		BusinessSchool.classes(context, schoolId, gradeId, new RequestHandler<List<ClassInfo>>() {
			private CustomLoadDataDialog dialog = null;

			@Override
			public void onStart() {
				// When isShowDialog is false, dialog stays null and is still handed to the static
				// dismiss helper in both outcomes.
				if (isShowDialog) {
					dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_request)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
				}
			}

			@Override
			public void onSuccess(List<ClassInfo> result) {
				CustomLoadDataDialog.dismiss(dialog);
				classInfos = result;
				classAdapter.setData(classInfos);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				CustomLoadDataDialog.dismiss(dialog);
				// Errors go to AppException with the context; the list keeps whatever it last
				// showed.
				AppException.handleException(context, errorCode, errorMessage);
			}
		});
	}

	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// Treats a class created through the popup like a picked row, so callers get
			// class_info either way; data must carry a ClassInfo under that key.
			if (requestCode == CREATE_CLASS_REQUESTCODE) {
				classInfo = (ClassInfo) data.getSerializableExtra("class_info");
				AppSharedPreferences.getInstance().setStringValue("class_code", classInfo.getClassCode()); // 班级邀请码
				AppSharedPreferences.getInstance().setStringValue("class_name", classInfo.getClassName()); // 班级名称
				AppSharedPreferences.getInstance().setLongValue("class_id", classInfo.getClassId()); // 班级ID
				Intent intent = getIntent();
				intent.putExtra("class_info", classInfo);
				setResult(RESULT_OK, intent);
				AppManager.getInstance().finishActivity();
			}
		}

	}

}
