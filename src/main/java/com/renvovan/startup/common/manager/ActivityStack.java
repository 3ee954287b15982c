package com.renvovan.startup.common.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.renvovan.startup.common.StartupConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, oldest first, followed from the application once init has run, and a
 * flow: the screens of one task (a payment, a card scan) that addActivity collects so that
 * clear can close them together when the task is done.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();
    private final List<Activity> flow = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void init() {
        ((Application) StartupConfig.getContext().getApplicationContext())
                .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        activities.add(activity);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        activities.remove(activity);
                        flow.remove(activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }
                });
    }

    /**
     * The newest open screen, or null.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * The open screen of this class, or null.
     */
    public Activity getActivity(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }

    public Activity find(Class<?> cls) {
        return getActivity(cls);
    }

    public Activity findActivity(Class<?> cls) {
        return getActivity(cls);
    }

    public void finishCurrentActivity() {
        Activity top = getTopActivity();
        if (top != null) {
            top.finish();
        }
    }

    public void finishCurrent() {
        finishCurrentActivity();
    }

    public void finishTop() {
        finishCurrentActivity();
    }

    public void finishTopActivity() {
        finishCurrentActivity();
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * Adds a screen to the current flow.
     */
    public void addActivity(Activity activity) {
        if (!flow.contains(activity)) {
            flow.add(activity);
        }
    }

    /**
     * Closes the screens of the current flow and starts a new one.
     */
    public void clear() {
        for (Activity activity : new ArrayList<>(flow)) {
            activity.finish();
        }
        flow.clear();
    }

    public void popActivity() {
        clear();
    }

    /**
     * Starts a new flow from here, leaving the screens of the old one open.
     */
    public void cleanUp() {
        flow.clear();
    }

    public void markCurrent() {
        cleanUp();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
