/*
 * A start/end date range picker with two text labels, each of which opens a full date dialog. Each
 * end of the range lives in its own Calendar. The int fields cache the last accepted year, month
 * and day; they seed the dialogs and are also used to roll back a pick that would put the start
 * after the end. Every accepted change redraws a label and sends both calendars to the
 * DateRangeListener.
 */
package com.renvovan.cicada.ui.view.dateview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.DatePicker;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.ToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 范围时间选择控件
 */

public class DateViewRange extends RelativeLayout {

    @BindView(R.id.tv_date_start)
    TextView tvDateStart;       // 起点时间
    @BindView(R.id.tv_date_end)
    TextView tvDateEnd;         // 终点时间

    private View contentView;
    private Context context;
    /**
     * The start comes from DateUtils.getDefaultStartTime and the end from now, both set in
     * initDates. Afterwards only year, month and day are changed, so each calendar keeps its own
     * time of day.
     */
    private Calendar startCalendar = Calendar.getInstance(Locale.CHINA);
    private Calendar endCalendar = Calendar.getInstance(Locale.CHINA);

    /**
     * month is zero-based like Calendar.MONTH. These fields hold the last accepted values and are
     * the source for restoring a rejected pick.
     */
    private int startYear, startMonth, startDay;
    private int endYear, endMonth, endDay;

    private DateRangeListener selectedDateRangeListener;

    public DateViewRange(Context context) {
        super(context);
        initView(context);
    }

    public DateViewRange(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DateViewRange(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.view_date_range, null);
        // Must come before initDates, which writes to the bound TextViews.
        ButterKnife.bind(this, contentView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutParams);
        initDates();
    }

    private void initDates() {
        startCalendar.setTimeInMillis(DateUtils.getDefaultStartTime());
        endCalendar.setTime(new Date());
        refresh();
    }

    /**
     * 刷新所有日期显示
     */
    private void refresh() {
        // The start is redrawn before the end, and each step notifies the listener, so one refresh
        // produces two onRangeChanged calls.
        updateStartView();
        updateEndView();
    }

    /**
     * 刷新起始日期
     */
    private void updateStartView() {
        startYear = startCalendar.get(Calendar.YEAR);
        startMonth = startCalendar.get(Calendar.MONTH);
        startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        // %2d pads the month to width two with a space, so month 2 (March) prints as a space
        // followed by 3.
        tvDateStart.setText(String.format("%s年%2d月%s日", startYear, (startMonth + 1), startDay));

        // Redraws the end label from the cached end fields, which only updateEndView sets;
        // endCalendar itself is not read here.
        tvDateEnd.setText(String.format("%s年%2d月%s日", endYear, (endMonth + 1), endDay));

        // Passes the live calendars rather than copies.
        if (selectedDateRangeListener != null) {
            // 当前选择, 这里传递的是所有日期共同改变
            selectedDateRangeListener.onRangeChanged(startCalendar, endCalendar);
        }
    }

    /**
     * 刷新结束日期
     */
    private void updateEndView() {
        endYear = endCalendar.get(Calendar.YEAR);
        endMonth = endCalendar.get(Calendar.MONTH) ;
        endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        tvDateEnd.setText(String.format("%s年%2d月%s日", endYear, (endMonth + 1), endDay));

        if (selectedDateRangeListener != null) {
            // 当前选择, 这里传递的是所有日期共同改变
            selectedDateRangeListener.onRangeChanged(startCalendar, endCalendar);
        }
    }


    /**
     * Public way to re-read both calendars, redraw the labels and notify the listener again.
     */
    public void reload() {
        refresh();
    }

    @OnClick({R.id.tv_date_start, R.id.tv_date_end})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_date_start:
                DatePicker datePickerStart = new DatePicker(context);
                // The dialog opens on the last accepted start date.
                datePickerStart.init(findViewById(R.id.mainLayout), startYear, startMonth, startDay);
                datePickerStart.setOnDateSetListener(new DatePicker.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        //滚动年月后, 重新刷新筛选界面
                        startCalendar.set(Calendar.YEAR, year);
                        startCalendar.set(Calendar.MONTH, month);
                        startCalendar.set(Calendar.DAY_OF_MONTH, day);

                        // 起点时间不能晚于终点时间
                        if(startCalendar.compareTo(endCalendar) == 1){
                            // 起点时间大于终点时间
                            ToastUtils.show(context, context.getString(R.string.choose_date_future), Toast.LENGTH_SHORT);
                            // Calendar.compareTo returns 1 only when the start is strictly after
                            // the end, comparing full timestamps: if the same day is chosen for
                            // both, a start whose time of day is later than the end's is rejected.
                            // The rollback restores only year, month and day from the cache, and
                            // it neither redraws nor notifies.
                            startCalendar.set(Calendar.YEAR, startYear);
                            startCalendar.set(Calendar.MONTH, startMonth);
                            startCalendar.set(Calendar.DAY_OF_MONTH, startDay);
                        }else {
                            updateStartView();
                        }
                    }
                });
                datePickerStart.show();
                break;
            case R.id.tv_date_end:
                DatePicker datePickerEnd = new DatePicker(context);
                datePickerEnd.init(findViewById(R.id.mainLayout), endYear, endMonth, endDay);
                datePickerEnd.setOnDateSetListener(new DatePicker.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        //滚动年月后, 重新刷新筛选界面
                        endCalendar.set(Calendar.YEAR, year);
                        endCalendar.set(Calendar.MONTH, month);
                        endCalendar.set(Calendar.DAY_OF_MONTH, day);

                        // 起点时间不能晚于终点时间
                        if(startCalendar.compareTo(endCalendar) == 1){
                            // 起点时间大于终点时间
                            ToastUtils.show(context, context.getString(R.string.choose_date_future), Toast.LENGTH_SHORT);
                            // Same full-timestamp rule as for the start; equal instants pass.
                            endCalendar.set(Calendar.YEAR, endYear);
                            endCalendar.set(Calendar.MONTH, endMonth);
                            endCalendar.set(Calendar.DAY_OF_MONTH, endDay);
                        }else {
                            // Only the end label is redrawn, but the listener still receives both
                            // calendars.
                            updateEndView();
                        }
                    }
                });
                datePickerEnd.show();
                break;
        }
    }

    /**
     * Takes effect on the next accepted pick or reload; setting it sends no immediate
     * notification.
     */
    public void setSelectedDateRangeInterface(DateRangeListener listener){
        this.selectedDateRangeListener = listener;
    }
}
