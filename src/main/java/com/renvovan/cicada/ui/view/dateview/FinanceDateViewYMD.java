/*
 * Compound view that shows one date as a day, a month or a year, with arrows that step it by one
 * unit and a tappable label that opens a DatePicker. A single Calendar holds the shown date, and
 * every change to it goes through refresh. Refresh rewrites the label, compares the shown date
 * with today to decide whether the right arrow is hidden, then notifies the SelectDateListener.
 * The mode and dayTag setters do not refresh, so they take effect only at the next setDate,
 * setToday, setShowArrow(true), arrow tap or picker choice.
 */
package com.renvovan.cicada.ui.view.dateview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.ui.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 *自选三个日期样式，天，月，年；默认当天以天的形式显示
 */

public class FinanceDateViewYMD extends LinearLayout implements View.OnClickListener {

    private View contentView;
    TextView dateText;
    ImageView arrowLeft;
    ImageView arrowRight;
    private Context context;

    /**
     * Cached copies of the calendar fields, rewritten by updateText on each refresh. The month
     * keeps Calendar's zero-based value, and the click handler passes these fields to the picker.
     */
    private int year;// 当前日期的年
    private int month;//  当前日期的月
    private int day;// 当前日期的日
    private SelectDateListener dateListener;
    private boolean showArrow = true;
    /**
     * Written only by setDate, where a value above zero replaces the calendar time.
     */
    private long selectedTime;

    /**
     * 1 means day mode, 2 month mode, and any other value year mode, both for the label and for
     * the arrow steps.
     */
    private Integer currentTag = 1;// 初始化页面当前展示类型:天
    /**
     * Only the value 1 counts: it changes the day-mode right-arrow test and makes the picker get
     * limit mode "No".
     */
    private Integer dayTag  = 1;// 初始化日期是否包含今日：包含
    /**
     * The shown date. Every arrow tap, picker choice, setDate and setToday writes here before
     * refresh reads it.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Used only to read today's year, one-based month and day as integers for the right-arrow
     * checks.
     */
    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
    SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

    /**
     * Each constructor ends in initView, so the view starts at the current time in day mode.
     */
    public FinanceDateViewYMD(Context context) {
        super(context);
        initView(context);
    }

    public FinanceDateViewYMD(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FinanceDateViewYMD(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, then added with MATCH_PARENT width and WRAP_CONTENT height.
        contentView = View.inflate(context, R.layout.finance_dateview_ymd, null);

        arrowLeft = (ImageView) contentView.findViewById(R.id.iv_arrow_left);
        arrowRight = (ImageView) contentView.findViewById(R.id.iv_arrow_right);
        dateText = (TextView) contentView.findViewById(R.id.tvDateTime);

        arrowLeft.setOnClickListener(this);
        arrowRight.setOnClickListener(this);
        dateText.setOnClickListener(this);

        addView(contentView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Runs inside the constructor, before a listener can be set, so this first refresh
        // notifies nobody.
        initDate();
    }

    private void initDate() {
        Date time = new Date();
        calendar.setTime(time);
        refresh();
    }

    /**
     * 刷新日期
     */
    private void refresh() {
        // Must run first, because the arrow checks below read the year, month and day fields it
        // sets.
        updateText();
        Date time = calendar.getTime();
        // With arrows off, the right arrow is not touched and stays as setDate or setShowArrow
        // left it.
        if (showArrow) {
            // Day mode first asks DateUtils.daysBetween for the count between now and the shown
            // date. It hides the right arrow when that count equals 1 under dayTag 1, or 0 under
            // any other dayTag.
            if (1 == currentTag){
                // 天页面
                boolean isLatest = DateUtils.daysBetween(new Date(), time) == (1 == dayTag ? 1 : 0);
                if (isLatest) {
                    arrowRight.setVisibility(INVISIBLE);
                } else {
                    // This is a second check on calendar fields. A shown day at most one below
                    // today's day, or any later month or year, hides the arrow. Example: today the
                    // 15th, shown the 14th.
                    if (1 == dayTag){
                        int todayYear = Integer.parseInt(yearFormat.format(new Date(System.currentTimeMillis())));
                        int todayMonth = Integer.parseInt(monthFormat.format(new Date(System.currentTimeMillis())));
                        int todayDay = Integer.parseInt(dayFormat.format(new Date(System.currentTimeMillis())));
                        if (year == todayYear){
                            // Calendar months are zero-based while the MM format is one-based, so
                            // a Calendar month of 4 is compared as 5.
                            if ((month + 1) == todayMonth){
                                if ((todayDay - day) <= 1){
                                    arrowRight.setVisibility(INVISIBLE);
                                } else {
                                    arrowRight.setVisibility(VISIBLE);
                                }
                            } else {
                                arrowRight.setVisibility((month + 1) > todayMonth ? INVISIBLE : VISIBLE);
                            }
                        } else {
                            arrowRight.setVisibility(year > todayYear ? INVISIBLE : VISIBLE);
                        }
                    } else {
                        // With any dayTag other than 1, the right arrow shows whenever the
                        // daysBetween count is not 0.
                        arrowRight.setVisibility(VISIBLE);
                    }
                }
            } else if (2 == currentTag){
                // 月页面
                int todayYear = Integer.parseInt(yearFormat.format(new Date(System.currentTimeMillis())));
                int todayMonth = Integer.parseInt(monthFormat.format(new Date(System.currentTimeMillis())));
                // Hides the right arrow only when both the year and the one-based month are at or
                // past today's. For today's month 5 and a shown month 4 of the same year, 4 >= 5
                // fails and the arrow shows.
                if(year >= todayYear){
                    if((month + 1) >= todayMonth){
                        arrowRight.setVisibility(INVISIBLE);
                    } else {
                        arrowRight.setVisibility(VISIBLE);
                    }
                } else {
                    arrowRight.setVisibility(VISIBLE);
                }
            } else {
                // 年页面
                int todayYear = Integer.parseInt(yearFormat.format(new Date(System.currentTimeMillis())));
                // Year mode hides the right arrow once the shown year reaches the current year.
                if (year >= todayYear){
                    arrowRight.setVisibility(INVISIBLE);
                } else {
                    arrowRight.setVisibility(VISIBLE);
                }
            }
        }

        if (dateListener != null) {
            // The listener gets this view's own Calendar instance, so any change it makes moves
            // the shown date too.
            dateListener.onDateSelected(calendar);
        }
    }

    /**
     * 拿到当前年月日
     */
    private void updateText() {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        if (1 == currentTag){
            // The month is shown one-based, so a Calendar month of 0 reads as 1月.
            dateText.setText(year + "年" + (month + 1) + "月" + day + "日");
        } else if(2 == currentTag){
            dateText.setText(year + "年" + (month + 1) + "月");
        } else {
            dateText.setText(year + "年");
        }
    }

    public void setToday(){
        // Resets only the date; mode, dayTag and the arrow setting stay as they were.
        Date date = new Date(System.currentTimeMillis());
        calendar.setTime(date);
        refresh();

    }

    public void setDate(long timeLong, boolean showArrow) {
        selectedTime = timeLong;
        this.showArrow = showArrow;
        // Both arrows are hidden here because refresh skips all arrow work while showArrow is
        // false. With arrows on, only the left one is set here and refresh decides the right one.
        if (!showArrow) {
            arrowRight.setVisibility(INVISIBLE);
            arrowLeft.setVisibility(INVISIBLE);
        } else {
            arrowLeft.setVisibility(VISIBLE);
        }
        // Zero or a negative time keeps the current date, though the label, arrows and listener
        // are still refreshed.
        if (selectedTime > 0) {
            calendar.setTimeInMillis(timeLong);
        }
        refresh();
    }

    public Integer getCurrentTag(){
        return currentTag;
    }
    public Integer getDayTag(){
        return dayTag;
    }

    public String getTxtDate(){
        return dateText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow_left:
                if (1 == currentTag){
                    // Calendar.add carries into larger fields, so stepping back from the 1st lands
                    // on the last day of the previous month.
                    calendar.add(Calendar.DAY_OF_MONTH, -1);// 日
                } else if (2 == currentTag){
                    calendar.add(Calendar.MONTH, -1);//月
                } else {
                    calendar.add(Calendar.YEAR, -1);//年
                }

                refresh();
                break;
            case R.id.iv_arrow_right:
                if (1 == currentTag){
                    calendar.add(Calendar.DAY_OF_MONTH, 1);// 日
                } else if (2 == currentTag){
                    calendar.add(Calendar.MONTH, 1);// 月
                } else {
                    calendar.add(Calendar.YEAR, 1);// 年
                }
                refresh();
                break;
            case R.id.tvDateTime:
                // A new picker is built on each tap and typed by the current mode.
                DatePicker datePicker = new DatePicker(context);
                if (1 == currentTag){
                    if (1 == dayTag){
                        // Set only in day mode with dayTag 1.
                        datePicker.setLimitMode("No");
                    }
                    datePicker.setType(DatePicker.TYPE_YMD);
                } else if (2 == currentTag){
                    datePicker.setType(DatePicker.TYPE_YM);
                } else {
                    datePicker.setType(DatePicker.TYPE_Y);
                }

                // Passes the cached fields, with the month still zero-based.
                datePicker.init(findViewById(R.id.mainLayout),year,month,day);

                datePicker.setOnDateSetListener((new DatePicker.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        // The picker's month is written straight into Calendar.MONTH, the same
                        // zero-based field that was passed to init. A day past the month's end
                        // rolls into the next month under the calendar's default leniency.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH,day);
                        refresh();
                    }
                }));
                datePicker.show();
            // The date-text case has no break and falls into default, which only breaks.
            default:
                break;
        }
    }

    /**
     * 设置当前页面展示日期类型
     */
    public void setCurrentTag(Integer currentTag){
        // Does not refresh, so the label and arrows keep the old mode until the next refresh.
        this.currentTag = currentTag;
    }

    /**
     * 设置当前页面的日期是否包含今日
     */
    public void setDayTag(Integer dayTag){
        // Like setCurrentTag, this waits for the next refresh to change the right arrow.
        this.dayTag = dayTag;
    }

    /**
     * 设置自定义监听
     */
    public void setSelectDateInterface(SelectDateListener dateListener) {
        // Called from every later refresh: arrow taps, picker choices, setDate, setToday and
        // setShowArrow(true).
        this.dateListener = dateListener;
    }

    /**
     * 设置是否展示箭头
     */
    public void setShowArrow(boolean showArrow) {
        // Passing true shows the left arrow and refreshes, which sets the right arrow for the
        // shown date.
        this.showArrow = showArrow;
        if (!showArrow) {
            arrowRight.setVisibility(INVISIBLE);
            arrowLeft.setVisibility(INVISIBLE);
        } else {
            arrowLeft.setVisibility(VISIBLE);
            refresh();
        }
    }
}
