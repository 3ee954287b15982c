/*
 * Shows the start and end dates of a week and moves them one week at a time with the arrow images,
 * or jumps to the week of any day chosen in a DatePicker. Both Calendars are changed in place.
 * refresh then redraws both labels, passes the pair to the DateRangeListener, and hides the right
 * arrow while the start falls in the current week. A picked day outside the current week gives its
 * Monday-to-Sunday span; inside the current week the end is set to now. Construction starts from
 * DateUtils.getWeekStartTime and today, before any listener can be attached.
 */
package com.renvovan.cicada.ui.view.dateview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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

public class FinanceDateViewWeek extends RelativeLayout {
    @BindView(R.id.iv_arrow_left)
    ImageView flArrowLeft;
    @BindView(R.id.iv_arrow_right)
    ImageView flArrowRight;
    @BindView(R.id.tv_date_start)
    TextView tvDateStart;
    @BindView(R.id.tv_date_end)
    TextView tvDateEnd;
    @BindView(R.id.ll_date)
    LinearLayout ll_date;
    private View view;
    private Context context;
    /**
     * Called with the same two Calendar instances on each change, not with snapshots.
     */
    private DateRangeListener rangeListener;

    private int startYear;
    private int startMonth;
    private int startDay;
    /**
     * The end fields seed the picker in onClick; the start fields only feed the start label.
     */
    private int endYear;
    private int endMonth;
    private int endDay;
    private Calendar startCalendar = Calendar.getInstance(Locale.CHINA);
    private Calendar endCalendar = Calendar.getInstance(Locale.CHINA);

    public FinanceDateViewWeek(Context context) {
        super(context);
        initView(context);
    }

    public FinanceDateViewWeek(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FinanceDateViewWeek(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context ctx) {
        context = ctx;
        view = View.inflate(context, R.layout.finance_dateview_week, null);
        ButterKnife.bind(this, view);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        resetDates();
    }

    /**
     * True when the week number matches now and the date lies within two weeks of now, so a
     * week spanning the new year still counts. Each calendar's own week rules give its
     * WEEK_OF_YEAR.
     */
    private boolean isCurrentWeek(Calendar calendar){
        Calendar calendarThis = Calendar.getInstance(Locale.CHINA);
        calendarThis.setTime(new Date());
        // The window is 14 × 86,400,000 = 1,209,600,000 ms; both instants must lie inside it and
        // share WEEK_OF_YEAR.
        return Math.abs(calendarThis.getTimeInMillis() - calendar.getTimeInMillis()) < 14L * 24 * 60 * 60 * 1000 && calendarThis.get(Calendar.WEEK_OF_YEAR) == calendar.get(Calendar.WEEK_OF_YEAR);
    }
    private void resetDates() {
        // The start comes from DateUtils.getWeekStartTime and the end is now, so the first range
        // is the current week up to today.
        startCalendar.setTimeInMillis(DateUtils.getWeekStartTime());
        endCalendar.setTime(new Date());
        refresh();
    }

    private void refresh() {
        // The start is updated before the end, so each refresh calls the listener twice, and the
        // second call carries the freshly read end fields.
        updateStartDate();
        updateEndDate();
    }

    private void updateStartDate() {
        startYear = startCalendar.get(Calendar.YEAR);
        startMonth = startCalendar.get(Calendar.MONTH);
        startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        // %2d pads a one-digit month with a space rather than a zero, so month 3 shows as " 3".
        tvDateStart.setText(String.format("%s年%2d月%s日", startYear, startMonth + 1, startDay));
        tvDateEnd.setText(String.format("%s年%2d月%s日", endYear, endMonth + 1, endDay));
        if (rangeListener != null) {
            rangeListener.onRangeChanged(startCalendar, endCalendar);
        }
        if(isCurrentWeek(startCalendar)){//是当前周不能点击右箭头了
            flArrowRight.setVisibility(INVISIBLE);
        }else {
            flArrowRight.setVisibility(VISIBLE);
        }
    }

    private void updateEndDate() {
        endYear = endCalendar.get(Calendar.YEAR);
        endMonth = endCalendar.get(Calendar.MONTH);
        endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        tvDateEnd.setText(String.format("%s年%2d月%s日", endYear, endMonth + 1, endDay));
        if (rangeListener != null) {
            rangeListener.onRangeChanged(startCalendar, endCalendar);
        }
    }

    public void refreshDisplay() {
        refresh();
    }

    /**
     * Joins the two labels as last drawn with a hyphen between them.
     */
    public String getTxtDate() {
        return tvDateStart.getText().toString() + "-" + tvDateEnd.getText().toString();
    }

    @OnClick({R.id.ll_date, R.id.iv_arrow_left, R.id.iv_arrow_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_date:
                final DatePicker datePicker = new DatePicker(context);
                // The picker opens on the cached end date, with the month zero-based.
                datePicker.init(findViewById(R.id.mainLayout), endYear, endMonth, endDay);
                datePicker.setOnDateSetListener(new DatePicker.OnDateSetListener() {

                    @Override
                    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                        // A fresh Calendar holding the picked day at the current time of day; only
                        // its day of week and the week test use it.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth);
                        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, and the arithmetic
                        // below relies on that order.
                        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
                        if (isCurrentWeek(calendar)) {//如果是时间是本周
                            Calendar today = Calendar.getInstance(Locale.CHINA);
                            today.setTime(new Date());
                            int currentCalendarDay = today.get(Calendar.DAY_OF_MONTH);//获取当前日
                            if(dayOfMonth == currentCalendarDay){//如果是今天
                                endCalendar.setTime(new Date());//结束时间为今天
                            }else {
                                endCalendar.setTime(new Date());
                            }
                        } else {//如果不是
                            endCalendar.set(year, monthOfYear, dayOfMonth);
                            if (Calendar.SUNDAY != currentDay) {
                                // Moves to that week's Sunday, 8 - currentDay days ahead: a
                                // Wednesday (4) moves 4 days, while a Sunday stays where it is.
                                endCalendar.add(Calendar.DATE, 7 - (currentDay - 1));
                            }
                        }
                        startCalendar.set(year, monthOfYear, dayOfMonth);
                        // The start becomes that week's Monday: a Sunday steps back 6 days, and
                        // any other day steps back currentDay - 2, so Wednesday (4) goes back 2
                        // and Monday (2) goes back 0.
                        if (Calendar.SUNDAY == currentDay) {
                            startCalendar.add(Calendar.DATE, -6);
                        } else {
                            startCalendar.add(Calendar.DATE, -(currentDay - 2));
                        }
                        refresh();
                    }
                });
                datePicker.show();
                break;
            case R.id.iv_arrow_left:
                if (isCurrentWeek(startCalendar)) {//如果是当前周
                    // In the current week the end jumps back to the preceding Sunday: a Wednesday
                    // (4) goes back 3 days.
                    int currentDay = endCalendar.get(Calendar.DAY_OF_WEEK);
                    endCalendar.add(Calendar.DATE, -(currentDay - 1));
                } else {
                    // For older weeks both ends simply shift by seven days.
                    endCalendar.add(Calendar.DATE, -7);
                }
                startCalendar.add(Calendar.DATE, -7);
                refresh();
                break;
            case R.id.iv_arrow_right:
                // The start moves first so the week test sees the new week; once that is the
                // current week, the end becomes now instead of a Sunday still to come.
                startCalendar.add(Calendar.DATE, 7);
                if (isCurrentWeek(startCalendar)) {
                    endCalendar.setTime(new Date());
                } else {
                    endCalendar.add(Calendar.DATE, 7);
                }
                refresh();
                break;
            default:
                break;
        }
    }

    public void setSelectedDateRangeInterface(DateRangeListener dateRangeListener) {
        this.rangeListener = dateRangeListener;
    }
}
