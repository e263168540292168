/*
 * Runs Google sign-in through a static GoogleApiClient using the Plus API. googleInit builds and
 * connects the client, which must exist before onStart, onStop, googleLogin or onActivityResult
 * use it. A failed connect stores its ConnectionResult, and googleLogin then starts that result's
 * resolution. The host activity forwards the outcome to onActivityResult, and a successful
 * reconnect reaches onConnected, which saves googleUserId and calls onLoginSuccess.
 */
package com.jq.sdk.login.google.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.jq.sdk.utils.logUtil;

public class GoogleLoginUtil {
	/**
	 * These request codes are matched in onActivityResult, so the host activity must forward its
	 * results with these codes unchanged.
	 */
	public static final int REQUEST_CODE_SIGN_IN = 1;
	public static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;

	public static GoogleApiClient mGoogleApiClient;
	public static ConnectionResult mConnectionResult;

	public static GoogleLoginCallback mGoogleLoginCallback;

	/**
	 * google用户id，google登录时使用
	 */
	public static String googleUserId = null;

	public static GoogleApiClient.ConnectionCallbacks mConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {

		@Override
		public void onConnectionSuspended(int cause) {
			logUtil.log("onConnectionSuspended");
			// Reconnects at once, so a suspended session resumes without the caller doing
			// anything.
			mGoogleApiClient.connect();
		}

		@Override
		public void onConnected(Bundle connectionHint) {
			
			logUtil.log("google登录成功");

			Person currentPerson = Plus.PeopleApi
					.getCurrentPerson(mGoogleApiClient);
			// With no current person, both name and id become the text "null", and that text is
			// still stored and passed to onLoginSuccess.
			String currentPersonName = currentPerson != null ? currentPerson
					.getDisplayName() : "null";
			String currentPersonId = currentPerson != null ? currentPerson
					.getId() : "null";
			logUtil.log("Fm----------------------currentPersonName:"
					+ currentPersonName);
			logUtil.log("Fm----------------------currentPersonId:"
					+ currentPersonId);
			googleUserId = currentPersonId;
			if (mGoogleLoginCallback != null)
				mGoogleLoginCallback.onLoginSuccess(currentPersonId);
		}
	};

	public static GoogleApiClient.OnConnectionFailedListener mOnConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {

		@Override
		public void onConnectionFailed(ConnectionResult result) {
			logUtil.log("onConnectionFailed " + result.getErrorMessage());
			// Only stored here; googleLogin later uses it to start the sign-in resolution.
			mConnectionResult = result;
		}
	};

	public static void googleInit(Activity mContext) {
		try {
			mGoogleApiClient = new GoogleApiClient.Builder(mContext)
					.addApi(
							Plus.API,
							Plus.PlusOptions.builder()
									.addActivityTypes(
											GoogleMoment.ACTIONS)
									.build()).addScope(Plus.SCOPE_PLUS_LOGIN)
					.addConnectionCallbacks(mConnectionCallbacks)
					.addOnConnectionFailedListener(mOnConnectionFailedListener)
					.build();

			mGoogleApiClient.connect();
			
		} catch (Exception e) {
			// Any error is only printed, which leaves mGoogleApiClient as it was, possibly null.
			e.printStackTrace();
		}
	}

	public static void googleLogin(Activity mContext,
			GoogleLoginCallback mCallback) {
		mGoogleLoginCallback = mCallback;
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(mContext);
		if (status != ConnectionResult.SUCCESS) {
			logUtil.log("Google services is missing...");
			Toast.makeText(mContext, "Google services is missing",
					Toast.LENGTH_SHORT).show();
			if (mGoogleLoginCallback != null)
				mGoogleLoginCallback.onLoginFailed("Google Services is missing");
		} else {
			try {
				// No failure has been recorded yet, so only a toast appears and the callback is
				// not called.
				if (mConnectionResult == null) {
					logUtil.log("mConnectionResult==null");
					Toast.makeText(mContext, "Google service is initing...",
							Toast.LENGTH_SHORT).show();
				} else {
					mConnectionResult.startResolutionForResult(mContext,
							REQUEST_CODE_SIGN_IN);
				}
			} catch (Exception e) {
				// If the resolution cannot start, the client simply tries connecting again.
				logUtil.log(e);
				mGoogleApiClient.connect();
			}
		}

	}

	public static void onStart() {
		mGoogleApiClient.connect();
	}

	public static void onStop() {
		mGoogleApiClient.disconnect();
	}

	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		if (requestCode == REQUEST_CODE_SIGN_IN
				|| requestCode == REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES) {

			// A cancelled resolution reports failure, while RESULT_OK reconnects only when no
			// connect is already running, leading to onConnected.
			if (resultCode == Activity.RESULT_CANCELED) {
				logUtil.log("google login fail");
				if (mGoogleLoginCallback != null)
					mGoogleLoginCallback
							.onLoginFailed("error,google login failed.");
			} else if (resultCode == Activity.RESULT_OK) {
				if (!mGoogleApiClient.isConnected()
						&& !mGoogleApiClient.isConnecting())
					mGoogleApiClient.connect();
			}
		}

	}

}
