/*
 * Drives in-app payment for the SDK. Init sets up the Google Play billing helper and, once setup
 * succeeds, queries the inventory and consumes every purchase still owned. Pay first asks the
 * order server for an order number, then routes by pay type either to a web payment view or to the
 * Play purchase flow, whose result comes back through onActivityResult and the purchase listener.
 * That listener consumes the matching SKU, calls the caller's callback, fires analytics events and
 * uploads order and billing results. All of this shares static fields (helper, current order,
 * callback, product id), so only one purchase is tracked at a time and Pay must run before the
 * purchase listener fires.
 */
package com.jq.sdk.pay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.googleplay.billing.util.IabHelper;
import com.android.googleplay.billing.util.IabResult;
import com.android.googleplay.billing.util.Inventory;
import com.android.googleplay.billing.util.Purchase;
import com.jq.sdk.AppsFlyerEventUtils;
import com.jq.sdk.ExtraInfo;
import com.jq.sdk.JqSdk;
import com.jq.sdk.Order;
import com.jq.sdk.constant.Constant;
import com.jq.sdk.constant.CurrentUserData;
import com.jq.sdk.constant.LanguageData;
import com.jq.sdk.login.widget.WebViewContainer;
import com.jq.sdk.login.widget.utils.ContextUtils;
import com.jq.sdk.pay.callback.ICallback;
import com.jq.sdk.utils.FlowUploadUtils;
import com.jq.sdk.utils.HttpUtil;
import com.jq.sdk.utils.OrderUploadUtils;
import com.jq.sdk.utils.logUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * The result codes below are the first argument passed to ICallback.onCallback.
 */
public class PaySdk {

	/**
	 * 支付成功
	 **/
	public static final int RESULT_CODE_SUCCESS = 0;

	/**
	 * 支付失败
	 **/
	public static final int RESULT_CODE_FAILED = 1;

	/**
	 * 支付取消
	 **/
	public static final int RESULT_CODE_CANCEL = 2;

	/**
	 * Shared by every listener. It is set to null when setup fails or throws, and each listener
	 * returns early on null, so a null value switches Play billing off until Init runs again.
	 */
	static IabHelper mHelper;

	static final String SKU_PREMIUM = "premium";

	static final String SKU_INFINITE_GAS = "infinite_gas";

	static final String SKU_GAS = "gas";

	static boolean mIsPremium = false;

	static boolean mSubscribedToInfiniteGas = false;

	static final int PAY_GP_REQUEST = 10001;

	static final int PAY_PAYSSION_REQUEST = 10002;

	/**
	 * Set by Pay and read later by the purchase listener; a second Pay before the first purchase
	 * finishes replaces them, so the result is reported against the latest order.
	 */
	private static OrderInfo payOrdreInfo;
	private static ICallback<OrderInfo> payCallback;
	/**
	 * Kept so the success path can bundle the key with the signed purchase data in ExtraInfo.
	 */
	static String base64PublicKey;
	/**
	 * Product id of the current order; the purchase listener consumes only a purchase whose SKU
	 * equals it.
	 */
	static String payCode;

	/**
	 * 初始化支付
	 **/
	public static void Init(String googlePlayKey) {
		// A null or empty key leaves mHelper unset, so a later Pay finds no helper and falls back
		// to web pay or reports failure.
		if(googlePlayKey==null||"".equals(googlePlayKey)){
			JqSdk.log("[PaySdk][Init] ----  not found googlePlayKey");
			return;
		}
		base64PublicKey = googlePlayKey;

		try {

			JqSdk.log("[PaySdk][Init] ---- Creating IAB helper.");
			mHelper = new IabHelper(JqSdk.getContext(), googlePlayKey);

			// enable debug logging (for a production application, you should set
			// this to false).
			mHelper.enableDebugLogging(true);

			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.

			JqSdk.log("[PaySdk][Init] ---- Starting setup..." + mHelper);
			// Setup completes asynchronously; the inventory query is started only from this
			// listener and only after a successful result.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					try {

						JqSdk.log("[PaySdk][Init] ---- Setup finished.");

						if (!result.isSuccess()) {
							JqSdk.log("[PaySdk][Init] ----初始化GP支付出现问题..."
									+ result.getMessage());
							// Clearing the helper makes Pay take its no-helper branch and makes
							// every later listener return early.
							mHelper = null;
						} else {
							// Have we been disposed of in the meantime? If so,
							// quit.
							if (mHelper != null) {
								JqSdk.log("[PaySdk][Init] ---- Setup successful. Querying inventory.");

								// IAB is fully set up.
								// 操作库存查询
								mHelper.queryInventoryAsync(mGotInventoryListener);
							}
						}
					} catch (Exception e) {
						logUtil.log(e);
						FlowUploadUtils.uploadException(e);
					}
				}
			});
			JqSdk.log("[PaySdk][Init] ---- Dooooooooooooooooo Start setup google play...."
					+ mHelper);
		} catch (Exception e) {
			mHelper = null;
			logUtil.log("[PaySdk][Init][Exception] e =" + e.toString());
			logUtil.log(e);
		}
	}

	/**
	 * Runs once after a successful setup and consumes every purchase the inventory returns, so
	 * owned products can be bought again. It only logs the outcome; nothing reaches the pay
	 * callback or the upload utilities from here.
	 */
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			try {
				JqSdk.log("[PaySdk][IabHelper][onQueryInventoryFinished] --- Query inventory finished.");

				if (mHelper != null) {
					// Is it a failure?
					if (result.isFailure()) {
						JqSdk.log("[PaySdk][IabHelper][onQueryInventoryFinished] --- result.isFailure().");
					} else {
						JqSdk.log("[PaySdk][IabHelper][onQueryInventoryFinished] --- Query inventory was successful.");

						final List<Purchase> allPurchase = inventory
								.getAllPurchases();
						for (int i = 0; i < allPurchase.size(); i++) {
							Purchase p = allPurchase.get(i);
							JqSdk.log("[PaySdk][IabHelper][onQueryInventoryFinished] --- allPurchaseallPurchaseallPurchaseallPurchaseallPurchase. Consuming it.       "
									+ p);

						}
						// 消耗所有未消耗的购买
						mHelper.consumeAsync(allPurchase,
								new IabHelper.OnConsumeMultiFinishedListener() {

									@Override
									public void onConsumeMultiFinished(
											List<Purchase> purchases,
											List<IabResult> results) {

										try {
											if (mHelper == null)
												return;
											// Purchases and results are read by the same index,
											// which relies on the helper returning one result per
											// purchase in the same order.
											int count = purchases.size();
											for (int i = 0; i < count; i++) {

												Purchase purchase = purchases
														.get(i);
												IabResult result = results
														.get(i);
												JqSdk.log(
														"[PaySdk][IabHelper][onConsumeMultiFinished] --- Consumption finished. Purchase: "
																+ purchase
																+ ", result: "
																+ result
																+ " p.getSku()="
																+ purchase
																		.getSku());

												if (result.isSuccess()) {
													JqSdk.log("[PaySdk][IabHelper][onConsumeMultiFinished] --- Consumption successful. Provisioning.");
												}
												JqSdk.log("[PaySdk][IabHelper][onConsumeMultiFinished] --- End consumption flow.");
											}

										} catch (Exception e) {
											logUtil.log(e);
											FlowUploadUtils.uploadException(e);
										}

									}
								});

						JqSdk.log("[PaySdk][IabHelper][onQueryInventoryFinished] --- Initial inventory query finished; enabling main UI.");
					}
				}
			} catch (Exception e) {
				logUtil.log(e);
				FlowUploadUtils.uploadException(e);
			}
		}
	};

	/**
	 * Called when the helper handles the PAY_GP_REQUEST activity result; it uses the order and
	 * callback stored by the Pay call that launched the flow.
	 */
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			JqSdk.log("[PaySdk][IabHelper][onIabPurchaseFinished] --- Purchase finished: "
					+ result + ", purchase: " + purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			// The purchase can be null on failure, so the Play order id falls back to an empty
			// string for the uploads below.
			final String orderId = purchase != null ? purchase.getOrderId()
					: "";

			if (result.isFailure()) {
				JqSdk.log("[PaySdk][IabHelper][onIabPurchaseFinished]  result.isFailure()) result.getMessage()="
						+ result.getMessage());
				// Failure path order: callback first, then the failed-purchase event, then the
				// order upload carrying the error message, then the billing upload prefixed with
				// "failed-".
				if (payCallback != null)
					payCallback.onCallback(RESULT_CODE_FAILED, result.getMessage(), payOrdreInfo);
				// pay failed information upload.

				Bundle mBundle = new Bundle();
				mBundle.putInt("numItems", 1);
				mBundle.putString("contentType", Constant.appInfo.getAppPackage());
				mBundle.putString("contentID",  payOrdreInfo.getProductID());
				mBundle.putString("currency", payOrdreInfo.getCurrencyCode());
			    mBundle.putDouble("money", payOrdreInfo.getAmount());
			    JqSdk.onEvent(JqSdk.EVENT_FLAG_PURCHASE_FAILED, mBundle);
				
				// order upload first then billing upload
				OrderUploadUtils.uploadAndDetail(OrderUploadUtils.METHOD_SUBMIT_ORDER,
						payOrdreInfo.getOrderNo(),
						payOrdreInfo.getProductID(),
						payOrdreInfo.getProductName(),
						String.valueOf(payOrdreInfo.getAmount()),
						payOrdreInfo.getProductDesc(), Constant.RESULT_FAILED,
						payOrdreInfo.getCurrencyCode(),
						payOrdreInfo.getPayType(), orderId,
						payOrdreInfo.getExtInfo(), null, result.getMessage());
				FlowUploadUtils.uploadBillingResult(payOrdreInfo.getProductID(),
						payOrdreInfo.getProductName(),
						String.valueOf(payOrdreInfo.getAmount()),
						payOrdreInfo.getProductDesc(), orderId, "failed-"
								+ result.getMessage(),
						payOrdreInfo.getPayType());

			} else {

				// Only the SKU of the current order is consumed; any other SKU is just logged and
				// left unconsumed, while the success callback and uploads below still run.
				if (purchase.getSku().equals(payCode)) {
					// consume the purchase
					JqSdk.log("[PaySdk][IabHelper][onIabPurchaseFinished] --- purchase.getSku()="
							+ payCode + ".  Starting gas consumption.");
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} else {
					JqSdk.log("[PaySdk][IabHelper][onIabPurchaseFinished]  purchase.getSku().equals(payCode)==false purchase.getSku()="
							+ purchase.getSku());
				}

				// The callback fires as soon as the purchase succeeds, without waiting for
				// consumption, which finishes later in mConsumeFinishedListener.
				if (payCallback != null)
					payCallback
							.onCallback(RESULT_CODE_SUCCESS, "pay successful.", payOrdreInfo);

				Bundle mBundle = new Bundle();
				mBundle.putInt("numItems", 1);
				mBundle.putString("contentType", Constant.appInfo.getAppPackage());
				mBundle.putString("contentID",  payOrdreInfo.getProductID());
				mBundle.putString("currency", payOrdreInfo.getCurrencyCode());
			    mBundle.putDouble("money", payOrdreInfo.getAmount());
			    JqSdk.onEvent(JqSdk.EVENT_FLAG_PURCHASE_COMPLETED, mBundle);

				// track event
				AppsFlyerEventUtils.appsFlyerEvent_PurchaseSuccess(payOrdreInfo.getProductName(),payOrdreInfo.getProductID(),payOrdreInfo.getCurrencyCode(), payOrdreInfo.getAmount());
				// The raw purchase JSON and its signature are packed with the public key and the
				// order's extra info into ExtraInfo for the success order upload.
				String purchaseData = purchase.getOriginalJson(); // original
																	// signed
																	// purchase
																	// data
				String dataSignature = purchase.getSignature(); // signed
																// purchase
																// data
																// signature

				ExtraInfo extra = new ExtraInfo(base64PublicKey, purchaseData,
						dataSignature, payOrdreInfo.getExtInfo());

				// order upload first then billing upload
				OrderUploadUtils.upload(OrderUploadUtils.METHOD_SUBMIT_ORDER,
						payOrdreInfo.getOrderNo(),
						payOrdreInfo.getProductID(),
						payOrdreInfo.getProductName(),
						String.valueOf(payOrdreInfo.getAmount()),
						payOrdreInfo.getProductDesc(), Constant.RESULT_SUCCESS,
						payOrdreInfo.getCurrencyCode(),
						payOrdreInfo.getPayType(), orderId,
						payOrdreInfo.getExtInfo(), extra);
				FlowUploadUtils.uploadBillingResult(payOrdreInfo.getProductID(),
						payOrdreInfo.getProductName(),
						String.valueOf(payOrdreInfo.getAmount()),
						payOrdreInfo.getProductDesc(), orderId, Constant.RESULT_SUCCESS,
						payOrdreInfo.getPayType());

				JqSdk.log("[PaySdk][IabHelper][onIabPurchaseFinished] --- Purchase successful.purchase.getSku()    "
						+ purchase.getSku());
			}
		}

	};
	// Called when consumption is complete
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Only logs; the purchase result was already reported before consumption started, so a
		// failed consume changes nothing the caller sees.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			JqSdk.log("[PaySdk][IabHelper][onConsumeFinished] --- Consumption finished. Purchase: "
					+ purchase + ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isSuccess()) {
				JqSdk.log("[PaySdk][IabHelper][onConsumeFinished] --- Consumption successful. Provisioning.");
			}
			JqSdk.log("[PaySdk][IabHelper][onConsumeFinished] --- End consumption flow.");
		}
	};

	/**
	 * 处理Activity返回结果
	 **/
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		JqSdk.log("[PaySdk][onActivityResult] "+"(" + requestCode + "," + resultCode + "," + data);
		// Only PAY_GP_REQUEST is forwarded to the helper, which is how mPurchaseFinishedListener
		// gets called; every other request code is ignored.
		if (requestCode == PAY_PAYSSION_REQUEST) {
			// nothing to handle for this request code
		} else if (requestCode == PAY_GP_REQUEST) {
			if (mHelper != null) {
				mHelper.handleActivityResult(requestCode, resultCode, data);
				JqSdk.log("[PaySdk][onActivityResult] handled by IABUtil.");
			}
		}
	}

	/**
	 * 生成订单后按支付类型发起支付
	 * @param orderInfo
	 * @param callback
	 */
	public static void Pay(OrderInfo orderInfo, ICallback<OrderInfo> callback) {
		// Stored before anything else so the purchase listener and the fallback paths can reach
		// the same order and callback later.
		payOrdreInfo = orderInfo; // 支付的东西
		payCallback = callback;
		payCode = orderInfo.getProductID();
		
		/** cp支付的穿透参数**/
		String payload = "";
		
		// target carries the app info string into the generated order.
		String target = Constant.appInfo.getAppInfo();

		/* Order */
		Order order = new Order(Constant.ORDER_NAME_RESULT, CurrentUserData.userUID, target,
				payOrdreInfo.getProductID(), payOrdreInfo.getProductName(),
				String.valueOf(payOrdreInfo.getAmount()),
				payOrdreInfo.getProductDesc());
		order.setCurrencyCode(payOrdreInfo.getCurrencyCode());
		order.setPayType(payOrdreInfo.getPayType());
		order.setExtInfo(payOrdreInfo.getExtInfo());
		order.setCid(Constant.appInfo.getCid());
		order.setServerId(payOrdreInfo.serverId);
		order.setServerName(payOrdreInfo.serverName);
		order.setRoleId(payOrdreInfo.roleId);
		order.setRoleName(payOrdreInfo.roleName);			
				
		String url = Constant.ORDER_ADDRESS + "?method=generateOrder";
		// The order JSON is encoded and posted as a single form field, and the order number is
		// read straight from this response.
		String orderStr = "order=" + HttpUtil.encode(order.toJson());
		String result = HttpUtil.getHttpSync(url, orderStr);
		String orderNo = null;
		try {
			if (result != null) {
				JSONObject objResult = new JSONObject(result);
				// getString throws when the key is missing; the catch leaves orderNo null, which
				// leads to the toast branch.
				orderNo = objResult.getString("orderNo");
			}
		} catch (Exception e) {
			JqSdk.log("[PaySdk][Pay] acquire orderNo Exception  e = " + e);
		}
		// For example, a response of {"orderNo":"A1"} sets "A1" and the current user as operator
		// on the order; a null response, bad JSON or an empty value shows a toast and returns
		// without calling the callback.
		if (orderNo != null && !"".equals(orderNo)) {
			payOrdreInfo.setOrderNo(orderNo);
			orderInfo.setOrderNo(orderNo);
			orderInfo.setOperator(CurrentUserData.userUID);
		} else {
			// The toast is posted to the UI thread through the activity, since Toast needs a
			// looper thread.
			JqSdk.getContext().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(JqSdk.getContext(),
						LanguageData.getLanguageInfo(LanguageData.MSG_ACQUIRE_ORDERNO_FAILED),
						Toast.LENGTH_SHORT).show();
				}
			});
			//订单生成失败时不要走回调了
			return;
		}

		// Pay types of 2 and above open the web payment; types below 1 go to Play billing.
		if (payOrdreInfo.getPayType() == 1) {
			

		} else if (payOrdreInfo.getPayType() >= 2) {
			/**web支付**/
			callWebPay(orderInfo,callback);
		
		}else{
		JqSdk.log("[PaySdk][Pay] Launching purchase. payCode:"+payCode+",  payload:"+payload);
		// Play billing needs a helper whose setup succeeded; otherwise an openTag of 1 switches to
		// web pay, and any other value uploads an init-failure order and reports failure.
		if (mHelper != null && mHelper.isSetup()) {
			try {
				// The result arrives later through onActivityResult with PAY_GP_REQUEST; the
				// developer payload sent is always the empty string.
				mHelper.launchPurchaseFlow(JqSdk.getContext(), payCode,
						PAY_GP_REQUEST, mPurchaseFinishedListener, payload);
			} catch (Exception ex) {
				// If launching throws, only a log is written and the callback is not called.
				JqSdk.log("[PaySdk][Pay] launchPurchaseFlow exception = "+ex);
			}

		} else {
			logUtil.log("mHelper == null || !mHelper.isSetup()");
			if (JqSdk.openTag == 1) {
				logUtil.log(" JqSdk.openTag == 1");
				callWebPay(orderInfo, callback);
			} else {
				// No purchase exists here, so the order is uploaded with RESULT_INI_TAIL, an empty
				// Play order id and no extra info.
				OrderUploadUtils.upload(OrderUploadUtils.METHOD_SUBMIT_ORDER,payOrdreInfo.getOrderNo(), payOrdreInfo.getProductID(),
						payOrdreInfo.getProductName(),	String.valueOf(payOrdreInfo.getAmount()),
						payOrdreInfo.getProductDesc(), Constant.RESULT_INI_TAIL,
						payOrdreInfo.getCurrencyCode(),
						payOrdreInfo.getPayType(), "", payOrdreInfo.getExtInfo(),null);
				if (payCallback != null){
					payCallback.onCallback(RESULT_CODE_FAILED, "can not pay,"+ " IabHelper is null or not init", payOrdreInfo);
				}
			}
		}
		}
	}
	

	
	static boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		// The developer payload is not checked; every purchase is accepted.

		return true;
	}
	/**
	 * 直接调用web支付
	 * @param orderInfo
	 * @param callback
	 */
	public static void callWebPay(OrderInfo orderInfo,ICallback<OrderInfo> callback){
		// Builds a web view holding the order info, posts the encoded order JSON as a form field
		// to PAY_ADRESS and shows the view centred on screen.
		try{
			WebViewContainer mContainer =new WebViewContainer(JqSdk.getContext());
			mContainer.iPayWebView.setOrderInfo(orderInfo);
			String url = Constant.PAY_ADRESS;
			String orderTemp = "order=" + HttpUtil.encode(orderInfo.toJson());
			logUtil.log("postData="+ orderTemp);
			byte[] postData = null;
			try {
				// postUrl takes a byte array, so the form body is converted to UTF-8 bytes first.
				postData = orderTemp.getBytes("UTF-8");
			} catch (Exception e) {
				logUtil.log(e);
			}
			mContainer.iPayWebView.postUrl(url, postData);
			ContextUtils.showViewcenter80(mContainer);
		}catch(Exception e){
			logUtil.log(e);
		}
		
		
	}


	

}
