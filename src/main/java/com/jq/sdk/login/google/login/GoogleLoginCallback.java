/*
 * Receives the Google user id on sign-in success, or a failure message.
 */
package com.jq.sdk.login.google.login;

public interface GoogleLoginCallback {
	
	public void onLoginSuccess(String id);
	public void onLoginFailed(String msg);
}
