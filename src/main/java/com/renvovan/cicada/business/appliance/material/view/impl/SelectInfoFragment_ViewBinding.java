/*
 * Looks up the fragment's recycler view, confirm button and no-data text by id inside the given
 * root view and stores them in its fields, failing if any view is missing or has another type.
 * unbind clears those fields and the stored target.
 */
package com.renvovan.cicada.business.appliance.material.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class SelectInfoFragment_ViewBinding<T extends SelectInfoFragment> implements Unbinder {
	protected T target;

	@UiThread
	public SelectInfoFragment_ViewBinding(T target, View source) {
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_selectbank_recyclerview, "field 'recyclerView'", RecyclerView.class);
		target.btnSure = Utils.findRequiredViewAsType(source, R.id.fr_selectbank_sure, "field 'btnSure'", TextView.class);
		target.tvNoData = Utils.findRequiredViewAsType(source, R.id.fr_selectbank_nodata, "field 'tvNoData'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Because target is cleared at the end of the first unbind, a second call throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.recyclerView = null;
		target.btnSure = null;
		target.tvNoData = null;

		this.target = null;
	}
}
