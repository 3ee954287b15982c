/*
 * Wires a DateViewRange to its layout. Both date labels are looked up by required id, assigned to
 * the view's fields and given debounced click listeners that forward to onClick, which chooses the
 * dialog by the clicked id. unbind clears the fields and listeners, and it throws if called a
 * second time.
 */
package com.renvovan.cicada.ui.view.dateview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class DateViewRange_ViewBinding<T extends DateViewRange> implements Unbinder {
	protected T target;

	private View viewDateStart;

	private View viewDateEnd;

	@UiThread
	public DateViewRange_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// Throws with the field name if tv_date_start is missing from the layout.
		view = Utils.findRequiredView(source, R.id.tv_date_start, "field 'tvDateStart' and method 'onClick'");
		target.tvDateStart = Utils.castView(view, R.id.tv_date_start, "field 'tvDateStart'", TextView.class);
		viewDateStart = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_date_end, "field 'tvDateEnd' and method 'onClick'");
		target.tvDateEnd = Utils.castView(view, R.id.tv_date_end, "field 'tvDateEnd'", TextView.class);
		viewDateEnd = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// target also serves as the bound flag and is set to null at the end of unbind.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tvDateStart = null;
		target.tvDateEnd = null;

		viewDateStart.setOnClickListener(null);
		viewDateStart = null;
		viewDateEnd.setOnClickListener(null);
		viewDateEnd = null;

		this.target = null;
	}
}
