/*
 * Sink that Log2 routes messages to: error, warn, or info for every other level.
 */
package com.norsavan.protocol.log;

public interface Logger {

	public void info(Object msg);

	public void warn(Object msg);

	public void error(Object msg);
}
