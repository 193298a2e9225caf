package com.dorbevik.SmartSocket;

import static org.junit.Assert.*;

import android.widget.ListView;

import com.dorbevik.SmartSocket.other.GlobalData;

import org.junit.Test;

public class GroupTest extends AppTestBase {

	/** Makes group "1"+name of the home screen's first socket through AddgroupActivity. */
	static SocketControlActivity addGroup(SocketControlActivity home, String name) throws Exception {
		click(home, R.id.btn_add);
		AddgroupActivity add = next(home, AddgroupActivity.class);
		type(add, R.id.et_groupname, name);
		clickRow(add, R.id.lv, 0);
		click(add, R.id.btn_save);
		return next(add, SocketControlActivity.class);
	}

	@Test
	public void aGroupTakesMoreMembersFromItsInfoScreen() throws Exception {
		String account = newAccount("pw");
		newSocket(account, "Lamp", 1);
		newSocket(account, "Fan", 1);
		SocketControlActivity home = addGroup(login(account, "pw"), "Hall");
		assertEquals("Hall", list(home, R.id.el_group).getGroup(0));

		child(home, R.id.el_group, 0).findViewById(R.id.btn_info).performClick();
		GroupInfoActivity info = next(home, GroupInfoActivity.class);
		ListView members = (ListView) info.findViewById(R.id.list_group_info);
		assertEquals(1, members.getAdapter().getCount());
		click(info, R.id.layout_add_groupdv);
		AddGroupDeviceActivity addDevice = next(info, AddGroupDeviceActivity.class);
		clickRow(addDevice, R.id.lv, 1);
		click(addDevice, R.id.btn_save);
		info = next(addDevice, GroupInfoActivity.class);
		members = (ListView) info.findViewById(R.id.list_group_info);
		assertEquals(2, members.getAdapter().getCount());
		assertEquals("Fan", members.getAdapter().getItem(1));
		assertEquals(2, GlobalData.mygroupInfos1.get(0).deviceList.size());
	}
}
