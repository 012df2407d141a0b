/*
 * Reads the connected Wi-Fi network's SSID through WifiManager and removes every double-quote
 * character, so "Home" in quotes becomes Home.
 */
package com.dorlerel.android.app;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class Helpers {
	public static String getCurrentNetworkSSID(Context _context) {
		WifiManager wifiManager = (WifiManager)_context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getSSID().replace("\"", "");
	}
}
