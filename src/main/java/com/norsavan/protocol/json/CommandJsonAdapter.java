package com.norsavan.protocol.json;

import com.norsavan.protocol.object.other.CMD04_Object;
import com.norsavan.protocol.object.other.CMD05_Object;
import com.norsavan.protocol.object.other.CMD24_Object;
import com.norsavan.protocol.object.other.CMD25_Object;
import com.norsavan.protocol.object.other.CMD34_Object;
import com.norsavan.protocol.object.other.CMD35_Object;
import com.norsavan.protocol.object.other.CMD3C_Object;
import com.norsavan.protocol.object.other.CMD3D_Object;
import com.norsavan.protocol.object.other.CMD83_Object;
import com.norsavan.protocol.object.other.CMD84_Object;
import com.norsavan.protocol.object.other.CMD8B_Object;
import com.norsavan.protocol.object.other.CMD8C_Object;
import com.norsavan.protocol.object.other.CommandObject;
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
 * Command Json Adapter
 */
public final class CommandJsonAdapter implements JsonDeserializer<Object>,
		JsonSerializer<Object> {

    /**
     * Chooses the concrete command class from the CMDByte field; an absent or unlisted byte yields
     * a plain CommandObject.
     */
    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    	// Gson used to parse the command subclasses
    	Gson gsonA = JsonCodec.getTypeAdapterGson();
    	// clean Gson used to parse the base class
    	Gson gsonC = JsonCodec.getPlainGson();
    	// get json object
    	final JsonObject jsonObject = json.getAsJsonObject();
    	// get command byte
    	final JsonElement jsonElement = jsonObject.get("CMDByte");
    	if (jsonElement != null) {
    		// A CMDByte of JSON null makes fromJson return null, and the byte cast then throws
    		// NullPointerException.
    		switch ((byte) gsonA.fromJson(jsonElement,Byte.class)) {
    		case 0x04:
    			return gsonA.fromJson(json, CMD04_Object.class);
    		case 0x05:
    			return gsonA.fromJson(json, CMD05_Object.class);
    		case 0x24:
    			return gsonA.fromJson(json, CMD24_Object.class);
    		case 0x25:
    			return gsonA.fromJson(json, CMD25_Object.class);
    		case 0x34:
    			return gsonA.fromJson(json, CMD34_Object.class);
    		case 0x35:
    			return gsonA.fromJson(json, CMD35_Object.class);
    		case 0x3c:
    			return gsonA.fromJson(json, CMD3C_Object.class);
    		case 0x3d:
    			return gsonA.fromJson(json, CMD3D_Object.class);
    		// Java bytes are signed, so command values from 0x80 up need the cast to match the
    		// switch operand.
    		case (byte) 0x83:
    			return gsonA.fromJson(json, CMD83_Object.class);
    		case (byte) 0x84:
    			return gsonA.fromJson(json, CMD84_Object.class);
    		case (byte) 0x8B:
    			return gsonA.fromJson(json, CMD8B_Object.class);
    		case (byte) 0x8C:
    			return gsonA.fromJson(json, CMD8C_Object.class);
    		default:
    			break;
    		}
    	}
    	// Unmatched bytes end here, and only the fields CommandObject declares are read.
    	return gsonC.fromJson(json, CommandObject.class);
    }

	@Override
	public final JsonElement serialize(Object vo, Type typeOfT, JsonSerializationContext context) {
		// Any value that is not a CommandObject fails here with ClassCastException.
		final CommandObject object = (CommandObject) vo;
		// use the clean Gson, the object may be just the base class
		Gson gson = JsonCodec.getPlainGson();
		// toJsonTree(Object) uses the runtime class, so subclass fields are written as well.
		return gson.toJsonTree(object);
	}
	
	/**
	 * parse [JsonElement] element to Java Object
	 * @param element the json element
	 * @return the parsed command
	 * @throws JsonParseException
	 */
	public static CommandObject parseCommand(final JsonElement element) throws JsonParseException {
		// Gson used to parse the command subclasses
    	Gson gsonA = JsonCodec.getTypeAdapterGson();
    	// clean Gson used to parse the base class
    	Gson gsonC = JsonCodec.getPlainGson();
    	// get json object
    	final JsonObject jsonObject = element.getAsJsonObject();
    	// get command byte
    	final JsonElement jsonElement = jsonObject.get("CMDByte");
    	// -- parse logic --
    	if (jsonElement == null) { // null, use the clean Gson
    		return gsonC.fromJson(element, CommandObject.class);
    	}
    	// Same mapping as deserialize; keep both case lists in step when adding a command.
    	final int CMDByte = gsonA.fromJson(jsonElement, Byte.class);
		// The int holds a widened signed byte, so casting back gives the value the cases compare
		// against, e.g. -125 for 0x83.
		switch ((byte) CMDByte) {
		case 0x04:
			return gsonA.fromJson(element, CMD04_Object.class);
		case 0x05:
			return gsonA.fromJson(element, CMD05_Object.class);
		case 0x24:
			return gsonA.fromJson(element, CMD24_Object.class);
		case 0x25:
			return gsonA.fromJson(element, CMD25_Object.class);
		case 0x34:
			return gsonA.fromJson(element, CMD34_Object.class);
		case 0x35:
			return gsonA.fromJson(element, CMD35_Object.class);
		case 0x3c:
			return gsonA.fromJson(element, CMD3C_Object.class);
		case 0x3d:
			return gsonA.fromJson(element, CMD3D_Object.class);
		case (byte) 0x83:
			return gsonA.fromJson(element, CMD83_Object.class);
		case (byte) 0x84:
			return gsonA.fromJson(element, CMD84_Object.class);
		case (byte) 0x8B:
			return gsonA.fromJson(element, CMD8B_Object.class);
		case (byte) 0x8C:
			return gsonA.fromJson(element, CMD8C_Object.class);
		default:
			break;
		}
		return gsonC.fromJson(element, CommandObject.class);
	}
	
	/**
	 * serialize Java object to JsonElement
	 * @param vo the command
	 * @return the json element
	 */
	public static JsonElement serializeCommand(final CommandObject vo) {
		// use the clean Gson, the object may be just the base class
		Gson gson = JsonCodec.getPlainGson();
		return gson.toJsonTree(vo);
	}

}
