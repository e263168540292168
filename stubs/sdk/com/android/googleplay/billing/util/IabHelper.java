// Stand-in for the Google Play billing helper's IabHelper: a store that answers unpaid unless a test marked the SKU paid.
package com.android.googleplay.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	public static final String ACTION_BUY = "com.android.vending.stand_in.BUY";

	// The store outlives a helper, so the next init sees what is still unconsumed.
	private static final List<Purchase> unconsumed = new ArrayList<>();
	private static final Set<String> paidSkus = new HashSet<>();

	private final Context context;
	private boolean debug;
	private boolean setup;
	private int requestCode = -1;
	private String sku;
	private String payload;
	private OnIabPurchaseFinishedListener purchaseListener;

	/**
	 * base64PublicKey is ignored, unlike the billing helper, which keeps the key to verify
	 * purchase signatures.
	 */
	public IabHelper(Context context, String base64PublicKey) {
		this.context = context;
	}

	/** A test's own call: the next purchase flow for this SKU is paid. */
	public static void markPaid(String sku) {
		paidSkus.add(sku);
	}

	public void enableDebugLogging(boolean enable) {
		debug = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		setup = true;
		// Reports success at once on the calling thread; the helper binds to the billing service
		// and answers later.
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public boolean isSetup() {
		return setup;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory(unconsumed));
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, consume(purchase));
	}

	public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
		List<IabResult> results = new ArrayList<>();
		for (Purchase p : purchases)
			results.add(consume(p));
		listener.onConsumeMultiFinished(purchases, results);
	}

	private IabResult consume(Purchase p) {
		if (!unconsumed.remove(p))
			return new IabResult(8, "Item not owned: " + p.getSku());
		return new IabResult(0, "Successful consume of sku " + p.getSku());
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
		this.requestCode = requestCode;
		this.sku = sku;
		this.payload = payload;
		purchaseListener = listener;
		log("launchPurchaseFlow sku=" + sku + " request=" + requestCode);
		act.startActivityForResult(new Intent(ACTION_BUY).putExtra("sku", sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode || purchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		this.requestCode = -1;
		log("handleActivityResult sku=" + sku + " result=" + resultCode);
		// Success here depends only on markPaid and ignores data, which the helper reads for the
		// response code and the purchase JSON.
		if (paidSkus.remove(sku)) {
			Purchase purchase = newPurchase(sku, payload);
			unconsumed.add(purchase);
			listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(-1005, "User canceled."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(1, "Purchase not paid (response: 1:User cancelled)"), null);
		}
		return true;
	}

	private Purchase newPurchase(String sku, String payload) {
		try {
			String orderId = "GPA." + UUID.randomUUID();
			String json = new JSONObject().put("orderId", orderId).put("packageName", context.getPackageName())
					.put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", payload).put("purchaseToken", UUID.randomUUID().toString()).toString();
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
			// The signature is a SHA-256 digest of the JSON, not a store signature.
			return new Purchase(sku, orderId, payload, json, Base64.encodeToString(digest, Base64.NO_WRAP));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void log(String message) {
		if (debug)
			Log.d("IabHelper", message);
	}
}
