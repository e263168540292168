/*
 * Shows the confirmation panel after a recovery email has been sent: logo and title, the
 * EMAIL_HAS_SEND message, and one button back to login. The constructor builds the whole view tree
 * once. The only behaviour is that button's click, which shows JqSdk.loginView and hides this
 * panel.
 */
package com.jq.sdk.login.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jq.sdk.JqSdk;
import com.jq.sdk.constant.LanguageData;
import com.jq.sdk.login.TextDrawable;
import com.jq.sdk.login.widget.utils.ColorContstant;
import com.jq.sdk.login.widget.utils.ContextUtils;
import com.jq.sdk.login.widget.utils.UIComponentUtils;
import com.jq.sdk.utils.Utils;

/**
 * Created by FindPasswordView's handler when the server reply is "1". It keeps no state beyond its
 * child views.
 */
public class FinishSendEmailView extends LinearLayout {

	
	private Context mContext = null;

	private TextView txtTitle;
	private TextView tvResult;
	private ImageView imgLogo;
	private ImageButton returnLogin;

	
	@SuppressLint("NewApi")
	public FinishSendEmailView(Context context) {
		super(context);
		mContext = context;
		// Outer vertical panel with 5dp padding on every side and the same background color as the
		// recovery form.
		LinearLayout llAll = UIComponentUtils.createLinearLayout(context, UIComponentUtils.LAYOUT_PARAMS_WRAP_WRAP,
				LinearLayout.VERTICAL);
		llAll.setPadding(ContextUtils.dip2px(5), ContextUtils.dip2px(5), ContextUtils.dip2px(5), ContextUtils.dip2px(5));

		GradientDrawable gd = new GradientDrawable();
		gd.setColor(ColorContstant.COLOR_BACKGROUND);

		int rds = ContextUtils.dip2px(5);
		// The eight values are x/y pairs for the four corners, so every corner is rounded by 5dp.
		gd.setCornerRadii(new float[] { rds, rds, rds, rds, rds, rds, rds, rds });
		llAll.setBackground(gd);

		// 标题栏区
		LinearLayout llTitle = new LinearLayout(context);
		// 设置布局参数
		LayoutParams llTitleLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		llTitle.setLayoutParams(llTitleLayoutParams);
		llTitle.setOrientation(LinearLayout.HORIZONTAL);
		// 横向居中
		llTitle.setGravity(Gravity.CENTER_HORIZONTAL);

		// logo
		imgLogo = UIComponentUtils.createImageView(context, new Utils().getExtendFile("/img/logo.png"),
				ContextUtils.dip2px(80), ContextUtils.dip2px(25));
		// 标题
		txtTitle = UIComponentUtils.createTextView(context, LanguageData.getLanguageInfo(LanguageData.RESET_PASSWORD_TITLE));
		txtTitle.setTextColor(Color.WHITE);
		txtTitle.setTextSize(20);
		llTitle.addView(imgLogo);
		llTitle.addView(txtTitle);

		// 发邮件结果信息区
		LinearLayout llResultInfo = new LinearLayout(context);
		// Full-width strip placed 10dp below the title. Its horizontal centering keeps the result
		// message in the middle.
		LayoutParams llResultInfoLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		llResultInfoLayoutParams.setMargins(0, ContextUtils.dip2px(10), 0, 0);
		llResultInfo.setLayoutParams(llResultInfoLayoutParams);
		llResultInfo.setPadding(0, ContextUtils.dip2px(5), ContextUtils.dip2px(5), 0);
		llResultInfo.setGravity(Gravity.CENTER_HORIZONTAL);
		
		tvResult = UIComponentUtils.createTextView(context, LanguageData.getLanguageInfo(LanguageData.EMAIL_HAS_SEND));
		tvResult.setTextColor(Color.WHITE);
		tvResult.setTextSize(20);
		
		llResultInfo.addView(tvResult);

		// 按钮区
		LinearLayout llButton = new LinearLayout(context);
		LayoutParams llButtonParams = new LayoutParams(LayoutParams.FILL_PARENT, ContextUtils.dip2px(60));
		llButtonParams.setMargins(0, ContextUtils.dip2px(20), 0, ContextUtils.dip2px(50));
		llButton.setLayoutParams(llButtonParams);
		llButton.setBackgroundColor(Color.TRANSPARENT);
		// Centered because this row holds only the return button, whereas the recovery form pushes
		// its confirm button to the right.
		llButton.setGravity(Gravity.CENTER_HORIZONTAL);

		// 返回登陆按钮

		returnLogin = new ImageButton(context);
		TextDrawable.Builder btnBuilderReg = TextDrawable.builder();
		btnBuilderReg.width(ContextUtils.dip2px(140)).height(ContextUtils.dip2px(50)).textColor(Color.WHITE)
				.fontSize(ContextUtils.sp2px(20));
		// The label, the white text and the rounded button color are drawn into one TextDrawable.
		// It is 140x50dp with a 20dp corner radius and serves as the button's background.
		TextDrawable drawableBtnReg = btnBuilderReg.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.BTN_RETURN_LOGIN),
				ColorContstant.COLOR_BUTTON, ContextUtils.dip2px(20));
		returnLogin.setBackground(drawableBtnReg);
		returnLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the login view first, then hides this panel.
				ContextUtils.showView(JqSdk.loginView);
				ContextUtils.hideView(FinishSendEmailView.this);
			}
		});
		llButton.addView(returnLogin);

		llAll.addView(llTitle);
		llAll.addView(llResultInfo);
		llAll.addView(llButton);

		// llAll becomes the only child of this LinearLayout.
		addView(llAll);
	}

	

}
