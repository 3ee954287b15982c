/*
 * Schedules a repeating wakeup alarm that starts StoneDataService every 30 seconds, beginning
 * immediately. It does this on every broadcast it receives, whatever the action.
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
 * 开机广播接收者
* @ClassName: BootReceiver
 */
public class BootReceiver extends BroadcastReceiver {

	private static final String TAG = BootReceiver.class.getSimpleName();

	/**
	 * 接收广播回调函数
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.d(TAG, " BootReceiver onReceive");
		Intent serviceIntent = new Intent(context, StoneDataService.class);
		PendingIntent sender = PendingIntent.getService(context, 0, serviceIntent, 0);
		long firstime = SystemClock.elapsedRealtime();
	
  	AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// Cancelling first replaces any existing alarm that uses an equal PendingIntent, so
		// repeated calls never stack alarms.
		am.cancel(sender);
		// 30 * 1000 ms is a 30-second interval; ELAPSED_REALTIME_WAKEUP counts time since boot and
		// wakes the device when it fires.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, 30 * 1000, sender);
	}
}
