package com.norsavan.server.protocol.cmd.device;

import com.norsavan.protocol.error.ErrorCodes;
import com.norsavan.protocol.error.ProtocolException2;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.server.protocol.cmd.DeviceClientCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 绑定请求结果(客户端回应)<br>
 */
public class DCMD06_PlugCommandRespAddPlugInDevice extends DeviceClientCommand {
    public final static byte Command = 0x6;

    // 设备SN,7字节数组
    public byte[] SN;
    // 处理结果，0：成功，其他失败
    public byte result;
    // 状态更新，数据可以自定义或者空
    public byte[] status;

    /**
     * SN, result and status stay unset until decode or the other constructor fills them.
     */
    public DCMD06_PlugCommandRespAddPlugInDevice() {
        this.CMDByte = Command;
    }

    /**
     * 构建请求通用构造函数
     *
     * @param SNData  设备SN,7字节数组
     * @param resData 处理结果，0：成功，其他失败
     * @param staData 状态更新，数据可以自定义或者空
     */
    public DCMD06_PlugCommandRespAddPlugInDevice(byte[] SNData, byte resData, byte[] staData) {
        this.CMDByte = Command;
        this.SN = SNData;
        this.result = resData;
        this.status = staData;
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
        // Minimum 10 bytes: command 1 + SN 7 + result 1 + status length 1.
        if (data == null || data.length < 10) {
            throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
        }

        this.CMDByte = data[0];
        //设备SN,7字节数组
        this.SN = JsonCodec.copyRange(data, 1, 7);
        //处理结果，0：成功，其他失败
        this.result = data[1 + this.SN.length];
        // 状态更新，数据可以自定义或者空
        // 数据长度
        int datalen = (data[1 + this.SN.length + 1] & 0xFF);
        // The status length is one unsigned byte (0 to 255) at offset 9. A value above data.length
        // - 10 fails with PARSE_COMMAND_ERROR. For example, 12 bytes with length 2 gives status
        // bytes 10 and 11.
        if (datalen > data.length - 3 - this.SN.length) {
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
        // SN must be exactly 7 bytes or encoding fails with ERROR_PARAMETER. result and status are
        // not checked.
        final byte[] SN = this.SN;

        // 检查发送参数
        validateSN(SN);

        // 输出数据流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //开始命令
        baos.write(this.CMDByte);
        // 设备SN,7字节数组
        baos.write(SN);
        //处理结果，0：成功，其他失败
        baos.write(this.result);
        //状态更新，数据可以自定义或者空
        baos.write(this.status.length);
        // The length written just above goes through write(int), which keeps only the low 8 bits
        // of status.length. A null status throws before anything is returned.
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
