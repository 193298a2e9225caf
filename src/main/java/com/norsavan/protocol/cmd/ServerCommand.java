/*
 * Base for commands received from the server; decode and setHeader return ServerCommand, so calls
 * can be chained without a cast.
 */
package com.norsavan.protocol.cmd;

/**
 * 这是所有的 <strong>来自服务器</strong> 的命令的父类 <br>
 * 所有的 来自服务器 的自定义命令应该继承此类
 */
public class ServerCommand extends Command {

    @Override
    public ServerCommand decode(byte[] data) {
        return this;
    }

    @Override
    public final ServerCommand setHeader(byte protocolVer, short SerNum) {
        super.setHeader(protocolVer, SerNum);
        return this;
    }
}
