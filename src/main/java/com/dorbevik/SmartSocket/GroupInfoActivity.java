/*
 * Shows the devices in one group and rebuilds the list whenever the server reports a group change.
 * onCreate wires the buttons and a message callback, then initView reads the group at groupNum
 * from the list that groups() returns. A CMD82 message sends a CMD7B request. The CMD7C reply
 * refills that shared list from GlobalData.mygroupInfos and calls initView again. A subclass can
 * override groups(), prefix(), name(), adapter() and addActivity() to show another kind of group
 * through the same flow.
 */
package com.dorbevik.SmartSocket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.protocol.cmd.client.CMD7B_GetAllGroupInfo;
import com.norsavan.protocol.cmd.server.CMD7C_ServerReturnAllGroupInfo;
import com.norsavan.protocol.cmd.server.CMD82_ServerModifyGroupDevicesSucc;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.norsavan.protocol.object.device.Device;
import com.dorbevik.SmartSocket.adapter.GroupInfoAdapter;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.other.MyGroupInfo;
import com.dorbevik.SmartSocket.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Members of one group of single sockets ("groupNum" indexes GlobalData.mygroupInfos1). A member
 * is removed from its row; more are added through AddGroupDeviceActivity.
 */
public class GroupInfoActivity extends ParActivity {
	/**
	 * Index into groups(). It is -1 when the intent carries no "groupNum", and it must index an
	 * existing group whenever initView runs.
	 */
	int groupNum;
	private ListView list_group_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no device data in GlobalData there is no session, so the screen hands over to
		// LoginActivity. The return stops onCreate before it reads the group lists.
		if (GlobalData.infos == null) {
			startActivity(new Intent(context, LoginActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.groupinfo_layout);
		groupNum = getIntent().getIntExtra("groupNum", -1);
		list_group_info = (ListView) findViewById(R.id.list_group_info);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// One listener serves both the row and the button, and it passes groupNum on so the add
		// screen edits the same group.
		View.OnClickListener add = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, addActivity()).putExtra("groupNum", groupNum));
			}
		};
		findViewById(R.id.layout_add_groupdv).setOnClickListener(add);
		findViewById(R.id.btn_add).setOnClickListener(add);
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				// The case label is the low eight bits of the command code. On a membership change
				// it asks for every group again instead of editing the local copy, and the CMD7C
				// reply below redraws the screen.
				case CMD82_ServerModifyGroupDevicesSucc.Command & 0xFF:// 组成员已修改
					PublicCmdHelper.getInstance().sendCmd(new CMD7B_GetAllGroupInfo());
					break;
				case CMD7C_ServerReturnAllGroupInfo.Command:// 所有组信息
					// groups() returns the shared static list, which is cleared and refilled in
					// place so code that reads it by groupNum sees the new contents. Example with
					// prefix "1": groups "1Kitchen", "4Desk" and "1Hall" give [1Kitchen, 1Hall],
					// so groupNum 1 is "1Hall". Every group name needs at least one character for
					// substring(0, 1).
					List<MyGroupInfo> groups = groups();
					groups.clear();
					for (MyGroupInfo info : GlobalData.mygroupInfos) {
						if (info.groupName.substring(0, 1).equals(prefix())) {
							groups.add(info);
						}
					}
					initView();
					break;
				case CMDFF_ServerException.Command & 0xFF:
					if (msg.obj instanceof CMDFF_ServerException) {
						Util.showToast2(context, ((CMDFF_ServerException) msg.obj).code);
					}
					break;
				}
			}
		});
		initView();
	}

	@Override
	void initView() {
		// Throws if groupNum is out of range for groups(). The title drops the prefix character,
		// so "1Hall" shows "Hall".
		MyGroupInfo group = groups().get(groupNum);
		((TextView) findViewById(R.id.textView1)).setText(group.groupName.substring(1));
		ArrayList<String> names = new ArrayList<String>();
		for (Device device : group.deviceList) {
			names.add(name(device));
		}
		// Each call builds a new adapter from the names just read and replaces any earlier one.
		list_group_info.setAdapter(adapter(names));
		if (names.isEmpty()) {
			Util.showToast(context, R.string.Nodeviceinthegroup);
		}
	}

	List<MyGroupInfo> groups() {
		return GlobalData.mygroupInfos1;
	}

	/** The first character of the names of this screen's groups. */
	String prefix() {
		return "1";
	}

	String name(Device device) {
		return device.name;
	}

	BaseAdapter adapter(ArrayList<String> names) {
		return new GroupInfoAdapter(context, names, groupNum);
	}

	Class<?> addActivity() {
		return AddGroupDeviceActivity.class;
	}
}
