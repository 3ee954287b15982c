/*
 * A year-month picker view that moves one month at a time with left and right arrows, or jumps
 * through a year-month DatePicker dialog, and hides the right arrow once the selection reaches the
 * month before the current one. Every accepted change goes through refresh, which re-reads year
 * and month from the shared Calendar, sets the arrows against today and the optional creation
 * time, records requestDate and hands the Calendar to the DateChangeCallback. A dialog pick is
 * first checked by checkDateAllowed and rolled back if it is earlier than the creation month.
 * setSchoolCreateDate only stores the value, so its limits take effect from the next refresh or
 * pick.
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
 * 最后可选月份为上个月
 */

public class DateViewLastYM extends LinearLayout {

    /**
     * Filled by ButterKnife from view_date_ym; the bound fields stay package-private so the
     * binding class can assign them directly.
     */
    @BindView(R.id.fl_arrow_left)
    FrameLayout flArrowLeft;     // 左箭头
    @BindView(R.id.fl_arrow_right)
    FrameLayout flArrowRight;    // 右箭头

    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_month_lable)
    TextView tvMonthLable;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rl_date_time)
    RelativeLayout rlDateTime;

    private View contentView;
    private Context context;
    private boolean showArrow = true;   // 是否显示箭头开关
    /**
     * Holds the selection. Arrow clicks change it in place with add, and refresh passes this same
     * instance to the callback, so a listener that keeps it sees later changes.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Cached from the calendar. month is zero-based like Calendar.MONTH, which is why every
     * comparison below uses month + 1; checkDateAllowed also overwrites year and month.
     */
    private int year, month, day;
    private DateChangeCallback selectDateListener;
    /**
     * Result of the last creation-date check; when no creation time is set, checkDateAllowed
     * returns this unchanged, and it starts as true.
     */
    private boolean selectable = true;      // 校验日期是否可选

    /**
     * Millisecond time of the selection as of the last refresh; the setters can overwrite it, but
     * the next refresh replaces it again.
     */
    private long requestDate;           // 日期切换后, 起点时间
    /**
     * Boxed so that null means unknown; null or a value of 0 or less turns off the lower limit in
     * both refresh and checkDateAllowed.
     */
    private Long schoolCreateDate;      // 学校创建时间, 限制最早可选日期, 从初始化后设置

    public DateViewLastYM(Context context) {
        super(context);
        initView(context);
    }

    public DateViewLastYM(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DateViewLastYM(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 初始化界面, 获取到今天, 更新当月
     */
    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, then added below as a child with MATCH_PARENT width and
        // WRAP_CONTENT height.
        contentView = View.inflate(context, R.layout.view_date_ym, null);
        // Binding has to come before initDate, because refresh writes to the bound TextViews and
        // arrow frames.
        ButterKnife.bind(this, contentView);
        this.addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initDate();
    }


    /**
     * Starts the selection at the current moment. It runs from the constructor, before any
     * callback can be set, so this first refresh notifies no one.
     */
    private void initDate() {
        Date date = new Date();
        calendar.setTime(date);
        refresh();
    }

    /**
     * 刷新数据
     */
    private void refresh() {
        // updateHeader has to run first so that year and month match the calendar before the arrow
        // checks read them.
        updateHeader();
        Date date = calendar.getTime();

        // Today's year and month from DateUtils, compared below against the cached selection.
        int currentYear = DateUtils.getYear(new Date());
        int currentMonth = DateUtils.getMonth(new Date());

        // When arrows are off, nothing here runs, so visibilities stay as setShowArrow or
        // setDateAndArrow left them. Without a creation time, only the right arrow is decided. In
        // the current year it hides once month + 1 reaches the pre-decremented currentMonth: with
        // currentMonth 5 the comparison uses 4, so any month + 1 of 4 or more hides it. In another
        // year it hides only when the selection is in the previous year and currentMonth is 1.
        if(showArrow){
            // 开启箭头显示, 根据情况自主设置
            if(schoolCreateDate == null || schoolCreateDate <= 0) {
                // 未获取创建时间, 不改变左侧箭头, 设置了右侧箭头
                if (year == currentYear) {
                    // 若和当前年, 若月份比当前月份小, 显示下个月箭头
                    if (month + 1 >= --currentMonth) {
                        // 最后可选为上个月, 所以相差一个月也不显示
                        flArrowRight.setVisibility(INVISIBLE);
                    } else {
                        flArrowRight.setVisibility(VISIBLE);
                    }
                } else {
                    // 和当前年不等
                    if (((1 == currentYear - year) && (currentMonth - 1 == 0))) {
                        // 当前月为一月且所选为上一年
                        flArrowRight.setVisibility(INVISIBLE);
                    } else {
                        flArrowRight.setVisibility(VISIBLE);
                    }
                }
            }else{
                // 获取了创建时间, 单边滑动
                SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
                SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
                // MM formats a 1-based month in the default time zone, so createMonth runs 01 to
                // 12 and matches month + 1; for example, a creation in March gives 3.
                int createYear = Integer.parseInt(sdfYear.format(new Date(schoolCreateDate)));
                int createMonth = Integer.parseInt(sdfMonth.format(new Date(schoolCreateDate)));

                // The left arrow shows only while the selection is strictly after the creation
                // month, and the right arrow follows the same cap as above. Each path decrements
                // currentMonth at most once, so the currentMonth - 1 == 0 checks still see the
                // undecremented value.
                if(year >= createYear){
                    // 所选择年>=创建年
                    if(year == createYear){
                        // 创建年
                        if(year == currentYear){
                            // 当前年, 前至创建月
                            if(month + 1 > createMonth){
                                // Example: creation month 3 and a selected April (month 3, so
                                // month + 1 = 4) shows the arrow; a selected March hides it.
                                flArrowLeft.setVisibility(VISIBLE);
                            }else{
                                flArrowLeft.setVisibility(INVISIBLE); // 只往后加月份
                            }

                            // 往后至当前年前一个月
                            if(month + 1 >= --currentMonth){
                                flArrowRight.setVisibility(INVISIBLE);
                            }else{
                                flArrowRight.setVisibility(VISIBLE);
                            }
                        }else{
                            // 未到当前年
                            flArrowRight.setVisibility(((1 == currentYear - year) && (currentMonth - 1 == 0) && (month == 11)) ? INVISIBLE : VISIBLE);

                            // 所选月份晚于创建月时显示左侧箭头
                            if(month + 1 > createMonth){
                                flArrowLeft.setVisibility(VISIBLE);
                            }else{
                                flArrowLeft.setVisibility(INVISIBLE);
                            }
                        }
                    }else{
                        // 之后, 当前年
                        if(year == currentYear){
                            // 最后至前一个月
                            if(month + 1 >= --currentMonth){
                                flArrowRight.setVisibility(INVISIBLE);
                                flArrowLeft.setVisibility(VISIBLE);
                            }else{
                                flArrowRight.setVisibility(VISIBLE);
                                flArrowLeft.setVisibility(VISIBLE);
                            }

                        }else{
                            // The right arrow hides only for December of the previous year when
                            // currentMonth is 1, which is the month just before it.
                            flArrowRight.setVisibility(((1 == currentYear - year) && (currentMonth - 1 == 0) && (month == 11)) ? INVISIBLE : VISIBLE);
                            flArrowLeft.setVisibility(VISIBLE);
                        }
                    }
                }else{
                    // 所选择年<创建年
                    flArrowLeft.setVisibility(INVISIBLE);
                    // The selection is before the creation year, so only forward movement is
                    // offered.
                    flArrowRight.setVisibility(VISIBLE);
                }
            }
        }

        // Recorded after the arrow logic and also when arrows are off, so getRequestDate always
        // reflects the latest refresh.
        requestDate = date.getTime();       // 记录请求时间点

        // Passes the live calendar rather than a copy; the callback fires on every refresh,
        // including one triggered by setDateAndArrow.
        if (selectDateListener != null) {
            // 当前选择, 这里传递的是所有日期共同改变
            selectDateListener.onDateChanged(calendar);
        }
    }

    /**
     * Re-reads the cached fields and redraws the labels without touching the arrows or notifying
     * anyone; it is used alone to roll back a rejected dialog pick. The month is padded to two
     * digits, so Calendar month 2 shows as 03.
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
        // Overwrites the cached year and month with the candidate date, so a rejected pick must
        // call updateHeader again after restoring the calendar.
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
                // The creation month itself is accepted here (>=), while the left-arrow check in
                // refresh needs a strictly later month.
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
     * 设置箭头内图片
     */
    public void updateArrowImages(){
        // Only swaps the images; the arrow visibility is left as it is.
        ivLeft.setImageResource(R.drawable.icon_arrow_left);
        ivRight.setImageResource(R.drawable.icon_arrow_right);
    }

    /**
     * 设置初始日期, 传入自定义日期, 会刷新后续日期
     * @param date  日期点
     */
    public void setDateAndArrow(long date, boolean showArrow) {
        // Replaced by the calendar time inside refresh; a date of 0 or less leaves the calendar,
        // and so the stored value, at the current selection.
        requestDate = date;
        this.showArrow = showArrow;
        if(!showArrow){
            // 若不需要箭头, 这里要做隐藏处理
            flArrowRight.setVisibility(INVISIBLE);
            flArrowLeft.setVisibility(INVISIBLE);
        }else{
            // Only the left arrow is forced visible. refresh may hide it again, but without a
            // creation time refresh leaves it as set here.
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
        // Each arrow shifts the selection by one month with Calendar.add, which carries into the
        // year and clamps the day, so 31 March minus one month becomes 28 or 29 February. Arrow
        // moves are never checked against the creation time; only a hidden arrow prevents them.
        switch (view.getId()) {
            case R.id.fl_arrow_left:
                //左键日期减一
                calendar.add(Calendar.MONTH, -1);
                refresh();
                break;
            case R.id.rl_date_time:
                // The dialog opens on the cached year, month and day and is attached through the
                // mainLayout view found under this view.
                DatePicker datePicker = new DatePicker(context);
                datePicker.setType(DatePicker.TYPE_YM);
                datePicker.setShowFlag("1");
                datePicker.init(findViewById(R.id.mainLayout), year, month, day);
                datePicker.setOnDateSetListener(new DatePicker.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        //滚动年月后, 重新刷新筛选界面
                        long previous = calendar.getTimeInMillis();
                        // previous is taken before the three set calls so a rejected pick can
                        // restore the exact earlier instant, time of day included.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);

                        // 所选日期不能早于创建日期
                        if(!checkDateAllowed()){
                            // 早于创建月份
                            ToastUtils.show(context, context.getString(R.string.choose_date_future), Toast.LENGTH_SHORT);
                            // Restores and relabels without calling refresh, so the arrows,
                            // requestDate and the callback all keep the previous selection.
                            calendar.setTimeInMillis(previous);
                            updateHeader();
                        }else{
                            // An accepted pick may lie after the month before the current one;
                            // refresh then only hides the right arrow.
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
     * Only stores the value; the next refresh replaces it with the calendar time.
     */
    public void setRequestDate(long requestDate) {
        this.requestDate = requestDate;
    }

    /**
     * Does not refresh. The new limit affects the arrows and dialog checks from the next refresh
     * or pick.
     */
    public void setSchoolCreateDate(Long schoolCreateDate) {
        this.schoolCreateDate = schoolCreateDate;
    }

    public void setSelectDateInterface(DateChangeCallback selectDateListener) {
        this.selectDateListener = selectDateListener;
    }

    /**
     * Turning arrows back on changes no visibility until the next refresh.
     */
    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        if(!showArrow){
            flArrowRight.setVisibility(INVISIBLE);
            flArrowLeft.setVisibility(INVISIBLE);
        }
    }

    public void setTextColor(int color){
        tvMonth.setTextColor(color);
        tvYear.setTextColor(color);
        tvMonthLable.setTextColor(color);
    }
}
