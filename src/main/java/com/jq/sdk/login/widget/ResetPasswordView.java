/*
 * Builds a rounded card where the user enters a new password twice, with a show/hide toggle on
 * each field, a return button and a confirm button. Confirm runs verify on the two entries. If
 * they pass, it posts the username, phone number and new password to the user server through
 * HttpUtil. The HTTP callbacks hand the result to the handler as a Message. The handler treats the
 * response as a uid, reports success to LoginView.loginCallback and switches back to
 * JqSdk.loginView. The static canUpdatePassword flag stops a second submit until the current one
 * has been handled.
 */
package com.jq.sdk.login.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.jq.sdk.login.widget.utils.MD5Utils;
import com.jq.sdk.login.widget.utils.UIComponentUtils;
import com.jq.sdk.utils.HttpCallbackListener;
import com.jq.sdk.utils.HttpUtil;
import com.jq.sdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressLint("NewApi")
public class ResetPasswordView extends LinearLayout{

	/**
	 * Values for Message.what, used to tell the handler whether a response arrived or the request
	 * failed.
	 */
	private static final int UPDATE_PASSWORD = 1;
	private static final int NETWORK_EXCEPTION = 2;
	
	private ImageView imgLogo;
	private TextView txtTitle;
	private EditText editPassword;
	private EditText editPasswordConfirm;
	private ImageButton btnConfirm;
	private ImageButton returnLogin;
	private ImageButton btnPassword1;
	private ImageButton btnPassword2;
	private String username;
	
	private Context mContext;

	/**
	 * Tracks whether each field currently shows plain text. Both start false to match the
	 * PasswordTransformationMethod set on the fields during construction.
	 */
	private boolean showPassword1 = false;
	private boolean showPassword2 = false;
	/**
	 * Static, so it is shared by every instance. The confirm click clears it, and it is set again
	 * on a validation failure or at the end of handleMessage.
	 */
	public static volatile boolean canUpdatePassword = true;
	
	/**
	 * phoneNumber is not stored in a field; the confirm listener captures it, which is why the
	 * parameters are final.
	 */
	@SuppressLint("NewApi") public ResetPasswordView(final Context context,final String username,final String phoneNumber){
		super(context);
		mContext = context;
		this.username = username;
		LinearLayout layout = UIComponentUtils.createLinearLayout(context,UIComponentUtils.LAYOUT_PARAMS_MATCH_WRAP,LinearLayout.VERTICAL);
		layout.setPadding(ContextUtils.dip2px(5),ContextUtils.dip2px(5),ContextUtils.dip2px(5),ContextUtils.dip2px(5));
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(ColorContstant.COLOR_BACKGROUND);
		int radius = ContextUtils.dip2px(5);
		// Eight values are the x/y radius pairs for the four corners, so every corner of the card
		// is rounded.
		gradientDrawable.setCornerRadii(new float[]{radius,radius,radius,radius,radius,radius,radius,radius});
		layout.setBackground(gradientDrawable);
			
		//标题部分
		LinearLayout titleLayout = new LinearLayout(context);
		LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		Utils utils = new Utils();
		InputStream logoStream = utils.getExtendFile("/img/logo.png");
		imgLogo = UIComponentUtils.createImageView(context,logoStream,ContextUtils.dip2px(80),ContextUtils.dip2px(25));
		
		txtTitle = UIComponentUtils.createTextView(context, LanguageData.getLanguageInfo(LanguageData.RESET_PASSWORD_TITLE));
		txtTitle.setTextColor(Color.WHITE);
		txtTitle.setTextSize(20);
		
		titleLayout.addView(imgLogo);
		titleLayout.addView(txtTitle);
		layout.addView(titleLayout);
		
		//密码部分
		LinearLayout passwordLayout = new LinearLayout(context);
		LayoutParams passwordLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		passwordLayoutParams.setMargins(0,ContextUtils.dip2px(10),0,0);
		passwordLayout.setLayoutParams(passwordLayoutParams);
		passwordLayout.setPadding(0, ContextUtils.dip2px(5),ContextUtils.dip2px(5),0);
		GradientDrawable passwordGradientDrawable = new GradientDrawable();
		passwordGradientDrawable.setColor(Color.WHITE);
		radius = ContextUtils.dip2px(5);
		// Only the top-left and top-right corners are rounded. The confirm box below rounds only
		// its bottom corners, so the two boxes read as one split field.
		passwordGradientDrawable.setCornerRadii(new float[]{radius,radius,radius,radius,0,0,0,0});
		passwordLayout.setBackground(passwordGradientDrawable);
		editPassword = UIComponentUtils.createEditText(context,LanguageData.getLanguageInfo(LanguageData.EDIT_PASSWORD));
		editPassword.setHintTextColor(ColorContstant.COLOR_HINT_TEXT);
		editPassword.setTextColor(Color.BLACK);
		editPassword.setBackgroundColor(Color.TRANSPARENT);
		editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		passwordLayout.addView(editPassword);
		TextDrawable.Builder builder = null;
		TextDrawable drawable = null;
		btnPassword1 = new ImageButton(context);
		builder = TextDrawable.builder();
		// Every toggle button uses these same builder settings; only the label text and the fill
		// differ between the show and hide states.
		builder.width(ContextUtils.dip2px(76)).height(ContextUtils.dip2px(36)).textColor(ColorContstant.COLOR_BORDER).fontSize(ContextUtils.dip2px(16)).borderColor(ColorContstant.COLOR_BORDER).withBorder(ContextUtils.dip2px(2));
		drawable = builder.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.BTN_PASSWORD_SHOW), Color.TRANSPARENT, ContextUtils.dip2px(20));
		btnPassword1.setBackground(drawable);
		btnPassword1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				TextDrawable.Builder builder = null;
				TextDrawable drawable = null;
				// The branch is chosen on the current state. When text is shown it goes back to
				// masked with the "show" label, otherwise it reveals the text with the "hide"
				// label. The flag flips only afterwards.
				if(showPassword1){
					builder = TextDrawable.builder();
					builder.width(ContextUtils.dip2px(76)).height(ContextUtils.dip2px(36)).textColor(ColorContstant.COLOR_BORDER).fontSize(ContextUtils.dip2px(16)).borderColor(ColorContstant.COLOR_BORDER).withBorder(ContextUtils.dip2px(2));
					drawable = builder.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.BTN_PASSWORD_SHOW), Color.TRANSPARENT, ContextUtils.dip2px(20));
					btnPassword1.setBackground(drawable);
					editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}else{
					builder = TextDrawable.builder();
					builder.width(ContextUtils.dip2px(76)).height(ContextUtils.dip2px(36)).textColor(ColorContstant.COLOR_BORDER).fontSize(ContextUtils.dip2px(16)).borderColor(ColorContstant.COLOR_BORDER).withBorder(ContextUtils.dip2px(2));
					drawable = builder.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.BTN_PASSWORD_HIDE), Color.TRANSPARENT, ContextUtils.dip2px(20));
					btnPassword1.setBackground(drawable);
					editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				showPassword1 = !showPassword1;
			}
			
		});
		passwordLayout.addView(btnPassword1);
		layout.addView(passwordLayout);
		
		//密码验证部分
		View lineView = new View(context);
		// A 1dp divider drawn between the password box and the confirm box.
		ViewGroup.MarginLayoutParams lineViewLayoutParams = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT,ContextUtils.dip2px(1));
		lineView.setLayoutParams(lineViewLayoutParams);
		lineView.setBackgroundColor(ColorContstant.COLOR_LINE);
		layout.addView(lineView);
		
		LinearLayout passwordConfirmLayout = new LinearLayout(context);
		LayoutParams passwordConfirmLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		passwordConfirmLayout.setLayoutParams(passwordConfirmLayoutParams);
		passwordConfirmLayout.setPadding(0, 0,ContextUtils.dip2px(5),0);
		GradientDrawable passwordConfirmGradientDrawable = new GradientDrawable();
		passwordConfirmGradientDrawable.setColor(Color.WHITE);
		radius = ContextUtils.dip2px(5);
		passwordConfirmGradientDrawable.setCornerRadii(new float[]{0,0,0,0,radius,radius,radius,radius});
		passwordConfirmLayout.setBackground(passwordConfirmGradientDrawable);
		editPasswordConfirm = UIComponentUtils.createEditText(context, LanguageData.getLanguageInfo(LanguageData.RESET_PASSWORD_EDIT_PASSWORD_CONFIRM));
		editPasswordConfirm.setHintTextColor(ColorContstant.COLOR_HINT_TEXT);
		editPasswordConfirm.setTextColor(Color.BLACK);
		editPasswordConfirm.setBackgroundColor(Color.TRANSPARENT);
		editPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
		passwordConfirmLayout.addView(editPasswordConfirm);
		btnPassword2 = new ImageButton(context);
		builder = TextDrawable.builder();
		builder.width(ContextUtils.dip2px(76)).height(ContextUtils.dip2px(36)).textColor(ColorContstant.COLOR_BORDER).fontSize(ContextUtils.dip2px(16)).borderColor(ColorContstant.COLOR_BORDER).withBorder(ContextUtils.dip2px(2));
		drawable = builder.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.BTN_PASSWORD_SHOW), Color.TRANSPARENT, ContextUtils.dip2px(20));
		btnPassword2.setBackground(drawable);
		btnPassword2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TextDrawable.Builder builder = null;
				TextDrawable drawable = null;
				if(showPassword2){
					builder = TextDrawable.builder();
					builder.width(ContextUtils.dip2px(76)).height(ContextUtils.dip2px(36)).textColor(ColorContstant.COLOR_BORDER).fontSize(ContextUtils.dip2px(16)).borderColor(ColorContstant.COLOR_BORDER).withBorder(ContextUtils.dip2px(2));
					drawable = builder.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.BTN_PASSWORD_SHOW), Color.TRANSPARENT, ContextUtils.dip2px(20));
					btnPassword2.setBackground(drawable);
					editPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}else{
					builder = TextDrawable.builder();
					builder.width(ContextUtils.dip2px(76)).height(ContextUtils.dip2px(36)).textColor(ColorContstant.COLOR_BORDER).fontSize(ContextUtils.dip2px(16)).borderColor(ColorContstant.COLOR_BORDER).withBorder(ContextUtils.dip2px(2));
					drawable = builder.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.BTN_PASSWORD_HIDE), Color.TRANSPARENT, ContextUtils.dip2px(20));
					btnPassword2.setBackground(drawable);
					editPasswordConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				showPassword2 = !showPassword2;
				
			}
		});
		passwordConfirmLayout.addView(btnPassword2);
		layout.addView(passwordConfirmLayout);
		
		LinearLayout btnLayout = new LinearLayout(context);
		// Fixed 60dp row holding both buttons, with 20dp above it and 50dp below it.
		LayoutParams btnLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ContextUtils.dip2px(60));
		btnLayoutParams.setMargins(0,ContextUtils.dip2px(20),0,ContextUtils.dip2px(50));
		btnLayout.setLayoutParams(btnLayoutParams);
		btnLayout.setBackgroundColor(Color.TRANSPARENT);
		
		//返回按钮(返回登录界面)
		returnLogin = new ImageButton(context);
		builder = TextDrawable.builder();
		builder.width(ContextUtils.dip2px(140)).height(ContextUtils.dip2px(50)).textColor(Color.WHITE).fontSize(ContextUtils.sp2px(20));
		drawable = builder.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.BTN_RETURN_LOGIN),ColorContstant.COLOR_BUTTON,ContextUtils.dip2px(20)); // radius in px
		returnLogin.setBackground(drawable);
		returnLogin.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Switches back to the login view. The typed passwords and the toggle states are
				// left as they are.
				ContextUtils.showView(JqSdk.loginView);
				ContextUtils.hideView(ResetPasswordView.this);
			}
			
		});
		btnLayout.addView(returnLogin);
		
		//确认按钮(向用户服务器发送请求更新密码)
		LinearLayout innerLayout = new LinearLayout(context);
		LayoutParams innerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		innerLayout.setOrientation(LinearLayout.HORIZONTAL);
		// innerLayout fills the rest of the row and right-aligns its child, so confirm sits at the
		// right edge while return stays at the left.
		innerLayout.setGravity(Gravity.RIGHT);
		innerLayout.setLayoutParams(innerLayoutParams);
		innerLayout.setBackgroundColor(Color.TRANSPARENT);
		btnConfirm = new ImageButton(context);
		builder = TextDrawable.builder();
		builder.width(ContextUtils.dip2px(140)).height(ContextUtils.dip2px(50)).textColor(Color.WHITE).fontSize(ContextUtils.sp2px(20));
		drawable = builder.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.RESET_PASSWORD_BTN_CONFIRM),ColorContstant.COLOR_BUTTON,ContextUtils.dip2px(20)); // radius in px
		btnConfirm.setBackground(drawable);
		btnConfirm.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The flag is cleared before validation, so taps made while a request is pending
				// are ignored until the handler resets it.
				if(canUpdatePassword){
					canUpdatePassword = false;
					String password = editPassword.getText().toString();
					String passwordConfirm = editPasswordConfirm.getText().toString();
					// verify shows its own toast for whichever rule failed, so this branch only
					// clears the fields.
					if(verify(password,passwordConfirm)){
						String address = Constant.USER_ADDRESS + "?method=updatePassword";
						// Each value is URL-encoded for a form body. A null username or phone
						// number is sent as the text "null" by encodeParam.
						String postContent = "username=" + encodeParam(username) + "&phoneNumber=" + encodeParam(phoneNumber) + "&newPassword=" + encodeParam(password);
						// The callbacks only build a Message and post it to the handler, so the
						// Toasts and view switches run on the handler's thread rather than the one
						// that delivers the response.
						HttpUtil.sendHttpRequestPost(address,postContent,new HttpCallbackListener(){

							@Override
							public void onFinish(String response) {
								Message message = new Message();
								message.what = UPDATE_PASSWORD;
								message.obj = response;
								handler.sendMessage(message);
							}

							@Override
							public void onError(Exception e) {
								Log.e("ResetPasswordDialog", e.toString());
								Message message = new Message();
								message.what = NETWORK_EXCEPTION;
								handler.sendMessage(message);
							}
						});
					}else{
						// Both fields are cleared and the flag is restored so the user can try
						// again without a request being sent.
						editPassword.setText("");
						editPasswordConfirm.setText("");
						canUpdatePassword = true;
					}
				}
			}
			
		});
		innerLayout.addView(btnConfirm);
		btnLayout.addView(innerLayout);
		layout.addView(btnLayout);
		addView(layout);
	}
	
	/**
	 * Handler built with no explicit Looper, so it is bound to the Looper of the thread that
	 * constructs this view.
	 */
	private Handler handler = new Handler(){
		
		public void handleMessage(Message msg){
			switch(msg.what){
			case UPDATE_PASSWORD:
				//重置密码结果
				String uid = (String)msg.obj;
				JqSdk.log("[ResetPasswordView][UPDATE_PASSWORD] uid = "+uid);
				// An empty string, "null" or "error" counts as failure; any other body, such as
				// "10086", counts as success.
				if(!"".equals(uid) && !"null".equals(uid) && !"error".equals(uid)){
					String password = editPassword.getText().toString();
					Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.RESET_PASSWORD_SUCCESS), Toast.LENGTH_SHORT).show();
					if(LoginView.loginCallback != null){
						try {
							JSONObject info = new JSONObject();
							info.put("uid",uid);
							info.put("username",username);
							// The callback receives the MD5 of the new password via MD5Utils,
							// while updateData below gets the plain text from the field.
							info.put("password",MD5Utils.md5Password(password));
							String gameReturn = LoginView.loginCallback.onChangePasswordCallback(info.toString());
							JqSdk.log("[LoginDialog][LOING][onLoginCallback] gameReturn = "+gameReturn);
						} catch (JSONException e) {
							JqSdk.logE("[LoginDialog][LOING][JSONException] e = "+e);
						}
					}
					// The login view gets the new credentials before it is shown again.
					JqSdk.loginView.updateData(username,password);
					ContextUtils.showView(JqSdk.loginView);
					ContextUtils.hideView(ResetPasswordView.this);
				}else{
					Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.RESET_PASSWORD_FAILED_TRY_AGAIN_LATER), Toast.LENGTH_SHORT).show();
				}
				break;
			case NETWORK_EXCEPTION:
				Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.NETWORK_EXCEPTION), Toast.LENGTH_SHORT).show();
				break;
			}
			// Runs after every message, success or failure, so the confirm button accepts clicks
			// again.
			canUpdatePassword = true;
		}
	};

	/**
	 * String.valueOf turns null into "null" before encoding. UTF-8 is a charset every Java
	 * platform must support, so the catch branch that returns the raw text is not expected to run.
	 */
	private static String encodeParam(String value){
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/**
	 * The password must be 6 to 12 characters inclusive and pass Utils.verify. For example,
	 * "abc12" has length 5 and fails. The match against confirm is checked only after that passes,
	 * so at most one toast is shown. On a rule failure only editPassword is cleared here.
	 */
	public boolean verify(String password,String confirm){
		boolean result = true;
		if(password.length() < 6 || password.length() > 12 || !Utils.verify(password)){
			editPassword.setText("");
			result = false;
		}
		if(!result){
			Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.RESET_PASSWORD_VERIFY_NOT_SATISFIABLE),Toast.LENGTH_SHORT).show();
		}else{
			if(!password.equals(confirm)){
				Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.RESET_PASSWORD_VERITY_NOT_MATCH),Toast.LENGTH_SHORT).show();
				result = false;
			}
		}
		return result;
	}
}
