/*
 * Logging contract with tagged debug, error-with-throwable and warning calls.
 */
package com.seldazo.videos.logger;

public interface Logger {

	public void debug(String tag, String message);

	public void error(String tag, String message, Throwable t);

	public void warning(String tag, String message);

}
