package com.dorbevik.SmartSocket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;

import com.pribero.wificonfigua.util.UDPClient;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.SocketStandIn;

/**
 * Adding a socket by Wi-Fi configuration. The phone's part is Robolectric's Wi-Fi shadows: the
 * scan lists the socket's access point, and the phone reports being on whichever network the app
 * last switched to.
 */
public class ConfigTest extends AppTestBase {
	/**
	 * Used both in the scan list and as the connection BSSID when the phone joins "NetworkPlug".
	 * The device id waited for below, "00a1b2c3d4e5f6", is "00" followed by these hex digits with
	 * the colons removed.
	 */
	private static final String PLUG_BSSID = "a1:b2:c3:d4:e5:f6";
	private SocketStandIn plug;
	private WifiManager wifi;

	@Before
	public void phoneOnHomeWifi() throws Exception {
		plug = SocketStandIn.start(28899);
		UDPClient.host = "127.0.0.1";
		UDPClient.port = 28899;
		// Granted before any Wi-Fi manager call so the app's scan and network calls run with these
		// permissions in place.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
				Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
		wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// The home network is secured, while the socket's access point has empty capabilities, so
		// it is open.
		shadowOf(wifi).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("HomeNet", "11:22:33:44:55:66", "[WPA2-PSK]", -40, 2437),
				ShadowScanResult.newInstance("NetworkPlug", PLUG_BSSID, "", -50, 2412)));
		// The Config screen pre-fills its SSID field from this connection, which is why configure
		// waits for "HomeNet" to appear there.
		shadowOf(wifi).setConnectionInfo(wifiInfo("HomeNet", "11:22:33:44:55:66"));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void unplug() {
		plug.stop();
	}

	private static WifiInfo wifiInfo(String ssid, String bssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(bssid);
		return info;
	}

	/** The phone joins the network that the app enabled last. */
	private boolean phoneJoinsEnabledNetwork() {
		// The pair holds the network id the app enabled last, or null if it has enabled none yet.
		Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
		if (enabled != null) {
			for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
				if (config.networkId == enabled.first) {
					// Saved SSIDs are quoted while the shadow's connection SSID is compared quoted
					// as well. For example, "\"NetworkPlug\"" is stripped to NetworkPlug, and the
					// phone is only switched when the current SSID differs from "\"NetworkPlug\"".
					String ssid = config.SSID.replace("\"", "");
					if (!("\"" + ssid + "\"").equals(wifi.getConnectionInfo().getSSID())) {
						// Only "NetworkPlug" gets the plug's BSSID; any other SSID is given the
						// home network's BSSID.
						shadowOf(wifi).setConnectionInfo(wifiInfo(ssid,
								ssid.equals("NetworkPlug") ? PLUG_BSSID : "11:22:33:44:55:66"));
					}
				}
			}
		}
		// Always true, so inside waitFor this runs for its side effect on each poll while the
		// other condition decides when the wait ends.
		return true;
	}

	/**
	 * Requires the setUp state: the SSID field only fills once the phone reports "HomeNet".
	 */
	private Config configure(String password) throws Exception {
		SocketControlActivity home = login(newAccount("pw"), "pw");
		click(home, R.id.btn_add_device);
		Config config = next(home, Config.class);
		waitFor(() -> "HomeNet".equals(((android.widget.EditText) config.findViewById(R.id.et_ssid)).getText().toString()));
		type(config, R.id.et_psw, password);
		type(config, R.id.et_name, "Kettle");
		click(config, R.id.btn_config);
		return config;
	}

	@Test
	public void aConfiguredSocketJoinsTheAccount() throws Exception {
		Config config = configure("wifi-secret");
		// Polls for up to 60000 ms. Each poll may move the phone onto the socket's network and
		// back, and the wait ends once the server knows the device.
		waitFor(() -> phoneJoinsEnabledNetwork() && server.device("00a1b2c3d4e5f6") != null, 60000);
		assertEquals("HomeNet", plug.ssid);
		assertEquals("wifi-secret", plug.password);
		assertEquals("www.server.example", plug.host);
		assertEquals(225, plug.port);
		// After success the Config screen moves on to the home screen, where the new socket
		// appears under the name typed in configure.
		SocketControlActivity home = next(config, SocketControlActivity.class);
		waitFor(() -> list(home, R.id.el_dev).getGroupCount() == 1);
		assertEquals("Kettle", list(home, R.id.el_dev).getGroup(0));
	}

	@Test
	public void aTypedNameWithNoNetworkDetectedAsksForTheNetwork() throws Exception {
		// The phone reports "wifino1" instead of "HomeNet". Even with "HomeNet" typed by hand,
		// pressing config only produces the toast asking for the network.
		shadowOf(wifi).setConnectionInfo(wifiInfo("wifino1", "11:22:33:44:55:66"));
		SocketControlActivity home = login(newAccount("pw"), "pw");
		click(home, R.id.btn_add_device);
		Config config = next(home, Config.class);
		type(config, R.id.et_ssid, "HomeNet");
		type(config, R.id.et_name, "Kettle");
		click(config, R.id.btn_config);
		assertEquals(text(R.string.Pleaseenterassidofwifi), toast());
	}

	@Test
	public void aFailureAnswerReachesTheFailureDialog() throws Exception {
		// A 250-character password is what this test expects to draw a failure answer, which the
		// app must show in its failure dialog.
		char[] tooLong = new char[250];
		Arrays.fill(tooLong, 'x');
		configure(new String(tooLong));
		String failure = text(R.string.FailDevicefailureresponse);
		waitFor(() -> phoneJoinsEnabledNetwork() && dialogSays(failure), 60000);
	}
}
