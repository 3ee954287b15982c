/*
 * Shows a class passed in as JSON and lets the user sign in with phone and password to join it,
 * then routes them on by the server's answer. onCreate parses the class into classInfo and saves
 * its code, name and id to preferences, and initViews fills the labels from it. Tapping join
 * validates the input and calls userLogin. On success, userLogin stores the credentials and then
 * calls userCheck, which picks MainActivity or ClassJoinChooseRoleActivity. On error code
 * "0100009", a dialog offers to send an SMS code, and getSMSCode then opens VerifyCodeActivity.
 * classInfo is shared state that every network callback reads for the class id and name.
 */
package com.torsalio.ui.activity;

import com.renvovan.cicada.AppConstants;
import com.renvovan.cicada.business.main.view.impl.MainActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torsalio.business.BusinessUser;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.http.model.UserInfoCheck;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.StringUtil;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.UiHelper;

/**
 * 用户登录页面类 <p/>
 * 
 */
public class ClassJoinHasCodeActivity extends BaseActivity implements
		View.OnClickListener ,DialogInterface.OnClickListener{

	/**
	 * Intent extra key whose value must be a JSON string that parses to a ClassInfo; getIntentData
	 * reads it.
	 */
	public static final String CLASS_INFO="classInfo";
	// 控件
	private TextView textViewClassName;/* 班级名称 */
	private TextView textViewClassDetail;/* 班级加入老师家长数量描述 */
	private TextView textViewSchoolName;/* 学校名称 */
	private TextView textViewForgot;/* 忘记密码 */

	private EditText editTextUserName;/* 手机号码输入框 */
	private EditText editTextPassword;/* 密码输入框 */
	private ImageView imageViewClassIcon;/* 班级头像 */
	private Button buttonJoin;/* 登录按钮 */

	/**
	 * Set once in getIntentData before initViews runs; initViews and the userCheck and getSMSCode
	 * callbacks all call its getters directly.
	 */
	private ClassInfo classInfo = null;


	private DisplayImageOptions mOptions;
	private Context mContext;
	private String username;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_class_join_hascode);
		this.mContext=this;
		mOptions=DisplayOptionsFactory.createOptions(R.drawable.default_head_show);
		// Order matters: getIntentData must run before initViews, because initViews reads
		// classInfo fields straight away.
		getIntentData();
		initViews();
	}
	/**
	 * 获取传递来的数据
	 */
	private void getIntentData() {

		// The lines below call classInfo methods with no null check, so the extra must hold a
		// parsable object or the screen fails while being created.
		classInfo =JSON.parseObject(getIntent().getStringExtra(CLASS_INFO),ClassInfo.class);

		// Copies the class code, name and id into app-wide preferences, so they stay stored after
		// this activity is gone.
		AppSharedPreferences.getInstance().setStringValue("class_code",  classInfo.getClassCode());
		AppSharedPreferences.getInstance().setStringValue("class_name",  classInfo.getClassName());
		AppSharedPreferences.getInstance().setLongValue("class_id",  classInfo.getClassId());
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Header back button closes the screen through AppManager.
				AppManager.getInstance().finishActivity();
			}
		});
		getHeaderTextViewTitle().setText("加入班级");

		textViewClassName = (TextView) findViewById(R.id.textViewClassName);
		textViewClassDetail = (TextView) findViewById(R.id.textViewClassDetail);
		textViewSchoolName = (TextView) findViewById(R.id.textViewSchoolName);
		textViewForgot = (TextView) findViewById(R.id.textViewForgot);

		editTextUserName = (EditText) findViewById(R.id.editTextUserName);
		editTextPassword = (EditText) findViewById(R.id.editTextPassword);

		imageViewClassIcon=(ImageView) findViewById(R.id.imageViewClassIcon);
		buttonJoin = (Button) findViewById(R.id.buttonJoin);

		textViewForgot.setOnClickListener(this);
		buttonJoin.setOnClickListener(this);

		//设置班级数据
		textViewClassName.setText(classInfo.getClassName());
		textViewSchoolName.setText(classInfo.getSchoolName());

		//设置描述
		StringBuilder stringBuilder=new StringBuilder();

		int parent=classInfo.getParentCount();
		int teacher=classInfo.getTeacherCount();

		// Each label is hidden when its text is empty, so no blank row is left in the layout.
		if(!TextUtils.isEmpty(classInfo.getSchoolName())){

			textViewSchoolName.setVisibility(View.VISIBLE);
		}else{

			textViewSchoolName.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(classInfo.getClassName())){

			textViewClassName.setVisibility(View.VISIBLE);
		}else{

			textViewClassName.setVisibility(View.GONE);
		}
		// Picks the member summary from the two counts. teacher=2, parent=5 gives "已有2名老师，5名家长加入".
		// parent=3, teacher=0 gives only the parent text. Both zero hides the label. A negative
		// count matches no branch, so the text stays empty and visibility stays as the layout set
		// it.
		if(parent==0&&teacher==0){

			stringBuilder.append("");
			textViewClassDetail.setVisibility(View.GONE);

		}else if(parent>0&&teacher>0){

			stringBuilder.append("已有"+teacher+"名老师，"+parent+"名家长加入");
			textViewClassDetail.setVisibility(View.VISIBLE);

		}else if(parent>0){

			textViewClassDetail.setVisibility(View.VISIBLE);
			stringBuilder.append("已有"+parent+"名家长加入");

		}else if(teacher>0){

			textViewClassDetail.setVisibility(View.VISIBLE);

			stringBuilder.append("已有"+teacher+"名老师加入");
		}

		// Set even when the builder is empty, which clears any text the layout had.
		textViewClassDetail.setText(stringBuilder);
		// Loads the class icon with the options built in onCreate from the default head drawable.
		baseImageLoader.displayImage(classInfo.getClassIcon(),imageViewClassIcon,mOptions);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {

			case R.id.buttonJoin: {

				// 登录
				username = editTextUserName.getText().toString();
				String password = editTextPassword.getText().toString();
				// An empty string means the input passed. Otherwise the message is shown as a
				// toast and no login request is sent.
				String message = this.checkAccountAndPwd(username, password);
				if (!TextUtils.isEmpty(message)) {
					ToastUtils.showToastImage(mContext, message, 0);
				} else {

					// The keyboard is hidden before the request starts, so it does not cover the
					// loading dialog.
					UiHelper.hideSoftInput(ClassJoinHasCodeActivity.this);
					this.userLogin(this, true, username, password);
				}
				break;
			}


			case R.id.textViewForgot:

				startActivity(new Intent(this,FindPwd1Activity.class));
				break;
		}
	}

	/**
	 * 检查用户名和密码
	 *
	 * @param account
	 * @param pwd
	 */
	private String checkAccountAndPwd(String account, String pwd) {

		// Checks run in order and the first failure wins. An empty phone gives the empty-phone
		// message whether or not a password was typed, then an empty password is reported. Only
		// the phone's length is checked, so any 11 or more characters pass. Example: "1381234"
		// with "abc123" fails the phone-length check before the password is looked at.
		String message = "";

		if (TextUtils.isEmpty(account) && TextUtils.isEmpty(pwd)) {
			message = "手机号不能为空";

		} else if (TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
			message = "手机号不能为空";

		} else if (!TextUtils.isEmpty(account) && TextUtils.isEmpty(pwd)) {
			message = "密码不能为空";

		} else if (account.length()<11) {
			message = "手机号格式不正确";

		} else if (pwd.length() < 6) {
			message = "密码长度不能小于6个字符";

		} else if (StringUtil.hasChinese(pwd)) {
			message = "密码格式错误，由6-16位数字、字母或符号组成";
		}

		return message;
	}


	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		// -1 is DialogInterface.BUTTON_POSITIVE. Only the positive button opens
		// VerifyCodeActivity; other buttons do nothing.
		if(arg1==-1){

			startActivity(new Intent(this,VerifyCodeActivity.class));
		}
	}

	


	/**
	 * 用户登录
	 * @param isShowDialog 是否显示dialog
	 * @param account 登录名
	 * @param pwd 登录密码
	 */
	private void userLogin(final Context context, final boolean isShowDialog,
					  final String account,final String pwd) {

		// The request runs with a handler whose onStart shows a loading dialog only when
		// isShowDialog is true. Both outcomes pass that field to CustomLoadDataDialog.dismiss, and
		// it may still be null.
		BusinessUser.userLogin(context, account,
				pwd, new RequestHandler<AppPublicResponse>() {
					// Held per request so that onSuccess and onFailure can dismiss the same dialog
					// that onStart made.
					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if (isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(getString(R.string.dialog_title_request))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false)
									.create();
						}
					}

					@Override
					public void onSuccess(AppPublicResponse result) {

						CustomLoadDataDialog.dismiss(dialog);

						// Saves the user id, token, login name and password, and clears the flag
						// that would send the next launch to the login screen.
						AppSharedPreferences app = AppSharedPreferences.getInstance();
						app.setUserId(result.getUserId());
						app.setLoginToken(result.getToken());
						app.setLoginName(account);
						app.setLoginPwd(pwd);
						app.setNextStartShouldGotoLoginActivity(false);

						// Resets the stored chat id and marks chat login as failed, then sends the
						// chat-login broadcast action.
						UserSharedPreferences.getInstance().setEaseModId("");
						UserSharedPreferences.getInstance().setEaseMobLoginStatus(AppConstants.EASEMOB_LOGIN_STATUS_FAIL);
						sendBroadcast(new Intent("com.renvovan.cicada.action_emchat_login"));

						// A successful login is only the first step. The class-membership check
						// follows, without its own loading dialog (false).
						userCheck(context,classInfo.getClassId(),false);

					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						CustomLoadDataDialog.dismiss(dialog);

						// Only this error code leads to the SMS confirmation dialog. Every other
						// code goes to AppException.handleException.
						if(errorCode.equals("0100009")){
							CustomDialog dialog=new CustomDialog.Builder(context)
									.setTitle("确认手机号")
									.setMessage("我们将发送验证码到这个号"+account)
									.setPositiveButton("好", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											// Requests a code for the register business with num
											// 0. mContext is used here rather than the dialog's
											// own context.
											getSMSCode(mContext,true,account,AppConstants.BUSINESS_REGISTER,0);
										}
									})
									.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.create();
							dialog.show();

						}else {
			
							AppException.handleException(context, errorCode, errorMessage);
						}
					}
				});
	}

	
	/**
	 * 用户校验 
	 * @param classId  班级Id
	 * @param isShowDialog 是否显示dialog
	 */
	private void userCheck(final Context context,final long classId, final boolean isShowDialog) {

		// The handler follows the same dialog pattern as userLogin. onSuccess decides which screen
		// comes next from the returned UserInfoCheck.
		BusinessUser.userCheck(context, classId, new RequestHandler<UserInfoCheck>() {
			private CustomLoadDataDialog dialog = null;
			@Override
			public void onStart() {
				if (isShowDialog) {
					dialog = new CustomLoadDataDialog.Builder(context)
							.setMessage(getString(R.string.dialog_title_request))
							.setCanCancel(true)
							.setCanceledOnTouchOutside(false)
							.create();
				}
			}

			// 成功回调
			@Override
			public void onSuccess(UserInfoCheck result) {

				CustomLoadDataDialog.dismiss(dialog);
				Intent intent;

				// Only when hasJoinClass is true, isDone is 0 and hasClass is true does the user
				// reach MainActivity. Every other combination opens ClassJoinChooseRoleActivity
				// with CLASS_CODE_HAS true and the class id and name.
				if(result.isHasJoinClass()){

					if (result.getIsDone()==0){

						if(result.isHasClass()){

							// The login status flag is set only on this path, and
							// finishAllActivity then clears every screen, not just this one.
							AppSharedPreferences.getInstance().setLoginStatus(true);

							intent=new Intent(mContext,MainActivity.class);
							startActivity(intent);
							AppManager.getInstance().finishAllActivity();

						}else{

							// Unlike the MainActivity path, only this screen is finished here, so
							// earlier screens stay open.
							intent=new Intent(mContext,ClassJoinChooseRoleActivity.class);
							intent.putExtra(ClassJoinChooseRoleActivity.CLASS_CODE_HAS,true);
							intent.putExtra(ClassJoinChooseRoleActivity.CLASS_ID,classInfo.getClassId());
							intent.putExtra(ClassJoinChooseRoleActivity.CLASS_NAME,classInfo.getClassName());

							startActivity(intent);
							AppManager.getInstance().finishActivity();

						}

					}else {

						intent=new Intent(mContext,ClassJoinChooseRoleActivity.class);
						intent.putExtra(ClassJoinChooseRoleActivity.CLASS_CODE_HAS,true);
						intent.putExtra(ClassJoinChooseRoleActivity.CLASS_ID,classInfo.getClassId());
						intent.putExtra(ClassJoinChooseRoleActivity.CLASS_NAME,classInfo.getClassName());

						startActivity(intent);
						AppManager.getInstance().finishActivity();

					}

				}else{

					intent=new Intent(mContext,ClassJoinChooseRoleActivity.class);
					intent.putExtra(ClassJoinChooseRoleActivity.CLASS_CODE_HAS,true);
					intent.putExtra(ClassJoinChooseRoleActivity.CLASS_ID,classInfo.getClassId());
					intent.putExtra(ClassJoinChooseRoleActivity.CLASS_NAME,classInfo.getClassName());

					startActivity(intent);
					AppManager.getInstance().finishActivity();
				}

			}
			// 失败回调
			@Override
			public void onFailure(String errorCode, String errorMessage) {

				CustomLoadDataDialog.dismiss(dialog);
				// On failure, the dialog is closed and the error is left to the shared
				// AppException handling, so no navigation happens.
				AppException.handleException(context, errorCode, errorMessage);
			}
		});
	}

	/**
	 * 获取短信验证码
	 */
	private void getSMSCode(final Context context,final Boolean isShowDialog,final String phone,final int business,final int num) {

		// The handler follows the same dialog pattern as userLogin. On success it hands the phone,
		// password and class data to VerifyCodeActivity.
		BusinessUser.userGetSMSCode(context, phone, business, num, new RequestHandler<AppPublicResponse>() {
			private CustomLoadDataDialog dialog = null;
			@Override
			public void onStart() {
				if (isShowDialog) {
					dialog = new CustomLoadDataDialog.Builder(context)
							.setMessage(getString(R.string.dialog_title_request))
							.setCanCancel(true)
							.setCanceledOnTouchOutside(false)
							.create();
				}
			}

			// 成功回调
			@Override
			public void onSuccess(AppPublicResponse result) {

				CustomLoadDataDialog.dismiss(dialog);

				Intent intent=new Intent(mContext,VerifyCodeActivity.class);
				intent.putExtra("phone",phone);
				// The password is read from the field when the response arrives, not the value
				// validated at join, so an edit made during the request is what gets passed on.
				intent.putExtra("password",editTextPassword.getText().toString());
				intent.putExtra("business",AppConstants.BUSINESS_REGISTER);
				// The time value from the SMS response is forwarded as timeInterval.
				intent.putExtra("timeInterval",result.getTime());
				intent.putExtra(ClassJoinChooseRoleActivity.CLASS_ID,classInfo.getClassId());
				intent.putExtra(ClassJoinChooseRoleActivity.CLASS_NAME,classInfo.getClassName());
				// Marks for VerifyCodeActivity that this flow started from a known class code.
				intent.putExtra(VerifyCodeActivity.CLASS_CODE_HAS2,true);
				startActivity(intent);

			}
			// 失败回调
			@Override
			public void onFailure(String errorCode, String errorMessage) {

				CustomLoadDataDialog.dismiss(dialog);
				AppException.handleException(context, errorCode, errorMessage);
			}
		});
	}

}
