/*
 * Receives the outcome of an asynchronous HTTP call: the response body or the exception.
 */
package com.jq.sdk.utils;

public interface HttpCallbackListener {

	void onFinish(String response);

	void onError(Exception e);
}
