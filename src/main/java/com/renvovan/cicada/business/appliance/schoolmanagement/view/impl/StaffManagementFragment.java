/*
 * Shows the staff of one school in a vertical list and opens the staff-info route when the add
 * button or a row is tapped. initView reads schoolId from the arguments, builds the presenter and
 * adapter, registers with EventBus and asks the presenter for staff; the presenter answers through
 * showStaff. The rows are held twice: staffs backs the adapter, and staffList is passed to the
 * staff-info screen. Sticky StaffInfo events trigger a fresh load, sticky StaffEvent events
 * replace the list directly, and onDestroy unregisters from EventBus.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.Staff;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.StaffEvent;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.StaffInfo;
import com.renvovan.cicada.business.appliance.schoolmanagement.presenter.SchoolManagementPresenter;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.StaffView;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StaffManagementFragment extends BaseFragment implements StaffView {

    @BindView(R.id.fr_staffmanagement_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.fr_staffmanagement_back)
    ImageView back;

    @BindView(R.id.fr_staffmanagement_addstaff)
    TextView addStaff;
    private Long schoolId;
    private StaffAdapter adapter;
    /**
     * Same list object the adapter was built with, so it is only changed in place with clear and
     * addAll; assigning a new list here would leave the adapter showing the old one.
     */
    private List<StaffInfo> staffs;
    private SchoolManagementPresenter presenter;
    /**
     * Kept as an ArrayList because it goes into a Bundle as a parcelable list; unlike staffs,
     * updateClass may swap it for another object.
     */
    private ArrayList<StaffInfo> staffList;

    public StaffManagementFragment() {
        super(R.layout.fr_staffmanagement);
    }

    @Override
    public void showStaff(Staff staff) {

        // The wait dialog is dismissed before any check, so it closes even when the result is
        // ignored.
        onResult(false);
        // A null result, an empty rows list or a destroyed fragment leaves the current list
        // untouched, so an empty reply never clears staff already shown.
        if (!destroyed && null != staff && CollectionUtils.isNotEmpty(staff.getRows())) {
            staffList.clear();
            staffList.addAll(staff.getRows());
            staffs.clear();
            staffs.addAll(staff.getRows());
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void showClassList(ArrayList<ClassInfo> classInfos) {

    }

    @Override
    public void onResult(boolean isShowWaitDialog) {
        if (isShowWaitDialog) {
            showWaitDialog();
        } else {
            dismissWaitDialog();
        }
    }

    /**
     * Because it is sticky, an event posted before this fragment registered is delivered during
     * register; the StaffInfo itself is ignored and only triggers a reload for the current school.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void addStaff(StaffInfo staffInfo) {

        presenter.loadStaff(schoolId);

    }

    @Override
    protected void initView() {
        staffs = new ArrayList<>();
        staffList = new ArrayList<>();
        presenter = new SchoolManagementPresenter(StaffManagementFragment.this);
        // Bundle.getLong yields 0 when the key is absent, so a missing schoolId loads staff for id
        // 0.
        schoolId = getArguments().getLong("schoolId");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new StaffAdapter(getActivity(), R.layout.fr_staffmanagement_listitem, staffs);
        recyclerView.setAdapter(adapter);
        // After presenter, schoolId and adapter: the sticky handlers use them during register.
        EventBus.getDefault().register(StaffManagementFragment.this);
        // If a sticky StaffInfo was pending, register has already called loadStaff once, and this
        // issues a second request.
        presenter.loadStaff(schoolId);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }


    @Override
    public void showMessageWithTitle(String title, String message) {
        onResult(false);
        showToast(message);

    }

    @OnClick({R.id.fr_staffmanagement_back, R.id.fr_staffmanagement_addstaff})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fr_staffmanagement_back:
                getActivity().finish();
                break;
            // Unlike a row tap, no transfer_data is put in the bundle, only the school id and the
            // current staff list.
            case R.id.fr_staffmanagement_addstaff:
                Bundle bundle = new Bundle();
                bundle.putLong("schoolId", schoolId);

                bundle.putParcelableArrayList("arraylist", staffList);
                Router.getInstance().navigate("yxb://staffInfo", bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateClass(StaffEvent staffEvent) {

        // staffs is refilled in place for the adapter, while staffList takes the event's own list
        // object, so a later showStaff clears and refills that same list; a null staffList in the
        // event makes addAll throw.
        staffs.clear();
        staffs.addAll(staffEvent.staffList);
        staffList = staffEvent.staffList;
        adapter.notifyDataChanged();

    }


    private class StaffAdapter extends BaseRecyclerAdapter<StaffInfo> {

        public StaffAdapter(Context context, int layoutId, List<StaffInfo> data) {
            super(context, layoutId, data);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final StaffInfo info, int position) {
            // Each row shows the user name and role name; tapping the row passes that StaffInfo as
            // transfer_data, together with staffList as it stands at tap time.
            holder.setText(R.id.fr_staffmanagement_item_name, info.getUserName());
            holder.setText(R.id.fr_staffmanagement_item_job, info.getRoleName());
            holder.setOnClickListener(R.id.fr_staffmanagement_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("schoolId", schoolId);
                    bundle.putParcelable("transfer_data", info);
                    bundle.putParcelableArrayList("arraylist", staffList);
                    Router.getInstance().navigate("yxb://staffInfo", bundle);


                }
            });
        }


    }
}
