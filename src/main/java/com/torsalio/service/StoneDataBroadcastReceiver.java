/*
 * Starts StoneDataService whenever any broadcast reaches this receiver, whatever its action. It
 * wraps an explicit intent for that service in an immutable PendingIntent and sends it at once. If
 * the PendingIntent has been cancelled, the stack trace is only printed.
 */
package com.torsalio.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StoneDataBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "StoneDataBroadcastReceiver";	
	private PendingIntent mIntentStoneDataService;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "StoneDataBroadcastReceiver is Success!");
		try {
			// Request code 0 with the same explicit intent matches any PendingIntent already made
			// here, so the field just keeps the latest one.
			mIntentStoneDataService = PendingIntent.getService(context, 0, new Intent(context, StoneDataService.class), PendingIntent.FLAG_IMMUTABLE);
			mIntentStoneDataService.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}
	
}
