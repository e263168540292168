/*
 * Builds a full-size dark panel that asks whether to log out, with a hint text and two outlined
 * buttons whose labels come from LanguageData. Confirming tells the game's login callback the
 * current UID, hides this panel and the floating ball, shows JqSdk.loginView, and then removes the
 * stored game-user and third-party info. Cancelling only hides the panel. Both buttons hide the
 * panel through the static HoverView.logoutView reference, not through this instance.
 */
package com.jq.sdk.login.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jq.sdk.JqSdk;
import com.jq.sdk.constant.CurrentUserData;
import com.jq.sdk.constant.LanguageData;
import com.jq.sdk.login.TextDrawable;
import com.jq.sdk.login.widget.utils.ColorContstant;
import com.jq.sdk.login.widget.utils.ContextUtils;
import com.jq.sdk.login.widget.utils.FloatBallUtils;
import com.jq.sdk.utils.logUtil;

public class LogoutView extends LinearLayout {

	/**
	 * Kept for creating the child views and for the float-ball utility used by the confirm
	 * handler.
	 */
	private Context mContext;

	/**
	 * 提示文本
	 */
	private TextView mHintText;

	/**
	 * 确认按钮
	 */
	private ImageButton mConfirmBtn;

	/**
	 * 取消按钮
	 */
	private ImageButton mCancelBtn;
	

	/**
	 *实例化LogoutView，传入 context
	 */
	public LogoutView(Context context) {
		super(context);
		mContext = context;
		// The whole view tree is built here, so the view is complete as soon as the constructor
		// returns.
		init();
	}

	public LoginView loginView = null;

	/**
	 * Nesting: parentLayout (vertical) holds hintLayout (100dp high, holding the text) above
	 * containerLayout (horizontal), which holds one wrapper layout per button.
	 */
	@SuppressLint("NewApi")
	public void init() {

		LinearLayout parentLayout = new LinearLayout(mContext);
		parentLayout.setOrientation(VERTICAL);
		parentLayout.setGravity(Gravity.CENTER);
		// The colour is ARGB with alpha 0xEA (234 of 255), so the dark background is nearly
		// opaque.
		parentLayout.setBackgroundColor(0xEA0A0909); // 设置容器颜色
		parentLayout.setPadding(ContextUtils.dip2px(6), ContextUtils.dip2px(6), ContextUtils.dip2px(6), ContextUtils.dip2px(6));
		LayoutParams parentLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		parentLayout.setLayoutParams(parentLp);

		LinearLayout hintLayout = new LinearLayout(mContext);
		LayoutParams hintLp = new LayoutParams(LayoutParams.MATCH_PARENT, ContextUtils.dip2px(100));
		hintLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		hintLayout.setLayoutParams(hintLp);

		mHintText = new TextView(mContext);
		mHintText.setText(LanguageData.getLanguageInfo(LanguageData.LOGOUT_HINT));
		mHintText.setTextColor(Color.WHITE);
		mHintText.setTextSize(ContextUtils.sp2px(6));

		LinearLayout containerLayout = new LinearLayout(mContext);
		LayoutParams containerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		containerLp.setMargins(ContextUtils.dip2px(10), ContextUtils.dip2px(10), ContextUtils.dip2px(10), ContextUtils.dip2px(10));
		containerLayout.setOrientation(HORIZONTAL);
		containerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		containerLayout.setLayoutParams(containerLp);

		// 确认的容器
		LinearLayout confirmLayot = new LinearLayout(mContext);
		confirmLayot.setOrientation(HORIZONTAL);
		confirmLayot.setGravity(Gravity.CENTER_HORIZONTAL); // /设置layout的位置
		LayoutParams confirmLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// This 20dp right margin and the 20dp left margin on the cancel wrapper leave a 40dp gap
		// between the buttons.
		confirmLp.setMargins(0, 0, ContextUtils.dip2px(20), 0);
		confirmLayot.setLayoutParams(confirmLp);

		// 取消的容器
		LinearLayout cancelLayot = new LinearLayout(mContext);
		LayoutParams cancelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cancelLp.setMargins(ContextUtils.dip2px(20), 0, 0, 0);
		cancelLayot.setOrientation(HORIZONTAL);
		cancelLayot.setGravity(Gravity.CENTER_HORIZONTAL); // /设置layout的位置
		cancelLayot.setLayoutParams(cancelLp);

		mConfirmBtn = new ImageButton(mContext);
		mCancelBtn = new ImageButton(mContext);
		// 绘制按钮背影
		TextDrawable.Builder build = TextDrawable.builder();
		// The builder is set up once and reused for both buttons. Each drawable is 100dp by 40dp
		// with a 20dp font and a 2dp border, and the text and border share one colour.
		build.width(ContextUtils.dip2px(100)).height(ContextUtils.dip2px(40))
				.textColor(ColorContstant.COLOR_BORDER).fontSize(ContextUtils.dip2px(20))
				.borderColor(ColorContstant.COLOR_BORDER)
				.withBorder(ContextUtils.dip2px(2));

		// A 20dp corner radius is half of the 40dp height, so the ends are fully rounded. The
		// transparent fill leaves only the border and the label visible.
		TextDrawable drawble_confirm = build.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.LOGOUT_CONFIRM), Color.TRANSPARENT, ContextUtils.dip2px(20));
		TextDrawable drawble_cancel = build.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.LOGOUT_CANCEL), Color.TRANSPARENT, ContextUtils.dip2px(20));
		// 设置背景
		mConfirmBtn.setBackground(drawble_confirm);
		mCancelBtn.setBackground(drawble_cancel);
		hintLayout.addView(mHintText);
		confirmLayot.addView(mConfirmBtn);
		cancelLayot.addView(mCancelBtn);
		containerLayout.addView(confirmLayot);
		containerLayout.addView(cancelLayot);
		parentLayout.addView(hintLayout);
		parentLayout.addView(containerLayout);
		addView(parentLayout);

		mConfirmBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An exception from any step is logged, and the steps after the one that threw do
				// not run.
				try {

					// The callback runs before the removal calls below, so the UID is read while
					// the stored user data is still present.
					if (JqSdk.iLoginCallback != null) {
						// 通知游戏已登出
						JqSdk.iLoginCallback.onGameLogout(CurrentUserData.getUID("userUID"));
					}
					ContextUtils.hideView(HoverView.logoutView);
					ContextUtils.hideView(FloatBallUtils.hoverView);
					FloatBallUtils.getInstance(mContext).hideFloatBall();
					// The login view is shown only after the logout panel and the floating ball
					// are hidden.
					ContextUtils.showView(JqSdk.loginView);
					// 清除游戏用户信息和第三方信息
					CurrentUserData.removeGameUserInfo();
					CurrentUserData.removeThirdInfo();
				} catch (Exception e) {
					e.printStackTrace();
					logUtil.log("logout exception: " + e.toString());
				}
			}
		});
		mCancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel changes no user data and sends no callback.
				ContextUtils.hideView(HoverView.logoutView);
			}
		});

	}

}
