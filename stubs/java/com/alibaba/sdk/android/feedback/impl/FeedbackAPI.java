/*
 * Stand-in for Alibaba Bailian's feedback SDK (not served): keeps the settings the app gives it;
 * opening the feedback screen of the outside service only logs, since that service can't be had.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

import org.json.JSONObject;

public class FeedbackAPI {
    private static Application application;
    private static boolean translucent;
    private static int backIcon;
    private static JSONObject appExtInfo;

    public static void init(Application app, String appKey, String appSecret) {
        application = app;
    }

    public static void setTranslucent(boolean value) {
        translucent = value;
    }

    public static void setBackIcon(int resId) {
        backIcon = resId;
    }

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    public static void openFeedbackActivity() {
        Log.i("FeedbackAPI", "feedback requested, ext info " + appExtInfo);
    }
}
