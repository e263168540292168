// Stand-in for Google Play services' GoogleApiClient: connects when an account is signed in on the stand-in.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private static Person signedInAccount;

	private final List<ConnectionCallbacks> callbacks;
	private final List<OnConnectionFailedListener> failedListeners;
	private boolean connected;

	private GoogleApiClient(Builder builder) {
		callbacks = new ArrayList<>(builder.callbacks);
		failedListeners = new ArrayList<>(builder.failedListeners);
	}

	/** Played by the user (a test or the start): the account signed in on this device; null signs out. */
	public static void setSignedInAccount(String id, String displayName) {
		signedInAccount = id == null ? null : new Person(id, displayName);
	}

	public static Person getSignedInAccount() {
		return signedInAccount;
	}

	/**
	 * Connects at once and calls the listeners before returning, where Play services connects
	 * asynchronously.
	 */
	public void connect() {
		if (connected)
			return;
		if (signedInAccount != null) {
			connected = true;
			for (ConnectionCallbacks c : callbacks)
				c.onConnected(null);
		} else {
			ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null);
			for (OnConnectionFailedListener l : failedListeners)
				l.onConnectionFailed(result);
		}
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		// Fixed false, since connect here never leaves a pending state.
		return false;
	}

	public static final class Builder {
		private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

		public Builder(Context context) {
		}

		/**
		 * The API and its options are ignored, as is the scope below.
		 */
		public <O> Builder addApi(Api<O> api, O options) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			callbacks.add(listener);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
