/*
 * Lets the user pick another class member and, after confirmation, asks ClassInfoPresenter to
 * transfer the head teacher role to them. Candidates come from the "class_member" intent extra,
 * or, when that is missing, from the local contacts database by class id. They are filtered before
 * the list adapter is built, so getIntentValues must run before initViews.
 */
package com.torsalio.buisness.classinfo.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.torsalio.buisness.classinfo.presenter.ClassInfoPresenter;
import com.torsalio.buisness.classinfo.view.ActivityView;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.db.model.BaseContactsUser;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;

import java.util.List;

public class MyClassInfoTransferHeadTeacherActivity extends BaseActivity implements ActivityView{

    /**
     * Intent extra keys shared with the launching code.
     */
    public static String extraClassMembers = "class_member";
    public static String extraTransferSuccess = "transfer_headteacher_success";
    public static String extraClassId = "class_id";
    private Context context;
    private long classId;
    private ListView listView;
    private List<BaseContactsUser> members;
    private TransferMemberAdapter adapter;
    private ClassInfoPresenter transferService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_class_info_transfer_headteacher);
        AppManager.getInstance().addActivity(this);
        context = this;
        // Created once with this activity as both context and view, and reused by every
        // confirmation.
        transferService = new ClassInfoPresenter(this, this);
        getIntentValues();
        initViews();
    }

    private void getIntentValues() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            members = (List<BaseContactsUser>) intent.getSerializableExtra(extraClassMembers);
            // Without extras, classId stays 0 and members stays null, so the database lookup below
            // runs with class id 0.
            classId = intent.getLongExtra(extraClassId, 0);
        }

        if (members == null) {
            // Fallback used when the caller passed no list.
            members = DBContactsHelper.getInstance(context).findMyClassMembersByClassId(classId);
        }

        // Drop the current user and members of user type 0 from the candidates
        BaseContactsUser baseContactsUser;
        // Walks backwards so that removing an entry doesn't shift the ones still to be checked.
        // The user id is compared as a number with the signed-in user's id.
        for (int index = members.size() - 1; index >= 0; index--) {
            baseContactsUser = members.get(index);
            if (Long.valueOf(baseContactsUser.getUserId()) == AppSharedPreferences.getInstance().getUserId().longValue() || baseContactsUser.getUserType() == 0) {
                members.remove(index);
            }
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listViewClassMemeber);
        // Built after filtering, so neither the current user nor type-0 members appear.
        adapter = new TransferMemberAdapter(context, members, baseImageLoader);
        listView.setAdapter(adapter);

        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });

        hideHeaderButtonRight(false);
        // The right button is made visible but given no text.
        getHeaderButtonRight().setText("");
        getHeaderTextViewTitle().setText(getString(R.string.activity_classinfo_transferheaderteacher_title));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's member is taken from the adapter, which was built on the
                // filtered list.
                confirmTransfer(adapter.getItem(position));
            }
        });
    }

    private void confirmTransfer(final BaseContactsUser baseContactsUser) {
        new ConfirmDialog.Builder(context)
                .setMessage(getString(R.string.activity_classinfo_transferheaderteacher_dialog_message_pre)
                        + baseContactsUser.getUserNickName()
                        + getString(R.string.activity_classinfo_transferheaderteacher_dialog_message_suf))
                .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                .setPositiveButton(getString(com.renvovan.image.R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // Sends the class id and the chosen user's id, with the activity passed
                        // again as the first argument.
                        transferService.transferHeadTeacher(MyClassInfoTransferHeadTeacherActivity.this,classId,Long.valueOf(baseContactsUser.getUserId()));
                    }
                }).setNegativeButton(getString(com.renvovan.image.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create().show();
    }

}
