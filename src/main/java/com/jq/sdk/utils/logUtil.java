/*
 * Sends SDK output to android.util.Log under one tag: messages at debug level, and throwables as
 * full stack traces at error level.
 */
package com.jq.sdk.utils;

import android.util.Log;

/**
 * The SDK's log: messages and caught exceptions go to android.util.Log.
 */
public class logUtil {

	public static final String TAG = "JqSdk";

	public static void log(String msg) {
		// String.valueOf turns a null message into the text null, because Log does not accept a
		// null message.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(Throwable e) {
		Log.e(TAG, Log.getStackTraceString(e));
	}
}
