/*
 * Uploads payment orders to the order server. The public overloads fill an Order from item, price,
 * currency and payment fields plus the current user. They pass it, with an optional ExtraInfo, to
 * the core upload, which form-encodes everything and posts it through HttpUtil. When a submitOrder
 * upload with payType 0 fails, the full request body goes to a shared ReSendUtil held on JqSdk;
 * other failures are only logged.
 */
package com.jq.sdk.utils;

import android.util.Log;

import com.jq.sdk.ExtraInfo;
import com.jq.sdk.JqSdk;
import com.jq.sdk.Order;
import com.jq.sdk.constant.Constant;
import com.jq.sdk.constant.CurrentUserData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OrderUploadUtils {

	static String TAG = "OrderUploadUtils";
	/**
	 * These names go into the URL as "?method=..."; only METHOD_SUBMIT_ORDER can queue a failed
	 * request for resending.
	 */
	public static final String METHOD_SUBMIT_ORDER = "submitOrder";
	public static final String METHOD_SAVE = "save";

	public static void upload(Order order, ExtraInfo extra, final String method) {
		String address = Constant.ORDER_ADDRESS+"?method="+method;
		String postContent = "order="+encode(order.toJson());
		// Without extra, only the order field is sent. With it, all four purchase fields are sent
		// even when null, and this file's encode turns a null into an empty value.
		if (extra != null) {
			String base64PublicKey = extra.getBase64PublicKey();
			String purchaseData = extra.getPurchaseData();
			String dataSignature = extra.getDataSignature();
			String extInfo = extra.getExtInfo();

			postContent = postContent + "&base64PublicKey="
					+ encode(base64PublicKey) + "&purchaseData="
					+ encode(purchaseData) + "&dataSignature="
					+ encode(dataSignature) + "&extInfo=" + encode(extInfo);

		}
		// 失败重发时使用的完整请求内容
		final String finalPostContent = postContent + "&sdkVersion="
			    + Constant.SDK_VERSION + "&device=" + encode(Constant.deviceInfo.toJson())
			    + "&app=" + encode(Constant.appInfo.toJson());
		// HttpUtil receives the short body and adds the version, device and app fields itself, the
		// same suffix finalPostContent carries. The live request and any queued resend therefore
		// have the same fields.
		HttpUtil.sendHttpRequestPost(address, postContent, new HttpCallbackListener() {
			
			@Override
			public void onFinish(String response) {
				Log.d(TAG,"[OrderUploadUtils][upload][onFinish] ---"+response);
			}
			
			@Override
			public void onError(Exception e) {
				Log.e(TAG,"[OrderUploadUtils][upload][onError] --- "+e);
				// Runs on HttpUtil's worker thread. The resend helper is created on the first
				// qualifying failure and kept on JqSdk, bound to the submitOrder address.
				if(order.getPayType() == 0 && method.equals(METHOD_SUBMIT_ORDER)){
					if(JqSdk.iReSendUtil == null){
						JqSdk.iReSendUtil = new ReSendUtil(JqSdk.getContext(), Constant.ORDER_ADDRESS+"?method="+METHOD_SUBMIT_ORDER);
					}
					logUtil.log("onError finalPostContent="+finalPostContent);
					JqSdk.iReSendUtil.addToPost(finalPostContent);
				}
			}
		});
	}

	/**
	 * 提交订单
	 * 
	 * @param orderNo
	 *            订单编号
	 * @param itemId
	 *            商品ID
	 * @param itemName
	 *            商品名称
	 * @param money
	 *            金额
	 * @param itemDesc
	 *            商品描述
	 * @param result
	 *            结果
	 * @param currencyCode
	 *            货币代码
	 * @param payType
	 *            支付方式
	 * @param payOderNo
	 *            支付商订单号
	 * @param extInfo
	 *            附加信息
	 */
	@SuppressWarnings("deprecation")
	public static void upload(String method, String orderNo, String itemId,
			String itemName, String money, String itemDesc, String result,
			String currencyCode, int payType, String payOderNo, String extInfo,
			ExtraInfo extra) {
		String cid = Constant.appInfo.getAppInfo();
		Order order = new Order(Constant.ORDER_NAME_RESULT,CurrentUserData.userUID,cid,itemId, itemName, money, itemDesc);
		order.setOrderNo(orderNo);
		order.setResult(result);
		order.setCurrencyCode(currencyCode);
		order.setPayType(payType);
		order.setPayOderNo(payOderNo);
		order.setExtInfo(extInfo);
		// setCid assigns appInfo.getCid(), while the constructor's third argument was
		// appInfo.getAppInfo().
		order.setCid(Constant.appInfo.getCid());
		
		upload(order, extra, method);
	}
	
	/**
	 * 供上报结果
	 * @param method
	 * @param orderNo
	 * @param itemId
	 * @param itemName
	 * @param money
	 * @param itemDesc
	 * @param result
	 * @param currencyCode
	 * @param payType
	 * @param payOderNo
	 * @param extInfo
	 * @param extra
	 * @param aResultDetail 详细的上报结果
	 */
	public static void uploadAndDetail(String method, String orderNo, String itemId,
			String itemName, String money, String itemDesc, String result,
			String currencyCode, int payType, String payOderNo, String extInfo,
			ExtraInfo extra,String aResultDetail) {
		String cid = Constant.appInfo.getAppInfo();
		Order order = new Order(Constant.ORDER_NAME_RESULT,CurrentUserData.userUID,cid,itemId, itemName, money, itemDesc);
		order.setOrderNo(orderNo);
		order.setResult(result);
		order.setCurrencyCode(currencyCode);
		order.setPayType(payType);
		order.setPayOderNo(payOderNo);
		order.setExtInfo(extInfo);
		order.setCid(Constant.appInfo.getCid());
		// This is the only difference from upload: the detailed result text travels in the order's
		// csign1 field.
		order.setCsign1(aResultDetail);
		upload(order, extra, method);
	}

	/**
	 * Unlike HttpUtil.encode, null or empty input gives "" rather than "null", and an encoding
	 * failure also gives "".
	 */
	private static String encode(String info) {
		String result = "";
		if (info == null || "".equals(info)) {
			return result;
		}
		try {
			result = URLEncoder.encode(info, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}
}
