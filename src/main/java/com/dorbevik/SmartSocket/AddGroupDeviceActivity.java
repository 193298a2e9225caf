/*
 * Lets the user choose which known devices belong to one group and sends that membership to the
 * server. onCreate opens LoginActivity when GlobalData.infos is null. Otherwise it finds the
 * views, builds the row names and the preselected ids from GlobalData.infos1 and the group's
 * deviceList, and then installs the server callback and the click listeners, in that order because
 * each later step uses fields set by an earlier one. Row clicks keep chosenlist in step with the
 * checkboxes. Save sends CMD81, a success reply triggers CMD7B, and the CMD7C reply rebuilds
 * GlobalData.mygroupInfos1 before returning to GroupInfoActivity.
 */
package com.dorbevik.SmartSocket;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavan.protocol.cmd.client.CMD7B_GetAllGroupInfo;
import com.norsavan.protocol.cmd.client.CMD81_ModifyGroupDevices;
import com.norsavan.protocol.cmd.server.CMD7C_ServerReturnAllGroupInfo;
import com.norsavan.protocol.cmd.server.CMD82_ServerModifyGroupDevicesSucc;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.norsavan.protocol.object.device.Device;
import com.dorbevik.SmartSocket.adapter.MyAdapter2;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AddGroupDeviceActivity extends ParActivity
{

	private ListView lv;
	private ListView listView1;
	/**
	 * Row labels, one device name per entry of GlobalData.infos1 in the same order, so a row
	 * position is also an index into infos1.
	 */
	private ArrayList<String> list;
	private MyAdapter2 mAdapter;
	private TextView tv_save;
	/**
	 * Device ids sent on Save; it starts as the group's current members found in infos1 and
	 * changes with each row click.
	 */
	private ArrayList<String> chosenlist;
	private String groupname;
	private TextView title;
	/**
	 * Index of the group in GlobalData.mygroupInfos1, read from the "groupNum" extra and handed
	 * back to GroupInfoActivity afterwards.
	 */
	private int groupNum;
	private String groupid = null;
	private ImageButton btn_back;
	private RelativeLayout rLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// With no GlobalData.infos the screen is not built; the login screen opens and this
		// activity closes.
		if (GlobalData.infos == null)
		{
			startActivity(new Intent(context, LoginActivity.class));
			finish();
		} else
		{
			setContentView(R.layout.addgroup_layout);
			findView();
			initDate();
			initHandlerCallbackListener();
			initViewListener();
		}
	}

	@Override
	void initServerConnect()
	{
		super.initServerConnect();

	}

	@Override
	void notNetWork()
	{
		// 通知父类网络未链接
		Util.cancelWaitDialog();
		super.notNetWork();
	}

	// 控件查找
	private void findView()
	{
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		lv = (ListView) findViewById(R.id.lv);
		tv_save = (TextView) findViewById(R.id.btn_save);
		rLayout = (RelativeLayout) findViewById(R.id.relativeLayout2);
		rLayout.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.textView1);

		title.setText(R.string.AddDevices);

	}

	/**
	 * 空间事件
	 */
	void initViewListener()
	{
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// The row view's tag holds its MyAdapter2.ViewHolder, and arg2, the row position,
				// indexes GlobalData.infos1 directly because list was filled from it in order.
				MyAdapter2.ViewHolder holder = (MyAdapter2.ViewHolder) arg1.getTag();
				// 改变CheckBox的状态
				holder.cb.toggle();
				// 将CheckBox的选中状况记录下来
				MyAdapter2.getIsSelected().put(arg2, holder.cb.isChecked());
				// The state after toggling decides the change: checked adds this device's id and
				// unchecked removes it, so chosenlist follows what the rows show.
				if (holder.cb.isChecked())
				{
					chosenlist.add(GlobalData.infos1.get(arg2).deviceStatus.id);
					Log.v("chosenlistSize", chosenlist.size() + "num");
				} else
				{
					// Removes the id by value; each member id is added once.
					chosenlist.remove(GlobalData.infos1.get(arg2).deviceStatus.id);
				}
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		tv_save.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An empty selection is refused with a toast, so CMD81 always carries at least one
				// device id; the group id is looked up from groupNum only at send time.
				if (chosenlist.size() > 0)
				{
					groupid = GlobalData.mygroupInfos1.get(groupNum).groupId;

					final CMD81_ModifyGroupDevices cmd81 = new CMD81_ModifyGroupDevices(groupid, chosenlist);
					PublicCmdHelper.getInstance().sendCmd(cmd81);
				} else
					Util.showToast1(context, getRes(R.string.Youmustchooseatleastonedevice));

			}
		});
	}
	
	/**
	 * 数据回调
	 */
	private void initHandlerCallbackListener()
	{
		setCallbackListerner(new OnHandlerCallbackListerner()
		{
			@Override
			public void viewOperator(Message msg)
			{

				// msg.arg1 holds the command code of the server reply; the CMD82 and CMDFF cases
				// compare against the low byte of their codes.
				switch (msg.arg1)
				{

				
				case CMD7C_ServerReturnAllGroupInfo.Command:
					Util.cancelWaitDialog();
					// Rebuilds mygroupInfos1, reusing the list if it exists, from the groups whose
					// name starts with "1"; for example, names "1Hall" and "4Desk" keep only
					// "1Hall". If mygroupInfos is null the old list is left unchanged, yet the
					// screen still moves on.
					if (GlobalData.mygroupInfos != null)
					{
						if (GlobalData.mygroupInfos1 != null)
						{
							GlobalData.mygroupInfos1.clear();
						} else
						{
							GlobalData.mygroupInfos1 = new ArrayList<>();
						}
						for (int x = 0; x < GlobalData.mygroupInfos.size(); x++)
						{
							if (GlobalData.mygroupInfos.get(x).groupName.toString().substring(0, 1).equals("1"))
							{
								GlobalData.mygroupInfos1.add(GlobalData.mygroupInfos.get(x));
							}
						}

					}
					// CLEAR_TOP returns to an existing GroupInfoActivity in the task instead of
					// stacking a new one, and groupNum goes with it.
					Intent intent = new Intent(AddGroupDeviceActivity.this, GroupInfoActivity.class);
					intent.putExtra("groupNum", groupNum);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					break;
				// Success of CMD81 is followed by CMD7B, which asks for all groups again so the
				// CMD7C case can refresh the local group list.
				case CMD82_ServerModifyGroupDevicesSucc.Command & 0xFF:
					System.out.println("arg1_82__");
					Util.showToast1(context, getRes(R.string.Operatesuccessfully));
					CMD7B_GetAllGroupInfo cmd7b = new CMD7B_GetAllGroupInfo();
					PublicCmdHelper.getInstance().sendCmd(cmd7b);
					break;
				case CMDFF_ServerException.Command & 0xFF:
					// The error code is shown through runOnUiThread, so the toast runs on the UI
					// thread whichever thread delivered msg.
					if (msg.obj != null && msg.obj instanceof CMDFF_ServerException)
					{
						final CMDFF_ServerException cmdff = (CMDFF_ServerException) msg.obj;
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								Util.showToast2(context, cmdff.code);
							}
						});
					}
					break;
				}

			}
		});
	}

	@Override
	public void onBackPressed()
	{
		// Dismisses a wait dialog that is still showing, then goes back as usual.
		Util.cancelWaitDialog();
		super.onBackPressed();
	}

	private void initDate()
	{
		list = new ArrayList<String>();
		// Defaults to -1 when the extra is missing; the lookups below and on Save need it to be a
		// valid index into GlobalData.mygroupInfos1.
		groupNum = getIntent().getIntExtra("groupNum", -1);
		Log.v("addgroupNUm", groupNum + "" + "dsf");
		chosenlist = new ArrayList<String>();

		if (GlobalData.infos1 != null)
		{
			for (int i = 0; i < GlobalData.infos1.size(); i++)
			{
				list.add(GlobalData.infos1.get(i).deviceStatus.name);
			}

			// For each row, a group member whose id equals that row's device id is pre-chosen, so
			// chosenlist starts as the members that appear in infos1, and a member absent from
			// infos1 is left out.
			for (int i = 0; i < list.size(); i++)
			{
				// 初始化一下chosenlist
			
				Log.v("1", list.get(i));
				List<Device> deviceList = GlobalData.mygroupInfos1.get(groupNum).deviceList;
				for (Device device : deviceList)
				{
					Log.v("2", device.id);
					// Matching is by id, so a listed device that only shares a member's name is
					// not added.
					if (device.id.equals(GlobalData.infos1.get(i).deviceStatus.id))
					{
						chosenlist.add(device.id);
					}
				}
			}
		}

		// MyAdapter2 also receives groupNum, and its static selection map is updated on each row
		// click.
		mAdapter = new MyAdapter2(list, AddGroupDeviceActivity.this, groupNum);
		lv.setAdapter(mAdapter);

	}

	private void dataChanged()
	{
		mAdapter.notifyDataSetChanged();
	}

	@Override
	String getRes(int id)
	{
		return getResString(this, id);
	}

	/**
	 * Shared lookup behind getRes that reads the string resource through the given context.
	 */
	public static String getResString(Context context, int id)
	{
		Resources res = context.getResources();
		return res.getString(id);
	}
}
