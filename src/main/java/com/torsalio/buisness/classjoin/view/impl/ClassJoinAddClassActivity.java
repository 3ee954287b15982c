/*
 * Entry screen for joining a class that offers two routes, a class-code form and a QR-code
 * scanner. Each is started with the come_from and child_id extras copied from this screen's own
 * intent. On creation it clears AppManager's tracked activities and then registers itself, and the
 * header back button closes it through AppManager.
 */
package com.torsalio.buisness.classjoin.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.zxing.client.CaptureActivity;

public class ClassJoinAddClassActivity extends BaseActivity {

	private Context context;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentLayout(R.layout.activity_class_join_add_class);
		
		// The clear runs before addActivity, so this screen is registered after whatever
		// clearActivities does to earlier entries.
		AppManager.getInstance().clearActivities();
		AppManager.getInstance().addActivity(this);

		context = this;
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 初始化页面
	private void initViews() {
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppManager.getInstance().finishCurrent();
			}
		});
		
		hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText(getString(R.string.activity_class_join_add_class_title));
		findViewById(R.id.linearLayoutClassCode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//班级code
				Intent codeIntent = new Intent(context, ClassJoinWithClassCodeActivity.class);
				// The caller's extras are forwarded unchanged; a missing come_from or child_id
				// becomes 0.
				codeIntent.putExtra("come_from", getIntent().getIntExtra("come_from", 0));
				codeIntent.putExtra("child_id", getIntent().getLongExtra("child_id", 0));
				codeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(codeIntent);
			}
		});

		findViewById(R.id.linearLayoutQrCode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//扫描二维码
				Intent qrCodeIntent = new Intent(context, CaptureActivity.class);
				qrCodeIntent.putExtra("come_from", getIntent().getIntExtra("come_from", 0));
				qrCodeIntent.putExtra("child_id", getIntent().getLongExtra("child_id", 0));
				qrCodeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(qrCodeIntent);
			}
		});


	}

}
