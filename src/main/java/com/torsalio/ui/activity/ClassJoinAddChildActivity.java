/*
 * Collects a new child's name, gender and relation plus an optional avatar, and hands the result
 * back to the activity that started it. Name and relation come from separate screens launched for
 * results (request codes 1000 and 2500), gender comes from a ChooseGenderHelper popup, and the
 * avatar comes from ImageChooseActivity (111). The picked avatar file is uploaded so its URL can
 * go into userChildInfo. checkSendButton reruns after each change and keeps the done button
 * enabled only while all three text fields are filled. On done, the name is validated and
 * userChildInfo is returned under ClassJoinChooseChildActivity.CHILD_INFO.
 */
package com.torsalio.ui.activity;

import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.torsalio.buisness.chooserelation.view.impl.ChooseRelationActivity;

import android.annotation.SuppressLint;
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
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.AppUploadFile;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ChooseGenderHelper;
import com.torsalio.utils.FileUtil;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.StringUtil;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.UiHelper;

import java.util.List;

/*******************************************************************************
 * Description: 添加孩子
 ******************************************************************************/

@SuppressLint("NewApi")
public class ClassJoinAddChildActivity extends BaseActivity {

	private ImageView imageViewIcon;
	private TextView textViewChildName;
	private TextView textViewSex;
	private TextView textViewRelation;

	/**
	 * URL returned by the last successful upload; the setUserIcon parameter of the same name
	 * shadows it inside that method.
	 */
	private String avatarUrl = "";
	private DisplayImageOptions mOptions;
	private Context mContext;

	private ChooseGenderHelper chooseGenderHelper;
	private long classId;

	private String childName;
	private String childSex;
	private String relation;

	/**
	 * Built up across the screen: childIcon is set when an upload succeeds, and name, sex and
	 * relation are copied in from the views when done is pressed; this same instance is put into
	 * the result.
	 */
	private UserChildInfo userChildInfo = new UserChildInfo();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_class_join_add_child);
		AppManager.getInstance().addBusinessActivity(this);
		mContext = this;
		// Built once here and reused by every displayImage call on the avatar view.
		mOptions = DisplayOptionsFactory.createOptions(
				R.drawable.default_image_head_boy, 1000);
		initViews();
		checkSendButton();

	}

	/********************************************************************
	 * the methods to inits layout 初始化布局
	 ********************************************************************/
	private void initViews() {
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				AppManager.getInstance().finishActivity();
			}
		});
		hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText(
				getString(R.string.activity_classjoin_add_child_title));
		imageViewIcon = (ImageView) findViewById(R.id.imageViewIcon);
		textViewChildName = (TextView) findViewById(R.id.textViewChildName);
		textViewSex = (TextView) findViewById(R.id.textViewSex);
		textViewRelation = (TextView) findViewById(R.id.textViewRelation);

		// Prefills relation with the value saved in preferences, which childAdd's success path
		// writes; if it is empty the done button stays disabled until one is picked.
		relation = AppSharedPreferences.getInstance().getRelation();
		textViewRelation.setText(relation);

		textViewSex.setOnClickListener(myOnClickListener);
		textViewRelation.setOnClickListener(myOnClickListener);
		textViewChildName.setOnClickListener(myOnClickListener);
		findViewById(R.id.viewHead).setOnClickListener(myOnClickListener);
		findViewById(R.id.buttonDone).setOnClickListener(myOnClickListener);
		// An empty URL only shows the default head drawable and leaves preferences untouched.
		setUserIcon("");

		checkSendButton();
	}

	/********************************************************************
	 * the methods to inits Listener 初始化监听
	 ********************************************************************/
	View.OnClickListener myOnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.viewHead:
				gotoChoosePictureNew();
				break;
			case R.id.textViewChildName:
				Intent intentName = new Intent(mContext,
						MyInfoEditNameActivity.class);
				intentName.putExtra("name",
						textViewChildName.getText().toString());
				// The editor receives the current text and come_from 1; its reply comes back in
				// onActivityResult under request 1000 as the "name" extra.
				intentName.putExtra("come_from", 1);
				intentName.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intentName, 1000);
				break;
			case R.id.textViewSex:
				UiHelper.hideSoftInput(ClassJoinAddChildActivity.this);
				// The helper and its popup are created on the first tap and reused afterwards; the
				// callback writes the chosen gender to the view and rechecks the done button.
				if(chooseGenderHelper == null){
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
				
				break;
			case R.id.textViewRelation:
				UiHelper.hideSoftInput(ClassJoinAddChildActivity.this);
				Intent intent = new Intent(mContext,
						ChooseRelationActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The reply comes back under request 2500 as the "relation" extra.
				startActivityForResult(intent, 2500);
				break;
			case R.id.buttonDone:
				// Reads the current view text into the fields and the result object before
				// validating, so a rejected name still leaves them updated.
				childName = textViewChildName.getText().toString().trim();
				relation = textViewRelation.getText().toString().trim();
				childSex = textViewSex.getText().toString().trim();
				userChildInfo.setChildName(childName);
				userChildInfo.setChildSex(childSex);
				userChildInfo.setRelation(relation);
				
				// Names shorter than two characters after trimming are rejected, e.g. "A" (length
				// 1) gets the size toast.
				if (childName.length() < 2 ) {
					ToastUtils.showToastImage(mContext,getString(R.string.toast_name_size_error),R.drawable.app_icon);
					return;
				}
				String realName = StringUtil.filterAlphabetAndNumAndChinese(childName);
				
				// Any character the filter drops makes realName shorter than childName, and the
				// name is then rejected with the format toast.
				if (childName.length() > realName.length()) {
					ToastUtils.showToastImage(mContext,getString(R.string.toast_name_format_error),R.drawable.app_icon);
					return;
				}
				// The launching intent is reused as the result, so its original extras travel back
				// along with CHILD_INFO.
				Intent intentAddChild = getIntent();
				intentAddChild.putExtra(ClassJoinChooseChildActivity.CHILD_INFO,userChildInfo);
				setResult(RESULT_OK, intentAddChild);
				AppManager.getInstance().finishActivity();
			default:
				break;
			}
		}
	};

	private static final int REQUEST_SELECT_PICTURE = 111;

	private void gotoChoosePictureNew() {

		Intent intent = new Intent(mContext, ImageChooseActivity.class);
		// Asks the picker for at most one image with cropping on; the reply returns under
		// REQUEST_SELECT_PICTURE.
		intent.putExtra("extra_image_count_max", 1);
		intent.putExtra("extra_image_croping", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, REQUEST_SELECT_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result changes nothing for any request, including the name and
		// relation screens.
		if (resultCode != RESULT_OK) {
			return;
		} else {
			switch (requestCode) {
			case REQUEST_SELECT_PICTURE:
				// from selected picture
				String uploadPhotoPath = "";
				@SuppressWarnings("unchecked")
				List<String> listDataSelected = (List<String>) data.getSerializableExtra("selected_image_set");
				// Takes the first non-empty path in the returned list; a null or empty list, or
				// one holding only empty paths, ends in the picture-failed toast.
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
						// A failure here is only logged, so the upload is still attempted.
						FileUtil.createDirAndFile(uploadPhotoPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
					uploadFile(mContext,true,uploadPhotoPath);
				} else {
					ToastUtils.toastShort(this,getString(R.string.toast_get_picture_failed));
				}
				break;
			case 1000:
				childName = data.getStringExtra("name");
				textViewChildName.setText(childName);
				checkSendButton();
				break;
			case 2500:
				relation = data.getStringExtra("relation");
				textViewRelation.setText(relation);
				checkSendButton();
				break;
			default:
				break;
			}
			// Also runs after an avatar pick, although the avatar itself never affects whether
			// done is enabled.
			checkSendButton();
		}

	}

	/********************************************************************
	 * the methods to inits data 初始化数据
	 ********************************************************************/

	private void setUserIcon(String avatarUrl) {
		// A non-empty URL is also saved as the user icon in preferences before it is loaded into
		// the avatar view.
		if (!TextUtils.isEmpty(avatarUrl)) {
			AppSharedPreferences.getInstance().setUserIcon(avatarUrl);
			baseImageLoader.displayImage(avatarUrl, imageViewIcon,
					mOptions);
		} else {
			imageViewIcon.setImageResource(R.drawable.default_image_head);
		}
	}

	/********************************************************************
	 * the methods to inits data --网络请求
	 ********************************************************************/
	private void uploadFile(final Context context, final boolean isShowDialog, final String filePath){
		// Uploads the file at filePath; isShowDialog decides whether onStart builds a progress
		// dialog, which both outcomes dismiss.
		BusinessFile.uploadFile(context, filePath,new RequestHandler<AppUploadFile>() {

			private CustomLoadDataDialog dialog = null;

			@Override
			public void onStart() {
				if (isShowDialog) {
					dialog = new CustomLoadDataDialog.Builder(context)
					.setMessage(getString(R.string.dialog_title_submit))
					.setCanCancel(true).setCanceledOnTouchOutside(false)
					.create();
				}
			}

			@Override
			public void onSuccess(AppUploadFile result) {
				// Responses are dropped while shouldHandleResponseData is false, leaving the
				// dialog and the stored URL untouched.
				if (!shouldHandleResponseData) {
					return;
				}
				CustomLoadDataDialog.dismiss(dialog);
				avatarUrl = result.getUrl();
				userChildInfo.setChildIcon(avatarUrl);

				baseImageLoader.displayImage("file://" + filePath, imageViewIcon,
						mOptions);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				if (!shouldHandleResponseData) {
					return;
				}
				CustomLoadDataDialog.dismiss(dialog);
				AppException.handleException(context,errorCode,errorMessage);
			}
		});
	}
	/**
	 * Registers the child for classId on the server; on success it stores relation in preferences,
	 * broadcasts ACTION_USERDATA_REFRESH, copies the returned child id into userChildInfo, returns
	 * it as the result and finishes.
	 */
	private void childAdd(final Context context, final boolean isShowDialog,
			final long classId, final String childName, final String icon,
			final String gender, final String relation) {
		BusinessChild.childAdd(context, classId, childName, icon, gender,
				relation, new RequestHandler<AppPublicResponse>() {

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
						if (!shouldHandleResponseData) {
							return;
						}
						CustomLoadDataDialog.dismiss(dialog);
						AppSharedPreferences.getInstance().setRelation(relation);
						sendBroadcast(new Intent(MainActivity.ACTION_USERDATA_REFRESH));
						userChildInfo.setChildId(result.getChildId());
						Intent intent = getIntent();
						intent.putExtra(ClassJoinChooseChildActivity.CHILD_INFO,userChildInfo);
						setResult(RESULT_OK, intent);
						AppManager.getInstance().finishActivity();
						// The join-class message uses this activity's classId field, not the
						// classId parameter.
						BusinessMessage.sendJoinClassMessage(mContext,
								ClassJoinAddChildActivity.this.classId, null);
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						if (!shouldHandleResponseData) {
							return;
						}
						CustomLoadDataDialog.dismiss(dialog);
						AppException.handleException(context,errorCode,errorMessage);
					}
				});
	}

	/**
	 * Binds cardNumber to childId on the server; success only dismisses the dialog, and failure
	 * passes the error to AppException.
	 */
	private void bindCardToChild(final boolean isShowDialog, final long childId,
			final String cardNumber) {
		BusinessRelation.bindCardToChild(mContext, childId, cardNumber,
				new RequestHandler<String>() {
					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if (isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(mContext)
									.setMessage(
											getResources()
													.getString(
															R.string.dialog_title_submit))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(String result) {
						if (!shouldHandleResponseData) {
							return;
						}
						CustomLoadDataDialog.dismiss(dialog);
						
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						if (!shouldHandleResponseData) {
							return;
						}
						CustomLoadDataDialog.dismiss(dialog);
						AppException.handleException(mContext, errorCode, errorMessage);
					}

				});
	}
	/**
	 * Also refreshes childName, relation and childSex from the views as a side effect, so callers
	 * see the trimmed view text.
	 */
	private void checkSendButton() {
		childName = textViewChildName.getText().toString().trim();
		relation = textViewRelation.getText().toString().trim();
		childSex = textViewSex.getText().toString().trim();
		if (!TextUtils.isEmpty(childName) && !TextUtils.isEmpty(childSex) && !TextUtils.isEmpty(relation)) {
			// setAlpha exists only from API 11, so older devices get only the enabled-state
			// change; the alpha is 1.0 when enabled and 0.6 when disabled.
			if (Build.VERSION.SDK_INT > 10) {
				findViewById(R.id.buttonDone).setAlpha(1.0f);
			}
			findViewById(R.id.buttonDone).setEnabled(true);
		} else {
			if (Build.VERSION.SDK_INT > 10) {
				findViewById(R.id.buttonDone).setAlpha(0.6f);
			}
			findViewById(R.id.buttonDone).setEnabled(false);
		}
	}
}
