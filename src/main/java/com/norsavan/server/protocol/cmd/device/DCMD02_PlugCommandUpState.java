/*
 * Carries a batch of device status entries: one command byte followed by DeviceInfo records laid
 * end to end, with no count or overall length. encode requires a non-empty list and concatenates
 * each entry's getByte output. decode strips the command byte, cuts the rest into entries with
 * splitInfos using each entry's own length byte, and builds a DeviceInfo from each slice with
 * fromByte.
 */
package com.norsavan.server.protocol.cmd.device;

import com.norsavan.protocol.error.ErrorCodes;
import com.norsavan.protocol.error.ProtocolException2;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.server.protocol.cmd.DeviceClientCommand;
import com.norsavan.server.protocol.cmd.object.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 插座状态发送命令(客户端请求)<br>
 */
public class DCMD02_PlugCommandUpState extends DeviceClientCommand {
    public final static byte Command = 0x2;

    //变长数组
    public List<DeviceInfo> infos;


    /**
     * 设备状态上传
     */
    public DCMD02_PlugCommandUpState() {
        this.CMDByte = Command;
    }

    /**
     * The list is kept by reference, so entries the caller adds later are included when encode
     * runs.
     */
    public DCMD02_PlugCommandUpState(List<DeviceInfo> msg) {
        this.CMDByte = Command;
        this.infos = msg;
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
        // Ten bytes is the command byte plus the 9-byte fixed part of one entry, so the smallest
        // accepted frame holds one entry whose length byte is 0.
        if (data == null || data.length < 10) /* 1+9 */ {
            throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
        }
        // 基类
        this.CMDByte = data[0];

        // The payload is everything after the command byte. For example, a 14-byte frame gives a
        // 13-byte payload starting at index 0.
        final byte[] temp = JsonCodec.copyRange(data, 1, data.length - 1);
        // 拆分消息列表
        final List<byte[]> infos = splitInfos(temp);
        // 转换
        this.infos = new ArrayList<>();

        DeviceInfo tempInfo;
        for (final byte[] element : infos) {
            tempInfo = new DeviceInfo();
            tempInfo = tempInfo.fromByte(element);
            this.infos.add(tempInfo);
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
        final List<DeviceInfo> infos = this.infos;

        validateInfos(infos);

        // 输出数据流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //开始命令
        baos.write(this.CMDByte);

        // Entries are written in list order with nothing between them. decode can only separate
        // them if each entry's index 8 holds the count of bytes that follow its first 9.
        for (final DeviceInfo info : infos) {
            baos.write(info.getByte());
        }

        baos.flush();
        final byte[] temp = baos.toByteArray();

        try {
            baos.close();
        } catch (Exception ex) {

        }

        return temp;
    }

    //=========================================
    // 检查发送参数
    //    infos        不能为null
    //    infos        不能为0
    private static void validateInfos(List<DeviceInfo> infos) throws ProtocolException2 {
        if (infos == null || infos.size() == 0) {
            if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
                Log2.log("infos参数没有数据，出错!", Log2.LEVEL_ERROR);
            }
            throw new ProtocolException2(ErrorCodes.ERROR_PARAMETER, ErrorCodes.getErrorMessage(ErrorCodes.ERROR_PARAMETER));
        }
    }

    // 把接收的数据拆分，每项长度为 9 + 第9字节给出的长度
    private static List<byte[]> splitInfos(byte[] data)
            throws ProtocolException2 {
        final List<byte[]> infos = new ArrayList<>();
        int start = 0;
        int end = 0;
        int deviceIPLen = 0;

        byte[] temp;
        // Walks the entries from start. For a 26-byte payload whose bytes 8 and 21 are both 4, the
        // first entry spans 0 to 12 and the second 13 to 25. Then 0 bytes remain and the loop
        // stops.
        while (end <= data.length) {
            // A remainder of fewer than 9 bytes ends the scan and is not returned as an entry.
            if (data.length - start < 9) {
                break;
            }

            deviceIPLen = data[start + 8] & 0xFF;
            end = start + 9 + deviceIPLen;
            // An entry whose declared length runs past the payload is dropped along with
            // everything after it. No error is raised if an earlier entry was found.
            if (end > data.length) {
                break;
            }

            temp = JsonCodec.copyRange(data, start, end - start);
            start = end;
            infos.add(temp);
        }

        // Finding no complete entry fails with PARSE_COMMAND_ERROR.
        if (infos.size() == 0) {
            if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
                Log2.log("解析数据，出错!", Log2.LEVEL_ERROR);
            }
            throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
        }

        return infos;
    }
}
