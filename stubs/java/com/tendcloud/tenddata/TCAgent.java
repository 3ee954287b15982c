/*
 * Stand-in for TalkingData's analytics SDK (com.tendcloud.tenddata, not served): the members the
 * app calls. Nothing is sent anywhere; page views and events go to the log when LOG_ON is set,
 * and the global key/values are kept in memory and logged with each event.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TCAgent {
    public static boolean LOG_ON = false;

    private static final Map<String, Object> globalKV = new HashMap<>();

    public static void init(Context context) {
        ab.mContext = context.getApplicationContext();
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onPageStart(Context context, String page) {
        log("page start " + page);
    }

    public static void onPageEnd(Context context, String page) {
        log("page end " + page);
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, null);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> params) {
        log("event " + eventId + " " + label + " " + params + " " + globalKV);
    }

    public static synchronized void setGlobalKV(String key, Object value) {
        globalKV.put(key, value);
    }

    public static synchronized void removeGlobalKV(String key) {
        globalKV.remove(key);
    }

    private static void log(String text) {
        if (LOG_ON) {
            Log.d("TCAgent", text);
        }
    }
}
