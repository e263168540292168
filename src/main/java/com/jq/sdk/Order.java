/*
 * Carries one order's item, user, target, payment and game-role details and renders them as a flat
 * JSON object. The constructor fixes the item and user fields. The order number, result, currency,
 * pay type, extra text and role fields come through setters before toJson. String fields start
 * null and are left out of the JSON while null. payType is an int, so it is always written, as 0
 * when never set.
 */
package com.jq.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order as the server records it: generated before a payment, submitted with its result.
 */
public class Order {
	private String name;
	private String uid;
	private String target;
	private String itemId;
	private String itemName;
	private String money;
	private String itemDesc;
	private String orderNo;
	private String result;
	private String currencyCode;
	/**
	 * Unlike the string fields this has no null state: it defaults to 0 and toJson always writes
	 * it as a number.
	 */
	private int payType;
	private String payOderNo;
	private String extInfo;
	private String cid;
	private String csign1;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;

	public Order(String name, String uid, String target, String itemId, String itemName, String money, String itemDesc) {
		this.name = name;
		this.uid = uid;
		this.target = target;
		this.itemId = itemId;
		this.itemName = itemName;
		this.money = money;
		this.itemDesc = itemDesc;
	}

	/*** get and set ***/
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setResult(String result) {
		this.result = result;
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
	public void setPayOderNo(String payOderNo) {
		this.payOderNo = payOderNo;
	}
	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public void setCsign1(String csign1) {
		this.csign1 = csign1;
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

	/*** get json string ***/
	public String toJson(){
		JSONObject json = new JSONObject();

		try {
			// With only the constructor fields set, all seven non-null, and payType 2, the JSON
			// holds those seven string keys plus payType 2.
			json.put("name", name);
			json.put("uid", uid);
			json.put("target", target);
			json.put("itemId", itemId);
			json.put("itemName", itemName);
			json.put("money", money);
			json.put("itemDesc", itemDesc);
			json.put("orderNo", orderNo);
			json.put("result", result);
			json.put("currencyCode", currencyCode);
			json.put("payType", payType);
			json.put("payOderNo", payOderNo);
			json.put("extInfo", extInfo);
			json.put("cid", cid);
			json.put("csign1", csign1);
			json.put("serverId", serverId);
			json.put("serverName", serverName);
			json.put("roleId", roleId);
			json.put("roleName", roleName);
		} catch (JSONException e) {
			// Printed only; the caller still gets the keys put before the failure.
			e.printStackTrace();
		}

		return json.toString();
	}
}
