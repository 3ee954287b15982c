/*
 * Re-arms the same repeating alarm as BootReceiver, which starts StoneDataService every 30
 * seconds. Both receivers build an equal PendingIntent (same service, request code 0, no flags).
 * Whichever runs last cancels the alarm the other set and leaves exactly one alarm.
 */
package com.torsalio.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.torsalio.utils.LogUtils;

/**
* @ClassName: KeepServiceRunReceiver
* @Description:
* 接收系统定时器，定时启动StoneDataService
 */
public class KeepServiceRunReceiver extends BroadcastReceiver {
	
	private static final String TAG = KeepServiceRunReceiver.class.getSimpleName();

	/**
	 * 接收系统定时器
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.i(TAG, "KeepServiceRunReceiver is Success!");
		
		Intent serviceIntent = new Intent(context, StoneDataService.class);
		// Must match BootReceiver's service, request code and flags for the cancel below to remove
		// that receiver's alarm.
		PendingIntent sender = PendingIntent.getService(context, 0, serviceIntent, 0);
		// 立即开始执行，间隔时间30s
		long firstime = SystemClock.elapsedRealtime();
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// Cancelling before re-arming keeps a single alarm, even though this receiver runs on
		// every alarm broadcast it gets.
		am.cancel(sender);
		// The wakeup type fires even while the device sleeps, starting the service every 30000 ms
		// of elapsed time.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, 30 * 1000, sender);
	}
}
