/*
 * Runs the add-child screen: it gathers the child's name, gender, class and relation through
 * popups and child activities, can upload a head picture, and submits the child to the server.
 * Listeners open the pickers, onActivityResult routes each returned value by request code into a
 * field and its text view, and checkSendButton enables the Done button only when all four text
 * views hold text. The text views are the source of truth, since checkSendButton and the Done
 * handler both overwrite the fields from them. A successful upload stores the server URL in
 * avatarUrl, which childAdd later submits.
 */
package com.torsalio.ui.activity;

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

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessChild;
import com.torsalio.http.api.BusinessFile;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.AppUploadFile;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ChooseAddClassMethodHelper;
import com.torsalio.utils.ChooseGenderHelper;
import com.torsalio.utils.FileUtil;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.StringUtil;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.UiHelper;
import com.torsalio.zxing.client.CaptureActivity;

import java.util.List;

public class MyChildAddActivity extends BaseActivity implements ChooseAddClassMethodHelper.ChooseAddClassMethodInterface {

	private Context mContext;

	private ImageView imageViewIcon;
	/**
	 * Stays empty until an upload succeeds; childAdd sends whatever it holds, so a child can be
	 * added without a picture.
	 */
	private String avatarUrl = "";
	private DisplayImageOptions mOptions;
	private TextView textViewChildName;
	private TextView textViewClass;
	private TextView textViewSex;
	private TextView textViewRelation;

	private String relation;
	private String childName;
	private String childSex;
	private String className;
	/**
	 * Stays 0 until a class result with request code 11111 sets it; the Done handler and the
	 * join-class message both read this field.
	 */
	private long classId;
	private ClassInfo classInfo;

	private ChooseGenderHelper chooseGenderHelper;
	private ChooseAddClassMethodHelper chooseAddClassMethodHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_child_add);

		mContext = this;
		// These options are used only when setUserIcon is given a non-empty URL, so the boy
		// placeholder applies only while that image loads.
		this.mOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head_boy, 1000);

		this.initViews();

		// Called once at start so Done begins disabled unless all four views already hold text;
		// relation is already filled in from preferences by initViews.
		checkSendButton();
	}

	private void initViews() {

		super.getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AppManager.getInstance().finishActivity();

			}
		});

		super.hideHeaderButtonRight(false);
		super.getHeaderButtonRight().setText(getString(R.string.done));
		super.getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Values are re-read from the views because the views, not the fields, reflect
				// what the user last saw.
				childName = textViewChildName.getText().toString().trim();
				relation = textViewRelation.getText().toString().trim();
				childSex = textViewSex.getText().toString().trim();
				className = textViewClass.getText().toString().trim();

				// The length is checked after trimming, so a name such as " A " is rejected as too
				// short.
				if (childName.length() < 2) {
					ToastUtils.showToastImage(mContext, getString(R.string.toast_name_size_error),
							R.drawable.app_icon);
				} else {
					// A name that this filter shortens is rejected as badly formed; only a name it
					// leaves at full length is submitted.
					String realName = StringUtil.filterAlphabetAndNumAndChinese(childName);
					if (childName.length() > realName.length()) {
						ToastUtils.showToastImage(mContext, getString(R.string.toast_name_format_error),
								R.drawable.app_icon);
					} else {
						childAdd(mContext, true, classId, childName, avatarUrl, childSex, relation);
					}
				}

			}
		});

		super.getHeaderTextViewTitle().setText(getString(R.string.activity_addchild_title));

		imageViewIcon = (ImageView) findViewById(R.id.imageViewIcon);
		textViewChildName = (TextView) findViewById(R.id.textViewChildName);
		textViewSex = (TextView) findViewById(R.id.textViewSex);
		textViewClass = (TextView) findViewById(R.id.textViewClass);
		textViewRelation = (TextView) findViewById(R.id.textViewRelation);

		// The relation saved by the last successful childAdd becomes the default here.
		relation = AppSharedPreferences.getInstance().getRelation();
		textViewRelation.setText(relation);

		textViewSex.setOnClickListener(myOnClickListener);
		textViewClass.setOnClickListener(myOnClickListener);
		textViewRelation.setOnClickListener(myOnClickListener);
		textViewChildName.setOnClickListener(myOnClickListener);
		findViewById(R.id.viewHead).setOnClickListener(myOnClickListener);

		// An empty URL shows the default head without setting RESULT_OK.
		setUserIcon("");
	}

	/**
	 * One listener serves every tappable view and dispatches on the view id.
	 */
	View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {

			if (v.getId() == R.id.textViewSex) {

				UiHelper.hideSoftInput(MyChildAddActivity.this);
				// The gender popup is built once, on first tap, and reused; its callback updates
				// childSex and rechecks the Done button.
				if (chooseGenderHelper == null) {
					chooseGenderHelper = new ChooseGenderHelper(mContext);
					chooseGenderHelper.initChooseGenderPopup(findViewById(R.id.mainLayout));
					chooseGenderHelper.setChooseGenderInterface(new ChooseGenderHelper.ChooseGenderInterface() {
						@Override
						public void chooseGender(String gender) {
							childSex = gender;
							textViewSex.setText(childSex);
							checkSendButton();
						}
					});
				}
				chooseGenderHelper.genderChoosePopupShow();
			} else if (v.getId() == R.id.textViewClass) {
				// The helper calls back into addClassWithClassCode or addClassWithBarCode, because
				// this activity is registered as its interface.
				if (chooseAddClassMethodHelper == null) {
					chooseAddClassMethodHelper = new ChooseAddClassMethodHelper(mContext);
					chooseAddClassMethodHelper.initAddClassMethodPopup(findViewById(R.id.mainLayout));
					chooseAddClassMethodHelper.setChooseAddClassMethodInterface(MyChildAddActivity.this);
				}
				chooseAddClassMethodHelper.show();

			} else if (v.getId() == R.id.textViewRelation) {
				UiHelper.hideSoftInput(MyChildAddActivity.this);
				Intent intentRelation = new Intent(mContext, ChooseRelationActivity.class);
				intentRelation.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intentRelation, ChooseRelationActivity.CHOOSE_RELATION_REQUESTCODE);
			} else if (v.getId() == R.id.textViewChildName) {
				Intent intent = new Intent(mContext, MyInfoEditNameActivity.class);
				// Request code 1000 matches the name branch in onActivityResult, which writes the
				// returned "name" extra into the view.
				intent.putExtra("name", textViewChildName.getText().toString());
				intent.putExtra("come_from", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 1000);
			} else if (v.getId() == R.id.viewHead) {

				gotoChoosePictureNew();
			}
		}

	};

	private void gotoChoosePictureNew() {

		Intent intentChooseImage = new Intent(mContext, ImageChooseActivity.class);
		// At most one image is requested, with cropping, under request code 111, which the switch
		// in onActivityResult handles.
		intentChooseImage.putExtra("extra_image_count_max", 1);
		intentChooseImage.putExtra("extra_image_croping", true);
		intentChooseImage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intentChooseImage, 111);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Results that are not RESULT_OK are ignored, so a cancelled picker leaves every field
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {

			// class
			if (requestCode == 11111) {
				// Both class-join paths return under 11111; a null class_info keeps the previously
				// chosen class.
				classInfo = (ClassInfo) data.getSerializableExtra("class_info");
				if (classInfo != null) {
					className = classInfo.getClassName();
					classId = classInfo.getClassId();
					textViewClass.setText(className);
				}
			}
			// changeName
			else if (requestCode == 1000) {

				childName = data.getStringExtra("name");
				textViewChildName.setText(childName);

			}

			// The switch runs after the if chain; codes 11111 and 1000 reach the default branch
			// and do nothing more here.
			switch (requestCode) {

			case 111:
				String uploadPhotoPath = "";
				List<String> listDataSelected = (List<String>) data
						.getSerializableExtra("selected_image_set");

				// The first non-empty path wins, e.g. ["", "/a.jpg", "/b.jpg"] yields "/a.jpg".
				if (listDataSelected != null && !listDataSelected.isEmpty()) {
					for (String path : listDataSelected) {
						if (!TextUtils.isEmpty(path)) {
							uploadPhotoPath = path;
							break;
						}
					}
				}
				if (!TextUtils.isEmpty(uploadPhotoPath)) {
					try {
						// A failure here is only logged; the upload is still attempted with the
						// same path.
						FileUtil.createDirAndFile(uploadPhotoPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
					uploadFile(mContext, true, uploadPhotoPath);
				} else {
					ToastUtils.toastShort(this, getString(R.string.toast_get_picture_failed));
				}
				break;
			// relation
			case ChooseRelationActivity.CHOOSE_RELATION_REQUESTCODE:

				relation = data.getStringExtra("relation");
				textViewRelation.setText(relation);
				checkSendButton();
				break;
			default:
				break;
			}

			// Runs after every OK result, so name and class changes also refresh the button; the
			// relation case ends up calling it twice.
			checkSendButton();
		}

	}

	/**
	 * A non-empty url is shown as the child's head and marks this activity's result OK. An empty url
	 * only shows the default head image.
	 */
	private void setUserIcon(String url) {

		if (!TextUtils.isEmpty(url)) {
			this.setResult(Activity.RESULT_OK);
			baseImageLoader.displayImage(url, imageViewIcon, mOptions);
		} else {
			imageViewIcon.setImageResource(R.drawable.default_image_head);
		}

	}

	/**
	 * The dialog is created in onStart only when isShowDialog is true and is dismissed in either
	 * callback; both callbacks do nothing unless the inherited shouldHandleResponseData flag is
	 * set.
	 */
	private void uploadFile(final Context context, final boolean isShowDialog, final String filePath) {
		BusinessFile.uploadFile(context, filePath, new RequestHandler<AppUploadFile>() {

			private CustomLoadDataDialog dialog = null;

			@Override
			public void onStart() {
				if (isShowDialog) {
					dialog = new CustomLoadDataDialog.Builder(context)
							.setMessage(getString(R.string.dialog_title_submit)).setCanCancel(true)
							.setCanceledOnTouchOutside(false).create();

				}

			}

			@Override
			public void onSuccess(AppUploadFile result) {

				if (shouldHandleResponseData) {
					CustomLoadDataDialog.dismiss(dialog);

					avatarUrl = result.getUrl();
					setUserIcon("file://" + filePath);
				}

			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				if (shouldHandleResponseData) {
					CustomLoadDataDialog.dismiss(dialog);
					AppException.handleException(context, errorCode, errorMessage);
				}
			}
		});
	}

	/**
	 * The classId parameter shadows the field; the Done handler passes the field, so both hold the
	 * same value when the join-class message is sent.
	 */
	private void childAdd(final Context context, final boolean isShowDialog, long classId, String name, String iconUrl,
			String gender, final String relation) {
		BusinessChild.childAdd(context, classId, name, iconUrl, gender, relation,
				new RequestHandler<AppPublicResponse>() {

					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if (isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(getString(R.string.dialog_title_submit)).setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();

						}

					}

					@Override
					public void onSuccess(AppPublicResponse result) {

						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);

							// Saving the relation makes it the preset value the next time this
							// screen opens.
							AppSharedPreferences.getInstance().setRelation(relation);
							// The refresh broadcasts and the join-class message are still sent
							// after finishActivity returns, since the rest of this callback keeps
							// running.
							sendBroadcast(new Intent("action_refresh_family_info"));
							AppManager.getInstance().finishActivity();

							MyChildAddActivity.this.sendOrderedBroadcast(new Intent(MainActivity.ACTION_USERDATA_REFRESH), null);

							BusinessMessage.sendJoinClassMessage(mContext, MyChildAddActivity.this.classId, null);

						}

					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							AppException.handleException(context, errorCode, errorMessage);
						}
					}
				});
	}

	/**
	 * The lint suppression covers View.setAlpha, which exists only from API 11; hence the SDK_INT
	 * > 10 guards.
	 */
	@SuppressLint("NewApi")
	private void checkSendButton() {

		// The fields are refreshed from the views here too, so any later reader of the fields sees
		// the displayed text.
		childName = textViewChildName.getText().toString().trim();
		relation = textViewRelation.getText().toString().trim();
		childSex = textViewSex.getText().toString().trim();
		className = textViewClass.getText().toString().trim();

		if (!TextUtils.isEmpty(childName) && !TextUtils.isEmpty(childSex) && !TextUtils.isEmpty(relation)
				&& !TextUtils.isEmpty(className)) {

			// A full alpha of 1.0 marks Done as usable, while 0.3 dims it alongside
			// setEnabled(false).
			if (Build.VERSION.SDK_INT > 10) {
				super.getHeaderButtonRight().setAlpha(1.0f);
			}

			super.getHeaderButtonRight().setEnabled(true);
		} else {
			if (Build.VERSION.SDK_INT > 10) {
				super.getHeaderButtonRight().setAlpha(0.3f);
			}

			super.getHeaderButtonRight().setEnabled(false);
		}
	}

	@Override
	public void addClassWithClassCode() {
		// Uses request code 11111 so its result shares the class branch in onActivityResult.
		Intent intentUserNameEdit = new Intent(this, ClassJoinWithClassCodeActivity.class);
		intentUserNameEdit.putExtra("come_from", ClassJoinWithClassCodeActivity.COME_FROM_ADD_CHILD);
		intentUserNameEdit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intentUserNameEdit, 11111);
	}

	@Override
	public void addClassWithBarCode() {
		// The scanner is also started with 11111, so a scanned class is handled exactly like one
		// joined by class code.
		Intent intentCapture = new Intent(this, CaptureActivity.class);
		intentCapture.putExtra("come_from", 3);
		intentCapture.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intentCapture, 11111);
	}
}
