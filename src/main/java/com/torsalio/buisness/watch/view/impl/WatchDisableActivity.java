/*
 * Lets the user switch a watch's class-time disable schedule on or off and edit it. Two range
 * sliders pick the morning and afternoon windows in five-minute steps, and seven check boxes pick
 * the days. onCreate binds views and listeners, then asks WatchDisablePresenter for the stored
 * setting of the watch passed in the intent; the presenter answers through
 * showClassDisabledSetting, onSaveSuccess and showDisabled. The time labels are the shared state:
 * slider moves rewrite them, fillViews writes them from a setting, and getData reads them back
 * when saving.
 */
package com.torsalio.buisness.watch.view.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.torsalio.buisness.watch.presenter.WatchDisablePresenter;
import com.torsalio.buisness.watch.domain.ChildWatchInfo;
import com.torsalio.buisness.watch.domain.ClassDisabledSetting;
import com.torsalio.buisness.watch.view.WatchDisableView;
import com.torsalio.ui.base.BaseAutoLayoutActivity;
import com.torsalio.ui.view.SwitchView;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.rangeseekbar.RangeSeekBar;

public class WatchDisableActivity extends BaseAutoLayoutActivity implements WatchDisableView {

	WatchDisablePresenter presenter;

	/**
	 * Last setting passed to showClassDisabledSetting, or one created on the first save; getData
	 * writes the edited values into this same object before it is sent.
	 */
	ClassDisabledSetting classSetting;

	/**
	 * Watch whose schedule is edited, read from the intent in findViews; the load and clear
	 * requests are skipped while it is null.
	 */
	private ChildWatchInfo childWatchInfo;
	
	/**
	 * Summary lines: titleFirst holds the chosen days and titleSecond the two time windows; a line
	 * with empty text is hidden.
	 */
	TextView titleFirst;
	TextView titleSecond;
	SwitchView switchView;
	LinearLayout secondController;
	
	Button rightButton;
	
	Button leftButton;
	
	RangeSeekBar morningSeekBar;
	RangeSeekBar afternoonSeekBar;

	TextView morningBeginView;
	TextView morningEndView;
	TextView afternoonBeginView;
	TextView afternoonEndView;

	/**
	 * Day check boxes in flag order: checkDay0 maps to the first character of the disable-day
	 * string, and checkDay6 to the seventh.
	 */
	CheckBox checkDay0;
	CheckBox checkDay1;
	CheckBox checkDay2;
	CheckBox checkDay3;
	CheckBox checkDay4;
	CheckBox checkDay5;
	CheckBox checkDay6;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_watch_disable);
		presenter = new WatchDisablePresenter(this, this);
		// findViews must run first, because it reads childWatchInfo from the intent, which the
		// check below needs, and it sets every view the listeners touch.
		findViews();
		setupListeners();
		if(childWatchInfo != null){
			presenter.getClassDisabledSetting(childWatchInfo.getWatchId());
		}
	}
	
	private void setupListeners(){
		if(switchView != null){
			switchView.setOnStateChangedListener(new SwitchView.SwitchStateListener(){

				@Override
				public void onSwitchOn(View view) {
					
					// Shows the editor and save button; each summary line becomes visible only if
					// it has text, so the default case, where titleSecond is empty, keeps that
					// line hidden.
					switchView.toggleSwitch(true);
					secondController.setVisibility(View.VISIBLE);
					rightButton.setVisibility(View.VISIBLE);
					if(!TextUtils.isEmpty(titleFirst.getText().toString())){
						titleFirst.setVisibility(View.VISIBLE);
					}else{
						titleFirst.setVisibility(View.GONE);
					}
					if(!TextUtils.isEmpty(titleSecond.getText().toString())){
						titleSecond.setVisibility(View.VISIBLE);
					}else{
						titleSecond.setVisibility(View.GONE);
					}
				}

				@Override
				public void onSwitchOff(View view) {
					// Turning off only asks the presenter to clear the stored setting; this
					// handler hides nothing, and showDisabled does the hiding.
					if(childWatchInfo != null){
						presenter.clearClassDisabledSetting(childWatchInfo.getWatchId());
					}
				}
			});
		}
		if (leftButton != null) {
			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		if(rightButton != null){
			rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no loaded setting, a new one is made with the schoolmaster flag "0";
					// getData then fills its times and days from the labels and check boxes.
					if(classSetting == null){
						classSetting = new ClassDisabledSetting();
						classSetting.setSchoolmasterSettingFlag("0");
					}
					presenter.setClassDisabledSetting(childWatchInfo.getWatchId(),getData(classSetting));
				}
			});
		}
		if (morningSeekBar != null) {
			morningSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.RangeSeekBarChangeListener() {
				@Override
				public void onRangeSeekBarValuesChanged(
						RangeSeekBar rangeSeekBar, Object minValue,
						Object maxValue) {
					// The slider reports step indices, each turned into HH:mm text; for example,
					// step 102 is 510 minutes and shows as 08:30.
					morningBeginView.setText(getTimeStringType(minValue));
					morningEndView.setText(getTimeStringType(maxValue));
				}
			});
			morningSeekBar.setNotifyWhileDragging(true);
		}
		if (afternoonSeekBar != null) {
			afternoonSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.RangeSeekBarChangeListener() {
				@Override
				public void onRangeSeekBarValuesChanged(
						RangeSeekBar rangeSeekBar, Object minValue,
						Object maxValue) {
					afternoonBeginView.setText(getTimeStringType(minValue));
					afternoonEndView.setText(getTimeStringType(maxValue));
				}
			});
			afternoonSeekBar.setNotifyWhileDragging(true);
		}
	}

	private void findViews() {
		// The watch arrives as a serializable intent extra under the key "childWatchInfo"; without
		// that extra it stays null.
		childWatchInfo = (ChildWatchInfo) getIntent().getSerializableExtra("childWatchInfo");

		titleFirst = (TextView)findViewById(R.id.watchdisabel_txtv_controller_title_first);
		titleSecond = (TextView)findViewById(R.id.watchdisabel_txtv_controller_title_second);

		switchView = (SwitchView)findViewById(R.id.skjy_switch_btn);
		secondController = (LinearLayout)findViewById(R.id.watchdisabel_linv_second_controller);
		rightButton = (Button)findViewById(R.id.buttonRight1);
		leftButton = (Button) findViewById(R.id.buttonLeft);
		
		morningSeekBar = (RangeSeekBar)findViewById(R.id.watchdisabel_rsbv_morning);
		afternoonSeekBar = (RangeSeekBar)findViewById(R.id.watchdisabel_rsbv_afternoon);

		morningBeginView = (TextView)findViewById(R.id.watchdisable_txtv_morning_begin);
		morningEndView = (TextView)findViewById(R.id.watchdisable_txtv_morning_end);
		afternoonBeginView = (TextView)findViewById(R.id.watchdisable_txtv_afternoon_begin);
		afternoonEndView = (TextView)findViewById(R.id.watchdisable_txtv_afternoon_end);
		
		checkDay0 = (CheckBox)findViewById(R.id.watchhome_ckbv_map_satellite);
		checkDay1 = (CheckBox)findViewById(R.id.watchdisable_ckbv_day_one);
		checkDay2 = (CheckBox)findViewById(R.id.watchdisable_ckbv_day_two);
		checkDay3 = (CheckBox)findViewById(R.id.watchdisable_ckbv_day_three);
		checkDay4 = (CheckBox)findViewById(R.id.watchdisable_ckbv_day_four);
		checkDay5 = (CheckBox)findViewById(R.id.watchdisable_ckbv_day_five);
		checkDay6 = (CheckBox)findViewById(R.id.watchdisable_ckbv_day_six);
		
	}
	
	@Override
	public void onSaveSuccess() {
		ToastUtils.showToast(this, R.string.common_text_edit_setting_success);
	}
	
	@Override
	public void showClassDisabledSetting(ClassDisabledSetting classSetting){
		boolean hasSetting = false;
		// A setting counts as stored when it is non-null and has a non-zero settingId or watchId;
		// anything else falls back to the default schedule below.
		if(classSetting != null && (classSetting.getSettingId() != 0 || classSetting.getWatchId() != 0)){
			hasSetting = true;
		}
		if(hasSetting){
			switchView.setState(true);
			secondController.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			// Non-empty so that fillViews writes the summary titles
			titleSecond.setText("test");
		}else{
			switchView.setState(false);
			// Defaults are 08:00-11:30 and 13:30-16:00, with the second to sixth of the seven day
			// flags set. Clearing titleSecond makes fillViews keep the unset text in titleFirst
			// rather than write a summary.
			classSetting = new ClassDisabledSetting();
			classSetting.setAmBeginTime("08:00");
			classSetting.setAmEndTime("11:30");
			classSetting.setPmBeginTime("13:30");
			classSetting.setPmEndTime("16:00");
			classSetting.setSchoolmasterSettingFlag("0");
			classSetting.setDisableWeekDay("0111110");
			titleFirst.setText(R.string.common_text_unset);
			titleSecond.setText("");
			hasSetting = false;
		}
		// Stored before fillViews so that a later save edits this object, including the default
		// one when nothing was loaded.
		this.classSetting = classSetting;
		fillViews(classSetting);
		// Visibility is refreshed only for a stored setting; in the default case the lines keep
		// their current visibility until the switch is turned on.
		if(hasSetting){
			if(!TextUtils.isEmpty(titleFirst.getText().toString())){
				titleFirst.setVisibility(View.VISIBLE);
			}else{
				titleFirst.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(titleSecond.getText().toString())){
				titleSecond.setVisibility(View.VISIBLE);
			}else{
				titleSecond.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void showDisabled(){
		// Hides the editor, the save button and both summary lines, and moves the switch to off.
		switchView.toggleSwitch(false);
		secondController.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		titleFirst.setVisibility(View.GONE);
		titleSecond.setVisibility(View.GONE);
	}
	
	private ClassDisabledSetting getData(ClassDisabledSetting data){
		if(data == null){
			data = new ClassDisabledSetting();
		}
		// The labels, not the slider thumbs, are the source of the saved times; the slider
		// listeners and fillViews keep the two in step.
		data.setAmBeginTime(morningBeginView.getText().toString().trim());
		data.setAmEndTime(morningEndView.getText().toString().trim());
		data.setPmBeginTime(afternoonBeginView.getText().toString().trim());
		data.setPmEndTime(afternoonEndView.getText().toString().trim());
		// One flag per day, Sunday first
		String dayStr = "";
		if(checkDay0.isChecked()){
			dayStr += "1";
		}else{
			dayStr += "0";
		}
		if(checkDay1.isChecked()){
			dayStr += "1";
		}else{
			dayStr += "0";
		}
		if(checkDay2.isChecked()){
			dayStr += "1";
		}else{
			dayStr += "0";
		}
		if(checkDay3.isChecked()){
			dayStr += "1";
		}else{
			dayStr += "0";
		}
		if(checkDay4.isChecked()){
			dayStr += "1";
		}else{
			dayStr += "0";
		}
		if(checkDay5.isChecked()){
			dayStr += "1";
		}else{
			dayStr += "0";
		}
		if(checkDay6.isChecked()){
			dayStr += "1";
		}else{
			dayStr += "0";
		}
		// The result always has seven characters; for example, with only checkDay1 and checkDay5
		// checked it is "0100010".
		data.setDisableWeekDay(dayStr);
		return data;
	}
	
	private void fillViews(ClassDisabledSetting data){
		if(data != null){
			// Writes the labels, slider thumbs and check boxes from the setting; a null setting
			// changes nothing.
			morningBeginView.setText(data.getAmBeginTime());
			morningEndView.setText(data.getAmEndTime());
			afternoonBeginView.setText(data.getPmBeginTime());
			afternoonEndView.setText(data.getPmEndTime());
			
			// Thumb positions are step indices from getTimeIntType; for example, "11:30" gives
			// (11*60+30)/5 = 138.
			morningSeekBar.setSelectedMinValue(getTimeIntType(data.getAmBeginTime()));
			morningSeekBar.setSelectedMaxValue(getTimeIntType(data.getAmEndTime()));
			afternoonSeekBar.setSelectedMinValue(getTimeIntType(data.getPmBeginTime()));
			afternoonSeekBar.setSelectedMaxValue(getTimeIntType(data.getPmEndTime()));
			
			String weekStr = "";
			String weekDay = data.getDisableWeekDay();
			// Time summary: the morning label with "08:00-11:30", a comma, then the afternoon
			// label with "13:30-16:00", using the setting's own times.
			String timeStr = getString(R.string.common_text_morning) + data.getAmBeginTime() + "-" + data.getAmEndTime()
					+ ", " + getString(R.string.common_text_afternoon) + data.getPmBeginTime() + "-" + data.getPmEndTime();
			// Only a string of at least seven characters updates the check boxes, and only a '1'
			// counts as set; a shorter or empty string leaves the boxes as they were and weekStr
			// empty.
			if(!TextUtils.isEmpty(weekDay) && weekDay.length() >= 7){
				// Flag 0 takes the week_seven label and flags 1 to 6 take week_one to week_six;
				// each set day is appended, with a comma before all but the first.
				if(weekDay.charAt(0) == '1'){
					checkDay0.setChecked(true);
					if(TextUtils.isEmpty(weekStr)){
						weekStr += getString(R.string.common_text_week) + getString(R.string.common_text_week_seven);
					}else{
						weekStr += ", " + getString(R.string.common_text_week) + getString(R.string.common_text_week_seven);
					}
				}else{
					checkDay0.setChecked(false);
				}
				if(weekDay.charAt(1) == '1'){
					checkDay1.setChecked(true);
					if(TextUtils.isEmpty(weekStr)){
						weekStr += getString(R.string.common_text_week) + getString(R.string.common_text_week_one);
					}else{
						weekStr += ", " + getString(R.string.common_text_week) + getString(R.string.common_text_week_one);
					}
				}else{
					checkDay1.setChecked(false);
				}
				if(weekDay.charAt(2) == '1'){
					checkDay2.setChecked(true);
					if(TextUtils.isEmpty(weekStr)){
						weekStr += getString(R.string.common_text_week) + getString(R.string.common_text_week_two);
					}else{
						weekStr += ", " + getString(R.string.common_text_week) + getString(R.string.common_text_week_two);
					}
				}else{
					checkDay2.setChecked(false);
				}
				if(weekDay.charAt(3) == '1'){
					checkDay3.setChecked(true);
					if(TextUtils.isEmpty(weekStr)){
						weekStr += getString(R.string.common_text_week) + getString(R.string.common_text_week_three);
					}else{
						weekStr += ", " + getString(R.string.common_text_week) + getString(R.string.common_text_week_three);
					}
				}else{
					checkDay3.setChecked(false);
				}
				if(weekDay.charAt(4) == '1'){
					checkDay4.setChecked(true);
					if(TextUtils.isEmpty(weekStr)){
						weekStr += getString(R.string.common_text_week) + getString(R.string.common_text_week_four);
					}else{
						weekStr += ", " + getString(R.string.common_text_week) + getString(R.string.common_text_week_four);
					}
				}else{
					checkDay4.setChecked(false);
				}
				if(weekDay.charAt(5) == '1'){
					checkDay5.setChecked(true);
					if(TextUtils.isEmpty(weekStr)){
						weekStr += getString(R.string.common_text_week) + getString(R.string.common_text_week_five);
					}else{
						weekStr += ", " + getString(R.string.common_text_week) + getString(R.string.common_text_week_five);
					}
				}else{
					checkDay5.setChecked(false);
				}
				if(weekDay.charAt(6) == '1'){
					checkDay6.setChecked(true);
					if(TextUtils.isEmpty(weekStr)){
						weekStr += getString(R.string.common_text_week) + getString(R.string.common_text_week_six);
					}else{
						weekStr += ", " + getString(R.string.common_text_week) + getString(R.string.common_text_week_six);
					}
				}else{
					checkDay6.setChecked(false);
				}
			}
			// The titles are overwritten only when titleSecond already holds text, which
			// showClassDisabledSetting arranges for a stored setting and prevents for the default.
			if(!TextUtils.isEmpty(titleSecond.getText().toString())){
				titleFirst.setText(weekStr);
				titleSecond.setText(timeStr);
			}
		}
	}
	
	// Converts a slider step (five minutes each) into HH:mm text
	private String getTimeStringType(Object time){
		// Example: step 138 gives 690 minutes, so hour 11 and minute 30, which shows as "11:30";
		// each part is padded to two digits.
		int value = Integer.valueOf((Integer)time);
		int hour = (value * 5) / 60;
		int min = (value * 5) % 60;
		String timeStr = "";
		if(hour < 10){
			timeStr += "0" + hour;
		}else{
			timeStr += "" + hour;
		}
		timeStr += ":";
		if(min < 10){
			timeStr += "0" + min;
		}else{
			timeStr += "" + min;
		}
		return timeStr;
	}
	
	/**
	 * Reverses getTimeStringType by turning "HH:mm" into a five-minute step count and rounding the
	 * minutes down; for example, "08:07" gives 487/5 = 97, which shows as 08:05. Null or empty
	 * text gives step 0. Any other text needs a colon with an integer on each side, or the split
	 * or the parse throws.
	 */
	private int getTimeIntType(String timeStr){
		int value = 0;
		if(!TextUtils.isEmpty(timeStr)){
			String[] times = timeStr.split(":");
			int hour = Integer.valueOf(times[0]);
			int min = Integer.valueOf(times[1]);
			value = ((hour * 60) + min) / 5;
		}
		return value;
	}

}
