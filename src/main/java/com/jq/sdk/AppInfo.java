/*
 * Holds an app's name, package and two identifiers, filled through plain setters, and renders them
 * three ways: a debug string, a JSON object whose appName alone is URL-encoded, and a bracketed
 * package-then-name tag.
 */
package com.jq.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
	private String appName      = null; // App Name
	private String appPackage   = null; // App Package
	private String cid          = null;
	private String bid          = null;
	
	/*** get and set ***/
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppPackage() {
		return appPackage;
	}
	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getBid() {
		return bid;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	
	@Override
	public String toString() {
		return "AppInfo [appName=" + appName + ", appPackage=" + appPackage
				+ ", cid=" + cid + ", bid=" + bid + "]";
	}
	
	/*** get json string ***/
	public String toJson(){
		JSONObject json = new JSONObject();
		
		try {
			// Only appName is URL-encoded, so spaces become "+" and a null or empty name is stored
			// as ""; the other fields go in raw, and org.json drops a key whose value is null.
			json.put("appName", encode(appName));
			json.put("appPackage", appPackage);
			json.put("cid", cid);
			json.put("bid", bid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json.toString();
	}
	/*** get encode string ***/
	private static String encode(String info){
		// Null and "" both give "", so the encoded name is never null; the UTF-8 failure branch
		// also falls back to "".
		if(info == null || "".equals(info)){
			return "";
		}
		
		String encodeStr = "";
		try {
			encodeStr = URLEncoder.encode(info, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encodeStr = "";
		}
		
		return  encodeStr;
	}
	
	/*** get appInfo string ***/
	public String getAppInfo(){
		String str = "";
		// Package comes before name, for example "[com.example.game][My Game]"; a null field
		// prints as "[null]".
		str += "[" + appPackage + "]";
		str += "[" + appName + "]";
		return str;
	}
}
