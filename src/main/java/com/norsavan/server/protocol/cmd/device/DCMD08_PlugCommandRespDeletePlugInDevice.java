package com.norsavan.server.protocol.cmd.device;

import com.norsavan.protocol.error.ErrorCodes;
import com.norsavan.protocol.error.ProtocolException2;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.server.protocol.cmd.DeviceClientCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 删除请求结果(客户端回应)<br>
 */
public class DCMD08_PlugCommandRespDeletePlugInDevice extends DeviceClientCommand {
    public final static byte Command = 0x8;

    // 设备SN,7字节数组
    public byte[] SN;
    // 处理结果，0：成功，其他失败
    public byte result;
    // 状态更新，数据可以自定义或者空
    public byte[] status;

    /**
     * 构建请求通用构造函数
     */

    public DCMD08_PlugCommandRespDeletePlugInDevice() {
        this.CMDByte = Command;
    }

    public DCMD08_PlugCommandRespDeletePlugInDevice(byte[] sn, byte res,
                                                    byte[] sta) {
        // The arrays are kept as passed. Their lengths are checked only when encode runs.
        this.CMDByte = Command;

        this.SN = sn;
        this.result = res;
        this.status = sta;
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
        // Minimum 10 bytes: command 1 + SN 7 + result 1 + status length 1. Null or shorter input
        // fails with PARSE_COMMAND_ERROR.
        if (data == null || data.length < 10) {
            throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
        }

        this.CMDByte = data[0];
        // 设备SN,7字节数组
        this.SN = JsonCodec.copyRange(data, 1, 7);
        // 处理结果，0：成功，其他失败
        this.result = data[1 + this.SN.length];
        // 状态更新，数据可以自定义或者空
        int datalen = (data[1 + this.SN.length + 1] & 0xFF); 
        // 数据长度
        if (datalen > data.length - 3 - this.SN.length) {
            // The status length at offset 9 is read unsigned (0 to 255). A value above data.length
            // - 10 fails with PARSE_COMMAND_ERROR. With 15 bytes and length 5, status is bytes 10
            // to 14.
            throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
        }
        this.status = JsonCodec.copyRange(data, 1 + this.SN.length + 1 + 1, datalen);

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
        // Only SN is checked, and it must be exactly 7 bytes or encoding fails with
        // ERROR_PARAMETER.
        final byte[] SN = this.SN;

        // 检查发送SN参数
        validateSN(SN);

        // 输出数据流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //开始命令
        baos.write(this.CMDByte);
        // 设备SN,7字节数组
        baos.write(SN);
        // 处理结果，0：成功，其他失败
        baos.write(this.result);
        // 状态更新，数据可以自定义或者空
        baos.write(this.status.length);
        // The preceding length byte keeps only the low 8 bits of status.length. A null status
        // throws before any bytes are returned.
        baos.write(this.status);

        baos.flush();
        final byte[] temp = baos.toByteArray();

        try {
            baos.close();
        } catch (Exception ex) {

        }

        return temp;
    }

    // 检查发送参数SN
    private static void validateSN(byte[] SN) throws ProtocolException2 {
        if (!JsonCodec.hasLength(SN, 7)) {
            if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
                Log2.log(String.format("SN参数出错，长度应该为%d，实际长度为%d\n", 7, SN.length), Log2.LEVEL_ERROR);
            }
            if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
                Log2.log(JsonCodec.toHexString(SN), Log2.LEVEL_ERROR);
            }

            throw new ProtocolException2(ErrorCodes.ERROR_PARAMETER, ErrorCodes.getErrorMessage(ErrorCodes.ERROR_PARAMETER));
        }
    }

}
