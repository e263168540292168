/*
 * Holds the SDK's start-up settings: a Google Play key, a Payssion live-mode flag with API and
 * secret keys, and a client language. Six constructors cover different subsets; those that chain
 * to this() start from "" strings and live mode true, while the four- and five-argument ones set
 * fields directly.
 */
package com.jq.sdk;

public class InitConfig {

	private String googlePlayKey;
	
	/**
	 * Live mode is on unless a constructor or setPayssionLiveMode turns it off.
	 */
	private boolean payssionLiveMode    = true;
	private String payssionApiKey       = "";
	private String payssionSecretKey    = "";
	
	/**
	 * 客户端支持语言
	 */
	private String language;
	
	/**
	 * All strings start as "", so a default config returns "" rather than null from its getters.
	 */
	public InitConfig(){
		this.googlePlayKey        = "";
		this.payssionLiveMode     = true;
		this.payssionApiKey       = "";
		this.payssionSecretKey    = "";
		this.language			  = "";
	}
	
	/**
	 * Only the key and language come from the caller; the Payssion settings keep their defaults.
	 */
	public InitConfig(String googlePlayKey, String language){
		this.googlePlayKey        = googlePlayKey;
		this.language			  = language;
		this.payssionLiveMode     = true;
		this.payssionApiKey       = "";
		this.payssionSecretKey    = "";
	}
	
	/**
	 * language is not assigned here and stays null, unlike the constructors that chain to this()
	 * and default it to "".
	 */
	public InitConfig(String googlePlayKey, boolean payssionLiveMode, String payssionApiKey, String payssionSecretKey){
		this.googlePlayKey        = googlePlayKey;
		this.payssionLiveMode     = payssionLiveMode;
		this.payssionApiKey       = payssionApiKey;
		this.payssionSecretKey    = payssionSecretKey;
	}
	
	/**
	 * Every field comes from the caller, with no defaults applied.
	 */
	public InitConfig(String googlePlayKey, boolean payssionLiveMode, String payssionApiKey, String payssionSecretKey, String language){
		this.googlePlayKey        = googlePlayKey;
		this.payssionLiveMode     = payssionLiveMode;
		this.payssionApiKey       = payssionApiKey;
		this.payssionSecretKey    = payssionSecretKey;
		this.language			  = language;
	}
	
	public InitConfig(String googlePlayKey){
		// this() runs first, so the key overwrites the "" default and everything else keeps its
		// default.
		this();
		this.googlePlayKey = googlePlayKey;
	}
	
	public InitConfig(String googlePlayKey, String payssionApiKey, String payssionSecretKey){
		// Via this(), language stays "" and live mode stays true.
		this();
		this.googlePlayKey        = googlePlayKey;
		this.payssionApiKey       = payssionApiKey;
		this.payssionSecretKey    = payssionSecretKey;
	}

	/*** get and set ***/
	public String getGooglePlayKey() {
		return googlePlayKey;
	}

	public void setGooglePlayKey(String googlePlayKey) {
		this.googlePlayKey = googlePlayKey;
	}

	/**
	 * A boolean getter named with get rather than is.
	 */
	public boolean getPayssionLiveMode() {
		return payssionLiveMode;
	}

	public void setPayssionLiveMode(boolean payssionLiveMode) {
		this.payssionLiveMode = payssionLiveMode;
	}

	public String getPayssionApiKey() {
		return payssionApiKey;
	}

	public void setPayssionApiKey(String payssionApiKey) {
		this.payssionApiKey = payssionApiKey;
	}

	public String getPayssionSecretKey() {
		return payssionSecretKey;
	}

	public void setPayssionSecretKey(String payssionSecretKey) {
		this.payssionSecretKey = payssionSecretKey;
	}
	
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	@Override
	public String toString() {
		// Prints every field, the Payssion keys included.
		return "InitConfig [googlePlayKey=" + googlePlayKey
				+ ", payssionLiveMode=" + payssionLiveMode + ", payssionApiKey="
				+ payssionApiKey + ", payssionSecretKey=" + payssionSecretKey
				+ ", language=" + language
				+ "]";
	}
}
