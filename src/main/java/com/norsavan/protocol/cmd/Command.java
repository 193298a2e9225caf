/*
 * Holds the command byte, SerNum and protocol version that every command inherits. Subclasses set
 * CMDByte in their constructors and override encode and decode. The default encode emits only the
 * command byte, and the default decode leaves the object unchanged.
 */
package com.norsavan.protocol.cmd;

/**
 * 命令的父类
 */
public class Command {

    public static final byte Command = (byte) 0x00;

    /** 命令类型 */
    public byte CMDByte;

    /** 流水号 */
    public short SerNum;

    private byte protocolVer;

    public Command() {

        // Inside this class the name Command resolves to its own static 0x00, so each subclass
        // must reassign CMDByte after super().
        CMDByte = Command;
        SerNum = 0;
        protocolVer = 0;

    }

    public Command decode(byte[] data) {
        return this;
    }

    public byte[] encode() {
        byte[] data = new byte[1];

        data[0] = CMDByte;

        return data;
    }

    public final byte getProtocolVer() {
        return protocolVer;
    }

    public final void setProtocolVer(byte protocolVer) {
        this.protocolVer = protocolVer;
    }

    public Command setHeader(byte protocolVer, short SerNum) {
        this.protocolVer = protocolVer;
        this.SerNum = SerNum;

        return this;
    }

    public final short getSerNum() {
        return SerNum;
    }

    public final Command setSerNum(short NewSer) {
        SerNum = NewSer;

        return this;
    }
}
