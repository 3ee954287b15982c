/*
 * Collects a child's name, gender, relation, birthday and head image. It then either returns the
 * filled UserChildInfo to the launching screen or, when opened with isFromWatch, submits it
 * through ClassJoinPresenter. Name and relation come back from sub-activities through
 * onActivityResult, gender from a reused GenderChooseDialog, and the birthday from
 * DateChooseDialog through onDateSelected. After each change the three text views are read back
 * into the fields, and the done button is enabled only when name, gender and relation are all
 * non-empty. The head image is uploaded before submission, and only its remote URL is stored in
 * childInfo.
 */
package com.torsalio.buisness.classjoin.view.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.ErrorHandler;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.utils.DateUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.cicada.common.utils.FileUtils;
import com.renvovan.cicada.common.util.StringUtils;
import com.renvovan.cicada.common.http.upload.FileUploader;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.image.domain.ChooseTransferData;
import com.torsalio.buisness.app.domain.EventBusRefreshAppList;
import com.torsalio.buisness.chooserelation.view.impl.ChooseRelationActivity;
import com.torsalio.buisness.classjoin.presenter.ClassJoinPresenter;
import com.torsalio.buisness.classjoin.domain.AddChildResult;
import com.torsalio.buisness.classjoin.view.ClassJoinAddView;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.buisness.me.view.impl.MyInfoEditNameActivity;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.LoadingDialog;
import com.torsalio.utils.DateChooseDialog;
import com.torsalio.utils.GenderChooseDialog;
import com.torsalio.utils.KeyboardUtils;
import com.torsalio.utils.ToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClassJoinAddChildActivity extends BaseActivity implements ClassJoinAddView,
		DateChooseDialog.DateSelectListener {

	private Context context;
	private TextView nameTextView;
	private TextView sexTextView;
	private TextView relationTextView;
	private TextView birthdayTextView;
	private ImageView headImageView;
	/**
	 * Remote URL of the uploaded head image; it stays empty until an upload succeeds, then is
	 * copied into childInfo.
	 */
	private String headUrl = "";
	private String name;
	private String sex;
	private String relation;
	/**
	 * Birthday in epoch milliseconds taken from calendar; it stays 0 until a date is picked, and
	 * childInfo receives 0 in that case.
	 */
	private long birthday;
	/**
	 * Accumulates the form values; this object goes into the result intent, or its icon is read
	 * for the presenter call.
	 */
	private UserChildInfo childInfo = new UserChildInfo();

	private DisplayImageOptions headDisplayOptions;
	private GenderChooseDialog genderChooseDialog;
	/**
	 * Shared by showDatePicker, which resets it to the current moment, and onDateSelected, which
	 * overwrites only year, month and day.
	 */
	private Calendar calendar = Calendar.getInstance();

	/**
	 * Selects the done-button path: true submits through the presenter, false returns childInfo to
	 * the caller.
	 */
	private boolean fromWatch = false;


	private ClassJoinPresenter presenter;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentLayout(R.layout.activity_class_join_add_child);
		
		// Registers this screen with AppManager, whose finishCurrent is what both completion paths
		// call to close it.
		AppManager.getInstance().addActivity(this);

		context = this;
		fromWatch = getIntent().getBooleanExtra("isFromWatch",false);
		headDisplayOptions = DisplayOptionsFactory.create(R.drawable.default_image_head_boy, 1000);

		presenter = new ClassJoinPresenter(this,this);
		
		initViews();
	}

	// 初始化页面
	private void initViews() {
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText(getString(R.string.activity_classjoin_add_child_title));
		
		headImageView = (ImageView) findViewById(R.id.imageViewIcon);
		nameTextView = (TextView) findViewById(R.id.textViewChildName);
		sexTextView = (TextView) findViewById(R.id.textViewSex);
		relationTextView = (TextView) findViewById(R.id.textViewRelation);
		birthdayTextView = (TextView) findViewById(R.id.textViewBirthday);
		// The relation starts from the value saved in AppSharedPreferences, so the done button can
		// be enabled without visiting the relation screen.
		relation = AppSharedPreferences.getInstance().getRelation();
		relationTextView.setText(relation);

		sexTextView.setOnClickListener(clickListener);
		relationTextView.setOnClickListener(clickListener);
		nameTextView.setOnClickListener(clickListener);
		findViewById(R.id.viewHead).setOnClickListener(clickListener);
		findViewById(R.id.buttonDone).setOnClickListener(clickListener);
		findViewById(R.id.textViewBirthday).setOnClickListener(clickListener);

		// An empty URL makes setUserIcon show the default head image; updateDoneButton then leaves
		// the button disabled unless all three fields already hold text.
		setUserIcon("");
		updateDoneButton();
	}
	
	//点击事件
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Intent intent;
			// One listener serves all six tappable views and dispatches on the view id.
			switch (view.getId()) {
				case R.id.viewHead:
					chooseHeadImage();
					break;
					
				case R.id.textViewChildName:
					// The current name is passed in for editing; the edited value returns under
					// request code 1000 in onActivityResult.
					intent = new Intent(context, MyInfoEditNameActivity.class);
			  		intent.putExtra("name", nameTextView.getText().toString());
					intent.putExtra("come_from", 1);
			  		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 1000);
					break;
				case R.id.textViewSex:
					KeyboardUtils.hideKeyboard(ClassJoinAddChildActivity.this);
					//选择性别
					if (genderChooseDialog == null) {
						// Created once and reused; its listener writes the chosen gender straight
						// into sex and the text view, because this path does not pass through
						// onActivityResult.
						genderChooseDialog = new GenderChooseDialog(context);
						genderChooseDialog.attachTo(findViewById(R.id.mainLayout));
						genderChooseDialog.setChooseGenderInterface(new GenderChooseDialog.GenderChooseListener() {
							@Override
							public void onGenderSelected(String gender) {
								sex = gender;
								sexTextView.setText(sex);
								updateDoneButton();
							}
						});
					}
					genderChooseDialog.show();
					break;
				case R.id.textViewRelation:
					KeyboardUtils.hideKeyboard(ClassJoinAddChildActivity.this);
					//关系
			  		intent = new Intent(context, ChooseRelationActivity.class);
			  		// The chosen relation returns under request code 2500 as the relation extra.
			  		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ClassJoinAddChildActivity.this.startActivityForResult(intent, 2500);
					
					break;
				case R.id.textViewBirthday:
					///选择日期
					showDatePicker();
					break;
				case R.id.buttonDone:
					///下一步，设置孩子信息
					name = nameTextView.getText().toString().trim();
					relation = relationTextView.getText().toString().trim();
					sex = sexTextView.getText().toString().trim();

					// Name, relation and sex were just re-read from the text views; birthday comes
					// from the field, so 0 is sent if no date was picked.
					childInfo.setChildName(name);
					childInfo.setChildSex(sex);
					childInfo.setRelation(relation);
					childInfo.setChildBirth(birthday);
					
					// A trimmed name shorter than two characters, such as a single letter, is
					// rejected before the character check runs.
					if (name.length() < 2) {
						ToastUtils.showToast(context, getString(R.string.toast_name_size_error), com.renvovan.image.R.drawable.app_icon);
					} else {
						// If filtering removes any character, the name held invalid ones; for
						// example, a 5-character name filtered down to 4 is rejected.
						String filterName = StringUtils.filterInvalidChars(name);
						if (name.length() > filterName.length()) {
							ToastUtils.showToast(context, getString(R.string.toast_name_format_error), com.renvovan.image.R.drawable.app_icon);
						} else {

							// Watch flow: the child is submitted at once with childInfo's icon,
							// which holds the uploaded URL only after a successful upload;
							// onAddChildResult then closes the screen.
							if(fromWatch){
								//从手表进来的
									presenter.addChild(true,-1L,name,childInfo.getChildIcon(),sex,relation,birthday);
							}else{
								//传递到下一页
								Intent resultIntent = getIntent();
								// Otherwise the launching intent is reused as the result, so the
								// caller receives childInfo under child_info with RESULT_OK.
								resultIntent.putExtra("child_info", childInfo);
								setResult(Activity.RESULT_OK, resultIntent);
								AppManager.getInstance().finishCurrent();
							}

						}
					}
					break;
			}
		}
	};
	
	private void showDatePicker() {
		// The picker always opens at today's date, not at a previously chosen birthday, and this
		// also fixes the time of day that onDateSelected keeps.
		calendar.setTime(new Date());
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0 (January is 0), and onDateSelected writes the month back
		// with no offset.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		DateChooseDialog datePicker = new DateChooseDialog(this);
		datePicker.init(findViewById(R.id.mainLayout), year, month, day);
		datePicker.setSelectDateInterface(this);
		datePicker.show();
	}

	private void chooseHeadImage() {
		//选择图片
		Intent intent = new Intent(context, ImageChooseActivity.class);
		// Requests a single cropped image saved under the app's image directory; the chosen path
		// returns under request code 111.
		ChooseTransferData transferData = new ChooseTransferData();
		transferData.setAppSaveImageDir(MyApplication.getInstance().getAppSaveImageDir());
		transferData.setMaxCount(1);
		transferData.setCrop(true);
		intent.putExtra("transfer_data", transferData);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ClassJoinAddChildActivity.this.startActivityForResult(intent, 111);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results are ignored and leave the current fields untouched.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
				case 1000:
					///昵称
					name = data.getStringExtra("name");
					// The returned name replaces the text view content and is then checked again
					// by updateDoneButton.
					nameTextView.setText(name);
					updateDoneButton();
					break;
				case 111:
					// The first non-empty path in the returned list is used; a null or empty list,
					// or one holding only empty paths, leads to the failure toast.
					List<String> selectedImages = (List<String>) data.getSerializableExtra("selected_image_set");
					String selectedImage = "";
					if (selectedImages != null && !selectedImages.isEmpty()) {
						for (String imageFilePath : selectedImages) {
							if (!TextUtils.isEmpty(imageFilePath)) {
								selectedImage = imageFilePath;
								break;
							}
						}
					}

					if (!TextUtils.isEmpty(selectedImage)) {
						uploadHeadImage(context, selectedImage);
					} else {
						ToastUtils.showToast(ClassJoinAddChildActivity.this,getString(R.string.toast_get_picture_failed));
					}
					break;
				case 2500:
					///关系
					relation = data.getStringExtra("relation");
					relationTextView.setText(relation);
					updateDoneButton();
					break;
			}
			// Runs after every OK result, including the image case, which does not change the
			// three fields it checks.
			updateDoneButton();
		}
	}

	/**
	 * A non-empty URL is loaded. It is the child's head, not the user's own icon, so it is not
	 * stored as the user icon. An empty one shows the default head image.
	 */
	private void setUserIcon(String headUrl) {
		if(!TextUtils.isEmpty(headUrl)){
			//更新头像
			baseImageLoader.displayImage(headUrl,headImageView,headDisplayOptions);
		}else{
			headImageView.setImageResource(R.drawable.default_image_head);
		}
	}
	
	/**
	 * On success, the remote URL goes into headUrl and childInfo while the view shows the local
	 * file. On failure, the local file is deleted and the error code and message go to
	 * ErrorHandler.
	 */
	private void uploadHeadImage(Context ctx,final String fileUrl) {
		final LoadingDialog dialog = new LoadingDialog.LoadingDialogBuilder(ctx).setMessage(getString(com.renvovan.image.R.string.dialog_title_upload)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
		FileUploader.upload(fileUrl, new FileUploader.UploadCallback() {
			@Override
			public void onUploadSuccess(UploadResult result) {
				// The dialog, fields and view are touched only while the inherited
				// shouldHandleResponseData flag is true; otherwise the result is dropped.
				if (shouldHandleResponseData) {
					LoadingDialog.dismiss(dialog);
					headUrl = result.getUrl();
			  		childInfo.setChildIcon(headUrl);
					setUserIcon("file://" + fileUrl);
				}
			}

			@Override
			public void onUploadFailed(String code, String errMsg) {
				try {
					// Deletion happens whatever the flag is, and any exception it throws is only
					// printed, so the dialog dismissal and error handling below still run.
					FileUtils.deleteFile(fileUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (shouldHandleResponseData) {
					LoadingDialog.dismiss(dialog);
					ErrorHandler.handle(ctx, code, errMsg);
				}
			}
		});
	}

	/**
	 * Also copies name, relation and sex from the text views into the fields. Birthday and head
	 * image are not required to enable the button.
	 */
	@SuppressLint("NewApi")
	private void updateDoneButton() {
		name = nameTextView.getText().toString().trim();
		relation = relationTextView.getText().toString().trim();
		sex = sexTextView.getText().toString().trim();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(sex) || TextUtils.isEmpty(relation)) {
			// View.setAlpha exists only from API level 11, so older devices get only the enabled
			// state.
			if (Build.VERSION.SDK_INT > 10) {
				findViewById(R.id.buttonDone).setAlpha(0.6f);
			}
			findViewById(R.id.buttonDone).setEnabled(false);
		} else {
			if (Build.VERSION.SDK_INT > 10) {
				findViewById(R.id.buttonDone).setAlpha(1.0f);
			}
			findViewById(R.id.buttonDone).setEnabled(true);
		}
	}


	@Override
	public void onDateSelected(int year, int month, int day) {
		// Only the date fields change; the hour, minute and second left by showDatePicker remain,
		// so birthday is the picked date at the time of day the picker opened.
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		String showTime = DateUtils.getDateToString_YYYY_MM_DD_EN_SLASHN(calendar.getTime());
		birthdayTextView.setText(showTime);
		birthday = calendar.getTimeInMillis();
	}

	/**
	 * 添加孩子成功
	 */
	@Override
	public void onAddChildResult(AddChildResult result) {
		// The id is copied before the code is checked, so childInfo carries it whatever the code
		// is.
		childInfo.setChildId(result.getChildId());
		final int code = result.getResult();
		// The refresh event is posted for every result code.
		EventBus.getDefault().post(new EventBusRefreshAppList());
		// Only code 1 sets RESULT_OK with child_info; with any other code the screen closes
		// without a result being set here.
		if(1 == code){
			//跳转到设置孩子信息页面
			Intent resultIntent = getIntent();
			resultIntent.putExtra("child_info", childInfo);
			setResult(Activity.RESULT_OK, resultIntent);
		}
		AppManager.getInstance().finishCurrent();
	}

	/**
	 * 添加孩子失败
	 */
	@Override
	public void onAddChildFailed() {

	}
}
