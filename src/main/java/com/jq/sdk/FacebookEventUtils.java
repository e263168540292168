/*
 * Turns the SDK's integer event flags into Facebook App Events. onEvent acts as the dispatcher: it
 * reads the values for each flag from a Bundle by fixed keys and calls the matching public method,
 * which builds a parameter Bundle and logs through one shared static logger. The logger must be
 * set with setAppEventsLogger first; onEvent returns quietly while it is null, but the public
 * methods dereference it without a check when called directly.
 */
package com.jq.sdk;

import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

public class FacebookEventUtils {

	// 启动facebook时间记录Logger
	private static AppEventsLogger logger;
	
	/*** get and set ***/
	
	public static void setAppEventsLogger(AppEventsLogger logger) {
		// The stored logger is shared by every event method in this class.
		FacebookEventUtils.logger = logger;
	}

	public static void onEvent(int eventFlag, Bundle info){
		
		// Events that arrive before a logger is set are dropped without a trace.
		if(logger == null){
			return;
		}
		
		switch(eventFlag){
			case JqSdk.EVENT_FLAG_ACTIVATED_APP:
				activatedApp();
				break;
				
			case JqSdk.EVENT_FLAG_REGISTER_COMPLETED:
				// Every flag except app activation reads from info, so a null Bundle throws here;
				// the stored "userName" is then logged as the registration method.
				String userName = info.getString("userName");
				
				registerCompleted(userName);
				break;
				
			case JqSdk.EVENT_FLAG_PURCHASE_COMPLETED:
				// Missing keys fall back to Bundle defaults: 0 for numItems, 0.0 for money, null
				// for the strings.
				int numItems = info.getInt("numItems");
				String contentType = info.getString("contentType");
				String contentID = info.getString("contentID");
				String currency = info.getString("currency");
				double money = info.getDouble("money");
				
				purchaseCompleted(numItems, contentType, contentID, currency, money);
				break;
				
			case JqSdk.EVENT_FLAG_LOGIN_COMPLETED:
				String uid = info.getString("uid");
				
				loginCompleted(uid);
				break;
				
			case JqSdk.EVENT_FLAG_TUTORIAL_COMPLETED:
				// Reads the same "uid" key as the login case.
				String tm_uid = info.getString("uid");
				
				tutorialCompleted(tm_uid);
				break;
				
			case JqSdk.EVENT_FLAG_PURCHASE_FAILED:
				int pf_numItems = info.getInt("numItems");
				String pf_contentType = info.getString("contentType");
				String pf_contentID = info.getString("contentID");
				String pf_currency = info.getString("currency");
				double pf_money = info.getDouble("money");
				
				purchaseFailed(pf_numItems, pf_contentType, pf_contentID, pf_currency, pf_money);
				break;
				
			// Unknown flags are ignored.
			default:
				break;
		}
	}
	
    public static void activatedApp(){
    	logger.logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP);
    }
    
    /**
     * 作为'eventName'参数的标准事件类型 
     * @param registrationMethod 透射参数
     * 	标准参数 1/2: EVENT_PARAM_REGISTRATION_METHOD 
     */
    public static void registerCompleted(String registrationMethod){

		Bundle parameters = new Bundle();
		parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, registrationMethod);
		logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
    }
    
    /**
     * [提交购买] 购买成功
     * @param numItems 透射参数
     * 	标准参数 1/2: EVENT_PARAM_NUM_ITEMS 
     * @param contentType 透射参数
     * 	标准参数 2/2: EVENT_PARAM_CONTENT_TYPE
     * @param contentID 透射参数
     * @param currency	为空时使用"USD"
     * @param money		金额
     */
    public static void	purchaseCompleted(int numItems, String contentType, String contentID, String currency, double money){
    	
    	// A null or "" currency becomes "USD", so currency "" with money 4.99 is logged as 4.99
    	// USD; purchaseFailed applies no such default.
    	currency = (currency == null || "".equals(currency)) ? "USD" : currency;
		Bundle parameters = new Bundle();
		parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numItems);
		parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
		parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentID);
		parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
		// money is passed as the event's value to sum, separate from the parameter Bundle.
		logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED,money,parameters);
    }
    
    /**
	 * 登录
	 * @param uid 透射参数
	 */
	public static void loginCompleted(String uid){
		Bundle parameters = new Bundle();
		parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, uid);
		// Uses a literal event name, not one of the AppEventsConstants names.
		logger.logEvent("fb_mobile_complete_login", parameters);
	}
	
	/**
	 * 完成教学
	 * @param uid 透射参数
	 */
	public static void tutorialCompleted(String uid){
		Bundle parameters = new Bundle();
		parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, uid);
		logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, parameters);
	}
	
	/**
	 * [提交购买] 购买失败
	 * @param numItems 透射参数
	 * 	标准参数 1/2: EVENT_PARAM_NUM_ITEMS 
	 * @param contentType 透射参数
	 * 	标准参数 2/2: EVENT_PARAM_CONTENT_TYPE
	 * @param contentID 透射参数
	 * @param currency
	 * @param money		金额
	 */
	public static void	purchaseFailed(int numItems, String contentType, String contentID, String currency, double money){
		Bundle parameters = new Bundle();
		parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numItems);
		parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
		parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentID);
		parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
		// Literal event name; the amount is passed as the value to sum, as for a completed
		// purchase.
		logger.logEvent("fb_mobile_purchase_failed",money,parameters);
	}
}
