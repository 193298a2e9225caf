/*
 * Carries the Wi-Fi name and password handed to a socket, and reports the server address from the
 * statics of PublicCmdHelper.
 */
package com.pribero.wificonfigua.util;

import com.dorbevik.SmartSocket.network.PublicCmdHelper;

/**
 * What a socket is told while it is configured: the Wi-Fi to join, and the cloud server to use,
 * which is the one the app itself connects to.
 */
public class WifiInformation {
	private String ssid;
	private String pw;

	public WifiInformation(String ssid, String pw) {
		this.ssid = ssid;
		this.pw = pw;
	}

	public String getSsidString() {
		return ssid;
	}

	public String getPwString() {
		return pw;
	}

	/** PublicCmdHelper connects to host when it is set, otherwise to its default. */
	public String getHost() {
		// host alone decides the result: when it is set, host and port are used; when it is null,
		// HOST and PORT are used even if port was changed.
		return PublicCmdHelper.host != null ? PublicCmdHelper.host : PublicCmdHelper.HOST;
	}

	public int getPort() {
		// Uses the same test as getHost, so host and port are always returned as a pair.
		return PublicCmdHelper.host != null ? PublicCmdHelper.port : PublicCmdHelper.PORT;
	}
}
