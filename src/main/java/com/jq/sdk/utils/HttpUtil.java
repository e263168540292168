/*
 * Sends HTTP requests to the SDK's servers on new threads. The asynchronous GET and POST methods
 * report through HttpCallbackListener on the worker thread. getHttpSync runs an HttpSyncWork on
 * its own thread and blocks the caller until that work flags completion. POST bodies always gain
 * the SDK version plus URL-encoded device and app JSON from Constant, so Constant.deviceInfo and
 * Constant.appInfo must be set before any POST.
 */
package com.jq.sdk.utils;

import android.util.Log;

import com.jq.sdk.JqSdk;
import com.jq.sdk.constant.Constant;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtil {

	public static void sendHttpRequestGET(String address, HttpCallbackListener listener) {
		// Appends with "&", so the address must already hold a query string; "path?method=a"
		// becomes "path?method=a&sdkVersion=" plus the version.
		final String finalAddress = address + "&sdkVersion="+Constant.SDK_VERSION;
	    new Thread(new Runnable() {
			@Override
			public void run() {
			    HttpURLConnection connection = null;
			    try {
			        URL url = new URL(finalAddress);
			        connection = (HttpURLConnection) url.openConnection();
			        connection.setRequestMethod("GET");
			        connection.setConnectTimeout(6000);
			        connection.setReadTimeout(8000);
			        connection.setDoInput(true);
			        
			        InputStream in = connection.getInputStream();
			        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			        StringBuilder response = new StringBuilder();
			        String line;
			        // readLine drops line terminators, so a multi-line body arrives as one joined
			        // string.
			        while ((line = reader.readLine()) != null) {
			            response.append(line);
			        }
			        if (listener != null) {
			        	//回调onFinish（）方法
			        	listener.onFinish(response.toString());
			        }
			    } catch (Exception e) {
			    	// Any failure, including an error status where HttpURLConnection's
			    	// getInputStream throws, reaches onError instead of onFinish.
			    	if(listener != null){
			    		//回调onError（）方法
			    		listener.onError(e);
			    	}
			    } finally {
			        if (connection != null) {
			        	connection.disconnect();
			        }
			    }
			}
		}).start();
	}
	
	public static void sendHttpRequestPost(String address, String postContent,
			HttpCallbackListener listener) {
		// Null or empty content becomes just "sdkVersion=<version>". Otherwise "flow=abc" becomes
		// "flow=abc&sdkVersion=<version>". Both forms then get the device and app fields.
		if(postContent == null || "".equals(postContent)){
		    postContent = "sdkVersion="+Constant.SDK_VERSION;
		}else{
		    postContent += "&sdkVersion="+Constant.SDK_VERSION;
		}
		String finalPostContent = postContent+"&device="+encode(Constant.deviceInfo.toJson())+"&app="+encode(Constant.appInfo.toJson());
		new Thread(new Runnable() {
			@Override
			public void run() {
			    HttpURLConnection connection = null;
			    try {
			        URL url = new URL(address);
			        connection = (HttpURLConnection) url.openConnection();
			        connection.setRequestMethod("POST");
			        connection.setConnectTimeout(6000);
			        connection.setReadTimeout(8000);
			        connection.setDoInput(true);
			        connection.setDoOutput(true);
			        
			        byte[] bytes = finalPostContent.getBytes("utf-8");
			        JqSdk.log("[HttpUtil][sendHttpRequestPost]  bytes.length = "+bytes.length);
			        JqSdk.log("[HttpUtil][sendHttpRequestPost]  postContent = "+finalPostContent);
			        // Content-Length is the UTF-8 byte count, not the character count, so a body
			        // with non-ASCII text is sized correctly.
			        connection.setRequestProperty("Content-Length", bytes.length + "");
			        // Redirects are not followed; a redirect response is read as the final answer.
			        connection.setInstanceFollowRedirects(false);
		            connection.connect();
		            DataOutputStream out = new DataOutputStream(connection.getOutputStream());  
		            out.write(bytes);
		            out.flush();
		            out.close();
			        
			        InputStream in = connection.getInputStream();
			        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			        StringBuilder response = new StringBuilder();
			        int code = connection.getResponseCode();
			        Log.i("HttpUtil",code+"");
			        String line;
			        while ((line = reader.readLine()) != null) {
			            response.append(line);
			        }
			        Log.i("HttpUtil",response.toString());
			        if (listener != null) {
			        	//回调onFinish（）方法
			        	listener.onFinish(response.toString());
			        }
			    } catch (Exception e) {
			    	if(listener != null){
			    		//回调onError（）方法
			    		listener.onError(e);
			    	}
			    } finally {
			        if (connection != null) {
			        	connection.disconnect();
			        }
			    }
			}
		}).start();
	}
	/**
	 * Worker for getHttpSync. It performs one POST with an already complete body, stores the
	 * joined response in result (null on any failure) and sets end last.
	 */
	static class HttpSyncWork implements Runnable {
		private String result;
		/**
		 * volatile, so the polling thread sees the change. Because result is written before end, a
		 * reader that sees end as true also sees the final result.
		 */
		private volatile boolean end = false;
		private String address;
		private String postContent;
		public HttpSyncWork(String address, String postContent){
			this.address = address;
			this.postContent = postContent;
		}
		public boolean isEnd() {
			return end;
		}
		public String getResult() {
			return result;
		}

		@Override
		public void run() {
		    HttpURLConnection connection = null;
		    try {
		        URL url = new URL(address);
		        connection = (HttpURLConnection) url.openConnection();
		        connection.setRequestMethod("POST");
		        // The connect timeout is 8 seconds here, against 6 in the asynchronous POST.
		        connection.setConnectTimeout(8000);
		        connection.setReadTimeout(8000);
		        connection.setDoInput(true);
		        connection.setDoOutput(true);
		        
		        byte[] bytes = postContent.getBytes("utf-8");
		        JqSdk.log("[HttpUtil][HttpSyncWork]  bytes.length = "+bytes.length);
		        JqSdk.log("[HttpUtil][HttpSyncWork]  postContent = "+postContent);
		        connection.setRequestProperty("Content-Length", bytes.length + "");
		        connection.setInstanceFollowRedirects(false);
	            connection.connect();
	            DataOutputStream out = new DataOutputStream(connection.getOutputStream());  
	            out.write(bytes);
	            out.flush();
	            out.close();
		        
		        InputStream in = connection.getInputStream();
		        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		        StringBuilder response = new StringBuilder();
		        int code = connection.getResponseCode();
		        JqSdk.log("[HttpUtil][HttpSyncWork]  code = "+code);
		        String line;
		        while ((line = reader.readLine()) != null) {
		            response.append(line);
		        }
		        this.result = response.toString();
		        JqSdk.log("[HttpUtil][HttpSyncWork]  result = "+this.result);
		    } catch (Exception e) {
		    	JqSdk.log("[HttpUtil][HttpSyncWork] e="+e.toString());
		    	this.result = null;
		    } finally {
		        if (connection != null) {
		        	connection.disconnect();
		        }
		    }
		    // Set after the finally block on both success and failure, so the polling loop in
		    // getHttpSync always ends once the request finishes or times out.
		    this.end = true;
		}
	}
	
	/**
	 * Blocks the calling thread until the worker finishes. It builds the same body as
	 * sendHttpRequestPost and returns the joined response, or null on failure.
	 */
	public static String getHttpSync(String address, String postContent){
		if(postContent == null || "".equals(postContent)){
		    postContent = "sdkVersion="+Constant.SDK_VERSION;
		}else{
		    postContent += "&sdkVersion="+Constant.SDK_VERSION;
		}
		String finalPostContent = postContent+"&device="+encode(Constant.deviceInfo.toJson())+"&app="+encode(Constant.appInfo.toJson());
		HttpSyncWork httpSyncWork = new HttpSyncWork(address, finalPostContent);
		new Thread(httpSyncWork).start();
		// 轮询等待请求线程结束
		while(httpSyncWork.isEnd() == false){
			try {
				// Polls once a second, so even a fast response can cost the caller up to one extra
				// second of waiting.
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return httpSyncWork.getResult();
	}

	/** A form field's value, URL-encoded as UTF-8; null is sent as "null". */
	public static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8 support, so this raw fallback is not reached in practice.
			return String.valueOf(value);
		}
	}
	
}
