/*
 * Shows year, month and day wheels whose positions are indices: the year index counts from
 * MIN_YEAR, the month index is the zero-based month, and the day index is the day minus one. init
 * fills the year wheel up to the latest allowed year, then sets year, month and day in turn,
 * running applyLimits between steps so each wheel's range fits the chosen year and month before
 * its index is clamped. Scrolling the year or month wheel reruns applyLimits, and the latest
 * allowed date is computed afresh from showFlag and limitMode each time. OK reports the year, a
 * zero-based month and a one-based day.
 */
package com.renvovan.startup.common.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renvovan.startup.common.R;
import com.renvovan.startup.common.ui.view.wheelview.NumericWheelAdapter;
import com.renvovan.startup.common.ui.view.wheelview.OnWheelChangedListener;
import com.renvovan.startup.common.ui.view.wheelview.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 底部弹出的日期选择器: 年、月、日三个滚轮, 最晚只能选到今天; 确定后回调所选日期(月份从0开始)
 */
public class DatePicker {
    /**
     * Year index 0 on the year wheel; earlier years can't be picked.
     */
    private static final int MIN_YEAR = 1950;
    /** 年月日 */
    public static final int TYPE_YMD = 0;
    /** 年月 */
    public static final int TYPE_YM = 1;
    /** 年 */
    public static final int TYPE_Y = 3;

    public interface OnDateSetListener {
        void onDateSet(int year, int month, int day);
    }

    private final PopupWindow popupWindow;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private View anchor;
    private OnDateSetListener listener;
    /** "No": 不含今天, 最晚到昨天 */
    private String limitMode;
    /** "1": 最晚到上个月 */
    private String showFlag;

    public DatePicker(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.picker_date, null);
        yearWheel = (WheelView) contentView.findViewById(R.id.picker_date_year);
        monthWheel = (WheelView) contentView.findViewById(R.id.picker_date_month);
        dayWheel = (WheelView) contentView.findViewById(R.id.picker_date_day);
        yearWheel.setLabel(context.getString(R.string.picker_year));
        monthWheel.setLabel(context.getString(R.string.picker_month));
        dayWheel.setLabel(context.getString(R.string.picker_day));
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Together with the focusable flag above, the background lets a touch outside close the
        // popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
        contentView.findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    // Turns indices back into a date: items 74, 2 and 14 give 2024, 2 (March) and
                    // 15.
                    listener.onDateSet(MIN_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(),
                            dayWheel.getCurrentItem() + 1);
                }
            }
        });
        // Only year and month listen, because a day change never alters any range.
        OnWheelChangedListener limits = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                applyLimits();
            }
        };
        yearWheel.addChangingListener(limits);
        monthWheel.addChangingListener(limits);
    }

    /**
     * anchor: 弹出时所依附的界面中任一View; year为0时从今天开始; month从0开始
     */
    public void init(View anchor, int year, int month, int day) {
        this.anchor = anchor;
        if (year == 0) {
            Calendar today = Calendar.getInstance(Locale.CHINA);
            year = today.get(Calendar.YEAR);
            month = today.get(Calendar.MONTH);
            day = today.get(Calendar.DAY_OF_MONTH);
        }
        // 晚于可选的最晚日期时取最晚日期
        int latestYear = latest().get(Calendar.YEAR);
        yearWheel.setAdapter(new NumericWheelAdapter(MIN_YEAR, latestYear));
        // A year after latestYear becomes latestYear and one before 1950 becomes index 0; with
        // latestYear 2024, year 2030 gives index 74.
        yearWheel.setCurrentItem(Math.max(0, Math.min(year, latestYear) - MIN_YEAR));
        // Runs after the year is set so that the month wheel holds only the months allowed in that
        // year.
        applyLimits();
        // With June as the last allowed month the wheel has 6 items, so month 11 becomes index 5.
        monthWheel.setCurrentItem(Math.min(month, monthWheel.getAdapter().getItemsCount() - 1));
        // Runs again after the month is set so that the day wheel matches that month's length.
        applyLimits();
        // day is one-based, so it is capped at the item count and then lowered by one: day 31 in a
        // 30-day month gives index 29.
        dayWheel.setCurrentItem(Math.min(day, dayWheel.getAdapter().getItemsCount()) - 1);
    }

    /** 0: 年月日, 1: 年月, 3: 年 */
    public void setType(int type) {
        // Only hides wheels; OK still reports month and day from the hidden ones.
        monthWheel.setVisibility(type == TYPE_Y ? View.GONE : View.VISIBLE);
        dayWheel.setVisibility(type == TYPE_YMD ? View.VISIBLE : View.GONE);
    }

    public void setLimitMode(String limitMode) {
        this.limitMode = limitMode;
    }

    public void setShowFlag(String showFlag) {
        this.showFlag = showFlag;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public void show() {
        popupWindow.showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    /** 可选的最晚日期 */
    private Calendar latest() {
        Calendar latest = Calendar.getInstance(Locale.CHINA);
        // showFlag wins over limitMode. Today 2024-03-10: showFlag "1" gives 2024-02-29, limitMode
        // "No" gives 2024-03-09.
        if ("1".equals(showFlag)) {
            latest.add(Calendar.MONTH, -1);
            latest.set(Calendar.DAY_OF_MONTH, latest.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else if ("No".equals(limitMode)) {
            latest.add(Calendar.DAY_OF_MONTH, -1);
        }
        return latest;
    }

    /** 月与日的范围随所选年月变化, 不超过最晚日期 */
    private void applyLimits() {
        Calendar latest = latest();
        int year = MIN_YEAR + yearWheel.getCurrentItem();
        // Uses >= so any year at or past the latest one is bounded by the latest month and day.
        boolean latestYear = year >= latest.get(Calendar.YEAR);
        int month = monthWheel.getCurrentItem();
        int maxMonth = latestYear ? latest.get(Calendar.MONTH) : 11;
        // The adapter is replaced only when the count changes, so scrolling between ranges of
        // equal length keeps it.
        if (monthWheel.getAdapter() == null || monthWheel.getAdapter().getItemsCount() != maxMonth + 1) {
            monthWheel.setAdapter(new NumericWheelAdapter(1, maxMonth + 1));
        }
        // The clamp is local and only makes the day range match a month the new month adapter
        // holds.
        month = Math.min(month, maxMonth);
        Calendar first = Calendar.getInstance(Locale.CHINA);
        // Setting day 1 stops today's day, say the 31st, from rolling a 30-day month into the next
        // one before its length is read.
        first.set(year, month, 1);
        // Latest 2024-03-09: year 2024 with month index 2 gives 9 days, with index 1 gives 29.
        int maxDay = latestYear && month == latest.get(Calendar.MONTH)
                ? latest.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (dayWheel.getAdapter() == null || dayWheel.getAdapter().getItemsCount() != maxDay) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
        }
    }
}
