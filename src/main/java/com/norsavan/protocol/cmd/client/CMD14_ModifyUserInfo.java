/*
 * User-info modification command in which modifyType, an old UserInfo and a new UserInfo travel as
 * one JSON CMD14_Object after the command byte. encode wraps the three fields in that object and
 * packs it through JsonCodec. decode reads data[0], parses the rest into a CMD14_Object, and
 * copies modifyType, oldValue and value back.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.UserInfo;
import com.norsavan.protocol.object.other.CMD14_Object;
import com.google.gson.Gson;

/**
 * 修改用户信息
 */
public class CMD14_ModifyUserInfo extends ClientCommand {

    public static final byte Command = (byte) 0x14;

    public CMD14_ModifyUserInfo() {
        super();
        CMDByte = Command;
    }

    /**
     * 
     * @param modifyType
     *            修改的类型
     * @param oldValue
     *            旧值
     * @param newValue
     *            新值
     */
    public CMD14_ModifyUserInfo(int modifyType, UserInfo oldValue, UserInfo newValue) {
        super();
        CMDByte = Command;

        this.modifyType = modifyType;
        this.oldValue = oldValue;
        value = newValue;
    }

    /**
     * The value is sent as it is; nothing here restricts its range.
     */
    public int modifyType;
    /** 旧值 */
    public UserInfo oldValue;
    /**
     * This is paired with oldValue in the same payload, and either one may be null.
     */
    public UserInfo value;

    @Override
    public final byte[] encode() {
        Gson gson = JsonCodec.getTypeAdapterGson();

        CMD14_Object bean = new CMD14_Object(modifyType, oldValue, value);

        String jsonStr = gson.toJson(bean);

        if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
            Log2.log(getClass().getName() + "Generate JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
        }

        return JsonCodec.packCommand(CMDByte, jsonStr);
    }

    @Override
    public final ClientCommand decode(byte[] data) {
        if (data == null) {
            return null;
        }

        // Overwrites the constructor's 0x14 with whatever byte leads the data.
        CMDByte = data[0];

        String jsonStr = new String(data, 1, data.length - 1);

        if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
            Log2.log(getClass().getName() + "Read JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
        }

        Gson gson = JsonCodec.getTypeAdapterGson();

        CMD14_Object bean = gson.fromJson(jsonStr, CMD14_Object.class);

        modifyType = bean.modifyType;
        // Both UserInfo objects are new instances built by Gson, and they replace any earlier
        // references.
        oldValue = bean.oldValue;
        value = bean.value;

        return this;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("modifyType:").append(modifyType);
        // oldValue and value print through UserInfo's own toString.
        stringBuilder.append(", oldValue:").append(oldValue);
        stringBuilder.append(", value:").append(value);
        return stringBuilder.toString();
    }

}
