package com.norsavan.protocol.log;

/**
 * A simple logger class, just log messages to console
 */
public final class ConsoleLogger implements Logger {

	@Override
	public final void info(Object msg) {
		System.out.println(msg);
	}

	@Override
	public final void warn(Object msg) {
		System.out.println(msg);
	}

	@Override
	public final void error(Object msg) {
		// Only errors go to standard error; info and warn share standard output.
		System.err.println(msg);
	}
}
