/*
 * Lets the user name a new group, tick devices from GlobalData.infos1 and create that group on the
 * server with a "1" in front of its name. A save click validates the name and, when cached groups
 * exist in GlobalData.mygroupInfos1, rejects a name already used there. It then sends CMD75. The
 * callback set in initHandlerCallbackListener handles each server reply and issues the next
 * request, using the device ids that row clicks collected in chosenlist. After the full group list
 * comes back, the cached list is refreshed and SocketControlActivity replaces this screen.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.protocol.cmd.client.CMD75_AddGroup;
import com.norsavan.protocol.cmd.client.CMD7B_GetAllGroupInfo;
import com.norsavan.protocol.cmd.client.CMD81_ModifyGroupDevices;
import com.norsavan.protocol.cmd.server.CMD76_ServerAddGroupSucc;
import com.norsavan.protocol.cmd.server.CMD7C_ServerReturnAllGroupInfo;
import com.norsavan.protocol.cmd.server.CMD82_ServerModifyGroupDevicesSucc;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.norsavan.protocol.object.GroupInfo;
import com.dorbevik.SmartSocket.adapter.MyAdapter;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.util.Util;

import java.util.ArrayList;

/**
 * 第1路新建组
 * 
 */
public class AddgroupActivity extends ParActivity {
	private EditText et_groupname;
	private ImageButton  btn_back;
	private ListView lv;
	private TextView tv_save;
	/**
	 * Row labels, one per GlobalData.infos1 entry and in the same order, so a row position is also
	 * an infos1 index.
	 */
	private ArrayList<String> list;
	/**
	 * Ids of ticked devices, collected by row clicks and sent in CMD81 after the new group id
	 * arrives.
	 */
	private ArrayList<String> chosenlist;
	private MyAdapter mAdapter;
	private int checkNum;
	
	private ListView listView1;
	
	private String groupname;
	/**
	 * Set from the CMD76 payload, or null when that reply carries none.
	 */
	private String groupid = null;
	private Button bt_cancel;// 退出
	private Button bt_selectall;// 全选
	private Button bt_deselectall;// 反选
	private MyAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no device data loaded it sends the user to login and finishes, skipping layout and
		// listener setup.
		if(GlobalData.infos==null){
			startActivity(new Intent(context,LoginActivity.class));
			finish();
		}else{
		setContentView(R.layout.addgroup_layout);
		findView();
		initDate();
		initHandlerCallbackListener();
		initViewListener();
		}
	}
	@Override
	void initServerConnect() {
		super.initServerConnect();
	}
	
	@Override
	void notNetWork() {
		// Clears a wait dialog from a pending save before the parent reacts to the lost
		// connection.
		Util.cancelWaitDialog();
		super.notNetWork();
	}

	private void findView() {
		et_groupname = (EditText) findViewById(R.id.et_groupname);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		lv = (ListView) findViewById(R.id.lv);
		tv_save=(TextView) findViewById(R.id.btn_save);

	}
	
	/**
	 * 各个控件监听器
	 */
	void initViewListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				MyAdapter.ViewHolder hold = (MyAdapter.ViewHolder) arg1.getTag();
				hold.cb.toggle();// 此处是切换选中按钮状态
				// Records the new checkbox state by position in the adapter's shared selection
				// map.
				MyAdapter.getIsSelected().put(arg2, hold.cb.isChecked());
				if (hold.cb.isChecked()) {
					// arg2 is used as an infos1 index, valid because initDate added the rows in
					// infos1 order. An untick removes a single matching id.
					chosenlist.add(GlobalData.infos1.get(arg2).deviceStatus.id);
					Log.v("chosenlistSize", chosenlist.size()+"num");
				} else {
					chosenlist.remove(GlobalData.infos1.get(arg2).deviceStatus.id);
				}

			}
		});
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("dsf", "dsfdsf");
				groupname = et_groupname.getText().toString().trim();
				// Input is trimmed, so a name of blanks is rejected here.
				if (groupname.equals("")) {
					Util.showToast1(context, getRes(R.string.GroupNameCannotbeEmpty));
				} else {
					boolean isnameExist=false;
					if(GlobalData.mygroupInfos1!=null){
					for(GroupInfo groupInfo:GlobalData.mygroupInfos1){	
						// The first character of a stored name is its prefix and is skipped:
						// stored "1Hall" equals typed "Hall". The search breaks on the first hit.
						if(groupInfo.groupName.substring(1).equals(groupname)){
							isnameExist=true;
							break;
						}else{
							isnameExist=false;
						}
					}
					if(isnameExist){
						Util.showToast1(context, getRes(R.string.GroupName)+groupname+getRes(R.string.hasexist));
						return;
					}
					if (chosenlist.size() > 0) {
						Util.showWaitDialog(context, null, getRes(R.string.Waiting));
						// Starts the chain: CMD76 brings the new id and triggers CMD81 with the
						// chosen devices. Then CMD82 triggers the group reload, and CMD7C closes the
						// dialog and leaves the screen.
						CMD75_AddGroup addgroup = new CMD75_AddGroup("1"+groupname);
						PublicCmdHelper.getInstance().sendCmd(addgroup);}else{
							Util.showToast1(context, getRes(R.string.Youmustchooseatleastonedevice));
						}
						
					
					
					
			}else {
				if (chosenlist.size() > 0) {
					
					Util.showWaitDialog(context, null, getRes(R.string.Waiting));
					CMD75_AddGroup addgroup = new CMD75_AddGroup("1"+groupname);
					PublicCmdHelper.getInstance().sendCmd(addgroup);
				}else{
					Util.showToast1(context, getRes(R.string.Youmustchooseatleastonedevice));
					}
				}}}
		});
		
		

	}
	private void initHandlerCallbackListener() {
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				// Masking with 0xFF maps the constant into 0..255 before comparing with arg1; a
				// byte of -126 gives 130.
				case CMD82_ServerModifyGroupDevicesSucc.Command & 0xFF: // 组设备已设置
					System.out.println("arg1_82__");
					Util.showToast1(context, getRes(R.string.Addgroupsuccessfully));
					CMD7B_GetAllGroupInfo cmd7b = new CMD7B_GetAllGroupInfo();	// 获取所有组 
					PublicCmdHelper.getInstance().sendCmd(cmd7b);
					break;
				case CMD76_ServerAddGroupSucc.Command: // 新组的ID
					// If the reply has no payload, groupid becomes null and no CMD81 is sent, so
					// the flow stops waiting here.
					if(msg.obj!=null){					
					groupid=msg.obj.toString();
					Log.v("groupid", groupid);
					CMD81_ModifyGroupDevices cmd4 = new CMD81_ModifyGroupDevices(groupid,chosenlist);
					PublicCmdHelper.getInstance().sendCmd(cmd4);
					}else{
						groupid=null;
					}
					
					break;
				case CMD7C_ServerReturnAllGroupInfo.Command: // 所有组信息
					Util.cancelWaitDialog();
					// Clears and refills mygroupInfos1, creating it if needed, with entries from
					// the full list whose name starts with "1". With "1Hall" and "4Kitchen", only
					// "1Hall" stays. Navigation happens even if the full list is null.
					if(GlobalData.mygroupInfos!=null){
						
						if(GlobalData.mygroupInfos1!=null){
						GlobalData.mygroupInfos1.clear();}
						else{
							GlobalData.mygroupInfos1=new ArrayList<>();
						}
						for(int x=0;x<GlobalData.mygroupInfos.size();x++){						
							if(GlobalData.mygroupInfos.get(x).groupName.toString().substring(0, 1).equals("1")){
								GlobalData.mygroupInfos1.add(GlobalData.mygroupInfos.get(x));
							}
						}
					}
					Intent intent=new Intent(AddgroupActivity.this,SocketControlActivity.class);
					startActivity(intent);
					AddgroupActivity.this.finish();
					
					break;
				case CMDFF_ServerException.Command & 0xFF: // 服务器异常
					// The exception's code is shown in a toast posted to the UI thread.
					if(msg.obj!=null&&msg.obj instanceof CMDFF_ServerException)
					{
						final CMDFF_ServerException cmdff = (CMDFF_ServerException)msg.obj;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Util.showToast2(context, cmdff.code);}
						});
					}
					break;

				}
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Dismisses the wait dialog before leaving so it is not left on screen.
		Util.cancelWaitDialog();
		super.onBackPressed();
	}
	
	private void initDate() {
		list = new ArrayList<String>();
		chosenlist = new ArrayList<String>();
		if(GlobalData.infos1!=null)
		for (int i = 0; i < GlobalData.infos1.size(); i++) {
			
			// Each row shows the full device name.
			list.add(GlobalData.infos1.get(i).deviceStatus.name);
		
		}
		
		mAdapter = new MyAdapter(list,this);
		lv.setAdapter(mAdapter);
	}

	private void dataChanged() {
		// 通知listView刷新
		mAdapter.notifyDataSetChanged();

	}
	@Override
	String getRes(int id) {
		// Looks up strings in this activity's resources via getResString.
		return getResString(AddgroupActivity.this,id);
	}

	public static String getResString(Context ctx,int id){
		Resources res = ctx.getResources();
		return res.getString(id);
	}
}
