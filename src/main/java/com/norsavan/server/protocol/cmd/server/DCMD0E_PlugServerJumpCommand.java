/*
 * Models server command 0x0E, which sends a plug a new IPv4 address and port, and converts it
 * between object and bytes. The packet is one command byte, four address bytes and two port bytes,
 * seven in all. decode splits a received array into ip and port. encode checks both lengths with
 * validateHeader and only then writes the bytes in that order. The default constructor leaves ip
 * and port null, so they must be filled before encode.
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
 * 服务器发起的插座跳转地址命令。
 * CMDByte：一个字节0x0E有符号。
 */
public class DCMD0E_PlugServerJumpCommand extends DeviceServerCommand{
    
    //类字段******************************************************
    public static final byte Command = 0x0E;
    
    //实例字段********************************************************
    public byte[] ip;//4个字节，IPv4地址
    public byte[] port;//2个字节，表示端口
    
    //构造**********************************************************
    public DCMD0E_PlugServerJumpCommand(){
        this.CMDByte = Command;
    }
    public DCMD0E_PlugServerJumpCommand(byte[] ip,byte[] port){
        this.CMDByte = Command;
        this.ip = ip;
        this.port = port;
    }
    
    //公共方法*********************************************************
    
    /**
     * 将数据转换到本类对应的对象。
     * @param data 接收到的原始数据，不能为空。
     * @return 本类对应的对象。
     * @throws ProtocolException2 协议解析错误。
     */
    @Override
    public final DeviceServerCommand decode(byte[] data) throws ProtocolException2{
        // A packet shorter than 1+4+2 = 7 bytes fails with PARSE_COMMAND_ERROR, while longer
        // packets are accepted and their extra bytes are ignored.
        if((data==null)||(data.length<(1+4+2))){//1字节CMD+4字节Ip+2字节端口
            throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
        }
        // Whatever command byte arrived is kept, so a decoded object reports the received value
        // even when it is not 0x0E.
        this.CMDByte = data[0];
        this.ip = JsonCodec.copyRange(data, 1, 4);
        // The port offset is derived from the address length, 1+4 = 5, so the port is bytes 5 and
        // 6 of the packet.
        this.port = JsonCodec.copyRange(data, 1+this.ip.length, 2);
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
        byte[] localip=this.ip;
        byte[] localport=this.port;
        //检查参数
        validateHeader(localip, localport);
        
        //构建数据
        ByteArrayOutputStream bao=new ByteArrayOutputStream();
        // The byte is passed to write(int), which writes its low eight bits, so the value is
        // preserved.
        bao.write(this.CMDByte);
        bao.write(this.ip);
        bao.write(this.port);
        bao.flush();
        // For ip 0A 00 00 01 and port 00 50, the result is the seven bytes 0E 0A 00 00 01 00 50.
        byte[] r=bao.toByteArray();
        try{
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
