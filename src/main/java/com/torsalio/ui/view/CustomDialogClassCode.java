/*
 * Builds a single centered dialog once, in the constructor, that shows the class-code introduction
 * layout at the width set through CustomDialog.setDialogWidth, and lets the user close it with
 * back or an outside touch. show() opens that same dialog again on each call, without inflating it
 * again.
 */
package com.torsalio.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvovan.cicada.R;

/**
 * 班级码功能介绍
 */
public class CustomDialogClassCode {
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	private View viewGuideShow;
	private CustomDialog dialog;

	// 构造方法，完成相关初始化
	public CustomDialogClassCode(Context context) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.viewGuideShow = mLayoutInflater.inflate(R.layout.dialog_classcode_introduction, null);
		this.dialog = new CustomDialog(mContext, R.style.MyDialog);
		this.dialog.addContentView(this.viewGuideShow, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		this.dialog.setContentView(this.viewGuideShow);
		this.dialog.getWindow().setGravity(Gravity.CENTER);
		CustomDialog.setDialogWidth(dialog, 0.8f);
		this.dialog.setCancelable(true);
		this.dialog.setCanceledOnTouchOutside(true);
		this.dialog.setContentView(viewGuideShow);
	}

	// 显示读班级码功能介绍
	public void show() {
		// The check stops a second show call on a dialog that is already visible.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
}
