/*
 * Shows the list of sensitive words for one class and lets the user add, edit or delete them. The
 * presenter loads the list at start and reports deletions back through the callbacks. The adapter
 * asks for a deletion through onDeleteRequested, which opens a confirm dialog first. Adds and
 * edits happen in SensitiveWordAddActivity, which reports back by broadcast; the receiver here
 * then changes the words list. The right header button switches between edit and done modes by
 * comparing its own label.
 */
package com.torsalio.buisness.classinfo.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.torsalio.buisness.cicada.presenter.ChatPresenter;
import com.torsalio.buisness.cicada.view.SensitiveWordListCallback;
import com.torsalio.buisness.classinfo.domain.SensitiveWord;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 不当用语
 */
public class SensitiveWordActivity extends BaseActivity implements SensitiveWordListCallback,
		SensitiveWordAdapter.SensitiveWordOperationInterface {

	private Context context;

	/**
	 * Stays 0 when the intent has no class_id. It is passed both to the load request and to the
	 * add screen.
	 */
	private long classId = 0L;
	/**
	 * Null until the first load returns words or a word is added by broadcast.
	 */
	private List<SensitiveWord> words;

	private ListView listView;
	private SensitiveWordAdapter adapter;
	private LinearLayout emptyView;

	private ChatPresenter presenter;
	private BroadcastReceiver wordReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_sensitive_word);

		context = this;

		getIntentValues();

		initViews();

		presenter = new ChatPresenter(context, this);
		registerWordReceiver();
		// The receiver is registered before the load starts and stays until onDestroy.
		presenter.getClassSensitiveWord(classId);
	}

	/**
	 * Get intent values
	 */
	private void getIntentValues() {
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			classId = intent.getExtras().getLong("class_id", 0L);
		}
	}

	/**
	 * Init views
	 */
	private void initViews() {
		emptyView = (LinearLayout) findViewById(R.id.linearlayoutNoData);
		listView = (ListView) findViewById(R.id.listViewSensitiveWord);
		// words is still null here. The adapter receives real data later through setData.
		adapter = new SensitiveWordAdapter(context, words, classId);
		listView.setAdapter(adapter);
		adapter.setSensitiveWordOperationInterface(this);
		findViewById(R.id.linearLayoutAdd).setOnClickListener(addClickListener);

		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishCurrentActivity();
			}
		});
		
		// Hidden until a non-empty list or an added word gives something to edit.
		hideHeaderButtonRight(true);
		
		getHeaderTextViewTitle().setText(getResources().getString(R.string.activity_sensitive_word_title));

		getHeaderButtonRight().setText(getResources().getString(com.renvovan.image.R.string.edit));
		getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(com.renvovan.image.R.color.transparent, 0, 0, 0);
		getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode is read from the button label. In edit mode the label is "done", so a
				// click returns to normal mode.
				if (getHeaderButtonRight().getText().toString()
						.equals(getResources().getString(com.renvovan.image.R.string.edit))) {
					setStatusEditView();
				} else {
					setStatusDoneView();
				}
			}
		});
	}

	/**
	 * Edit when click edit button
	 */
	private void setStatusEditView() {
		adapter.setShowDeleteIcon(true);
		getHeaderButtonRight().setText(getResources().getString(R.string.done));
		// The add row is hidden while delete icons show, so the two actions do not mix.
		findViewById(R.id.linearLayoutAdd).setVisibility(View.GONE);
	}

	/**
	 * Done when click done button
	 */
	private void setStatusDoneView() {
		adapter.setShowDeleteIcon(false);
		getHeaderButtonRight().setText(getResources().getString(com.renvovan.image.R.string.edit));
		findViewById(R.id.linearLayoutAdd).setVisibility(View.VISIBLE);
	}

	/*
	 * Show delete confirm dialog when delete a sensitive word
	 */
	private void showDeleteDialog(final SensitiveWord word) {
		// The message is the prefix string, then the word in curly quotes and a question mark. For
		// the word "bad" that is prefix + “bad”?
		new ConfirmDialog.Builder(context).setMessage(getString(R.string.activity_sensitive_word_dialog_delete_message_pre)
				+ "“" + word.getWord() + "”?")
				.setPositiveButton(getResources().getString(com.renvovan.image.R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The list is only changed later, when the presenter calls
								// onWordDeleted.
								presenter.deleteSensitiveWord(word);
							}
						}).setNegativeButton(getResources().getString(com.renvovan.image.R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	@Override
	public void onDeleteRequested(SensitiveWord word) {
		showDeleteDialog(word);
	}

	/**
	 * Register word receiver
	 */
	private void registerWordReceiver() {
		/**
		 * Register sensitive word add or update receiver
		 */
		wordReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = "";
				SensitiveWord word = null;
				if (intent != null && intent.getExtras() != null) {
					action = intent.getStringExtra("action");
					word = (SensitiveWord) intent.getSerializableExtra("sensitive_word");
				}
				// Both the action and the word must be present, or the broadcast is ignored.
				if (!TextUtils.isEmpty(action) && word != null) {
					if (action.equalsIgnoreCase("action_sensitive_word_add")) {
						addWord(word);
					} else if (action.equalsIgnoreCase("action_sensitive_word_update")) {
						updateWord(word);
					}
				}
			}
		};
		registerReceiver(wordReceiver, new IntentFilter("action_sensitive_word_add_or_update"));
	}

	/**
	 * Unregister senstive word receiver
	 */
	private void unregisterWordReceiver() {
		try {
			unregisterReceiver(wordReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterWordReceiver();
	}

	/**
	 * Add sensitive word
	 *
	 * @param word
	 */
	private void addWord(SensitiveWord word) {
		if (words == null) {
			words = new ArrayList<>();
		}

		// New words go to the top of the list.
		words.add(0, word);
		adapter.setData(words);

		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		hideHeaderButtonRight(false);
	}

	/**
	 * Remove sensitive word
	 *
	 * @param word
	 */
	private void removeWord(SensitiveWord word) {
		// Matches by id from the end and removes one entry. When the last word goes, the empty
		// view returns and the edit button is hidden.
		for (int i = words.size() - 1; i >= 0; i--) {
			if (words.get(i).getId() == word.getId()) {
				words.remove(i);
				break;
			}
		}
		adapter.setData(words);

		if (words.size() == 0) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			hideHeaderButtonRight(true);
		}
	}

	/**
	 * Update sensitive word
	 *
	 * @param w
	 */
	private void updateWord(SensitiveWord w) {
		// Changes the matching object in place and keeps its position. No match leaves the list
		// unchanged.
		for (SensitiveWord word : words) {
			if (word.getId() == w.getId()) {
				word.setWord(w.getWord());
				break;
			}
		}
		adapter.setData(words);
	}

	@Override
	public void onWordsLoaded(List<SensitiveWord> result) {
		// A null or empty result shows the empty view and leaves words and the adapter as they
		// were.
		if (result != null && result.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			this.words = result;
			adapter.setData(words);
			hideHeaderButtonRight(false);
//			不为空插入数据，显示添加按钮
		}else{
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onWordDeleted(SensitiveWord result) {
		removeWord(result);
		// Leaves edit mode after each deletion, which also shows the add row again.
		setStatusDoneView();
	}

	private View.OnClickListener addClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.linearLayoutAdd: {
				// Leaves edit mode before opening the add screen, so the list is in normal mode on
				// return.
				setStatusDoneView();
				Intent intent = new Intent(context, SensitiveWordAddActivity.class);
				intent.putExtra("class_id", classId);
				startActivity(intent);
				break;
			}
			default: {
				break;
			}
			}
		}
	};
}
