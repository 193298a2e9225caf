/*
 * Registration command that carries username, password, phone and email as a JSON UserInfo after
 * the command byte. encode and decode mirror each other: encode builds the bean with offset and
 * appid fixed at 0, and decode copies name, pass, phone and email back into the public fields. The
 * debug logs rebuild the bean without the password, and toString masks it, so the secret stays out
 * of log output.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.UserInfo;
import com.google.gson.Gson;

/**
 * 发送注册
 * <p>
 * 注：该功能已不再使用
 * 
 */
@Deprecated
public class CMD0A_Register extends ClientCommand {

    public static final byte Command = (byte) 0x0A;

    public CMD0A_Register() {
        super();
        CMDByte = Command;
    }

    public CMD0A_Register(String userName, String pwd, String userPhone, String userEmail) {
        super();
        CMDByte = Command;

        username = userName;
        password = pwd;
        phone = userPhone;
        email = userEmail;
    }

    public String username;

    public String password;

    public String phone;

    public String email;

    @Override
    public final byte[] encode() {

        Gson gson = JsonCodec.getTypeAdapterGson();

        // offset and appid are always 0 here, unlike in CMD02_Login, and the unused third slot
        // stays null.
        UserInfo bean = new UserInfo(username, password, null, phone, email, 0, 0);

        String jsonStr = gson.toJson(bean);

        if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
            // the password is left out of the log
            String logStr = gson.toJson(new UserInfo(username, null, null, phone, email, 0, 0));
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

        String jsonStr = new String(data, 1, data.length - 1);

        Gson gson = JsonCodec.getTypeAdapterGson();

        UserInfo bean = gson.fromJson(jsonStr, UserInfo.class);

        if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
            // the password is left out of the log
            String logStr = gson.toJson(new UserInfo(bean.name, null, null, bean.phone, bean.email, 0, 0));
            Log2.log(getClass().getName() + "Read JSON string is :\n" + logStr, Log2.LEVEL_DEBUG);
        }

        // Any offset and appid in the parsed bean are ignored, because this command has no fields
        // for them.
        username = bean.name;
        password = bean.pass;
        phone = bean.phone;
        email = bean.email;

        return this;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("username:").append(username);
        // Example: the password abc prints as password:***, and a null password prints as
        // password:null.
        stringBuilder.append(", password:").append(password == null ? null : "***");
        stringBuilder.append(", phone:").append(phone);
        stringBuilder.append(", email:").append(email);
        return stringBuilder.toString();
    }

}
