/*
 * Base for commands the client sends; it narrows decode and setHeader to return ClientCommand, so
 * calls can be chained without a cast.
 */
package com.norsavan.protocol.cmd;

/**
 * 这是所有的 <strong>发送给服务器</strong> 命令的父类 <br>
 * 所有的 发送给服务器 的自定义命令应该继承此类
 */
public class ClientCommand extends Command {

    @Override
    public ClientCommand decode(byte[] data) {
        return this;
    }

    @Override
    public final ClientCommand setHeader(byte protocolVer, short SerNum) {
        super.setHeader(protocolVer, SerNum);
        return this;
    }

}
