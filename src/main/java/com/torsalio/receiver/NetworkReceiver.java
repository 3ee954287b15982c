/*
 * Reacts to network broadcasts: every listener in the shared static list is first told the current
 * network type from NetworkUtils, and then the action is only logged. Signal strength changes and
 * connectivity changes log nothing. getStrength separately reads the current Wi-Fi signal as a
 * level from 0 to 4.
 */
package com.torsalio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.torsalio.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听网络状态变化。 接收WiFi，GPRS状态变化的消息
 */
public class NetworkReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkReceiver.class.getSimpleName();
    /**
     * Shared by every receiver instance; callers add and remove listeners directly, and nothing
     * here removes them.
     */
    public static List<NetworkListener> listeners = new ArrayList<>();
    @Override
    public void onReceive(Context context, Intent intent) {
        // Listeners are called for every action, including signal strength changes, before the
        // action is checked.
        for (NetworkListener nl : listeners) {
            nl.onNetworkTypeChanged(NetworkUtils.getNetworkType_Self(context));
        }
        if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
            // 信号强度变化时不处理
        } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            //获取联网状态的NetWorkInfo对象
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            //获取的State对象则代表着连接成功与否等状态
            State state = info.getState();
            //判断网络是否已经连接
            if (state.equals(State.DISCONNECTED)) {
                Log.i(TAG, "DownLoadPresenter is disconnected!");
            } else {
                Log.i(TAG, "DownLoadPresenter is connected!");
            }
        } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // A missing extra falls back to disabled, so it is logged as disconnected.
            int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_DISABLED);
            // Only WIFI_STATE_DISABLED counts as disconnected; DISABLING, ENABLING and UNKNOWN are
            // logged as connected.
            if (wifistate == WifiManager.WIFI_STATE_DISABLED) {
                Log.i(TAG, "wifi is disconnected!");
            } else {
                Log.i(TAG, "Wifi is connected!");
            }
        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
        }

    }

    public int getStrength(Context context)
    {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int strength = 0;
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        // With no BSSID the level stays 0, the same value as the weakest signal.
        String bssid = wifiinfo.getBSSID();
        if (bssid != null)
            strength = WifiManager.calculateSignalLevel(wifiinfo.getRssi(),5);
        return strength;
    }

    public interface NetworkListener{
        void onNetworkTypeChanged(NetworkUtils.NetworkState type);
    }
}
