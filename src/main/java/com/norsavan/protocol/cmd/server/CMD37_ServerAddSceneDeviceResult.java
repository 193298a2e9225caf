/*
 * Carries the outcome of adding a scene device: a success flag, the scene device and a controlling
 * device record. encode wraps the three fields in one SceneDeviceInfoResult, turns it into JSON
 * with the type-adapter Gson and packs it under CMDByte. decode expects one command byte followed
 * by JSON text, parses the same wrapper class and copies its three fields back. The delete and
 * modify results inherit both final methods and change only CMDByte.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.device.SceneDevice;
import com.norsavan.protocol.object.other.SceneDeviceInfoResult;
import com.google.gson.Gson;

public class CMD37_ServerAddSceneDeviceResult extends ServerCommand {
	public static final byte Command = (byte)0x37;
	public boolean result;
	public SceneDevice scenedev;
	public Device ctrlinfo;
	public CMD37_ServerAddSceneDeviceResult() {
		CMDByte = Command;
	}
	public CMD37_ServerAddSceneDeviceResult(boolean result, SceneDevice scenedev, Device ctrlinfo) {
		CMDByte = Command;
		this.result = result;
		this.scenedev = scenedev;
		this.ctrlinfo = ctrlinfo;
	}
	@Override
	public final byte[] encode() {
		Gson gson = JsonCodec.getTypeAdapterGson();
		// The wrapper fixes the JSON shape, so decode must parse SceneDeviceInfoResult too.
		String json = gson.toJson(new SceneDeviceInfoResult(result,scenedev,ctrlinfo));
		if(Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(getClass().getName()+"Generate JSON string is :\n" + json, Log2.LEVEL_DEBUG);
		}
		return JsonCodec.packCommand(CMDByte, json);
	}
	@Override
	public final ServerCommand decode(byte[] array) {
		if(array == null) {
			return null;
		} else {
			// The first byte is stored as is, not compared with Command, and at least one byte is
			// needed; for a 6-byte array the JSON text is the 5 bytes after it, read in the
			// platform default charset.
			CMDByte = array[0];
			String json = new String(array,1,array.length-1);
			if(Log2.isLoggable(Log2.LEVEL_DEBUG)) {
				Log2.log(getClass().getName()+"Read JSON string is :\n" + json, Log2.LEVEL_DEBUG);
			}
			Gson gson = JsonCodec.getTypeAdapterGson();
			SceneDeviceInfoResult result = gson.fromJson(json, SceneDeviceInfoResult.class);
			this.result = result.result;
			this.scenedev = result.scenedev;
			this.ctrlinfo = result.ctrlinfo;
		}
		return this;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(this.result);
		builder.append(", scenedev:").append(this.scenedev);
		builder.append(", ctrlinfo:").append(this.ctrlinfo);
		return builder.toString();
	}
}
