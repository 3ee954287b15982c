/*
 * Background service that keeps itself and RemoteService running. On creation it schedules a
 * wakeup alarm to ServiceRunningReceiver half an hour out and takes a partial wake lock. Each
 * start binds RemoteService with BIND_IMPORTANT, moves this service to the foreground and asks to
 * be restarted if killed. When the binding to RemoteService drops, the connection starts and binds
 * it again. Bound clients get a CicadaAidl binder whose one method returns this class's simple
 * name. onDestroy leaves the foreground and releases the wake lock.
 */
package com.renvovan.cicada.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;

import com.renvovan.cicada.R;

public class LocalService extends Service {
    private PowerManager.WakeLock wakeLock = null;

    private void startAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes, measured on the elapsed-realtime
        // clock that keeps counting while the device sleeps.
        long triggerAtTime = SystemClock.elapsedRealtime() + 30 * 60 * 1000;//半小时的时间做为基准点
        Intent alarmIntent = new Intent(this, ServiceRunningReceiver.class);//创建一个意图，启动广播接收者
        // Request code 0 and flags 0 give the same PendingIntent on every call, so a new alarm
        // replaces the pending one. The alarm fires once and is set only from onCreate.
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        // From KitKat on, set() may be batched and delayed, so setExact is used there to keep the
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pIntent);
        }
    }

    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // A partial lock keeps the CPU running with the screen off. It is taken without a
            // timeout, so it is held until releaseWakeLock.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, LocalService.class.getName());
            // Not reference counted, so one release frees it however many times it was acquired.
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        // The isHeld check keeps release from throwing on a lock that is no longer held.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    CicadaAidl.Stub binder = new CicadaAidl.Stub() {
        @Override
        public String getServiceName() throws RemoteException {
            return LocalService.class.getSimpleName();
        }
    };

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the RemoteService process goes away. Starting it before binding keeps it
            // running apart from this binding.
            startService(new Intent(LocalService.this, RemoteService.class));
            bindService(new Intent(LocalService.this, RemoteService.class), connection, BIND_IMPORTANT);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //启动定时器
        startAlarm();
        //获取电源锁
        acquireWakeLock();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Binds again on every start command, including a sticky restart.
        bindService(new Intent(this, RemoteService.class), connection, BIND_IMPORTANT);
        // Uses id 1 because startForeground does not accept 0. The notification has an empty
        // ticker text.
        startForeground(1, new Notification(R.mipmap.app_icon, "", System.currentTimeMillis()));
        // START_STICKY asks the system to recreate the service after it is killed; the restart may
        // pass a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The true argument also removes the foreground notification.
        stopForeground(true);
        releaseWakeLock();
    }
}
