/*
 * Lets the user pick when a message should be sent, as a date within the next 30 days plus an hour
 * and a five-minute step, and returns it in the "date" extra as "yyyy-MM-dd HH:mm:ss". onCreate
 * reads the incoming date, builds the day labels, wires the buttons and binds the three wheels;
 * that order matters because initDayList needs intentDate and the wheel setup needs the labels and
 * selectedDayIndex. The year-to-second fields are shared by getIntentData, the wheel listener and
 * the confirm handler.
 */
package com.torsalio.buisness.cicada.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.renvovan.cicada.R;
import com.renvovan.cicada.common.util.DateUtils;
import com.torsalio.ui.view.DayWheelBinder;
import com.torsalio.ui.view.OnWheelChangedListener;
import com.torsalio.ui.view.TimeWheelBinder;
import com.torsalio.ui.view.WheelView;
import com.torsalio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageSendTimeSelectorActivity extends Activity {
	private WheelView dateWheel, hourWheel, minuteWheel;
	private Context context;
	/**
	 * Hold the chosen moment; second is never changed by a wheel, so it keeps the value set in
	 * getIntentData.
	 */
	private int year, month, day, hour, minute, second;
	private String intentDate;
	private Button sureButton;
	private List<String> dayLabels = new ArrayList<String>();
	/**
	 * The date wheel offers exactly this many days, today plus the next 29.
	 */
	private final int maxDays = 30;
	private int selectedDayIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_send_time_selector);
		// Must be set before getIntentData, which passes context into the date parser.
		context = this;
		getIntentData();
		initDayList();
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		sureButton= (Button)findViewById(com.renvovan.image.R.id.buttonSure);

		// Touching the surrounding layout closes without calling setResult, so the caller gets
		// RESULT_CANCELED and no date extra, unlike Cancel.
		findViewById(com.renvovan.image.R.id.main_layout).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return true;
			}
		});
		
		findViewById(com.renvovan.image.R.id.buttonCancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						// Cancel reports success with an empty date, which the caller can tell
						// apart from a dismissal.
						intent.putExtra("date", "");
						setResult(RESULT_OK, intent);
						finish();
					}
				});
		
		sureButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The day is rebuilt from today offset by the wheel index, not from the
						// fields the listener keeps, so the result follows the wheel even if no
						// change was reported.
						year = DateUtils.getDateYearInt(DateUtils.getDateAddDays(new Date(),dateWheel.getCurrentItem()));
						month = DateUtils.getDateMonthInt(DateUtils.getDateAddDays(new Date(),dateWheel.getCurrentItem()));
						day = DateUtils.getDateDayInt(DateUtils.getDateAddDays(new Date(),dateWheel.getCurrentItem()));
						
						hour = hourWheel.getCurrentItem();
						// The minute wheel counts steps of five, so index 7 gives minute 35.
						minute = minuteWheel.getCurrentItem()*5;

						String tempyear = year + "";
						// Prefixing "0" then dropping the first character of three-character
						// results pads to two digits: 7 becomes "07" and 12 becomes "012", then
						// "12".
						String tempMouth = "0" + month;
						tempMouth = tempMouth.length() > 2 ? tempMouth.substring(1) : tempMouth;
						String tempDay = "0" + day;
						tempDay = tempDay.length() > 2 ? tempDay.substring(1) : tempDay;
						
						String yearmonthDay = tempyear + "-" + tempMouth + "-" + tempDay;
						String tempHour = "0" + hour;
						tempHour = tempHour.length() > 2 ? tempHour.substring(1) : tempHour;
						String tempMinute = "0" + minute;
						tempMinute = tempMinute.length() > 2 ? tempMinute.substring(1) : tempMinute;
						String tempSecond = "0" + second;
						tempSecond = tempSecond.length() > 2 ? tempSecond.substring(1) : tempSecond;
						
						String hourMinute = tempHour + ":" + tempMinute + ":" + tempSecond;
						String date =yearmonthDay + " " + hourMinute;
						// A past or current time leaves the activity open and shows a toast
						// instead of returning.
						if (isTimeInFuture(date)) {
							Intent intent = new Intent();
							intent.putExtra("date", date);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							ToastUtils.showToast(context, getString(R.string.activity_messagesend_time_passed), com.renvovan.image.R.drawable.app_icon);
						}
					}
				});
		
		setViewId();
	}

	/**
	 * Seeds the fields from the incoming date, or with no date from a default time a few minutes
	 * ahead on a five-minute step.
	 */
	private void getIntentData() {
		intentDate = getIntent().getStringExtra("date");
		Date currentDate = new Date();
		Date date;
		if (!TextUtils.isEmpty(intentDate)) {
			date = DateUtils.getStringToDate_YYYY_MM_DD_HH_MM_SS_EN(context,
					intentDate);
		} else {
			int minitesForVerify = DateUtils.getDateMinuteInt(DateUtils
					.getDateNow()) % 5;
			// Adds 10 minus the minute modulo 5: at minute 23 it adds 7 to reach 30, and at minute
			// 25 it adds 10 to reach 35, always 6 to 10 minutes ahead.
			date = DateUtils.getDateAddMinutes(currentDate, 10 - minitesForVerify);
		}
		year = DateUtils.getDateYearInt(date);
		month = DateUtils.getDateMonthInt(date);
		day =  DateUtils.getDateDayInt(date);
		hour =  DateUtils.getDateHourInt(date);
		minute =  DateUtils.getDateMinuteInt(date);
		second =  DateUtils.getDateSecondInt(date);
	}

	/**
	 * Builds one label per day. Index 0 uses the "today" string and the others are month, day and
	 * weekday.
	 */
	private void initDayList() {
		for (int i = 0; i < maxDays; i++) {
			String yearMonthDate = DateUtils.getDateToString_YYYY_MM_DD_EN(DateUtils.getDateAddDays(DateUtils.getDateNow(), i));
			// Matches the date part of the incoming value, the text before the first space. If no
			// day in range matches, selectedDayIndex stays 0.
			if(intentDate != null && yearMonthDate.equalsIgnoreCase(intentDate.split(" ")[0]))
				selectedDayIndex = i;
			
			String week = DateUtils.getDayOfWeekCN(DateUtils.getDateAddDays(DateUtils.getDateNow(), i));
			if (i == 0) {
				dayLabels.add(getString(com.renvovan.image.R.string.today));
			} else {
				String yyyyMmDd[] = yearMonthDate.split("-");
				// Integer.valueOf drops leading zeros, so "07" shows as 7.
				String date = Integer.valueOf(yyyyMmDd[1])
						+ getString(com.renvovan.image.R.string.month)
						+ Integer.valueOf(yyyyMmDd[2])
						+ getString(com.renvovan.image.R.string.day) + " " + week;
				dayLabels.add(date);
			}
		}
	}

	/**
	 * 判断所选择的时间是否在未来
	 */
	private boolean isTimeInFuture(String sendTime) {
		// The difference in minutes from now must be strictly positive, so a difference of zero
		// counts as passed.
		long compareTime = DateUtils.getDateDifferenceMinutes(
				DateUtils.getStringToDate_YYYY_MM_DD_HH_MM_SS_EN(context,
						sendTime), DateUtils.getDateNow());
		return compareTime > 0;
	}

	/**
	 * Finds and styles the three wheels, attaches the shared listener, binds their items, then
	 * selects the incoming day.
	 */
	private void setViewId() {
		dateWheel = (WheelView) findViewById(R.id.wheelview_course_setting_date);
		dateWheel.setIsShowCenterRect(false);
		dateWheel.setTextColor(getResources().getColor(
				com.renvovan.image.R.color.text_color_black), getResources().getColor(
				com.renvovan.image.R.color.text_color_gray));
		dateWheel.addChangingListener(new WheelChangeListener());
		hourWheel = (WheelView) findViewById(R.id.wheelview_course_setting_time_hour);
		minuteWheel = (WheelView) findViewById(R.id.wheelview_course_setting_time_second);

		minuteWheel.setIsShowCenterRect(false);
		minuteWheel.setTextColor(getResources().getColor(
						com.renvovan.image.R.color.text_color_black), getResources().getColor(
						com.renvovan.image.R.color.text_color_gray));
		hourWheel.setIsShowCenterRect(false);
		hourWheel.setTextColor(
						getResources().getColor(com.renvovan.image.R.color.text_color_black),
						getResources().getColor(com.renvovan.image.R.color.text_color_gray));
		hourWheel.addChangingListener(new WheelChangeListener());
		minuteWheel.addChangingListener(new WheelChangeListener());

		setCurWheelView();
		hourWheel.setVisibleItems(5);
		minuteWheel.setVisibleItems(5);
		dateWheel.setVisibleItems(5);
		// Runs after setCurWheelView, which binds the date wheel at index 0, so the day from the
		// incoming date replaces that start position.
		dateWheel.setCurrentItem(selectedDayIndex);
	}

	private void setCurWheelView() {
		new DayWheelBinder(context,
				dateWheel, dayLabels, 0);
		new TimeWheelBinder(this,
				hourWheel, minuteWheel, hour, minute/5, true, 1, 5);
	}

	/**
	 * One listener class serves all three wheels and tells them apart by view id.
	 */
	private class WheelChangeListener implements OnWheelChangedListener {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			switch (wheel.getId()) {
			case R.id.wheelview_course_setting_date:
				year = DateUtils.getDateYearInt(DateUtils.getDateAddDays(new Date(),newValue));
				month = DateUtils.getDateMonthInt(DateUtils.getDateAddDays(new Date(),newValue));
				day = DateUtils.getDateDayInt(DateUtils.getDateAddDays(new Date(),newValue));
				break;
			case R.id.wheelview_course_setting_time_hour:
				hour = newValue;
				break;
			case R.id.wheelview_course_setting_time_second:
				// Converts the step index back to minutes, so index 11 gives 55.
				minute = newValue*5;
				break;
			}
		}
	}
}
