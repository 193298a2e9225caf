/*
 * Wraps WifiManager and ConnectivityManager for the configuration steps. A caller scans with
 * startScan and reads the results with getWifiList. It builds a WifiConfiguration with
 * createWifiInfo, joins that network with connetionConfiguration, and checks the link with
 * isAvailableNetWork. acquireWifiLock needs createWifiLock first, while releaseWifiLock can be
 * called at any time.
 */
package com.pribero.wificonfigua.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The phone's Wi-Fi as the configuration needs it: scanning, joining a network and holding a
 * Wi-Fi lock.
 */
public class WifiHandler {

	public enum WifiCipherType {
		WIFICIPHER_NOPASS, WIFICIPHER_WPA, WIFICIPHER_WEP
	}

	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;
	private WifiManager.WifiLock wifiLock;

	public WifiHandler(Context context) {
		// The managers come from the application context, so they do not keep a reference to the
		// Activity passed in.
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** One of WifiManager's WIFI_STATE_* values. */
	public int checkState() {
		return wifiManager.getWifiState();
	}

	/** The Wi-Fi link is up; a socket's access point gives no internet, so that is not asked. */
	public boolean isAvailableNetWork() {
		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	public WifiInfo getCurrentWifiInfo() {
		return wifiManager.getConnectionInfo();
	}

	/**
	 * Only starts a scan. Results arrive later, and getWifiList returns whatever the last
	 * completed scan left.
	 */
	public void startScan() {
		wifiManager.startScan();
	}

	public List<ScanResult> getWifiList() {
		return wifiManager.getScanResults();
	}

	public WifiConfiguration createWifiInfo(String ssid, String password, WifiCipherType type) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects a plain-text SSID inside double quotes, so Home is stored with
		// the quote marks included.
		config.SSID = "\"" + ssid + "\"";
		switch (type) {
		case WIFICIPHER_NOPASS:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			break;
		case WIFICIPHER_WEP:
			// Quoted, the WEP key is read as ASCII text rather than hex. It goes in key slot 0,
			// which is also set as the transmit slot.
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			break;
		case WIFICIPHER_WPA:
			// Quoted, the key is taken as a WPA passphrase. In the NOPASS case the password
			// argument is ignored.
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			break;
		}
		return config;
	}

	/** Adds the network and switches to it; true when the switch has started. */
	public boolean connetionConfiguration(WifiConfiguration config) {
		int id = wifiManager.addNetwork(config);
		// addNetwork returns -1 on failure, and the && then skips enableNetwork. Passing true
		// makes the device drop its other saved networks and move to this one.
		return id != -1 && wifiManager.enableNetwork(id, true);
	}

	public void createWifiLock(String tag) {
		wifiLock = wifiManager.createWifiLock(tag);
	}

	/**
	 * Throws if createWifiLock has not been called first.
	 */
	public void acquireWifiLock() {
		wifiLock.acquire();
	}

	public void releaseWifiLock() {
		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
		}
	}
}
