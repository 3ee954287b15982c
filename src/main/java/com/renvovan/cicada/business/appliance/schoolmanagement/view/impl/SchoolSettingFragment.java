/*
 * Shows how many staff and classes one school has and opens the staff or class management screen,
 * with the panels and loads chosen by the teacherManage and classManage permissions. initView
 * reads schoolId, registers for events and starts a load through the presenter. showStaff then
 * chains into the class load when class permission holds, and showClassList or onResult closes the
 * wait dialog. Sticky UpdateClassEvent and StaffEvent posts also replace both counts and lists,
 * and onClick passes the current lists on through the Router.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.view.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.Staff;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.StaffEvent;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.StaffInfo;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.UpdateClassEvent;
import com.renvovan.cicada.business.appliance.schoolmanagement.presenter.SchoolManagementPresenter;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.StaffView;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学校设置
 */

public class SchoolSettingFragment extends BaseFragment implements StaffView{

    @BindView(R.id.fr_schoolsetting_classnum)
    TextView classNum;

    @BindView(R.id.fr_schoolsetting_teacternum)
    TextView teacterNum;

    @BindView(R.id.fr_schoolsetting_class)
    LinearLayout ll_class;

    @BindView(R.id.fr_schoolsetting_teacter)
    LinearLayout ll_teacter;

    @BindView(R.id.viewLine)
    View viewLine;

    private SchoolManagementPresenter presenter;
    /**
     * Holds the classes handed to class management; showClassList refills it in place, but
     * updateClass swaps it for the event's own list.
     */
    private ArrayList<ClassInfo> classList;
    /**
     * Holds the staff handed to staff management; showStaff and updateStaff replace the list
     * object, and nothing refills it in place.
     */
    private ArrayList<StaffInfo> staffList;
    /**
     * Read once in initView from the "schoolId" argument, where a missing argument gives 0; every
     * permission check, load and navigation uses it.
     */
    private Long schoolId;

    public SchoolSettingFragment() {
        super(R.layout.fr_schoolsetting);
    }

    /**
     * Staff rows replace the rows already held, in a new list of the fragment's own. A null result
     * changes nothing, not even the wait dialog.
     */
    @Override
    public void showStaff(Staff staffs) {

        if (staffs != null) {

            staffList = new ArrayList<>();
            if (staffs.getRows() != null && !staffs.getRows().isEmpty()) {
                staffList.addAll(staffs.getRows());
            }

            // The count is the list size, so it shows 0 when the rows are null or empty; for
            // example, 3 rows show "3".
            teacterNum.setText(staffList.size() + "");
            // With class permission the dialog stays open while classes load and showClassList
            // closes it; otherwise it is closed here.
            if (DBPermissionHelper.getInstance(getActivity()).hasPermission("classManage", schoolId)) {
                presenter.loadClasses(schoolId);
            } else {
                onResult(false);
            }
        }
    }

    @Override
    public void showClassList(ArrayList<ClassInfo> classList) {
        // Closes the wait dialog, whether the staff load or the class load opened it.
        onResult(false);
        // The same list object is kept and refilled, so the count matches exactly the rows passed
        // in.
        this.classList.clear();
        this.classList.addAll(classList);
        classNum.setText(this.classList.size() + "");
    }

    @Override
    public void onResult(boolean success) {
        // true opens the wait dialog and false closes it; the calls in this class only pass false.
        if (success) {
            showWaitDialog();
        } else {
            dismissWaitDialog();
        }
    }

    @Override
    protected void initView() {
        staffList = new ArrayList<>();
        classList = new ArrayList<>();
        presenter = new SchoolManagementPresenter(this);
        // Because both subscribers are sticky, a class or staff event posted earlier is delivered
        // during this call, before schoolId is read and before any load starts.
        EventBus.getDefault().register(this);
        schoolId = getArguments().getLong("schoolId");
        // With both permissions, both panels and the divider are shown and staff load first, with
        // classes following from showStaff. With one permission, only its own panel is shown; with
        // neither, nothing loads and no visibility is set.
        if (DBPermissionHelper.getInstance(getActivity()).hasPermission("teacherManage", schoolId) &&
                DBPermissionHelper.getInstance(getActivity()).hasPermission("classManage", schoolId)) {
            ll_teacter.setVisibility(View.VISIBLE);
            ll_class.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            presenter.loadStaff(schoolId);

        } else if (DBPermissionHelper.getInstance(getActivity()).hasPermission("teacherManage", schoolId)) {
            ll_class.setVisibility(View.GONE);
            ll_teacter.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.GONE);
            presenter.loadStaff(schoolId);


        } else if (DBPermissionHelper.getInstance(getActivity()).hasPermission("classManage", schoolId)) {
            ll_class.setVisibility(View.VISIBLE);
            ll_teacter.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            presenter.loadClasses(schoolId);
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showMessageWithTitle(String title, String message) {
        // Unlike showMessage, this also closes the wait dialog, so a message with a title ends the
        // wait.
        onResult(false);
        showToast(message);
    }

    @OnClick({R.id.fr_schoolsetting_class, R.id.fr_schoolsetting_teacter})
    public void onClick(View v) {

        Bundle bundle = new Bundle();
        // Each panel passes schoolId and its current list under "transfer_data"; the list is empty
        // if its load has not returned yet.
        switch (v.getId()) {
            case R.id.fr_schoolsetting_class: {
                bundle.putLong("schoolId", schoolId);
                bundle.putParcelableArrayList("transfer_data", classList);
                Router.getInstance().navigate("yxb://classManagement", bundle);
                break;
            }
            case R.id.fr_schoolsetting_teacter: {
                bundle.putLong("schoolId", schoolId);
                bundle.putParcelableArrayList("transfer_data", staffList);
                Router.getInstance().navigate("yxb://staffManagement", bundle);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {

        // Pairs with the register call in initView, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The fragment also receives the last such event posted before it registered. The event's list
     * itself becomes classList, so a later showClassList refills that same object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateClass(UpdateClassEvent classEvent) {

        classNum.setText(String.valueOf(classEvent.classList.size()));
        classList = classEvent.classList;

    }
    /**
     * Works like updateClass but for staff; a later showStaff replaces this list with a new one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateStaff(StaffEvent staffEvent) {

        teacterNum.setText(String.valueOf(staffEvent.staffList.size()));
        staffList = staffEvent.staffList;

    }
}
