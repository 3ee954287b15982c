package com.renvovan.cicada.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keep-alive core started by ServiceKeeper: starts LocalService (which pairs with RemoteService)
 * and registers ServiceRunningReceiver for the screen-off and unlock broadcasts, which only a
 * receiver registered at run time gets.
 */
public class CicadaCoreService extends Service {

    private ServiceRunningReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        receiver = new ServiceRunningReceiver();
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService(new Intent(this, LocalService.class));
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
