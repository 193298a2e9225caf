package com.norsavan.server.protocol.cmd;

import com.norsavan.protocol.error.ProtocolException2;

/**
 * 命令基类<br>
 */
public abstract class DeviceClientCommand extends BaseCommand {

    public DeviceClientCommand() {

    }

    /**
     * 设置映射包头域
     *
     * @param ver                     ver:协议版本
     * @param serNo                   SerNo:序列号,2字节
     * @param checkSum                checkSum:校验和,4字节
     * @return 返回BaseCommand,便于添加其他命令参数
     */
    @Override
    public final DeviceClientCommand setHeader(byte ver, byte[] serNo, byte[] checkSum) throws ProtocolException2 {
        // Overridden only to narrow the return type for chaining. It is final, so subclasses
        // cannot skip the base length checks.
        super.setHeader(ver, serNo, checkSum);

        return this;
    }

    /**
     * 命令是字节流，需要转换成命令
     *
     * @return 本对象
     */
    @Override
    public abstract DeviceClientCommand decode(byte[] data) throws ProtocolException2;
}
