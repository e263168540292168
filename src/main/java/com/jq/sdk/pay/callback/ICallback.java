/*
 * Generic callback that delivers a result code, a message and typed data to the caller.
 */
package com.jq.sdk.pay.callback;

public interface ICallback<T> {
	/**
	 * call back
	 * @param rc 结果代码
	 * @param msg 处理信息
	 * @param data 回调数据
	 */
	public void onCallback(int rc, String msg, T data);
}
