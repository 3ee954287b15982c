/*
 * Screen where the user types a class code, which is checked locally and then looked up with
 * BusinessSchool.getClassByCode; a successful lookup opens ClassJoinConfirmClassActivity with the
 * returned ClassInfo. The "come_from" extra read in onCreate decides which extras go along and
 * whether the confirm screen is started for a result. When that screen comes back with RESULT_OK
 * under SELECT_SCHOOL_REQUESTCODE, its school, grade and class extras are copied onto this
 * activity's own intent and returned as this activity's result. A text watcher enables the header
 * join button only while the input could pass the length check.
 */
package com.torsalio.ui.activity;

import com.torsalio.buisness.webview.view.impl.WebViewActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessSchool;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.StringUtil;
import com.torsalio.utils.ToastUtils;

/**
 * Description: 通过班级号添加班级
 */
public class ClassJoinWithClassCodeActivity extends BaseActivity {
	/**
	 * Request code for every for-result launch of the confirm screen; onActivityResult only
	 * forwards results that carry it.
	 */
	public static final int SELECT_SCHOOL_REQUESTCODE= 11111;
	/**
	 * The COME_FROM values travel in the "come_from" extra, both into this screen and on to the
	 * confirm screen.
	 */
	public static final int COME_FROM_ADDCLASS= 0;
	public static final int COME_FROM_CHILD_ADDCLASS= 1;
	public static final int COME_FROM_CLASS_ADDCLASS= 2;
	public static final int COME_FROM_ADD_CHILD= 3;
	public static final int COME_FROM_CHILD_ADDCLASS_WITHOUT_SHARE= 4;

	private Context mContext;

	/**
	 * This initializer is always replaced in onCreate; with no "come_from" extra the value becomes
	 * COME_FROM_ADDCLASS, not this default.
	 */
	private int comeFrom= COME_FROM_CHILD_ADDCLASS;

	private EditText editTextClassCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with AppManager, and both the back button and onActivityResult close the
		// screen through AppManager.finishActivity rather than finish().
		AppManager.getInstance().addBusinessActivity(this);
		setContentLayout(R.layout.activity_class_join_with_classcode);

		mContext= this;

		comeFrom= getIntent().getIntExtra("come_from", COME_FROM_ADDCLASS);
		initViews();
	}

	@SuppressLint("NewApi")
	private void initViews() {
		getHeaderButtonLeft().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getInstance().finishActivity();
			}
		});
		getHeaderTextViewTitle().setText(getString(R.string.activity_classjoin_with_classcode_title));

		editTextClassCode= (EditText) findViewById(R.id.editTextClassCode);

		hideHeaderButtonRight(false);
		getHeaderButtonRight().setText(getString(R.string.join));
		getHeaderButtonRight().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String classCode= editTextClassCode.getText().toString();

				String message= checkClassCode(classCode);
				if(!TextUtils.isEmpty(message)){
					ToastUtils.showToastImage(mContext, message, R.drawable.app_icon);
				}
				else{
					getClassByCode(mContext, true, classCode);
				}
			}
		});
		findViewById(R.id.textViewClassCodeHelp).setOnClickListener(myOnClickListener);


		// setAlpha exists only above API 10, so older devices skip the dimming; the join button
		// starts dimmed at 0.3.
		if(Build.VERSION.SDK_INT > 10) {
			getHeaderButtonRight().setAlpha(0.3f);
		}
		editTextClassCode.addTextChangedListener(new TextWatcher() {//注册文字变化监听器,改变加入按钮是否可用

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Enabled only when the text is not all blanks and its raw length is at least 4.
				// For example, "abc" stays disabled, "    " stays disabled, and "   a" (length 4,
				// trims to "a") is enabled.
				if(s.toString().trim().length()>0 && s.toString().length()>=4){
					if(Build.VERSION.SDK_INT > 10) {
						getHeaderButtonRight().setAlpha(1.0f);
					}
					getHeaderButtonRight().setEnabled(true);
				}
				else{
					if(Build.VERSION.SDK_INT > 10) {
						getHeaderButtonRight().setAlpha(0.3f);
					}
					getHeaderButtonRight().setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	}

	/**
	 * Only the help text view is handled: it opens WebViewActivity with a title and URL taken from
	 * string resources.
	 */
	OnClickListener myOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View mView) {
			switch (mView.getId()) {
				case R.id.textViewClassCodeHelp:
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("title", getString(R.string.activity_webview_get_classcode_title));
					intent.putExtra("url", getString(R.string.app_help_get_classcode_local));
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;
			}
		};
	};

	/**
	 * Returns an empty string when the code is acceptable, otherwise the error text shown as a
	 * toast. Length is checked first, so "abc" gets the size error without reaching the format
	 * check.
	 */
	private String checkClassCode(String classCode){
		String message= "";

		if(classCode.length()<4){
			message= getString(R.string.activity_classjoin_with_classcode_toast_classcode_size_error);
		}
		else{
			String tempCode= StringUtil.filterAlphabetAndNum(classCode);
			// The format error fires when StringUtil.filterAlphabetAndNum returns a string shorter
			// than the input, meaning it dropped at least one character.
			if(tempCode.length()<classCode.length()){
				message= getString(R.string.activity_classjoin_with_classcode_toast_classcode_format_error);
			}
		}

		return message;
	}

	private void getClassByCode(final Context context, final Boolean isShowDialog, String classCode){
		BusinessSchool.getClassByCode(this, classCode,
				new RequestHandler<ClassInfo>() {

					// One dialog per request handler; it stays null when isShowDialog is false.
					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if(isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_request)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(ClassInfo result) {
						// Both callbacks act only when the handler's shouldHandleResponseData flag
						// is set.
						if(shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);

							// Only the COME_FROM_ADDCLASS branch uses plain startActivity, so in
							// that case no result comes back and onActivityResult never forwards
							// anything.
							if(comeFrom==COME_FROM_ADDCLASS){
								Intent intent= new Intent(context, ClassJoinConfirmClassActivity.class);
								intent.putExtra("class_info", result);
								intent.putExtra("come_from", COME_FROM_ADDCLASS);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
							else if(comeFrom==COME_FROM_CHILD_ADDCLASS){
								Intent intent= new Intent(context, ClassJoinConfirmClassActivity.class);
								intent.putExtra("class_info", result);
								// The child id is passed through from the intent that opened this
								// screen, and is 0 when that intent had none.
								intent.putExtra("child_id", getIntent().getLongExtra("child_id", 0));
								intent.putExtra("come_from", COME_FROM_CHILD_ADDCLASS);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivityForResult(intent, SELECT_SCHOOL_REQUESTCODE);
							}
							else if(comeFrom==COME_FROM_CHILD_ADDCLASS_WITHOUT_SHARE){
								Intent intent= new Intent(context, ClassJoinConfirmClassActivity.class);
								intent.putExtra("class_info", result);
								intent.putExtra("child_id", getIntent().getLongExtra("child_id", 0));
								intent.putExtra("come_from", COME_FROM_CHILD_ADDCLASS_WITHOUT_SHARE);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivityForResult(intent, SELECT_SCHOOL_REQUESTCODE);
							}
							else if(comeFrom==COME_FROM_CLASS_ADDCLASS){
								Intent intent= new Intent(context, ClassJoinConfirmClassActivity.class);
								intent.putExtra("class_info", result);
								intent.putExtra("come_from", COME_FROM_CLASS_ADDCLASS);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivityForResult(intent, SELECT_SCHOOL_REQUESTCODE);
							}
							else if(comeFrom==COME_FROM_ADD_CHILD){
								Intent intent= new Intent(context, ClassJoinConfirmClassActivity.class);
								intent.putExtra("class_info", result);
								intent.putExtra("come_from", COME_FROM_ADD_CHILD);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivityForResult(intent, SELECT_SCHOOL_REQUESTCODE);
							}
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						if(shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							AppException.handleException(context, errorCode, errorMessage);
						}
					}

				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause(){
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reuses this activity's own launching intent as the result carrier, adding the three
		// extras the confirm screen returned, so the caller gets its original extras back plus the
		// selection.
		if(resultCode== Activity.RESULT_OK && requestCode==SELECT_SCHOOL_REQUESTCODE){
			Intent intent= getIntent();
			intent.putExtra("school_info", data.getSerializableExtra("school_info"));
			intent.putExtra("grade_info", data.getSerializableExtra("grade_info"));
			intent.putExtra("class_info", data.getSerializableExtra("class_info"));
			setResult(Activity.RESULT_OK, intent);
			AppManager.getInstance().finishActivity();
		}
	}

}
