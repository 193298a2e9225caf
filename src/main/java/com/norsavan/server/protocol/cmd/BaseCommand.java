package com.norsavan.server.protocol.cmd;

import com.norsavan.protocol.error.ErrorCodes;
import com.norsavan.protocol.error.ProtocolException2;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;

import java.io.IOException;

/**
 * 命令基类<br>
 */
public abstract class BaseCommand {
    // 协议版本号
    public byte protocolVer;
    // 序列号
    public byte[] serNo;
    // 校验和
    public byte[] checkSum;
    // 命令字
    public final static byte Command = 0x0;

    /**
     * Command byte that every encode writes first. Each subclass constructor replaces the default
     * 0x0 with its own Command. decode sets it from data[0] without checking it against Command.
     */
    public byte CMDByte;

    /**
     * Defaults are version 0, a 2-byte zero serial number and a 4-byte zero checksum, which are
     * the sizes validateHeader requires.
     */
    public BaseCommand() {
        // 协议版本
        protocolVer = 0x00;
        // 序列号
        serNo = new byte[2];
        // 校验和
        checkSum = new byte[4];

        CMDByte = Command;
    }

    /**
     * 获取协议版本
     *
     * @return ver:协议版本
     */
    public final byte getProtocolVer() {
        return this.protocolVer;
    }


    /**
     * 协议版本
     *
     * @param ver ver:协议版本
     */
    public final void setProtocolVer(byte ver) {
        this.protocolVer = ver;
    }

    /**
     * 设置映射包头域
     *
     * @param ver                     ver:协议版本
     * @param SerNo                   SerNo:序列号,2字节
     * @param checkSum                checkSum:校验和,4字节
     * @return 返回BaseCommand,便于添加其他命令参数
     * @throws ProtocolException2 长度错误
     */
    public BaseCommand setHeader(byte ver, byte[] SerNo, byte[] checkSum) throws ProtocolException2 {
        // Validation runs before any assignment, so a rejected header leaves version, serial
        // number and checksum unchanged. The arrays are kept by reference, not copied.
        validateHeader(SerNo, checkSum);
        setProtocolVer(ver);
        // 序列号
        serNo = SerNo;
        // 校验和
        this.checkSum = checkSum;

        return this;
    }

    //=========================================
    // 检查接收参数
    //   SerNo        长度应该为 2
    //   checkSum     长度应该为 4
    private static void validateHeader(byte[] SerNo, byte[] checkSum) throws ProtocolException2 {
        if (!JsonCodec.hasLength(SerNo, 2)) {
            if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
                Log2.log(String.format("Parameter serNo error，length should be %d，actual is %d\n", 2, SerNo.length), Log2.LEVEL_ERROR);
            }
            if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
                Log2.log(JsonCodec.toHexString(SerNo), Log2.LEVEL_ERROR);
            }

            // ERROR_PARAMETER is the same error code the device commands use for wrong field lengths.
            throw new ProtocolException2(ErrorCodes.ERROR_PARAMETER, ErrorCodes.getErrorMessage(ErrorCodes.ERROR_PARAMETER));
        }
        if (!JsonCodec.hasLength(checkSum, 4)) {
            if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
                Log2.log(String.format("Parameter checkSum error，length should be %d，actual is %d\n", 4, checkSum.length), Log2.LEVEL_ERROR);
            }
            if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
                Log2.log(JsonCodec.toHexString(checkSum), Log2.LEVEL_ERROR);
            }

            throw new ProtocolException2(ErrorCodes.ERROR_PARAMETER, ErrorCodes.getErrorMessage(ErrorCodes.ERROR_PARAMETER));
        }
    }

    /**
     * 获取序列号
     *
     * @return 序列号顺序号
     */
    public final byte[] getSerNo() {
        return this.serNo;
    }

    /**
     * 设置序列号
     *
     * @param serNo 序列号
     * @return 本对象
     */
    public final BaseCommand setSerNo(byte[] serNo) {
        // No length check here, unlike setHeader.
        this.serNo = serNo;

        return this;
    }

    /**
     * 获取校验和
     *
     * @return checkSum 校验和
     */
    public final byte[] getCheckSum() {
        return checkSum;
    }

    public final void setCheckSum(byte[] checkSum) {
        this.checkSum = checkSum;
    }

    /**
     * 命令是字节流，需要转换成命令
     *
     * @return 本对象
     */
    public abstract BaseCommand decode(byte[] data) throws ProtocolException2;

    /**
     * 将命令编码为字节流
     *
     * @return 本对象的字节数据
     */
    public abstract byte[] encode() throws IOException, ProtocolException2;

}
