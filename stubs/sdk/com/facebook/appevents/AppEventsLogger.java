// Stand-in for the Facebook SDK's AppEventsLogger: logs each event with its value and parameters.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class AppEventsLogger {
	private AppEventsLogger() {
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
		log(eventName, null, null);
	}

	public void logEvent(String eventName, Bundle parameters) {
		log(eventName, null, parameters);
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		log(eventName, valueToSum, parameters);
	}

	@SuppressWarnings("deprecation")
	private void log(String eventName, Double value, Bundle parameters) {
		TreeMap<String, Object> params = new TreeMap<>();
		if (parameters != null)
			for (String key : parameters.keySet())
				params.put(key, parameters.get(key));
		// Only writes the event to the Android log; the Facebook SDK instead queues events and
		// sends them to its servers.
		Log.i("AppEventsLogger", "event=" + eventName + " value=" + (value == null ? "none" : value) + " params=" + params);
	}
}
