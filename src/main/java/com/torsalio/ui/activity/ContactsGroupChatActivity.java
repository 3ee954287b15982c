/*
 * Shows the user's group chats in a list and opens a chat when a row is tapped. The list comes
 * from the launching Intent's GROUP_CHAT_LIST extra. When that extra is missing or empty, onCreate
 * requests the list through BusinessRelation.groupChat and shows a loading dialog. A broadcast
 * with action "action_class_add_or_delete" requests the list again without a dialog. Each
 * successful response replaces listGroupChat, hands it to the adapter and saves it with
 * DBContactsHelper. The receiver is registered in initViews and unregistered in onDestroy, so
 * those two calls stay paired.
 */
package com.torsalio.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.GroupChat;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.adapter.ContactsGroupChatAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ChatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：Cicada
 * 功能：群聊
 */
public class ContactsGroupChatActivity extends BaseActivity {
    // 群聊列表(传递的参数)
    public static final String GROUP_CHAT_LIST = "group_chat_list";
    // 群聊列表
    private List<GroupChat> listGroupChat;
    // 群聊列表
    private ListView listViewGroupChat;
    // 群聊列表适配器
    private ContactsGroupChatAdapter contactsGroupChatAdapter;
    // 上下文
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_contacts_group_chat);
        AppManager.getInstance().addBusinessActivity(this);
        mContext = this;
        getIntentValues();
        // getIntentValues guarantees a non-null list, so size() is always safe here. The success
        // callback uses contactsGroupChatAdapter, which initViews creates on the next line.
        if(listGroupChat.size() == 0){
            groupChat(true,AppSharedPreferences.getInstance().getUserId());
        }
        initViews();
    }

    /**
     * 方法名：getIntentValues
     * 功        能：获取Intent传过来的参数
     * 参        数：void
     * 返        回：void
     */
    private void getIntentValues() {
        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            // This is an unchecked cast, so the extra must hold a Serializable List of GroupChat.
            listGroupChat = (List<GroupChat>) intent.getSerializableExtra(GROUP_CHAT_LIST);
        }
        // Null or empty input becomes a fresh ArrayList, so later code calls size() and get()
        // without null checks; the empty case is what triggers the request in onCreate.
        if (listGroupChat == null || listGroupChat.isEmpty()) {
            listGroupChat = new ArrayList<GroupChat>();
        }
    }

    /**
     * 方法名：initViews
     * 功        能：初始化控件
     * 参        数：void
     * 返        回：void
     */
    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 调用关闭当前界面方法
                AppManager.getInstance().finishActivity();
            }
        });
        // hide the next button
        hideHeaderButtonRight(true);
        // 标题
        getHeaderTextViewTitle().setText(getResources().getString(R.string.activity_contacts_group_chat_title));
        // 群聊列表
        listViewGroupChat = (ListView) findViewById(R.id.listViewGroupChat);
        // 群聊列表适配器
        contactsGroupChatAdapter = new ContactsGroupChatAdapter(mContext, listGroupChat, baseImageLoader);
        // 设置群聊列表适配器
        listViewGroupChat.setAdapter(contactsGroupChatAdapter);
        // 设置群聊列表点击事件
        listViewGroupChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listGroupChat, which onSuccess replaces at the same moment it
                // calls adapter.setData, so rows and list stay aligned.
                GroupChat baseGroupChat = listGroupChat.get(position);
                ChatUtils.gotoChatActivity(mContext, baseGroupChat.getHxId(),true,"");
            }
        });
        // The receiver is registered only after the adapter exists, because a refresh it triggers
        // ends in contactsGroupChatAdapter.setData.
        IntentFilter addOrDeleClassIntent = new IntentFilter("action_class_add_or_delete");
        registerReceiver(addOrDeleClass, addOrDeleClassIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the registration in initViews; leaving it out would keep the receiver
        // registered after the activity is gone.
        unregisterReceiver(addOrDeleClass);
    }

    // 退出或加入班级，更新群聊列表
    private BroadcastReceiver addOrDeleClass = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // false means no loading dialog for this background refresh.
            groupChat(false,AppSharedPreferences.getInstance().getUserId());
        }
    };

    /**
     * 方法名：groupChat
     * 功        能：获取群聊列表
     * 参        数：isShowDialog 是否显示loading view，userid 用户ID
     * 返        回：void
     */
    private void groupChat(final boolean isShowDialog, long userid) {
        // Each call builds its own handler, so each request keeps its own dialog reference.
        BusinessRelation.groupChat(mContext, userid, new RequestHandler<List<GroupChat>>() {
            // loading view
            private CustomLoadDataDialog dialog = null;
            @Override
            public void onStart() {
                // When isShowDialog is false, dialog stays null and is passed to
                // CustomLoadDataDialog.dismiss as-is.
                if (isShowDialog) {
                    // new一个loading view
                    dialog = new CustomLoadDataDialog.Builder(mContext)
                            // loading信息
                            .setMessage(getString(R.string.dialog_title_request))
                                    // 是否可以取消
                            .setCanCancel(true)
                                    // 是否点击边缘可以关闭loading view
                            .setCanceledOnTouchOutside(false)
                                    // 创建
                            .create();
                }
            }
            @Override
            public void onSuccess(List<GroupChat> result) {
                // 如果可以处理数据
                if (shouldHandleResponseData) {
                    // 关闭loading view
                    CustomLoadDataDialog.dismiss(dialog);
                    // A null result leaves the current list, adapter and database untouched.
                    if (result != null) {
                        // 设置联系人值
                        listGroupChat = result;
                        contactsGroupChatAdapter.setData(listGroupChat);
                        // 保存到数据库
                        DBContactsHelper.getInstance(mContext).setBaseGroupChatToDB(result);
                    }
                }
            }
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // 如果可以处理数据
                if (shouldHandleResponseData) {
                    // 关闭loading view
                    CustomLoadDataDialog.dismiss(dialog);
                }
            }
        });
    }
}
