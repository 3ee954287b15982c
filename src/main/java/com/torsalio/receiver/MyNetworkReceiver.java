/*
 * Broadcast receiver that, on each broadcast it gets, works out the current network kind and
 * pushes it to every handler in the static ehList. isConnected asks ConnectivityManager for the
 * active network and maps Wi-Fi, and mobile subtypes grouped as 2G or 3G, to a NetworkState.
 * Handlers must already be in ehList when a broadcast arrives to be told.
 */
package com.torsalio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态监听广播
 */
public class MyNetworkReceiver extends BroadcastReceiver {

	public enum NetworkState {
		NET_NO, NET_2G, NET_3G, NET_4G, NET_WIFI, NET_UNKNOWN
	}

	public interface MyNetworkEventHandle {
		public void onNetworkState(NetworkState networkState);
	}

	/**
	 * Shared by all receiver instances; onReceive walks it in insertion order, so a handler added
	 * twice is called twice.
	 */
	public static List<MyNetworkEventHandle> ehList = new ArrayList<MyNetworkEventHandle>();

	@Override
	public void onReceive(Context context, Intent intent) {
		for (MyNetworkEventHandle e : ehList) {
			// isConnected runs once per handler, so each handler gets a freshly read state.
			e.onNetworkState(isConnected(context));
		}
	}

	public NetworkState isConnected(Context context) {
		NetworkState networkState = NetworkState.NET_NO;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A network still connecting counts as connected; a null or idle active network leaves
		// NET_NO.
		if (ni != null && ni.isConnectedOrConnecting()) {
			switch (ni.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				networkState = NetworkState.NET_WIFI;
				break;
			case ConnectivityManager.TYPE_MOBILE:
				switch (ni.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_GPRS:// 移动2.5G，移动2G，联通2G
				case TelephonyManager.NETWORK_TYPE_CDMA:// 电信2G
				case TelephonyManager.NETWORK_TYPE_EDGE:// 移动2.75G，移动2G，联通2G
				case TelephonyManager.NETWORK_TYPE_1xRTT:// 电信2G
				case TelephonyManager.NETWORK_TYPE_IDEN:
					networkState = NetworkState.NET_2G;
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:// 电信3G，联通3G
				case TelephonyManager.NETWORK_TYPE_EVDO_0:// 电信3G
				case TelephonyManager.NETWORK_TYPE_EVDO_A:// 电信3G
				case TelephonyManager.NETWORK_TYPE_HSDPA:// 联通3G，移动3G
				case TelephonyManager.NETWORK_TYPE_HSUPA:// 联通3G，移动3G
				case TelephonyManager.NETWORK_TYPE_HSPA:// 联通3G，移动3G
				case TelephonyManager.NETWORK_TYPE_EVDO_B:// 电信3G
					networkState = NetworkState.NET_3G;
					break;
				// Mobile subtypes outside the listed 2G and 3G ones, LTE among them, end up as
				// NET_UNKNOWN.
				default:
					networkState = NetworkState.NET_UNKNOWN;
					break;
				}
				break;
			default:
				networkState = NetworkState.NET_UNKNOWN;
				break;
			}
		}
		return networkState;
	}
}
