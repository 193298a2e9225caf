/*
 * Encodes and decodes the server heartbeat, command 0xFF, which consists of the command byte
 * alone. encode returns a one-byte array holding CMDByte, and decode accepts any non-empty array
 * and reads only its first byte.
 */
package com.norsavan.server.protocol.cmd.server;

import com.norsavan.protocol.error.ErrorCodes;
import com.norsavan.protocol.error.ProtocolException2;
import com.norsavan.server.protocol.cmd.DeviceServerCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 服务器向插座发送心跳命令。
 * CMDByte：一个字节0xFF有符号。
 */
public class DCMDFF_PlugServerHeartbeatCommand extends DeviceServerCommand{
    
    //类字段**********************************************************
    
    public static final byte Command = (byte)0xFF;
    
    //构造***********************************************************
    
    public DCMDFF_PlugServerHeartbeatCommand(){
        // The cast is needed because 0xFF exceeds the byte range; the stored value is -1, which is
        // written back out as 0xFF.
        this.CMDByte = Command;
    }
    
    //公共方法*********************************************************
    
    /**
     * 将数据转换到本类对应的对象。
     * @param data 接收到的原始数据，不能为空。
     * @return 本类对应的对象。
     * @throws com.norsavan.protocol.error.ProtocolException2 协议解析错误。
     */
    @Override
    public final DeviceServerCommand decode(byte[] data) throws ProtocolException2{
        // An empty or null array is the only input rejected; any bytes after the first are
        // ignored.
        if((data==null)||(data.length<=0)){
            throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
        }
        // The first byte is stored without being checked against Command.
        this.CMDByte = data[0];
        return this;
    }
    
    /**
     * 转换对应的对象报文需要的byte[]。
     * @return 转换对应的对象报文需要的byte[]。
     * @throws java.io.IOException 构建报文异常
     * @throws com.norsavan.protocol.error.ProtocolException2 协议解析错误。
     */
    @Override
    public final byte[] encode() throws IOException, ProtocolException2{
        
        //构建数据
        ByteArrayOutputStream bao=new ByteArrayOutputStream();
        // The whole heartbeat packet is this single byte, so for a default instance encode returns
        // exactly FF.
        bao.write(this.CMDByte);
        bao.flush();
        byte[] r=bao.toByteArray();
        try{
            bao.close();
        }catch(Exception e){
        }
        
        return r;
    }
    
}
