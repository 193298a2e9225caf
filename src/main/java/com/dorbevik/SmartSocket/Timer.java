/*
 * Screen listing the timers of one device, chosen by matching the "macaddress" extra against
 * deviceStatus.id in the shared device list. initView copies that device's timer list out of
 * GlobalData, publishes its status to TimerListener.deviceStatus, and pairs the timers through
 * TimerHelper.getPairTimerInfoList. onCreate then wraps the results in a ListDeviceTimerAdapter.
 * Server replies for added, modified, deleted or queried timers repeat that rebuild in the handler
 * callback. onDestroy clears the static TimerListener state set here.
 */
package com.dorbevik.SmartSocket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.protocol.cmd.server.CMD19_ServerAddTimerResult;
import com.norsavan.protocol.cmd.server.CMD21_ServerModifyTimerResult;
import com.norsavan.protocol.cmd.server.CMD23_ServerDelTimerResult;
import com.norsavan.protocol.cmd.server.CMD25_ServerQueryTimerResult;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.norsavan.protocol.object.TimerInfo;
import com.dorbevik.SmartSocket.adapter.ListDeviceTimerAdapter;
import com.dorbevik.SmartSocket.entity.PairTimerInfo;
import com.dorbevik.SmartSocket.listener.TimerListener;
import com.dorbevik.SmartSocket.other.AppInfo;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.util.TimerHelper;
import com.dorbevik.SmartSocket.util.Util;

import java.util.ArrayList;
import java.util.List;

public class Timer extends ParActivity 
{
	
	 /**
	  * Id of the shown device, taken from the "macaddress" extra; null means none was passed, and
	  * the screen closes.
	  */
	 private String device_id;
	 private ImageButton btn_back;
	 private ListDeviceTimerAdapter adapterTimerList;
	 private List<TimerInfo> timerInfos;
	 /**
	  * Created empty in findView and handed to each new adapter; nothing in this class fills it.
	  */
	 private List<PairTimerInfo> pairTimerInfos;
	 /**
	  * Paired timers built by initData and passed to the adapter through setList; it keeps its old
	  * value when initData returns early.
	  */
	 private List<PairTimerInfo> pairTimers;
	 private ListView listView1;
	 private TextView tv_reweek;
	 private LinearLayout ll_repeat;
     
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		if(GlobalData.infos == null)
		{
			startActivity(new Intent(context, LoginActivity.class));
			finish();
		}
		else
		{
			setContentView(R.layout.timer_activity);
			context = this;
			// Missing extras make getExtras() return null; the resulting exception is swallowed,
			// leaving device_id null.
			try {
				device_id = getIntent().getExtras().getString("macaddress");
			} catch (Exception e) {}
			
			if(device_id == null)
			{
				onBackPressed();
			}
			else
			{
				 // findView has to come before the adapter is built, because it creates listView1
				 // and pairTimerInfos.
				 findView();
				 initViewListener();
				 initView();
				 adapterTimerList = new ListDeviceTimerAdapter(context,pairTimerInfos,timerInfos,device_id);
				 adapterTimerList.setList(pairTimers);
				 listView1.setAdapter(adapterTimerList);
				 setCallbackListerner(new OnHandlerCallbackListerner() {
					
					@Override
					public void viewOperator(Message msg) 
					{
						switch (msg.arg1) 
						{
							// initView assigns new list objects, so a fresh adapter is built to
							// pick them up.
							case CMD19_ServerAddTimerResult.Command:
								{
									initView();
									adapterTimerList = new ListDeviceTimerAdapter(context,pairTimerInfos,timerInfos,device_id);
									adapterTimerList.setList(pairTimers);
									listView1.setAdapter(adapterTimerList);
									adapterTimerList.notifyDataSetChanged();
								}
							break;
							case CMD21_ServerModifyTimerResult.Command: 
								{
									initView();
									Log.v("cmd21","cmd21");
									adapterTimerList = new ListDeviceTimerAdapter(context,pairTimerInfos,timerInfos,device_id);
									adapterTimerList.setList(pairTimers);
									listView1.setAdapter(adapterTimerList);
									adapterTimerList.notifyDataSetChanged();
								}
							break;
							case CMD23_ServerDelTimerResult.Command: 
								{
									initView();
									Log.v("cmd23","cmd23");
									adapterTimerList = new ListDeviceTimerAdapter(context,pairTimerInfos,timerInfos,device_id);
									adapterTimerList.setList(pairTimers);
									listView1.setAdapter(adapterTimerList);
									
									adapterTimerList.notifyDataSetChanged();						
								}
							break;
							case CMD25_ServerQueryTimerResult.Command:
								{
									initView();
									Log.v("cmd25","cmd25");
									adapterTimerList = new ListDeviceTimerAdapter(context,pairTimerInfos,timerInfos,device_id);
									adapterTimerList.setList(pairTimers);
									listView1.setAdapter(adapterTimerList);
									adapterTimerList.notifyDataSetChanged();							
								}
							break;
							case CMDFF_ServerException.Command & 0xFF: 
								{
									if(msg.obj != null)
									{
										if(msg.obj instanceof CMDFF_ServerException)
										{
											final CMDFF_ServerException cmdff = (CMDFF_ServerException)msg.obj;			
											runOnUiThread(new Runnable() 
											{
									        	@Override
									        	public void run() 
												{
										        	// Error code 4 shows the Notonline message, and any
										        	// other code goes to Util.showToast2. Control then
										        	// falls into default, which only breaks.
										        	if(cmdff.code == 0x4)
													{
														Util.showToast(context, R.string.Notonline);
														
													}
										        	else
										        	{
										        		Util.showToast2(context, cmdff.code);
										        	}												    
												}
											});
										}
									}
								}
						default:
							break;
						}
					}
				});
			}
		}
   	}
	
    void initView()
    {
    	initData();
    }
    
    private void initData()
    {
    	try 
		{
			if(device_id != null)
			{
				// Locks GlobalData.infos1 while scanning getInfos(); a null infos1 throws
				// NullPointerException here, which lands in the catch below. The first device
				// whose id equals device_id wins. With no match, timerInfos and
				// TimerListener.deviceStatus keep their previous values.
				synchronized (GlobalData.infos1)
				{
					for (int i = 0; i < GlobalData.getInfos().size(); i++)
					{
						if (GlobalData.getInfos().get(i).deviceStatus.id.equals(device_id))
						{
							timerInfos = GlobalData.getInfos().get(i).timerInfos;
							TimerListener.deviceStatus = GlobalData.getInfos().get(i).deviceStatus;
							break;
						}
					}
				}

			}
			else
			{
				Util.showToast(context, R.string.getdeviceinfoerror);
				return;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// With GlobalData.ua null, the parent's connect-failure handling runs. Otherwise the
			// user is sent to LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and this screen finishes.
			// Either way the pairing step below is skipped.
			if(GlobalData.ua == null)
			{
				receiveE1_connectFail();
			}
			else
			{
				Util.showToast(context, R.string.unknowerrorpleaserelogin);
				startActivity(new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
			return;
		}
		
		// Reached only after the lookup succeeded without an exception; the pairing uses whatever
		// timerInfos now holds.
		pairTimers = TimerHelper.getPairTimerInfoList(timerInfos);
    }
    
    
    private void initViewListener()
	{
		btn_back.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});

	}
	
	private void findView()
	{
		tv_reweek = (TextView) findViewById(R.id.tv_reweek);
		
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		listView1 = (ListView) findViewById(R.id.listView1);
		pairTimerInfos = new ArrayList<PairTimerInfo>();
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onDestroy() 
	{
		// Resets the static TimerListener state set in initData, so it no longer points at this
		// device after the screen closes.
		TimerListener.deviceStatus = null;
		TimerListener.setRepeatParameters(null);
		super.onDestroy();
	}

	@Override
	void receiveCMD25() 
	{
		// Redraws the current adapter only, without rebuilding the lists or calling the parent's
		// receiveCMD25.
		adapterTimerList.notifyDataSetChanged();
	}
}
