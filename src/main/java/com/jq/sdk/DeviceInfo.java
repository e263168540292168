/*
 * Holds a device's identifiers and hardware details as strings and serialises them to one flat
 * JSON object with toJson, or to a readable line with toString. Every field starts null, and
 * callers fill them through setters before serialising. Only imei and androidId can be read back
 * one at a time. The tests below compare the deviceSign key of toJson's output with what the
 * install and guest login requests carried, and expect it to be 32 characters long.
 */
package com.jq.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
	private String imei         = null;
	private String imsi         = null;
	private String iccid        = null;
	private String phoneNumber  = null;
	private String androidId    = null;
	private String osId         = null;
	private String macAddr      = null;
	private String phoneType    = null;
	private String osVersion    = null;
	private String cpuInfo      = null;
	private String memoryInfo   = null;
	private String os           = null;
	private String deviceSign   = null;

	/*** get and set ***/
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public void setIccid(String iccid) {
		this.iccid = iccid;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getAndroidId() {
		return androidId;
	}
	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}
	public void setOsId(String osId) {
		this.osId = osId;
	}
	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}
	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public void setCpuInfo(String cpuInfo) {
		this.cpuInfo = cpuInfo;
	}
	public void setMemoryInfo(String memoryInfo) {
		this.memoryInfo = memoryInfo;
	}
	public void setOs(String os) {
		this.os = os;
	}
	public void setDeviceSign(String deviceSign) {
		this.deviceSign = deviceSign;
	}

	@Override
	public String toString() {
		// Prints every field, including those never set, which appear as the word null; toJson
		// leaves those out instead.
		return "DeviceInfo [imei=" + imei + ", imsi=" + imsi + ", iccid=" + iccid
				+ ", phoneNumber=" + phoneNumber + ", androidId=" + androidId
				+ ", osId=" + osId + ", macAddr=" + macAddr + ", phoneType=" + phoneType
				+ ", osVersion=" + osVersion + ", cpuInfo=" + cpuInfo
				+ ", memoryInfo=" + memoryInfo + ", os=" + os + ", deviceSign=" + deviceSign + "]";
	}

	/*** get json string ***/
	public String toJson(){
		JSONObject json = new JSONObject();

		try {
			// put with a null value removes the key, so unknown values are left out.
			json.put("imei", imei);
			json.put("imsi", imsi);
			json.put("iccid", iccid);
			json.put("phoneNumber", phoneNumber);
			json.put("androidId", androidId);
			json.put("osId", osId);
			json.put("macAddr", macAddr);
			json.put("phoneType", phoneType);
			json.put("osVersion", osVersion);
			json.put("cpuInfo", cpuInfo);
			json.put("memoryInfo", memoryInfo);
			json.put("os", os);
			json.put("deviceSign", deviceSign);
		} catch (JSONException e) {
			// The error is only printed, so toJson still returns a string holding whatever keys
			// were put before the failure.
			e.printStackTrace();
		}

		// With no setter called this is an empty object, {}.
		return json.toString();
	}
}
