/*
 * Bundles a public key, purchase data, its signature and extra text so they travel together as one
 * value.
 */
package com.jq.sdk;

/**
 * Google Play purchase data sent with a submitted order.
 */
public class ExtraInfo {
	private String base64PublicKey;
	private String purchaseData;
	private String dataSignature;
	private String extInfo;

	/**
	 * All four values are fixed here; with no setters, an instance never changes after
	 * construction.
	 */
	public ExtraInfo(String base64PublicKey, String purchaseData, String dataSignature, String extInfo) {
		this.base64PublicKey = base64PublicKey;
		this.purchaseData = purchaseData;
		this.dataSignature = dataSignature;
		this.extInfo = extInfo;
	}

	/*** get ***/
	public String getBase64PublicKey() {
		return base64PublicKey;
	}
	public String getPurchaseData() {
		return purchaseData;
	}
	public String getDataSignature() {
		return dataSignature;
	}
	public String getExtInfo() {
		return extInfo;
	}
}
