/*
 * Reports analytics events to the flow server. Each public method builds a Flow from an event
 * name, the current user's UID and the value of Constant.appInfo.getAppInfo(), adds event-specific
 * fields, and hands it to upload. upload tags the flow as an Android client, form-encodes its JSON
 * and posts it asynchronously through HttpUtil, which appends version, device and app fields.
 * Outcomes are only logged, so callers never learn whether a report arrived.
 * CurrentUserData.userUID is read at call time, so an event carries whatever value it holds at
 * that moment.
 */
package com.jq.sdk.utils;

import com.jq.sdk.Flow;
import com.jq.sdk.JqSdk;
import com.jq.sdk.constant.Constant;
import com.jq.sdk.constant.CurrentUserData;

public class FlowUploadUtils {

	public static void upload(Flow flow){
		// Overwrites any type set earlier, so every uploaded flow is marked as coming from the
		// Android client.
		flow.setType("android_client");
		String address = Constant.FLOW_ADDRESS+"?method=save";
		String postContent = "flow="+HttpUtil.encode(flow.toJson());
		// The callbacks run on HttpUtil's worker thread and only log; a failed report is not
		// retried.
		HttpUtil.sendHttpRequestPost(address, postContent, new HttpCallbackListener() {
			
			@Override
			public void onFinish(String response) {
				JqSdk.log("[FlowUploadUtils][upload][onFinish] ---  "+response);
			}
			
			@Override
			public void onError(Exception e) {
				JqSdk.logE("[FlowUploadUtils][upload][onError] ---  "+e);
			}
		});
	}

	/**
	 * 游戏启动
	 */
	public static void uploadGameStart(){
		String cid = Constant.appInfo.getAppInfo();
		Flow flow = new Flow(Constant.FLOW_NAME_GAME_START,CurrentUserData.userUID,cid);
		upload(flow);
	}
	
	/**
	 * 游戏退出
	 */
	public static void uploadGameExit(){
		String cid = Constant.appInfo.getAppInfo();
		Flow flow = new Flow(Constant.FLOW_NAME_GAME_EXIT,CurrentUserData.userUID,cid);
		upload(flow);
	}
	
	/**
	 * 提交用户注册
	 * @param status 注册结果
	 */
	public static void uploadUserRegister(String status){
		String cid = Constant.appInfo.getAppInfo();
		Flow flow = new Flow(Constant.FLOW_NAME_USER_REGISTER,CurrentUserData.userUID,cid);
		flow.setResult(status);
		upload(flow);
	}
	
	/**
	 * 提交用户登录
	 * @param status 登录结果
	 */
	public static void uploadUserLogin(String status){
		String cid = Constant.appInfo.getAppInfo();
		Flow flow = new Flow(Constant.FLOW_NAME_USER_LOGIN,CurrentUserData.userUID,cid);
		flow.setResult(status);
		flow.setContent("登录信息");	
		upload(flow);
	}
	
	
	
	/**
	 * 计费请求提交
	 * @param itemId 商品ID
	 * @param itemName 商品名稱
	 * @param money 金额
	 * @param itemDesc 商品描述
	 * @param payType 支付方式
	 */
	public static void uploadBillingStart(String itemId,String itemName,String money,String itemDesc,int payType){
		String cid = Constant.appInfo.getAppInfo();
		// payType is sent as its decimal string, so 2 becomes "2".
		Flow flow = new Flow(Constant.FLOW_NAME_BILLING_START,CurrentUserData.userUID,cid,itemId, itemName, money, itemDesc,String.valueOf(payType));
		upload(flow);
	}
	/**
	 * 计费请求结果提交
	 * @param itemId 商品ID
	 * @param itemName 商品名稱
	 * @param money 金额
	 * @param itemDesc 商品描述
	 * @param order 订单号
	 * @param result 结果
	 * @param payType 支付方式
	 */
	public static void uploadBillingResult(String itemId,String itemName,String money,String itemDesc,String order,String result,int payType){
		String cid = Constant.appInfo.getAppInfo();
		Flow flow = new Flow(Constant.FLOW_NAME_BILLING_RESULT,CurrentUserData.userUID,cid,itemId, itemName, money, itemDesc,String.valueOf(payType));
		flow.setOrder(order);
		flow.setResult(result);
		upload(flow);
	}
	
	/**
	 * 异常报告
	 */
	public static void uploadException(Exception aE){
		try {
			String retLog = aE.toString();
			StackTraceElement[] es = aE.getStackTrace();
			for (int i=0;i<es.length;i++){
				  StackTraceElement s = es[i];
				  String slog = "[" + s.getLineNumber() + "]" + s.getFileName() + ":" + s.toString(); 
				  retLog = retLog + slog + "\r\n";
				}
			String cid = Constant.appInfo.getAppInfo();
			Flow flow = new Flow("exception",CurrentUserData.userUID,cid);
			flow.setRemark(retLog);
			upload(flow);
		} catch (Exception e) {
			// A failure while building or sending the report is logged and swallowed, so reporting
			// an exception never throws to the caller.
			logUtil.log(e);
		}
	}
}
