/*
 * Describes one client event as a name, a user id and a channel id, plus optional item, payment,
 * result, content, order and remark fields, serialised by toJson. The short constructor sets only
 * the three ids. The long one adds the item and payment fields. The setters fill the rest before
 * toJson is called.
 */
package com.jq.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One client event (start, login, billing, exception...) uploaded by FlowUploadUtils.
 */
public class Flow {
	private String name;
	private String uid;
	private String cid;
	private String itemId;
	private String itemName;
	private String money;
	private String itemDesc;
	private String payType;
	private String type;
	private String result;
	private String content;
	private String order;
	private String remark;

	/**
	 * Only name, uid and cid are set here; every other field stays null until the long constructor
	 * or a setter fills it.
	 */
	public Flow(String name, String uid, String cid) {
		this.name = name;
		this.uid = uid;
		this.cid = cid;
	}

	/**
	 * Delegates the three ids to the short constructor so both forms set them the same way.
	 */
	public Flow(String name, String uid, String cid, String itemId, String itemName, String money, String itemDesc, String payType) {
		this(name, uid, cid);
		this.itemId = itemId;
		this.itemName = itemName;
		this.money = money;
		this.itemDesc = itemDesc;
		this.payType = payType;
	}

	/*** get and set ***/
	public void setType(String type) {
		this.type = type;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/*** get json string ***/
	public String toJson(){
		JSONObject json = new JSONObject();

		try {
			// A null value leaves its key out, so a Flow from the short constructor with no
			// setters yields just name, uid and cid.
			json.put("name", name);
			json.put("uid", uid);
			json.put("cid", cid);
			json.put("itemId", itemId);
			json.put("itemName", itemName);
			json.put("money", money);
			json.put("itemDesc", itemDesc);
			json.put("payType", payType);
			json.put("type", type);
			json.put("result", result);
			json.put("content", content);
			json.put("order", order);
			json.put("remark", remark);
		} catch (JSONException e) {
			// Printed only; the keys put so far are still returned.
			e.printStackTrace();
		}

		return json.toString();
	}
}
