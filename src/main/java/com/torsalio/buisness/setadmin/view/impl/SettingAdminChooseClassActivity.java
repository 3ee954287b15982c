/*
 * Shows the classes received from the caller and opens SettingAdminActivity in head teacher mode
 * (type 1) for the tapped class. The tapped class is kept in selectedClass. When that screen
 * returns its admin list, the class's admins are replaced and the list is redrawn. It uses the
 * same layout as SettingAdminAddActivity but fills only the list.
 */
package com.torsalio.buisness.setadmin.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.torsalio.buisness.app.domain.UserRole;
import com.torsalio.buisness.setadmin.domain.ClassInfoWithAdmin;
import com.torsalio.buisness.setadmin.domain.TransferDataSettingAdmin;
import com.torsalio.ui.base.BaseActivity;

import java.util.List;

/**
 * 班级设置 校长、班主任 选择班级
 */
public class SettingAdminChooseClassActivity extends BaseActivity {
    private Context context;
    private List<ClassInfoWithAdmin> classList;
    private ClassListAdapter adapter = null;
    private ListView listView;
    private UserRole userRole;
    /**
     * Set on each row tap and read again in onActivityResult. It is the same object held in
     * classList, so updating it also changes what the adapter shows.
     */
    private ClassInfoWithAdmin selectedClass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_setting_admin_add);
        AppManager.getInstance().addActivity(this);
        context = this;
        getIntentData();

        initViews();
    }

    private void getIntentData() {
        // Reads its extra under the lowercase key "transferdata", unlike SettingAdminActivity,
        // which reads "transferData". Callers must use this key.
        classList = ((TransferDataSettingAdmin) getIntent().getParcelableExtra("transferdata")).getClassInfoWithAdminList();
        userRole = getIntent().getParcelableExtra("school_info");
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listViewAdmin);
        adapter = new ClassListAdapter(context, classList, baseImageLoader);
        listView.setAdapter(adapter);
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });
        getHeaderTextViewTitle().setText(getResources().getString(R.string.choose_class));
        hideHeaderButtonRight(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedClass = classList.get(position);
                openAdminSettings();
            }
        });
    }

    private void openAdminSettings() {
        Intent intent = new Intent(context, SettingAdminActivity.class);
        TransferDataSettingAdmin transferDataSettingAdmin = new TransferDataSettingAdmin();
        transferDataSettingAdmin.setTitle(getResources().getString(R.string.setting_administrator));
        transferDataSettingAdmin.setType(1);
        // The class's current admins become the starting list, and the class id lets
        // SettingAdminActivity remove head teachers from this class.
        transferDataSettingAdmin.setAdminList(selectedClass.getUserBaseInfos());
        transferDataSettingAdmin.setClassId(selectedClass.getClassId());
        intent.putExtra("transferData",transferDataSettingAdmin);
        intent.putExtra("school_info",userRole);
        // onActivityResult does not check this request code, only the result code.
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            TransferDataSettingAdmin transferDataSettingAdmin = data.getParcelableExtra("transferdata");
            if (transferDataSettingAdmin != null) {
                // Replaces the class's admins with the list SettingAdminActivity.finishWithResult
                // sends back, which is its current adminList.
                selectedClass.setUserBaseInfos(transferDataSettingAdmin.getAdminList());    //更新班主任列表
                adapter.setData(classList);
            }
        }
    }
}
