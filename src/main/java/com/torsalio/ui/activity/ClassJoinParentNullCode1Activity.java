/*
 * Entry screen, with a fixed header title, whose add-class button opens
 * ClassJoinParentNullCode2Activity. The header's left button is passed true to
 * hideHeaderButtonLeft but still gets a listener that finishes the current activity through
 * AppManager.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.ui.base.BaseActivity;

public class ClassJoinParentNullCode1Activity extends BaseActivity {

	private Context mContext;
	private Button buttonAddClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_class_join_parent_nullcode1);
		mContext = this;
		initViews();
	}

	private void initViews() {
		hideHeaderButtonLeft(true);
		
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishActivity();
			}
		});
		getHeaderTextViewTitle().setText("知了");

		buttonAddClass = (Button) findViewById(R.id.buttonAddClass);
		buttonAddClass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This screen is not finished here, so going back from the next screen returns to
				// it.
				startActivity(new Intent(mContext,
						ClassJoinParentNullCode2Activity.class));
			}
		});
	}
}
