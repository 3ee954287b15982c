/*
 * Shows one class's attendance list for a given day. onCreate inflates the layout, binds the views
 * and then runs initData. initData creates the presenter, attaches an empty adapter, reads the
 * TransferDataAttendance extra and shows its class name as both label and header title. It then
 * asks the presenter for attendance by school, class and date. The presenter answers through the
 * AttendanceView callbacks: showAttendanceList hands the rows to the adapter, and showEmpty
 * reveals the no-data layout.
 */
package com.torsalio.buisness.attendance_child.view.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.buisness.attendance_child.presenter.AttendanceChildPresenter;
import com.torsalio.buisness.attendance_child.view.AttendanceView;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceInfo;
import com.renvovan.cicada.business.attendance_child.domain.TransferDataAttendance;
import com.torsalio.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 孩子考勤详情
 */
public class ChildAttendanceDetailActivity extends BaseActivity implements AttendanceView{

    @BindView(R.id.listViewDataShow)
    PullToRefreshListView listViewDataShow;
    @BindView(R.id.linearLayoutNoDataIn)
    LinearLayout linearLayoutNoData;
    @BindView(R.id.tv_name)
    TextView tvName;
    private ChildAttendanceDetailAdapter adapter;
    private List<AttendanceInfo> attendanceList;
    private AttendanceChildPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_child_detail);

        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and must precede initData, which uses listViewDataShow and tvName.
        ButterKnife.bind(this);
        initData();
    }


    private void initData() {
        presenter = new AttendanceChildPresenter(this,this);

        // The adapter is attached before the request, so the list already has one when results
        // arrive.
        initAdapter();

        // The caller must put a parcel under the key "transferData"; without it this returns null
        // and the next line dereferences it.
        TransferDataAttendance transferData = getIntent().getParcelableExtra("transferData");

        tvName.setText(transferData.getClassName());
        setHeaderTextViewTitle(transferData.getClassName());

        // The result comes back asynchronously through showAttendanceList or showEmpty below.
        presenter.getClassAttendanceList(transferData.getSchoolId(),transferData.getClassId(),transferData.getAttendanceDate());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initAdapter() {
        attendanceList = new ArrayList<AttendanceInfo>();
        adapter = new ChildAttendanceDetailAdapter(this,attendanceList);
        listViewDataShow.setAdapter(adapter);
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        // Wired to btn_back by the generated binding, which debounces repeated taps.
        AppManager.getInstance().finishCurrentActivity();
    }


    // ========接口回调========

    @Override
    public void showAttendanceList(List<AttendanceInfo> responses) {
        // The field now refers to the response list, and the adapter receives that same list.
        attendanceList = responses;
        adapter.setData(responses);
    }

    @Override
    public void showEmpty() {
        // Only the placeholder is made visible; the list view's visibility is not changed here.
        linearLayoutNoData.setVisibility(View.VISIBLE);
    }
}
