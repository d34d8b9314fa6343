/*
 * Implements Logger by forwarding each call unchanged to android.util.Log at debug, error or
 * warning level, keeping the tag.
 */
package com.seldazo.videos.logger;

import android.util.Log;

public class AndroidLogger implements Logger {
	public AndroidLogger() {
	}

	@Override
	public void debug(String tag, String message) {
		Log.d(tag, message);
	}

	@Override
	public void error(String tag, String message, Throwable t) {
		Log.e(tag, message, t);
	}

	@Override
	public void warning(String tag, String message) {
		Log.w(tag, message);
	}
}
