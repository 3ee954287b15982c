/*
 * Adds a new sensitive word for a class, or edits one word passed in the intent. A sensitive_word
 * extra selects edit mode, and its absence selects add mode. The done button sends the text to the
 * presenter. The presenter's answer comes back through onWordAdded or onWordUpdated, which
 * broadcast the result to the word list screen and then close this one.
 */
package com.torsalio.buisness.classinfo.view.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.torsalio.buisness.cicada.presenter.ChatPresenter;
import com.torsalio.buisness.cicada.view.SensitiveWordAddCallback;
import com.torsalio.buisness.classinfo.domain.SensitiveWord;
import com.torsalio.ui.base.BaseActivity;

/**
 * Sensitive word add page
 */
public class SensitiveWordAddActivity extends BaseActivity implements SensitiveWordAddCallback {

	private Context context;

	/**
	 * Null means add mode. Otherwise it holds the word being edited, and its id is used for the
	 * update.
	 */
	private SensitiveWord editWord = null;

	private long classId = 0L;

	private EditText wordEditText;
	private TextView countView;

	private ChatPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_sensitive_word_add);

		context = this;

		presenter = new ChatPresenter(context, this);

		getIntentValues();

		initViews();
	}

	/**
	 * Get intent values
	 */
	private void getIntentValues() {
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			editWord = (SensitiveWord) intent.getSerializableExtra("sensitive_word");
			classId = intent.getExtras().getLong("class_id", 0L);
		}
	}

	/**
	 * Init views
	 */
	private void initViews() {
		wordEditText = (EditText) findViewById(R.id.editTextSensitiveWord);
		countView = (TextView) findViewById(R.id.textViewCount);

		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishCurrentActivity();
			}
		});

		hideHeaderButtonRight(false);

		if (editWord == null) {
			getHeaderTextViewTitle().setText(getResources().getString(R.string.activity_sensitive_word_add_title));
		} else {
			getHeaderTextViewTitle().setText(getResources().getString(R.string.activity_sensitive_word_edit_title));
		}

		getHeaderButtonRight().setText(getResources().getString(R.string.done));
		getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(com.renvovan.image.R.color.transparent, 0, 0, 0);
		getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In edit mode, text equal to the old word ignoring case closes the screen without
				// a request. For example, changing "Bad" to "bad" saves nothing.
				if (editWord == null) {
					presenter.addSensitiveWord(wordEditText.getText().toString(), classId);
				} else {
					//判断是否修改
					if(wordEditText.getText().toString().equalsIgnoreCase(editWord.getWord())){
						AppManager.getInstance().finishCurrentActivity();
					}else{
					 presenter.updateSensitiveWord(wordEditText.getText().toString(), editWord.getId());
					}


				}
			}
		});

		wordEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateSaveButton();
				// Shows the current length against 20, for example "5/20" for five characters.
				// Only this text uses the 20; the length is not checked here.
				countView.setText(wordEditText.getText().toString().length() + "/20");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		if (editWord != null) {
			// Setting the text fires the watcher, which updates the counter and the button. The
			// cursor is then moved to the end.
			wordEditText.setText(editWord.getWord());
			wordEditText.setSelection(wordEditText.getText().toString().length());
		}

		// Needed for add mode, where no text change has fired yet, so the button starts disabled.
		updateSaveButton();
	}

	@SuppressLint("NewApi")
	private void updateSaveButton() {
		if (!TextUtils.isEmpty(wordEditText.getText().toString())) {
			// View.setAlpha exists only from API level 11, so older devices rely on setEnabled
			// alone.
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
	}

	@Override
	public void onWordAdded(SensitiveWord result) {
		// A null result sends no broadcast, but the screen closes either way.
		if (result != null) {
			Intent intent = new Intent("action_sensitive_word_add_or_update");
			intent.putExtra("sensitive_word", result);
			intent.putExtra("action", "action_sensitive_word_add");
			sendBroadcast(intent);
		}
		AppManager.getInstance().finishCurrentActivity();
	}

	@Override
	public void onWordUpdated(SensitiveWord result, String content) {
		// A null result falls back to editWord with the new content, so the list screen still
		// receives the word with its id.
		if (result == null) {
			editWord.setWord(content);
			result = editWord;
		}
		Intent intent = new Intent("action_sensitive_word_add_or_update");
		intent.putExtra("sensitive_word", result);
		intent.putExtra("action", "action_sensitive_word_update");
		sendBroadcast(intent);

		AppManager.getInstance().finishCurrentActivity();
	}
}
