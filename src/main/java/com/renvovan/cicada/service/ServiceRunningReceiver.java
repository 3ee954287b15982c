/*
 * Routes broadcasts to ServiceKeeper: screen off opens the one-pixel activity, user unlock closes
 * it, and any other action restarts the background services.
 */
package com.renvovan.cicada.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

public class ServiceRunningReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

         /** 手机锁屏操作时会发送此广播 */
        if(TextUtils.equals(Intent.ACTION_SCREEN_OFF,intent.getAction())){
            ServiceKeeper.getInstance().startOnePixelActivity();
        } else if (TextUtils.equals(Intent.ACTION_USER_PRESENT,intent.getAction())){
          /** 手机已经解锁  */
            ServiceKeeper.getInstance().finishOnePixelActivity();
        } else {
            // Any other action is treated as a keep-alive trigger: API 21 and up schedules the
            // periodic job, while older versions start the services directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                ServiceKeeper.getInstance().scheduleJob();
            } else {
                ServiceKeeper.getInstance().startCoreServices();
            }
        }
    }
}
