/*
 * Static entry point that a host activity uses to start the SDK, show login, take payments and
 * report game events. init must run first: it stores the activity and config, sets up constants,
 * language, payments, Facebook, Google and AppsFlyer, then resends cached orders and posts an
 * install request whose reply may change the base URLs. Results from other activities come back
 * through onActivityResult, which hands them to the Facebook, payment, file-chooser and Google
 * handlers. After a game login, gameLoginComplete reports the role and, on a server code of 1,
 * posts to the handler to show the float ball; gameExit clears the stored user data.
 */
package com.jq.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.jq.sdk.constant.Constant;
import com.jq.sdk.constant.CurrentUserData;
import com.jq.sdk.constant.LanguageData;
import com.jq.sdk.login.callback.LoginCallback;
import com.jq.sdk.login.google.login.GoogleLoginUtil;
import com.jq.sdk.login.widget.LoginView;
import com.jq.sdk.login.widget.PayWebView;
import com.jq.sdk.login.widget.utils.ContextUtils;
import com.jq.sdk.login.widget.utils.FloatBallUtils;
import com.jq.sdk.pay.OrderInfo;
import com.jq.sdk.pay.PaySdk;
import com.jq.sdk.pay.callback.ICallback;
import com.jq.sdk.utils.FlowUploadUtils;
import com.jq.sdk.utils.HttpCallbackListener;
import com.jq.sdk.utils.HttpUtil;
import com.jq.sdk.utils.ReSendUtil;
import com.jq.sdk.utils.logUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JqSdk
{

	/**
	 * Config passed to the last init call; read later through static access.
	 */
	public static InitConfig initConfig;
	/**
	 * Event flags passed to onEvent, which forwards them to FacebookEventUtils.
	 */
	public static final int EVENT_FLAG_ACTIVATED_APP = 1001;
	public static final int EVENT_FLAG_LOGIN_COMPLETED = 1004;
	public static final int EVENT_FLAG_PURCHASE_COMPLETED = 1003;
	public static final int EVENT_FLAG_PURCHASE_FAILED = 1006;
	public static final int EVENT_FLAG_REGISTER_COMPLETED = 1002;
	public static final int EVENT_FLAG_TUTORIAL_COMPLETED = 1005;
	public static String TAG = "JqSdk";

	private static AppEventsLogger eventslogger;

	private static CallbackManager callbackManager;

	public static LoginCallback iLoginCallback;

	public static LoginView loginView;

	public static ReSendUtil iReSendUtil;
	public static FloatBallUtils iFloatBallUtils;
	/**
	 * Activity given to init; used for toasts, the login view, the float ball and UI-thread
	 * callbacks, so those need init to have run first.
	 */
	static Activity context;
	/**
	 * Last "code" value from the game user-info reply; 1 means the float ball is shown.
	 */
	public static int openTag = 0; // 请求是否开启浮动球
	// 在handler里面弹出浮动球
	public static Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Message 1 is the only one handled; gameLoginComplete sends it from its HTTP callback
			// so the ball is shown on the handler's own thread.
			switch (msg.what)
			{
				case 1:
					showFloatBall();
			}
		}
	};

	public static Activity getContext()
	{
		return context;
	}

	public static void setLanguage(String language)
	{
		// Traditional maps to 1, Thai to 2 and English to 0; any other string leaves LANGUAGE_TYPE
		// as it was.
		if(LanguageData.LANGUAGE_TYPE_TRADITIONAL.equals(language)){
			LanguageData.LANGUAGE_TYPE = 1;
		}else if(LanguageData.LANGUAGE_TYPE_THAI.equals(language)){
			LanguageData.LANGUAGE_TYPE = 2;
		}else if(LanguageData.LANGUAGE_TYPE_ENGLISH.equals(language)){
			LanguageData.LANGUAGE_TYPE = 0;
		}
	}

	public static void init(final Activity activity, InitConfig config)
	{
		try
		{
			// Stored before the other setup steps, because AppsFlyer init below reads it back
			// through getContext.
			context = activity;
			initConfig = config;
			// 初始化常量
			Constant.initInfo(activity);
			// 初始化全局context对象方便其他方法调用Context方法
			ContextUtils.init(activity);
			// 初始化共享参数
			CurrentUserData.init();

			// LanguageData.init runs first, so a config language below overrides it; a null or
			// empty language keeps the value it set.
			LanguageData.init(context);

			String language = config.getLanguage();
			if(language!=null && !"".equals(language)){
				if(LanguageData.LANGUAGE_TYPE_TRADITIONAL.equals(language)){
					LanguageData.LANGUAGE_TYPE= 1;
				}else if(LanguageData.LANGUAGE_TYPE_ENGLISH.equals(language)){
					LanguageData.LANGUAGE_TYPE= 0;
				}else if(LanguageData.LANGUAGE_TYPE_THAI.equals(language)){
					LanguageData.LANGUAGE_TYPE= 2;
				}
			}
			logUtil.log("get system LanguageData.LANGUAGE_TYPE："+"---->"+LanguageData.LANGUAGE_TYPE);
			// 测试初始化后的参数
			log("[ConstantInfo.appInfo] = " + Constant.appInfo);
			log("[ConstantInfo.deviceInfo]" + Constant.deviceInfo);

			/**
			 * 初始化支付组件
			 */
			PaySdk.Init(config.getGooglePlayKey());

			/**
			 *  第三方调起fb 分享login
			 */
			FacebookSdk.sdkInitialize(activity.getApplicationContext());
			FacebookShareUtils.resourceInit();

			/**
			 * 初始化googleLogin
			 */
			GoogleLoginUtil.googleInit(activity);

			/**
			 * FaceBook 事件初始化
			 */
			eventslogger = AppEventsLogger.newLogger(activity);
			FacebookEventUtils.setAppEventsLogger(eventslogger);
			/**
			 * App Flyer统计
			 */
			AppsFlyerEventUtils.appsFlyerInit(getContext());

			/**
			 * 初始化FB CallbackManager
			 */
			callbackManager = CallbackManager.Factory.create();

			// The callback manager must exist before onActivityResult forwards Facebook login
			// results to it; MyFacebookCallback receives the outcome.
			LoginManager.getInstance().registerCallback(callbackManager, new MyFacebookCallback());
			/**
			 * 提交所有缓存的支付记录
			 */
			iReSendUtil = new ReSendUtil(activity,
					(Constant.ORDER_ADDRESS + "?method=submitOrder"));
			// Resubmits every cached payment record to the order address on each start.
			iReSendUtil.sendAll();

			try
			{
				String address = Constant.INSTALL_ADDRESS + "?method=save";
				HttpUtil.sendHttpRequestPost(address, "",
						new HttpCallbackListener()
						{
							@Override
							public void onFinish(String response)
							{
								log("[JqSdk][init][sendHttpRequestPost onFinish] install response = "
										+ response);
								try
								{
									// optString returns an empty string for a missing key, so an
									// absent mark is stored as empty and an absent domain skips
									// initUrl.
									JSONObject json = new JSONObject(response);
									String thirdloginmark = json.optString("thirdloginmark");
									logUtil.log("thirdloginmark=" + thirdloginmark);
									CurrentUserData.putThirdLoginMark(thirdloginmark);

									String domainName = json.optString("domainName");
									if (domainName.length() > 0)
									{
										logUtil.log("domainName.length() > 0, domainName="+domainName);
										Constant.initUrl(1, domainName);
									}
								}
								catch (Exception e)
								{
									logUtil.log(e);
								}
							}
							@Override
							public void onError(Exception e)
							{
								log("[JqSdk][init][sendHttpRequestPost onError] install e = "
										+ e);
								// On a failed install request the URLs are set with an empty
								// domain.
								Constant.initUrl(1, "");
							}
						});
			}
			catch (Exception e)
			{
				log("[LoginDialog][login][onError] install e = " + e);
			}
		}
		catch (Exception e)
		{
			logUtil.log(e);
		}
		// Runs even if setup threw, so every init starts with no stored game or third-party user
		// info.
		CurrentUserData.removeGameUserInfo();
		CurrentUserData.removeThirdInfo();
	}

	public static void pay(OrderInfo orderInfo, ICallback<OrderInfo> callback)
	{
		PaySdk.Pay(orderInfo, callback);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try {
			Uri result = null;
			logUtil.log("requestCode:  "+requestCode+" resultCode: "+resultCode+" data"+data);
			// The Facebook login code goes to callbackManager and every other code goes to PaySdk;
			// the file-chooser, share and Google checks below still run for all codes.
			if (requestCode == Constant.REQUEST_CODE_FACEBOOK_LOGIN)
			{
				// callbackManager is null before init; the resulting exception is caught below,
				// logged and uploaded.
				callbackManager.onActivityResult(requestCode, resultCode, data);
			} else
			{
				PaySdk.onActivityResult(requestCode, resultCode, data);
			}
			if (requestCode==PayWebView.FILE_CHOOSER_RESULT_CODE) {
				if (PayWebView.uploadMessage == null && PayWebView.uploadMessageAboveL == null) {
					// Returning here also skips the Facebook share and Google forwarding below.
					return;
				}
				if (data != null && resultCode == Activity.RESULT_OK) {
					result = data.getData();
				}
				if (PayWebView.uploadMessageAboveL != null) {
					onActivityResultAboveL(requestCode, resultCode, data);
				} else if (PayWebView.uploadMessage != null) {
					Log.e(TAG, "5.0-以下的=" + result);
					// Pre-5.0 path: passes one Uri, or null when the chooser was cancelled, then
					// clears the callback so it fires only once.
					PayWebView.uploadMessage.onReceiveValue(result);
					PayWebView.uploadMessage = null;
				}
			}

			// FB start
			if(FacebookShareUtils.mCallbackManager!=null)
				FacebookShareUtils.mCallbackManager.onActivityResult(requestCode,resultCode,data);
			// end
			
			// google
			GoogleLoginUtil.onActivityResult(requestCode,resultCode,data);
		} catch (Exception e) {
			logUtil.log(e);
			FlowUploadUtils.uploadException(e);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
		Log.e(TAG, "5.0+ 返回了");
		// Stays null when the user cancels or no intent comes back, and null is what the web view
		// receives.
		Uri[] results = null;
		if (requestCode == PayWebView.FILE_CHOOSER_RESULT_CODE && PayWebView.uploadMessageAboveL != null) {
			if (resultCode == Activity.RESULT_OK && intent != null) {
				String dataString = intent.getDataString();
				ClipData clipData = intent.getClipData();
				if (clipData != null) {
					// One entry per clip item, for example three picked files give an array of
					// three.
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				// A single data URI replaces any clip-item array built above.
				if (dataString != null)
					results = new Uri[]{Uri.parse(dataString)};
			}
			logUtil.log("5.0 以上的："+results);
			PayWebView.uploadMessageAboveL.onReceiveValue(results);
			// Cleared after delivery so a later result can't call it a second time.
			PayWebView.uploadMessageAboveL = null;
		}
	}

	public static void gameStart()
	{
		try
		{
			Bundle bundle = new Bundle();
			// Reports the app-activated event with an empty bundle.
			onEvent(EVENT_FLAG_ACTIVATED_APP, bundle);
		}
		catch (Exception e)
		{
			logUtil.log(e);
		}
	}

	public static void gameExit()
	{
		CurrentUserData.removeThirdInfo();
		CurrentUserData.removeGameUserInfo();
		FloatBallUtils.getInstance(context).hideFloatBall();
	}

	public static synchronized void startLogin(LoginCallback callback)
	{
		try
		{
			// Both static fields get the new callback; the view is built only on the first call
			// with that callback, so later calls reach it only through LoginView.loginCallback.
			iLoginCallback = LoginView.loginCallback = callback;
			if(loginView==null)
			loginView = new LoginView(context,callback);
			ContextUtils.showView(loginView);
		}
		catch (Exception e)
		{
			logUtil.log(e);
		}
	}

	/**
	 * Receives Facebook login results and exchanges the Facebook profile id for a server uid.
	 */
	static class MyFacebookCallback implements FacebookCallback<LoginResult> {

		// 监听fb登录回调
		@Override
		public void onSuccess(LoginResult loginResult) {
			log("[MyFacebookCallback]facebook login sucess -- result = " + loginResult);
			boolean enableButtons;
			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			Profile profile = Profile.getCurrentProfile();
			// Needs both a current token and a profile; if either is missing, no request is sent.
			enableButtons = accessToken != null;

			log("enableButtons = " + enableButtons);
			log("profile = " + profile);
			if (enableButtons && profile != null) {
				final String thirdLoginId = profile.getId();
				String address = Constant.USER_ADDRESS + "?method=loginThird";
				String postContent = "thirdLoginType=fb&thirdLoginId=" + thirdLoginId;
				HttpUtil.sendHttpRequestPost(address, postContent, new HttpCallbackListener() {
					@Override
					public void onFinish(String response) {
						log("[JqSdk][thirdLogin] response = " + response);
						// Parsing and toasts run on the UI thread because onFinish may run on a
						// worker thread.
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String uid = "";
								try {
									JSONObject json = new JSONObject(response);
									System.out.println("MyFacebookCallback " + json.toString());
									// getString throws when "uid" is missing, which shows the
									// failure toast and stops before any data is stored or events
									// are sent.
									uid = json.getString("uid");
									CurrentUserData.putUID(uid);
									CurrentUserData.putThirdLoginInfo("fb", thirdLoginId);
								} catch (Exception e) {
									log("[JqSdk][thirdLogin] Exception  e = " + e);
									Toast.makeText(context, LanguageData.getLanguageInfo(LanguageData.LOGIN_FAILED_TRY_AGAIN_LATER),Toast.LENGTH_SHORT).show();
									return;
								}
								Toast.makeText(context, LanguageData.getLanguageInfo(LanguageData.LOGIN_SUCCESS),Toast.LENGTH_SHORT).show();

								if (LoginView.loginCallback != null) {
									// The raw server response is handed to the game callback, not
									// just the uid.
									String thirdLoginFacebook = LoginView.loginCallback.onLoginCallback(response);
									log("[LoginDialog][LOING][onLoginCallback] thirdLoginFacebook = " + thirdLoginFacebook);
								}
								Bundle bundle = new Bundle();
								// The uid is sent with a "[uid]" prefix, for example uid 42
								// becomes "[uid]42".
								bundle.putString("uid", "[uid]" + uid);
								JqSdk.onEvent(EVENT_FLAG_LOGIN_COMPLETED, bundle);
								// 加入AppsFlyer统计
								AppsFlyerEventUtils.appsFlyerEvent_Login("[uid]" + uid);

							}
						});
						// Set on the calling thread right after posting, so it may be set before
						// the UI runnable has run.
						LoginView.canLogin = true;

					}

					@Override
					public void onError(Exception e) {
						log("[LoginDialog][login][onError] e = " + e);
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, LanguageData.getLanguageInfo(LanguageData.NETWORK_EXCEPTION),Toast.LENGTH_SHORT).show();
							}
						});
						LoginView.canLogin = true;
					}
				});
			}
		}

		@Override
		public void onCancel() {
			log("[MyFacebookCallback]facebook login onCancel");
			// Every end of the Facebook flow sets LoginView.canLogin back to true.
			LoginView.canLogin = true;
		}

		@Override
		public void onError(FacebookException error) {
			log("[MyFacebookCallback]onError -- error = " + error);
			LoginView.canLogin = true;
		}
	}

	public static void closeLogin()
	{
		ContextUtils.hideView(loginView);
	}

	public static void log(String msg)
	{
		Log.d(TAG, msg);
	}

	public static void logE(String msg)
	{
		Log.e(TAG, msg);
	}

	public static void gameLoginComplete(String serverId, String serverName, String roleId, String roleName, int roleLevel)
	{

		String address = Constant.GAME_USERINFO_UPDATE;
		// Builds a form body; the four strings are encoded, while roleLevel and the stored uid are
		// added as they are.
		String content = "serverId" + "=" + HttpUtil.encode(serverId)
				+ "&" + "serverName" + "=" + HttpUtil.encode(serverName)
				+ "&" + "roleId" + "=" + HttpUtil.encode(roleId)
				+ "&" + "roleName" + "=" + HttpUtil.encode(roleName)
				+ "&" + "roleLevel" + "=" + roleLevel
				+ "&" + "uid" + "=" + CurrentUserData.getUID("userUID");
		HttpUtil.sendHttpRequestPost(address, content, new HttpCallbackListener() {
			@Override
			public void onFinish(String s) {
				try {
					// 保存用户当前信息
					CurrentUserData.putGameUserInfo(serverName, serverId, roleName, roleId);
					JSONObject jsonObject = new JSONObject(s);
					// 获取返回码
					openTag = jsonObject.getInt("code");
					logUtil.log("get resut code :" + jsonObject.getInt("code"));
					if (openTag == 1) {
						logUtil.log("open float ball!");
						// Goes through the handler because this callback may not be on the thread
						// the float ball needs.
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Exception e) {
				logUtil.log("error!" + e.toString());
			}
		});

	}
	public static void onEvent(int eventFlag, Bundle info)
	{
		try
		{
			// Any failure in the event logger is logged and does not reach the caller.
			FacebookEventUtils.onEvent(eventFlag, info);
		}
		catch (Exception e)
		{
			logUtil.log(e);
		}
	}

	public static void showFloatBall(){
		// Looks up the instance again on every call with the current context, and keeps it in
		// iFloatBallUtils.
		iFloatBallUtils = FloatBallUtils.getInstance(context);
		iFloatBallUtils.showFloatBall();
	}

	public static void showFloatBall(int x,int y){
		iFloatBallUtils = FloatBallUtils.getInstance(context);
		iFloatBallUtils.showFloatBall(x,y);
	}

	public static void hideFloatball(){
		iFloatBallUtils = FloatBallUtils.getInstance(context);
		iFloatBallUtils.hideFloatBall();
	}
}
