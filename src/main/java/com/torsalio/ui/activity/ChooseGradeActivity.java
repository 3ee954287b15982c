/*
 * Loads the grades of the school given in the school_info extra, and a tapped grade opens
 * ChooseClassActivity with both school and grade. When that screen returns OK, its class_info
 * extra is copied onto this activity's launching intent and sent back as this activity's result
 * before AppManager's finishActivity is called. The caller of this screen thus receives a class,
 * not a grade.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.business.BusinessSchool;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.GradeInfo;
import com.torsalio.http.model.SchoolInfo;
import com.torsalio.ui.adapter.ChooseGradeAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择年级
 */

public class ChooseGradeActivity extends BaseActivity {
	/**
	 * Key text for a grade extra; the grade handed to ChooseClassActivity uses the same text as a
	 * literal.
	 */
	public final static String GRADE_INFO = "grade_info";
	/**
	 * Tags the ChooseClassActivity launch so onActivityResult forwards only that result.
	 */
	public final static int ADD_CLASS_REQUESTCODE = 100;

	private Context mContext;
	private SchoolInfo schoolInfo = null;
	private GradeInfo selectGrade = null;
	/**
	 * Stays 0 if the school_info extra is absent, and grades() is then called with 0.
	 */
	private long schoolId = 0;

	private List<GradeInfo> gradeInfos = new ArrayList<GradeInfo>();
	private ListView listViewGrade;
	private ChooseGradeAdapter gradeAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_choose_grade);

		mContext = this;
		getIntentData();
		initViews();
		grades(mContext, true, schoolId);
	}

	/**
	 * 获取数据
	 */
	private void getIntentData() {

		schoolInfo = (SchoolInfo) getIntent().getSerializableExtra("school_info");
		if (schoolInfo != null) {
			schoolId = schoolInfo.getSchoolId();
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
		getHeaderTextViewTitle().setText("选择年级");
		listViewGrade = (ListView) findViewById(R.id.listViewGrade);
		gradeAdapter = new ChooseGradeAdapter(mContext, gradeInfos);
		listViewGrade.setAdapter(gradeAdapter);
		listViewGrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int po, long arg3) {
				// gradeInfos is the list onSuccess also gave the adapter, so po selects the row
				// the user tapped.
				selectGrade = gradeInfos.get(po);
				Intent intent = new Intent(mContext, ChooseClassActivity.class);
				intent.putExtra("school_info", schoolInfo);
				intent.putExtra("grade_info", selectGrade);
				startActivityForResult(intent, ADD_CLASS_REQUESTCODE);
			}
		});
	}

	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled class pick is not RESULT_OK, so this screen stays open for choosing another
		// grade.
		if (resultCode == RESULT_OK) {
			if (requestCode == ADD_CLASS_REQUESTCODE) {
				Intent intent = getIntent();
				// Forwards the class unchanged; ChooseClassActivity has already saved its code,
				// name and id to AppSharedPreferences.
				intent.putExtra("class_info", data.getSerializableExtra("class_info"));
				setResult(RESULT_OK, intent);
				AppManager.getInstance().finishActivity();
			}
		}
	}

	/**
	 * 查询年级接口
	 */
	private void grades(final Context context, final boolean isShowDialog, long schoolId) {
		BusinessSchool.grades(context, schoolId, new RequestHandler<List<GradeInfo>>() {
			private CustomLoadDataDialog dialog = null;

			@Override
			public void onStart() {
				// Without isShowDialog no loading dialog is made, and dialog stays null for the
				// later dismiss calls.
				if (isShowDialog) {
					dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_request)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
				}
			}

			@Override
			public void onSuccess(List<GradeInfo> result) {
				CustomLoadDataDialog.dismiss(dialog);
				gradeInfos = result;
				gradeAdapter.setData(gradeInfos);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				CustomLoadDataDialog.dismiss(dialog);
				// On failure the grade list keeps its current contents, which is empty on first
				// load.
				AppException.handleException(context, errorCode, errorMessage);
			}
		});
	}

}
