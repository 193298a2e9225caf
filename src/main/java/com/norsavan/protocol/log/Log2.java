package com.norsavan.protocol.log;

/**
 * Use {@code setLogger(Logger)} method to set customized logger class
 */
public final class Log2 {

	/** LEVEL_DEBUG < LEVEL_ERROR < LEVEL_WARN < LEVEL_INFO < LEVEL_ASSERT */
	public static final int LEVEL_DEBUG = 0;
	/**
	 * Ordering is numeric: log and isLoggable accept a level only when it is at least minLevel.
	 */
	public static final int LEVEL_ERROR = 1;
	public static final int LEVEL_WARN = 2;
	public static final int LEVEL_INFO = 3;
	public static final int LEVEL_ASSERT = 4;

	/** Determine whether logger work or not */
	public static boolean enabled = true;

	/** only log messages whose level is not lower than minLevel */
	public static int minLevel = LEVEL_DEBUG;

	/** logger */
	private static Logger logger;

	/**
	 * Set logger implementation class
	 * 
	 * @param logger the logger to use
	 */
	public static void setLogger(Logger logger) {
		Log2.logger = logger;
	}

	/**
	 * Log message
	 * 
	 * @param msg the message
	 * @param level the log level
	 */
	public static void log(Object msg, int level) {
		// While disabled nothing is written and no default logger is created.
		if (enabled == true) {
			// if not set logger, use default ConsoleLogger
			if (logger == null) {
				logger = new ConsoleLogger();
			}
			// Example: minLevel 2 (LEVEL_WARN) drops DEBUG 0 and ERROR 1 but keeps INFO 3.
			if (level >= minLevel) {
				switch (level) {
				case LEVEL_ERROR:
					logger.error(msg);
					break;
				case LEVEL_WARN:
					logger.warn(msg);
					break;
				default:
					logger.info(msg);
					break;
				}
			}
		}
	}

	/**
	 * Check whether level is Loggable or not
	 * 
	 * @param level the log level
	 * @return whether messages of this level are logged
	 */
	public static boolean isLoggable(int level) {
		// Uses the same checks as log, so true means a message at this level would be passed on.
		return (Log2.enabled && level >= minLevel);
	}

}
