/*
 * Shows one calendar day as a year-month line, a two-digit day and a weekday. The user can step it
 * one day at a time with the arrow frames or pick a day from a DatePicker. Every change goes
 * through refresh, which redraws the text, toggles the right arrow and hands the shared Calendar
 * to the SelectDateListener. Construction inflates the layout, binds the views and resets to today
 * before a listener can be set, so that first date is never reported. setDate and setShowArrow
 * touch bound views, so they only work after construction.
 */
package com.renvovan.cicada.ui.view.dateview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.DatePicker;
import com.renvovan.startup.common.util.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateViewYMDW extends LinearLayout {
    @BindView(R.id.fl_arrow_right)
    FrameLayout flArrowRight;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.rl_date_time)
    RelativeLayout rlDateTime;
    @BindView(R.id.fl_arrow_left)
    FrameLayout flArrowLeft;
    @BindView(R.id.tv_year_month)
    TextView tvYearMonth;
    /**
     * The image that setXiuVisible toggles; hiding it uses GONE so it gives up its layout space,
     * while the arrows use INVISIBLE and keep theirs.
     */
    @BindView(R.id.tv_xiu)
    ImageView tvXiu;
    /**是否显示箭头*/
    private boolean showArrow = true;
    private View view;
    /**
     * Kept so onClick can build a DatePicker later.
     */
    private Context context;
    private SelectDateListener listener;

    private long timeMillis;
    /**
     * Filled by updateDateText so the picker opened from onClick starts on the shown date; month
     * is zero-based, as Calendar returns it.
     */
    private int year;
    private int month;
    private int day;
    /**
     * The single Calendar that the arrows, the picker and setDate all change in place; the
     * listener is handed this same instance.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);

    public DateViewYMDW(Context context) {
        super(context);
        initView(context);
    }

    public DateViewYMDW(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DateViewYMDW(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void resetToToday() {
        Date today = new Date();
        calendar.setTime(today);
        refresh();
    }

    private void initView(Context ctx) {
        context = ctx;
        view = View.inflate(context, R.layout.view_date_ymdw, null);
        ButterKnife.bind(this, view);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Must come after binding because refresh writes to the bound TextViews; the listener is
        // still null at this point.
        resetToToday();
    }

    private void refresh() {
        updateDateText();
        Date calendarDate = calendar.getTime();
        // With arrows off, setDate or setShowArrow has already hidden both arrows, so refresh
        // leaves them alone.
        if (showArrow) {
            // The right arrow is hidden whenever DateUtils.getDaysBetween reports 0 between now
            // and the shown day, and shown otherwise.
            if (DateUtils.getDaysBetween(new Date(), calendarDate) == 0) {
                flArrowRight.setVisibility(INVISIBLE);
            }
            else {
                flArrowRight.setVisibility(VISIBLE);
            }
        }
        if (listener != null) {
            listener.onDateSelected(calendar);
        }
    }

    private void updateDateText() {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Example: MONTH 2 prints as 3月, and day 5 prints as 05 because of the zero padding.
        tvYearMonth.setText(String.format("%s年%s月", year, month + 1));
        tvDay.setText(String.format("%02d", day));
        Date calendarDate = calendar.getTime();
        tvWeek.setText(DateUtils.getWeekDay(calendarDate));
    }

    public void setDate(long timeMillis, boolean showArrow) {
        this.timeMillis = timeMillis;
        this.showArrow = showArrow;
        // Turning arrows off hides both; turning them on forces only the left one visible and
        // leaves the right one to refresh's zero-day check.
        if (!showArrow) {
            flArrowRight.setVisibility(INVISIBLE);
            flArrowLeft.setVisibility(INVISIBLE);
        }
        else {
            flArrowLeft.setVisibility(VISIBLE);
        }
        // Zero or a negative value keeps the calendar's current date, so setDate(0, true) only
        // applies the arrow flag and re-reports the date.
        if (timeMillis > 0) {
            calendar.setTimeInMillis(timeMillis);
        }
        refresh();
    }

    public void setXiuVisible(boolean visible) {
        if (visible) {
            tvXiu.setVisibility(VISIBLE);
        }
        else {
            tvXiu.setVisibility(GONE);
        }
    }

    @OnClick({R.id.fl_arrow_left, R.id.rl_date_time, R.id.fl_arrow_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_arrow_left:
                // Calendar.add rolls across month and year bounds, so stepping back from the 1st
                // lands on the last day of the previous month.
                calendar.add(Calendar.DATE, -1);
                refresh();
                break;
            case R.id.rl_date_time:
                final DatePicker datePicker = new DatePicker(context);
                datePicker.init(findViewById(R.id.mainLayout), year, month, day);
                datePicker.setOnDateSetListener(new DatePicker.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                        // Only year, month and day are replaced; the time of day already held by
                        // the calendar stays as it is.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        refresh();
                    }
                });
                datePicker.show();
                break;
            case R.id.fl_arrow_right:
                calendar.add(Calendar.DATE, 1);
                refresh();
                break;
            default:
                break;
        }
    }

    public void setSelectDateInterface(SelectDateListener selectDateListener) {
        this.listener = selectDateListener;
    }

    /**
     * Passing true only stores the flag, so later refresh calls manage the right arrow again; it
     * does not make either arrow visible by itself.
     */
    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        if (!showArrow) {
            flArrowRight.setVisibility(INVISIBLE);
            flArrowLeft.setVisibility(INVISIBLE);
        }
    }
}
