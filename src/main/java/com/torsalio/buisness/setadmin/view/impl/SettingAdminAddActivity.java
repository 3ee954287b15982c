/*
 * Lists candidate teachers and lets the user pick one to become principal or head teacher.
 * onCreate reads the same "transferData" and "school_info" extras as SettingAdminActivity. For
 * type 2 it asks AdminPresenter for the school's teachers, and for any other type for the class's
 * teachers. The presenter answers through onSchoolTeacherListLoaded or onClassTeacherListLoaded,
 * which store the list, refresh the adapter and show or hide the empty view. Tapping a row opens a
 * confirm dialog, and on yes the chosen AdminInfo goes to the presenter together with this
 * activity.
 */
package com.torsalio.buisness.setadmin.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.torsalio.buisness.app.domain.UserRole;
import com.torsalio.buisness.setadmin.domain.AdminInfo;
import com.torsalio.buisness.setadmin.domain.TransferDataSettingAdmin;
import com.torsalio.buisness.setadmin.view.SettingAddView;
import com.torsalio.buisness.setadmin.presenter.AdminPresenter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加校长（班主任）
 */
public class SettingAdminAddActivity extends BaseActivity implements SettingAddView {

    private Context context;
    private AdminPresenter presenter;
    private SettingAdminAdapter adapter = null;
    private ListView listView;
    private LinearLayout noDataLayout;
    /**
     * Filled only by the two load callbacks. Row taps index into it, so it must be the same list
     * the adapter shows.
     */
    private List<AdminInfo> adminList;
    private TransferDataSettingAdmin transferData;
    private UserRole userRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_setting_admin_add);
        AppManager.getInstance().addActivity(this);
        context = this;
        getIntentData();

        initViews();
        presenter = new AdminPresenter(context, this);
        if (2 == transferData.getType()) {
            //学校设置校长
            presenter.getSchoolTeacherList(userRole.getSchoolId());
        } else {
            //班级设置班主任
            presenter.getClassTeacherList(transferData.getClassId());
        }
    }

    private void getIntentData() {
        transferData = getIntent().getParcelableExtra("transferData");
        userRole = getIntent().getParcelableExtra("school_info");
    }


    private void initViews() {
        noDataLayout = (LinearLayout) findViewById(R.id.linearLayoutNoData);
        listView = (ListView) findViewById(R.id.listViewAdmin);
        // The adapter receives this screen's own type (2 or 3 when opened from
        // SettingAdminActivity), not the list screen's 0 or 1.
        adapter = new SettingAdminAdapter(context, adminList, baseImageLoader, transferData.getType());
        listView.setAdapter(adapter);
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here sets no result, so SettingAdminActivity's onActivityResult sees no
                // RESULT_OK and adds nothing.
                AppManager.getInstance().finishActivity();
            }
        });
        getHeaderTextViewTitle().setText(transferData.getTitle());
        hideHeaderButtonRight(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into adminList because this list has no header or
                // footer views.
                confirmAddAdmin(adminList.get(position));               //直接选择添加
            }
        });
    }


    private void confirmAddAdmin(final AdminInfo adminInfo) {

        String tipMessage;
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
        if (2 == transferData.getType()) {
            tipMessage = this.getString(R.string.add_admin_tip_pre) + adminInfo.getUserName() + this.getString(R.string.add_admin_tip_suf);
            // The level is set to 2 while the dialog is being built, before the user confirms, so
            // cancelling still leaves this object at level 2. Level 2 is what
            // SettingAdminActivity.getAdminCount counts.
            adminInfo.setLevel(2);
        } else {
            tipMessage = this.getString(R.string.add_admin_tip_pre) + adminInfo.getUserName() + this.getString(R.string.add_header_teacher_tip_suf);
        }
        builder
                .setMessage(tipMessage)
                .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                .setPositiveButton(this.getString(com.renvovan.image.R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Type 2 sends the school id. Otherwise the class id is sent as well, and
                        // in both cases the activity and the chosen AdminInfo are passed along.
                        if (2 == transferData.getType()) {
                            //添加校长
                            presenter.settingSchoolMaster(SettingAdminAddActivity.this, userRole.getSchoolId(), adminInfo);
                        } else {
                            //添加班主任
                            presenter.settingClassManager(SettingAdminAddActivity.this, transferData.getClassId(), adminInfo, userRole.getSchoolId());
                        }
                    }
                }).setNegativeButton(this.getString(com.renvovan.image.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * A null or empty list shows the no-data layout; any entries hide it.
     */
    private void updateEmptyView() {
        if (adminList != null && adminList.size() != 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSchoolTeacherListLoaded(List<AdminInfo> adminList) {
        this.adminList = adminList;
        // Null becomes an empty list so row taps and updateEmptyView always work on a list.
        if (null == this.adminList) {
            this.adminList = new ArrayList<>();
        }
        adapter.setData(this.adminList);
        updateEmptyView();
    }

    @Override
    public void onClassTeacherListLoaded(List<AdminInfo> adminList) {
        this.adminList = adminList;
        // Null is replaced in the same way as for the school teacher list.
        if (null == this.adminList) {
            this.adminList = new ArrayList<>();
        }
        adapter.setData(this.adminList);
        updateEmptyView();
    }
}
