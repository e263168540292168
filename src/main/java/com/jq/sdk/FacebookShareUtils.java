/*
 * Sets up Facebook link sharing and app invites. resourceInit creates the callback manager and
 * share dialog, then asks the resource server for this package's share and invite settings; when
 * that reply parses, its values fill the static fields and isInit turns true. The no-argument
 * share and the invite both need isInit, while the Bundle share takes its content from the caller
 * and needs only the dialog. All state is static, so every caller shares one dialog and one set of
 * server values.
 */
package com.jq.sdk;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.jq.sdk.constant.Constant;
import com.jq.sdk.utils.HttpCallbackListener;
import com.jq.sdk.utils.HttpUtil;
import com.jq.sdk.utils.logUtil;

import org.json.JSONObject;

public class FacebookShareUtils {

	// 请求服务器资源是否成功
	public static boolean isInit 							= false;
	
	// FaceBook分享
	public static CallbackManager mCallbackManager 	= null;
	/**
	 * Stays null until resourceInit runs, and while it is null every share and invite method
	 * returns early.
	 */
	public static ShareDialog shareDialog 			= null;
	
	// 共用参数
	/*** 邀请应用资源 ***/
	// 邀请应用配置地址
	public static String invitesAppUrl        		= null;
	/**
	 * Like the share fields below, filled from the server reply and empty until then.
	 */
	public static String invitesImageUrl        	= null;
	
	/*** 分享应用资源 ***/
	public static String shareTitle        = null;
	/**
	 * optString gives "" for keys missing from the reply, so after a successful init these are ""
	 * rather than null.
	 */
	public static String shareDescription  = null;
	public static String shareAppUrl       = null;
	public static String shareImageUrl     = null;
	
	/**
	 * 初始化资源
	 */
	public static void resourceInit(){
		
		try {
			mCallbackManager  = CallbackManager.Factory.create();
			shareDialog       = new ShareDialog(JqSdk.getContext());
			
			String packageName = Constant.appInfo.getAppPackage();
			// The package goes into the query unencoded, for example RESOURCE_ADDRESS +
			// "?type=facebook&appPackage=com.example.game".
			String imageUrl = Constant.RESOURCE_ADDRESS + "?type=facebook&appPackage=" + packageName;
			
			logUtil.log("imageUrl=" + imageUrl);
			
			HttpUtil.sendHttpRequestGET(imageUrl,
					new HttpCallbackListener() {
						public void onFinish(String response) {
							try {
								logUtil.log("resourceInit response=" + response);
								
								// isInit is set only after the whole reply parses, so non-JSON
								// leaves the earlier flag and fields unchanged.
								JSONObject obj 				= new JSONObject(response);
								invitesAppUrl 				= obj.optString("invitesAppUrl");
								invitesImageUrl 			= obj.optString("invitesImageUrl");
								shareTitle               	= obj.optString("shareTitle");
								shareDescription         	= obj.optString("shareDescription");
								shareAppUrl              	= obj.optString("shareAppUrl");
								shareImageUrl            	= obj.optString("shareImageUrl");
								
								isInit = true;
								
							} catch (Exception e) {
								logUtil.log(e);
							}
						}
						
						public void onError(Exception e) {
							// A failed request clears isInit, which blocks the no-argument share
							// and invites until a later init succeeds.
							isInit = false;
							logUtil.log(e);
						}
					});
			
		} catch (Exception e) {
			logUtil.log(e);
		}
	}
	
	/**
	 * 使用传入的参数分享链接到FaceBook
	 */
	public static void shareToFaceBook(Bundle info){
		try {
			// This overload does not check isInit, since all content comes from info; only the
			// context, info and dialog must be present.
			if(JqSdk.getContext() == null || info == null || shareDialog == null){
				
				logUtil.log("JqSdk.getContext()==null || !isInit || shareDialog==null");
				return;
			}
			
			
			// The callbacks only log the outcome; nothing is returned to the caller.
			shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
				
				@Override
				public void onSuccess(Sharer.Result result) {
					logUtil.log("shareToFaceBook onSuccess " + result.toString());	
				}
				
				@Override
				public void onError(FacebookException error) {
					logUtil.log("shareToFaceBook onError+" + error.toString());
				}
				
				@Override
				public void onCancel() {
					logUtil.log("registerCallback onCancel");
				}
			});			
			
			// A key missing from info gives null, and Uri.parse(null) throws, so the share is
			// logged as an error and dropped.
			String title       = info.getString("title");
			String description = info.getString("description");
			String url = info.getString("url");
			String imgUrl      = info.getString("imgUrl");
			
			logUtil.log("shareTitle:" + title + " description:" + description + " url:" + url + " imgUrl:" + imgUrl);
			
			// If the dialog cannot show link content, nothing is shown and no callback fires.
			if (ShareDialog.canShow(ShareLinkContent.class)) {
				ShareLinkContent linkContent = new ShareLinkContent.Builder()
				.setContentTitle(title)
				.setContentDescription(description)
				.setContentUrl(Uri.parse(url))
				.setImageUrl(Uri.parse(imgUrl))
				.build();
				shareDialog.show(linkContent);
			}
			
		} catch (Exception e) {
			logUtil.log(e);
		}
	}
	
	/**
	 * 使用服务器下发的资源分享链接到FaceBook
	 */
	public static void shareToFaceBook(){
		try {
			
			// Requires a successful resourceInit, since the content comes from the server fields.
			if(JqSdk.getContext() == null || !isInit || shareDialog == null){
				
				logUtil.log("JqSdk.getContext()==null || !isInit || shareDialog==null");
				return;
			}
			
			
			shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
				
				@Override
				public void onSuccess(Sharer.Result result) {
					logUtil.log("shareToFaceBook onSuccess " + result.toString());	
				}
				
				@Override
				public void onError(FacebookException error) {
					logUtil.log("shareToFaceBook onError+" + error.toString());
					logUtil.log(error);
				}
				
				@Override
				public void onCancel() {
					logUtil.log("registerCallback onCancel");
				}
			});			
			
			// These come from the server reply; keys it lacked are "" and give empty URIs.
			String title       = shareTitle;
			String description = shareDescription;
			String url = shareAppUrl;
			String imgUrl      = shareImageUrl;
			
			logUtil.log("shareTitle:" + shareTitle + " description:" + description + " url:" + url + " imgUrl:" + imgUrl);
			
			if (ShareDialog.canShow(ShareLinkContent.class)) {
				ShareLinkContent linkContent = new ShareLinkContent.Builder()
				.setContentTitle(title)
				.setContentDescription(description)
				.setContentUrl(Uri.parse(url))
				.setImageUrl(Uri.parse(imgUrl))
				.build();
				shareDialog.show(linkContent);
			}
			
		} catch (Exception e) {
			logUtil.log(e);
		}
	}
	
	/**
	 * 邀请FaceBook好友
	 */
	public static void invitesToFaceBook(){
		try {
			
			// Requires that resourceInit ran and its request succeeded, so the invite URLs are
			// set.
			if(JqSdk.getContext() == null 
					|| !isInit
					|| shareDialog==null){
				logUtil.log("JqSdk.getContext()==null || !isInit ||  shareDialog==null");
				return;
			}
			
			if (AppInviteDialog.canShow()) {
				
				logUtil.log("AppInviteDialog.canShow()");
				
				AppInviteContent.Builder mBuilder = new AppInviteContent.Builder();
				// Both URLs come from the server reply held in the static fields.
				mBuilder.setApplinkUrl(invitesAppUrl);
				mBuilder.setPreviewImageUrl(invitesImageUrl);
				AppInviteContent content = mBuilder.build();
				
				AppInviteDialog.show(JqSdk.getContext(), content);        
				
			}
			
		} catch (Exception e) {
			logUtil.log(e);
		}
	}
}
