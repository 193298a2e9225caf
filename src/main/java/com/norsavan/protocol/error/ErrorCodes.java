package com.norsavan.protocol.error;

/**
 * 错误码Class
 */
public final class ErrorCodes {

	/**
	 * All codes are negative, and getErrorMessage knows exactly these five.
	 */
	public static final int CHECK_DATA_FAIL = -1;
	public static final int UNKNOWN_COMMAND = -2;
	public static final int ERROR_PARAMETER = -3;
	public static final int PARSE_COMMAND_ERROR = -4;

	public static final int ERROR_VERSION = -5;

	/**
	 * 获得错误码的字符串内容
	 * 
	 * @param code
	 *            错误码
	 * @return the error message, or {@code null} if no message found with the
	 *         specified code.
	 */
	public static final String getErrorMessage(int code) {
		String msg = null;
		// Any other code matches no case, so null is returned.
		switch (code) {
		case CHECK_DATA_FAIL:
			msg = "Check data fail!";
			break;
		case UNKNOWN_COMMAND:
			msg = "Unknown command!";
			break;
		case ERROR_PARAMETER:
			msg = "Error parameter!";
			break;
		case PARSE_COMMAND_ERROR:
			msg = "Parse command error!";
			break;
		case ERROR_VERSION:
			msg = "Error version";
			break;
		}
		return msg;
	}
}
