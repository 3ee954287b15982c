/*
 * Lets a logged-in user change their password by typing the old one and the new one twice. The
 * three text watchers all call updateSubmitButton, which keeps the header's right button dimmed
 * and disabled until every field holds non-blank text. Tapping that button runs validateInputs
 * and, only if it passes, hands both passwords to a new AccountPresenter with this activity as its
 * view. The left header button closes the screen through AppManager, and the stored login name is
 * shown read-only above the fields.
 */
package com.torsalio.buisness.login_register.view.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.util.StringUtils;
import com.torsalio.buisness.classinfo.view.ActivityView;
import com.torsalio.buisness.login_register.presenter.AccountPresenter;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.ToastUtils;

/**
 * NewApi lint is suppressed because each setAlpha call, which needs API 11, sits behind an SDK_INT
 * > 10 check.
 */
@SuppressLint("NewApi")
public class ChangePasswordActivity extends BaseActivity implements ActivityView {
	private Context context;
	private TextView phoneView;
	private EditText oldPwdEdit;
	private EditText newPwdEdit1;
	private EditText newPwdEdit2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_changepassword);
        context = this;
        setupViews();
	}
	
	/**
	 * The listeners set here read oldPwdEdit and the two new-password fields, which are assigned
	 * further down; this works only because none of the listeners runs before setup has returned.
	 */
	private void setupViews(){
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishCurrent();
				
			}
		});
		hideHeaderButtonRight(false);
		getHeaderTextViewTitle().setText(getString(R.string.activity_changepwd_title));
		getHeaderButtonRight().setText(getString(R.string.done));
		getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is read untrimmed here, while updateSubmitButton trims it. A field of
				// only spaces keeps the button disabled, but spaces around real text count toward
				// the length checks in validateInputs.
				String oldPassword = oldPwdEdit.getText().toString();
				String newPassword1 = newPwdEdit1.getText().toString();
				String newPassword2 = newPwdEdit2.getText().toString();
				if(validateInputs(oldPassword, newPassword1, newPassword2)){
					// A fresh presenter is built on every accepted tap. changePassword takes the
					// new password first and the old one second.
					AccountPresenter accountPresenter = new AccountPresenter(context, ChangePasswordActivity.this);
					accountPresenter.changePassword(newPassword1, oldPassword);
				}
			}
		});
		
		phoneView = (TextView) findViewById(R.id.textViewPhone);
		phoneView.setText(AppSharedPreferences.getInstance().getLoginName());
		
		oldPwdEdit = (EditText) findViewById(R.id.editTextOldPwd);
		newPwdEdit1 = (EditText) findViewById(R.id.editTextNewPwd1);
		newPwdEdit2 = (EditText) findViewById(R.id.editTextNewPwd2);
		
		// On API 10 and below setAlpha is unavailable, so only the enabled state shows that the
		// button is inactive.
		if(Build.VERSION.SDK_INT > 10){
			getHeaderButtonRight().setAlpha(0.3f);
		}
		getHeaderButtonRight().setEnabled(false);
		
		oldPwdEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateSubmitButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		newPwdEdit1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateSubmitButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		newPwdEdit2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateSubmitButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
	}
	
	
	/**
	 * Enables the button only when all three trimmed values are non-empty. For example, "abc", ""
	 * and "x" leave it at 0.3 alpha and disabled, while "abc", "d" and "x" raise it to full alpha
	 * and enable it.
	 */
	private void updateSubmitButton() {
		String oldPassword = oldPwdEdit.getText().toString().trim();
		String newPassword1 = newPwdEdit1.getText().toString().trim();
		String newPassword2 = newPwdEdit2.getText().toString().trim();
		if(oldPassword.length() > 0 && newPassword1.length() > 0 && newPassword2.length() > 0){
			if(Build.VERSION.SDK_INT > 10){
				getHeaderButtonRight().setAlpha(1.0f);
			}
			getHeaderButtonRight().setEnabled(true);
		}else{
			if(Build.VERSION.SDK_INT > 10){
				getHeaderButtonRight().setAlpha(0.3f);
			}
			getHeaderButtonRight().setEnabled(false);
		}
		
	}

	/**
	 * Checks run in a fixed order, and only the first failure shows a toast. The order is old
	 * length under 6, mismatch between the two new values, new length under 6, then the
	 * StringUtils format test. For example, old "abc123" with new "abcdef" and "abcdeg" stops at
	 * the mismatch toast. Returns true only when no branch fires.
	 */
	private boolean validateInputs(String oldPassword, String newPassword1, String newPassword2) {
		boolean validate = false;
		if(oldPassword.length() < 6){
			ToastUtils.show(context, getString(R.string.activity_changepwd_toast_oldpwd_size_error), com.renvovan.image.R.drawable.app_icon);
		}else if(!newPassword1.equals(newPassword2)){
			ToastUtils.show(context, getString(R.string.activity_changepwd_toast_pwd_different_error), com.renvovan.image.R.drawable.app_icon);
		} else if (newPassword2.length() < 6) {
			ToastUtils.show(context, getString(R.string.toast_password_size_error), com.renvovan.image.R.drawable.app_icon);
		} else if (StringUtils.isIllegalFormat(newPassword1) || StringUtils.isIllegalFormat(newPassword2)){
			ToastUtils.show(context, getString(R.string.toast_password_format_error), com.renvovan.image.R.drawable.app_icon);
		}else{
			validate = true;
		}
		return validate;
	}

}
