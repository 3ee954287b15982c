package com.renvovan.cicada;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The older version's stack of open screens: added on create, finished together on exit or sign-out.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<Activity>();
    private final List<Activity> businessActivities = new ArrayList<Activity>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void addBusinessActivity(Activity activity) {
        businessActivities.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity == null) return;
        activities.remove(activity);
        businessActivities.remove(activity);
        if (!activity.isFinishing()) activity.finish();
    }

    public void finishAllActivity() {
        for (Activity a : new ArrayList<Activity>(activities)) finishActivity(a);
        clearBussinessStack();
    }

    /** Finishes the screens of the business flow under way. */
    public void clearBussinessStack() {
        for (Activity a : new ArrayList<Activity>(businessActivities)) finishActivity(a);
    }

    public boolean isAppOnForeground() {
        return !isBackground();
    }

    /** True when no process of this app is in the foreground. */
    public static boolean isBackground() {
        Context context = MyApplication.getInstance();
        if (context == null) return true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) return true;
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}
