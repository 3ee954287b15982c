/*
 * Lets the user choose open weekdays and up to five hourly time slots for a camera time setting,
 * then sends them to be saved. A TimeSettingRequest arrives in the intent and fills the weekday
 * tags and the slot list in initViews. The inner adapter writes each seek bar change straight into
 * that request's TimeSetting items. The header save button rebuilds the weekday string and hands
 * the request to TimeSettingPresenter, whose success callback returns to the camera list. The
 * activity's timeList and the adapter share one list object, so a change made through either is
 * seen by both.
 */
package com.torsalio.buisness.ipc.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.torsalio.utils.DateUtils;
import com.renvovan.cicada.taglayout.FlowLayout;
import com.renvovan.cicada.taglayout.TagAdapter;
import com.renvovan.cicada.taglayout.TagFlowLayout;
import com.torsalio.buisness.ipc.presenter.TimeSettingPresenter;
import com.renvovan.cicada.business.live.domain.TimeSettingRequest;
import com.torsalio.buisness.ipc.view.TimeSettingView;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.rangeseekbar.RangeSeekBar;
import com.torsalio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 定时开启时间设置
 *
 */

public class OpenTimeSettingActivity extends BaseActivity implements TimeSettingView {

    /**
     * Tag position doubles as the weekday number: position 0 shows the week_seven string and
     * positions 1 to 6 show week_one to week_six, so the value 7 in the weeks string maps to
     * position 0 and back. The strings are read once from the application instance when the class
     * initialises.
     */
    private static final List<String> weekNames = Arrays.asList(new String[]{
            MyApplication.getInstance().getString(R.string.common_text_week_seven),
            MyApplication.getInstance().getString(R.string.common_text_week_one),
            MyApplication.getInstance().getString(R.string.common_text_week_two),
            MyApplication.getInstance().getString(R.string.common_text_week_three),
            MyApplication.getInstance().getString(R.string.common_text_week_four),
            MyApplication.getInstance().getString(R.string.common_text_week_five),
            MyApplication.getInstance().getString(R.string.common_text_week_six),});


    private TimeSettingPresenter presenter;
    @BindView(R.id.tag_week_view)
    TagFlowLayout weekView;//星期选择控件
    @BindView(R.id.lv_time_setting)
    ListView timeSettingListView;//定时时间列表

    @BindView(R.id.btn_add_time)
    Button addTimeBtn;//添加时间段按钮

    private Context context;

    private TimeSettingRequest timeSettingRequest;
    /**
     * This is the same list object the adapter renders, so adding or removing here and then
     * calling setData refreshes the rows.
     */
    private List<TimeSettingRequest.TimeSetting> timeList = new ArrayList<>();

    private TimeSettingAdapter timeSettingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_open_time_setting);
        this.context = this;
        presenter = new TimeSettingPresenter(this, this);

        //获取跳转时携带的参数
        timeSettingRequest = (TimeSettingRequest) getIntent().getSerializableExtra("camera_time_settings");

        initViews();
    }

    private void initViews() {
        hideHeaderButtonRight(false);
        getHeaderTextViewTitle().setText("开放时间");
        getHeaderButtonRight().setText(com.renvovan.image.R.string.save);
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });

        //初始化星期选择控件
        initWeekView();

        //初始化定时列表
        timeList = timeSettingRequest.getTimeList();
        // An empty or missing list is replaced so the screen starts with one slot; that slot gets
        // 7 and 19 o'clock defaults when the adapter first binds it.
        if (CollectionUtils.isEmpty(timeList)) {
            timeList = new ArrayList<>();//初始化生成一个默认时间段
            timeList.add(new TimeSettingRequest.TimeSetting());
        }
        timeSettingAdapter = new TimeSettingAdapter(timeList);
        timeSettingListView.setAdapter(timeSettingAdapter);

        setAddTimeBtnStatus();
    }

    private void initWeekView() {
        final LayoutInflater inflater = LayoutInflater.from(context);

        TagAdapter<String> tagAdapter = new TagAdapter<String>(weekNames) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) inflater.inflate(R.layout.item_week_tag,
                        weekView, false);
                tv.setText(s);
                return tv;
            }
        };

        weekView.setAdapter(tagAdapter);
        // The tag layout will not drop below one selected day and calls the listener below
        // instead, which shows a toast.
        weekView.setMinSelectCount(1);//最少选择一项
        weekView.setOnOutMinSelectListener(new TagFlowLayout.OnOutMinSelectListener() {
            @Override
            public void onOutMinSelect(int se) {
                ToastUtils.show(context, "请至少选择一个开放日期", Toast.LENGTH_SHORT);
            }
        });

        //设置选中的星期
        String weeks = timeSettingRequest.getWeeks();
        // With no saved weeks, positions 1 to 5 are preselected, which are the week_one to
        // week_five tags.
        if (TextUtils.isEmpty(weeks)) {
            tagAdapter.setSelectedList(1, 2, 3, 4, 5);
        } else {//设置选中
            // Example: weeks "7,1,3" splits into three entries and gives positions {0, 1, 3}. Any
            // other entry is parsed and used directly as the position, so a non-numeric entry
            // throws NumberFormatException.
            List<String> weekList = CollectionUtils.split(weeks, ",");
            int[] selectedPositions = new int[weekList.size()];
            int index = 0;
            for (String week : weekList) {
                if ("7".equalsIgnoreCase(week)) {//将星期日（显示的）从末尾移到开头，这样方便设置选中
                    selectedPositions[index] = 0;
                } else {
                    selectedPositions[index] = Integer.parseInt(week);
                }
                index++;
            }
            tagAdapter.setSelectedList(selectedPositions);
        }
    }

    /**
     * 保存定时设置
     */
    private void saveSettings() {
        // This reverses the mapping in initWeekView: position 0 is written as 7 and every other
        // position as its own number. Selected positions {0, 1, 3} become "7,1,3", in the set's
        // iteration order.
        Set<Integer> selectedWeeks = weekView.getSelectedList();
        List<String> weekList = new ArrayList<>();
        for (Integer week : selectedWeeks) {
            if (week == 0) {
                weekList.add("7");
            } else {
                weekList.add(String.valueOf(week));
            }
        }

        timeSettingRequest.setWeeks(CollectionUtils.join(weekList, ","));//设置选中星期
        // timeList already holds the seek bar edits, since the adapter changes its TimeSetting
        // objects in place.
        timeSettingRequest.setTimeList(timeList);//设置时间列表
        presenter.setTimeSetting(timeSettingRequest);
    }

    @Override
    public void onSaveSuccess() {
        // Called by the presenter once the save succeeds.
        dismissWaitDialog();
        ToastUtils.show(context, "保存成功", Toast.LENGTH_SHORT);
        // Closes this screen and asks AppManager to pop back to CameraListActivity. It then starts
        // that activity with SINGLE_TOP and the school id, so an instance already on top receives
        // the new extras instead of a duplicate being created.
        AppManager.getInstance().finishCurrentActivity();
        AppManager.getInstance().popToActivity(CameraListActivity.class);
        Intent intent = new Intent(context, CameraListActivity.class);
        intent.putExtra("school_id", timeSettingRequest.getSchoolId());
        intent.putExtra(CameraListActivity.fromMasterExtra, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 添加一个定时时间段
     */
    @OnClick(R.id.btn_add_time)
    public void addTimeEvent(View view) {
        // Caps the list at five slots; setAddTimeBtnStatus also hides the button once five are
        // present.
        if (timeList.size() < 5) {
            timeList.add(new TimeSettingRequest.TimeSetting());
            timeSettingAdapter.setData(timeList);
            setAddTimeBtnStatus();
        }
    }

    /**
     * 删除一个定时时间段
     */
    private void removeTimeSetting(int position) {
        // A position at or past the end of the list is ignored.
        if (CollectionUtils.isNotEmpty(timeList) && timeList.size() > position) {
            timeList.remove(position);
            timeSettingAdapter.setData(timeList);
            setAddTimeBtnStatus();
        }
    }

    /**
     * 设置添加按钮状态
     */
    private void setAddTimeBtnStatus() {
        addTimeBtn.setVisibility(timeList.size() < 5 ? View.VISIBLE : View.GONE);
    }

    /**
     * 定时时间段适配器
     */
    private class TimeSettingAdapter extends BaseAdapter {
        private List<TimeSettingRequest.TimeSetting> timeSettings = new ArrayList<>();

        public TimeSettingAdapter(List<TimeSettingRequest.TimeSetting> timeSettings) {
            this.timeSettings = timeSettings;
        }

        public void setData(List<TimeSettingRequest.TimeSetting> data) {
            this.timeSettings = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return timeSettings.size();
        }

        @Override
        public Object getItem(int position) {
            return timeSettings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final TimeSettingRequest.TimeSetting timeSetting = timeSettings.get(position);
            TimeSlotViewHolder holder = null;

            // A row is inflated only when no recycled view is offered; the holder cached in the
            // view's tag avoids repeating findViewById on reuse.
            if (convertView == null) {
                holder = new TimeSlotViewHolder();
                convertView = View.inflate(context, R.layout.item_open_time_setting, null);
                holder.beginTimeView = (TextView) convertView.findViewById(R.id.tv_begin_time);
                holder.endTimeView = (TextView) convertView.findViewById(R.id.tv_end_time);
                holder.rangeSeekBar = (RangeSeekBar) convertView.findViewById(R.id.rs_time_view);
                holder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);

                convertView.setTag(holder);
            } else {
                holder = (TimeSlotViewHolder) convertView.getTag();
            }

            bindItem(position, timeSetting, holder);

            return convertView;
        }

        private void bindItem(final int position, final TimeSettingRequest.TimeSetting timeSetting,
                              final TimeSlotViewHolder holder) {
            // Values and labels are set on every bind, because a recycled row still shows the
            // previous slot's values.
            Number begin = getRangeValue(timeSetting, true);
            holder.rangeSeekBar.setSelectedMinValue(begin);
            holder.beginTimeView.setText(getTime(begin));
            Number end = getRangeValue(timeSetting, false);
            holder.rangeSeekBar.setSelectedMaxValue(end);
            holder.endTimeView.setText(getTime(end));

            // With one slot left, the delete link is hidden but keeps its space, so the list
            // cannot be emptied from the UI.
            if (getCount() == 1) {
                holder.deleteView.setVisibility(View.INVISIBLE);
            } else {
                holder.deleteView.setVisibility(View.VISIBLE);
            }

            // Listeners are replaced on each bind, so a recycled row acts on its current position
            // and TimeSetting.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeTimeSetting(position);
                }
            });
            holder.rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.RangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                    // A gap under one hour resets the bar and the slot to the 7 to 19 default
                    // instead of keeping the choice. For example, min 8 and max 8 give a length of
                    // 0.
                    int length = Math.abs((int) maxValue - (int) minValue);
                    boolean isCross = 1 > length;
                    if (isCross) {
                        ToastUtils.show(mContext, "您设置的时间小于1小时，请重新选择", Toast.LENGTH_SHORT);
                        holder.rangeSeekBar.setSelectedMinValue(7);
                        holder.rangeSeekBar.setSelectedMaxValue(19);
                        minValue = 7;
                        maxValue = 19;
                    }
                    holder.beginTimeView.setText(getTime(minValue));
                    holder.endTimeView.setText(getTime(maxValue));

                    // Stores each hour as a timestamp on the current date with the minute set to
                    // 0. For example, min 9 becomes today at 9 o'clock in the start time.
                    Calendar calendar = Calendar.getInstance(Locale.CHINA);
                    calendar.set(Calendar.MINUTE, 0);

                    calendar.set(Calendar.HOUR_OF_DAY, (int) minValue);
                    timeSetting.setStartTime(calendar.getTimeInMillis());
                    calendar.set(Calendar.HOUR_OF_DAY, (int) maxValue);
                    timeSetting.setEndTime(calendar.getTimeInMillis());
                }
            });
        }

        /**
         * Returns the hour shown on the seek bar. A stored time of 0 means unset and gives 7 for
         * begin or 19 for end. That default is also written back into the TimeSetting, so it is
         * saved even if the bar is never moved. Otherwise the value comes from
         * DateUtils.getDateHourInt applied to the stored timestamp.
         */
        private Number getRangeValue(TimeSettingRequest.TimeSetting timeSetting, boolean begin) {
            Number result;
            boolean isFirst = begin;
            long time = isFirst ? timeSetting.getStartTime() : timeSetting.getEndTime();
            if (time == 0) {
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                calendar.set(Calendar.MINUTE, 0);
                if (isFirst) {
                    result = 7;
                    calendar.set(Calendar.HOUR_OF_DAY, 7);//7点
                    timeSetting.setStartTime(calendar.getTimeInMillis());
                } else {
                    result = 19;
                    calendar.set(Calendar.HOUR_OF_DAY, 19);//19点
                    timeSetting.setEndTime(calendar.getTimeInMillis());
                }
            } else {
                result = DateUtils.getDateHourInt(new Date(time));
            }
            return result;
        }

        /**
         * Formats an hour as two digits plus the suffix, for example 7 gives "07 :00". The value
         * must be an Integer, since it is cast to int.
         */
        private String getTime(Object value) {
            return String.format("%02d", (int) value) + " :00";
        }
    }

    /**
     * Holds the four row views, found once per inflated row and kept in the row's tag.
     */
    static class TimeSlotViewHolder {
        TextView beginTimeView;
        TextView endTimeView;
        RangeSeekBar rangeSeekBar;
        TextView deleteView;
    }
}
