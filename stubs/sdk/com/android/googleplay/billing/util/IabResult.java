// Stand-in for the Google Play billing helper's IabResult: a response code (0 is success) and its message.
package com.android.googleplay.billing.util;

public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		// Keeps the message as given; the helper's IabResult appends the response description to
		// it.
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult(" + response + "): " + message;
	}
}
