package com.dorbevik.SmartSocket;

import static org.junit.Assert.*;

import android.widget.ExpandableListView;

import org.junit.Test;

public class LoginTest extends AppTestBase {

	@Test
	public void logInListsTheAccountsSockets() throws Exception {
		String account = newAccount("secret");
		server.addDevice(account, "00A1B2C3D4E5F6", "Desk lamp", 1);
		SocketControlActivity home = login(account, "secret");
		ExpandableListView list = (ExpandableListView) home.findViewById(R.id.el_dev);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals("Desk lamp", list.getExpandableListAdapter().getGroup(0).toString());
	}
}
