/*
 * Collects what a purchase is for through setters: product, amount, currency, pay type, extra
 * text, order number, operator, and game server and role. It renders these as JSON and as a log
 * line. The server and role fields are public as well as settable. amount is a double and payType
 * an int, so both always appear in the JSON, as 0 when unset; null strings are left out.
 */
package com.jq.sdk.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the game asks to pay for. PaySdk reads serverId, serverName, roleId and roleName directly.
 */
public class OrderInfo {
	private String productID;
	private String productName;
	private String productDesc;
	/**
	 * Stored as a double. For example, 10.0 prints as 10.0 in toString but as 10 in toJson, since
	 * org.json writes whole-number doubles without a fraction.
	 */
	private double amount;
	private String currencyCode;
	private int payType;
	private String extInfo;
	private String orderNo;
	/**
	 * Has no getter, so it leaves this class only through toString and toJson.
	 */
	private String operator;
	/**
	 * Public, so callers may read or assign these four fields without the setters; the setters and
	 * direct writes have the same effect.
	 */
	public String serverId;
	public String serverName;
	public String roleId;
	public String roleName;

	/*** get and set ***/
	public String getProductID() {
		return productID;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductDesc() {
		return productDesc;
	}
	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public String getExtInfo() {
		return extInfo;
	}
	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	@Override
	public String toString() {
		return "OrderInfo [productID=" + productID + ", productName=" + productName
				+ ", productDesc=" + productDesc + ", amount=" + amount
				+ ", currencyCode=" + currencyCode + ", payType=" + payType
				+ ", extInfo=" + extInfo + ", orderNo=" + orderNo + ", operator=" + operator
				+ ", serverId=" + serverId + ", serverName=" + serverName
				+ ", roleId=" + roleId + ", roleName=" + roleName + "]";
	}

	/*** get json string: the keys PayWebView.payByWebCur reads back ***/
	public String toJson(){
		JSONObject json = new JSONObject();

		try {
			json.put("productID", productID);
			json.put("productName", productName);
			json.put("productDesc", productDesc);
			// put throws JSONException for a NaN or infinite double. That ends the try block, so
			// every key after amount is left out.
			json.put("amount", amount);
			json.put("currencyCode", currencyCode);
			json.put("payType", payType);
			json.put("extInfo", extInfo);
			json.put("orderNo", orderNo);
			json.put("operator", operator);
			json.put("serverId", serverId);
			json.put("serverName", serverName);
			json.put("roleId", roleId);
			json.put("roleName", roleName);
		} catch (JSONException e) {
			// Printed only; the returned JSON holds the keys put before the failure.
			e.printStackTrace();
		}

		return json.toString();
	}
}
