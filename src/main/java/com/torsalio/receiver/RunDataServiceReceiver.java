/*
 * On each broadcast it receives, cancels and reschedules the repeating wakeup alarm that starts
 * CicadaService now and then about every 30 seconds, the same schedule BootDataServiceReceiver
 * sets.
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
 * 一个监听AlarmManger定闹闹主题的广播接受器。
 */
public class RunDataServiceReceiver extends BroadcastReceiver
{
    private static final String TAG = RunDataServiceReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger.info(TAG, "KeepServiceRunReceiver is Success!");
        // This matches the PendingIntent built in BootDataServiceReceiver, so the cancel below
        // also clears that receiver's alarm.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, CicadaService.class), 0);
        //通过AlarmManager定时启动Service
        long triggerAtTime = SystemClock.elapsedRealtime();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // Each broadcast moves the first start back to now, then repeats every 30 seconds.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, 30 * 1000, pendingIntent);
    }
}
