/*
 * Carries the list of scene devices for a scene-mode query as one JSON array. encode writes the
 * list with the type-adapter Gson and packs it under CMDByte. decode takes one command byte
 * followed by JSON text and replaces the list with a newly parsed one.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.object.SceneDeviceInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CMD3D_ServerQuerySceneModeDevicesResult extends ServerCommand {
	public static final byte Command = (byte)0x3D;
	
	public List<SceneDeviceInfo> sceneDeviceList;
	
	public CMD3D_ServerQuerySceneModeDevicesResult() {
		CMDByte = Command;
		// Starting with an empty list makes a fresh instance encode as [] rather than null.
		sceneDeviceList = new ArrayList<SceneDeviceInfo>();
	}
	public CMD3D_ServerQuerySceneModeDevicesResult(List<SceneDeviceInfo> sceneDeviceList) {
		CMDByte = Command;
		// The given list is stored by reference, so changes the caller makes later show up in the
		// next encode.
		this.sceneDeviceList = sceneDeviceList;
	}
	
	@Override
	public final byte[] encode() {
		Gson gson = JsonCodec.getTypeAdapterGson();
		String json = gson.toJson(sceneDeviceList);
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
			CMDByte = array[0];
			String json = new String(array,1,array.length-1);
			if(Log2.isLoggable(Log2.LEVEL_DEBUG)) {
				Log2.log(getClass().getName()+"Read JSON string is :\n" + json, Log2.LEVEL_DEBUG);
			}
			Gson gson = JsonCodec.getTypeAdapterGson();
			// The TypeToken keeps the element type through erasure, so Gson builds SceneDeviceInfo
			// items instead of generic maps.
			sceneDeviceList = gson.fromJson(json, new TypeToken<List<SceneDeviceInfo>>(){}.getType());
		}
		return this;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("sceneDeviceList:").append(this.sceneDeviceList);
		return builder.toString();
	}
}
