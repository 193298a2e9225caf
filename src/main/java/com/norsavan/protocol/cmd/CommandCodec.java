/*
 * Converts between framed byte arrays and command objects in both directions, through one lazily
 * created shared instance. A frame starts with a 13-byte header: two 0xAA marker bytes, a version
 * byte, a 4-byte little-endian length, a 2-byte little-endian serial and a 4-byte checksum slot.
 * After the header come a command code byte at offset 13 and an optional gzip-compressed body. The
 * three parse methods share the same steps: isValidPacket checks length, markers and checksum, the
 * body is decompressed and rejoined to the code, and a switch on the code picks the class to
 * decode. toBytes lays out the same frame and writes the checksum last.
 */
package com.norsavan.protocol.cmd;

import com.norsavan.protocol.cmd.client.CMD00_ConnectRequet;
import com.norsavan.protocol.cmd.client.CMD02_Login;
import com.norsavan.protocol.cmd.client.CMD04_GetAllDeviceList;
import com.norsavan.protocol.cmd.client.CMD06_QueryDeviceStatus;
import com.norsavan.protocol.cmd.client.CMD08_ControlDevice;
import com.norsavan.protocol.cmd.client.CMD0A_Register;
import com.norsavan.protocol.cmd.client.CMD0C_AddMasterDevice;
import com.norsavan.protocol.cmd.client.CMD0E_AddSlaveDevice;
import com.norsavan.protocol.cmd.client.CMD10_DelDevice;
import com.norsavan.protocol.cmd.client.CMD12_ModifyDevice;
import com.norsavan.protocol.cmd.client.CMD14_ModifyUserInfo;
import com.norsavan.protocol.cmd.client.CMD16_QueryUserInfo;
import com.norsavan.protocol.cmd.client.CMD18_AddTimerTask;
import com.norsavan.protocol.cmd.client.CMD20_ModifyTimer;
import com.norsavan.protocol.cmd.client.CMD22_DelTimer;
import com.norsavan.protocol.cmd.client.CMD24_QueryTimer;
import com.norsavan.protocol.cmd.client.CMD26_AddNormalDevice;
import com.norsavan.protocol.cmd.client.CMD28_DelNormalDevice;
import com.norsavan.protocol.cmd.client.CMD2A_SortNormalDevice;
import com.norsavan.protocol.cmd.client.CMD2C_QueryNormalDevice;
import com.norsavan.protocol.cmd.client.CMD2E_AddScene;
import com.norsavan.protocol.cmd.client.CMD30_DelScene;
import com.norsavan.protocol.cmd.client.CMD32_ModifyScene;
import com.norsavan.protocol.cmd.client.CMD34_QuerySceneList;
import com.norsavan.protocol.cmd.client.CMD36_AddSceneDevice;
import com.norsavan.protocol.cmd.client.CMD38_DelSceneDevice;
import com.norsavan.protocol.cmd.client.CMD3A_ModifySceneDevice;
import com.norsavan.protocol.cmd.client.CMD3C_QuerySceneModeDevices;
import com.norsavan.protocol.cmd.client.CMD50_Logout;
import com.norsavan.protocol.cmd.client.CMD53_JumpSucc;
import com.norsavan.protocol.cmd.client.CMD54_ControlDevice;
import com.norsavan.protocol.cmd.client.CMD56_QueryDeviceStatus;
import com.norsavan.protocol.cmd.client.CMD58_ChangePwd;
import com.norsavan.protocol.cmd.client.CMD60_ForgetPwd;
import com.norsavan.protocol.cmd.client.CMD62_ForgetPassWithVerifySetup1;
import com.norsavan.protocol.cmd.client.CMD64_ForgetPassWithVerifySetup2;
import com.norsavan.protocol.cmd.client.CMD66_CheckUsername;
import com.norsavan.protocol.cmd.client.CMD68_RegisterWithVerifySetup1;
import com.norsavan.protocol.cmd.client.CMD6A_RegisterWithVerifySetup2;
import com.norsavan.protocol.cmd.client.CMD6C_ControlIRDeviceMode;
import com.norsavan.protocol.cmd.client.CMD6F_IRBingSetup2;
import com.norsavan.protocol.cmd.client.CMD71_VerifyCode;
import com.norsavan.protocol.cmd.client.CMD73_SetParameter;
import com.norsavan.protocol.cmd.client.CMD75_AddGroup;
import com.norsavan.protocol.cmd.client.CMD77_DelGroup;
import com.norsavan.protocol.cmd.client.CMD79_ModifyGroup;
import com.norsavan.protocol.cmd.client.CMD7B_GetAllGroupInfo;
import com.norsavan.protocol.cmd.client.CMD7D_AddDevice2Group;
import com.norsavan.protocol.cmd.client.CMD7F_DelDeviceFromGroup;
import com.norsavan.protocol.cmd.client.CMD81_ModifyGroupDevices;
import com.norsavan.protocol.cmd.client.CMD83_QueryGroupDevices;
import com.norsavan.protocol.cmd.client.CMD85_AddGroupTimer;
import com.norsavan.protocol.cmd.client.CMD87_DelGroupTimer;
import com.norsavan.protocol.cmd.client.CMD89_ModifyGroupTimer;
import com.norsavan.protocol.cmd.client.CMD8B_QueryGroupTimer;
import com.norsavan.protocol.cmd.client.CMD8D_ControlGroupDevice;
import com.norsavan.protocol.cmd.client.CMD8F_QueryListCount;
import com.norsavan.protocol.cmd.client.CMD91_QuerySubList;
import com.norsavan.protocol.cmd.client.CMD93_SetTriggerParameter;
import com.norsavan.protocol.cmd.client.CMD95_QueryTrigger;
import com.norsavan.protocol.cmd.client.CMD97_QueryHistoryRecord;
import com.norsavan.protocol.cmd.client.CMDFC_IdleSucc;
import com.norsavan.protocol.cmd.client.CMDFE_Idle;
import com.norsavan.protocol.cmd.server.CMD01_ServerLoginPermit;
import com.norsavan.protocol.cmd.server.CMD03_ServerLoginRespond;
import com.norsavan.protocol.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.norsavan.protocol.cmd.server.CMD07_ServerRespondDeviceStatus;
import com.norsavan.protocol.cmd.server.CMD09_ServerControlResult;
import com.norsavan.protocol.cmd.server.CMD0B_ServerRegisterResult;
import com.norsavan.protocol.cmd.server.CMD0D_ServerAddMasterDeviceResult;
import com.norsavan.protocol.cmd.server.CMD0F_ServerAddSlaveDeviceResult;
import com.norsavan.protocol.cmd.server.CMD11_ServerDelDeviceResult;
import com.norsavan.protocol.cmd.server.CMD13_ServerModifyDeviceResult;
import com.norsavan.protocol.cmd.server.CMD15_ServerModifyUserResult;
import com.norsavan.protocol.cmd.server.CMD17_ServerQueryUserResult;
import com.norsavan.protocol.cmd.server.CMD19_ServerAddTimerResult;
import com.norsavan.protocol.cmd.server.CMD21_ServerModifyTimerResult;
import com.norsavan.protocol.cmd.server.CMD23_ServerDelTimerResult;
import com.norsavan.protocol.cmd.server.CMD25_ServerQueryTimerResult;
import com.norsavan.protocol.cmd.server.CMD27_ServerAddNormalDeviceResult;
import com.norsavan.protocol.cmd.server.CMD29_ServerDelNormalDeviceResult;
import com.norsavan.protocol.cmd.server.CMD2B_ServerSortNormalDeviceResult;
import com.norsavan.protocol.cmd.server.CMD2D_ServerQueryNormalDevices;
import com.norsavan.protocol.cmd.server.CMD2F_ServerAddSceneResult;
import com.norsavan.protocol.cmd.server.CMD31_ServerDelSceneResult;
import com.norsavan.protocol.cmd.server.CMD33_ServerModifySceneResult;
import com.norsavan.protocol.cmd.server.CMD35_ServerQuerySceneListResult;
import com.norsavan.protocol.cmd.server.CMD37_ServerAddSceneDeviceResult;
import com.norsavan.protocol.cmd.server.CMD39_ServerDelSceneDeviceResult;
import com.norsavan.protocol.cmd.server.CMD3B_ServerModifySceneDeviceResult;
import com.norsavan.protocol.cmd.server.CMD3D_ServerQuerySceneModeDevicesResult;
import com.norsavan.protocol.cmd.server.CMD51_ServerLogout;
import com.norsavan.protocol.cmd.server.CMD52_ServerJump;
import com.norsavan.protocol.cmd.server.CMD55_ServerControlResult;
import com.norsavan.protocol.cmd.server.CMD57_ServerQueryDeviceStatus;
import com.norsavan.protocol.cmd.server.CMD59_ServerChangePwdResponse;
import com.norsavan.protocol.cmd.server.CMD61_ServerForgetPwdResponse;
import com.norsavan.protocol.cmd.server.CMD63_ServerReturnValidateCode;
import com.norsavan.protocol.cmd.server.CMD65_ServerForgetPassSucc;
import com.norsavan.protocol.cmd.server.CMD67_ServerCheckUsernameAvailable;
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
import com.norsavan.protocol.cmd.server.CMD7E_ServerAddDevice2GroupSucc;
import com.norsavan.protocol.cmd.server.CMD80_ServerDelDeviceFromGroupSucc;
import com.norsavan.protocol.cmd.server.CMD82_ServerModifyGroupDevicesSucc;
import com.norsavan.protocol.cmd.server.CMD84_ServerRetrunGroupDevices;
import com.norsavan.protocol.cmd.server.CMD86_ServerAddGroupTimerSucc;
import com.norsavan.protocol.cmd.server.CMD88_ServerDelGroupTimerSucc;
import com.norsavan.protocol.cmd.server.CMD8A_ServerModifyGroupTImerSucc;
import com.norsavan.protocol.cmd.server.CMD8C_ServerReturnGroupTimer;
import com.norsavan.protocol.cmd.server.CMD8E_ServerControlGroupDeviceSucc;
import com.norsavan.protocol.cmd.server.CMD90_ServerRetrunListCount;
import com.norsavan.protocol.cmd.server.CMD92_ServerRetrunSubList;
import com.norsavan.protocol.cmd.server.CMD94_ServerSetTriggerSucc;
import com.norsavan.protocol.cmd.server.CMD96_ServerReturnTriggerList;
import com.norsavan.protocol.cmd.server.CMD98_ServerReturnHistoryRecord;
import com.norsavan.protocol.cmd.server.CMDFB_ServerIdle;
import com.norsavan.protocol.cmd.server.CMDFD_ServerIdleSucc;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.norsavan.protocol.error.ErrorCodes;
import com.norsavan.protocol.error.ProtocolException2;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;

/**
 * 命令的编/解码器。</br>主要负责编/解码机制的实现。
 * 
 */
public final class CommandCodec
{
    /**
     * 实例对象。
     */
    private static CommandCodec instance;

    /**
     * 返回编/解码器。
     * @return 返回的编/解码器
     */
    public static synchronized CommandCodec getInstance()
    {
        // The method is synchronized on the class, so two threads making the first call together
        // cannot both see null and each build a codec; later calls take the lock and return the
        // object already stored.
        if (null==instance)
        {
            // Created on the first request only. The codec has no instance fields, so all parsing
            // and encoding state lives in locals and the shared instance carries nothing from one
            // frame to the next.
            instance = new CommandCodec();
        }
        return instance;
    }
    
    /**
     * 将数据的二进制流解析为相应的报文类型。
     * @param data 数据的二进制流
     * @return 解析完的报文。当二进制流不合法或不能解析的时候，返回null；
     */
    @SuppressWarnings("incomplete-switch")
    public final Command parse(byte[] data)
    {
        // Stays null unless a case below matches. A frame rejected by isValidPacket and a code
        // with no case both leave it null, so callers of parse must check the result rather than
        // expect an exception from this method.
        Command cmd = null;//返回的命令
        //验证是否合法的数据
        if (isValidPacket(data))
        {
            
            //获取协议版本
            byte ver =  data[2];
            //获取序列号
            short serial = getSerNum(data);
            //cmdData=命令字+命令正文
            
            byte[] cmdData = {data[13]};
            // Exactly 14 bytes means the frame holds only the code at offset 13 and no body, so
            // cmdData stays that single code byte. Anything longer has a compressed body after the
            // code. copyRange gets start 14 and data.length - 14, the count of bytes after the
            // code; for a 40-byte frame that is 26. decode therefore always sees the code at index
            // 0 followed by plain, decompressed body bytes.
            if(data.length>14){
                //截取数据载荷，去掉协议版本、帧序号、帧校验
                byte[] temp = JsonCodec.copyRange(data,14,data.length-14);
                //对json字符串解压缩
                temp = JsonCodec.gzipDecompress(temp);
                //重新拼装
                cmdData = JsonCodec.concatBytes(cmdData,temp);
            }

            //获取命令字
            byte cmdType = cmdData[0];
            //解析报文
            switch(cmdType)
            {
                // Each case follows one pattern: a fresh command object decodes cmdData, which is
                // the code plus the decompressed body, and setHeader then stamps it with the
                // version byte and serial taken from the frame header, which decode itself never
                // sees. The labels are the classes' Command constants, so two classes sharing one
                // code would stop this switch from compiling.
                case CMD80_ServerDelDeviceFromGroupSucc.Command:
                    // parse has a case for every command class imported in this file, from the
                    // client and the server package alike, so it can read traffic in either
                    // direction. parseClientCommand and parseServerCommand split these same cases
                    // by package and throw instead of returning null.
                    cmd = new CMD80_ServerDelDeviceFromGroupSucc().decode(cmdData).setHeader(ver, serial);

                    break;
                // In this block, classes with odd prefixes come from the client package and those
                // with even prefixes from the server package, and they alternate from CMD80 to
                // CMD98. parse accepts both kinds because it is not tied to one direction.
                case CMD81_ModifyGroupDevices.Command:
                    cmd = new CMD81_ModifyGroupDevices().decode(cmdData).setHeader(ver, serial);

                    break;
                case CMD82_ServerModifyGroupDevicesSucc.Command:
                    cmd = new CMD82_ServerModifyGroupDevicesSucc().decode(cmdData).setHeader(ver, serial);

                    break;
                case CMD83_QueryGroupDevices.Command:
                    cmd = new CMD83_QueryGroupDevices().decode(cmdData).setHeader(ver, serial);

                    break;
                case CMD84_ServerRetrunGroupDevices.Command:
                    cmd = new CMD84_ServerRetrunGroupDevices().decode(cmdData).setHeader(ver, serial);

                    break;
                case CMD85_AddGroupTimer.Command:
                    cmd = new CMD85_AddGroupTimer().decode(cmdData).setHeader(ver, serial);

                    break;
                case CMD86_ServerAddGroupTimerSucc.Command:
                    cmd = new CMD86_ServerAddGroupTimerSucc().decode(cmdData).setHeader(ver, serial);

                    break;
                case CMD87_DelGroupTimer.Command:
                    cmd = new CMD87_DelGroupTimer().decode(cmdData).setHeader(ver, serial);

                    break;
                case CMD88_ServerDelGroupTimerSucc.Command:
                    cmd = new CMD88_ServerDelGroupTimerSucc().decode(cmdData).setHeader(ver, serial);

                    break;
                case CMD89_ModifyGroupTimer.Command:
                    cmd = new CMD89_ModifyGroupTimer().decode(cmdData).setHeader(ver, serial);

                    break;
                case CMD8A_ServerModifyGroupTImerSucc.Command:
                    cmd = new CMD8A_ServerModifyGroupTImerSucc().decode(cmdData).setHeader(ver, serial);

                    break;
                case CMD8B_QueryGroupTimer.Command:
                    cmd = new CMD8B_QueryGroupTimer().decode(cmdData).setHeader(ver, serial);

                    break;
                case CMD8C_ServerReturnGroupTimer.Command:
                    cmd = new CMD8C_ServerReturnGroupTimer().decode(cmdData).setHeader(ver, serial);

                    break;
                case CMD8D_ControlGroupDevice.Command:
                    cmd = new CMD8D_ControlGroupDevice().decode(cmdData).setHeader(ver, serial);

                    break;
                case CMD8E_ServerControlGroupDeviceSucc.Command:
                    cmd = new CMD8E_ServerControlGroupDeviceSucc().decode(cmdData).setHeader(ver, serial);

                    break;
                case CMD8F_QueryListCount.Command:
                    cmd = new CMD8F_QueryListCount().decode(cmdData).setHeader(ver, serial);

                    break;
                case CMD90_ServerRetrunListCount.Command:
                    cmd = new CMD90_ServerRetrunListCount().decode(cmdData).setHeader(ver, serial);

                    break;
                case CMD91_QuerySubList.Command:
                    cmd = new CMD91_QuerySubList().decode(cmdData).setHeader(ver, serial);

                    break;
                case CMD92_ServerRetrunSubList.Command:
                    // A new object is created for each frame, so a decoded command is never shared
                    // between two parse calls.
                    cmd = new CMD92_ServerRetrunSubList().decode(cmdData).setHeader(ver, serial);                              

                    break;
                case CMD93_SetTriggerParameter.Command:
                    cmd = new CMD93_SetTriggerParameter().decode(cmdData).setHeader(ver, serial);

                    break;
                case CMD94_ServerSetTriggerSucc.Command:
                    cmd = new CMD94_ServerSetTriggerSucc().decode(cmdData).setHeader(ver, serial);

                    break;
                case CMD95_QueryTrigger.Command:
                	cmd = new CMD95_QueryTrigger().decode(cmdData).setHeader(ver, serial);
                	
                	break;
                case CMD96_ServerReturnTriggerList.Command:
                    cmd = new CMD96_ServerReturnTriggerList().decode(cmdData).setHeader(ver, serial);                              

                    break;
                case CMD97_QueryHistoryRecord.Command:
                    cmd = new CMD97_QueryHistoryRecord().decode(cmdData).setHeader(ver, serial);                              

                    break;
                case CMD98_ServerReturnHistoryRecord.Command:
                    cmd = new CMD98_ServerReturnHistoryRecord().decode(cmdData).setHeader(ver, serial);                              

                    break;
                // The FB to FF group is reached the same way as any other code. Nothing here
                // treats the idle or exception commands specially, so any reaction to them belongs
                // to the caller of parse.
                case CMDFF_ServerException.Command:
                    cmd = new CMDFF_ServerException().decode(cmdData).setHeader(ver, serial);
                    break;
                // CMDFE_Idle and CMDFC_IdleSucc come from the client package, while CMDFF, CMDFD
                // and CMDFB come from the server package. parse decodes all five alike.
                case CMDFE_Idle.Command:
                    cmd = new CMDFE_Idle().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMDFD_ServerIdleSucc.Command:
                    cmd = new CMDFD_ServerIdleSucc().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMDFC_IdleSucc.Command:
                	cmd = new CMDFC_IdleSucc().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMDFB_ServerIdle.Command:
                	cmd = new CMDFB_ServerIdle().decode(cmdData).setHeader(ver, serial);
                	break;
                // From here the cases run in rising order of class prefix, starting at CMD00. The
                // order of case labels does not change which case matches, because the switch
                // jumps straight to the equal constant.
                case CMD00_ConnectRequet.Command:
                    cmd = new CMD00_ConnectRequet().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD01_ServerLoginPermit.Command:
                    cmd = new CMD01_ServerLoginPermit().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD02_Login.Command:
                    cmd = new CMD02_Login().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD03_ServerLoginRespond.Command:
                    cmd = new CMD03_ServerLoginRespond().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD04_GetAllDeviceList.Command:
                    cmd = new CMD04_GetAllDeviceList().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD05_ServerRespondAllDeviceList.Command:
                    cmd = new CMD05_ServerRespondAllDeviceList().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD06_QueryDeviceStatus.Command:
                    cmd = new CMD06_QueryDeviceStatus().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD07_ServerRespondDeviceStatus.Command:
                    cmd = new CMD07_ServerRespondDeviceStatus().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD08_ControlDevice.Command:
                    cmd = new CMD08_ControlDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD09_ServerControlResult.Command:
                    cmd = new CMD09_ServerControlResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD0A_Register.Command:
                    cmd = new CMD0A_Register().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD0B_ServerRegisterResult.Command:
                    cmd = new CMD0B_ServerRegisterResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD0C_AddMasterDevice.Command:
                    cmd = new CMD0C_AddMasterDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD0D_ServerAddMasterDeviceResult.Command:
                    cmd = new CMD0D_ServerAddMasterDeviceResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD0E_AddSlaveDevice.Command:
                    cmd = new CMD0E_AddSlaveDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD0F_ServerAddSlaveDeviceResult.Command:
                    cmd = new CMD0F_ServerAddSlaveDeviceResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD10_DelDevice.Command:
                    cmd = new CMD10_DelDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD11_ServerDelDeviceResult.Command:
                    cmd = new CMD11_ServerDelDeviceResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD12_ModifyDevice.Command:
                    cmd = new CMD12_ModifyDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD13_ServerModifyDeviceResult.Command:
                    cmd = new CMD13_ServerModifyDeviceResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD14_ModifyUserInfo.Command:
                    cmd = new CMD14_ModifyUserInfo().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD15_ServerModifyUserResult.Command:
                    cmd = new CMD15_ServerModifyUserResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD16_QueryUserInfo.Command:
                    cmd = new CMD16_QueryUserInfo().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD17_ServerQueryUserResult.Command:
                	cmd = new CMD17_ServerQueryUserResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD18_AddTimerTask.Command:
                    cmd = new CMD18_AddTimerTask().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD19_ServerAddTimerResult.Command:
                    cmd = new CMD19_ServerAddTimerResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD20_ModifyTimer.Command:
                    cmd = new CMD20_ModifyTimer().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD21_ServerModifyTimerResult.Command:
                    cmd = new CMD21_ServerModifyTimerResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD22_DelTimer.Command:
                    cmd = new CMD22_DelTimer().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD23_ServerDelTimerResult.Command:
                    cmd = new CMD23_ServerDelTimerResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD24_QueryTimer.Command:
                    cmd = new CMD24_QueryTimer().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD25_ServerQueryTimerResult.Command:
                    cmd = new CMD25_ServerQueryTimerResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD26_AddNormalDevice.Command:
                    cmd = new CMD26_AddNormalDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD27_ServerAddNormalDeviceResult.Command:
                	cmd = new CMD27_ServerAddNormalDeviceResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD28_DelNormalDevice.Command:
                    cmd = new CMD28_DelNormalDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD29_ServerDelNormalDeviceResult.Command://常用设备删除返回
                	cmd = new  CMD29_ServerDelNormalDeviceResult().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD2A_SortNormalDevice.Command://常用设备排序命令
                	cmd = new  CMD2A_SortNormalDevice().decode(cmdData).setHeader(ver, serial);                	
                	break;    
                case CMD2B_ServerSortNormalDeviceResult.Command://常用设备排序命令返回
                	cmd = new  CMD2B_ServerSortNormalDeviceResult().decode(cmdData).setHeader(ver, serial);
                	break;      
                case CMD2C_QueryNormalDevice.Command://查询常用设备列表
                	cmd = new CMD2C_QueryNormalDevice().decode(cmdData).setHeader(ver, serial);
                	break;                        
                case CMD2D_ServerQueryNormalDevices.Command://查询常用设备列表结果
                	cmd = new CMD2D_ServerQueryNormalDevices().decode(cmdData).setHeader(ver, serial);
                	break;                 	
                case CMD2E_AddScene.Command:
                    cmd = new CMD2E_AddScene().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD2F_ServerAddSceneResult.Command:
                    cmd = new CMD2F_ServerAddSceneResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD30_DelScene.Command:
                    cmd = new CMD30_DelScene().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD31_ServerDelSceneResult.Command:
                    cmd = new CMD31_ServerDelSceneResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD32_ModifyScene.Command:
                    cmd = new CMD32_ModifyScene().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD33_ServerModifySceneResult.Command:
                    cmd = new CMD33_ServerModifySceneResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD34_QuerySceneList.Command:
                    cmd = new CMD34_QuerySceneList().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD35_ServerQuerySceneListResult.Command:
                    cmd = new CMD35_ServerQuerySceneListResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD36_AddSceneDevice.Command:
                    cmd = new CMD36_AddSceneDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD37_ServerAddSceneDeviceResult.Command:
                    cmd = new CMD37_ServerAddSceneDeviceResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD38_DelSceneDevice.Command:
                    cmd = new CMD38_DelSceneDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD39_ServerDelSceneDeviceResult.Command:
                    cmd = new CMD39_ServerDelSceneDeviceResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD3A_ModifySceneDevice.Command:
                    cmd = new CMD3A_ModifySceneDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD3B_ServerModifySceneDeviceResult.Command:
                    cmd = new CMD3B_ServerModifySceneDeviceResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD3C_QuerySceneModeDevices.Command:
                    cmd = new CMD3C_QuerySceneModeDevices().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD3D_ServerQuerySceneModeDevicesResult.Command:
                    cmd = new CMD3D_ServerQuerySceneModeDevicesResult().decode(cmdData).setHeader(ver, serial);
                    break;
                // The prefixes jump from CMD3D to CMD50 here. No class in between is imported, so
                // any code in that gap reaches default.
                case CMD50_Logout.Command:
                    cmd = new CMD50_Logout().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD51_ServerLogout.Command:
                    cmd = new CMD51_ServerLogout().decode(cmdData).setHeader(ver, serial);
                    break;
                // The prefix's parity does not tell the direction. CMD52 and CMD6E are
                // server-package classes and CMD53 and CMD6F are client-package classes, so the
                // package a class sits in decides which of the two directional parsers accepts it.
                case CMD52_ServerJump.Command:
                    cmd = new CMD52_ServerJump().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD53_JumpSucc.Command:
                    cmd = new CMD53_JumpSucc().decode(cmdData).setHeader(ver, serial);
                    break;
                // CMD54_ControlDevice and CMD56_QueryDeviceStatus are separate classes from
                // CMD08_ControlDevice and CMD06_QueryDeviceStatus, each with its own code and its
                // own decode, although the names are alike.
                case CMD54_ControlDevice.Command:
                    cmd = new CMD54_ControlDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD55_ServerControlResult.Command:
                    cmd = new CMD55_ServerControlResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD56_QueryDeviceStatus.Command:
                    cmd = new CMD56_QueryDeviceStatus().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD57_ServerQueryDeviceStatus.Command:
                    cmd = new CMD57_ServerQueryDeviceStatus().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD58_ChangePwd.Command:
                    cmd = new CMD58_ChangePwd().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD59_ServerChangePwdResponse.Command:
                    cmd = new CMD59_ServerChangePwdResponse().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD60_ForgetPwd.Command:
                    cmd = new CMD60_ForgetPwd().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD61_ServerForgetPwdResponse.Command:
                    cmd = new CMD61_ServerForgetPwdResponse().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD62_ForgetPassWithVerifySetup1.Command://忘记密码Setup1
                    cmd = new CMD62_ForgetPassWithVerifySetup1().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD63_ServerReturnValidateCode.Command://忘记密码Setup1返回
                    cmd = new CMD63_ServerReturnValidateCode().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD64_ForgetPassWithVerifySetup2.Command://忘记密码Setup2
                    cmd = new CMD64_ForgetPassWithVerifySetup2().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD65_ServerForgetPassSucc.Command://忘记密码Setup2返回
                    cmd = new CMD65_ServerForgetPassSucc().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD66_CheckUsername.Command://查询用户名可用？
                    cmd = new CMD66_CheckUsername().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD67_ServerCheckUsernameAvailable.Command://用户名可用返回
                    cmd = new CMD67_ServerCheckUsernameAvailable().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD68_RegisterWithVerifySetup1.Command://查询注册验证码
                    cmd = new CMD68_RegisterWithVerifySetup1().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD69_ServerReturnValidateCode.Command://注册验证码返回
                    cmd = new CMD69_ServerReturnValidateCode().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD6A_RegisterWithVerifySetup2.Command://注册Setup2
                    cmd = new CMD6A_RegisterWithVerifySetup2().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD6B_ServerRegisterSucc.Command://注册成功返回
                    cmd = new CMD6B_ServerRegisterSucc().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD6C_ControlIRDeviceMode.Command://控制红外设备到单个模式
                    cmd = new CMD6C_ControlIRDeviceMode().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD6D_ServerRespIRMode.Command://控制红外模式返回
                    cmd = new CMD6D_ServerRespIRMode().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD6E_ServerIRBindSetup1.Command://返回红外设备绑定进度条
                    cmd = new CMD6E_ServerIRBindSetup1().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD6F_IRBingSetup2.Command://控制红外设备绑定命令
                    cmd = new CMD6F_IRBingSetup2().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD70_ServerBingSucc.Command://控制红外设备绑定返回
                	cmd = new CMD70_ServerBingSucc().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD71_VerifyCode.Command://请求短信验证码
                	cmd = new CMD71_VerifyCode().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD72_ServerVerifyCodeSucc.Command://校验短信验证码返回
                	cmd = new CMD72_ServerVerifyCodeSucc().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD73_SetParameter.Command://获取/设置参数
                	cmd = new CMD73_SetParameter().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD74_ServerSetParameterSucc.Command://获取/设置参数返回
                	cmd = new CMD74_ServerSetParameterSucc().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD75_AddGroup.Command://添加组
                	cmd = new CMD75_AddGroup().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD76_ServerAddGroupSucc.Command://添加组返回
                	cmd = new CMD76_ServerAddGroupSucc().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD77_DelGroup.Command://删除组
                	cmd = new CMD77_DelGroup().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD78_ServerDelGroupSucc.Command://删除组返回
                	cmd = new CMD78_ServerDelGroupSucc().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD79_ModifyGroup.Command://修改分组
                	cmd = new CMD79_ModifyGroup().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD7A_ServerModifyGroupSucc.Command://修改分组返回
                	cmd = new CMD7A_ServerModifyGroupSucc().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD7B_GetAllGroupInfo.Command://获取所有分组信息
                	cmd = new CMD7B_GetAllGroupInfo().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD7C_ServerReturnAllGroupInfo.Command://获取所有分组信息返回
                	cmd = new CMD7C_ServerReturnAllGroupInfo().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD7D_AddDevice2Group.Command://添加设备到分组
                	cmd = new CMD7D_AddDevice2Group().decode(cmdData).setHeader(ver, serial);
                	break;
                // Adding a command class means adding a case here as well as in the directional
                // parser that matches its package; otherwise frames with its code reach default in
                // whichever switch lacks it.
                case CMD7E_ServerAddDevice2GroupSucc.Command://添加设备到分组返回
                	cmd = new CMD7E_ServerAddDevice2GroupSucc().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD7F_DelDeviceFromGroup.Command://从分组里移除设备
                	cmd = new CMD7F_DelDeviceFromGroup().decode(cmdData).setHeader(ver, serial);
                	break;

                // Reached for any code without a case. cmd stays null, and nothing is thrown.
                default:
                    //日志准备
                    if (Log2.isLoggable(Log2.LEVEL_ASSERT))
                    {
                        // The short notice and the hex dump are checked separately, so they can be
                        // enabled at different log levels. The hex text of the whole frame is
                        // built only when ERROR is loggable, which avoids converting large frames
                        // when nobody reads the result.
                        Log2.log("Parse error, unkonwn command!",Log2.LEVEL_ASSERT);
                    }
                    if (Log2.isLoggable(Log2.LEVEL_ERROR))
                    {
                        // The dump shows the original frame rather than cmdData, so the logged
                        // bytes still include the header and the compressed body as received.
                        Log2.log(("Unable to parse command from the bytes: \n" + JsonCodec.toHexString(data)),Log2.LEVEL_ERROR);
                    }
            }
        }
        // The result is either null or a decoded command already carrying the frame's version and
        // serial. parse passes the version byte on to setHeader without comparing it to anything.
        return cmd;
    }
    
    /**
     * 将数据的二进制流解析为客户端需要接收到的消息类型。
     * @param data 数据的二进制流
     * @return 解析完的报文
     * @throws ProtocolException2 当二进制流不合法或不能解析的时候抛出
     */
    @SuppressWarnings("incomplete-switch")
    public final ClientCommand parseClientCommand(byte[] data) throws ProtocolException2
    {
        // Accepts only the codes listed below, all from the client package. Any other code throws
        // UNKNOWN_COMMAND, including server reply codes such as CMD01 or CMDFF, and a frame failing
        // isValidPacket throws CHECK_DATA_FAIL. Unlike parse, this method reports both cases by throwing rather
        // than returning null.
        ClientCommand cmd = null;//返回的命令
        //验证是否合法的数据
        if (isValidPacket(data))
        {
            
            //获取协议版本
            byte ver =  data[2];
            //获取序列号
            short serial = getSerNum(data);
            //cmdData=命令字+命令正文
            
            byte[] cmdData = {data[13]};
            // The unpacking is the same as in parse: offsets 2, 7 to 8 and 13 give the version,
            // serial and code, and only frames longer than 14 bytes carry a body to decompress and
            // append.
            if(data.length>14){
                //截取数据载荷，去掉协议版本、帧序号、帧校验
                byte[] temp = JsonCodec.copyRange(data,14,data.length-14);
                //对json字符串解压缩
                temp = JsonCodec.gzipDecompress(temp);
                //重新拼装
                cmdData = JsonCodec.concatBytes(cmdData,temp);
            }

            //获取命令字
            byte cmdType =  cmdData[0];
            //解析报文
            switch(cmdType)
            {
                // Every case here is a client-package class, and every imported client class has a
                // case. A new client command therefore needs a case both here and in parse before
                // both readers accept it.
                case CMD81_ModifyGroupDevices.Command:
                	cmd = new CMD81_ModifyGroupDevices().decode(cmdData).setHeader(ver, serial);
                	
                    break;
                case CMD83_QueryGroupDevices.Command:
                	cmd = new CMD83_QueryGroupDevices().decode(cmdData).setHeader(ver, serial);
                	
                    break;
                case CMD85_AddGroupTimer.Command:
                	cmd = new CMD85_AddGroupTimer().decode(cmdData).setHeader(ver, serial);
                	
                    break;
                case CMD87_DelGroupTimer.Command:
                	cmd = new CMD87_DelGroupTimer().decode(cmdData).setHeader(ver, serial);
                	
                    break;
                case CMD89_ModifyGroupTimer.Command:
                	cmd = new CMD89_ModifyGroupTimer().decode(cmdData).setHeader(ver, serial);
                	
                    break;
                case CMD8B_QueryGroupTimer.Command:
                	cmd = new CMD8B_QueryGroupTimer().decode(cmdData).setHeader(ver, serial);
                	
                    break;
                case CMD8D_ControlGroupDevice.Command:
                	cmd = new CMD8D_ControlGroupDevice().decode(cmdData).setHeader(ver, serial);
                	
                    break;
                case CMD8F_QueryListCount.Command:
                	cmd = new CMD8F_QueryListCount().decode(cmdData).setHeader(ver, serial);
                	
                    break;
                case CMD91_QuerySubList.Command:
                	cmd = new CMD91_QuerySubList().decode(cmdData).setHeader(ver, serial);
                	
                    break;
                case CMD93_SetTriggerParameter.Command:
                	cmd = new CMD93_SetTriggerParameter().decode(cmdData).setHeader(ver, serial);
                	
                    break;
                case CMD95_QueryTrigger.Command:
                	cmd = new CMD95_QueryTrigger().decode(cmdData).setHeader(ver, serial);
                	
                    break;
                case CMD97_QueryHistoryRecord.Command:
                	cmd = new CMD97_QueryHistoryRecord().decode(cmdData).setHeader(ver, serial);
                	
                    break;
                // CMDFE_Idle and CMDFC_IdleSucc are the only codes from the FB to FF group that
                // this parser accepts. CMDFB, CMDFD and CMDFF come from the server package and
                // reach default here.
                case CMDFE_Idle.Command:
                    cmd = new CMDFE_Idle().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMDFC_IdleSucc.Command:
                    cmd = new CMDFC_IdleSucc().decode(cmdData).setHeader(ver, serial);
                    break;
                // The cases from here follow rising prefix order, matching the layout of the same
                // stretch in parse minus the server-package classes.
                case CMD00_ConnectRequet.Command:
                    cmd = new CMD00_ConnectRequet().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD02_Login.Command:
                    cmd = new CMD02_Login().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD04_GetAllDeviceList.Command:
                    cmd = new CMD04_GetAllDeviceList().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD06_QueryDeviceStatus.Command:
                    cmd = new CMD06_QueryDeviceStatus().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD08_ControlDevice.Command:
                    cmd = new CMD08_ControlDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD0A_Register.Command:
                    cmd = new CMD0A_Register().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD0C_AddMasterDevice.Command:
                    cmd = new CMD0C_AddMasterDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD0E_AddSlaveDevice.Command:
                    cmd = new CMD0E_AddSlaveDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD10_DelDevice.Command:
                    cmd = new CMD10_DelDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD12_ModifyDevice.Command:
                    cmd = new CMD12_ModifyDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD14_ModifyUserInfo.Command:
                    cmd = new CMD14_ModifyUserInfo().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD16_QueryUserInfo.Command:
                    cmd = new CMD16_QueryUserInfo().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD18_AddTimerTask.Command:
                    cmd = new CMD18_AddTimerTask().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD20_ModifyTimer.Command:
                    cmd = new CMD20_ModifyTimer().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD22_DelTimer.Command:
                    cmd = new CMD22_DelTimer().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD24_QueryTimer.Command:
                    cmd = new CMD24_QueryTimer().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD26_AddNormalDevice.Command:
                    cmd = new CMD26_AddNormalDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD28_DelNormalDevice.Command:
                    cmd = new CMD28_DelNormalDevice().decode(cmdData).setHeader(ver, serial);
                    break;    
                case CMD2A_SortNormalDevice.Command://常用设备排序命令
                	cmd = new  CMD2A_SortNormalDevice().decode(cmdData).setHeader(ver, serial);                	
                	break;                
                case CMD2C_QueryNormalDevice.Command://查询常用设备列表
                    cmd = new CMD2C_QueryNormalDevice().decode(cmdData).setHeader(ver, serial);
                    break;                    
                case CMD2E_AddScene.Command:
                    cmd = new CMD2E_AddScene().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD30_DelScene.Command:
                    cmd = new CMD30_DelScene().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD32_ModifyScene.Command:
                    cmd = new CMD32_ModifyScene().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD34_QuerySceneList.Command:
                    cmd = new CMD34_QuerySceneList().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD36_AddSceneDevice.Command:
                    cmd = new CMD36_AddSceneDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD38_DelSceneDevice.Command:
                    cmd = new CMD38_DelSceneDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD3A_ModifySceneDevice.Command:
                    cmd = new CMD3A_ModifySceneDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD3C_QuerySceneModeDevices.Command:
                    cmd = new CMD3C_QuerySceneModeDevices().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD50_Logout.Command:
                    cmd = new CMD50_Logout().decode(cmdData).setHeader(ver, serial);
                    break;
                // CMD53_JumpSucc is accepted here, while CMD52_ServerJump, with the neighbouring
                // prefix, is a server-package class and is accepted only by parse and
                // parseServerCommand.
                case CMD53_JumpSucc.Command:
                    cmd = new CMD53_JumpSucc().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD54_ControlDevice.Command:
                    cmd = new CMD54_ControlDevice().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD56_QueryDeviceStatus.Command:
                    cmd = new CMD56_QueryDeviceStatus().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD58_ChangePwd.Command:
                    cmd = new CMD58_ChangePwd().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD60_ForgetPwd.Command:
                    cmd = new CMD60_ForgetPwd().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD62_ForgetPassWithVerifySetup1.Command://请求忘记密码短信验证码
                    cmd = new CMD62_ForgetPassWithVerifySetup1().decode(cmdData).setHeader(ver, serial);
                    break;                 
                case CMD64_ForgetPassWithVerifySetup2.Command:
                    cmd = new CMD64_ForgetPassWithVerifySetup2().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD66_CheckUsername.Command://请求用户名是否可用
                    cmd = new CMD66_CheckUsername().decode(cmdData).setHeader(ver, serial);
                    break;

                case CMD68_RegisterWithVerifySetup1.Command://请求注册短信验证码
                    cmd = new CMD68_RegisterWithVerifySetup1().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD6A_RegisterWithVerifySetup2.Command://请求注册验证码的结果
                    cmd = new CMD6A_RegisterWithVerifySetup2().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD6C_ControlIRDeviceMode.Command://控制红外模式
                    cmd = new CMD6C_ControlIRDeviceMode().decode(cmdData).setHeader(ver, serial);
                    break;
                // CMD6F_IRBingSetup2 is accepted here, while CMD6E_ServerIRBindSetup1 just before
                // it is a server-package class handled only by parse and parseServerCommand.
                case CMD6F_IRBingSetup2.Command://红外设备绑定
                    cmd = new CMD6F_IRBingSetup2().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD71_VerifyCode.Command://请求短信验证码
                	cmd = new CMD71_VerifyCode().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD73_SetParameter.Command://获取设置参数
                	cmd = new CMD73_SetParameter().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD75_AddGroup.Command://添加分组
                	cmd = new CMD75_AddGroup().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD77_DelGroup.Command://删除分组
                	cmd = new CMD77_DelGroup().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD79_ModifyGroup.Command://修改分组
                	cmd = new CMD79_ModifyGroup().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD7B_GetAllGroupInfo.Command://获取所有分组信息
                	cmd = new CMD7B_GetAllGroupInfo().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD7D_AddDevice2Group.Command://添加设备到指定分组
                	cmd = new CMD7D_AddDevice2Group().decode(cmdData).setHeader(ver, serial);
                	break;
                case CMD7F_DelDeviceFromGroup.Command://从分组里移除指定设备
                	cmd = new CMD7F_DelDeviceFromGroup().decode(cmdData).setHeader(ver, serial);
                	break;
                default:
                    //日志准备
                    if (Log2.isLoggable(Log2.LEVEL_ASSERT))
                    {
                        // Both log calls run before the throw, so the notice and the hex dump are
                        // written even when the caller catches the exception and carries on.
                        Log2.log("Parse error, unkonwn command!",Log2.LEVEL_ASSERT);
                    }
                    if (Log2.isLoggable(Log2.LEVEL_ERROR))
                    {
                        // The dump shows the received frame, header and compressed body included,
                        // not the decompressed cmdData the switch looked at.
                        Log2.log(("Unable to parse command from the bytes: \n" + JsonCodec.toHexString(data)),Log2.LEVEL_ERROR);
                    }
                    // The code is not one this direction accepts. It is logged above and then
                    // reported as UNKNOWN_COMMAND.
                    throw new ProtocolException2(ErrorCodes.UNKNOWN_COMMAND, ErrorCodes.getErrorMessage(ErrorCodes.UNKNOWN_COMMAND));
            }
        }
        else
        {
            //日志准备
            if (Log2.isLoggable(Log2.LEVEL_ASSERT))
            {
                // Logged at ASSERT, the same level isValidPacket uses for its own rejection
                // messages, so under one threshold both lines appear or neither does.
                Log2.log("Illegal data, ignore it!",Log2.LEVEL_ASSERT);
            }
            // The frame failed the length, header or checksum check, and isValidPacket has already
            // logged which one. Reported as CHECK_DATA_FAIL.
            throw new ProtocolException2(ErrorCodes.CHECK_DATA_FAIL, ErrorCodes.getErrorMessage(ErrorCodes.CHECK_DATA_FAIL));
        }
        // Reached only after a case matched, because both the invalid-frame and unknown-code paths
        // throw. Callers therefore never get null from those paths, unlike with parse.
        return cmd;
    }
    
    /**
     * 将数据的二进制流解析为服务器需要接收到的消息类型。
     * @param data 数据的二进制流
     * @return 解析完的报文
     * @throws ProtocolException2 当二进制流不合法或不能解析的时候抛出
     */
    @SuppressWarnings("incomplete-switch")
    public final ServerCommand parseServerCommand(byte[] data) throws ProtocolException2
    {
        // Accepts only the codes listed below, all from the server package. Client request codes
        // such as CMD00 or CMD7F throw UNKNOWN_COMMAND here, and a frame failing isValidPacket
        // throws CHECK_DATA_FAIL.
        ServerCommand cmd = null;//返回的命令
        //验证是否合法的数据
        if (isValidPacket(data))
        {
                      
            //获取协议版本
            byte ver =  data[2];
            //获取序列号
            short serial = getSerNum(data);
            //cmdData=命令字+命令正文
            
            byte[] cmdData = {data[13]};
            // The body is present only when the frame is longer than the 14 bytes taken by the
            // header and the code; the same test is used in the other two parsers.
            if(data.length>14){
                //截取数据载荷，去掉协议版本、帧序号、帧校验
                byte[] temp = JsonCodec.copyRange(data,14,data.length-14);
                //对json字符串解压缩
                temp = JsonCodec.gzipDecompress(temp);
                //重新拼装
                cmdData = JsonCodec.concatBytes(cmdData,temp);
            }

            //获取命令字
            byte cmdType =  cmdData[0];
            //解析报文
            switch(cmdType)
            {
                // Every case here is a server-package class, and every imported server class has a
                // case. A new server command needs a case both here and in parse before both
                // readers accept it.
                case CMD80_ServerDelDeviceFromGroupSucc.Command:
            	cmd = new CMD80_ServerDelDeviceFromGroupSucc().decode(cmdData).setHeader(ver, serial);
            	
                break;
                case CMD82_ServerModifyGroupDevicesSucc.Command:
            	cmd = new CMD82_ServerModifyGroupDevicesSucc().decode(cmdData).setHeader(ver, serial);
            	
                break;
                case CMD84_ServerRetrunGroupDevices.Command:
            	cmd = new CMD84_ServerRetrunGroupDevices().decode(cmdData).setHeader(ver, serial);
            	
                break;
                case CMD86_ServerAddGroupTimerSucc.Command:
            	cmd = new CMD86_ServerAddGroupTimerSucc().decode(cmdData).setHeader(ver, serial);
            	
                break;
                case CMD88_ServerDelGroupTimerSucc.Command:
            	cmd = new CMD88_ServerDelGroupTimerSucc().decode(cmdData).setHeader(ver, serial);
            	
                break;
                case CMD8A_ServerModifyGroupTImerSucc.Command:
            	cmd = new CMD8A_ServerModifyGroupTImerSucc().decode(cmdData).setHeader(ver, serial);
            	
                break;
                case CMD8C_ServerReturnGroupTimer.Command:
            	cmd = new CMD8C_ServerReturnGroupTimer().decode(cmdData).setHeader(ver, serial);
            	
                break;
                case CMD8E_ServerControlGroupDeviceSucc.Command:
            	cmd = new CMD8E_ServerControlGroupDeviceSucc().decode(cmdData).setHeader(ver, serial);
            	
                break;
                case CMD90_ServerRetrunListCount.Command:
            	cmd = new CMD90_ServerRetrunListCount().decode(cmdData).setHeader(ver, serial);
            	
                break;
                case CMD92_ServerRetrunSubList.Command:
            	cmd = new CMD92_ServerRetrunSubList().decode(cmdData).setHeader(ver, serial);
            	
                break;
                case CMD94_ServerSetTriggerSucc.Command:
            	cmd = new CMD94_ServerSetTriggerSucc().decode(cmdData).setHeader(ver, serial);
            	
                break;
                case CMD96_ServerReturnTriggerList.Command:
            	cmd = new CMD96_ServerReturnTriggerList().decode(cmdData).setHeader(ver, serial);
            	
                break;
                case CMD98_ServerReturnHistoryRecord.Command:
            	cmd = new CMD98_ServerReturnHistoryRecord().decode(cmdData).setHeader(ver, serial);
            	
                break;

                // CMDFF, CMDFD and CMDFB are the only codes from the FB to FF group that this
                // parser accepts. CMDFE and CMDFC come from the client package and reach default
                // here.
                case CMDFF_ServerException.Command:
                    cmd = new CMDFF_ServerException().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMDFD_ServerIdleSucc.Command:
                    cmd = new CMDFD_ServerIdleSucc().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMDFB_ServerIdle.Command:
                    cmd = new CMDFB_ServerIdle().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD01_ServerLoginPermit.Command:
                    cmd = new CMD01_ServerLoginPermit().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD03_ServerLoginRespond.Command:
                    cmd = new CMD03_ServerLoginRespond().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD05_ServerRespondAllDeviceList.Command:
                    cmd = new CMD05_ServerRespondAllDeviceList().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD07_ServerRespondDeviceStatus.Command:
                    cmd = new CMD07_ServerRespondDeviceStatus().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD09_ServerControlResult.Command:
                    cmd = new CMD09_ServerControlResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD0B_ServerRegisterResult.Command:
                    cmd = new CMD0B_ServerRegisterResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD0D_ServerAddMasterDeviceResult.Command:
                    cmd = new CMD0D_ServerAddMasterDeviceResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD0F_ServerAddSlaveDeviceResult.Command:
                    cmd = new CMD0F_ServerAddSlaveDeviceResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD11_ServerDelDeviceResult.Command:
                    cmd = new CMD11_ServerDelDeviceResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD13_ServerModifyDeviceResult.Command:
                    cmd = new CMD13_ServerModifyDeviceResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD15_ServerModifyUserResult.Command:
                    cmd = new CMD15_ServerModifyUserResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD17_ServerQueryUserResult.Command:
                	cmd = new CMD17_ServerQueryUserResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD19_ServerAddTimerResult.Command:
                    cmd = new CMD19_ServerAddTimerResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD21_ServerModifyTimerResult.Command:
                    cmd = new CMD21_ServerModifyTimerResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD23_ServerDelTimerResult.Command:
                    cmd = new CMD23_ServerDelTimerResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD25_ServerQueryTimerResult.Command:
                    cmd = new CMD25_ServerQueryTimerResult().decode(cmdData).setHeader(ver, serial);
                    break;                    
                case CMD27_ServerAddNormalDeviceResult.Command:
                	cmd = new CMD27_ServerAddNormalDeviceResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD29_ServerDelNormalDeviceResult.Command://常用设备删除返回
                	cmd = new  CMD29_ServerDelNormalDeviceResult().decode(cmdData).setHeader(ver, serial);
                	break;                
                case CMD2B_ServerSortNormalDeviceResult.Command://常用设备排序命令返回
                	cmd = new  CMD2B_ServerSortNormalDeviceResult().decode(cmdData).setHeader(ver, serial);
                	break;                  
                case CMD2D_ServerQueryNormalDevices.Command://查询常用设备列表结果
                	cmd = new CMD2D_ServerQueryNormalDevices().decode(cmdData).setHeader(ver, serial);
                	break;                               
                case CMD2F_ServerAddSceneResult.Command:
                    cmd = new CMD2F_ServerAddSceneResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD31_ServerDelSceneResult.Command:
                    cmd = new CMD31_ServerDelSceneResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD33_ServerModifySceneResult.Command:
                    cmd = new CMD33_ServerModifySceneResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD35_ServerQuerySceneListResult.Command:
                    cmd = new CMD35_ServerQuerySceneListResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD37_ServerAddSceneDeviceResult.Command:
                    cmd = new CMD37_ServerAddSceneDeviceResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD39_ServerDelSceneDeviceResult.Command:
                    cmd = new CMD39_ServerDelSceneDeviceResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD3B_ServerModifySceneDeviceResult.Command:
                    cmd = new CMD3B_ServerModifySceneDeviceResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD3D_ServerQuerySceneModeDevicesResult.Command:
                    cmd = new CMD3D_ServerQuerySceneModeDevicesResult().decode(cmdData).setHeader(ver, serial);
                    break;
                // CMD51_ServerLogout and CMD52_ServerJump sit next to each other here, while CMD50
                // and CMD53 between and around them belong to the client package and are rejected.
                case CMD51_ServerLogout.Command:
                    cmd = new CMD51_ServerLogout().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD52_ServerJump.Command:
                    cmd = new CMD52_ServerJump().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD55_ServerControlResult.Command:
                    cmd = new CMD55_ServerControlResult().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD57_ServerQueryDeviceStatus.Command:
                    cmd = new CMD57_ServerQueryDeviceStatus().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD59_ServerChangePwdResponse.Command:
                    cmd = new CMD59_ServerChangePwdResponse().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD61_ServerForgetPwdResponse.Command:
                    cmd = new CMD61_ServerForgetPwdResponse().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD63_ServerReturnValidateCode.Command:// 忘记密码短信验证码返回
                    cmd = new CMD63_ServerReturnValidateCode().decode(cmdData).setHeader(ver, serial);
                    break;                 
                case CMD65_ServerForgetPassSucc.Command://忘记密码成功返回
                    cmd = new CMD65_ServerForgetPassSucc().decode(cmdData).setHeader(ver, serial);
                    break;                    

                case CMD67_ServerCheckUsernameAvailable.Command://返回用户名可用
                    cmd = new CMD67_ServerCheckUsernameAvailable().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD69_ServerReturnValidateCode.Command:// 注册短信验证码返回
                    cmd = new CMD69_ServerReturnValidateCode().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD6B_ServerRegisterSucc.Command:// Server给客户端注册成功返回
                    cmd = new CMD6B_ServerRegisterSucc().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD6D_ServerRespIRMode.Command:// IR Mode Success
                    cmd = new CMD6D_ServerRespIRMode().decode(cmdData).setHeader(ver, serial);
                    break;
                    
                // CMD6E_ServerIRBindSetup1 is accepted here, while CMD6F next to it is a
                // client-package class that reaches default in this switch.
                case CMD6E_ServerIRBindSetup1.Command:// Server给客户端红外绑定进度条数返回
                    cmd = new CMD6E_ServerIRBindSetup1().decode(cmdData).setHeader(ver, serial);
                    break;
                case CMD70_ServerBingSucc.Command:// IRBingSucc
            		cmd = new CMD70_ServerBingSucc().decode(cmdData).setHeader(ver, serial);
            	    break;
                case CMD72_ServerVerifyCodeSucc.Command:// 验证短信验证码
            		cmd = new CMD72_ServerVerifyCodeSucc().decode(cmdData).setHeader(ver, serial);
            	    break;
                case CMD74_ServerSetParameterSucc.Command:// 获取设置参数返回
            		cmd = new CMD74_ServerSetParameterSucc().decode(cmdData).setHeader(ver, serial);
            	    break;
                case CMD76_ServerAddGroupSucc.Command:// 添加分组返回
            		cmd = new CMD76_ServerAddGroupSucc().decode(cmdData).setHeader(ver, serial);
            	    break;
                case CMD78_ServerDelGroupSucc.Command:// 删除分组返回
            		cmd = new CMD78_ServerDelGroupSucc().decode(cmdData).setHeader(ver, serial);
            	    break;
                case CMD7A_ServerModifyGroupSucc.Command:// 修改分组返回
            		cmd = new CMD7A_ServerModifyGroupSucc().decode(cmdData).setHeader(ver, serial);
            	    break;
                case CMD7C_ServerReturnAllGroupInfo.Command:// 获取所有分组信息返回
            		cmd = new CMD7C_ServerReturnAllGroupInfo().decode(cmdData).setHeader(ver, serial);
            	    break;
                case CMD7E_ServerAddDevice2GroupSucc.Command:// 添加设备到分组返回
            		cmd = new CMD7E_ServerAddDevice2GroupSucc().decode(cmdData).setHeader(ver, serial);
            	    break;
                default:
                    //日志准备
                    if (Log2.isLoggable(Log2.LEVEL_ASSERT))
                    {
                        // Both log calls run before the throw, so the frame is recorded even if
                        // the caller swallows the exception.
                        Log2.log("Parse error, unkonwn command!",Log2.LEVEL_ASSERT);
                    }
                    if (Log2.isLoggable(Log2.LEVEL_ERROR))
                    {
                        // The dump covers the whole received frame in hex, including the
                        // compressed body, not the decompressed bytes the switch inspected.
                        Log2.log(("Unable to parse command from the bytes: \n " + JsonCodec.toHexString(data)),Log2.LEVEL_ERROR);
                    }
                    // The code is not one the server side accepts; reported as UNKNOWN_COMMAND.
                    throw new  ProtocolException2(ErrorCodes.UNKNOWN_COMMAND, ErrorCodes.getErrorMessage(ErrorCodes.UNKNOWN_COMMAND)); 
            }
        }
        else
        {
            //日志准备
            if (Log2.isLoggable(Log2.LEVEL_ASSERT))
            {
                // Logged at ASSERT, like the specific length, header or checksum message
                // isValidPacket wrote just before.
                Log2.log("Illegal data, ignore it!",Log2.LEVEL_ASSERT);
            }
            // The frame failed isValidPacket; reported as CHECK_DATA_FAIL.
            throw new ProtocolException2(ErrorCodes.CHECK_DATA_FAIL, ErrorCodes.getErrorMessage(ErrorCodes.CHECK_DATA_FAIL));
        }
        // Reached only through a matched case, because every other path in this method throws;
        // callers do not get null for a bad frame or an unknown code.
        return cmd;
    }
    
    /**
     * 验证data数据的checkSum是否硬件相同。
     * @param data byte数据
     * @return 如果相同则返回true，否则返回false；
     */
    private static boolean verifyChecksum(byte[] data)
    {
        //从data数据中截取校验码部分
        byte[] checkSum = new byte[4];
        // Copies offsets 9 to 12, the checksum slot that writeChecksum fills when toBytes builds a
        // frame. verifyChecksum is called only from isValidPacket after the length check, so at
        // least 14 bytes exist and these indices are in range.
        for (int i = 0; i < checkSum.length; i++)
        {
            checkSum[i] = data[i + 9];
        }
        //计算CRC
      
        byte[] crcBytes = JsonCodec.computeChecksum(data.clone());
        //比较
        for (int i = 0; i < crcBytes.length; i++)
        {
            // Compares as many bytes as computeChecksum returns against the stored ones, and the first
            // mismatch rejects the frame.
            if (crcBytes[i] != checkSum[i])
            {
                // The first differing byte returns false at once. For example, if computeChecksum
                // yields 12 34 56 78 and the frame holds 12 34 56 79, the first three bytes match
                // and index 3 returns false.
                return false;
            }
        }
        // Every compared byte matched. computeChecksum was given a clone, so the caller's frame
        // keeps its original bytes whatever computeChecksum does with its argument, and the parse
        // methods read it unchanged afterwards.
        return true;
    }
    
    /**
     * 获取消息数据的序列号
     * @param data 消息数据的byte数据
     * @return 序列号
     */
    public static short getSerNum(byte[] data)
    {
        // Stays 0 only if the branch below is skipped.
        short ret = 0;//返回
        //从data中截取Serial信息
        byte[] SerData = new byte[2];
        // Reads offsets 7 and 8 with no length check of its own. Being public, it relies on
        // callers passing at least 9 bytes; the parse methods call it only after isValidPacket has
        // required 14.
        for (int i = 0; i < SerData.length; i++)
        {
            SerData[i] =  data[i+7];
        }
        //拼凑SerData
        if ((null!=SerData) &&(SerData.length>=2))
        {
            // Little-endian: offset 7 is the low byte and offset 8 the high byte, each masked with
            // 0xFF so a negative byte does not spread sign bits into the result. Bytes 0x34 then
            // 0x12 give 0x1234, which is 4660. Bytes 0xFF, 0xFF give 0xFFFF, which the short cast
            // turns into -1. writeSerNum stores the same order, so the value round-trips.
            ret = (short) ((SerData[0] & 0xFF) | (((SerData[1] & 0xFF) << 8)));
        }
        return ret;
    }
    
    /**
     * 验证data中的数据是否合乎协议中的规定数据包。
     * @param data 要验证的数据
     * @return 如果data符合规定数据包返回true,否则返回false;
     */
    public final boolean isValidPacket(byte[] data)
    {
        //data的长度验证
        if ((null==data) || (data.length<14))
        {
            //日志准备
            if (Log2.isLoggable(Log2.LEVEL_ASSERT))
            {
                // Fewer than 14 bytes cannot hold the 13 header bytes plus the code at offset 13,
                // so short input and null are rejected before any index is read.
                Log2.log("Data's length is illegal!",Log2.LEVEL_ASSERT);
            }
            return false;
        }
        //data的头验证
        if ((data[0]==(byte)0xAA) &&(data[1]==(byte)0xAA))
        {
            //data的校验码验证
            if (!verifyChecksum(data))
            {
                //日志准备
                if (Log2.isLoggable(Log2.LEVEL_ASSERT))
                {
                    // The checksum is computed only after both header bytes are 0xAA, so a frame
                    // with a foreign header is rejected without running computeChecksum.
                    Log2.log("Check data's checkSum fail!",Log2.LEVEL_ASSERT);
                }
                // A checksum mismatch returns the same false as a short frame or a bad header;
                // only the log says which check failed, because the return value cannot.
                return false;
            }
        }
        else
        {
            //日志准备
            if (Log2.isLoggable(Log2.LEVEL_ASSERT))
            {
                // Only the two marker bytes are dumped here, not the whole frame.
                Log2.log(("Data's header is illegal for :\n" + JsonCodec.toHexString(new byte[] { data[0], data[1] })),Log2.LEVEL_ASSERT);
            }
            return false;
        }
        // True means the length, markers and checksum passed. The command code is judged only by
        // the switches in the parse methods, so a valid frame with an unknown code still passes
        // here.
        return true;
    }
    
    /**
     * 把消息对象转换为byte数据。
     * @param cmd 转换的数据对象
     * @return 转换后的byte数组
     */
    public final byte[] toBytes(Command cmd)
    {
        //编码报文与之相对应的消息字节
        byte[] cmdData = cmd.encode();
        //对body压缩
        if(cmdData.length>1){
            //获取CMDType，并重新拼装cmdData
            byte[] cmdType = {cmdData[0]};
            // Splits off the code byte and compresses only the rest, the mirror of the parse
            // methods, which decompress only the bytes after offset 13. copyRange gets start 1 and
            // cmdData.length - 1, the count of body bytes. When encode returns just the code byte,
            // compression is skipped and the frame is 14 bytes long, which the parsers recognise
            // as having no body.
            byte[] temp = JsonCodec.copyRange(cmdData,1,cmdData.length-1);
            //对json字符串压缩
            temp = JsonCodec.gzipCompress(temp);
            //重新拼装
            cmdData = JsonCodec.concatBytes(cmdType,temp);
        } 
        //包长度 = 头标识(2bytes) + 帧版本号(1byte) + 帧总长度(4bytes) + 帧序列(2bytes) + 校验码(4bytes) + 命令字节和命令数据长度
        int frameLen = 2 + 1 + 4 + 2 + 4 + cmdData.length;
        // For example, a code byte plus a 20-byte compressed body gives cmdData length 21 and
        // frameLen 13 + 21 = 34. The write helpers below fill offsets 0 to 12 and 13 to 33,
        // covering the whole array.
        byte[] data = new byte[frameLen];
        //header
        writeHeader(data); 
        //协议版本
        writeProtocolVersion(data, cmd.getProtocolVer());
        //Length
        writeLength(data, frameLen);
        //SerNum
        writeSerNum(data, cmd.getSerNum());
        //cmdData
        writeCommandData(data, cmdData);
        //CheckSum
        writeChecksum(data);
        // The frame is complete here. writeChecksum runs last because it passes the whole array to
        // computeChecksum, so any field written after it would not be reflected in the stored
        // checksum.
        return data;
    }
    
    /**
     * 把CRC写入data中。
     * @param data wdata
     */
    private static void writeChecksum(byte[] data)
    {
        //CheckSum
        byte[] checkSum = JsonCodec.computeChecksum(data);
        // Writes as many bytes as computeChecksum returns, starting at offset 9, the slot
        // verifyChecksum reads back. Here the frame itself is passed rather than a clone, so the
        // result is computed on the bytes just written.
        for (int i = 0; i < checkSum.length; i++)
        {
            // Offsets 9 to 12 lie between the serial and the code, so this loop overwrites no
            // other field when four bytes are returned.
            data[i + 9] = checkSum[i];
        }
    }
    
    /**
     * 把命令数据写入data中。
     * @param data wdata
     * @param cmdData 命令字和命令数据
     */
    private static void writeCommandData(byte[] data, byte[] cmdData)
    {
        // Places the code at offset 13 and the body right after it. toBytes sized data as 13 plus
        // cmdData.length, so the last body byte lands on the last index; for example, 21 bytes of
        // cmdData fill offsets 13 to 33 of a 34-byte frame.
        for (int i = 0; i < cmdData.length; i++)
        {
            data[i + 13] = cmdData[i];
        }
    }
    
    /**
     * 在data里写入包头标识。
     * @param data wdata
     */
    private static void writeHeader(byte[] data)
    {
        // These are the two 0xAA marker bytes that isValidPacket requires at offsets 0 and 1.
        data[0] = (byte)0xAA;
        // Copies offset 0, so the two markers always match.
        data[1] = data[0];
    }
    
    /**
     * 写协议版本信息。
     * @param data wdata
     * @param ver 协议版本
     */
    private static void writeProtocolVersion(byte[] data, byte ver)
    {
        // Offset 2 is read back as ver by the parse methods and passed to setHeader unchanged.
        data[2] = ver;
    }
    
    /**
     * 写data包的总长度部分。
     * @param data wdata
     * @param frameLen data的总长度
     */
    private static void writeLength(byte[] data, int frameLen)
    {
        byte[] lengthData = new byte[4];
        // Little-endian, lowest byte first; >>> shifts in zeros, and each cast keeps one byte. For
        // example, frameLen 34 (0x22) gives 22 00 00 00, and frameLen 300 (0x012C) gives 2C 01 00
        // 00.
        lengthData[0] = (byte)frameLen;
        lengthData[1] = (byte)(frameLen>>>8);
        lengthData[2] = (byte)(frameLen>>>16);
        lengthData[3] = (byte)(frameLen>>>24);
        // Fills offsets 3 to 6, between the version byte and the serial. The parse methods skip
        // these bytes and take the body length from the array size instead.
        for (int i = 0; i < lengthData.length; i++)
        {
            data[i + 3] = lengthData[i];
        }
    }
    
    /**
     * 写入data包的序列号
     * @param data wdata
     * @param SerNum 序列号
     */
    private static void writeSerNum(byte[] data, short SerNum)
    {
        byte[] serNumData = new byte[2];
        // The low byte goes to offset 7 and the high byte to offset 8, the order getSerNum reads
        // back. The short widens to int before >>>, so a negative value gets sign bits at the top,
        // but the byte cast keeps only bits 8 to 15. For example, -1 becomes 0xFFFFFFFF, then
        // 0x00FFFFFF after the shift, and is stored as FF FF, which getSerNum turns back into -1.
        serNumData[0] = (byte)SerNum;
        serNumData[1] = (byte)(SerNum>>>8);
        for (int i = 0; i < serNumData.length; i++)
        {
            // Offsets 7 and 8 sit after the length field and before the checksum slot, the same
            // positions getSerNum reads.
            data[i + 7] = serNumData[i];
        }
    }
}
