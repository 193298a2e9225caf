/*
 * Represents server command 0x0C, which carries an app's IPv4 address and port, and converts it to
 * and from its wire form. decode fills APPIp and APPPort from a received packet laid out as one
 * command byte, four address bytes and two port bytes. encode first checks both arrays' lengths
 * through validateHeader, then writes the same seven-byte layout back out. The constructor and
 * decode store the arrays by reference, so the fields hold whatever was last assigned.
 */
package com.norsavan.server.protocol.cmd.server;

import com.norsavan.protocol.error.ErrorCodes;
import com.norsavan.protocol.error.ProtocolException2;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.server.protocol.cmd.DeviceServerCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 向插座发送指令：插座请求APP接管。
 * CMDByte：一个字节0x0C有符号。
 */
public class DCMD0C_PlugServerRequestAPPTakeOver extends DeviceServerCommand{

    //类字段******************************************************
    public static final byte Command = 0x0C;
    
    //实例字段*******************************************************
    public byte[] APPIp;//4个字节，IPv4地址
    public byte[] APPPort;//2个字节，表示端口
    
    //构造********************************************************
    public DCMD0C_PlugServerRequestAPPTakeOver(){
        // The no-argument form leaves APPIp and APPPort null, so they must be assigned, or decode
        // called, before encode is used.
        this.CMDByte = Command;
    }
    public DCMD0C_PlugServerRequestAPPTakeOver(byte[] ip, byte[] port){
        this.CMDByte = Command;
        this.APPIp = ip;
        this.APPPort = port;
    }
    
    //公共方法*****************************************************
    
    /**
     * 将数据转换到本类对应的对象。
     * @param data 接收到的原始数据，不能为空。
     * @return 本类对应的对象。
     * @throws ProtocolException2 协议解析错误。
     */
    @Override
    public final DeviceServerCommand decode(byte[] data) throws ProtocolException2{
        // Only a minimum length is enforced, so any bytes after the seventh are ignored rather
        // than rejected.
        if((data==null)||(data.length<(1+4+2))){//1字节CMD+4字节Ip+2字节端口
            throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
        }
        // The first byte is stored as received, without being compared to Command.
        this.CMDByte = data[0];
        APPIp = JsonCodec.copyRange(data, 1, 4);
        // The port starts right after the address, at offset 1+4 = 5; for the packet 0C C0 A8 01
        // 02 1F 90 the address is C0 A8 01 02 and the port is 1F 90.
        APPPort = JsonCodec.copyRange(data, 1+APPIp.length, 2);
        return this;
    }
    
    /**
     * 转换对应的对象报文需要的byte[]。
     * @return 转换对应的对象报文需要的byte[]。
     * @throws java.io.IOException 构建报文异常
     * @throws ProtocolException2 协议解析错误。
     */
    @Override
    public final byte[] encode() throws IOException, ProtocolException2{
        byte[] localip=this.APPIp;
        byte[] localport=this.APPPort;
        //检查参数
        validateHeader(localip, localport);
        
        //构建数据
        ByteArrayOutputStream bao=new ByteArrayOutputStream();
        // write(int) keeps only the low eight bits, so the signed command byte goes out unchanged.
        bao.write(this.CMDByte);
        bao.write(localip);
        bao.write(localport);
        bao.flush();
        byte[] r=bao.toByteArray();
        try{
            // Closing a ByteArrayOutputStream has no effect, and the array has already been taken,
            // so a failure here is ignored.
            bao.close();
        }catch(Exception e){
        }
        
        return r;
    }

    //内部方法**********************************************
    
    private static void validateHeader(byte[] localip,byte[] localport) throws ProtocolException2{
        if(!JsonCodec.hasLength(localip, 4)){
            if(Log2.isLoggable(Log2.LEVEL_ERROR))Log2.log(String.format("ip参数出错，长度应该为%d，实际长度为%d\n", 4,localip.length),Log2.LEVEL_ERROR);
            if(Log2.isLoggable(Log2.LEVEL_ERROR))Log2.log(JsonCodec.toHexString(localip),Log2.LEVEL_ERROR);
            throw new ProtocolException2(ErrorCodes.ERROR_PARAMETER, ErrorCodes.getErrorMessage(ErrorCodes.ERROR_PARAMETER));
        }
        if(!JsonCodec.hasLength(localport, 2)){
            if(Log2.isLoggable(Log2.LEVEL_ERROR))Log2.log(String.format("port参数出错，长度应该为%d，实际长度为%d\n", 2,localport.length),Log2.LEVEL_ERROR);
            if(Log2.isLoggable(Log2.LEVEL_ERROR))Log2.log(JsonCodec.toHexString(localport),Log2.LEVEL_ERROR);
            throw new ProtocolException2(ErrorCodes.ERROR_PARAMETER, ErrorCodes.getErrorMessage(ErrorCodes.ERROR_PARAMETER));
        }
    }
}
