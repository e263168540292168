package com.jq.sdk.login.callback;

/**
 * One hook per account event. Each takes a string and returns a string.
 */
public interface LoginCallback {
	public String onLoginCallback(String paramString);
	public String onRegistCallback(String paramString);
	public String onBindingAccountCallback(String paramString);
	public String onChangePasswordCallback( String paramString);
	public String onGameLogout(String paramString);
}
