/*
 * Lets the user pick a grade for a school and hands it back to the launching screen. onCreate
 * reads school_id, builds the list over an empty adapter, then asks ClassInfoPresenter for grades;
 * the presenter answers through showGrades, which swaps in the result. A tap returns the chosen
 * GradeInfo under "grade_info" with RESULT_OK and closes the screen.
 */
package com.torsalio.buisness.classinfo.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.torsalio.buisness.classinfo.presenter.ClassInfoPresenter;
import com.torsalio.buisness.classinfo.domain.GradeInfo;
import com.torsalio.buisness.classinfo.view.GradeView;
import com.torsalio.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseGradeActivity extends BaseActivity implements GradeView {
	
	private Context context;
	private ListView listView;
	
	private GradeInfo selectedGrade = null;
	private long schoolId = 0;
	private List<GradeInfo> grades = new ArrayList<GradeInfo>();
	private GradeAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_choose_grade);
		context = this;
		
		getIntentData();
		initViews();
		
		// Runs after initViews so the adapter exists if showGrades is called back at once; before
		// initViews, adapter.setData would hit a null adapter.
		new ClassInfoPresenter(context, this).getGradeList(schoolId);
	}
	
	private void getIntentData() {
		// Falls back to 0 when the launcher passed no school id.
		schoolId = getIntent().getLongExtra("school_id", 0);
	}

	private void initViews() {
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishCurrentActivity();
			}
		});
		
		hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText(getResources().getString(R.string.activity_classinfo_grade));
		
		listView = (ListView)findViewById(R.id.listViewGrade);
		adapter = new GradeAdapter(context, grades);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedGrade = grades.get(position);
				
				// Reuses the launching Intent as the result, so its school_id extra goes back
				// alongside grade_info.
				Intent intent = getIntent();
				intent.putExtra("grade_info", selectedGrade);
				setResult(Activity.RESULT_OK, intent);
				AppManager.getInstance().finishCurrentActivity();
			}
		});
	}

	@Override
	public void showGrades(List<GradeInfo> result) {
		// Keeps the field pointing at the adapter's list so the click handler's position indexes
		// the same rows that are shown.
		grades = result;
		adapter.setData(grades);
	}

	
}
