/*
 * Builds and parses server command 0x0F, which gives a plug a server domain and a port. Unlike the
 * fixed-size address commands, the domain is variable: the packet is the command byte, one length
 * byte, that many domain bytes, then two port bytes. decode reads the length byte to locate the
 * domain and the port. encode writes the length from domain.length, after validatePort has checked
 * that the port is two bytes long.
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
 * 服务器配插座。
 * CMDByte：一个字节0x0F有符号。
 */
public class DCMD0F_PlugServerConfigDevice extends DeviceServerCommand{
    
    //类字段******************************************************
    public static final byte Command = 0x0F;
    
    //实例字段********************************************************
    public byte[] domain;//服务器域名
    public byte[] port;//2个字节，表示端口
    
    //构造**********************************************************
    public DCMD0F_PlugServerConfigDevice(){
        this.CMDByte = Command;
    }
    public DCMD0F_PlugServerConfigDevice(byte[] domain,byte[] port){
        this.CMDByte = Command;
        this.domain = domain;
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
        // At least four bytes are needed, which is the size with an empty domain: command, length
        // byte and two port bytes.
        if((data==null)||(data.length<(1+1+2))){//1字节CMD+1字节域名长度+2字节端口
            throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
        }
        this.CMDByte = data[0];
        // Masking with 0xFF turns the signed byte into a length from 0 to 255, so a length byte of
        // 0xC8 means 200 rather than -56.
        int temp = data[1] & 0xFF;
        //数据长度检查
        if(temp>(data.length-1-1-2)){
            throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
        }
        
        this.domain = JsonCodec.copyRange(data, 2, temp);
        // With a length of 5, the domain is bytes 2 to 6 and the port bytes 7 and 8; with a length
        // of 0, the port sits at bytes 2 and 3.
        this.port = JsonCodec.copyRange(data, 2+temp, 2);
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
        byte[] localport=this.port;
        
        //检查参数
        validatePort(localport);
        
        //构建数据
        ByteArrayOutputStream bao=new ByteArrayOutputStream();
        bao.write(this.CMDByte);
        // write(int) emits only the low eight bits of the length, matching the single byte that
        // decode reads back with & 0xFF.
        bao.write(this.domain.length);
        bao.write(this.domain);
        bao.write(this.port);
        bao.flush();
        byte[] r=bao.toByteArray();
        try{
            bao.close();
        }catch(Exception e){
        }
        
        return r;
    }
    
    //内部方法**********************************************
    
    private static void validatePort(byte[] localport) throws ProtocolException2{
        if(!JsonCodec.hasLength(localport, 2)){
            if(Log2.isLoggable(Log2.LEVEL_ERROR))Log2.log(String.format("port参数出错，长度应该为%d，实际长度为%d\n", 2,localport.length),Log2.LEVEL_ERROR);
            if(Log2.isLoggable(Log2.LEVEL_ERROR))Log2.log(JsonCodec.toHexString(localport),Log2.LEVEL_ERROR);
            throw new ProtocolException2(ErrorCodes.ERROR_PARAMETER, ErrorCodes.getErrorMessage(ErrorCodes.ERROR_PARAMETER));
        }
    }
    
}
