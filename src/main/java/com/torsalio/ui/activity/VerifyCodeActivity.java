/*
 * Runs the screen where the user types a four-digit SMS code after entering a phone number, either
 * to register or to recover a password. An on-screen keypad fills four boxes through addCode and
 * deleteCode, and the fourth digit sends the code to checkVerifyCode. On success, checkVerifyCode
 * either calls userRegister or opens FindPwd2Activity, depending on business. A resend label runs
 * a per-second countdown on mHandler and only becomes clickable again when it reaches zero.
 * Clicking it calls getSMSCode, which advances numCount and restarts the countdown with the
 * interval the server returns.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.renvovan.cicada.AppConstants;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.business.BusinessUser;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示键盘
 *
 */
public class VerifyCodeActivity extends BaseActivity implements View.OnClickListener {
	//--------------------------------------------------------------------------变量
	private Context mContext;
	
	/**
	 * Label that shows the countdown and then "重新发送"; clicking it requests a new code.
	 */
	private TextView textviewKey;
	private TextView textViewPhone;
	/**
	 * The four digit boxes in display order, so box i shows the i-th typed digit.
	 */
	private List<TextView> textviewCodes = new ArrayList<TextView>();
	/**
	 * Typed digits, holding 0 to 4 entries; its size always equals the number of filled boxes in
	 * textviewCodes.
	 */
	private List<String> inputCode = new ArrayList<String>();
	/** 填写的手机号码 */
	private String phone = "";
	/** 填写的密码 */
	private String pwd = "";
	/** 短信验证码 */
	private String smsCode;
	/** 业务，默认是注册，可找回密码 */
	private int business = AppConstants.BUSINESS_REGISTER;
	/** 邀请人id，注册提交 */
	private long affectId = 0l;
	/** 获得短信验证码的次数:
	 *  第一次获得短信验证码的时候，此值是1，
	 *  此值是2的时候进行语音验证码的获取。
	 **/
	private int numCount = 1;
	/**
	 * Intent extra keys read in getIntentData for the phone, password, business type and initial
	 * countdown seconds.
	 */
	public final static String BUSINESS = "business";
	public final static String PHONE = "phone";
	public final static String PASSWORD = "password";
	public final static String TIME_INTERVAL = "timeInterval";
	
	/** 是否是点击加入班级进来的 */
	private boolean classCodeHas = false;
	/**
	 * Key for the class-join flag, which is forwarded as
	 * ClassJoinChooseRoleActivity.CLASS_CODE_HAS after registration.
	 */
	public static String CLASS_CODE_HAS2 = "class_code_has";
	/** 上次点击发送验证码时间和本次时间间隔范围，下次获取验证码 */
	private int MAX_TIME_INTERVAL_BETWEEN_GET_CAPTCHA_IN_SECOND = 3;
	
	/** 传递到ClassJoinChooseRoleActivity */
	private long classId;
	/**
	 * classId and className come from the intent and are passed through unchanged to
	 * ClassJoinChooseRoleActivity.
	 */
	private String className;
	//--------------------------------------------------------------------------方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_verifycode);
		mContext = this;
        // Must run before initViews, which formats the phone read here; the countdown starts only
        // once textviewKey has been bound.
        getIntentData();
		initViews();
        //开始倒计时
        mHandler.obtainMessage(MSG_TIMING, MAX_TIME_INTERVAL_BETWEEN_GET_CAPTCHA_IN_SECOND).sendToTarget();
	}

    private void getIntentData() {
        phone = getIntent().getStringExtra(PHONE);
        pwd = getIntent().getStringExtra(PASSWORD);
        business = getIntent().getIntExtra(BUSINESS, AppConstants.BUSINESS_REGISTER);
        classCodeHas = getIntent().getBooleanExtra(CLASS_CODE_HAS2, false);
        // Replaces the default of 3; a missing extra gives 0, so after one second leftMinute
        // becomes -1 and the label switches straight to resend.
        MAX_TIME_INTERVAL_BETWEEN_GET_CAPTCHA_IN_SECOND = getIntent().getIntExtra(TIME_INTERVAL, 0);
        classId = getIntent().getLongExtra(ClassJoinChooseRoleActivity.CLASS_ID,0);
        className = getIntent().getStringExtra(ClassJoinChooseRoleActivity.CLASS_NAME);
    }

    private void initViews() {
		// head group
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				AppManager.getInstance().finishActivity();
			}
		});
		getHeaderTextViewTitle().setText("填写验证码");
		{
			textviewCodes.add((TextView) findViewById(R.id.textviewCode1));
			textviewCodes.add((TextView) findViewById(R.id.textviewCode2));
			textviewCodes.add((TextView) findViewById(R.id.textviewCode3));
			textviewCodes.add((TextView) findViewById(R.id.textviewCode4));
		}
		textViewPhone = (TextView) findViewById(R.id.textViewPhone);
		textviewKey = (TextView) findViewById(R.id.textviewKey);
		textviewKey.setOnClickListener(this);
		{
			findViewById(R.id.buttonKey0).setOnClickListener(this);
			findViewById(R.id.buttonKey1).setOnClickListener(this);
			findViewById(R.id.buttonKey2).setOnClickListener(this);
			findViewById(R.id.buttonKey3).setOnClickListener(this);
			findViewById(R.id.buttonKey4).setOnClickListener(this);
			findViewById(R.id.buttonKey5).setOnClickListener(this);
			findViewById(R.id.buttonKey6).setOnClickListener(this);
			findViewById(R.id.buttonKey7).setOnClickListener(this);
			findViewById(R.id.buttonKey8).setOnClickListener(this);
			findViewById(R.id.buttonKey9).setOnClickListener(this);
			findViewById(R.id.imageViewKeyDelete).setOnClickListener(this);
		}
		{
			// Expects at least seven characters. Inserting at 7 before 3 keeps index 3 valid:
			// "13812345678" becomes "1381234 5678" and then "138 1234 5678".
			StringBuilder formattedPhone = new StringBuilder(phone);
			formattedPhone.insert(7, " ");
			formattedPhone.insert(3, " ");
			textViewPhone.setText(formattedPhone);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each digit key appends its digit, the delete key removes the last digit, and the resend
		// label clears all boxes and then requests a new code.
		switch (v.getId()) {
		case R.id.buttonKey1:
			addCode("1");
			break;
		case R.id.buttonKey2:
			addCode("2");
			break;
		case R.id.buttonKey3:
			addCode("3");
			break;
		case R.id.buttonKey4:
			addCode("4");
			break;
		case R.id.buttonKey5:
			addCode("5");
			break;
		case R.id.buttonKey6:
			addCode("6");
			break;
		case R.id.buttonKey7:
			addCode("7");
			break;
		case R.id.buttonKey8:
			addCode("8");
			break;
		case R.id.buttonKey9:
			addCode("9");
			break;
		case R.id.buttonKey0:
			addCode("0");
			break;
		case R.id.imageViewKeyDelete:
			deleteCode();
			break;
		// Four deletes always empty inputCode. When numCount is 2, the user must confirm a
		// voice-code request first, and that request shows no loading dialog.
		case R.id.textviewKey:
            deleteCode();
            deleteCode();
            deleteCode();
            deleteCode();
			if (numCount == 2) {
			    CustomDialog dialog = new CustomDialog.Builder(mContext)
				 .setTitle("获取语音验证码")
	              .setMessage(" 客服将以电话形式告诉您验证码，请注意接听")
	              .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                	  public void onClick(DialogInterface dialog, int which) {
                	     dialog.dismiss();
	                	 getSMSCode(mContext, false, phone, business, numCount);
                	 }
	              })
	              .create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(true);
				dialog.show();
			} else {
				getSMSCode(mContext, true, phone, business, numCount);
			}
			break;
		}
	}
	
	/***
	 * 添加验证码
	 * 
	 * @param code
	 */
	private void addCode(String code) {
		// Digits typed after the fourth are ignored.
		if (inputCode.size() < 4) {
			inputCode.add(code);
			// After the add, size minus one is the index of the box that was just filled.
			textviewCodes.get(inputCode.size() - 1).setText(code);
			textviewCodes.get(inputCode.size() - 1).setBackgroundColor(getResources().getColor(R.color.transparent));
			// The fourth digit joins the list in order into smsCode and submits it without a
			// separate confirm step.
			if (inputCode.size() == 4) {
				StringBuilder codeStr = new StringBuilder();
				for (String _code : inputCode) {
					codeStr.append(_code);
				}
				smsCode = codeStr.toString();
				checkVerifyCode(mContext, true);
			}
		}
	}
	
	/***
	 * 删除验证码
	 */
	private void deleteCode() {
		// On an empty list nothing is removed, but box 0 is still reset.
		if (inputCode.size() > 0) {
			inputCode.remove(inputCode.size() - 1);
		}
		// After the removal, size is the index of the box just vacated: removing from 3 digits
		// leaves size 2, so box 2 is cleared.
		textviewCodes.get(inputCode.size()).setText(" ");
		textviewCodes.get(inputCode.size()).setBackgroundResource(R.drawable.background_verify_code);
		// Padding is reapplied because setBackgroundResource can replace a view's padding with the
		// drawable's padding.
		int dip = UiHelper.dip2Px(this, 12);
		textviewCodes.get(inputCode.size()).setPadding(dip, dip, dip, dip);
	}
	
	/**
	 * 获取验证码
	 * 
	 * @param isShowDialog
	 * @param phone
	 * @param business
	 */
	private void getSMSCode(final Context context, final Boolean isShowDialog, String phone, int business, int num) {
		// Passes numCount to the server as num. Only a successful response advances the counter
		// and restarts the countdown; a failure leaves both unchanged.
		BusinessUser.userGetSMSCode(context, phone, business, num, new RequestHandler<AppPublicResponse>() {
			private CustomLoadDataDialog dialog = null;
			
			@Override
			public void onStart() {
				if (isShowDialog) {
					dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_request)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
				}
			}
			
			@Override
			public void onSuccess(AppPublicResponse result) {
				CustomLoadDataDialog.dismiss(dialog);
				// The counter cycles 1 → 2 → 0 → 1, so every third successful request makes the
				// next resend offer the voice-code dialog.
				numCount = numCount + 1;
				if (numCount == 3) {
					numCount = 0;
				}
                // The server's reply sets the next countdown length, which overrides the value
                // from the intent.
                MAX_TIME_INTERVAL_BETWEEN_GET_CAPTCHA_IN_SECOND = result.getTime();
                // 重新开始倒计时
                mHandler.obtainMessage(MSG_TIMING, MAX_TIME_INTERVAL_BETWEEN_GET_CAPTCHA_IN_SECOND).sendToTarget();
			}
			
			@Override
			public void onFailure(String errorCode, String errorMessage) {
				CustomLoadDataDialog.dismiss(dialog);
				AppException.handleException(context, errorCode, errorMessage);
			}
		});
	}
	
	/**
	 * 验证验证码
	 * 
	 * @param context
	 * @param isShowDialog
	 */
	private void checkVerifyCode(final Context context, final boolean isShowDialog) {
		// Sends the phone, business type and the four-digit smsCode built in addCode.
		BusinessUser.userCheckSMSCode(context, phone, business, smsCode, 0, new RequestHandler<String>() {
			private CustomLoadDataDialog dialog = null;
			
			@Override
			public void onStart() {
				if (isShowDialog) {
					dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_request)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
				}
			}
			
			@Override
			public void onSuccess(String result) {
				CustomLoadDataDialog.dismiss(dialog);
				// Register continues to userRegister, and forgot-password hands the phone and code
				// to FindPwd2Activity. Any other business value does nothing after a successful
				// check.
				if (business == AppConstants.BUSINESS_REGISTER) {
					// 注册
					userRegister(mContext, true, phone, smsCode, pwd, affectId);
				} else if (business == AppConstants.BUSINESS_FORGOT_PASSWORD) {
					// 找回密码
					Intent intent = new Intent(mContext, FindPwd2Activity.class);
					intent.putExtra(FindPwd2Activity.PHONE, phone);
					intent.putExtra(FindPwd2Activity.SMS_CODE, smsCode);
					startActivity(intent);
					AppManager.getInstance().finishActivity();
				}
			}
			
			@Override
			public void onFailure(String errorCode, String errorMessage) {
				CustomLoadDataDialog.dismiss(dialog);
				AppException.handleException(context, errorCode, errorMessage);
				// A rejected code clears all four boxes so the user can type it again from the
				// first box.
				deleteCode();
				deleteCode();
				deleteCode();
				deleteCode();
			}
		});
	}
	
	/**
	 * 用户注册
	 * 
	 * @param context
	 * @param isShowDialog
	 */
	private void userRegister(final Context context, final boolean isShowDialog, final String phone, String smsCode, String pwd, long affectId) {
		// Submits the phone, the verified code, the password from the intent and affectId.
		BusinessUser.userRegister(context, phone, smsCode, pwd, affectId, new RequestHandler<AppPublicResponse>() {
			private CustomLoadDataDialog dialog = null;
			
			@Override
			public void onStart() {
				if (isShowDialog) {
					dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_submit)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
				}
			}
			
			@Override
			public void onSuccess(AppPublicResponse result) {
				CustomLoadDataDialog.dismiss(dialog);
				// The session is stored in shared preferences before navigating, so the next
				// screen starts logged in and later launches skip the login screen.
				AppSharedPreferences app = AppSharedPreferences.getInstance();
				app.setUserId(result.getUserId());
				app.setLoginToken(result.getToken());
				app.setLoginName(phone);
				app.setNextStartShouldGotoLoginActivity(false);
				app.setLoginStatus(true);
				
				// Forwards the class-join flag and the class id and name that this screen
				// received.
				Intent intent = new Intent(mContext, ClassJoinChooseRoleActivity.class);
				intent.putExtra(ClassJoinChooseRoleActivity.CLASS_CODE_HAS, classCodeHas);
				intent.putExtra(ClassJoinChooseRoleActivity.CLASS_ID,classId);
				intent.putExtra(ClassJoinChooseRoleActivity.CLASS_NAME, className);
				startActivity(intent);
				AppManager.getInstance().finishActivity();
			}
			
			@Override
			public void onFailure(String errorCode, String errorMessage) {
				CustomLoadDataDialog.dismiss(dialog);
				AppException.handleException(context, errorCode, errorMessage);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

    /**
     * MSG_TIMING and MSG_END_TIMING are final ints with constant initializers, which makes them
     * compile-time constants and allows them as switch case labels.
     */
    private final int MSG_TIMING = 1;//倒计时，更新时间

    private final int MSG_END_TIMING = 2;//倒计时，结束

    /**
     * Created on the thread that builds the activity, so its messages and posted runnables run on
     * that thread and can update textviewKey.
     */
    private Handler mHandler = new Handler() {

        // Holds seconds, not minutes; it is reset from msg.obj each time a MSG_TIMING message
        // arrives.
        private int leftMinute;//剩余秒数

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMING:
                    leftMinute = (Integer) msg.obj;
                    // Each step waits one second, decrements, and then either shows the count and
                    // schedules the next step or ends. Starting from 3, the label shows "2秒", then
                    // "1秒", then "重新发送" after three seconds.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            --leftMinute;
                            if (leftMinute > 0) {
                                textviewKey.setClickable(false);
                                textviewKey.setText(leftMinute + "秒");
                                obtainMessage(MSG_TIMING, leftMinute).sendToTarget();
                            } else {
                                obtainMessage(MSG_END_TIMING).sendToTarget();
                            }
                        }
                    }, 1000);

                    break;
                case MSG_END_TIMING:

                    // Only here does the resend label become clickable again.
                    textviewKey.setText("重新发送");
                    textviewKey.setClickable(true);
                    break;
            }
        }
    };
}
