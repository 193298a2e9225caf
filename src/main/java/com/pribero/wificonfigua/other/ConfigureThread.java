/*
 * Runs one device setup pass on its own thread: it scans for the device's access point, joins it
 * as an open network if the phone is not already on it, then sends the prepared bytes by UDP ten
 * times, a second apart. The outcome reaches the listener from one of two places: operate(),
 * called back by the UDP client with a state code, or a ten-second timer started before the sends.
 * Both set stopFlag, which the send loop polls so it can end early. stopFlag starts true, so run()
 * returns at once unless it is set false before start().
 */
package com.pribero.wificonfigua.other;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.util.Log;

import com.pribero.wificonfigua.util.UDPClient;

import java.util.Timer;
import java.util.TimerTask;

public class ConfigureThread extends Thread implements UDPClient.MyUDPServerListerner{
	/**
	 * State codes passed into operate(); success is -1, and any other value gets no callback.
	 */
	public final static int CONFIG_STATE_DEVICE_NO_RESPOND = 0;
	public final static int CONFIG_STATE_FAIL = 1;
	public final static int CONFIG_STATE_CHECKSUM_ERROR = 2;
	public final static int CONFIG_STATE_SUCC = -1;
	
	/**
	 * Callbacks for each outcome; every call site checks for a null listener first.
	 */
	public interface ResultListerner{
		
		public void getRemoteWifiInfo(WifiInfo remoteWifiInfo);
		public void deviceNoRespond();
		public void configFail(int errorCode);
		public void configSuccess();
		public void deviceNotFound();
		public void configSuccess(String m_macID);
		public void configTimeout();
		public void configFinish();
	}
	private TimerTask task;
	private Timer timer;
	public boolean stopFlag = true;
	private boolean isSingleConfig = true;
	private WifiHandler wifiHandler;
	private String DSSID = "wifino1";
	private boolean hasFoundDevice = false;
	private String bssid = null;
	private byte[] ds;
	private ResultListerner listerner = null;
	private UDPClient udpClient;
	boolean isConnect2Device = false;
	/**
	 * Ten seconds, the wait between startTimer and the timer's own verdict.
	 */
	private final long DELAY = 1000 * 10;
	public ConfigureThread(WifiHandler wifiHandler, byte[] sendData, UDPClient udpClient) {
		this.wifiHandler = wifiHandler;
		this.ds = sendData;
		this.udpClient = udpClient;
	}

	public void setListerner(ResultListerner listerner) {
		this.listerner = listerner;
	}

	public void setDSSID(String dSSID) {
		DSSID = dSSID;
	}
	public void setConnect_timeout(int connect_timeout) {
	}
	@Override
	public void run() {
		while (!stopFlag) {
			hasFoundDevice = false;
			isConnect2Device = false;
			int idx = 0;
			// Scans at idx 0 to 3 and sleeps 3 s after each miss, so the device gets four scans
			// over about 12 s before deviceNotFound.
			while(!hasFoundDevice){
				Log.e("idx", "idx:"+idx);
				if(idx>3){
					break;
				}
				wifiHandler.startScan();
				
				if(wifiHandler.getWifiList()!=null){
					 for (int i = 0; i < wifiHandler.getWifiList().size(); i++) {
	
						 String wssid = wifiHandler.getWifiList().get(i).SSID;
						 // Both the bare and the quoted form are accepted because WifiInfo.getSSID
						 // wraps UTF-8 names in double quotes.
						 if (wssid.equals(DSSID) || wssid.equals("\"" + DSSID + "\"")) {
								System.out.println("找到设备的ssid: " + wifiHandler.getWifiList().get(i).SSID);
								hasFoundDevice = true;
								break;
						 }
					 }
				}
				if(!hasFoundDevice){
					try {
						Thread.sleep(3*1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					idx ++;
					continue;
				}
				String cssid =  wifiHandler.getCurrentWifiInfo().getSSID();
				if (cssid.equals(DSSID) || cssid.equals("\""+DSSID+"\"")) {
					isConnect2Device = true;
				} else {
					isConnect2Device = false;
				}
				break;
			}
			
			if (!hasFoundDevice) {
				System.out.println("没有找到设备ssid: " + DSSID);
				if(listerner!=null){
					listerner.deviceNotFound();
				}
				return;
			}

			if (!isConnect2Device) {
				Log.e("config", "conect to device ap"+DSSID);
				WifiConfiguration configuration = wifiHandler.createWifiInfo(DSSID,
						null, WifiHandler.WifiCipherType.WIFICIPHER_NOPASS);
				boolean connected = wifiHandler.connetionConfiguration(configuration);
				try{
					Thread.sleep(3*1000);
				}catch(Exception e){
					e.printStackTrace();
				}
				if(!connected){
					// 表示连接wifi设备的ap失败
					if(listerner!=null){
						listerner.configFail(ConfigErrorMessage.CONNECT_DWIFI_ERROR);
					}
					return;
				}
				int t=0;
				// Polls every 400 ms, so 25 polls give the 10 s limit. An interrupt while stopFlag
				// is false retries without counting.
				while (!isConnect2Device) {
					if (wifiHandler.isAvailableNetWork()) {
						isConnect2Device = true;
						break;
					}
					try {
						if(t==25){   // 10s
							isConnect2Device=false;
							break;
						}else{
							Thread.sleep(400);
							t++;
						}
					} catch (InterruptedException e) {
						// 如果退出线程，则return
						if (stopFlag)
							return;
					}
				}
				if (isConnect2Device) {
					// 连接wifi设备的ap成功
					System.out.println("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u501f\u5907\u951f\u7f34\u7678\u62f7\u951f\u65a4\u62f7sleep 2s");
					
					try {
						Thread.sleep(3*1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 结束线程
					if (stopFlag) {
						cancelTimer();
						return;
					}
				} else {
					// 表示连接wifi设备的ap失败
					System.out.println("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u501f\u5907\u951f\u65a4\u62f7\u65f6\u951f\u65a4\u62f7 ");
					if (isSingleConfig) {
						if (this.listerner != null) {
							this.listerner.configTimeout();
						}
					}
					return;
				}
			}

			// 表示，连接wifi设备的ap成功，并且等待
			startTimer();
			// The BSSID is kept only while the phone is on the device network; the timer needs it
			// to report success.
			String tSID = wifiHandler.getCurrentWifiInfo().getSSID();
			if (tSID.equals(DSSID) || tSID.equals("\"" + DSSID + "\"")) {
				this.bssid = wifiHandler.getCurrentWifiInfo().getBSSID();
			} else {
				this.bssid = null;
			}
			int j = 0;
			// Ten sends a second apart, ending early once operate() or the timer sets stopFlag.
			for (j = 0; j < 10; j++) {
				try {
					udpClient.send(ds);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					Thread.sleep(1*1000);
				} catch (Exception e) {

				}

				if (stopFlag) {
					cancelTimer();
					break;
				}
			}
			// In the default single mode one pass ends the thread; otherwise the pass repeats
			// until stopFlag is set.
			if (isSingleConfig) {
				break;
			}
		}

	}

	private void startTimer() {
		cancelTimer();
		timer = new Timer();

		task = new TimerTask() {
			@Override
			public void run() {

				// Reports success with the saved BSSID when one was recorded and the phone is no
				// longer on the device network; otherwise it reports no response. The stopFlag
				// check stops it from reporting after operate() already has.
				if (!stopFlag) {
					stopFlag = true;
					String tssid = wifiHandler.getCurrentWifiInfo().getSSID();
					if (bssid != null
							&& (tssid == null
									|| (!tssid.equals(DSSID)) && (!tssid
											.equals("\"" + DSSID + "\"")))) {
						if (listerner != null) {
							listerner.configSuccess(bssid);
						}
					} else {
						if (listerner != null) {
							listerner.deviceNoRespond();
						}
					}

				}
			}
		};
		timer.schedule(task, DELAY);
	}

	private void cancelTimer() {
		// A cancelled Timer cannot be rescheduled, so startTimer builds a new one each time.
		if (timer != null) {
			timer.cancel();
		}

	}

	public void setSingleConfig(boolean isSingleConfig) {
		this.isSingleConfig = isSingleConfig;
	}
	@Override
	public void operate(int CONFIG_STATE) {
		stopFlag=true;
		cancelTimer();
		switch(CONFIG_STATE){
		 case CONFIG_STATE_SUCC:{
			 if(listerner!=null){
				 listerner.getRemoteWifiInfo(wifiHandler.getCurrentWifiInfo());
				 listerner.configSuccess();
			 }
		 }
		 break;
		 case CONFIG_STATE_DEVICE_NO_RESPOND:{
			 if(listerner!=null){
				 listerner.deviceNoRespond();
			 }
		 }
		 break;
		 case CONFIG_STATE_FAIL:{
			 if(listerner!=null){
				 listerner.configFail(ConfigErrorMessage.DEVICE_RESPONSE_ERROR);
			 }
		 }
		 break;
		 case CONFIG_STATE_CHECKSUM_ERROR:{
			 if(listerner!=null){
				 listerner.configFail(ConfigErrorMessage.CHECKSUM_ERROR);
			 }
		 }
		 break;
		}
	}
}
