package com.norsavan.protocol.json;

import com.norsavan.protocol.object.device.AirConditionDeviceStatus;
import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.device.DeviceStatus;
import com.norsavan.protocol.object.device.DeviceTypeConst;
import com.norsavan.protocol.object.device.FanDevice;
import com.norsavan.protocol.object.device.IRDevice;
import com.norsavan.protocol.object.device.LEDDeviceStatus;
import com.norsavan.protocol.object.device.NuodeDevice;
import com.norsavan.protocol.object.device.PowerSocket;
import com.norsavan.protocol.object.device.SocketDevice;
import com.norsavan.protocol.object.device.SwitchDevice;
import com.norsavan.protocol.object.device.YSLDevice;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Device Json Adapter
 */
public final class DeviceJsonAdapter implements JsonDeserializer<Object>,
		JsonSerializer<Object> {

    /**
     * Picks the device class from "type", and for TYPE_YSL also from "subType"; anything else
     * becomes a plain Device.
     */
    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    	// Gson used to parse the device subclasses
    	Gson gsonA = JsonCodec.getTypeAdapterGson();
    	// clean Gson used to parse the base class
    	Gson gsonC = JsonCodec.getPlainGson();
    	// get json object
    	final JsonObject jsonObject = json.getAsJsonObject();
    	// get device type
    	final JsonElement jsonElement = jsonObject.get("type");
    	if (jsonElement != null) {
    		// A "type" of JSON null gives a null Integer, and unboxing it throws
    		// NullPointerException.
    		switch (gsonA.fromJson(jsonElement, Integer.class)) {
    		case DeviceTypeConst.TYPE_DEVICE:
    			return gsonA.fromJson(json, DeviceStatus.class);
    		case DeviceTypeConst.TYPE_POWER_SOCKET:
    			return gsonA.fromJson(json, PowerSocket.class);
    		case DeviceTypeConst.TYPE_LED_DEVICE:
    			return gsonA.fromJson(json, LEDDeviceStatus.class);
    		case DeviceTypeConst.TYPE_AIRCONDITION:
    			return gsonA.fromJson(json, AirConditionDeviceStatus.class);
    		case DeviceTypeConst.TYPE_NUODE:
    			return gsonA.fromJson(json, NuodeDevice.class);
    		case DeviceTypeConst.TYPE_IR:
    			return gsonA.fromJson(json, IRDevice.class);
			case DeviceTypeConst.TYPE_FAN:
				return gsonA.fromJson(json, FanDevice.class);
    		case DeviceTypeConst.TYPE_YSL:
    			// TYPE_YSL without subType, or with a subType other than SUB_TYPE_SOCKET or
    			// SUB_TYPE_SWITCH, is read as YSLDevice.
    			final JsonElement postElement = jsonObject.get("subType");
    			if (postElement == null) {
    				return gsonA.fromJson(json, YSLDevice.class);
    			}
    			switch (gsonA.fromJson(postElement, Integer.class)) {
        		case DeviceTypeConst.SUB_TYPE_SOCKET:
        			return gsonA.fromJson(json, SocketDevice.class);
        		case DeviceTypeConst.SUB_TYPE_SWITCH:
        			return gsonA.fromJson(json, SwitchDevice.class);
        		default:
        			return gsonA.fromJson(json, YSLDevice.class);
    			}
    		default:
    			break;
    		}
    	}
    	// A missing type and unlisted ids such as 2 or 3 end here, keeping only the fields Device
    	// declares.
    	return gsonC.fromJson(json, Device.class);
    }

	@Override
	public final JsonElement serialize(Object vo, Type typeOfT, JsonSerializationContext context) {
		// Values that are not a Device throw ClassCastException.
		final Device device = (Device) vo;
		// use the clean Gson, the object may be just the base class
		Gson gson = JsonCodec.getPlainGson();
		// toJsonTree(Object) uses the runtime class, so subclass fields are serialized too.
		return gson.toJsonTree(device);
	}
	
	/**
	 * parse [JsonElement] element to Java Object
	 * @param element the json element
	 * @return the parsed device
	 * @throws JsonParseException
	 */
	public static Device parseDevice(final JsonElement element) throws JsonParseException {
		// Gson used to parse the device subclasses
    	Gson gsonA = JsonCodec.getTypeAdapterGson();
    	// clean Gson used to parse the base class
    	Gson gsonC = JsonCodec.getPlainGson();
    	// get json object
    	final JsonObject jsonObject = element.getAsJsonObject();
    	// get device type
    	final JsonElement jsonElement = jsonObject.get("type");
    	// -- parse logic --
    	if (jsonElement == null) { // null, use the clean Gson
    		return gsonC.fromJson(element, Device.class);
    	}
    	// Same table as deserialize; a new type id must be added to both switches.
    	final int typeID = gsonA.fromJson(jsonElement, Integer.class);
		switch (typeID) {
		case DeviceTypeConst.TYPE_DEVICE:
			return gsonA.fromJson(element, DeviceStatus.class);
		case DeviceTypeConst.TYPE_POWER_SOCKET:
			return gsonA.fromJson(element, PowerSocket.class);
		case DeviceTypeConst.TYPE_LED_DEVICE:
			return gsonA.fromJson(element, LEDDeviceStatus.class);
		case DeviceTypeConst.TYPE_AIRCONDITION:
			return gsonA.fromJson(element, AirConditionDeviceStatus.class);
		case DeviceTypeConst.TYPE_NUODE:
			return gsonA.fromJson(element, NuodeDevice.class);
		case DeviceTypeConst.TYPE_IR:
			return gsonA.fromJson(element, IRDevice.class);
		case DeviceTypeConst.TYPE_FAN:
			return gsonA.fromJson(element, FanDevice.class);
		case DeviceTypeConst.TYPE_YSL:
			final JsonElement postElement = jsonObject.get("subType");
			if (postElement == null) {
				return gsonA.fromJson(element, YSLDevice.class);
			}
			// A subType of JSON null fails on unboxing in the same way as a null type.
			final int subType = gsonA.fromJson(postElement, Integer.class);
			switch (subType) {
    		case DeviceTypeConst.SUB_TYPE_SOCKET:
    			return gsonA.fromJson(element, SocketDevice.class);
    		case DeviceTypeConst.SUB_TYPE_SWITCH:
    			return gsonA.fromJson(element, SwitchDevice.class);
    		default:
    			return gsonA.fromJson(element, YSLDevice.class);
			}
		default:
			break;
		}
		return gsonC.fromJson(element, Device.class);
	}
	
	/**
	 * serialize Java object to JsonElement
	 * @param vo the device
	 * @return the json element
	 */
	public static JsonElement serializeDevice(final Device vo) {
		// use the clean Gson, the object may be just the base class
		Gson gson = JsonCodec.getPlainGson();
		return gson.toJsonTree(vo);
	}

}
