/*
 * Sample host activity showing how a game uses JqSdk: onCreate runs init and gameStart, two click
 * handlers start login and a test payment, onActivityResult passes every result to the SDK, and
 * onDestroy calls gameExit. It also logs device, app and unit-conversion values and sends one
 * forced exception through the upload path.
 */
package com.jq.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jq.sdk.constant.Constant;
import com.jq.sdk.login.callback.LoginCallback;
import com.jq.sdk.login.widget.utils.ContextUtils;
import com.jq.sdk.pay.OrderInfo;
import com.jq.sdk.pay.PaySdk;
import com.jq.sdk.pay.callback.ICallback;
import com.jq.sdk.utils.FlowUploadUtils;
import com.jq.sdk.utils.logUtil;
import com.mvqst.jqwl.R;

import java.util.Locale;

public class MainActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		InitConfig initConfig = new InitConfig("", false, "APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER");
		// init must come before every other JqSdk call here, since it stores this activity for
		// later toasts, views and callbacks.
		JqSdk.init(this, initConfig);
		JqSdk.log("[MainActivity][onCreate] Constant.deviceInfo = " + Constant.deviceInfo);
		JqSdk.log("[MainActivity][onCreate] Constant.appInfo = " + Constant.appInfo);

		JqSdk.log("[MainActivity][onCreate] dip2px(20) = " + ContextUtils.dip2px(20.0F));
		JqSdk.log("[MainActivity][onCreate] sp2px(20) = " + ContextUtils.sp2px(20.0F));
		JqSdk.gameStart();


		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		JqSdk.log("[MainActivity][onCreate] language = " + language);


		// 测试异常上传
		Flow flow = null;
		try {
			// flow is null, so this call throws NullPointerException, which is caught and sent
			// through FlowUploadUtils as an upload test.
			flow.getContent();

		} catch (Exception e) {
			logUtil.log(e);
			FlowUploadUtils.uploadException(e);
		}
	}

	public void showAlertDialog(View view)
	{
		JqSdk.startLogin(new LoginCallback()
		{
			@Override
			public String onLoginCallback(String json)
			{
				JqSdk.log("[startLogin][onLoginCallback] json = " + json);
				// Hides the login view once login succeeds; the returned string is only logged by
				// the Facebook login path.
				JqSdk.closeLogin();
				return "test data";
			}

			@Override
			public String onRegistCallback(String json)
			{
				JqSdk.log("[startLogin][onRigistCallback] json = " + json);
				return null;
			}

			@Override
			public String onChangePasswordCallback(String json)
			{
				JqSdk.log("[startLogin][onChangePasswordCallback] json = " + json);
				return null;
			}

			@Override
			public String onBindingAccountCallback(String json)
			{
				JqSdk.log("[startLogin][onBindingAccountCallback] json = " + json);
				return null;
			}

			@Override
			public String onGameLogout(String json)
			{
				return null;
			}
		});
	}

	public void showPay(View view)
	{
		JqSdk.log("[showPay]");
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setProductID("package_01");
		orderInfo.setAmount(10.0D);
		orderInfo.setProductName("10$测试订单");
		// Pay type 2 is passed through to PaySdk as it stands.
		orderInfo.setPayType(2);
		JqSdk.pay(orderInfo, new ICallback<OrderInfo>()
		{
			@Override
			public void onCallback(int resultCode, String resultDesc, OrderInfo order)
			{
				JqSdk.log("resultCode = " + resultCode);
				JqSdk.log("resultDesc = " + resultDesc);
				JqSdk.log("order = " + order);
				// Any code other than RESULT_CODE_SUCCESS, including cancels, shows the failure
				// toast.
				if (resultCode == PaySdk.RESULT_CODE_SUCCESS)
				{
					Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(MainActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Needed so Facebook login, payment, file-chooser and Google results reach their handlers.
		JqSdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears the stored game and third-party info and hides the float ball when the activity
		// ends.
		JqSdk.gameExit();
	}
}
