/*
 * Lets the user pick a future send time from three wheels and returns it to the caller as a "date"
 * extra. The date wheel offers today plus the next 29 days, the hour wheel gives the hour, and the
 * minute wheel moves in 5-minute steps. onCreate must call getIntentData first, because it sets
 * the starting fields and dateString. initListDate then builds the date labels and the starting
 * index, and only after that can setViewId bind the wheels to that data. On confirm the wheels are
 * read again, formatted as "yyyy-MM-dd HH:mm:ss" and checked against the current time before the
 * screen closes.
 */
package com.torsalio.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import com.renvovan.cicada.R;
import com.torsalio.ui.view.OnWheelChangedListener;
import com.torsalio.ui.view.WheelView;
import com.torsalio.ui.view.WheelViewString;
import com.torsalio.ui.view.WheelViewTime;
import com.torsalio.utils.DateUtils;
import com.torsalio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessageSendTimeSelectorActivity extends Activity {
	private Context mContext;
	private WheelView mDateWheelView;
	private WheelView mHourWheelView;
	private WheelView mMinuteWheelView;

	/**
	 * year through minute hold the starting time and are updated by the wheel listener; the
	 * confirm button reads the wheels again instead of these fields.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	/**
	 * No wheel sets second, so the seconds of the starting time from getIntentData go unchanged
	 * into every confirmed result.
	 */
	private int second;
	private String dateString;

	Calendar calendar = Calendar.getInstance();
	/**
	 * Entry i is the label for today plus i days, so a date-wheel index maps straight to a day
	 * offset from now.
	 */
	private List<String> listDateList = new ArrayList<String>();
	private final int MAX_DAY_COUNT = 30;
	/**
	 * Stays 0 (today) unless the incoming date matches one of the listed days.
	 */
	private int curSelectedDateIndex = 0;
	private Button mBtnSure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_message_send_time_selector);
		mContext = this;
		// getIntentData must run before initListDate, because initListDate compares each day
		// against dateString.
		getIntentData();
		initListDate();
		Window window = getWindow();
		// Full width and content height, so the window sizes itself to the wheels rather than
		// filling the screen.
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mBtnSure = (Button) findViewById(R.id.buttonSure);
		// A touch on the outer layout closes the screen without calling setResult, so the caller
		// gets no "date" extra.
		findViewById(R.id.main_layout).setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						finish();
						return true;
					}
				});
		findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Cancel still reports RESULT_OK, but with an empty "date", so callers must read
				// an empty string as "no time chosen".
				intent.putExtra("date", "");
				MessageSendTimeSelectorActivity.this.setResult(Activity.RESULT_OK, intent);
				finish();			
			}
		});
		mBtnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each date part is taken from now plus the selected index in days; index 2 on the
				// 30th of a 31-day month gives the 1st of the next month.
				year = DateUtils.getDateYearInt(DateUtils.getDateAddDays(
						new Date(), mDateWheelView.getCurrentItem()));
				month = DateUtils.getDateMonthInt(DateUtils.getDateAddDays(
						new Date(), mDateWheelView.getCurrentItem()));
				day = DateUtils.getDateDayInt(DateUtils.getDateAddDays(
						new Date(), mDateWheelView.getCurrentItem()));
				hour = mHourWheelView.getCurrentItem();
				// The minute wheel holds 5-minute steps, so index 3 gives 15.
				minute = mMinuteWheelView.getCurrentItem() * 5;

				String dateStr = "";
				String yearStr = "";
				yearStr = year + "";
				String monthStr = "";
				// Two-digit padding: month 3 becomes "03"; month 12 becomes "012", which is longer
				// than 2, so its first character is dropped, giving "12". The same trick is used
				// for day, hour, minute and second.
				monthStr = "0"+month;
				if(monthStr.length() > 2){
					monthStr = monthStr.substring(1);
				}
				String dayStr = "";
				dayStr = "0"+ day;
				if(dayStr.length() > 2){
					dayStr = dayStr.substring(1);
				}
				dateStr = yearStr + "-" + monthStr + "-"
						+ dayStr;
				String hourStr = "";
				hourStr = "0" + hour;
				if(hourStr.length() > 2){
					hourStr = hourStr.substring(1);
				}
				String minuteStr = "";
				minuteStr = "0" + minute;
				if(minuteStr.length() > 2){
					minuteStr = minuteStr.substring(1);
				}
				String secondStr = "";
				secondStr = "0" + second;
				if(secondStr.length() > 2){
					secondStr = secondStr.substring(1);
				}
				String curTimeStr = "";
				curTimeStr = hourStr + ":" + minuteStr
						+ ":" + secondStr;
				dateStr = dateStr + " " + curTimeStr;
				// The result is returned only if validDate accepts it; otherwise a toast is shown
				// and the screen stays open so the user can choose again.
				if (validDate(dateStr)) {
					Intent intent = new Intent();
					intent.putExtra("date", dateStr);
					MessageSendTimeSelectorActivity.this.setResult(
							Activity.RESULT_OK, intent);
					finish();
				} else {
					ToastUtils.showToastImage(
							MessageSendTimeSelectorActivity.this,
							getString(R.string.activity_messagesend_time_passed),R.drawable.app_icon);
				}
			}
		});
		setViewId();
	}

	/**
	 * One shared handler for all three wheels; it tells them apart by view id and keeps the time
	 * fields in step while scrolling.
	 */
	private class MyWheelViewOnChangingListener implements
			OnWheelChangedListener {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			switch (wheel.getId()) {
			case R.id.wheelview_course_setting_date:
				year = DateUtils.getDateYearInt(DateUtils.getDateAddDays(
						new Date(), newValue));
				month = DateUtils.getDateMonthInt(DateUtils.getDateAddDays(
						new Date(), newValue));
				day = DateUtils
						.getDateDayInt(DateUtils.getDateAddDays(new Date(),
								newValue));
				break;
			case R.id.wheelview_course_setting_time_hour:
				hour = newValue;
				break;
			// This id belongs to the minute wheel (see setViewId), so the new index is scaled by 5
			// here as well.
			case R.id.wheelview_course_setting_time_second:
				minute = newValue * 5;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sets the starting time from the "date" extra when present; otherwise it defaults to a
	 * rounded time a little after now.
	 */
	private void getIntentData() {
		dateString = getIntent().getStringExtra("date");
		Date date = new Date();
		if (!TextUtils.isEmpty(dateString)) {
			date = DateUtils
					.getStringToDate_YYYY_MM_DD_HH_MM_SS_EN(dateString);
		}else{
			// Adds 10 minus (minute mod 5) minutes: at :07 that is 8, giving :15; at :10 it is 10,
			// giving :20. The result is always a multiple of 5, 6 to 10 minutes ahead.
			date=DateUtils.getDateAddMinutes(date, 10-DateUtils.getDateMinuteInt(DateUtils.getDateNow())%5);
		}
		year = DateUtils.getDateYearInt(date);
		month = DateUtils.getDateMonthInt(date);
		day = DateUtils.getDateDayInt(date);
		hour = DateUtils.getDateHourInt(date);
		minute = DateUtils.getDateMinuteInt(date);
		second = DateUtils.getDateSecondInt(date);
	}

	/**
	 * Builds MAX_DAY_COUNT labels, one per day starting today, and finds the index of the incoming
	 * date along the way.
	 */
	private void initListDate() {
		for (int i = 0; i < MAX_DAY_COUNT; i++) {
			String dateStr = DateUtils.getDateToString_YYYY_MM_DD_EN(DateUtils
					.getDateAddDays(DateUtils.getDateNow(), i));
			// Only the part before the first space of dateString (the day) is compared with the
			// formatted day.
			if (!TextUtils.isEmpty(dateString)
					&& dateStr.equalsIgnoreCase(dateString.split(" ")[0])) {
				curSelectedDateIndex = i;
			}
			String weekStr = DateUtils.getDayOfWeekCN(DateUtils.getDateAddDays(
					DateUtils.getDateNow(), i));
			// Index 0 shows the "today" string; every later day shows month and day numbers
			// without leading zeros, then the weekday.
			if (i == 0) {
				listDateList.add(getString(R.string.today));
			} else {
				String[] pDate = dateStr.split("-");
				listDateList.add(Integer.valueOf(pDate[1])
						+ getString(R.string.month)
						+ Integer.valueOf(pDate[2])
						+ getString(R.string.day) + " " + weekStr);
			}
		}
	}

	/**
	 * Accepts the time only when getDateDifferenceMinutes of it against now is positive, so a zero
	 * or negative difference counts as already passed.
	 */
	private boolean validDate(String datestr) {
		Date date = DateUtils
				.getStringToDate_YYYY_MM_DD_HH_MM_SS_EN(datestr);
		if (DateUtils.getDateDifferenceMinutes(date, DateUtils.getDateNow()) <= 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Finds and styles the three wheels and attaches a listener to each; binding data and moving
	 * the date wheel to curSelectedDateIndex come last, once the label list exists.
	 */
	private void setViewId() {
		mDateWheelView = (WheelView) findViewById(R.id.wheelview_course_setting_date);
		mDateWheelView.setIsShowCenterRect(false);
		mDateWheelView.setTextColor(getResources().getColor(R.color.text_color_black),
				getResources().getColor(R.color.text_color_gray));
		mDateWheelView
				.addChangingListener(new MyWheelViewOnChangingListener());
		mHourWheelView = (WheelView) findViewById(R.id.wheelview_course_setting_time_hour);
		mMinuteWheelView = (WheelView) findViewById(R.id.wheelview_course_setting_time_second);
		mMinuteWheelView.setIsShowCenterRect(false);
		mMinuteWheelView.setTextColor(getResources().getColor(R.color.text_color_black),
				getResources().getColor(R.color.text_color_gray));
		mHourWheelView.setIsShowCenterRect(false);
		mHourWheelView.setTextColor(getResources().getColor(R.color.text_color_black),
				getResources().getColor(R.color.text_color_gray));
		mHourWheelView
				.addChangingListener(new MyWheelViewOnChangingListener());
		mMinuteWheelView
				.addChangingListener(new MyWheelViewOnChangingListener());
		setCurWheelView();
		mHourWheelView.setVisibleItems(5);
		mMinuteWheelView.setVisibleItems(5);
		mDateWheelView.setVisibleItems(5);
		mDateWheelView.setCurrentItem(curSelectedDateIndex);
	}

	private void setCurWheelView() {

		// 初始化Date的WheelView，显示字符串信息
		new WheelViewString(mContext, mDateWheelView, listDateList, 0);

		// The minute wheel starts at minute / 5 with integer division, so a starting minute of 17
		// shows index 3, which is 15 minutes.
		new WheelViewTime(this, mHourWheelView, mMinuteWheelView, hour,
				minute / 5, true, 1, 5);
	}
}
