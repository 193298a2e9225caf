/*
 * Maps each error constant to a string resource: the constant's value is its index into error_msg,
 * so CHECKSUM_ERROR (0) selects the checksum failure message.
 */
package com.pribero.wificonfigua.other;

import com.dorbevik.SmartSocket.R;

public class ConfigErrorMessage {
	
	public final static int CHECKSUM_ERROR = 0;
	public final static int DEVICE_RESPONSE_ERROR = 1;
	public final static int CONNECT_DWIFI_ERROR = 2;
	public final static int TIME_OUT_ERROR = 3;
	
	public static int[] error_msg = {R.string.FailDevicechecksumerror, R.string.FailDevicefailureresponse, R.string.FailConnectiondevicewififail, R.string.FailDevicenorespond};
	
}
