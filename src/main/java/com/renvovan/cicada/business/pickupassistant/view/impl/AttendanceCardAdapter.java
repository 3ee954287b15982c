/*
 * Recycler adapter for attendance cards that shows two kinds of items through two view delegates:
 * an add-card item and card items. It keeps the card delegate in a field so its pickup-card flag
 * can be switched after the adapter is built.
 */
package com.renvovan.cicada.business.pickupassistant.view.impl;

import android.content.Context;

import com.renvovan.cicada.business.pickupassistant.domain.AttendanceCardInfo;
import com.renvovan.cicada.business.pickupassistant.view.delegate.AddCardDelegate;
import com.renvovan.cicada.business.pickupassistant.view.delegate.AttendanceCardDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;

import java.util.List;

public class AttendanceCardAdapter extends BaseRecyclerAdapter2<AttendanceCardInfo> {
	
	/**
	 * The same delegate instance that is registered below, kept so setDelegateEnabled can reach
	 * it.
	 */
	AttendanceCardDelegate cardDelegate;
	public AttendanceCardAdapter(Context context,
			List<AttendanceCardInfo> dataList, String teacherName) {
		super(context, dataList);
		// Uses the context set by the super constructor, so the delegates must be created after
		// it.
		cardDelegate=new AttendanceCardDelegate(context, teacherName);
		addItemViewDelegate(new AddCardDelegate(context));
		addItemViewDelegate(cardDelegate);
	}
	
	/**
	 * Changes only the card delegate's pickup-card flag; the add-card delegate and the data list
	 * are left as they are.
	 */
	public void setDelegateEnabled(boolean enabled){
		cardDelegate.setPickupCard(enabled);
	}
}
