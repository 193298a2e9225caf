/*
 * Turns each parsed server command into updates of the shared static lists in GlobalData (device
 * infos, group infos, timer lists) and then posts an Android Message to every handler in
 * Notification.callbackHandlers, with the command byte in arg1 and any result in arg2 or obj.
 * Several cases also send follow-up queries through the PublicCmdHelper singleton, so one reply
 * can start a chain of requests whose answers come back through receiveCMD. GlobalData is written
 * before handlers are told, so a handler that reads it on receipt sees the new data. Negative arg1
 * values mark failures: -3 for a rejected login and -1 for any error passed to errorMessage.
 */
package com.dorbevik.SmartSocket.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.cmd.client.CMD04_GetAllDeviceList;
import com.norsavan.protocol.cmd.client.CMD24_QueryTimer;
import com.norsavan.protocol.cmd.client.CMD7B_GetAllGroupInfo;
import com.norsavan.protocol.cmd.client.CMD83_QueryGroupDevices;
import com.norsavan.protocol.cmd.client.CMD8B_QueryGroupTimer;
import com.norsavan.protocol.cmd.client.CMDFC_IdleSucc;
import com.norsavan.protocol.cmd.server.CMD01_ServerLoginPermit;
import com.norsavan.protocol.cmd.server.CMD03_ServerLoginRespond;
import com.norsavan.protocol.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.norsavan.protocol.cmd.server.CMD07_ServerRespondDeviceStatus;
import com.norsavan.protocol.cmd.server.CMD09_ServerControlResult;
import com.norsavan.protocol.cmd.server.CMD0B_ServerRegisterResult;
import com.norsavan.protocol.cmd.server.CMD0D_ServerAddMasterDeviceResult;
import com.norsavan.protocol.cmd.server.CMD11_ServerDelDeviceResult;
import com.norsavan.protocol.cmd.server.CMD13_ServerModifyDeviceResult;
import com.norsavan.protocol.cmd.server.CMD15_ServerModifyUserResult;
import com.norsavan.protocol.cmd.server.CMD17_ServerQueryUserResult;
import com.norsavan.protocol.cmd.server.CMD19_ServerAddTimerResult;
import com.norsavan.protocol.cmd.server.CMD21_ServerModifyTimerResult;
import com.norsavan.protocol.cmd.server.CMD23_ServerDelTimerResult;
import com.norsavan.protocol.cmd.server.CMD25_ServerQueryTimerResult;
import com.norsavan.protocol.cmd.server.CMD52_ServerJump;
import com.norsavan.protocol.cmd.server.CMD59_ServerChangePwdResponse;
import com.norsavan.protocol.cmd.server.CMD61_ServerForgetPwdResponse;
import com.norsavan.protocol.cmd.server.CMD63_ServerReturnValidateCode;
import com.norsavan.protocol.cmd.server.CMD65_ServerForgetPassSucc;
import com.norsavan.protocol.cmd.server.CMD69_ServerReturnValidateCode;
import com.norsavan.protocol.cmd.server.CMD6B_ServerRegisterSucc;
import com.norsavan.protocol.cmd.server.CMD6D_ServerRespIRMode;
import com.norsavan.protocol.cmd.server.CMD6E_ServerIRBindSetup1;
import com.norsavan.protocol.cmd.server.CMD70_ServerBingSucc;
import com.norsavan.protocol.cmd.server.CMD72_ServerVerifyCodeSucc;
import com.norsavan.protocol.cmd.server.CMD74_ServerSetParameterSucc;
import com.norsavan.protocol.cmd.server.CMD76_ServerAddGroupSucc;
import com.norsavan.protocol.cmd.server.CMD78_ServerDelGroupSucc;
import com.norsavan.protocol.cmd.server.CMD7A_ServerModifyGroupSucc;
import com.norsavan.protocol.cmd.server.CMD7C_ServerReturnAllGroupInfo;
import com.norsavan.protocol.cmd.server.CMD80_ServerDelDeviceFromGroupSucc;
import com.norsavan.protocol.cmd.server.CMD82_ServerModifyGroupDevicesSucc;
import com.norsavan.protocol.cmd.server.CMD84_ServerRetrunGroupDevices;
import com.norsavan.protocol.cmd.server.CMD86_ServerAddGroupTimerSucc;
import com.norsavan.protocol.cmd.server.CMD88_ServerDelGroupTimerSucc;
import com.norsavan.protocol.cmd.server.CMD8A_ServerModifyGroupTImerSucc;
import com.norsavan.protocol.cmd.server.CMD8C_ServerReturnGroupTimer;
import com.norsavan.protocol.cmd.server.CMD8E_ServerControlGroupDeviceSucc;
import com.norsavan.protocol.cmd.server.CMDFB_ServerIdle;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.norsavan.protocol.object.GroupInfo;
import com.norsavan.protocol.object.TimerInfo;
import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.device.DeviceStatus;
import com.dorbevik.SmartSocket.other.AppInfo;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.other.MyGroupInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Receives parsed server commands and writes the results into GlobalData before notifying every
 * registered handler. Handlers get the command byte read unsigned, as Command & 0xFF, so CMD80
 * is reported as 128.
 */
public class CMDReceiveListenerImpl implements PublicCmdHelper.CMDReceiveListener {
	public static String username;
	public static String userpwd;
	@Override
	public void receiveCMD(ServerCommand cmd) {
		switch (cmd.CMDByte) {
		case CMD01_ServerLoginPermit.Command:
			sendResult2Handler(CMD01_ServerLoginPermit.Command);
			break;

		case CMD03_ServerLoginRespond.Command:// 服务器响应登陆
			// 判断是否登陆成功
			CMD03_ServerLoginRespond loginrsp = (CMD03_ServerLoginRespond) cmd;
			// A rejected login is reported as -3 instead of the command byte, so handlers can tell
			// it apart both from a success and from the -1 that errorMessage sends.
			if (loginrsp.result) {
				sendResult2Handler(CMD03_ServerLoginRespond.Command);
			} else {
				sendResult2Handler(-3);// 登录失败
			}
			break;

		case CMD05_ServerRespondAllDeviceList.Command:// 服务器响应所有设备信息
			// 将设备信息保存在gloableData中
			CMD05_ServerRespondAllDeviceList alldeviceList = (CMD05_ServerRespondAllDeviceList) cmd;
			List<Device> devices = alldeviceList.deviceList;
			// The list is cleared in place and replaced only when it is null, so code holding the
			// same list object, including the lock taken in the CMD25 case, keeps seeing the
			// current contents.
			if (GlobalData.infos != null)
				GlobalData.infos.clear();
			else
				GlobalData.infos = new ArrayList<AppInfo>();
			for (Device device : devices) {
				// Only DeviceStatus entries become AppInfo rows. Any other Device subtype in the
				// reply is left out of infos.
				if (device instanceof DeviceStatus) {
					GlobalData.infos.add(new AppInfo((DeviceStatus) device));
				}
			}
			// Keys of weekTimer are matched against device ids. For example, with keys {A, B} and
			// a new list holding only A, B is removed. Removal goes through the iterator because
			// removing from the map inside this loop any other way would throw
			// ConcurrentModificationException.
			Iterator iterator = GlobalData.weekTimer.keySet().iterator();
			while (iterator.hasNext()) {
				Object key = iterator.next();
				boolean listed = false;
				for(AppInfo info : GlobalData.infos){
					if(info.deviceStatus.id.equals(key)){
						listed = true;
						break;
					}
				}
				// Only the repeat days of a device no longer listed are dropped.
				if(!listed){
					iterator.remove();
				}
			}
			sendResult2Handler(CMD05_ServerRespondAllDeviceList.Command);
			break;

		case CMD07_ServerRespondDeviceStatus.Command:// 服务器响应设备状态
			CMD07_ServerRespondDeviceStatus ServerRespondDeviceStatus = (CMD07_ServerRespondDeviceStatus) cmd;
			// Linear search by device id. The matched row's status object is replaced whole, and
			// its index goes to handlers as a String in obj (the fourth row gives "3"). If no row
			// matches, no message is sent.
			for (int i = 0; i < GlobalData.infos.size(); i++) {
				if (GlobalData.infos.get(i).deviceStatus.id
						.equals(ServerRespondDeviceStatus.status.id)) {
					GlobalData.infos.get(i).deviceStatus = (DeviceStatus) ServerRespondDeviceStatus.status;

					sendResult2Handler(CMD07_ServerRespondDeviceStatus.Command, i + "");
					break;
				}
			}
			break;
		case CMD09_ServerControlResult.Command:// CMD 09 【服务器】控制结果
			CMD09_ServerControlResult serverControlResult = (CMD09_ServerControlResult) cmd;
			// Unlike CMD07, the status is type-checked first. A result that is not a DeviceStatus,
			// or whose id is not in infos, produces no message.
			if (serverControlResult.status instanceof DeviceStatus) {
				for (int i = 0; i < GlobalData.infos.size(); i++) {
					if (GlobalData.infos.get(i).deviceStatus.id
							.equals(serverControlResult.status.id)) {
						GlobalData.infos.get(i).deviceStatus = (DeviceStatus) serverControlResult.status;
						sendResult2Handler(CMD09_ServerControlResult.Command, i + "");
						break;
					}
				}
			}
			break;

		case CMD0B_ServerRegisterResult.Command:// CMD 0B 【服务器】注册结果
			CMD0B_ServerRegisterResult serverRegisterResult = (CMD0B_ServerRegisterResult) cmd;
			sendResult2Handler(CMD0B_ServerRegisterResult.Command, serverRegisterResult.result);
			break;

		case CMD0D_ServerAddMasterDeviceResult.Command:// CMD 0D【服务器】添加主机设备结果
			CMD0D_ServerAddMasterDeviceResult serverAddMasterDeviceResult = (CMD0D_ServerAddMasterDeviceResult) cmd;
			// A newly added device is asked for its timers at once, and the reply is handled in
			// the CMD25 case.
			if (serverAddMasterDeviceResult.result) {
				// The new device is appended to the end of infos, so the indexes of existing rows
				// do not change.
				AppInfo info = new AppInfo(
						(DeviceStatus) serverAddMasterDeviceResult.status);
				GlobalData.infos.add(info);
				CMD24_QueryTimer queryTimer = new CMD24_QueryTimer(
						info.deviceStatus.id);
				PublicCmdHelper.getInstance().sendCmd(queryTimer);
			}
			// result is a boolean, so this call boxes it and goes to the Object overload. Handlers
			// find a Boolean in obj, and they are told on failure too.
			sendResult2Handler(CMD0D_ServerAddMasterDeviceResult.Command, serverAddMasterDeviceResult.result);
			break;
		case CMD11_ServerDelDeviceResult.Command:// CMD 11【服务器】删除设备结果
			// A full device-list refresh is requested first, and its CMD05 reply later rebuilds
			// infos. The removals from infos1 and infos4 below update those lists before that
			// reply arrives. The group refresh at the end is sent whatever the result.
			CMD04_GetAllDeviceList getAllDeviceList = new CMD04_GetAllDeviceList();
			PublicCmdHelper.getInstance().sendCmd(getAllDeviceList);

			CMD11_ServerDelDeviceResult serverDelDeviceResult = (CMD11_ServerDelDeviceResult) cmd;
			Device d = serverDelDeviceResult.status;
			if (d instanceof DeviceStatus) {
				if (serverDelDeviceResult.result)
					if (GlobalData.infos1 != null) {
						// Removes only the first entry with the deleted id and then stops. A null
						// infos1 or infos4 is skipped.
						for (int i = 0; i < GlobalData.infos1.size(); i++) {
							Device sd = GlobalData.infos1.get(i).deviceStatus;
							if (sd.id.equals(d.id)) {
								GlobalData.infos1.remove(i);
								break;
							}
						}
					}
				if (serverDelDeviceResult.result)
					if (GlobalData.infos4 != null) {
						for (int i = 0; i < GlobalData.infos4.size(); i++) {
							Device sd = GlobalData.infos4.get(i).deviceStatus;
							if (sd.id.equals(d.id)) {
								GlobalData.infos4.remove(i);
								break;
							}
						}
					}
				// This sits inside the DeviceStatus check, so a status of another type sends no
				// message even though both refresh requests still go out.
				sendResult2Handler(CMD11_ServerDelDeviceResult.Command, serverDelDeviceResult.result);

			}
			CMD7B_GetAllGroupInfo cmd2 = new CMD7B_GetAllGroupInfo();
			PublicCmdHelper.getInstance().sendCmd(cmd2);
			break;
		case CMD13_ServerModifyDeviceResult.Command:// CMD 13【服务器】修改设备结果

			CMD04_GetAllDeviceList getAllDeviceList2 = new CMD04_GetAllDeviceList();
			PublicCmdHelper.getInstance().sendCmd(getAllDeviceList2);

			CMD13_ServerModifyDeviceResult serverModifyDeviceResult = (CMD13_ServerModifyDeviceResult) cmd;
			// Only the name is copied into the existing row. Other fields wait for the CMD05 reply
			// to the refresh sent above. A message is sent only when the id is found.
			for (int i = 0; i < GlobalData.infos.size(); i++) {
				if (GlobalData.infos.get(i).deviceStatus.id
						.equals(((DeviceStatus) serverModifyDeviceResult.status).id)) {
					GlobalData.infos.get(i).deviceStatus.name = ((DeviceStatus) serverModifyDeviceResult.status).name;
					sendResult2Handler(CMD13_ServerModifyDeviceResult.Command);
					break;
				}
			}
			CMD7B_GetAllGroupInfo cmd3 = new CMD7B_GetAllGroupInfo();
			PublicCmdHelper.getInstance().sendCmd(cmd3);
			break;

		case CMD15_ServerModifyUserResult.Command:// CMD 15【服务器】修改用户结果
			CMD15_ServerModifyUserResult serverModifyUserResult = (CMD15_ServerModifyUserResult) cmd;
			sendResult2Handler(CMD15_ServerModifyUserResult.Command, serverModifyUserResult.result);
			break;

		case CMD17_ServerQueryUserResult.Command:// CMD 17【服务器】查询用户结果
			CMD17_ServerQueryUserResult serverQueryUserResult = (CMD17_ServerQueryUserResult) cmd;
			// Handlers receive the whole reply object in obj and read the user fields from it.
			sendResult2Handler(CMD17_ServerQueryUserResult.Command, serverQueryUserResult);
			break;
		case CMD19_ServerAddTimerResult.Command:// CMD 19【服务器】增加定时结果
			CMD19_ServerAddTimerResult serverAddTimerResult = (CMD19_ServerAddTimerResult) cmd;
			sendResult2Handler(CMD19_ServerAddTimerResult.Command, serverAddTimerResult.result);
			break;
		case CMD21_ServerModifyTimerResult.Command:// CMD 21【服务器】修改定时结果
			CMD21_ServerModifyTimerResult serverModifyTimerResult = (CMD21_ServerModifyTimerResult) cmd;
			// On failure nothing is sent, so handlers get no message for a failed modify. The
			// CMD23 case below behaves the same way.
			if (serverModifyTimerResult.result)
				sendResult2Handler(CMD21_ServerModifyTimerResult.Command);
			break;
		case CMD23_ServerDelTimerResult.Command:// CMD 23【服务器】删除定时结果
			CMD23_ServerDelTimerResult serverDelTimerResult = (CMD23_ServerDelTimerResult) cmd;
			if (serverDelTimerResult.result)
				sendResult2Handler(CMD23_ServerDelTimerResult.Command);
			break;
		case CMD25_ServerQueryTimerResult.Command:
			// Holds the monitor of the infos list for the whole update and the follow-up query, so
			// other code that locks on the same list cannot run in between. The return below also
			// releases it.
			synchronized (GlobalData.infos) {// CMD 25【服务器】返回定时列表
				CMD25_ServerQueryTimerResult queryTimerResult = (CMD25_ServerQueryTimerResult) cmd;
				List<TimerInfo> timerInfos = queryTimerResult.timerList;
				// With a device id, the timers go to that device. With a null or empty id, they go
				// to the first device whose timerInfos is still null, which relies on replies
				// arriving in the order the queries were sent. Example: rows A and B both null and
				// a reply without an id fill A.
				if (queryTimerResult.devid != null
						&& queryTimerResult.devid.length() > 0) {

					for (int i = 0; i < GlobalData.infos.size(); i++) {
						if (GlobalData.infos.get(i).deviceStatus.id
								.equals(queryTimerResult.devid)) {
							GlobalData.infos.get(i).timerInfos = timerInfos;
							break;
						}
					}
				} else {
					for (int i = 0; i < GlobalData.infos.size(); i++) {
						if (GlobalData.infos.get(i).timerInfos == null) {
							GlobalData.infos.get(i).timerInfos = timerInfos;
							break;
						}
					}
				}

				// query the next device that has no timer list yet
				for (int i = 0; i < GlobalData.infos.size(); i++) {
					if (GlobalData.infos.get(i).timerInfos == null) {
						CMD24_QueryTimer queryTimer = new CMD24_QueryTimer(
								GlobalData.infos.get(i).deviceStatus.id);
						PublicCmdHelper.getInstance().sendCmd(queryTimer);
						return;
					}
				}
				sendResult2Handler(CMD25_ServerQueryTimerResult.Command);
				break;
			}
		case CMD52_ServerJump.Command:// 服务器重定向
			// stop thread
			PublicCmdHelper.getInstance().releaseThread();
			// close socket
			PublicCmdHelper.getInstance().closeSocket();

			CMD52_ServerJump jump = (CMD52_ServerJump) cmd;
			// modify server info `hostname` and `port`
			PublicCmdHelper.host = jump.ip;
			PublicCmdHelper.port = jump.port;

			// The new port and ip go out with the command so handlers can act on the new address.
			sendResult2Handler(CMD52_ServerJump.Command, jump.port, jump.ip);
			break;

		case CMD59_ServerChangePwdResponse.Command:
			sendResult2Handler(CMD59_ServerChangePwdResponse.Command);
			break;
		case CMD63_ServerReturnValidateCode.Command:
			CMD63_ServerReturnValidateCode returnValidateCode = (CMD63_ServerReturnValidateCode) cmd;
			// The uuid string from the reply is passed in obj. The CMD69 case below does the same.
			sendResult2Handler(CMD63_ServerReturnValidateCode.Command, returnValidateCode.uuid);
			break;
		case CMD61_ServerForgetPwdResponse.Command:
			sendResult2Handler(CMD61_ServerForgetPwdResponse.Command);
			break;
		case CMD70_ServerBingSucc.Command:
			CMD70_ServerBingSucc serverBingSucc = (CMD70_ServerBingSucc) cmd;
			sendResult2Handler(CMD70_ServerBingSucc.Command, serverBingSucc);
			break;
		case CMD65_ServerForgetPassSucc.Command:
			sendResult2Handler(CMD65_ServerForgetPassSucc.Command);
			break;
		case CMD69_ServerReturnValidateCode.Command:
			CMD69_ServerReturnValidateCode serverReturnValidateCode = (CMD69_ServerReturnValidateCode) cmd;
			String resultStr = serverReturnValidateCode.uuid;
			sendResult2Handler(CMD69_ServerReturnValidateCode.Command, resultStr);

			break;
		case CMD6B_ServerRegisterSucc.Command:
			sendResult2Handler(CMD6B_ServerRegisterSucc.Command);
			break;
		case CMD6D_ServerRespIRMode.Command:// 服务器响应进入发射/学习模式
			CMD6D_ServerRespIRMode serverIRMode = (CMD6D_ServerRespIRMode) cmd;
			sendResult2Handler(CMD6D_ServerRespIRMode.Command, serverIRMode);
			break;
		case CMD6E_ServerIRBindSetup1.Command:
			CMD6E_ServerIRBindSetup1 serverIRBindSetup1 = (CMD6E_ServerIRBindSetup1) cmd;
			sendResult2Handler(CMD6E_ServerIRBindSetup1.Command, serverIRBindSetup1);
			break;
		case CMD72_ServerVerifyCodeSucc.Command:
			CMD72_ServerVerifyCodeSucc serverVerifyCodeSucc = (CMD72_ServerVerifyCodeSucc) cmd;
			sendResult2Handler(CMD72_ServerVerifyCodeSucc.Command, serverVerifyCodeSucc);
			break;
		case CMD74_ServerSetParameterSucc.Command:
			CMD74_ServerSetParameterSucc serverSetParameterSucc = (CMD74_ServerSetParameterSucc) cmd;
			sendResult2Handler(CMD74_ServerSetParameterSucc.Command, serverSetParameterSucc);
			break;

		case CMD76_ServerAddGroupSucc.Command:// CMD 76【服务器】新增组成功，并返回组id groupId
			CMD76_ServerAddGroupSucc serverAddGroupSucc = (CMD76_ServerAddGroupSucc) cmd;
			sendResult2Handler(CMD76_ServerAddGroupSucc.Command, serverAddGroupSucc.groupId);
			break;

		case CMD78_ServerDelGroupSucc.Command:// CMD 78【服务器】删除组成功
			// A group-list refresh is requested, and its CMD7C reply rebuilds mygroupInfos.
			// Meanwhile the group is removed locally, and handlers are told only if its id was
			// found there.
			CMD7B_GetAllGroupInfo getAllGroupInfo = new CMD7B_GetAllGroupInfo();
			PublicCmdHelper.getInstance().sendCmd(getAllGroupInfo);
			CMD78_ServerDelGroupSucc serverDelGroupSucc = (CMD78_ServerDelGroupSucc) cmd;
			for (int i = 0; i < GlobalData.mygroupInfos.size(); i++) {
				if (GlobalData.mygroupInfos.get(i).groupId
						.equals(serverDelGroupSucc.groupId)) {
					GlobalData.mygroupInfos.remove(i);
					sendResult2Handler(CMD78_ServerDelGroupSucc.Command);
					break;
				}
			}
			break;

		case CMD7A_ServerModifyGroupSucc.Command:// CMD 7A【服务器】修改组成功
			CMD7B_GetAllGroupInfo getAllGroupInfo2 = new CMD7B_GetAllGroupInfo();
			PublicCmdHelper.getInstance().sendCmd(getAllGroupInfo2);

			CMD7A_ServerModifyGroupSucc serverModifyGroupSucc = (CMD7A_ServerModifyGroupSucc) cmd;

			// The name is changed in both mygroupInfos1 and mygroupInfos4. A group present in both
			// lists sends two CMD7A messages, one per list, and a group in neither sends none.
			for (MyGroupInfo mygroupInfo : GlobalData.mygroupInfos1) {
				if (mygroupInfo.groupId.equals(serverModifyGroupSucc.groupId)) {
					mygroupInfo.groupName = serverModifyGroupSucc.groupName;
					sendResult2Handler(CMD7A_ServerModifyGroupSucc.Command);
					break;
				}
			}
			for (MyGroupInfo mygroupInfo : GlobalData.mygroupInfos4) {
				if (mygroupInfo.groupId.equals(serverModifyGroupSucc.groupId)) {
					mygroupInfo.groupName = serverModifyGroupSucc.groupName;
					sendResult2Handler(CMD7A_ServerModifyGroupSucc.Command);
					break;
				}
			}
			break;

		case CMD7C_ServerReturnAllGroupInfo.Command:// CMD 7C【服务器】从服务器返回所有组信息
			CMD7C_ServerReturnAllGroupInfo serverReturnAllGroupInfo = (CMD7C_ServerReturnAllGroupInfo) cmd;
			List<GroupInfo> ginfos = serverReturnAllGroupInfo.groupInfoList;
			// The list is rebuilt in place, as for the device list in the CMD05 case.
			if (GlobalData.mygroupInfos != null)
				GlobalData.mygroupInfos.clear();
			else
				GlobalData.mygroupInfos = new ArrayList<MyGroupInfo>();
			for (GroupInfo info : ginfos) {
				MyGroupInfo info1 = new MyGroupInfo(info);
				GlobalData.mygroupInfos.add(info1);
			}
			sendResult2Handler(CMD7C_ServerReturnAllGroupInfo.Command);
			break;
		case CMD80_ServerDelDeviceFromGroupSucc.Command:// CMD 80【服务器】从组中删除设备成功
			CMD80_ServerDelDeviceFromGroupSucc serverDelDeviceFromGroupSucc = (CMD80_ServerDelDeviceFromGroupSucc) cmd;
			// The device list of the group is asked for again, and its CMD84 reply fills
			// mygroupInfos1 and mygroupInfos4. The removal below updates mygroupInfos right away.
			CMD83_QueryGroupDevices queryGroupDevices = new CMD83_QueryGroupDevices(
					serverDelDeviceFromGroupSucc.groupId);
			PublicCmdHelper.getInstance().sendCmd(queryGroupDevices);
			for (MyGroupInfo mygroupInfo : GlobalData.mygroupInfos) {
				if (mygroupInfo.groupId
						.equals(serverDelDeviceFromGroupSucc.groupId)) {
					for (int i = 0; i < mygroupInfo.deviceList.size(); i++) {
						if (mygroupInfo.deviceList.get(i).id
								.equals(serverDelDeviceFromGroupSucc.devid)) {
							mygroupInfo.deviceList.remove(i);
						}
					}
				}
			}
			sendResult2Handler(CMD80_ServerDelDeviceFromGroupSucc.Command & 0xFF);
			break;
		case CMD82_ServerModifyGroupDevicesSucc.Command:
			sendResult2Handler(CMD82_ServerModifyGroupDevicesSucc.Command & 0xFF);
			break;

		case CMD84_ServerRetrunGroupDevices.Command:// CMD 84【服务器】返回取得的某一组设备列表
			CMD84_ServerRetrunGroupDevices serverRetrunGroupDevices = (CMD84_ServerRetrunGroupDevices) cmd;
			
			// Every group with a matching id in mygroupInfos1 and in mygroupInfos4 gets the same
			// list object from the reply, not a copy per group. mygroupInfos is not touched here.
			for (MyGroupInfo myGroupInfo : GlobalData.mygroupInfos1) {
				if (myGroupInfo.groupId.equals(serverRetrunGroupDevices.groupId)) {
					myGroupInfo.deviceList = serverRetrunGroupDevices.deviceList;
				}
			}
			for (MyGroupInfo myGroupInfo : GlobalData.mygroupInfos4) {
				if (myGroupInfo.groupId.equals(serverRetrunGroupDevices.groupId)) {
					myGroupInfo.deviceList = serverRetrunGroupDevices.deviceList;
				}
			}
			sendResult2Handler(CMD84_ServerRetrunGroupDevices.Command & 0xFF);
			break;
		// After a group timer change, the group timer list is asked for again, and the result
		// arrives in the CMD8C case.
		case CMD86_ServerAddGroupTimerSucc.Command:// CMD 86【服务器】添加组定时成功
			CMD86_ServerAddGroupTimerSucc serverAddGroupTimerSucc = (CMD86_ServerAddGroupTimerSucc) cmd;
			CMD8B_QueryGroupTimer queryGroupTimer = new CMD8B_QueryGroupTimer(
					serverAddGroupTimerSucc.groupId);
			PublicCmdHelper.getInstance().sendCmd(queryGroupTimer);
			sendResult2Handler(CMD86_ServerAddGroupTimerSucc.Command & 0xFF);
			break;

		case CMD88_ServerDelGroupTimerSucc.Command:// CMD 88 【服务器】删除组定时成功
			CMD88_ServerDelGroupTimerSucc serverDelGroupTimerSucc = (CMD88_ServerDelGroupTimerSucc) cmd;
			CMD8B_QueryGroupTimer queryGroupTimer2 = new CMD8B_QueryGroupTimer(
					serverDelGroupTimerSucc.groupId);
			PublicCmdHelper.getInstance().sendCmd(queryGroupTimer2);
			sendResult2Handler(CMD88_ServerDelGroupTimerSucc.Command & 0xFF);
			break;
		case CMD8A_ServerModifyGroupTImerSucc.Command:// CMD 8A【服务器】修改组定时成功
			CMD8A_ServerModifyGroupTImerSucc serverModifyGroupTImerSucc = (CMD8A_ServerModifyGroupTImerSucc) cmd;
			CMD8B_QueryGroupTimer queryGroupTimer3 = new CMD8B_QueryGroupTimer(
					serverModifyGroupTImerSucc.groupId);
			PublicCmdHelper.getInstance().sendCmd(queryGroupTimer3);
			sendResult2Handler(CMD8A_ServerModifyGroupTImerSucc.Command & 0xFF);
			break;
		case CMD8C_ServerReturnGroupTimer.Command:// CMD 8C【服务器】返回组定时列表
			CMD8C_ServerReturnGroupTimer serverReturnGroupTimer = (CMD8C_ServerReturnGroupTimer) cmd;
			// Each matching group in mygroupInfos gets the reply's timer list. Handlers are told
			// even if no group matched.
			for (MyGroupInfo myGroupInfo : GlobalData.mygroupInfos) {
				if (myGroupInfo.groupId.equals(serverReturnGroupTimer.groupId)) {
					myGroupInfo.timerList = serverReturnGroupTimer.timerList;
				}
			}
			sendResult2Handler(CMD8C_ServerReturnGroupTimer.Command & 0xFF);
			break;
		case CMD8E_ServerControlGroupDeviceSucc.Command:// CMD 8E 【服务器】返回控制群组结果成功
			CMD8E_ServerControlGroupDeviceSucc serverControlGroupDeviceSucc = (CMD8E_ServerControlGroupDeviceSucc) cmd;
			// The group's isPower flag is taken from the first power entry of the returned status,
			// so the reply is expected to carry a DeviceStatus with at least one power entry.
			DeviceStatus deviceStatus = (DeviceStatus) serverControlGroupDeviceSucc.ctrlinfo;
			for (MyGroupInfo myGroupInfo : GlobalData.mygroupInfos) {
				if (myGroupInfo.groupId
						.equals(serverControlGroupDeviceSucc.groupId)) {
					myGroupInfo.isPower = deviceStatus.getPowers().get(0).on;
				}
			}
			// The device list is asked for again so the rows in infos pick up the states the group
			// command changed.
			CMD04_GetAllDeviceList getAllDeviceList3 = new CMD04_GetAllDeviceList();
			PublicCmdHelper.getInstance().sendCmd(getAllDeviceList3);
			sendResult2Handler(CMD8E_ServerControlGroupDeviceSucc.Command & 0xFF);
			break;

		// The server's idle command is answered with an idle acknowledgement and is not passed to
		// handlers.
		case CMDFB_ServerIdle.Command:
			CMDFC_IdleSucc succ = new CMDFC_IdleSucc();
			PublicCmdHelper.getInstance().sendCmd(succ);
			break;
		// Reported with the exception command in obj.
		case CMDFF_ServerException.Command:
			CMDFF_ServerException exception = (CMDFF_ServerException) cmd;
			sendResult2Handler(CMDFF_ServerException.Command & 0xFF, exception);
			break;

		}

	}

	/**
	 * Builds a new Message for each handler, since an Android Message may be queued only once. The
	 * handler list is walked from its last entry to its first, and only arg1 is set.
	 */
	private void sendResult2Handler(int id) {

		for (int i = Notification.callbackHandlers.size() - 1; i >= 0; i--) {
			Message msg = new Message();
			msg.arg1 = id;
			Handler h = Notification.callbackHandlers.get(i);

			h.sendMessage(msg);

		}
	}

	/**
	 * Same as above, with the result passed in obj.
	 */
	private void sendResult2Handler(int id, Object obj) {
		for (int i = Notification.callbackHandlers.size() - 1; i >= 0; i--) {
			Message msg = new Message();
			msg.arg1 = id;
			msg.obj = obj;
			Handler h = Notification.callbackHandlers.get(i);
			h.sendMessage(msg);
		}
	}

	/**
	 * Same as above, with an integer result passed in arg2.
	 */
	private void sendResult2Handler(int id, int arg2) {

		for (int i = Notification.callbackHandlers.size() - 1; i >= 0; i--) {
			Message msg = new Message();
			msg.arg1 = id;
			msg.arg2 = arg2;
			Handler h = Notification.callbackHandlers.get(i);

			h.sendMessage(msg);

		}
	}

	/**
	 * Sets both arg2 and obj, and prints obj to standard output once per handler.
	 */
	private void sendResult2Handler(int id, int arg2, Object obj) {
		for (int i = Notification.callbackHandlers.size() - 1; i >= 0; i--) {
			Message msg = new Message();
			msg.arg1 = id;
			msg.arg2 = arg2;
			msg.obj = obj;
			System.out.println("obj: " + msg.obj);
			Handler h = Notification.callbackHandlers.get(i);
			h.sendMessage(msg);
		}
	}

	@Override
	public void errorMessage(int errorCode) {
		sendResult2Handler(-1);
	}

	/**
	 * Chooses the Android log level from the type character: 'v', 'd', 'i', 'w' or 'e'. Any other
	 * character logs at info level under the same fixed tag.
	 */
	public static void logPrint(String message, char type) {
		String TAG = ".CMDReceiveListenerImpl";
		switch (type) {
		case 'v':
			Log.v(TAG, message);
			break;
		case 'd':
			Log.d(TAG, message);
			break;
		case 'i':
			Log.i(TAG, message);
			break;
		case 'w':
			Log.w(TAG, message);
			break;
		case 'e':
			Log.e(TAG, message);
			break;
		default:
			Log.i(TAG, message);
			break;
		}
	}
}
