/*
 * Checks that the three tab buttons move between the single-socket, multi-socket and settings
 * screens in every direction, each step starting a new activity of the expected class.
 */
package com.dorbevik.SmartSocket;

import org.junit.Test;

public class TabsTest extends AppTestBase {

	@Test
	public void theTabsGoBetweenTheThreeMainScreens() throws Exception {
		SocketControlActivity sockets = login(newAccount("pw"), "pw");
		click(sockets, R.id.ly_multisocket);
		MultiSocketControlActivity multi = next(sockets, MultiSocketControlActivity.class);
		click(multi, R.id.ly_setting);
		SettingActivity settings = next(multi, SettingActivity.class);
		click(settings, R.id.ly_multisocket);
		multi = next(settings, MultiSocketControlActivity.class);
		click(multi, R.id.ly_socket);
		sockets = next(multi, SocketControlActivity.class);
		click(sockets, R.id.ly_setting);
		settings = next(sockets, SettingActivity.class);
		click(settings, R.id.ly_socket);
		next(settings, SocketControlActivity.class);
	}
}
