/*
 * A periodic JobScheduler job that, each time it runs, has ServiceKeeper start the core and remote
 * services if they are not running.
 */
package com.renvovan.cicada.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/** 通过 JobScheduler 定期拉起保活服务 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)  //LOLLIPOP  -->21
public class CicadaJobService extends JobService {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("INFO", "JobService 被创建");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("INFO", "JobService 启动");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onStartJob(JobParameters params) {

        Log.i("INFO", "JobService 开始工作");
        ServiceKeeper.getInstance().startCoreServices();
        // Returns false because startCoreServices completes synchronously, so the job is already
        // finished; onStopJob's false asks for no reschedule of an interrupted run.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.i("INFO", "JobService 停止工作");
        return false;
    }
}
