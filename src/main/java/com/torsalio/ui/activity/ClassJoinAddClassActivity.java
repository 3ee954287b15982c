/*
 * Offers three ways to join or set up a class: entering a class code, scanning a QR code with
 * CaptureActivity, or creating a class. Each entry starts its screen with the same two extras
 * copied from this activity's own intent: come_from (default 0) and child_id (default 0). Whatever
 * launched this screen therefore passes them on unchanged. None of the three targets is started
 * for a result.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.ui.base.BaseActivity;
import com.renvovan.cicada.zxing.client.CaptureActivity;

/*******************************************************************************
 * Description: 添加班级
 *******************************************************************************/

public class ClassJoinAddClassActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_class_join_add_class);
		// The business stack is cleared before this activity adds itself, so the clearing cannot
		// remove it.
		AppManager.getInstance().clearBussinessStack();
		AppManager.getInstance().addBusinessActivity(this);
		// mContext, declared at the bottom of the class, must be set before initViews because
		// every click listener starts its activity through it.
		mContext = this;
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				AppManager.getInstance().finishActivity();
			}
		});
		hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText(getString(R.string.activity_class_join_add_class_title));
		
		findViewById(R.id.linearLayoutClassCode).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, ClassJoinWithClassCodeActivity.class);
				intent.putExtra("come_from", getIntent().getIntExtra("come_from",0));
				intent.putExtra("child_id", getIntent().getLongExtra("child_id", 0l));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}
		});
		
		findViewById(R.id.linearLayoutQrCode).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, CaptureActivity.class);
				intent.putExtra("come_from", getIntent().getIntExtra("come_from",0));
				intent.putExtra("child_id", getIntent().getLongExtra("child_id", 0l));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}
		});
		
		findViewById(R.id.linearLayoutCreate).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, ClassJoinCreateClassActivity.class);
				intent.putExtra("come_from", getIntent().getIntExtra("come_from",0));
				intent.putExtra("child_id", getIntent().getLongExtra("child_id", 0l));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}
		});
	}

	private Context mContext;
}
