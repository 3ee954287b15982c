/*
 * Lists the user's group chats. Clicking a group either opens its chat or, in share mode, returns
 * it to the caller through the activity result. The initial list comes from the launching intent,
 * but a non-null database list replaces it. If both are empty, the presenter is asked to fetch
 * groups. An "action_refresh_group" broadcast triggers a refetch while the screen exists.
 * groupList and the adapter data are replaced together, so click positions index the list on
 * screen.
 */
package com.torsalio.buisness.contact.view.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.common.cache.AppCacheStore;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.torsalio.buisness.contact.presenter.ContactPresenter;
import com.torsalio.buisness.contact.view.ContactDataListener;
import com.torsalio.buisness.message.chat.ChatLauncher;
import com.torsalio.buisness.message.domain.CicadaConversation;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.db.model.BaseContactsGroup;
import com.torsalio.storage.db.model.BaseContactsUser;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class ContactsGroupChatActivity extends BaseActivity implements
        ContactDataListener {

    private ListView listView;
    private Context context;
    private ContactPresenter presenter;
    private ContactGroupAdapter groupAdapter;
    private List<BaseContactsGroup> groupList;
    private boolean selectShareObject = false; // 特殊处理：选择分享对象

    private BroadcastReceiver refreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_contacts_group_chat);
        AppManager.getInstance().addActivity(ContactsGroupChatActivity.this);
        context = this;
        getIntentValues();
        // The two-argument presenter is given this activity only as the group-data listener.
        presenter = new ContactPresenter(context, this);
        // A network fetch runs only when neither the intent nor the database gave any groups.
        if (CollectionUtils.isEmpty(groupList)) {
            presenter.getContactsGroupInfo(true);
        }
        initViews();
        registerRefreshReceiver();
    }

    /**
     * 获取Intent参数
     */
    private void getIntentValues() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            groupList = (List<BaseContactsGroup>) intent
                    .getSerializableExtra("group_chat_list");
        }
        // The database list takes priority over the passed-in list whenever the database returns
        // non-null, even if empty. The empty-list fallback only applies when the database returns
        // null.
        if (DBContactsHelper.getInstance(context).getContactsGroupList() != null) {
            groupList = DBContactsHelper.getInstance(context)
                    .getContactsGroupList();
        } else if (groupList == null || groupList.isEmpty()) {
            groupList = new ArrayList<BaseContactsGroup>();
        }

        selectShareObject = getIntent().getBooleanExtra("select_share_object", false);
    }

    /**
     * 初始化布局组件
     */
    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        hideHeaderButtonRight(true);
        getHeaderTextViewTitle().setText(
                getResources().getString(R.string.activity_contacts_group_chat_title));
        listView = (ListView) findViewById(R.id.listViewGroupChat);
        // The adapter is built after getIntentValues, so groupList is never null here.
        groupAdapter = new ContactGroupAdapter(context, groupList,baseImageLoader);
        listView.setAdapter(groupAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // There is no header view here, so the click position indexes groupList directly.
                BaseContactsGroup group = groupList.get(position);
                if (selectShareObject) {
                    // Looks up the current user's own contact record within the clicked group's
                    // class, to check that user's type there.
                    BaseContactsUser user = DBContactsHelper.
                            getInstance(ContactsGroupChatActivity.this.context).
                            findBaseContactNotNullByUserIdAndClassId(
                                    AppSharedPreferences.getInstance().getUserId().toString(),
                                    String.valueOf(group.getClassId()));
                    // Sharing is refused when the class's chat-prevent flag is 1 and the current
                    // user's record has type 0. The dialog's button then returns RESULT_OK without
                    // a "group_info" extra, which the contact screen treats as "nothing picked"
                    // and stays open.
                    if (AppCacheStore.getInstance().getChatPrevent(String.valueOf(group.getClassId())) == 1 &&
                            user != null && user.getUserType() == 0) {
                        ConfirmDialog dialog = new ConfirmDialog.Builder(ContactsGroupChatActivity.this.context)
                                .setMessage(ContactsGroupChatActivity.this.getString(R.string.status_notification_tip_noshare))
                                .setPositiveButton(ContactsGroupChatActivity.this.getString(com.renvovan.image.R.string.yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        ContactsGroupChatActivity.this.setResult(Activity.RESULT_OK, intent);
                                        AppManager.getInstance().finishCurrentActivity();
                                    }
                                }).create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(true);
                        dialog.show();
                    } else {
                        Intent intent = new Intent();
                        // The caller (request 50002 in the contact screen) reads this group and
                        // turns it into a group conversation.
                        intent.putExtra("group_info", group);
                        ContactsGroupChatActivity.this.setResult(Activity.RESULT_OK, intent);
                        AppManager.getInstance().finishCurrentActivity();
                    }
                } else {
                    // The final true argument asks the chat SDK to create the group conversation
                    // if it does not exist, before the chat screen opens.
                    EMConversation conversation = EMClient.getInstance().chatManager().
                            getConversation(group.getGroupId(), EMConversation.EMConversationType.GroupChat, true);
                    ChatLauncher.launch(context, new CicadaConversation(conversation, group.getGroupName(),
                            group.getGroupIcon(), ChatLauncher.GROUP_CHAT_TYPE, group.getClassId()));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
    }

    @Override
    public void getContactGroupInfoSuccess(List<BaseContactsGroup> result) {
        // A null result leaves the current list and adapter unchanged.
        if (result != null) {
            groupList = result;
        	groupAdapter.setData(groupList);
        }
    }

    @Override
    public void getContactGroupInfoFailed() {

    }

    private void registerRefreshReceiver() {
        refreshReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Refetches with false, the same flag the contact screen uses for its group
                // request; the result arrives through getContactGroupInfoSuccess.
                presenter.getContactsGroupInfo(false);
            }
        };
        registerReceiver(refreshReceiver, new IntentFilter("action_refresh_group"));
    }

    private void unregisterRefreshReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the exception is caught and only printed.
        try {
            unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
