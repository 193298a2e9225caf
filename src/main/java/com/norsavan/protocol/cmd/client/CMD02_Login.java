/*
 * Login command whose payload is a JSON-encoded UserInfo built from username, password, offset and
 * appid. encode serializes these fields with the shared Gson from JsonCodec and packs them behind
 * CMDByte. decode reverses this: it reads data[0] as the command byte and the remaining bytes as
 * JSON. Both the debug log and toString mask or drop the password, so it does not reach log
 * output.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.UserInfo;
import com.google.gson.Gson;

/**
 * 发送登录信息
 */
public class CMD02_Login extends ClientCommand {

    public static final byte Command = (byte) 0x02;

    public CMD02_Login() {
        super();
        CMDByte = Command;
    }

    /**
     * Fills every payload field; the no-argument constructor leaves them null or zero for decode
     * to fill.
     */
    public CMD02_Login(String userName, String pwd, double offset, int appid) {
        super();
        CMDByte = Command;

        username = userName;
        password = pwd;
        this.offset = offset;
        this.appid = appid;

    }

    public String username;

    public String password;

    public double offset;

    public int appid;

    @Override
    public final byte[] encode() {

        Gson gson = JsonCodec.getTypeAdapterGson();

        // The three null arguments leave those UserInfo slots empty, since login sends only name,
        // pass, offset and appid.
        UserInfo bean = new UserInfo(username, password, null, null, null, offset, appid);

        String jsonStr = gson.toJson(bean);

        if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
            // the password is left out of the log
            String logStr = gson.toJson(new UserInfo(username, null, null, null, null, offset, appid));
            Log2.log(getClass().getName() + "Generate JSON string is :\n" + logStr, Log2.LEVEL_DEBUG);
        }

        return JsonCodec.packCommand(CMDByte, jsonStr);
    }

    @Override
    public final ClientCommand decode(byte[] data) {
        if (data == null) {
            return null;
        }

        CMDByte = data[0];

        // Bytes 1 through length-1 are taken as JSON text and decoded with the platform's default
        // charset.
        String jsonStr = new String(data, 1, data.length - 1);

        Gson gson = JsonCodec.getTypeAdapterGson();

        UserInfo bean = gson.fromJson(jsonStr, UserInfo.class);

        if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
            // the password is left out of the log
            String logStr = gson.toJson(new UserInfo(bean.name, null, null, null, null, bean.offset, bean.appid));
            Log2.log(getClass().getName() + "Read JSON string is :\n" + logStr, Log2.LEVEL_DEBUG);
        }

        username = bean.name;
        password = bean.pass;
        offset = bean.offset;
        appid = bean.appid;

        return this;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("username:").append(username);
        // A set password prints as ***, and a null one prints as the text null.
        stringBuilder.append(", password:").append(password == null ? null : "***");
        stringBuilder.append(", offset:").append(offset);
        stringBuilder.append(", appid:").append(appid);
        return stringBuilder.toString();
    }

}
