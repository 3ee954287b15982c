/*
 * Message-notification settings with three switches (new message, vibrate, sound), each read from
 * and written to the shared AppCacheStore. initView loads the stored states, and one listener
 * writes every change back and keeps the three switches consistent. The master switch sets both
 * sub-switches, and a sub-switch change updates the master only when vibrate and sound end up
 * equal. The row holding vibrate and sound is visible only while notifications are on.
 */
package com.torsalio.buisness.setting.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.renvovan.cicada.R;
import com.renvovan.cicada.common.cache.AppCacheStore;
import com.renvovan.cicada.AppManager;
import com.torsalio.ui.base.BaseActivity;
import com.renvovan.cicada.ui.view.CustomSwitchButton;

/**
 * 消息设置页面, 设置-消息
 *
 */
public class MySettingMessageActivity extends BaseActivity {
    /**
     * context
     */
    private Context context;

    /**
     * Singleton store that holds all three message flags; every read and write on this screen goes
     * through it.
     */
    private AppCacheStore settings = AppCacheStore.getInstance();

    /**
     * 消息通知onoff按钮
     */
    private CustomSwitchButton newMessageSwitch;

    /**
     * 震动onoff按钮
     */
    private CustomSwitchButton vibrateSwitch;

    /**
     * 声音onoff按钮
     */
    private CustomSwitchButton voiceSwitch;

    /**
     * 声音和震动layout
     */
    private LinearLayout voiceAndVibrateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_my_setting_message);
        context = this;

        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        hideHeaderButtonRight(true);

        // 设置标题
        getHeaderTextViewTitle().setText(getString(R.string.activity_setting_message_title));

        // 绑定开关
        newMessageSwitch = (CustomSwitchButton) findViewById(R.id.switchButtonNewMessage);
        vibrateSwitch = (CustomSwitchButton) findViewById(R.id.switchButtonVibrate);
        voiceSwitch = (CustomSwitchButton) findViewById(R.id.switchButtonVoice);

        // One listener serves all three switches and dispatches on view id.
        newMessageSwitch.setOnSwitchChangeListener(switchChangeListener);
        vibrateSwitch.setOnSwitchChangeListener(switchChangeListener);
        voiceSwitch.setOnSwitchChangeListener(switchChangeListener);

        voiceAndVibrateLayout = (LinearLayout) findViewById(R.id.linearLayoutVoiceAndVibrate);

        newMessageSwitch.setSwitchOn(settings.getSettingMsgNotification());
        // The vibrate and sound row is visible only while notifications are on.
        if (settings.getSettingMsgNotification()) {
            voiceAndVibrateLayout.setVisibility(View.VISIBLE);
        } else {
            voiceAndVibrateLayout.setVisibility(View.GONE);
        }

        vibrateSwitch.setSwitchOn(settings.getSettingMsgVibrate());
        voiceSwitch.setSwitchOn(settings.getSettingMsgSound());
    }


    /**
     * 开关状态更改监听
     */
    private CustomSwitchButton.OnSwitchChangeListener switchChangeListener = new CustomSwitchButton.OnSwitchChangeListener() {
        @Override
        public void onSwitchChanged(View view, boolean isOn) {
            switch (view.getId()) {
                case R.id.switchButtonNewMessage:
                    // Turning the master on or off forces sound and vibrate to the same value, and
                    // then both sub-switches are redrawn from the store.
                    settings.setSettingMsgNotification(isOn);
                    // 统一设置
                    settings.setSettingMsgSound(isOn);
                    settings.setSettingMsgVibrate(isOn);
                    vibrateSwitch.setSwitchOn(settings.getSettingMsgVibrate());
                    voiceSwitch.setSwitchOn(settings.getSettingMsgSound());
                    break;
                case R.id.switchButtonVibrate:
                    settings.setSettingMsgVibrate(isOn);
                    // The master follows vibrate only when sound already matches. For example,
                    // with sound off, turning vibrate off sets notification false and hides the
                    // row. With sound still on, the master stays on.
                    if (settings.getSettingMsgSound() == isOn) {
                        settings.setSettingMsgNotification(isOn);
                        newMessageSwitch.setSwitchOn(isOn);
                    }
                    break;
                case R.id.switchButtonVoice:
                    settings.setSettingMsgSound(isOn);
                    // Mirror of the vibrate case: the master changes only when vibrate already
                    // equals the new sound value.
                    if (settings.getSettingMsgVibrate() == isOn) {
                        settings.setSettingMsgNotification(isOn);
                        newMessageSwitch.setSwitchOn(isOn);
                    }
                    break;
            }

            // Visibility is recomputed after every change, because any of the three branches can
            // flip the notification flag.
            if (settings.getSettingMsgNotification()) {
                voiceAndVibrateLayout.setVisibility(View.VISIBLE);
            } else {
                voiceAndVibrateLayout.setVisibility(View.GONE);
            }
        }
    };
}
