/*
 * Tracks open activities in one list in the order they were added, treating the last one as the
 * current screen, plus a second list for those added through addBusinessActivity. Every finish
 * path ends in finishActivity(Activity), which drops the activity from both lists and calls finish
 * on it unless it is already finishing. The many short methods are aliases that forward to a few
 * of these. isBackground stands apart and asks the system whether this app's process is in the
 * foreground.
 */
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

    public void register(Activity activity) {
        addActivity(activity);
    }

    /** Also keeps the screen among those of the business flow under way. */
    public void addBusinessActivity(Activity activity) {
        addActivity(activity);
        businessActivities.add(activity);
    }

    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Matches the exact class, so a subclass instance is not found. It scans from the top, so the
     * newest match wins, and it returns null when there is none.
     */
    public Activity findActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().equals(cls)) return activities.get(i);
        }
        return null;
    }

    public void finishActivity(Activity activity) {
        if (activity == null) return;
        // List.remove drops only the first occurrence, so an activity added twice still has one
        // entry left afterwards.
        activities.remove(activity);
        businessActivities.remove(activity);
        if (!activity.isFinishing()) activity.finish();
    }

    public void finishActivity(Class<?> cls) {
        // Iterates a copy because finishActivity removes from activities while the loop runs.
        for (Activity a : new ArrayList<Activity>(activities)) {
            if (a.getClass().equals(cls)) finishActivity(a);
        }
    }

    public void finishActivity() {
        finishActivity(currentActivity());
    }

    public void finishCurrentActivity() {
        finishActivity();
    }

    public void finishCurrent() {
        finishActivity();
    }

    public void goBack() {
        finishActivity();
    }

    /** Takes the top screen off the stack without finishing it. */
    public void removeActivity() {
        Activity top = currentActivity();
        activities.remove(top);
        businessActivities.remove(top);
    }

    public void finishAllActivity() {
        for (Activity a : new ArrayList<Activity>(activities)) finishActivity(a);
        clearBussinessStack();
    }

    public void finishAll() {
        finishAllActivity();
    }

    public void finishAllActivities() {
        finishAllActivity();
    }

    public void clearActivities() {
        finishAllActivity();
    }

    public void exit() {
        finishAllActivity();
    }

    public void exitApp() {
        finishAllActivity();
    }

    public void finishOtherActivities() {
        Activity top = currentActivity();
        for (Activity a : new ArrayList<Activity>(activities)) {
            if (a != top) finishActivity(a);
        }
    }

    /** Finishes the screens above the newest one of this class. */
    public void finishToActivity(Class<?> cls) {
        Activity target = findActivity(cls);
        if (target == null) return;
        // Walks down from the top, and since each step removes the last element, i-- lands on the
        // new top: for A,B,C,D with target B, D and C are finished and the loop stops at B.
        for (int i = activities.size() - 1; i >= 0 && activities.get(i) != target; i--) {
            finishActivity(activities.get(i));
        }
    }

    public void backToActivity(Class<?> cls) {
        finishToActivity(cls);
    }

    public void popToActivity(Class<?> cls) {
        finishToActivity(cls);
    }

    /** Finishes the screens of the business flow under way. */
    public void clearBussinessStack() {
        for (Activity a : new ArrayList<Activity>(businessActivities)) finishActivity(a);
    }

    public void finishBusinessStack() {
        clearBussinessStack();
    }

    /** The watch is unbound: the screens of its flow close. */
    public void onWatchUnbound() {
        clearBussinessStack();
    }

    public boolean isAppOnForeground() {
        return !isBackground();
    }

    /** True when no process of this app is in the foreground. */
    public static boolean isBackground() {
        // A missing application context counts as background, as do a null process list and no
        // process whose name equals the package name.
        Context context = MyApplication.getInstance();
        if (context == null) return true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) return true;
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts as foreground; a visible or service importance
                // for the matching process returns true.
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}
