/*
 * Reuses the whole screen flow of GroupInfoActivity for multi-socket groups by overriding its
 * hooks. The overrides supply the group list, the name prefix "4", the name shown for each device,
 * the check-list adapter and the screen that adds members.
 */
package com.dorbevik.SmartSocket;

import android.widget.BaseAdapter;

import com.norsavan.protocol.object.device.Device;
import com.dorbevik.SmartSocket.adapter.GroupMultiInfoAdapter;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.other.MyGroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Members of one group of multi-sockets ("groupNum" indexes GlobalData.mygroupInfos4).
 */
public class GroupMultiInfoActivity extends GroupInfoActivity {

	@Override
	List<MyGroupInfo> groups() {
		return GlobalData.mygroupInfos4;
	}

	@Override
	String prefix() {
		return "4";
	}

	/** A multi-socket's name is followed by its outlets' names, after commas. */
	@Override
	String name(Device device) {
		// Example: "Desk,Lamp,Fan" shows "Desk", and a name with no comma is shown whole.
		return device.name.split(",")[0];
	}

	@Override
	BaseAdapter adapter(ArrayList<String> names) {
		return new GroupMultiInfoAdapter(context, names, groupNum);
	}

	@Override
	Class<?> addActivity() {
		return AddMultiGroupDeviceActivity.class;
	}
}
