/*
 * Shows the details of one class before the user joins it. The class comes either as a ClassInfo
 * in the intent or, failing that, is fetched from the server by class code. onCreate reads the
 * extras and binds the views, then renders at once or waits for getClassByCode's success handler
 * to store the result and call loadViewData. loadViewData also writes the class code, name, id and
 * a has-member flag to AppSharedPreferences for later screens. The join button branches on
 * come_from: it opens another screen, submits addClassChild, or returns the class to the caller.
 */
package com.torsalio.ui.activity;

import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.torsalio.buisness.classjoin.view.impl.ClassJoinShareActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.api.BusinessSchool;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;

/**
 * 确认班级信息（加入班级）
 */
public class ClassJoinConfirmClassActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Holds this activity so the anonymous request handlers and listeners can build intents and
	 * dialogs with it.
	 */
	private Context mContext;
	private ClassInfo classInfo = null;
	/**
	 * Mode taken from the "come_from" extra, 0 when absent; onClick and addClassChild's success
	 * handler both branch on it.
	 */
	private int come_from = 0;
	/**
	 * Replaced in getIntentData by getStringExtra, which yields null when the extra is missing, so
	 * readers test it with TextUtils.isEmpty.
	 */
	private String classCode = "";

	private TextView textViewClassName;
	private TextView textViewClassDetail;
	private TextView textViewSchoolName;
	private ImageView imageViewClassIcon;

	private Button buttonJoin;

	private DisplayImageOptions mOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_class_join_confirm_class);
		AppManager.getInstance().addBusinessActivity(this);
		mContext = this;

		// Options for the class icon, with the default class head drawable as placeholder.
		mOptions = DisplayOptionsFactory
				.createOptions(R.drawable.default_image_head_class);

		// Extras must be read and views bound before rendering, since loadViewData writes to the
		// bound TextViews; with neither a class_info nor a class_code extra, nothing is loaded and
		// the labels keep their layout defaults.
		getIntentData();
		initViews();
		if (classInfo != null) {
			loadViewData();
		} else if (!TextUtils.isEmpty(classCode)) {
			getClassByCode(mContext, true, classCode);
		}
	}

	private void getIntentData() {
		classInfo = (ClassInfo) getIntent().getSerializableExtra("class_info");
		classCode = getIntent().getStringExtra("class_code");
		come_from = getIntent().getIntExtra("come_from", 0);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		getHeaderButtonLeft().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishActivity();
			}
		});

		getHeaderTextViewTitle().setText(
				getString(R.string.activity_classjoin_confirmclass_title));

		textViewClassName = (TextView) findViewById(R.id.textViewClassName);
		textViewClassDetail = (TextView) findViewById(R.id.textViewClassDetail);
		textViewSchoolName = (TextView) findViewById(R.id.textViewSchoolName);
		imageViewClassIcon = (ImageView) findViewById(R.id.imageViewClassIcon);

		buttonJoin = (Button) findViewById(R.id.buttonJoin);
		buttonJoin.setOnClickListener(this);
	}

	/**
	 * Requires initViews to have run. It saves the class to preferences, then renders it. With 3
	 * parents and 2 teachers the detail text is pre + "2" + mid + "3" + suf1; with 3 parents only
	 * it is pre + "3" + suf1; with 2 teachers only it is pre + "2" + suf2.
	 */
	private void loadViewData() {
		if (classInfo != null) {
			AppSharedPreferences.getInstance().setStringValue("class_code",
					classInfo.getClassCode());
			AppSharedPreferences.getInstance().setStringValue("class_name",
					classInfo.getClassName());
			AppSharedPreferences.getInstance().setLongValue("class_id",
					classInfo.getClassId());

			// True when there is at least one member of either kind, for example 0 parents and 1
			// teacher.
			if (classInfo.getParentCount() + classInfo.getTeacherCount() > 0) {
				AppSharedPreferences.getInstance().setBooleanValue(
						"class_has_member", true);
			} else {
				AppSharedPreferences.getInstance().setBooleanValue(
						"class_has_member", false);
			}

			textViewClassName.setText(classInfo.getClassName());
			textViewSchoolName.setText(classInfo.getSchoolName());

			StringBuilder stringBuilder = new StringBuilder();
			int parent = classInfo.getParentCount();
			int teacher = classInfo.getTeacherCount();
			if (!TextUtils.isEmpty(classInfo.getSchoolName())) {
				textViewSchoolName.setVisibility(View.VISIBLE);
			} else {
				textViewSchoolName.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(classInfo.getClassName())) {
				textViewClassName.setVisibility(View.VISIBLE);
			} else {
				textViewClassName.setVisibility(View.GONE);
			}

			// A hasNew value of 1 shows the welcome tip in place of the member counts.
			if (classInfo.getHasNew() == 1) {
				textViewClassDetail
						.setText(R.string.activity_classjoin_confirmclass_welcome_tip);
			} else {
				// With no members the detail view is hidden and an empty text is set.
				if (parent == 0 && teacher == 0) {
					stringBuilder.append("");
					textViewClassDetail.setVisibility(View.GONE);
				} else if (parent > 0 && teacher > 0) {
					stringBuilder
							.append(getString(R.string.activity_classjoin_confirmclass_classmemberinfo_pre))
							.append(teacher)
							.append(getString(R.string.activity_classjoin_confirmclass_classmemberinfo_mid))
							.append(parent)
							.append(getString(R.string.activity_classjoin_confirmclass_classmemberinfo_suf1));
					textViewClassDetail.setVisibility(View.VISIBLE);
				} else if (parent > 0) {
					textViewClassDetail.setVisibility(View.VISIBLE);
					stringBuilder
							.append(getString(R.string.activity_classjoin_confirmclass_classmemberinfo_pre))
							.append(parent)
							.append(getString(R.string.activity_classjoin_confirmclass_classmemberinfo_suf1));
				} else if (teacher > 0) {
					textViewClassDetail.setVisibility(View.VISIBLE);
					stringBuilder
							.append(getString(R.string.activity_classjoin_confirmclass_classmemberinfo_pre))
							.append(teacher)
							.append(getString(R.string.activity_classjoin_confirmclass_classmemberinfo_suf2));
				}
				textViewClassDetail.setText(stringBuilder);
			}

			// baseImageLoader comes from BaseActivity; mOptions supplies the placeholder shown
			// while the icon loads or when it fails.
			baseImageLoader.displayImage(classInfo.getClassIcon(),
					imageViewClassIcon, mOptions);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buttonJoin:
			if (come_from == 0) {
				Intent intent = new Intent(mContext,
						ClassJoinChooseRoleActivity.class);
				// CLEAR_TOP brings an existing instance of the target to the front and finishes
				// the activities above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				if ((come_from == 1 || come_from == 4) && classInfo != null) {
					// This branch needs classInfo, so a press before a code lookup has finished
					// does nothing; child_id defaults to 0 when absent.
					addClassChild(mContext, true, classInfo.getClassId(),
							getIntent().getLongExtra("child_id", 0));
				} else if (come_from == 2) {
					Intent intent = new Intent(mContext,
							MyTeachClassInfoActivity.class);
					intent.putExtra("class_info", classInfo);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if (come_from == 3) {
					// Reusing the launching intent returns its original extras to the caller along
					// with the chosen class_info.
					Intent dataIntent = getIntent();
					dataIntent.putExtra("class_info", classInfo);
					setResult(RESULT_OK, dataIntent);
					AppManager.getInstance().finishActivity();
				}
			}
			break;
		}
	}

	/**
	 * 得到班级信息
	 * 
	 * @param context
	 * @param classCode
	 */
	private void getClassByCode(final Context context,
			final boolean isShowDialog, String classCode) {
		// Fetches the class for a code. Both callbacks act only when the handler's
		// shouldHandleResponseData flag is set, and the dialog exists only when isShowDialog is
		// true.
		BusinessSchool.getClassByCode(context, classCode,
				new RequestHandler<ClassInfo>() {
					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if (isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(
											getString(R.string.dialog_title_request))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(ClassInfo result) {
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							classInfo = result;
							// Also stores the class's toString form under "class_info";
							// loadViewData then rewrites the id, code and name keys and renders.
							AppSharedPreferences.getInstance().setStringValue(
									"class_info", classInfo.toString());
							AppSharedPreferences.getInstance().setLongValue(
									"class_id", classInfo.getClassId());
							AppSharedPreferences.getInstance().setStringValue(
									"class_code", classInfo.getClassCode());
							AppSharedPreferences.getInstance().setStringValue(
									"class_name", classInfo.getClassName());
							loadViewData();
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							// The error code and message are handed to
							// AppException.handleException, which reacts to them for this context.
							AppException.handleException(context, errorCode,
									errorMessage);
						}
					}
				});
	}

	/**
	 * 添加班级成员
	 * 
	 * @param context
	 * @param classId
	 * @param childId
	 */
	private void addClassChild(final Context context,
			final boolean isShowDialog, long classId, long childId) {
		// Links the child in the child_id extra to the class. It is reached only from onClick with
		// come_from 1 or 4, so the else branch below runs for mode 4.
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
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							// 更新UserData数据
							Intent intentRefreshInfo = new Intent();
							// Asks MainActivity's receiver to refresh the user data after either
							// mode.
							intentRefreshInfo
									.setAction(MainActivity.ACTION_USERDATA_REFRESH);
							sendBroadcast(intentRefreshInfo);

							// Mode 1 announces the added class and opens the share screen. Mode 4
							// announces the child's new class, refreshes family info and finishes
							// the business stack.
							if (come_from == 1) {
								Intent intent = new Intent(
										"action_class_add_or_delete");
								intent.putExtra("class_info", classInfo);
								intent.putExtra("action", "action_class_add");
								sendBroadcast(intent);
								Intent intentToClassShare = new Intent(mContext,
										ClassJoinShareActivity.class);
								intentToClassShare.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intentToClassShare);
							} else {
								Intent intentChildClassAdd = new Intent(
										"action_child_class_add");
								intentChildClassAdd.putExtra("class_info",
										classInfo);
								sendBroadcast(intentChildClassAdd);
								Intent intentRefreshChildrenInfo = new Intent(
										"action_refresh_family_info");
								sendBroadcast(intentRefreshChildrenInfo);
								AppManager.getInstance().finishBusinessStack();
							}

							// Sends the join message for the class after either branch, with no
							// callback.
							BusinessMessage.sendJoinClassMessage(mContext,classId,null);
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							AppException.handleException(context, errorCode,
									errorMessage);
						}
					}

				});

	}
}
