/*
 * Shows the current principals or head teachers for a class and lets the user remove them, add one
 * through SettingAdminAddActivity, or open an about page. onCreate reads the
 * TransferDataSettingAdmin and UserRole extras and builds the list and footer. For type 0 it then
 * asks AdminPresenter for the school's principals; for other types it uses the admin list passed
 * in. The presenter answers through onAdminListLoaded, onSchoolMasterRemoved or
 * onClassManagerRemoved, and each of these updates adminList, the footer and the adapter. Back and
 * the left header button both return the current adminList to the caller under the "transferdata"
 * key.
 */
package com.torsalio.buisness.setadmin.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.cicada.AppConfig;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.torsalio.buisness.app.domain.UserRole;
import com.torsalio.buisness.setadmin.domain.AdminInfo;
import com.torsalio.buisness.setadmin.domain.TransferDataSettingAdmin;
import com.torsalio.buisness.setadmin.view.SettingAdminView;
import com.torsalio.buisness.setadmin.presenter.AdminPresenter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;
import com.torsalio.utils.WebViewLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 校长、班主任设置界面
 */
public class SettingAdminActivity extends BaseActivity implements SettingAdminView {

    private Context context;
    private TextView addTextView;             //添加
    private TextView aboutTextView;           //关于校长（班主任）
    /**
     * Created in initViews while adminList may still be null, then filled through setData once
     * data arrives or changes.
     */
    private SettingAdminAdapter adapter = null;
    private ListView listView;                       //校长（班主任）列表
    /**
     * Shared by the adapter refreshes, the counting and the returned result. It may be null until
     * the presenter answers or an admin is added.
     */
    private List<AdminInfo> adminList;   //校长（班主任）列表

    private View footerView;                  //列表底部显示
    private TextView tipTextView;             //个数标题
    private TransferDataSettingAdmin transferData;
    private AdminPresenter presenter;
    private UserRole userRole;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_setting_admin);
        AppManager.getInstance().addActivity(this);
        context = this;
        // Must run before initViews, because initViews reads the type and title from transferData.
        getIntentData();

        initViews();
        presenter = new AdminPresenter(context, this);
        // For type 0 the list arrives later through onAdminListLoaded. Every other type starts
        // from the caller's list, which may be null.
        if (transferData.getType() == 0) {
            //班级设置校长
            presenter.getSchoolMasterList(userRole.getSchoolId());
        } else {
            adminList = transferData.getAdminList();       //班主任设置
            adapter.setData(adminList);
            getAdminCount();
            updateFooterVisibility();
        }
    }

    private void getIntentData() {
        // Reads the camel-case key "transferData", while finishWithResult replies under
        // "transferdata".
        transferData = getIntent().getParcelableExtra("transferData");
        userRole = getIntent().getParcelableExtra("school_info");
    }


    private void initViews() {
        footerView = View.inflate(context, R.layout.activity_setting_admin_footer, null);
        footerView.findViewById(R.id.linearLayoutAdd).setOnClickListener(clickListener);
        addTextView = (TextView) footerView.findViewById(R.id.textViewAdd);
        tipTextView = (TextView) footerView.findViewById(R.id.textViewTip);

        aboutTextView = (TextView) findViewById(R.id.textViewAbout);
        aboutTextView.setOnClickListener(clickListener);
        listView = (ListView) findViewById(R.id.listViewAdmin);
        // The footer holds the add row and the count tip. updateFooterVisibility later removes it
        // or adds it back depending on the count.
        listView.addFooterView(footerView);
        adapter = new SettingAdminAdapter(context, adminList,
                baseImageLoader, transferData.getType());
        listView.setAdapter(adapter);
        // The delete icon in a row calls back here. Nothing is removed until the confirm dialog's
        // positive button is pressed.
        adapter.setAdminOperationInterface(new SettingAdminAdapter.AdminOperationListener() {
            @Override
            public void onRemoveAdmin(final AdminInfo adminInfo) {
                confirmRemoveAdmin(adminInfo);
            }
        });
        getHeaderButtonLeft().setOnClickListener(clickListener);
        getHeaderTextViewTitle().setText(transferData.getTitle());
        // The right button starts labelled as edit. Pressing it toggles the adapter's delete icons
        // through setHeaderRightButtonFinish.
        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText(context.getResources().getString(com.renvovan.image.R.string.edit));
        getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        getHeaderButtonRight().setOnClickListener(clickListener);
        if (transferData.getType() == 0) {
            //班级设置校长
            addTextView.setText(context.getResources().getString(R.string.add_admin));
            aboutTextView.setText(context.getResources().getString(R.string.about_admin));
            // The tip is set once here with a fixed (0/2). Later count changes do not rewrite this
            // text.
            tipTextView.setText(context.getResources().getString(R.string.admin) + "(0/2)");
        } else if (transferData.getType() == 1) {
            //班级设置班主任
            addTextView.setText(context.getResources().getString(R.string.add_header_teacher));
            aboutTextView.setText(context.getResources().getString(R.string.about_header_teacher));
            tipTextView.setText(context.getResources().getString(com.renvovan.image.R.string.head_teacher) + "(0/2)");
        }
    }

    /**
     * Example: a count of 2 removes the footer, so the add row disappears. A count of 1 keeps the
     * footer, shows the edit button and hides the tip row. A count of 0 hides the edit button and
     * shows the tip row.
     */
    private void updateFooterVisibility() {
        int count = getAdminCount();
        if (count >= 2) {
            listView.removeFooterView(footerView);
        } else {
            // Reaching two removes the footer entirely, so falling back below two must add it
            // again. This check stops a second copy from being added.
            if (listView.getFooterViewsCount() == 0) {    //没有footerView，添加
                listView.addFooterView(footerView);
            }
            footerView.setVisibility(View.VISIBLE);
            if (count == 0) {
                hideHeaderButtonRight(true);
                footerView.findViewById(R.id.linearLayoutTip).setVisibility(View.VISIBLE);
            } else {
                hideHeaderButtonRight(false);
                footerView.findViewById(R.id.linearLayoutTip).setVisibility(View.GONE);
            }
        }
    }


    /**
     * isFinish true leaves edit mode: the delete icons are hidden and the button reads edit. false
     * enters edit mode: the icons are shown and the button reads done.
     */
    private void setHeaderRightButtonFinish(boolean isFinish) {
        if (isFinish) {
            adapter.setShowDeleteIcon(false);
            getHeaderButtonRight().setText(context.getString(com.renvovan.image.R.string.edit));
            getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            adapter.setShowDeleteIcon(true);
            getHeaderButtonRight().setText(context.getString(R.string.done));
            getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    //设置移除校长（班主任）提示
    private void confirmRemoveAdmin(final AdminInfo adminInfo) {

        String tipMessage;
        if (transferData.getType() == 0) {
            //移除校长
            tipMessage = this.getString(R.string.remove_admin_tip_pre) + adminInfo.getUserName() + this.getString(R.string.remove_admin_tip_suf);
        } else {
            //移除班主任
            tipMessage = this.getString(R.string.remove_admin_tip_pre) + adminInfo.getUserName() + this.getString(R.string.remove_header_teacher_tip_suf);
        }
        // The dialog only sends the request to the presenter. adminList changes later, in
        // onSchoolMasterRemoved or onClassManagerRemoved.
        new ConfirmDialog.Builder(context)
                .setMessage(tipMessage)
                .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                .setPositiveButton(this.getString(com.renvovan.image.R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Principal removal uses the school id and user id. Head teacher removal
                        // also needs the class id taken from transferData.
                        if (transferData.getType() == 0) {
                            //班级设置校长
                            presenter.removeSchoolMaster(userRole.getSchoolId(), adminInfo.getUserId());
                        } else {
                            //班级设置班主任
                            presenter.removeClassManager(transferData.getClassId(), adminInfo.getUserId(), userRole.getSchoolId());
                        }
                    }
                }).setNegativeButton(this.getString(com.renvovan.image.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Returns a new TransferDataSettingAdmin that holds only adminList, so
     * SettingAdminChooseClassActivity can replace the selected class's admins. It always reports
     * RESULT_OK, even when nothing changed.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        TransferDataSettingAdmin transferDataSettingAdmin = new TransferDataSettingAdmin();
        transferDataSettingAdmin.setAdminList(this.adminList);
        data.putExtra("transferdata", transferDataSettingAdmin);
        setResult(RESULT_OK, data);
        AppManager.getInstance().finishActivity();
    }

    @Override
    public void onSchoolMasterRemoved(long masterId) {
        //校长移除成功
        removeAdminById(masterId);
    }

    @Override
    public void onClassManagerRemoved(long masterId) {
        //班主任移除成功
        removeAdminById(masterId);
    }

    /**
     * Scans from the end and stops at the first matching user id, so at most one entry is removed.
     * An id that is not in the list leaves the list unchanged, but the footer and adapter are
     * still refreshed.
     */
    private void removeAdminById(long adminId) {
        //移除列表中的已删除的对象，再更新列表显示
        for (int i = adminList.size() - 1; i >= 0; i--) {
            if (adminId == (adminList.get(i).getUserId())) {
                adminList.remove(i);
                break;
            }
        }
        updateFooterVisibility();           //更新尾部显示
        // Leaves edit mode after every removal, so the delete icons are hidden again.
        setHeaderRightButtonFinish(true);
        adapter.setData(adminList);
    }

    private void addAdmin(AdminInfo adminInfo) {
        //添加管理员
        if (adminList == null) {
            // Creates the list when the caller passed none, so the first added admin still has a
            // list to go into.
            adminList = new ArrayList<AdminInfo>();
        }
        adminList.add(adminInfo);
        updateFooterVisibility();
        adapter.setData(adminList);
    }

    /**
     * Counts entries with level 2. Any entry with level 0 or below resets the count to the full
     * list size, and later level-2 entries still add to that. Example: levels [2, 0, 2] give 1,
     * then 3, then 4. Levels [2, 2] give 2, and a null or empty list gives 0.
     */
    private int getAdminCount() {
        int count = 0;
        if (CollectionUtils.isNotEmpty(adminList)) {
            for (AdminInfo adminInfo : adminList) {
                int level = adminInfo.getLevel();
                if (level > 0) {
                    if (2 == level) {
                        count++;
                    }
                } else {
                    count = adminList.size();
                }
            }
        }
        return count;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonLeft:
                    finishWithResult();
                    break;
                case R.id.linearLayoutAdd:
                    //添加
                    openAddAdmin();
                    break;
                case R.id.buttonRight:
                    // The current label decides the mode: the edit label enters edit mode, and any
                    // other label leaves it.
                    if (getHeaderButtonRight().getText().equals(context.getString(com.renvovan.image.R.string.edit))) {
                        setHeaderRightButtonFinish(false);
                    } else {
                        setHeaderRightButtonFinish(true);
                    }
                    break;
                case R.id.textViewAbout:
                    //关于 H5
                    if (transferData.getType() == 0) {
                        //班级设置校长
                        WebViewLauncher.openWebView(context, AppConfig.getAboutLeaderURL(), aboutTextView.getText().toString(), 2);
                    } else if (transferData.getType() == 1) {
                        //班级设置班主任
                        WebViewLauncher.openWebView(context, AppConfig.getAboutAdminURL(), aboutTextView.getText().toString(), 2);
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Maps this screen's type 0 to 2 and type 1 to 3 for SettingAdminAddActivity. Any other type
     * keeps the default 0. The add row's label becomes the next screen's title.
     */
    private void openAddAdmin() {
        TransferDataSettingAdmin transferDataSettingAdmin = new TransferDataSettingAdmin();
        if (transferData.getType() == 0) {
            transferDataSettingAdmin.setType(2);
        } else if (1 == transferData.getType()) {
            transferDataSettingAdmin.setType(3);
        }
        transferDataSettingAdmin.setClassId(transferData.getClassId());
        transferDataSettingAdmin.setTitle(addTextView.getText().toString());
        Intent intent = new Intent(context, SettingAdminAddActivity.class);
        intent.putExtra("transferData", transferDataSettingAdmin);
        intent.putExtra("school_info", userRole);
        // onActivityResult checks only the result code, not this request code.
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Expects the chosen AdminInfo under "admin_info". A result without it adds nothing.
            AdminInfo adminInfo = data.getParcelableExtra("admin_info");
            if (null != adminInfo) {
                addAdmin(adminInfo);
            }
        }
    }

    @Override
    public void onAdminListLoaded(List<AdminInfo> adminList) {
        // A null result is replaced with an empty list, so the counting, the footer update and the
        // adapter all have a list to work on.
        this.adminList = adminList;
        if (null == this.adminList) {
            this.adminList = new ArrayList<AdminInfo>();
        }
        getAdminCount();
        updateFooterVisibility();
        adapter.setData(this.adminList);
    }
}
