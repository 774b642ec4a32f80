package com.w3i.advertiser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.w3i.common.Log;

/**
 * One shared view of the device's network: whether it is connected, whether on a mobile network,
 * and the Wi-Fi MAC address.
 */
public class NetworkConnectionManager {

	/**
	 * Shared by the whole process. release() drops it, so the next getInstance builds a new one.
	 */
	private static NetworkConnectionManager instance = null;
	private Context context;

	private NetworkConnectionManager(Context context) {
		setContext(context);
	}

	/**
	 * A manager created without a context takes the first non-null one given later.
	 */
	public static synchronized NetworkConnectionManager getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkConnectionManager(context);
		} else if (instance.context == null) {
			instance.setContext(context);
		}
		return instance;
	}

	/**
	 * Uses the context in AdvertiserSharedData when no manager exists yet.
	 */
	public static NetworkConnectionManager getInstance() {
		return getInstance(AdvertiserSharedData.getContext());
	}

	public static synchronized void release() {
		instance = null;
	}

	private void setContext(Context context) {
		// Keeps only the application context, so the singleton does not hold on to an Activity.
		this.context = (context == null) ? null : context.getApplicationContext();
	}

	private NetworkInfo getActiveNetworkInfo() {
		// Throws NullPointerException while no context has been set.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo();
	}

	public boolean isConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isOnCellular() {
		NetworkInfo info = getActiveNetworkInfo();
		// Looks only at the active network, so a device whose active network is Wi-Fi reports
		// false.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * Returns null when Wi-Fi information cannot be read.
	 */
	public String getMacAddress() {
		// The catch also covers a missing context or Wi-Fi service, which would throw here.
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			return wifiManager.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			Log.d("NetworkConnectionManager: Could not read the MAC address. " + e.getMessage());
			return null;
		}
	}
}
