/*
 * Shows the signed-in user's icon, name and sex, read from AppSharedPreferences, and lets the user
 * edit each one. Teachers also see an attendance card row. An icon is picked in
 * ImageChooseActivity under request 111, compressed, uploaded, and its URL is passed to the
 * presenter. Sex changes go through the presenter directly. Either way the presenter answers
 * through updateUserInfo, which writes the preferences, the label and, for icons, the contacts
 * database. A new name arrives under request 1000. attendanceCards is shared by the presenter
 * callbacks, two broadcast receivers and the card row's click handler. The receivers are
 * registered in onCreate and unregistered in onDestroy. setResult(RESULT_OK) tells the caller that
 * profile data may have changed.
 */
package com.torsalio.buisness.me.view.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvovan.cicada.BackgroundExecutor;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.ErrorHandler;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.startup.common.util.FileUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.cicada.common.http.upload.FileUploader;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.image.domain.ChooseTransferData;
import com.torsalio.buisness.address.view.impl.AddressManagementActivity;
import com.torsalio.http.model.PickupCardInfo;
import com.torsalio.buisness.attendance.view.impl.AttendanceCardActivity;
import com.torsalio.buisness.me.presenter.UserInfoPresenter;
import com.torsalio.buisness.me.view.UserInfoView;
import com.torsalio.buisness.pickupassistant.presenter.AttendanceCardPresenter;
import com.torsalio.buisness.pickupassistant.view.AttendanceCardView;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.renvovan.startup.common.ui.view.LoadingDialog;
import com.torsalio.ui.activity.MyInfoEditNameActivity;
import com.torsalio.utils.GenderChooseDialog;
import com.torsalio.utils.ToastUtils;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.torsalio.utils.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 我的信息Activity
 */
public class MyInfoActivity extends BaseActivity implements UserInfoView,
		AttendanceCardView {
	private Context context;
	private ImageView iconView;
	private DisplayImageOptions iconOptions;
	private TextView nameText;
	private TextView sexText;
	private TextView cardStatusText;
	private View cardLayout;
	private UserInfoPresenter userInfoPresenter;
	private BroadcastReceiver addCardReceiver;
	private BroadcastReceiver deleteCardReceiver;
	private List<PickupCardInfo> attendanceCards = null;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_info);
		AppManager.getInstance().addActivity(this);

		// Must be built before initViews, because initViews calls setUserIcon, which uses these
		// options.
		iconOptions = DisplayOptionsFactory.createImageOptions(R.drawable.default_image_head,
				1000);

		// Assigned before the presenter is created, since the presenter receives this context.
		context = this;
		initViews();
		userInfoPresenter = new UserInfoPresenter(context, this);
		registerReceivers();

		// Only teachers load cards, which matches the row being shown only to teachers in
		// initViews.
		if (AppSharedPreferences.getInstance().getIsTeacher() == 1) {
			AttendanceCardPresenter attendanceCardPresenter = new AttendanceCardPresenter(
					context, this);
			attendanceCardPresenter.loadAttendanceCards();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppManager.getInstance().finishCurrentActivity();
			}
		});
		hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText(
				getString(R.string.activity_myinfo_title));

		iconView = (ImageView) findViewById(R.id.imageViewIcon);
		// A non-empty saved icon is also stored again here and sets RESULT_OK as soon as the
		// screen opens.
		setUserIcon(AppSharedPreferences.getInstance().getUserIcon());
		findViewById(R.id.viewHead).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						KeyboardUtils.hideKeyboard(MyInfoActivity.this);
						pickIcon();
					}
				});

		View editNameLayout = findViewById(R.id.viewName);
		nameText = (TextView) findViewById(R.id.textViewName);
		nameText.setText(AppSharedPreferences.getInstance().getUserName());
		editNameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,
						MyInfoEditNameActivity.class);
				intent.putExtra("name", AppSharedPreferences.getInstance()
						.getUserName());
				intent.putExtra("come_from", 0);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 1000 is matched in onActivityResult, which reads the "name" extra.
				startActivityForResult(intent, 1000);
			}
		});

		View editSexLayout = findViewById(R.id.viewSex);
		sexText = (TextView) findViewById(R.id.textViewSex);
		sexText.setText(AppSharedPreferences.getInstance().getUserSex());
		editSexLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				KeyboardUtils.hideKeyboard(MyInfoActivity.this);
				GenderChooseDialog dialog = new GenderChooseDialog(context);
				dialog.setParentView(findViewById(R.id.mainLayout));
				dialog.setChooseGenderInterface(new GenderChooseDialog.GenderChooseListener() {

					@Override
					public void onGenderChosen(String gender) {
						// Empty name and icon arguments leave those fields alone, because
						// updateUserInfo skips empty values.
						userInfoPresenter.modifyUserInfo("", gender, "");
					}
				});
				dialog.show();
			}
		});

		cardLayout = findViewById(R.id.viewAttendanceCard);
		cardStatusText = (TextView) findViewById(R.id.textViewAttendanceCard);
		cardLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,
						AttendanceCardActivity.class);
				// This is null until cards load or a receiver fires, so the card screen may
				// receive a null extra. The cast needs the runtime list to be Serializable.
				intent.putExtra("attendance_card",
						(Serializable) attendanceCards);
				startActivity(intent);
			}
		});
		if (AppSharedPreferences.getInstance().getIsTeacher() == 1) {
			cardLayout.setVisibility(View.VISIBLE);
		} else {
			cardLayout.setVisibility(View.GONE);
		}

		findViewById(R.id.viewAddressManage).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context,
								AddressManagementActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled or failed results are ignored for both request codes.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			//选择头像图片返回
			case 111:
				List<String> imagePathSet = (List<String>) data
						.getSerializableExtra("selected_image_set");
				String pickedIconPath = "";
				if (imagePathSet != null && !imagePathSet.isEmpty()) {
					// Takes the first non-empty path. For example, ["", "/a.jpg"] gives "/a.jpg".
					for (String imagePath : imagePathSet) {
						if (!TextUtils.isEmpty(imagePath)) {
							pickedIconPath = imagePath;
							break;
						}
					}
				}
				if (!TextUtils.isEmpty(pickedIconPath)) {
					// If compression throws, pickedIconPath keeps the uncompressed path and that
					// file is uploaded.
					try {
						pickedIconPath = ImageUtils.compressUploadPhoto(pickedIconPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
					uploadIcon(context, pickedIconPath);
				} else {
					ToastUtils.showToast(MyInfoActivity.this,
							getString(R.string.toast_get_picture_failed));
				}
				break;
			//编辑名字返回
			case 1000:
				// Only the label changes here. The preferences are not written in this branch.
				userName = data.getStringExtra("name");
				nameText.setText(userName);
				setResult(Activity.RESULT_OK);
				break;
			default:
				break;
			}
		}
	}

	// 获取头像图片
	private void pickIcon() {
		Intent intent = new Intent(context, ImageChooseActivity.class);
		ChooseTransferData transferData = new ChooseTransferData();
		transferData.setAppSaveImageDir(MyApplication.getInstance()
				.getAppSaveImageDir());
		// Limits the chooser to a single image, with cropping enabled.
		transferData.setMaxCount(1);
		transferData.setCrop(true);
		intent.putExtra("transfer_data", transferData);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 111);
	}

	// 设置用户头像
	private void setUserIcon(String iconUrl) {
		if (!TextUtils.isEmpty(iconUrl)) {
			AppSharedPreferences.getInstance().setUserIcon(iconUrl);
			setResult(Activity.RESULT_OK);
			if(!iconUrl.startsWith("file://")){
				iconUrl += "!200";
			}
			baseImageLoader.displayImage(iconUrl, iconView, iconOptions);
		} else {
			// The stored sex is compared, ignoring case, with the female string. Any other value,
			// empty included, gives the boy image.
			if (AppSharedPreferences
					.getInstance()
					.getUserSex()
					.equalsIgnoreCase(
							getString(com.renvovan.image.R.string.female))) {
				iconView.setImageResource(R.drawable.default_image_head_girl);
			} else {
				iconView.setImageResource(R.drawable.default_image_head_boy);
			}
		}
	}

	@Override
	public void updateUserInfo(final String name, final String sex, final String icon) {
		if (!TextUtils.isEmpty(name)) {
			AppSharedPreferences.getInstance().setUserName(name);
		}
		if (!TextUtils.isEmpty(icon)) {
			AppSharedPreferences.getInstance().setUserIcon(icon);
			setUserIcon(icon);
			// The contacts database is written on a background thread so the UI thread is not
			// blocked. It uses the user id read when the task runs.
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					DBContactsHelper.getInstance(context).updateUserIcon(
							AppSharedPreferences.getInstance().getUserId(),
							icon);
				}
			});
		}
		if (!TextUtils.isEmpty(sex)) {
			AppSharedPreferences.getInstance().setUserSex(sex);
			sexText.setText(sex);
			// The icon is redrawn because, when no icon URL is stored, the default image depends
			// on sex.
			setUserIcon(AppSharedPreferences.getInstance().getUserIcon());
		}
	}

	// 设置状态
	private void setAttendanceCardStatus() {
		// Null or empty cards show the unbound text and are replaced by an empty list, so later
		// clicks pass a list instead of null.
		if (!CollectionUtils.isEmpty(attendanceCards)) {
			cardStatusText.setText(getResources().getString(
					R.string.activity_mychild_text_card_bind));
		} else {
			cardStatusText.setText(getResources().getString(
					R.string.activity_mychild_text_card_unbind));
			attendanceCards = new ArrayList<PickupCardInfo>();
		}
	}

	// 上传头像
	private void uploadIcon(final Context context,  final String imagePath) {
		final LoadingDialog loadingDialog = new LoadingDialog.LoadingDialogBuilder(
				context).setMessage(
				getString(com.renvovan.image.R.string.dialog_title_upload))
				.setCanCancel(true).setCanceledOnTouchOutside(false).build();
		// The file at imagePath is deleted after both success and failure.
		FileUploader.uploadFile(imagePath, new FileUploader.UploadCallback() {
			@Override
			public void onUploadSuccess(UploadResult result) {
				// Callbacks act only while the shouldHandleResponseData flag inherited from
				// BaseActivity is true.
				if (shouldHandleResponseData) {
					LoadingDialog.dismissDialog(loadingDialog);
					FileUtils.deleteFile(imagePath);
					// Sends only the new icon URL. The presenter's answer comes back through
					// updateUserInfo.
					userInfoPresenter.modifyUserInfo("", "", result.getUrl());
				}
			}

			@Override
			public void onUploadFailed(String errorCode, String errorMsg) {
				if (shouldHandleResponseData) {
					LoadingDialog.dismissDialog(loadingDialog);
					FileUtils.deleteFile(imagePath);
					ErrorHandler.handleError(context, errorCode, errorMsg);
				}
			}
		});
	}

	@Override
	public void onAttendanceCardsLoaded(List<PickupCardInfo> cards) {
		attendanceCards = cards;
		setAttendanceCardStatus();
	}

	@Override
	public void onAttendanceCardUpdated() {
		// Only refreshes the label from the current list; the list itself is not reloaded.
		setAttendanceCardStatus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are always registered in onCreate, so both are unregistered here.
		unregisterReceivers();
	}

	// 注册广播
	private void registerReceivers() {
		addCardReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// With extras, the list becomes a single-card list. Without extras, the old list
				// is kept, but the label still shows the bound text.
				if (intent != null && intent.getExtras() != null) {
					attendanceCards = new ArrayList<PickupCardInfo>();
					attendanceCards.add((PickupCardInfo) intent.getSerializableExtra("attendance_card"));
				}
				cardStatusText.setText(getResources().getString(
						R.string.activity_mychild_text_card_bind));
			}
		};
		registerReceiver(addCardReceiver, new IntentFilter(
				"action_attendance_card_add"));
		deleteCardReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A delete always empties the list, whatever the intent carries.
				attendanceCards = new ArrayList<PickupCardInfo>();
				cardStatusText.setText(getResources().getString(
						R.string.activity_mychild_text_card_unbind));
			}
		};
		registerReceiver(deleteCardReceiver, new IntentFilter(
				"action_attendance_card_delete"));
	}

	private void unregisterReceivers() {
		unregisterReceiver(addCardReceiver);
		unregisterReceiver(deleteCardReceiver);
	}

}
