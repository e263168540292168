// Stand-in for Google Play services' ConnectionResult: a failed connect whose resolution starts a sign-in activity.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SIGN_IN_REQUIRED = 4;
	public static final String ACTION_SIGN_IN = "com.google.stand_in.SIGN_IN";

	private final int errorCode;
	private final PendingIntent resolution;

	public ConnectionResult(int errorCode, PendingIntent resolution) {
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	public String getErrorMessage() {
		return errorCode == SUCCESS ? "SUCCESS" : errorCode == SIGN_IN_REQUIRED ? "SIGN_IN_REQUIRED" : "ERROR " + errorCode;
	}

	public boolean hasResolution() {
		// Also true for SIGN_IN_REQUIRED without a pending intent, unlike Play services, which
		// needs a resolution intent.
		return errorCode == SIGN_IN_REQUIRED || resolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (hasResolution())
			activity.startActivityForResult(new Intent(ACTION_SIGN_IN), requestCode);
	}
}
