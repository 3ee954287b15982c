/*
 * Edits one name string in one of four modes chosen by the "come_from" extra: the user's own name,
 * a child's name, a nickname tied to a class id, or a class name. The starting text comes from the
 * "name" extra, and a text watcher keeps the field at 30 characters at most. The save button
 * validates the trimmed text. Modes 0 and 2 send changed text to MyInfoPresenter, and modes 1 and
 * 3 return it straight to the caller as a RESULT_OK "name" extra. The back key and the left header
 * button both go through confirmExit.
 */
package com.torsalio.buisness.me.view.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.cicada.common.util.StringUtils;
import com.torsalio.buisness.classinfo.view.ClassInfoView;
import com.torsalio.buisness.me.presenter.MyInfoPresenter;
import com.torsalio.buisness.me.view.EditNameView;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.utils.ToastUtils;

@SuppressLint("NewApi")
public class MyInfoEditNameActivity extends BaseActivity implements ClassInfoView,
		EditNameView {

	private EditText nameEditText;
	private MyInfoPresenter presenter;
	/**
	 * Holds the latest text read by save or confirmExit; onNameSaved puts this value, not its own
	 * argument, into the result intent.
	 */
	private String name;
	/**
	 * Truncated to 30 characters in initViews, so later change checks compare against the
	 * truncated value.
	 */
	private String originalName; // 原姓名
	private Context context;

	/**
	 * For values outside 0 to 3, save does nothing after validation and the title falls back to
	 * the mode 0 text.
	 */
	private int comeFrom = 0; // 0我的资料；1儿童姓名；2宝宝昵称；3班级名称
	/**
	 * Only used in mode 2, where it goes to updateNickName.
	 */
	private long classId = 0l;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_info_edit_name);
		context = this;
		originalName = getIntent().getStringExtra("name");
		classId = getIntent().getLongExtra("class_id", 0l);
		name = originalName;
		comeFrom = getIntent().getIntExtra("come_from", 0);
		// The activity is passed both as ClassInfoView and as EditNameView, so presenter results
		// come back to this class.
		presenter = new MyInfoPresenter(
				context, this, this);
		// Must run after the extras are read, because initViews branches on comeFrom and fills the
		// field from originalName.
		initViews();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		getHeaderButtonLeft().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmExit();
			}
		});
		hideHeaderButtonRight(false);
		getHeaderButtonRight().setText(getString(com.renvovan.image.R.string.save));
		getHeaderButtonRight().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming first means "  a " becomes "a", length 1, and is rejected as too short.
				name = nameEditText.getText().toString().trim();
				if (name.length() < 2) {
					ToastUtils.show(context, getString(R.string.activity_nameedit_toast_name_size_error), com.renvovan.image.R.drawable.app_icon);
				} else {
					// Any character removed by the filter makes the filtered string shorter, which
					// marks the whole name as invalid.
					String tempString = StringUtils
							.filterInvalidChars(name);
					if (name.length() > tempString.length()) {
						ToastUtils.show(
								context,
								getString(R.string.toast_name_format_error),
								com.renvovan.image.R.drawable.app_icon);
					} else {
						if (comeFrom == 0) {
							// The comparison ignores case, so changing "amy" to "Amy" just closes
							// the screen without saving.
							if (!name.equalsIgnoreCase(originalName)) {
								presenter.updateUserName(name, "", "");
							} else {
								ActivityStack.getInstance().finishCurrentActivity();
							}
						} else if (comeFrom == 1) {
							// Modes 1 and 3 save nothing here; the caller receives the name
							// through the result extra.
							Intent intent = new Intent(context,
									MyInfoActivity.class);
							intent.putExtra("name", name);
							setResult(Activity.RESULT_OK, intent);
							ActivityStack.getInstance().finishCurrentActivity();
						} else if (comeFrom == 2) {
							if (!name.equalsIgnoreCase(originalName)) {
								presenter.updateNickName(MyInfoEditNameActivity.this, classId, name);
							} else {
								ActivityStack.getInstance().finishCurrentActivity();
							}
						}else if (comeFrom == 3) {
							Intent intent = new Intent(context,
									MyInfoActivity.class);
							intent.putExtra("name", name);
							setResult(Activity.RESULT_OK, intent);
							ActivityStack.getInstance().finishCurrentActivity();
						}
					}
				}
			}
		});
		nameEditText = (EditText) findViewById(R.id.editTextName);
		// Save starts dimmed and disabled until the field has text; setAlpha is only called above
		// API 10.
		if (Build.VERSION.SDK_INT > 10) {
			getHeaderButtonRight().setAlpha(0.3f);
		}
		getHeaderButtonRight().setEnabled(false);
		nameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String after = s.toString();
				if (TextUtils.isEmpty(after)) {
					findViewById(R.id.imageViewClear).setVisibility(
							View.INVISIBLE);
				} else {
					findViewById(R.id.imageViewClear).setVisibility(
							View.VISIBLE);
				}
				if (after.length() > 0) {
					if (Build.VERSION.SDK_INT > 10) {
						getHeaderButtonRight().setAlpha(1.0f);
					}
					getHeaderButtonRight().setEnabled(true);
				} else {
					if (Build.VERSION.SDK_INT > 10) {
						getHeaderButtonRight().setAlpha(0.3f);
					}
					getHeaderButtonRight().setEnabled(false);
				}
				// Pasting 35 characters with the cursor at 35 cuts the text to 30. setText
				// re-enters this watcher with 30 characters, which is not over the limit, so the
				// recursion stops, and the cursor is clamped to 30.
				Editable editable = nameEditText.getText();
				int len = editable.length();

				if (len > 30) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取新字符串
					String newStr = str.substring(0, 30);
					nameEditText.setText(newStr);
					editable = nameEditText.getText();

					// 新字符串的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		findViewById(R.id.imageViewClear).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clearing fires the watcher, which hides this icon and disables save.
						nameEditText.setText("");
					}
				});
		nameEditText = (EditText) findViewById(R.id.editTextName);
		if (comeFrom == 1) {
			nameEditText.setHint(getString(R.string.activity_nameedit_edittext_name_child_hint));
			getHeaderTextViewTitle().setText(
					getString(R.string.activity_nameedit_edittext_name_child_title));
		} else if (comeFrom == 2) {
			getHeaderTextViewTitle().setText(
					getString(R.string.activity_nameedit_edittext_name_nick_title));
			nameEditText
					.setHint(getString(R.string.activity_nameedit_edittext_name_nick_hint));
		}else if (comeFrom == 3) {
			// This hint is a fixed literal, not a string resource.
			nameEditText.setHint("请输入新的班级名称");
			getHeaderTextViewTitle().setText(
							getString(com.renvovan.image.R.string.class_));
		} else {
			getHeaderTextViewTitle().setText(
					getString(R.string.activity_nameedit_title));
			nameEditText.setHint(getString(R.string.activity_nameedit_edittext_name_hint));
		}
		// setText here runs the watcher, so a non-empty original enables save right away, and the
		// cursor is placed at the end.
		if (!TextUtils.isEmpty(originalName)) {
			if (originalName.length() > 30) {
				originalName = originalName.substring(0, 30);
			}
			nameEditText.setText(originalName);
			nameEditText.setSelection(originalName.length());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			// Returning true consumes the back key, so only confirmExit decides whether to close.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void confirmExit() {
		// Unlike save, this text is not trimmed, so added trailing spaces count as an edit and
		// bring up the dialog.
		name = nameEditText.getText().toString();
		// The second clause stops a prompt when both values are empty, for example a null original
		// and an empty field, because equalsIgnoreCase(null) is false.
		if (!name.equalsIgnoreCase(originalName) && !(TextUtils.isEmpty(name) && TextUtils.isEmpty(originalName))) {
			new CustomDialog.Builder(context)
					.setMessage(getString(R.string.dialog_edit_exit_message))
					.setPositiveButton(
							getString(com.renvovan.image.R.string.yes),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Yes discards the edit and closes the screen.
									dialog.dismiss();
									ActivityStack.getInstance()
											.finishCurrentActivity();
								}
							})
					.setNegativeButton(getString(com.renvovan.image.R.string.cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancel only closes the dialog and keeps the user editing.
									dialog.dismiss();
								}
							}).create().show();
		} else {
			ActivityStack.getInstance().finishCurrentActivity();
		}
	}

	@Override
	public void onNameSaved(String userName, String codeVersion, String currentRatingType) {
		// The preference gets the userName argument, while the result extra carries the field name
		// from the last save.
		AppSharedPreferences.getInstance().setUserName(userName);
		Intent intent = new Intent(context, MyInfoActivity.class);
		intent.putExtra("name", name);
		setResult(Activity.RESULT_OK, intent);
		ActivityStack.getInstance()
				.finishCurrentActivity();
	}

}
