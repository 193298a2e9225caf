/*
 * Lets the user name a new group, tick devices from GlobalData.infos4 and create that group on the
 * server with a "4" in front of its name. A save click checks the name. When a cached group list
 * exists, it also rejects names already in GlobalData.mygroupInfos4, and then it sends CMD75.
 * Server replies arrive through the callback set in initHandlerCallbackListener and drive each
 * later step. The chosenlist field is shared: row clicks fill it and the CMD76 handler sends it.
 * When the full group list returns, the cached list is rebuilt and the screen moves to
 * MultiSocketControlActivity.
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
 * 第4路新建组
 * 
 */
public class AddMultigroupActivity extends ParActivity {
	private EditText et_groupname;
	private ImageButton  btn_back;
	private ListView lv;
	private TextView tv_save;
	/**
	 * Display names, one per entry of GlobalData.infos4 and in the same order, so a list position
	 * also indexes infos4.
	 */
	private ArrayList<String> list;
	/**
	 * Device ids the user has ticked. Row clicks fill it, and it is sent with CMD81 once the
	 * server returns the new group id.
	 */
	private ArrayList<String> chosenlist;
	private MyAdapter mAdapter;
	private int checkNum;
	
	private ListView listView1;
	
	private String groupname;
	/**
	 * Id of the group just created, taken from the CMD76 reply; null until then or when that reply
	 * has no payload.
	 */
	private String groupid = null;
	private Button bt_cancel;// 退出
	private Button bt_selectall;// 全选
	private Button bt_deselectall;// 反选
	private MyAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the shared device data the screen cannot be built, so it opens login and
		// finishes before any layout or listener is set up.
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
		// Closes any wait dialog left by a pending save before the parent handles the lost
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
				// Keeps the adapter's shared selection map, keyed by position, in step with the
				// checkbox.
				MyAdapter.getIsSelected().put(arg2, hold.cb.isChecked());
				if (hold.cb.isChecked()) {
					// Position arg2 indexes infos4, which relies on initDate having built the rows
					// in infos4 order. Unticking removes one matching id, so a tick followed by an
					// untick leaves the list as it was.
					chosenlist.add(GlobalData.infos4.get(arg2).deviceStatus.id);
					Log.v("chosenlistSize", chosenlist.size()+"num");
				} else {
					chosenlist.remove(GlobalData.infos4.get(arg2).deviceStatus.id);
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
				// The text is trimmed first, so input of only spaces counts as empty.
				if (groupname.equals("")) {
					Util.showToast1(context, getRes(R.string.GroupNameCannotbeEmpty));
				} else {
					boolean isnameExist=false;
					if(GlobalData.mygroupInfos4!=null){
					for(GroupInfo groupInfo:GlobalData.mygroupInfos4){	
						// Stored names carry a one-character prefix, which is dropped before
						// comparing; stored "4Kitchen" matches typed "Kitchen". The loop stops at
						// the first match.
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
					if(chosenlist.size()>0){
						Util.showWaitDialog(context, null, getRes(R.string.Waiting));
						// Request chain: CMD75 returns the new id (CMD76), CMD81 assigns chosenlist
						// to it (CMD82), and CMD7B reloads all groups (CMD7C). The wait dialog stays
						// up until CMD7C, a back press or loss of network.
						CMD75_AddGroup addgroup = new CMD75_AddGroup("4"+groupname);
						PublicCmdHelper.getInstance().sendCmd(addgroup);}else{
							Util.showToast1(context, getRes(R.string.Youmustchooseatleastonedevice));}
			}else {
				if (chosenlist.size() > 0) {
					
					Util.showWaitDialog(context, null, getRes(R.string.Waiting));
					CMD75_AddGroup addgroup = new CMD75_AddGroup("4"+groupname);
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
				// The mask keeps the low 8 bits, giving 0..255 to compare with arg1; a byte
				// constant of -126 becomes 130.
				case CMD82_ServerModifyGroupDevicesSucc.Command & 0xFF: // 组设备已设置
					System.out.println("arg1_82__");
					Util.showToast1(context, getRes(R.string.Addgroupsuccessfully));
					CMD7B_GetAllGroupInfo cmd7b = new CMD7B_GetAllGroupInfo();	// 获取所有组 
					PublicCmdHelper.getInstance().sendCmd(cmd7b);
					break;
				case CMD76_ServerAddGroupSucc.Command: // 新组的ID
					// A reply without payload leaves groupid null and sends nothing more, so the
					// chain ends here.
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
					// Rebuilds mygroupInfos4 in place from the full list, keeping names whose
					// first character is "4": of "4Kitchen" and "1Hall" only the first is kept.
					// The screen moves on even when the full list is null.
					if(GlobalData.mygroupInfos!=null){
						
						if(GlobalData.mygroupInfos4!=null){
						GlobalData.mygroupInfos4.clear();}
						else{
							GlobalData.mygroupInfos4=new ArrayList<>();
						}
						for(int x=0;x<GlobalData.mygroupInfos.size();x++){						
							if(GlobalData.mygroupInfos.get(x).groupName.toString().substring(0, 1).equals("4")){
								GlobalData.mygroupInfos4.add(GlobalData.mygroupInfos.get(x));
							}
						}
					}
					Intent intent=new Intent(AddMultigroupActivity.this,MultiSocketControlActivity.class);
					startActivity(intent);
					AddMultigroupActivity.this.finish();
					
					break;
				case CMDFF_ServerException.Command & 0xFF: // 服务器异常
					// The toast is posted through runOnUiThread.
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
		// Closes the wait dialog so it does not outlive the screen.
		Util.cancelWaitDialog();
		super.onBackPressed();
	}
	
	private void initDate() {
		list = new ArrayList<String>();
		chosenlist = new ArrayList<String>();
		if(GlobalData.infos4!=null)
		for (int i = 0; i < GlobalData.infos4.size(); i++) {
			
			// Shows only the text before the first comma: "Lamp,x" becomes "Lamp", and a name with
			// no comma is shown whole.
			String name=GlobalData.infos4.get(i).deviceStatus.name.split(",")[0];
			list.add(name);
		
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
		// Resolves strings against this activity through getResString.
		return getResString(AddMultigroupActivity.this,id);
	}

	public static String getResString(Context ctx,int id){
		Resources res = ctx.getResources();
		return res.getString(id);
	}
}
