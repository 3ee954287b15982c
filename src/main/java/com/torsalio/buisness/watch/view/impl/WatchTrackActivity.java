/*
 * Shows a watch's location history for one chosen day, defaulting to the moment the screen opens.
 * onCreate sets the layout and builds the presenter, then setupFragment attaches a single
 * TrackFragment, sets the date to now and wires the previous-day and next-day arrows and the date
 * text. Every date change keeps selectedMillis, selectedDate, calendar and the date text in step,
 * then requests history using the watch id and the date text. Results arrive through the
 * WatchTrackView callback showLocationHistory, which passes the list to the fragment.
 */
package com.torsalio.buisness.watch.view.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.torsalio.buisness.watch.presenter.LocationHistoryPresenter;
import com.torsalio.buisness.watch.domain.ChildLocationHistory;
import com.torsalio.buisness.watch.domain.ChildWatchInfo;
import com.torsalio.buisness.watch.view.WatchTrackView;
import com.torsalio.ui.base.BaseAutoLayoutActivity;
import com.torsalio.utils.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 手表足迹
 *
 */
public class WatchTrackActivity extends BaseAutoLayoutActivity implements WatchTrackView,DatePickerDialog.DateSelectListener {



    @BindView(R.id.watchtrack_fragment)
    FrameLayout mainFragment;

    @BindView(R.id.watchtrack_footer_view)
    View footerView;

    @BindView(R.id.watchtrack_ib_left)
    ImageView watchtrack_ib_left;
    @BindView(R.id.watchtrack_ib_right)
    ImageView watchtrack_ib_right;
    @BindView(R.id.watchtrack_tv_date)
    TextView watchtrack_tv_data;


    SimpleDateFormat dateFormat;
    long selectedMillis;
    Date selectedDate;
    String selectedDateText;
    Fragment currentFragment;
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    //注入bundle
    private ChildWatchInfo childWatchInfo;
    private LocationHistoryPresenter presenter;

    //今天
    long todayMillis = 0;

    List<ChildLocationHistory> locationHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_track);
        presenter = new LocationHistoryPresenter(this,this);
        setupFragment();
    }

    private void setupFragment() {
        // The watch info is read before setSelectedDate triggers the first load; if the extra is
        // absent, no history request is ever sent.
        childWatchInfo = (ChildWatchInfo) getIntent().getSerializableExtra("childWatchInfo");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        currentFragment = (TrackFragment)getSupportFragmentManager().findFragmentByTag(TrackFragment.class.getSimpleName());
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        String tag = TrackFragment.class.getSimpleName();
        Fragment fragment=getSupportFragmentManager().findFragmentByTag(tag);
        if(fragment==null){
            fragment=new TrackFragment();
        }

        // A fragment already attached under this tag is shown rather than added again.
        if (fragment != null && fragment.isAdded())
            transaction.show(fragment);
        else
            transaction.add(R.id.watchtrack_fragment, fragment, tag);

        // This commit still goes through after the activity's state has been saved, at the risk of
        // the change not surviving a state restore.
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
        // This must run before any click can fire, because it creates dateFormat and selectedDate,
        // which the listeners use.
        setSelectedDate();
        watchtrack_ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back a fixed 86,400,000 ms, keeping the same time of day rather than doing
                // calendar-day arithmetic.
                selectedMillis -= 24 * 60 * 60 * 1000;
                selectedDate.setTime(selectedMillis);
                calendar.setTime(selectedDate);
                selectedDateText = dateFormat.format(selectedDate);
                // The text must be set before loading, because loadLocationHistory reads the date
                // from this view.
                watchtrack_tv_data.setText(selectedDateText);
                // One step back from today gives selected plus one day equal to todayMillis, so
                // the right arrow reappears.
                if(selectedMillis + 24 * 60 * 60 * 1000 <= todayMillis){
                    watchtrack_ib_right.setVisibility(View.VISIBLE);
                }
                loadLocationHistory();
            }
        });
        watchtrack_ib_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMillis += 24 * 60 * 60 * 1000;
                selectedDate.setTime(selectedMillis);
                calendar.setTime(selectedDate);
                selectedDateText = dateFormat.format(selectedDate);
                watchtrack_tv_data.setText(selectedDateText);
                // Hides the right arrow when another step would pass todayMillis. For example,
                // from yesterday a press lands on today, and today plus one day is later than
                // todayMillis, so the arrow is hidden.
                if(selectedMillis + 24 * 60 * 60 * 1000 > todayMillis){
                    watchtrack_ib_right.setVisibility(View.GONE);
                }
                loadLocationHistory();
            }
        });
        watchtrack_tv_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    private void setSelectedDate() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        selectedMillis = System.currentTimeMillis();
        // todayMillis is captured once, at the moment of setup, and is not updated while the
        // screen stays open.
        todayMillis = selectedMillis;
        selectedDate = new Date(selectedMillis);
        calendar.setTime(selectedDate);
        selectedDateText = dateFormat.format(selectedDate);
        watchtrack_tv_data.setText(selectedDateText);
        loadLocationHistory();
    }

    private void loadLocationHistory(){
        if(childWatchInfo != null){
            // The date is sent as the displayed yyyy-MM-dd text, not as the stored millis.
            presenter.getListChildLocationHistory(childWatchInfo.getWatchId(),watchtrack_tv_data.getText().toString());
        }
    }


    @Override
    public void showLocationHistory(List<ChildLocationHistory> locationHistories) {
        // A null result keeps the last list that was received, and that list is forwarded to the
        // fragment again.
        if(locationHistories != null){
            locationHistory = locationHistories;
        }
        if(locationHistory != null && currentFragment != null && currentFragment instanceof TrackFragment){
           ((TrackFragment)currentFragment).showLocationHistory(locationHistory);
        }
    }


    private void showDatePicker() {
        // Calendar.MONTH is zero-based; onDateSelected writes its month argument back into
        // Calendar.MONTH unchanged, so both directions use the same numbering.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this);
        datePickerDialog.setInitialDate(findViewById(R.id.watchtrack_footer_view), year,month,day);
        datePickerDialog.setSelectDateInterface(this);
        datePickerDialog.show();
    }
    @Override
    public void onDateSelected(int year, int month, int day) {
        // Only the date fields change, so the time of day from the previous value carries over
        // into selectedMillis.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        selectedMillis = calendar.getTimeInMillis();
        selectedDate.setTime(selectedMillis);
        // Uses the same rule as the arrow buttons, so a picked date of today hides the next-day
        // arrow.
        watchtrack_ib_right.setVisibility(selectedMillis + 24 * 60 * 60 * 1000 > todayMillis ? View.GONE : View.VISIBLE);
        updateDateText();
    }

    private void updateDateText(){
        selectedDateText = dateFormat.format(calendar.getTime());
        // Unlike the arrow buttons, picking the date already shown sends no new request.
        if(!watchtrack_tv_data.getText().toString().equalsIgnoreCase(selectedDateText)){
            watchtrack_tv_data.setText(selectedDateText);
            loadLocationHistory();
        }

    }

}
