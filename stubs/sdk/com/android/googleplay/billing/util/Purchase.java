// Stand-in for the Google Play billing helper's Purchase: sku, order id, original JSON and its signature.
package com.android.googleplay.billing.util;

public class Purchase {
	private final String sku;
	private final String orderId;
	private final String developerPayload;
	private final String originalJson;
	private final String signature;

	/**
	 * Takes the fields directly; the helper's Purchase parses them from the JSON.
	 */
	Purchase(String sku, String orderId, String developerPayload, String originalJson, String signature) {
		this.sku = sku;
		this.orderId = orderId;
		this.developerPayload = developerPayload;
		this.originalJson = originalJson;
		this.signature = signature;
	}

	public String getSku() {
		return sku;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return "Purchase:" + originalJson;
	}
}
