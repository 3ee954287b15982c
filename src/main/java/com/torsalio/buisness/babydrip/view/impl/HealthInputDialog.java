/*
 * Sets up the two-field input dialog with the health title and the height and weight hints, in
 * that order, so the first input receives the height hint.
 */
package com.torsalio.buisness.babydrip.view.impl;

import android.content.Context;

import com.renvovan.cicada.R;

/**
 * 录入宝宝身高（厘米）、体重（千克）的对话框。
 */
public class HealthInputDialog extends InputDialog {

	public HealthInputDialog(Context context) {
		super(context, context.getString(R.string.baby_drip_health_title),
				context.getString(R.string.baby_drip_height_hint), context.getString(R.string.baby_drip_weight_hint));
	}
}
