/*
 * Represents the disconnect request as a bare command byte with no payload. encode emits the
 * single CMDByte, and decode only requires at least one byte and keeps the first.
 */
package com.norsavan.server.protocol.cmd.device;

import com.norsavan.protocol.error.ErrorCodes;
import com.norsavan.protocol.error.ProtocolException2;
import com.norsavan.server.protocol.cmd.DeviceClientCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 端口设备断开与服务器连接(客户端请求)<br>
 */
public class DCMD04_PlugCommandDisconnect extends DeviceClientCommand {
    public final static byte Command = 0x4;

    public DCMD04_PlugCommandDisconnect() {
        this.CMDByte = Command;
    }

    //区域：解码
    //==================================================
    //类型：命令数据解码
    //功能：命令是HEX数据数组，需要转换后为命令属性
    //参数：data:HEX数据数组
    //返回：本对象
    //==================================================
    @Override
    public final DeviceClientCommand decode(byte[] data) throws ProtocolException2 {
        if (data == null || data.length <= 0) {
            throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
        }

        // Any bytes after the first are ignored, and the stored byte is not checked against 0x4,
        // so decoding replaces the constructor's value with whatever arrived.
        this.CMDByte = data[0];

        return this;
    }

    //区域：编码
    //==================================================
    //类型：命令数据编码
    //功能：命令属性转换为HEX数据数组
    //参数：无
    //返回：本对象HEX数据数组
    //==================================================
    @Override
    public final byte[] encode() throws IOException, ProtocolException2 {
        // 输出数据流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //开始命令
        baos.write(this.CMDByte);

        baos.flush();
        // The result is a one-byte array, 0x04 for an instance from the constructor unless CMDByte
        // is reassigned.
        final byte[] temp = baos.toByteArray();

        try {
            baos.close();
        } catch (Exception ex) {

        }

        return temp;
    }
}
