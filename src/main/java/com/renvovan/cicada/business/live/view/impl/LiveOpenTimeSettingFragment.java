/*
 * Edits the weekdays and up to five hour ranges of a TimeSettingRequest that arrives as
 * "transfer_data", and passes the edited request to LiveTimeSettingPresenter when the title's
 * right-hand view is tapped. initView must set context, presenter, request and weekLabels before
 * initViews, which reads all four. Week tags use position 0 for the first label and positions 1 to
 * 6 for the rest, while the request's weeks string writes that first day as "7". initWeekTags and
 * saveTimeSettings convert between the two forms. Each row's RangeSeekBar writes whole-hour times
 * straight back into the shared TimeSetting objects, so a save sends whatever the rows currently
 * hold. After a successful save the fragment shows a toast, closes the top activity and posts a
 * refresh event.
 */
package com.renvovan.cicada.business.live.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.live.presenter.LiveTimeSettingPresenter;
import com.renvovan.cicada.business.live.domain.EMsgRefreshLiveList;
import com.renvovan.cicada.business.live.domain.TimeSettingRequest;
import com.renvovan.cicada.business.live.view.TimeSettingView;
import com.renvovan.cicada.taglayout.FlowLayout;
import com.renvovan.cicada.taglayout.TagAdapter;
import com.renvovan.cicada.taglayout.TagFlowLayout;
import com.renvovan.cicada.ui.view.RangeSeekBar;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LiveOpenTimeSettingFragment extends BaseFragment implements TimeSettingView {

    @BindView(R.id.tag_week_view) TagFlowLayout weekView;
    @BindView(R.id.lv_time_setting) ListView timeSettingListView;
    @BindView(R.id.btn_add_time) Button addTimeBtn;

    /**
     * initViews replaces this list with the request's own list when that list is non-empty, so row
     * edits change the TimeSetting objects inside the request.
     */
    private List<TimeSettingRequest.TimeSetting> timeSettings = new ArrayList<>();
    private TimeSettingAdapter timeAdapter;

    private List<String> weekLabels;
    private Context context;
    private LiveTimeSettingPresenter presenter;
    private TimeSettingRequest request;

    public LiveOpenTimeSettingFragment() {
        super(R.layout.fragment_live_open_time_setting);
    }

    @OnClick(R.id.btn_add_time)
    public void addTimeEvent(View v) {

        // Caps the list at five rows. The button is also hidden at five, and this check covers any
        // tap that still gets through. A new TimeSetting whose times read 0 is shown as 07 :00 to
        // 19 :00 by toHourValue.
        if (timeSettings.size() < 5) {
            timeSettings.add(new TimeSettingRequest.TimeSetting());
            timeAdapter.updateSettings(timeSettings);
            updateAddButton();
        }
    }

    private void removeTimeSetting(int index) {
        // The index comes from the row that was tapped. With three rows, removing index 1 leaves
        // two, and the add button shows again.
        if (CollectionUtils.isNotEmpty(timeSettings) && timeSettings.size() > index) {
            timeSettings.remove(index);
            timeAdapter.updateSettings(timeSettings);
            updateAddButton();
        }
    }

    private void updateAddButton() {
        // Example: with 4 rows the button is visible; with 5 rows it is GONE.
        addTimeBtn.setVisibility(timeSettings.size() < 5 ? View.VISIBLE : View.GONE);
    }

    private void initViews() {
        ((CompontentActivity) getActivity()).getRightTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTimeSettings();
            }
        });

        initWeekTags();

        //加载时间设置参数
        timeSettings = request.getTimeList();
        if (CollectionUtils.isEmpty(timeSettings)) {//时间设置为空
            timeSettings = new ArrayList<>();
            timeSettings.add(new TimeSettingRequest.TimeSetting());
        }
        timeAdapter = new TimeSettingAdapter(timeSettings);
        timeSettingListView.setAdapter(timeAdapter);
        updateAddButton();
    }

    private void initWeekTags() {
        final LayoutInflater weekInflater = LayoutInflater.from(context);
        TagAdapter<String> weekAdapter = new TagAdapter<String>(weekLabels) {
            @Override
            public View getView(FlowLayout parent, int position, String data) {

                TextView tv = (TextView) weekInflater.inflate(R.layout.list_item_live_open_time_setting_week_tag, weekView, false);
                tv.setText(data);
                return tv;
            }
        };
        weekView.setAdapter(weekAdapter);
        // The user cannot deselect the last day; trying to do so shows the toast below instead.
        weekView.setMinSelectCount(1);
        weekView.setOnOutMinSelectListener(new TagFlowLayout.OnOutMinSelectListener() {
            @Override
            public void onOutMinSelect(int pos) {

                ToastUtils.show(context, "请至少选择一个开放日期", Toast.LENGTH_SHORT);
            }
        });
        // An empty string selects positions 1 to 5. Otherwise "1,3,7" becomes positions [1, 3, 0].
        // A token that is not a number makes Integer.parseInt throw NumberFormatException.
        String weeks = request.getWeeks();
        if (TextUtils.isEmpty(weeks)) {//添加默认
            weekAdapter.setSelectedList(1, 2, 3, 4, 5);
        } else {
            List<String> weekList = CollectionUtils.split(weeks, ",");
            int[] defalultWeeks = new int[weekList.size()];
            int i = 0;
            for (String week : weekList) {
                if ("7".equalsIgnoreCase(week)) {
                    defalultWeeks[i] = 0;
                } else {
                    defalultWeeks[i] = Integer.parseInt(week);
                }
                i++;
            }
            weekAdapter.setSelectedList(defalultWeeks);
        }
    }

    private void saveTimeSettings() {

        // This is the reverse of initWeekTags: position 0 is written as "7" and every other
        // position as its own number. The joined order follows the iteration order of the set that
        // getSelectedList returns.
        Set<Integer> weeks = weekView.getSelectedList();
        List<String> weekList = new ArrayList<>();
        for (Integer week : weeks) {
            if (week == 0) {
                weekList.add("7");
            } else {
                weekList.add(String.valueOf(week));
            }
        }

        request.setWeeks(CollectionUtils.join(weekList, ","));
        // This is the same list the rows edit, so the request carries the current hours even if no
        // row was touched.
        request.setTimeList(timeSettings);

        presenter.saveTimeSetting(request);
    }

    @Override
    protected void initView() {
        context = getActivity();
        presenter = new LiveTimeSettingPresenter(this, getActivity());

        // The request object is kept and filled in by saveTimeSettings, so it must be present in
        // the arguments before initViews runs.
        request = (TimeSettingRequest) getArguments().getSerializable("transfer_data");
        // The order matters: the index of each label is the tag position used in the weeks
        // conversions, and the label at index 0 is the one written as "7".
        weekLabels = Arrays.asList(context.getString(R.string.common_text_week_seven),
                        context.getString(R.string.common_text_week_one),
                        context.getString(R.string.common_text_week_two),
                        context.getString(R.string.common_text_week_three),
                        context.getString(R.string.common_text_week_four),
                        context.getString(R.string.common_text_week_five),
                        context.getString(R.string.common_text_week_six)
                );

        initViews();
    }

    @Override
    public void showNoUpdate() {
        // Closes the wait dialog before leaving the screen; the refresh event is posted after the
        // top activity is finished.
        dismissWaitDialog();

        ToastUtils.show(context, "保存成功",  Toast.LENGTH_SHORT);

        ActivityStack.getInstance().finishTop();

        EventBus.getDefault().post(new EMsgRefreshLiveList());//刷新开通列表
    }

    //ListView适配器
    private class TimeSettingAdapter extends BaseAdapter {

        /**
         * Holds the same list reference as the fragment's timeSettings, set in the constructor and
         * again in updateSettings.
         */
        private List<TimeSettingRequest.TimeSetting> settings = new ArrayList<>();

        public TimeSettingAdapter(List<TimeSettingRequest.TimeSetting> sets) {
            this.settings = sets;
        }

        /**
         * Called after each add or remove; notifyDataSetChanged rebinds every visible row, which
         * also refreshes the positions that the delete listeners capture.
         */
        public void updateSettings(List<TimeSettingRequest.TimeSetting> sets) {
            this.settings = sets;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return settings.size();
        }

        @Override
        public Object getItem(int position) {
            return settings.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across removals.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final TimeSettingRequest.TimeSetting setting = settings.get(position);
            ViewHolder holder = null;
            // A recycled row keeps its holder in the view tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.list_item_live_open_time_setting, null);
                holder.beginTimeView = (TextView) convertView.findViewById(R.id.tv_begin_time);
                holder.endTimeView = (TextView) convertView.findViewById(R.id.tv_end_time);
                holder.timeRangeBar = (RangeSeekBar) convertView.findViewById(R.id.rs_time_view);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Runs on every call because a recycled row still carries the previous row's values
            // and listeners.
            bindItem(position, setting, holder);

            return convertView;
        }

        private void bindItem(final int position, final TimeSettingRequest.TimeSetting setting, final ViewHolder holder) {

            //bind minValue
            Number minHour = toHourValue(setting, true);
            // The minimum is applied before the maximum. toHourValue may also write default times
            // into the setting while doing this.
            holder.timeRangeBar.setSelectedMinValue(minHour);
            holder.beginTimeView.setText(formatHour(minHour));

            //bind maxValue
            Number maxHour = toHourValue(setting, false);
            holder.timeRangeBar.setSelectedMaxValue(maxHour);
            holder.endTimeView.setText(formatHour(maxHour));

            // With a single row the delete icon is hidden, so the UI can never remove the last
            // range; INVISIBLE still keeps the icon's space in the layout.
            if (getCount() == 1) {
                holder.deleteIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.deleteIcon.setVisibility(View.VISIBLE);
            }
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is fixed at bind time; after a removal, notifyDataSetChanged
                    // rebinds the rows so each listener gets its new index.
                    removeTimeSetting(position);
                }
            });

            // Replaced on each bind so that a recycled bar writes to the setting of its current
            // row.
            holder.timeRangeBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {

                    //时间间隔小于1小时时提示并恢复初始值
                    int minHour = (int)minValue;
                    int maxHour = (int)maxValue;
                    // Example: 9 and 10 give a difference of 1 and are kept as they are.
                    int timeDiff = Math.abs(maxHour - minHour);
                    // Equal hours give a difference of 0; the bar, its labels and the stored
                    // times reset to 7 and 19.
                    if (1 > timeDiff) {
                        ToastUtils.show(context, "您设置的时间小于1小时，请重新选择", Toast.LENGTH_SHORT);
                        holder.timeRangeBar.setSelectedMinValue(7);//恢复初始值
                        holder.timeRangeBar.setSelectedMaxValue(19);
                        minHour = 7;
                        maxHour = 19;
                    }
                    holder.beginTimeView.setText(formatHour(minHour));
                    holder.endTimeView.setText(formatHour(maxHour));
                    // The date part is today. Only the hour and minute are set, so the stored
                    // times differ only in the hour, and seconds and milliseconds come from the
                    // current time.
                    Calendar date = Calendar.getInstance(Locale.CHINA);
                    date.set(Calendar.MINUTE, 0);// 分钟值固定为0
                    date.set(Calendar.HOUR_OF_DAY, minHour);
                    setting.setStartTime(date.getTimeInMillis());
                    date.set(Calendar.HOUR_OF_DAY, maxHour);
                    setting.setEndTime(date.getTimeInMillis());
                }
            });
        }

        //最小值默认为7点，最大值默认为19点
        private Number toHourValue(TimeSettingRequest.TimeSetting setting, boolean minValue) {
            // A stored value of 0 means the time is unset. In that case the default hour is
            // written into the setting as a side effect, so saving sends 07:00 and 19:00 even for
            // a row the user never moved. Any other value is read back as its hour through
            // DateUtils.getHour.
            long timeMills = minValue ? setting.getStartTime() : setting.getEndTime();

            Integer minHour;
            if (timeMills == 0) {
                Calendar date = Calendar.getInstance(Locale.CHINA);
                date.set(Calendar.MINUTE, 0);// 分钟值固定为0
                if (minValue) {
                    date.set(Calendar.HOUR_OF_DAY, 7);
                    setting.setStartTime(date.getTimeInMillis());
                    minHour = 7;
                } else {
                    date.set(Calendar.HOUR_OF_DAY, 19);
                    setting.setEndTime(date.getTimeInMillis());
                    minHour = 19;
                }
            } else {
                minHour = DateUtils.getHour(new Date(timeMills));
            }

            return minHour;
        }

        private String formatHour(Object hour) {
            // Example: 7 becomes "07 :00". The cast needs the Object to be an Integer.
            return String.format("%02d", (int)hour) + " :00";
        }
    }

    /**
     * Caches one row's views in the row's tag so that getView can rebind them without looking them
     * up again.
     */
    static class ViewHolder {
        TextView beginTimeView;
        TextView endTimeView;
        RangeSeekBar timeRangeBar;
        ImageView deleteIcon;
    }
}
