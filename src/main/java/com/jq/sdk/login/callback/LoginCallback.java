/*
 * Receives JSON strings for login, registration, account binding, password change and logout,
 * returning a string each.
 */
package com.jq.sdk.login.callback;

public interface LoginCallback {
	public String onLoginCallback(String json);
	public String onRegistCallback(String json);
	public String onBindingAccountCallback(String json);
	public String onChangePasswordCallback( String json);
	public String onGameLogout(String json);
}
