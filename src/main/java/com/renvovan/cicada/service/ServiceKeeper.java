/*
 * Keeps the app's background services alive through a lazily created singleton. On API 21 and up
 * it schedules CicadaJobService with JobScheduler, and it starts CicadaCoreService and
 * RemoteService when they are not running. It also opens or closes a one-pixel activity around
 * screen lock. finishOnePixelActivity closes whatever activity was last passed to setActivity.
 * Every call uses StartupConfig's context, not the stored activity.
 */
package com.renvovan.cicada.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;

import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.manager.ActivityStack;

import java.util.concurrent.TimeUnit;

public class ServiceKeeper {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance, and
     * the second null check inside the lock stops two threads from both creating one.
     */
    private volatile static ServiceKeeper instance;

    private AppCompatActivity activity;

    public static ServiceKeeper getInstance() {
        if (instance == null) {
            synchronized (ServiceKeeper.class) {
                if (instance == null) {
                    instance = new ServiceKeeper();
                }
            }
        }
        return instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private JobInfo buildJobInfo() {
        // Job id 1 identifies this job, so scheduling again replaces the existing job with that id
        // instead of adding another.
        JobInfo.Builder builder = new JobInfo.Builder(1,
                new ComponentName(StartupConfig.getContext(), CicadaJobService.class));
        // Requests a 10 000 ms period; JobScheduler enforces its own minimum interval (15 minutes
        // on newer platform versions), so the real period can be longer.
        builder.setPeriodic(10000);

        /** 设置设备重启时，执行该任务 */
        builder.setPersisted(true);

        /** 不要求充电时才执行该任务 */
        builder.setRequiresCharging(false);
        /** 不要求设备空闲时才执行该任务 */
        builder.setRequiresDeviceIdle(false);
        /** 有网络连接时执行该任务 */
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // After a failed run, retries back off linearly from a 10-minute base, giving 10, 20, then
        // 30 minutes.
        builder.setBackoffCriteria(TimeUnit.MINUTES.toMillis(10), JobInfo.BACKOFF_POLICY_LINEAR);
        return builder.build();
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void startOnePixelActivity() {
        Intent intent = new Intent(StartupConfig.getContext(), OnePixelActivity.class);
        // NEW_TASK is required because the activity is started from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        StartupConfig.getContext().startActivity(intent);
    }

    /**
     * 如果黑屏时启动了1像素 Activity，解锁屏幕后关闭那个1像素
     */
    public void finishOnePixelActivity() {

        // Does nothing until setActivity has supplied an activity.
        if (activity != null) {
            activity.finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void scheduleJob() {
        try {
            // Schedules only when the job service is not currently running. A null JobScheduler
            // skips scheduling, and any exception is printed and ignored.
            boolean isJobServiceRunning = ActivityStack.isServiceRunning(
                    StartupConfig.getContext(), "com.renvovan.cicada.service.CicadaJobService");
            if (!isJobServiceRunning) {
                JobScheduler jobScheduler = (JobScheduler) StartupConfig.getContext().
                        getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if (jobScheduler != null) {
                    jobScheduler.schedule(buildJobInfo());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 开启保活服务  */
    public void startCoreServices() {
        try {
            // Each service is checked and started independently, so if only RemoteService is down,
            // only that one is started.
            boolean isCoreServiceRunning = ActivityStack.isServiceRunning(StartupConfig.getContext(),
                    "com.renvovan.cicada.service.CicadaCoreService");
            boolean isRemoteServiceRunning = ActivityStack.isServiceRunning(StartupConfig.getContext(),
                    "com.renvovan.cicada.service.RemoteService");
            if (!isCoreServiceRunning) {
                Intent i = new Intent(StartupConfig.getContext(), CicadaCoreService.class);
                StartupConfig.getContext().startService(i);
            }
            if (!isRemoteServiceRunning) {
                Intent i = new Intent(StartupConfig.getContext(), RemoteService.class);
                StartupConfig.getContext().startService(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
