/*
 * A screen that lists one child's card check-in records. onCreate sets the layout, then
 * loadRecords() attaches an empty adapter and reads the TransferDataAttendance extra named
 * "transferData". It titles the header with the child's name and asks a presenter for the records
 * of that school, class, child and date. Results come back through onRecordsLoaded(), which hands
 * them to the adapter.
 */
package com.torsalio.buisness.attendance_class.view.impl;

import android.os.Bundle;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvovan.cicada.business.attendance_child.domain.ChildCardRecordDTO;
import com.renvovan.cicada.business.attendance_child.domain.TransferDataAttendance;
import com.torsalio.buisness.attendance_class.presenter.AttendanceClassPresenter;
import com.torsalio.buisness.attendance_class.view.AttendanceView;
import com.torsalio.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ClassAttendanceCardRecordActivity extends BaseActivity implements AttendanceView {
    @BindView(R.id.listViewDataShow)
    PullToRefreshListView listViewDataShow;

    private ClassAttendanceCardRecordAdapter adapter;

    private List<ChildCardRecordDTO> records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_attendance_class_card_record);
        loadRecords();
    }

    private void loadRecords() {
        // The adapter is attached with an empty list first, so the list view already has an
        // adapter before the request starts.
        records = new ArrayList<>();
        adapter = new ClassAttendanceCardRecordAdapter(this, records, baseImageLoader);
        listViewDataShow.setAdapter(adapter);

        // The launching intent must carry this extra; it supplies the title and all four request
        // parameters.
        TransferDataAttendance data = getIntent().getParcelableExtra("transferData");

        setHeaderTextViewTitle(data.getChildName());

        // The activity is passed twice to the presenter; as the AttendanceView it receives the
        // result in onRecordsLoaded().
        new AttendanceClassPresenter(this, this).getChildCardRecord(data.getSchoolId(), data.getClassId(), data.getChildId(), data.getAttendanceDate());

    }

    @Override
    public void onRecordsLoaded(List<ChildCardRecordDTO> recordList) {
        // The adapter's setData replaces a null list with an empty one.
        this.records = recordList;
        adapter.setData(this.records);

    }
}
