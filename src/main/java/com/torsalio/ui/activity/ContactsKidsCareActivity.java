/*
 * Shows a titled screen with one tappable row. Tapping the row sets the user preference
 * setShowAssistantAtChatList to true and then starts PickupAssistantActivity. The left header
 * button closes the screen through AppManager, and the right header button is hidden.
 */
package com.torsalio.ui.activity;

import com.renvovan.cicada.business.pickupassistant.view.impl.PickupAssistantActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.torsalio.ui.base.BaseActivity;

/**
 * 名称：Cicada
 * 功能：碧教
 */
public class ContactsKidsCareActivity extends BaseActivity {
    // 上下文
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_contacts_kidscare);
        AppManager.getInstance().addBusinessActivity(this);
        mContext = this;
        initViews();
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
        getHeaderTextViewTitle().setText(getResources().getString(R.string.activity_contacts_kidscare_title));

        findViewById(R.id.linearLayoutKidscare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written on every tap before the new screen starts, so it is already
                // true when PickupAssistantActivity opens from here.
                UserSharedPreferences.getInstance().setShowAssistantAtChatList(true);
                Intent intent = new Intent(mContext,PickupAssistantActivity.class);
                startActivity(intent);
            }
        });
    }
}
