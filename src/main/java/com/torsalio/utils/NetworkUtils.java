/*
 * Sorts the active network into SelfNetState values and, when offline, sends the user to the
 * wireless settings; isNetworkAvailable comes from the framework superclass. getNetworkType_Self
 * reads the active NetworkInfo through active(), which yields null when the connectivity service
 * is absent. NetworkState lets callers reach the same enum constants by the interface's names.
 */
package com.torsalio.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Network state as the older version reads it: the framework's NetworkUtils with the older kinds
 * of network.
 */
public class NetworkUtils extends com.renvovan.startup.common.util.NetworkUtils {

    /** The kinds of network; NetworkState names the same values. */
    public enum SelfNetState implements NetworkState { NET_NO, NET_2G, NET_3G, NET_WIFI, NET_UNKNOWN }

    public interface NetworkState {
        /**
         * Each constant is the enum value itself, so NetworkState.NET_WIFI ==
         * SelfNetState.NET_WIFI holds and comparisons by either name match.
         */
        SelfNetState NET_NO = SelfNetState.NET_NO, NET_2G = SelfNetState.NET_2G, NET_3G = SelfNetState.NET_3G,
                NET_WIFI = SelfNetState.NET_WIFI, NET_UNKNOWN = SelfNetState.NET_UNKNOWN;
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static SelfNetState getNetworkType_Self(Context context) {
        NetworkInfo info = active(context);
        // A null info (no service or no active network) and a network that is still connecting
        // both count as NET_NO.
        if (info == null || !info.isConnected()) return SelfNetState.NET_NO;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return SelfNetState.NET_WIFI;
        // Only Wi-Fi and mobile are sorted further; any other type, such as Ethernet, gives
        // NET_UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return SelfNetState.NET_UNKNOWN;
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return SelfNetState.NET_2G;
            // Any mobile subtype not listed above, LTE and unknown subtypes included, counts as
            // NET_3G.
            default:
                return SelfNetState.NET_3G;
        }
    }

    /** With no network, opens the system's network settings and answers false. */
    public static boolean checkAppSettings(Context context) {
        if (isNetworkAvailable(context)) return true;
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // NEW_TASK lets startActivity work when context is not an Activity, for example the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return false;
    }
}
