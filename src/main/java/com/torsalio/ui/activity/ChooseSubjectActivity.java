/*
 * Lets the user pick a subject for a class and hands the choice back to the calling screen.
 * onCreate reads the class id and an optional earlier selection (SubjectInfo as JSON) from the
 * launch intent, builds the list, then requests the class's subjects through
 * BusinessSchool.subject. The intent must be read before initViews, which applies selectedSubject
 * to the adapter. Tapping a row, or creating a new subject in CreateSubjectActivity (request code
 * 100), ends the screen with RESULT_OK and the subject JSON under SELECT_SUBJECT.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessSchool;
import com.torsalio.http.model.SubjectInfo;
import com.torsalio.ui.adapter.ChooseSubjectAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;

import java.util.ArrayList;
import java.util.List;

public class ChooseSubjectActivity extends BaseActivity {
	private Context mContext;
	private ListView listViewSubject;
	private ChooseSubjectAdapter subjectAdapter;
	/**
	 * Same key for the incoming preselection and the outgoing result; the value is a SubjectInfo
	 * serialized with fastjson.
	 */
	public static final String SELECT_SUBJECT = "select_subject";
	/**
	 * Stays 0 when the launch intent carries no "class_id" extra; it is sent both to the subject
	 * request and to CreateSubjectActivity.
	 */
	private long classId;
	private SubjectInfo selectedSubject = null;
	/**
	 * Replaced by the response list in onSuccess; row clicks index into this field, so it must be
	 * the same list the adapter shows.
	 */
	private List<SubjectInfo> subjectInfos = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_choose_subject);
		mContext = ChooseSubjectActivity.this;
		getIntentData();
		initViews();
		subject(mContext, true, classId);
	}

	private void getIntentData() {
		classId = getIntent().getLongExtra("class_id", 0);
		String subjectString = getIntent().getStringExtra(SELECT_SUBJECT);
		// A null or empty extra leaves selectedSubject null, so no row is marked as selected.
		if (!TextUtils.isEmpty(subjectString)) {
			selectedSubject = JSON.parseObject(subjectString, SubjectInfo.class);
		}
	}

	private void initViews() {
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AppManager.getInstance().finishActivity();
			}
		});
		hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText(getString(R.string.activity_choose_subject_title));

		// 初始化科目列表
		listViewSubject = (ListView) findViewById(R.id.listViewSubject);

		// The adapter starts with the empty list and receives real data only after the request
		// succeeds.
		subjectAdapter = new ChooseSubjectAdapter(mContext, subjectInfos);
		listViewSubject.setAdapter(subjectAdapter);

		if (selectedSubject != null) {
			subjectAdapter.setSelectedSubject(selectedSubject);
		}

		listViewSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// The position matches subjectInfos because onSuccess gives the same list to both
				// the field and the adapter.
				selectedSubject = subjectInfos.get(position);
				subjectAdapter.setSelectedSubject(selectedSubject);
				// Reuses the launching intent as the result, so its other extras such as class_id
				// go back too, with SELECT_SUBJECT overwritten.
				Intent data = getIntent();
				data.putExtra(SELECT_SUBJECT, JSON.toJSONString(selectedSubject));
				setResult(RESULT_OK, data);
				AppManager.getInstance().finishActivity();
			}
		});

		findViewById(R.id.textViewInputSubject).setOnClickListener(myOnClickListener);
	}

	View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.textViewInputSubject:
					Intent intent = new Intent(mContext,CreateSubjectActivity.class);
					intent.putExtra("class_id",classId);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Request code 100 is the only case onActivityResult acts on.
					startActivityForResult(intent,100);
					break;
				default:
					break;
			}
		}
	};

	// 获取班级科目
	private void subject(final Context context, final boolean isShowDialog,long classId) {
		// The loading dialog is built in onStart only when isShowDialog is true; both callbacks
		// dismiss it and act only while shouldHandleResponseData is true.
		BusinessSchool.subject(context, classId, new RequestHandler<List<SubjectInfo>>() {

			private CustomLoadDataDialog dialog = null;

			@Override
			public void onStart() {
				if (isShowDialog) {
					dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_request)).setCanCancel(true)
							.setCanceledOnTouchOutside(false).create();
				}
			}

			@Override
			public void onSuccess(List<SubjectInfo> result) {
				if (shouldHandleResponseData) {
					CustomLoadDataDialog.dismiss(dialog);
					subjectInfos = result;
					subjectAdapter.setData(subjectInfos);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the user stays on the list.
		if (resultCode == RESULT_OK) {
			switch (requestCode){
				case 100:
					Intent intent = getIntent();
					// Passes the new subject's JSON straight through and finishes, so the caller
					// gets it as if a row had been tapped.
					intent.putExtra(SELECT_SUBJECT,data.getStringExtra(SELECT_SUBJECT));
					setResult(RESULT_OK,intent);
					AppManager.getInstance().finishActivity();
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
