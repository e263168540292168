/*
 * Builds the password-recovery form: a title bar, one field for the account email, and a row with
 * a return-to-login button and a confirm button. Confirm checks the field with verify, then POSTs
 * it to the forgot-password address while a progress dialog shows. The HTTP callbacks wrap the
 * reply or the error in a Message for handler. handler shows a Toast or swaps this view for
 * FinishSendEmailView, then clears the static canQuery and canClick flags and re-enables the
 * button, so only one request runs at a time across all instances.
 */
package com.jq.sdk.login.widget;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jq.sdk.JqSdk;
import com.jq.sdk.constant.Constant;
import com.jq.sdk.constant.LanguageData;
import com.jq.sdk.login.TextDrawable;
import com.jq.sdk.login.widget.utils.ColorContstant;
import com.jq.sdk.login.widget.utils.ContextUtils;
import com.jq.sdk.login.widget.utils.UIComponentUtils;
import com.jq.sdk.utils.HttpCallbackListener;
import com.jq.sdk.utils.HttpUtil;
import com.jq.sdk.utils.Utils;

@SuppressLint("NewApi")
public class FindPasswordView extends LinearLayout {

	private static final int EXIST_PHONE_USER = 1;
	/**
	 * Posted by onError and carries no payload.
	 */
	private static final int NETWORK_EXCEPTION = 2;
	/**
	 * Posted by onFinish, with the server reply string in msg.obj.
	 */
	private static final int EXIST_EMAIL_USER = 3;
	private Context mContext = null;

	private TextView txtTitle;
	private ImageView imgLogo;

	private EditText editUsername;
	private ProgressDialog iProgressDialog;
	/**
	 * Static and volatile, so it is shared by every FindPasswordView and read across threads. It
	 * is false while a recovery request is in flight and is set back to true by handler or after a
	 * failed verify.
	 */
	public static volatile boolean canQuery = true;

	private String username;
	private String phoneNumber;

	private ImageButton btnConfirm;
	private ImageButton returnLogin;

	/**
	 * Mirrors canQuery and is passed to btnConfirm.setEnabled. It is also static, so it is shared
	 * by all instances.
	 */
	private static boolean canClick = true;

	public FindPasswordView(Context context) {
		super(context);
		mContext = context;

		
		// Outer vertical panel that holds the title, the field and the buttons, with 5dp padding
		// on every side.
		LinearLayout llAll = UIComponentUtils.createLinearLayout(context, UIComponentUtils.LAYOUT_PARAMS_WRAP_WRAP,
				LinearLayout.VERTICAL);
		llAll.setPadding(ContextUtils.dip2px(5), ContextUtils.dip2px(5), ContextUtils.dip2px(5), ContextUtils.dip2px(5));

		GradientDrawable gd=new GradientDrawable(); 
		gd.setColor(ColorContstant.COLOR_BACKGROUND); 
		
		int rds = ContextUtils.dip2px(5);
	    // The eight values are x/y radius pairs for the four corners, so every corner is rounded
	    // by 5dp.
	    gd.setCornerRadii(new float[]{rds, rds, rds, rds, rds, rds, rds, rds});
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
		txtTitle = UIComponentUtils.createTextView(context, LanguageData.getLanguageInfo(LanguageData.FIND_PASSWORD_TITLE));
		txtTitle.setTextColor(Color.WHITE);
		txtTitle.setTextSize(20);
		llTitle.addView(imgLogo);
		llTitle.addView(txtTitle);

		// 用户名
		LinearLayout llUserName = new LinearLayout(context);
		LayoutParams llUserNameLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		llUserNameLayoutParams.setMargins(0, ContextUtils.dip2px(10), 0, 0);
		llUserName.setLayoutParams(llUserNameLayoutParams);
		llUserName.setPadding(0, ContextUtils.dip2px(5), ContextUtils.dip2px(5), 0);
		
		// GradientDrawable 实现圆角边框
		GradientDrawable gd2 = new GradientDrawable();
		// 设置背景色
		gd2.setColor(Color.WHITE);
		// 设置圆角角度
		int ptrs = ContextUtils.dip2px(5);
		// Only the first two pairs (top-left and top-right) are rounded, so the bottom corners of
		// the input strip stay square.
		gd2.setCornerRadii(new float[] { ptrs, ptrs, ptrs, ptrs, 0, 0, 0, 0 });
		// 设置背景
		llUserName.setBackground(gd2);
		
		editUsername = UIComponentUtils.createEditText(context, LanguageData.getLanguageInfo(LanguageData.EDIT_USERNAME));
		editUsername.setHintTextColor(ColorContstant.COLOR_HINT_TEXT);
		editUsername.setTextColor(Color.BLACK);
		editUsername.setBackgroundColor(Color.TRANSPARENT);
		
		llUserName.addView(editUsername);

		// 按钮区
		LinearLayout llButton = new LinearLayout(context);
		// The button row is 60dp tall to hold the 50dp-high buttons, with a 20dp margin above and
		// 50dp below.
		LayoutParams llButtonParams = new LayoutParams(LayoutParams.FILL_PARENT, ContextUtils.dip2px(60));
		llButtonParams.setMargins(0, ContextUtils.dip2px(20), 0, ContextUtils.dip2px(50));
		llButton.setLayoutParams(llButtonParams);
		llButton.setBackgroundColor(Color.TRANSPARENT);

		// 返回登陆按钮
		
		returnLogin = new ImageButton(context);
		TextDrawable.Builder btnBuilderReg = TextDrawable.builder();
		btnBuilderReg.width(ContextUtils.dip2px(140)).height(ContextUtils.dip2px(50)).textColor(Color.WHITE).fontSize(ContextUtils.sp2px(20));
	    TextDrawable drawableBtnReg = btnBuilderReg.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.BTN_RETURN_LOGIN), ColorContstant.COLOR_BUTTON, ContextUtils.dip2px(20));
	    returnLogin.setBackground(drawableBtnReg);
	    returnLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the shared login view held by JqSdk and hides this form; no request state
				// is touched here.
				ContextUtils.showView(JqSdk.loginView);
				ContextUtils.hideView(FindPasswordView.this);
			}
		});
		llButton.addView(returnLogin);
		
		
		// 找回密码按钮
		LinearLayout llFindPsw = new LinearLayout(context);
		// This inner row fills the rest of the horizontal button row and right-aligns its content,
		// which pushes btnConfirm to the right edge while returnLogin stays on the left.
		LayoutParams llFindPswLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams. FILL_PARENT);
		llFindPsw.setOrientation(LinearLayout.HORIZONTAL);
		llFindPsw.setGravity(Gravity.RIGHT);
		llFindPsw.setLayoutParams(llFindPswLayoutParams);
		llFindPsw.setBackgroundColor(Color.TRANSPARENT);
		
		btnConfirm = new ImageButton(context);
		TextDrawable.Builder btnBuilderLogin = TextDrawable.builder();
		btnBuilderLogin.width(ContextUtils.dip2px(140)).height(ContextUtils.dip2px(50)).textColor(Color.WHITE).fontSize(ContextUtils.sp2px(20));
		drawableBtnReg = btnBuilderLogin.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.FIND_PASSWORD_BTN_CONFIRM), ColorContstant.COLOR_BUTTON, ContextUtils.dip2px(20));
		btnConfirm.setBackground(drawableBtnReg);
		btnConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores taps while an earlier request has not yet reached handler.
				if (!canQuery) {
					return;
				}
				// Locks before reading the input so a second tap cannot start another request. The
				// lock is released at the end of handleMessage or in the else branch below.
				canQuery = false;
				canClick = false;
				btnConfirm.setEnabled(canClick);
				username = editUsername.getText().toString();
				if (verify(username, null)) {
					final String url =  Constant.FORGOT_PASSWORD_ADDERSS;
					// The field's text goes out as the form parameter email, passed through
					// HttpUtil.encode first.
					String data = "email=" + HttpUtil.encode(username);

					iProgressDialog = new ProgressDialog(mContext);

					iProgressDialog.show();

					// Both callbacks only close the dialog and forward a Message; every UI
					// reaction to the result happens in handler.
					HttpUtil.sendHttpRequestPost(url, data, new HttpCallbackListener() {

						@Override
						public void onFinish(String response) {
							iProgressDialog.cancel();
							Message msg = new Message();
							msg.what = EXIST_EMAIL_USER;
							msg.obj = response;

							handler.sendMessage(msg);
						}

						@Override
						public void onError(Exception e) {
							Log.e("FindPasswordDialog", e.toString());
							iProgressDialog.cancel();
							Message msg = new Message();
							msg.what = NETWORK_EXCEPTION;
							handler.sendMessage(msg);
						}
					});
				} else {
					// verify failed, so no request was sent. Unlocking here is needed, or the
					// button would stay disabled with nothing left to re-enable it.
					canQuery = true;
					canClick = true;
					btnConfirm.setEnabled(canClick);
				}

			}
		});

		llFindPsw.addView(btnConfirm);
		llButton.addView(llFindPsw);

		llAll.addView(llTitle);
		llAll.addView(llUserName);
		llAll.addView(llButton);

		addView(llAll);
	}

	/**
	 * Built with the no-argument constructor, so it runs messages on the looper of the thread that
	 * constructs this view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EXIST_PHONE_USER:
				String exsitUser = (String) msg.obj;
				if ("true".equals(exsitUser)) {
					ContextUtils.showView(new ResetPasswordView(FindPasswordView.this.mContext, username, phoneNumber));
					ContextUtils.hideView(FindPasswordView.this);
					break;
				} else {
					Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.FIND_PASSWORD_FAILED_NOT_MATCH), Toast.LENGTH_SHORT).show();
					break;
				}
			case NETWORK_EXCEPTION:
				Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.NETWORK_EXCEPTION), Toast.LENGTH_SHORT).show();
				break;
			case EXIST_EMAIL_USER:
				String isExist = (String) msg.obj;
				// A reply of "1" means the mail was sent, and the confirmation view is shown at
				// 320 x 180. A reply of "-1" shows EMAIL_NOEXIST. Any other reply shows EMAIL_SEND_FAILD and
				// leaves this form open for another try.
				if (isExist.equals("1")) {
					ContextUtils.hideView(FindPasswordView.this);
					ContextUtils.showView(new FinishSendEmailView(FindPasswordView.this.mContext), 320, 180);
				} else if ("-1".equals(isExist)) {
					Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.EMAIL_NOEXIST), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.EMAIL_SEND_FAILD), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			// Runs after every message, unknown codes included, so the form becomes usable again
			// once any result or error arrives.
			canQuery = true;
			canClick = true;
			btnConfirm.setEnabled(canClick);
		}
	};

	/**
	 * When the username is not a valid email, this returns false, clears the field and shows a
	 * Toast built from VERITY_ACCOUNT and REGISTER_VERIFY_USERNAME_INFO.
	 */
	public boolean verify(String username, String phoneNumber) {

		boolean flag = true;
		StringBuilder infomation = new StringBuilder();
		// 判断输入用户名是否为有效邮箱
		if (!Utils.verifyIsEmail(username)) {
			// Clears the rejected input so the user types the address again.
			editUsername.setText("");
			infomation.append(LanguageData.getLanguageInfo(LanguageData.VERITY_ACCOUNT));
			infomation.append(LanguageData.getLanguageInfo(LanguageData.REGISTER_VERIFY_USERNAME_INFO));
			Toast.makeText(mContext, infomation, Toast.LENGTH_SHORT).show();
			return false;
		}

		if (!flag) {
			infomation.append(LanguageData.getLanguageInfo(LanguageData.FIND_PASSWORD_VERIFY_INFO));
			Toast.makeText(mContext, infomation, Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
}
