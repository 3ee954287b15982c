/*
 * Connects a DateViewLastYM to the views of its inflated layout. The constructor finds each
 * required id in source, casts it and assigns it to the view's package-private fields. It also
 * gives the two arrow frames and the date area click listeners that forward to the view's onClick.
 * unbind reverses this by clearing every field and listener, and a second call throws because
 * target is already null.
 */
package com.renvovan.cicada.ui.view.dateview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class DateViewLastYM_ViewBinding<T extends DateViewLastYM> implements Unbinder {
	protected T target;

	/**
	 * Kept so that unbind can detach the listener from the same view it was attached to.
	 */
	private View viewArrowLeft;

	private View viewDateTime;

	private View viewArrowRight;

	@UiThread
	public DateViewLastYM_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// Fails with an exception naming the field when the id is missing from the layout, so a
		// layout lacking any of these ids cannot be bound.
		view = Utils.findRequiredView(source, R.id.fl_arrow_left, "field 'flArrowLeft' and method 'onClick'");
		target.flArrowLeft = Utils.castView(view, R.id.fl_arrow_left, "field 'flArrowLeft'", FrameLayout.class);
		viewArrowLeft = view;
		// A debounced listener drops a click that arrives before the previous debounced click has
		// been handled; otherwise it passes the view to onClick, which switches on its id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
		target.tvMonthLable = Utils.findRequiredViewAsType(source, R.id.tv_month_lable, "field 'tvMonthLable'", TextView.class);
		target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
		target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
		target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.rl_date_time, "field 'rlDateTime' and method 'onClick'");
		target.rlDateTime = Utils.castView(view, R.id.rl_date_time, "field 'rlDateTime'", RelativeLayout.class);
		viewDateTime = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.fl_arrow_right, "field 'flArrowRight' and method 'onClick'");
		target.flArrowRight = Utils.castView(view, R.id.fl_arrow_right, "field 'flArrowRight'", FrameLayout.class);
		viewArrowRight = view;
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
		// Checked first so a repeated unbind fails before any view is touched.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.flArrowLeft = null;
		target.tvMonth = null;
		target.tvMonthLable = null;
		target.tvYear = null;
		target.ivLeft = null;
		target.ivRight = null;
		target.rlDateTime = null;
		target.flArrowRight = null;

		viewArrowLeft.setOnClickListener(null);
		viewArrowLeft = null;
		viewDateTime.setOnClickListener(null);
		viewDateTime = null;
		viewArrowRight.setOnClickListener(null);
		viewArrowRight = null;

		this.target = null;
	}
}
