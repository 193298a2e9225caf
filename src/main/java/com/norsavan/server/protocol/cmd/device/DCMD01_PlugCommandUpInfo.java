/*
 * Carries a device's info upload as a fixed-layout frame: command byte, 6-byte MAC, type byte,
 * 4-byte device IP, 6-byte route MAC and a center flag byte. encode validates the three arrays and
 * then writes the fields in that order, giving 19 bytes. decode reads the same offsets back from a
 * received array. Both constructors set CMDByte to 0x1 and centerFlag to 1, so a freshly built
 * command encodes with 0x01 as its last byte unless the public field is changed.
 */
package com.norsavan.server.protocol.cmd.device;

import com.norsavan.protocol.error.ErrorCodes;
import com.norsavan.protocol.error.ProtocolException2;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.server.protocol.cmd.DeviceClientCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 设备信息上传命令(客户端请求)<br>
 */
public class DCMD01_PlugCommandUpInfo extends DeviceClientCommand {
    /**
     * Command byte 0x1 goes at offset 0. decode overwrites CMDByte with whatever byte the input
     * carries there and never compares it to this value.
     */
    public final static byte Command = 0x1;

    /**
     * 设备MAC地址，6字节数组
     */
    public byte[] MAC;
    /**
     * 设备类型，一个标识，固定
     */
    public byte type;
    /**
     * 端口设备ip，4字节数组
     */
    public byte[] deviceIP;
    /**
     * 插口网关MAC地址
     */
    public byte[] routeMAC;
    /**
     * 数据中心标志，默认为1
     */
    public byte centerFlag;

    /**
     * Only the command byte and center flag get values here. The three arrays stay null until
     * decode fills them or they are assigned directly.
     */
    public DCMD01_PlugCommandUpInfo() {
        centerFlag = 0x1;

        CMDByte = Command;
    }

    /**
     * 构建请求通用构造函数
     *
     * @param mac        设备MAC地址，6字节数组
     * @param type       设备类型，一个标识，固定
     * @param deviceip   端口设备ip，4字节数组
     * @param routeMACAD 插口设备MAC地址，6字节数组
     */
    public DCMD01_PlugCommandUpInfo(byte[] mac, byte type, byte[] deviceip, byte[] routeMACAD) {
        centerFlag = 0x1;

        CMDByte = Command;

        // The arrays are stored by reference, not copied, so later changes the caller makes to
        // them show up in encode.
        this.MAC = mac;
        this.type = type;
        this.deviceIP = deviceip;
        this.routeMAC = routeMACAD;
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
        // Minimum 18 bytes: command 1 + MAC 6 + type 1 + device IP 4 + route MAC 6. Shorter or
        // null input fails with PARSE_COMMAND_ERROR.
        if (data == null || data.length < 18) {
            throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
        }
        // 基类命令Byte
        this.CMDByte = data[0];
        // mac设备的mac
        this.MAC = JsonCodec.copyRange(data, 1, 6);
        // 设备类型
        this.type = data[1 + this.MAC.length];
        // 端口设备ip，4字节数组
        this.deviceIP = JsonCodec.copyRange(data, 1 + this.MAC.length + 1, 4);
        // 插口网关MAC地址
        this.routeMAC = JsonCodec.copyRange(data, 1 + this.MAC.length + 1 + this.deviceIP.length, 6);
        // 数据中心标志，位于最后一个字节
        if (data.length >= 19) {// MSG长度
            // When the input is longer than 18 bytes, the flag comes from the final byte rather
            // than from offset 18. A 19-byte frame reads offset 18, while a 21-byte frame reads
            // offset 20 and skips bytes 18 and 19.
            this.centerFlag = data[data.length - 1];
        } else {
            // An 18-byte frame has no flag byte, so the flag becomes 0 rather than the constructor
            // default of 1.
            this.centerFlag = 0x00;
        }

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
        //检查发送参数
        final byte[] MAC = this.MAC;
        // type is read here but not passed to validation, so any byte value is written.
        final byte type = this.type;
        final byte[] deviceip = this.deviceIP;
        final byte[] plugmac = this.routeMAC;

        // All three lengths are checked before anything is written. A wrong length fails with
        // ERROR_PARAMETER and produces no bytes. The write order below must match the offsets
        // decode reads, for 19 bytes in all.
        validateFields(MAC, deviceip, plugmac);

        // 输出数据流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //开始命令
        baos.write(this.CMDByte);
        // 设备MAC地址
        baos.write(MAC);
        // 设备类型
        baos.write(this.type);
        // 设备ip
        baos.write(this.deviceIP);
        // 网关MAC地址
        baos.write(this.routeMAC);
        // 数据中心标志
        baos.write(this.centerFlag);

        baos.flush();
        final byte[] temp = baos.toByteArray();

        // flush and close have no effect on a ByteArrayOutputStream, so swallowing a close
        // exception cannot change the returned bytes.
        try {
            baos.close();
        } catch (Exception ex) {

        }

        return temp;
    }

    //=========================================
    // 检查发送参数
    //   MAC           长度应该为     6
    //   deviceIP      长度应该为     4
    //   plugMac       长度应该为     6
    private static void validateFields(byte[] MAC, byte[] deviceIP, byte[] plugMac) throws ProtocolException2 {
        // Each check logs the expected and actual length and a hex dump of the array at error
        // level, then throws ERROR_PARAMETER. The checks run in the order MAC, deviceIP, routeMAC,
        // so only the first bad field is reported.
        if (!JsonCodec.hasLength(MAC, 6)) {
            if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
                Log2.log(String.format("MAC参数出错，长度应该为%d，实际长度为%d\n", 6, MAC.length), Log2.LEVEL_ERROR);
            }
            if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
                Log2.log(JsonCodec.toHexString(MAC), Log2.LEVEL_ERROR);
            }

            throw new ProtocolException2(ErrorCodes.ERROR_PARAMETER, ErrorCodes.getErrorMessage(ErrorCodes.ERROR_PARAMETER));
        }
        if (!JsonCodec.hasLength(deviceIP, 4)) {
            if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
                Log2.log(String.format("deviceIP参数出错，长度应该为%d，实际长度为%d\n", 4, deviceIP.length), Log2.LEVEL_ERROR);
            }
            if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
                Log2.log(JsonCodec.toHexString(deviceIP), Log2.LEVEL_ERROR);
            }

            throw new ProtocolException2(ErrorCodes.ERROR_PARAMETER, ErrorCodes.getErrorMessage(ErrorCodes.ERROR_PARAMETER));
        }
        if (!JsonCodec.hasLength(plugMac, 6)) {
            if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
                Log2.log(String.format("routeMAC参数出错，长度应该为%d，实际长度为%d\n", 6, plugMac.length), Log2.LEVEL_ERROR);
            }
            if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
                Log2.log(JsonCodec.toHexString(plugMac), Log2.LEVEL_ERROR);
            }

            throw new ProtocolException2(ErrorCodes.ERROR_PARAMETER, ErrorCodes.getErrorMessage(ErrorCodes.ERROR_PARAMETER));
        }
    }
}
