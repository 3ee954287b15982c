/*
 * On each broadcast it receives, schedules CicadaService to start at once and then about every 30
 * seconds with a repeating wakeup alarm.
 */
package com.torsalio.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.torsalio.service.CicadaService;
import com.torsalio.utils.Logger;

/**
 * 开机启动广播接收者
 */
public class BootDataServiceReceiver extends BroadcastReceiver {
    private static final String TAG = BootDataServiceReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, " BootReceiver onReceive");
        // Request code 0, flags 0 and the same service Intent match the PendingIntent built in
        // RunDataServiceReceiver, so either receiver can cancel or replace the other's alarm.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, CicadaService.class), 0);
        //通过AlarmManager定时启动Service
        long triggerAtTime = SystemClock.elapsedRealtime();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling first drops any earlier schedule, so each broadcast restarts the cycle from
        // now.
        alarmManager.cancel(pendingIntent);
        // The alarm counts time since boot, including sleep, and wakes the device; 30 * 1000 ms is
        // 30 seconds.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, 30 * 1000, pendingIntent);
    }

}
