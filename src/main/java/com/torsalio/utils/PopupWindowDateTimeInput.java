/*
 * Shows a full-screen date and time picker popup over a dimming shadow, and reports the outcome
 * through DateTimeInputInterface. initPopupWindowDateTimeInput must run with a ViewGroup parent
 * before show; it creates the popup once, reuses its content view on later calls, and wires the
 * Cancel and Submit handlers. The click handler and the dismiss listener share the
 * mResultDelivered flag. A button press and the dismissal it triggers therefore report one result,
 * while any other dismissal reports a cancel.
 */
package com.torsalio.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.renvovan.cicada.R;

public class PopupWindowDateTimeInput {

	private LayoutInflater mLayoutInflater;
	private PopupWindow mPopupWindowDateTimeInput;
	private Animation mShadowEnter;
	private Animation mShadowExit;
	private LinearLayout mShadow;
	private View mParent;
	private Context mContext;
	private DateTimeInputInterface dateTimeInputInterface; // 接口
	private DatePicker datePickerSend;
	private TimePicker timePickerSend;
	/**
	 * Set by a button click just before dismiss, and cleared by the dismiss listener.
	 */
	private boolean mResultDelivered;

	public PopupWindowDateTimeInput(Context context) {
		this.mContext = context;

		mLayoutInflater = LayoutInflater.from(context);
		mShadowEnter = AnimationUtils.loadAnimation(context,
				R.anim.shadow_enter);
		mShadowExit = AnimationUtils.loadAnimation(context, R.anim.shadow_exit);
	}

	public void initPopupWindowDateTimeInput(View view) {
		mParent = view;
		// Reusing the existing content view keeps the pickers' current values and the views the
		// popup already shows.
		final View popupView = mPopupWindowDateTimeInput != null
				? mPopupWindowDateTimeInput.getContentView()
				: mLayoutInflater.inflate(R.layout.popup_datetime_inout, null);
		if (mPopupWindowDateTimeInput == null) {
			mPopupWindowDateTimeInput = new PopupWindow(popupView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
		}
		// A non-null background lets outside touches and the back key dismiss the popup, which
		// then goes through the dismiss listener below.
		mPopupWindowDateTimeInput.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindowDateTimeInput.setOutsideTouchable(true);
		mPopupWindowDateTimeInput.setAnimationStyle(R.style.popup_photo_animation);

		mShadow = (LinearLayout) mLayoutInflater.inflate(R.layout.shadow, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mShadow.setLayoutParams(params);
		((ViewGroup) mParent).addView(mShadow);
		mShadow.setVisibility(View.GONE);

		mPopupWindowDateTimeInput
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					// A close not caused by Cancel or Submit reports (false, "", "") to the
					// listener.
					@Override
					public void onDismiss() {
						mShadow.setVisibility(View.GONE);
						mShadow.startAnimation(mShadowExit);
						// Read and cleared in one step, so the next dismissal, for example an
						// outside touch, reports a cancel again.
						boolean delivered = mResultDelivered;
						mResultDelivered = false;
						if (!delivered && dateTimeInputInterface != null)
							dateTimeInputInterface
									.onDateTimeInput(false, "", "");
					}
				});

		datePickerSend = (DatePicker) popupView
				.findViewById(R.id.datePickerSend);
		timePickerSend = (TimePicker) popupView
				.findViewById(R.id.timePickerSend);
		// Hours are picked in 24-hour form, matching the 00 to 23 hour in the result string.
		timePickerSend.setIs24HourView(true);

		popupView.findViewById(R.id.textViewCancel).setOnClickListener(
				myOnClickListener);
		popupView.findViewById(R.id.textViewSubmit).setOnClickListener(
				myOnClickListener);
	}

	public void show() {
		if (!mPopupWindowDateTimeInput.isShowing()) {
			mPopupWindowDateTimeInput.getContentView().measure(
					View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			int height = mPopupWindowDateTimeInput.getContentView()
					.getMeasuredHeight();
			// An offset of -(height-1) moves the popup up by one pixel less than its height, for
			// example -599 for a 600-pixel content view.
			mPopupWindowDateTimeInput.showAsDropDown(mParent, 0,
					-(height - 1));
			mPopupWindowDateTimeInput.update();

			mShadow.setVisibility(View.VISIBLE);
			mShadow.startAnimation(mShadowEnter);
		}
	}

	View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// dismiss runs first and its listener fires inside it; the flag keeps that listener
			// from reporting, so each button delivers exactly one result.
			if (mPopupWindowDateTimeInput != null) {
				mResultDelivered = true;
				mPopupWindowDateTimeInput.dismiss();
			}
			if (v.getId() == R.id.textViewCancel) {
				if (dateTimeInputInterface != null)
					dateTimeInputInterface.onDateTimeInput(false, "", "");
			} else if (v.getId() == R.id.textViewSubmit) {
				// With no listener it returns after dismissal without reporting, since the flag
				// already kept the dismiss listener from reporting.
				if (dateTimeInputInterface == null) {
					return;
				}

				// 格式为：2016-02-20
				Integer year = datePickerSend.getYear();
				// Each part is padded by prefixing 0 and dropping the first character when that
				// gives three. For example, December, month index 11, becomes 12, then "012", then
				// "12", while a day of 7 becomes "07".
				Integer month = datePickerSend.getMonth() + 1;// 注意：Month从0开始
				Integer day = datePickerSend.getDayOfMonth();
				String yearString = "" + year;
				String monthString = "0" + month;
				if (monthString.length() > 2) {
					monthString = monthString.substring(1);
				}

				String dayString = "0" + day;
				if (dayString.length() > 2) {
					dayString = dayString.substring(1);
				}
				String dateString = "" + yearString + "-" + monthString + "-"
						+ dayString;

				// 格式为：00:00:00
				String hourString = "0" + timePickerSend.getCurrentHour();
				if (hourString.length() > 2) {
					hourString = hourString.substring(1);
				}

				String minuteString = "0" + timePickerSend.getCurrentMinute();
				if (minuteString.length() > 2) {
					minuteString = minuteString.substring(1);
				}

				String secondString = "00";

				String timeString = hourString + ":" + minuteString + ":"
						+ secondString;
				dateTimeInputInterface
						.onDateTimeInput(true, dateString, timeString);
			}
		}
	};

	/**
	 * isSubmitted is false, with empty date and time strings, for a cancel or any other close, and
	 * true, with both strings filled, for Submit.
	 */
	public interface DateTimeInputInterface {
		void onDateTimeInput(Boolean isSubmitted, String dateString,
				String timeString);
	}

	public void setDateTimeInputInterface(
			DateTimeInputInterface dateTimeInputInterface) {
		this.dateTimeInputInterface = dateTimeInputInterface;
	}
}
