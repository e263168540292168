/*
 * Starts AppsFlyer tracking from the app's manifest meta-data and sends registration, login,
 * purchase, level and tutorial events to it. Setup reads the dev key and GCM project number, sets
 * device identifiers from Constant.deviceInfo, and only then starts tracking. Each event method
 * builds a map of AppsFlyer's standard parameter names and sends it with JqSdk.getContext(). Every
 * call catches and logs its exceptions, so a failure never reaches the caller.
 */
package com.jq.sdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.jq.sdk.constant.Constant;
import com.jq.sdk.utils.logUtil;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerEventUtils {
	
	public static void appsFlyerInit(Activity mActivity){
		
	    String dev_key = null;
	    String gcm_project_number = null;
	    try {
	        // When the manifest has no meta-data, metaData is null and getString throws; the catch
	        // logs it and leaves both values null, which skips the whole setup below.
	        ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
	        dev_key = appInfo.metaData.getString("com.appsflyer.dev_key");
	        gcm_project_number = appInfo.metaData.getString("com.appsflyer.gcm_project_number");
	    } catch (Exception e) {
	    	logUtil.log(e);
	    }
	    

	    try {
	    	
	    	// Both values are required; if either is missing or empty, tracking is not started and
	    	// nothing is reported besides the earlier log.
	    	if(!TextUtils.isEmpty(gcm_project_number) && !TextUtils.isEmpty(dev_key)){
	    		
		    	// 去掉元数据中的"GCM"前缀
		    	gcm_project_number = gcm_project_number.replace("GCM", "");
		    	
		        // Device identifiers are handed over before startTracking so they are set when
		        // tracking begins.
		        AppsFlyerLib.getInstance().setImeiData(Constant.deviceInfo.getImei());
		        AppsFlyerLib.getInstance().setAndroidIdData(Constant.deviceInfo.getAndroidId());
		
		        // The AppsFlyer UID of this install is reused as the customer user ID.
		        String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(mActivity);
		
		        AppsFlyerLib.getInstance().setCustomerUserId(appsFlyerId);
		        AppsFlyerLib.getInstance().setGCMProjectNumber(mActivity.getApplicationContext(), gcm_project_number);
		        // Called last, after the identifiers, customer ID and GCM number are in place.
		        AppsFlyerLib.getInstance().startTracking(mActivity.getApplication(), dev_key);
	    	}
	        
	    } catch (Exception e) {
	    	logUtil.log(e);
	    }
	}
	
    public static void appsFlyerEvent_Register(String uid){
    	try {
    		Map<String, Object> eventValue = new HashMap<String, Object>();
    	    // The user id is sent under CONTENT_ID; the login event below uses the same layout.
    	    eventValue.put(AFInAppEventParameterName.CONTENT_ID, uid);
    	    AppsFlyerLib.getInstance().trackEvent(JqSdk.getContext(), AFInAppEventType.COMPLETE_REGISTRATION, eventValue);
    	} catch (Exception e) {
    		logUtil.log(e);
    	}
    }
    
    public static void appsFlyerEvent_Login(String uid){
    	try {
    		Map<String, Object> eventValue = new HashMap<String, Object>();
    	    eventValue.put(AFInAppEventParameterName.CONTENT_ID, uid);
    	    AppsFlyerLib.getInstance().trackEvent(JqSdk.getContext(), AFInAppEventType.LOGIN, eventValue);
    	} catch (Exception e) {
    		logUtil.log(e);
    	}
    }
    
    public static void appsFlyerEvent_PurchaseStart(){
    }
    
    /**
	 * 支付成功事件
	 * @param goodsName
	 * @param goodsId 
	 * @param currency
	 * @param money
	 */
    public static void appsFlyerEvent_PurchaseSuccess(String goodsName,String goodsId, String currency,double money){
    	try {
        	Map<String, Object> eventValue = new HashMap<String, Object>();
    	    // money is autoboxed to a Double for REVENUE, and goodsName is sent as CONTENT_TYPE,
    	    // not as a name field.
    	    eventValue.put(AFInAppEventParameterName.REVENUE, money);
    	    eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, goodsName);
    	    eventValue.put(AFInAppEventParameterName.CONTENT_ID, goodsId);
    	    eventValue.put(AFInAppEventParameterName.CURRENCY, currency);
    	    AppsFlyerLib.getInstance().trackEvent(JqSdk.getContext(), AFInAppEventType.PURCHASE, eventValue);
    	} catch (Exception e) {
    		logUtil.log(e);
    	}
    }
    
    public static void appsFlyerEvent_PurchaseFailed(){
    }
    
    public static void appsFlyerEvent_LevelAchieved(int level,int score){
    	try {
    		Map<String, Object> eventValue = new HashMap<String, Object>();
    		// level and score go in as boxed Integers.
    		eventValue.put(AFInAppEventParameterName.LEVEL, level);
    		eventValue.put(AFInAppEventParameterName.SCORE, score);
    	    AppsFlyerLib.getInstance().trackEvent(JqSdk.getContext(), AFInAppEventType.LEVEL_ACHIEVED, eventValue);
    	} catch (Exception e) {
    		logUtil.log(e);
    	}
    }
    
    public static void appsFlyerEvent_TutorialCompletion(String uid){
    	try {
    		Map<String, Object> eventValue = new HashMap<String, Object>();
    		// SUCCESS is the fixed string "success" for every tutorial completion.
    		eventValue.put(AFInAppEventParameterName.SUCCESS, "success");
    	    eventValue.put(AFInAppEventParameterName.CONTENT_ID, uid);
    	    AppsFlyerLib.getInstance().trackEvent(JqSdk.getContext(), AFInAppEventType.TUTORIAL_COMPLETION, eventValue);
    	} catch (Exception e) {
    		logUtil.log(e);
    	}
    }
    
}
