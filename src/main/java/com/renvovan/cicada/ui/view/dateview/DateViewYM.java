/*
 * A year-month picker that moves one month at a time with arrows or opens a year-month DatePicker
 * from the date area. refresh sets arrow visibility, records requestDate and sends the Calendar to
 * the SelectDateListener. The right arrow hides once DateUtils.getDifference between now and the
 * selection is zero or less. When a creation time is set, the left arrow hides at or before the
 * creation month. Dialog picks earlier than the creation month are rolled back by
 * checkDateAllowed.
 */
package com.renvovan.cicada.ui.view.dateview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期选择控件, 限制只选择年月
 */

public class DateViewYM extends LinearLayout{

    @BindView(R.id.fl_arrow_left)
    FrameLayout flArrowLeft;     // 左箭头
    @BindView(R.id.fl_arrow_right)
    FrameLayout flArrowRight;    // 右箭头

    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.rl_date_time)
    RelativeLayout rlDateTime;

    private View contentView;
    private Context context;
    private boolean showArrow = true;   // 是否显示箭头开关
    /**
     * Holds the selection. Arrows and dialog picks change it in place, and the listener is handed
     * this same instance.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * month is zero-based; checkDateAllowed rewrites year and month from the candidate date.
     */
    private int year, month, day;
    private SelectDateListener selectDateListener;
    /**
     * Result of the last check; it is returned unchanged when no creation time is set.
     */
    private boolean selectable = true;      // 校验日期是否可选

    private long requestDate;           // 日期切换后, 起点时间
    /**
     * null or a value of 0 or less means no lower limit; setting it does not trigger a refresh.
     */
    private Long schoolCreateDate;      // 学校创建时间

    public DateViewYM(Context context) {
        super(context);
        initView(context);
    }

    public DateViewYM(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DateViewYM(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Runs during construction, before any listener can be set, so this first refresh notifies no
     * one.
     */
    private void initDate() {
        Date date = new Date();
        calendar.setTime(date);
        refresh();
    }

    /**
     * 初始化界面, 获取到今天, 更新当月
     */
    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.view_date_ym, null);
        // Binding comes before initDate because refresh writes to the bound views.
        ButterKnife.bind(this, contentView);
        this.addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initDate();
    }

    /**
     * 刷新数据
     */
    private void refresh() {
        // Must run first so that year and month match the calendar before the arrow checks use
        // them.
        updateHeader();
        Date date = calendar.getTime();

        // With arrows off, every visibility change here is skipped.
        if(showArrow){
            // 开启箭头显示, 根据情况自主设置
            if(DateUtils.getDifference(new Date(), date) <= 0){
                // 日期大于当前
                flArrowRight.setVisibility(INVISIBLE);
                // The creation time is read through a Calendar, whose month is zero-based, and
                // compared strictly: a creation in March (2) shows the arrow for April (3) but not
                // for March. Without a creation time, the left arrow keeps its previous state.
                if(schoolCreateDate != null && schoolCreateDate > 0) {
                    Calendar createCal = Calendar.getInstance();
                    createCal.setTimeInMillis(schoolCreateDate);
                    int createYear = createCal.get(Calendar.YEAR);
                    boolean afterCreate = year > createYear
                            || (year == createYear && month > createCal.get(Calendar.MONTH));
                    flArrowLeft.setVisibility(afterCreate ? VISIBLE : INVISIBLE);
                }
            }else{
                // In this branch the right arrow always shows; without a creation time the left
                // arrow is not touched.
                if(schoolCreateDate == null || schoolCreateDate <= 0) {
                    // 未获取创建时间, 不改变左侧箭头, 设置了右侧箭头
                    flArrowRight.setVisibility(VISIBLE);
                } else {
                    // 获取了创建时间, 单边滑动
                    SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
                    SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
                    // MM gives a 1-based month here, so the checks use month + 1 with the same
                    // strict rule: creation 3 and a selection whose month + 1 is 3 hides the left
                    // arrow.
                    int createYear = Integer.parseInt(sdfYear.format(new Date(schoolCreateDate)));
                    int createMonth = Integer.parseInt(sdfMonth.format(new Date(schoolCreateDate)));

                    if(year >= createYear){
                        // 所选择年>=创建年
                        if(year == createYear){
                            if(month + 1 > createMonth){
                                // 月份>创建月
                                flArrowLeft.setVisibility(VISIBLE);
                                flArrowRight.setVisibility(VISIBLE);
                            }else{
                                // 当前月前面已经无内容了, 只能往后翻
                                flArrowRight.setVisibility(VISIBLE);
                                flArrowLeft.setVisibility(INVISIBLE);
                            }
                        }else {
                            flArrowRight.setVisibility(VISIBLE);
                            flArrowLeft.setVisibility(VISIBLE);
                        }
                    }else{
                        // The selection is earlier than the creation year: the left arrow is
                        // hidden and the right one shown, so only forward movement remains.
                        flArrowLeft.setVisibility(INVISIBLE);
                        flArrowRight.setVisibility(VISIBLE);
                    }
                }
            }
        }

        // Set after the arrow logic, and also when arrows are off.
        requestDate = date.getTime();       // 记录请求时间点

        // Passes the live calendar; the listener runs on every refresh.
        if (selectDateListener != null) {
            // 当前选择, 这里传递的是所有日期共同改变
            selectDateListener.onDateSelected(calendar);
        }
    }

    /**
     * Relabels without touching the arrows or notifying anyone, and is used alone after a
     * rolled-back pick; month 0 shows as 01.
     */
    private void updateHeader() {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        tvYear.setText(String.format("%s年", year));
        tvMonth.setText(String.format("%02d", (month + 1)));
    }

    /**
     * 判断所选年月是否不早于学校创建时间
     */
    private boolean checkDateAllowed(){
        // Overwrites the cached fields with the candidate date, which is why updateHeader runs
        // again after a rollback.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        if(schoolCreateDate != null && schoolCreateDate > 0){
            SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
            SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
            int createYear = Integer.parseInt(sdfYear.format(new Date(schoolCreateDate)));
            int createMonth = Integer.parseInt(sdfMonth.format(new Date(schoolCreateDate)));

            if(year > createYear){
                selectable = true;
            }else if(year == createYear){
                // The creation month itself is accepted here, even though refresh hides the left
                // arrow on that month.
                if(month + 1 >= createMonth){
                    selectable = true;
                }else{
                    selectable = false;
                }
            }else{
                selectable = false;
            }
        }
        return selectable;
    }

    /**
     * 设置初始日期, 传入自定义日期, 会刷新后续日期
     *
     * @param date 自定义日期
     */
    public void setDateAndArrow(long date, boolean showArrow) {
        // Replaced by the calendar time in refresh; a date of 0 or less keeps the current
        // calendar.
        requestDate = date;
        this.showArrow = showArrow;
        if(!showArrow){
            // 若不需要箭头, 这里要做隐藏处理
            flArrowRight.setVisibility(INVISIBLE);
            flArrowLeft.setVisibility(INVISIBLE);
        }else{
            // Left arrow forced visible; refresh re-decides it only when a creation time is set.
            flArrowLeft.setVisibility(VISIBLE);
        }

        if(date > 0){
            calendar.setTimeInMillis(date);
        }
        refresh();
    }

    public long getRequestDate() {
        return requestDate;
    }

    public Long getSchoolCreateDate() {
        return schoolCreateDate;
    }

    @OnClick({R.id.fl_arrow_left,
            R.id.rl_date_time,
            R.id.fl_arrow_right})
    public void onClick(View view) {
        // Arrow clicks use Calendar.add, which rolls over the year and clamps the day (31 May
        // minus one month gives 30 April), and they are not checked against the creation time.
        switch (view.getId()) {
            case R.id.fl_arrow_left:
                //左键日期减一
                calendar.add(Calendar.MONTH, -1);
                refresh();
                break;
            case R.id.rl_date_time:
                DatePicker datePicker = new DatePicker(context);
                datePicker.setType(DatePicker.TYPE_YM);
                // The dialog is seeded with today's day of the month rather than the cached day;
                // the day it returns is then written into the calendar.
                int currentDay = DateUtils.getDay(new Date());
                datePicker.init(findViewById(R.id.mainLayout), year, month, currentDay);
                datePicker.setOnDateSetListener(new DatePicker.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        //滚动年月后, 重新刷新筛选界面
                        long previousTime = calendar.getTimeInMillis();
                        // previousTime is captured before the sets so a rejection restores the
                        // exact earlier instant.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);

                        // 所选日期不能早于创建日期
                        if(!checkDateAllowed()){
                            // 早于创建月份
                            calendar.setTimeInMillis(previousTime);
                            // The rollback relabels without calling refresh, so the arrows,
                            // requestDate and the listener keep the previous selection; the toast
                            // follows.
                            updateHeader();
                            ToastUtils.show(context, context.getString(R.string.choose_date_future), Toast.LENGTH_SHORT);
                        }else{
                            refresh();
                        }
                    }
                });
                datePicker.show();
                break;
            case R.id.fl_arrow_right:
                //右键日期加一
                calendar.add(Calendar.MONTH, 1);
                refresh();
                break;
        }
    }

    /**
     * The next refresh overwrites this value.
     */
    public void setRequestDate(long requestDate) {
        this.requestDate = requestDate;
    }

    public void setSchoolCreateDate(Long schoolCreateDate) {
        this.schoolCreateDate = schoolCreateDate;
    }

    public void setSelectDateInterface(SelectDateListener selectDateListener) {
        this.selectDateListener = selectDateListener;
    }

    /**
     * Enabling only stores the flag; visibilities update on the next refresh.
     */
    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        if(!showArrow){
            flArrowRight.setVisibility(INVISIBLE);
            flArrowLeft.setVisibility(INVISIBLE);
        }
    }
}
