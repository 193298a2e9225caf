package com.norsavan.server.protocol.cmd;

import com.norsavan.protocol.error.ProtocolException2;

/**
 * 命令基类<br>
 */
public abstract class DeviceServerCommand extends BaseCommand {

    public DeviceServerCommand() {

    }

    /**
     * 设置映射包头域
     *
     * @param version                 version:协议版本
     * @param SerNo                   SerNo:序列号,2字节
     * @param checkSum                checkSum:校验和,4字节
     * @return 返回BaseCommand,便于添加其他命令参数
     */
    @Override
    public final DeviceServerCommand setHeader(byte version, byte[] SerNo, byte[] checkSum) throws ProtocolException2 {
        // Same as the client side: the return type is narrowed for chaining, and final keeps the
        // base header validation in place.
        super.setHeader(version, SerNo, checkSum);

        return this;
    }

    /**
     * 命令是字节流，需要转换成命令
     *
     * @return 本对象
     */
    @Override
    public abstract DeviceServerCommand decode(byte[] data) throws ProtocolException2;
}
