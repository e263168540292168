/*
 * Builds an account-binding form entirely in code as a vertical card. The card holds a title row,
 * then username, password and phone fields stacked into one rounded white block, then a
 * return-to-login button and a bind button. The generate and bind buttons send HTTP requests
 * through HttpUtil, and their callbacks only wrap the response in a Message for the handler. The
 * handler updates the widgets, reports failures with Toasts and releases the two static click
 * guards. A successful bind passes the entered credentials to JqSdk.loginView, shows that view,
 * hides this one and notifies LoginView.loginCallback if it is set.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 * <p>Description: 绑定用户的账户信息 </p>
 */
@SuppressLint("NewApi")
public class BindingView extends LinearLayout {

	/**
	 * 生成用户名任务
	 */
	private static final int GENERATE_USERNAME = 1;
	
	/**
	 * 账号绑定任务
	 */
	private static final int BINDING = 2;
	
	/**
	 * 网络异常
	 */
	private static final int NETWORK_EXCEPTION = 3;
	
	/**
	 * 绑定成功
	 */
	private static final int STATUS_SUCCESS = 0;
	
	/**
	 * 未经过游客登录
	 */
	private static final int STATUS_NO_VISITOR_LOGIN = 1;
		
	/**
	 * 绑定账号已存在
	 */
	private static final int STATUS_BIND_ACCOUNT_EXIST = 2;
	
	/**
	 * 账号绑定失败
	 */
	private static final int STATUS_BIND_ACCOUNT_FAIL = 3;
	
	/**
	 * 绑定账号已经使用
	 */
	private static final int STATUS_BIND_ACCOUNT_USERD = 4;
	
	/**
	 * 运行上下文
	 */
	private Context mContext;
	
	/**
	 * Title row widgets: a logo image loaded through Utils.getExtendFile beside a localized title,
	 * both set once in the constructor.
	 */
	private TextView txtTitle;
	private ImageView imgLogo;
	
	/**
	 * 用户名编辑框
	 */
	private EditText editUsername;
	/**
	 * Asks the server for a generated username, which the handler writes into editUsername.
	 */
	private ImageButton btnUsername;
	
	/**
	 * Starts false to match the PasswordTransformationMethod that the constructor puts on
	 * editPassword, so the first click unmasks the text.
	 */
	private boolean showPassword = false;
	/**
	 * 密码编辑框
	 */
	private EditText editPassword;
	/**
	 * Toggles masking of editPassword; its labelled drawable is rebuilt on every click to swap the
	 * caption.
	 */
	private ImageButton btnPassword;
	
	/**
	 * 手机号码
	 */
	private EditText editPhoneNumber;
	
	/**
	 * 返回登录
	 */
	private ImageButton returnLogin;
	
	/**
	 * 绑定
	 */
	private ImageButton btnBinding;
	
	/**
	 * 防止频繁点击生成用户名按钮
	 */
	public static volatile boolean canGenerateUsername = true;
	
	/**
	 * 防止频繁点击绑定按钮
	 */
	public static volatile boolean canBinding = true;
	
	/**
	 * Created with the no-argument constructor, so it runs on the Looper of the thread that
	 * constructs this view; widgets and Toasts are only touched here, whatever thread the HTTP
	 * callbacks use. msg.what selects the case and msg.obj carries the raw response string.
	 */
	private Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case GENERATE_USERNAME:
				String newUsername = (String) msg.obj;
				// A null body or the literal text "error" means no name was generated, so the
				// field is left unchanged and the user is asked to type one. In either case the
				// guard below is released so the button works again.
				if (newUsername != null && !"error".equals(newUsername)) {
					editUsername.setText(newUsername);
				} else {
					Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.BINDING_MANUAL_INPUT_USERNAME), Toast.LENGTH_SHORT).show();
				}
				canGenerateUsername = true;
				break;

			case BINDING:
				String ret = (String) msg.obj;
				try {
					
					// The reply must be a JSON object with an integer "result". Anything else
					// throws and lands in the catch below, which shows the same try-later message
					// as status 3 and as unknown codes.
					JSONObject json = new JSONObject(ret);
					int status = json.getInt("result");
					if(status == STATUS_SUCCESS) {
						// Both values are read from the fields when the reply arrives, not when
						// the request was sent, so any edits made while waiting are what gets
						// passed on.
						String username = editUsername.getText().toString();
						String password = editPassword.getText().toString();
						// loginView receives the new credentials before it is made visible, so it
						// shows them as soon as it appears.
						JqSdk.loginView.updateData(username, password);
						ContextUtils.showView(JqSdk.loginView);
						ContextUtils.hideView(BindingView.this);
						//游戏回调接口
						if(LoginView.loginCallback != null) {
							try {
								// The callback receives the server's JSON with "result" removed,
								// plus the username and the password passed through
								// MD5Utils.md5Password; the typed password itself is not added.
								// The callback's return value is only logged.
								json.remove("result");
								json.put("username", username);
								json.put("password", MD5Utils.md5Password(password));
								String gameReturn = LoginView.loginCallback.onBindingAccountCallback(json.toString());
								JqSdk.log("[BindingView][onBindingAccountCallback] gameReturn = " + gameReturn);
							} catch (JSONException e) {
								JqSdk.logE("[BindingView][onBindingAccountCallback][JSONException] e = " + e);
							}
						}
					} else if (status == STATUS_NO_VISITOR_LOGIN) {						
						Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.BINDING_FAILED_NOT_USED_VISITOR_LOGIN), Toast.LENGTH_SHORT).show();
					} else if (status == STATUS_BIND_ACCOUNT_EXIST) {
						Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.BINDING_FAILED_EXIST_USERNAME), Toast.LENGTH_SHORT).show();
					} else if (status == STATUS_BIND_ACCOUNT_FAIL) {
						Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.BINDING_FAILED_TRY_AGAIN_LATER), Toast.LENGTH_SHORT).show();
					} else if (status == STATUS_BIND_ACCOUNT_USERD) {
						Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.BINDING_FAILED_ALREADY_BIND), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.BINDING_FAILED_TRY_AGAIN_LATER), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.BINDING_FAILED_TRY_AGAIN_LATER), Toast.LENGTH_SHORT).show();
				}
				// Reached after every outcome of the bind reply, including the parse failure, so
				// the bind button is always re-enabled once a reply is handled.
				canBinding = true;
				break;
				
			// Both requests' onError paths send this message, and it does not say which one
			// failed, so both guards are released.
			case NETWORK_EXCEPTION:
				canGenerateUsername = true;
				canBinding = true;
				Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.NETWORK_EXCEPTION), Toast.LENGTH_SHORT).show();
				break;
				
			default:
				break;
			}
		};
	};
	
	/**
	 * 创建构造器
	 * 
	 * @param context 运行上下文
	 */
	public BindingView(Context context) {
		super(context);
		this.mContext = context;
		
		//主UI布局
		LinearLayout mainLayout = UIComponentUtils.createLinearLayout(context, UIComponentUtils.LAYOUT_PARAMS_MATCH_WRAP, LinearLayout.VERTICAL);
		// The card has a 5dp inner padding on every side, so the rounded background shows a margin
		// around the rows.
		mainLayout.setPadding(ContextUtils.dip2px(5), ContextUtils.dip2px(5), ContextUtils.dip2px(5), ContextUtils.dip2px(5));
		{
			// setCornerRadii takes eight values: an x and y radius for each of the top-left,
			// top-right, bottom-right and bottom-left corners. Eight equal values round all four
			// corners by 5dp.
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setColor(ColorContstant.COLOR_BACKGROUND);
			int radius = ContextUtils.dip2px(5);
			gradientDrawable.setCornerRadii(new float[]{
					radius,radius,radius,radius,radius,radius,radius,radius
			});
			mainLayout.setBackground(gradientDrawable);
		}
		
		LinearLayout pannelMainLayout = new LinearLayout(context);
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			pannelMainLayout.setLayoutParams(params);
			pannelMainLayout.setOrientation(LinearLayout.HORIZONTAL);
			pannelMainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		{
			imgLogo = UIComponentUtils.createImageView(context, new Utils().getExtendFile("/img/logo.png"), 
					ContextUtils.dip2px(80), ContextUtils.dip2px(25));
			
			txtTitle = UIComponentUtils.createTextView(context, LanguageData.getLanguageInfo(LanguageData.BINDING_TITLE));
			txtTitle.setTextColor(Color.WHITE);
			txtTitle.setTextSize(20);
			
			pannelMainLayout.addView(imgLogo);
			pannelMainLayout.addView(txtTitle);
		}
		mainLayout.addView(pannelMainLayout);
		
		//用户名UI布局
		LinearLayout usernameLayout = new LinearLayout(context);
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, ContextUtils.dip2px(10), 0, 0);
			usernameLayout.setLayoutParams(params);
			usernameLayout.setPadding(0, ContextUtils.dip2px(5), ContextUtils.dip2px(5), 0);
			
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setColor(Color.WHITE);
			int radius = ContextUtils.dip2px(5);
			// Only the first four values are non-zero, which rounds the top-left and top-right
			// corners. Together with the square password row and the phone row's rounded bottom
			// corners (values 4 to 7), the three rows read as one rounded white block.
			gradientDrawable.setCornerRadii(new float[]{
					radius,radius,radius,radius,0,0,0,0
			});
			usernameLayout.setBackground(gradientDrawable);
		}
		{
			editUsername = UIComponentUtils.createEditText(context, LanguageData.getLanguageInfo(LanguageData.EDIT_USERNAME));
			editUsername.setHintTextColor(ColorContstant.COLOR_HINT_TEXT);
			editUsername.setTextColor(Color.BLACK);
			editUsername.setBackgroundColor(Color.TRANSPARENT);
			usernameLayout.addView(editUsername);
		}
		{
			btnUsername = new ImageButton(context);
			TextDrawable.Builder builder = TextDrawable.builder();
			builder.width(ContextUtils.dip2px(76))
					.height(ContextUtils.dip2px(36))
					.textColor(Color.WHITE)
					.fontSize(ContextUtils.dip2px(16));
			TextDrawable t = builder.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.BTN_USERNAME), ColorContstant.COLOR_BUTTON, ContextUtils.dip2px(20));
			btnUsername.setBackground(t);
			btnUsername.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// canGenerateUsername is static, so every BindingView instance shares it. It
					// is set false before the request and set true again only by the handler, so
					// repeated taps while a request is pending do nothing.
					if(canGenerateUsername) {
						canGenerateUsername = false;
						
						String address = Constant.USER_ADDRESS + "?method=generateUsername";
						// A plain GET with no user input; the response text goes to the handler
						// unchanged.
						HttpUtil.sendHttpRequestGET(address, new HttpCallbackListener() {
							
							@Override
							public void onFinish(String response) {
								Message message = new Message();
								message.what = GENERATE_USERNAME;
								message.obj = response;
								handler.sendMessage(message);
							}
							
							@Override
							public void onError(Exception e) {
								Log.e("BindingView", e.toString());
								Message message = new Message();
								message.what = NETWORK_EXCEPTION;
								handler.sendMessage(message);
							}
						});
						
					}
					
				}
			});
			usernameLayout.addView(btnUsername);
		}
		mainLayout.addView(usernameLayout);
		
		{
			// A 1dp line in COLOR_LINE separates the username row from the password row.
			View v = new View(context);
			v.setLayoutParams(new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ContextUtils.dip2px(1)));
			v.setBackgroundColor(ColorContstant.COLOR_LINE);
			mainLayout.addView(v);
		}
		
		//密码布局
		LinearLayout passwordLayout = new LinearLayout(context);
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			passwordLayout.setLayoutParams(params);
			passwordLayout.setPadding(0, ContextUtils.dip2px(5), ContextUtils.dip2px(5), 0);
			passwordLayout.setBackgroundColor(Color.WHITE);
		}
		{
			editPassword = UIComponentUtils.createEditText(context, LanguageData.getLanguageInfo(LanguageData.EDIT_PASSWORD));
			editPassword.setHintTextColor(ColorContstant.COLOR_HINT_TEXT);
			editPassword.setTextColor(Color.BLACK);
			editPassword.setBackgroundColor(Color.TRANSPARENT);
			editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			passwordLayout.addView(editPassword);
		}
		{
			btnPassword = new ImageButton(context);
			TextDrawable.Builder builder = TextDrawable.builder();
			builder.width(ContextUtils.dip2px(76))
					.height(ContextUtils.dip2px(36))
					.textColor(ColorContstant.COLOR_BORDER)
					.fontSize(ContextUtils.dip2px(16))
					.borderColor(ColorContstant.COLOR_BORDER)
					.withBorder(ContextUtils.dip2px(2));
			// The initial label is BTN_PASSWORD_SHOW because the field starts masked; the click
			// listener rebuilds this same drawable with the matching label.
			TextDrawable t = builder.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.BTN_PASSWORD_SHOW), Color.TRANSPARENT, ContextUtils.dip2px(20));
			btnPassword.setBackground(t);
			btnPassword.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// showPassword being true means the text is visible right now. This branch
					// masks it again and restores BTN_PASSWORD_SHOW, while the other branch unmasks it and
					// shows BTN_PASSWORD_HIDE.
					if(showPassword) {
						TextDrawable.Builder builder = TextDrawable.builder();
						builder.width(ContextUtils.dip2px(76))
								.height(ContextUtils.dip2px(36))
								.textColor(ColorContstant.COLOR_BORDER)
								.fontSize(ContextUtils.dip2px(16))
								.borderColor(ColorContstant.COLOR_BORDER)
								.withBorder(ContextUtils.dip2px(2));
						TextDrawable t = builder.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.BTN_PASSWORD_SHOW), Color.TRANSPARENT, ContextUtils.dip2px(20));
						
						btnPassword.setBackground(t);
						editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					} else {
						TextDrawable.Builder builder = TextDrawable.builder();
						builder.width(ContextUtils.dip2px(76))
								.height(ContextUtils.dip2px(36))
								.textColor(ColorContstant.COLOR_BORDER)
								.fontSize(ContextUtils.dip2px(16))
								.borderColor(ColorContstant.COLOR_BORDER)
								.withBorder(ContextUtils.dip2px(2));
						TextDrawable t = builder.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.BTN_PASSWORD_HIDE), Color.TRANSPARENT, ContextUtils.dip2px(20));
						
						btnPassword.setBackground(t);
						editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}
					// The flag is flipped after the branch runs, so the next click takes the other
					// branch.
					showPassword = !showPassword;
				}
			});
			passwordLayout.addView(btnPassword);
		}
		mainLayout.addView(passwordLayout);
		
		//分隔线
		{
			View v = new View(context);
			v.setLayoutParams(new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ContextUtils.dip2px(1)));
			v.setBackgroundColor(ColorContstant.COLOR_LINE);
			mainLayout.addView(v);
		}

		//手机号码布局
		LinearLayout phoneNumberLayout = new LinearLayout(context);
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			phoneNumberLayout.setLayoutParams(params);
			phoneNumberLayout.setPadding(0,0,ContextUtils.dip2px(5),0);
			
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setColor(Color.WHITE);
			int radius = ContextUtils.dip2px(5);
			gradientDrawable.setCornerRadii(new float[]{
					0,0,0,0,radius,radius,radius,radius
			});
			phoneNumberLayout.setBackground(gradientDrawable);
		}
		{
			editPhoneNumber = UIComponentUtils.createEditText(context, LanguageData.getLanguageInfo(LanguageData.EDIT_PHONE_NUMBER));
			editPhoneNumber.setHintTextColor(ColorContstant.COLOR_HINT_TEXT);
			editPhoneNumber.setTextColor(Color.BLACK);
			editPhoneNumber.setBackgroundColor(Color.TRANSPARENT);
			phoneNumberLayout.addView(editPhoneNumber);
		}
		mainLayout.addView(phoneNumberLayout);
		
		//返回登录和绑定按钮
		LinearLayout btnLayout = new LinearLayout(context);
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, ContextUtils.dip2px(60));
			params.setMargins(0, ContextUtils.dip2px(20), 0, ContextUtils.dip2px(50));
			btnLayout.setLayoutParams(params);
			btnLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		{
			returnLogin = new ImageButton(context);
			TextDrawable.Builder builder = TextDrawable.builder();
			builder.width(ContextUtils.dip2px(140))
					.height(ContextUtils.dip2px(50))
					.textColor(Color.WHITE)
					.fontSize(ContextUtils.sp2px(20));
			TextDrawable t = builder.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.BTN_RETURN_LOGIN), ColorContstant.COLOR_BUTTON, ContextUtils.dip2px(20));
			returnLogin.setBackground(t);
			returnLogin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Only swaps visibility; no request is made and the typed fields are kept for
					// a later return.
					ContextUtils.showView(JqSdk.loginView);
					ContextUtils.hideView(BindingView.this);
					
				}
			});
			
			btnLayout.addView(returnLogin);
		}
		{
			
			// Fills the rest of the row with RIGHT gravity, which pushes the bind button to the
			// right edge while returnLogin stays on the left.
			LinearLayout registerLayout = new LinearLayout(context);
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				registerLayout.setOrientation(LinearLayout.HORIZONTAL);
				registerLayout.setGravity(Gravity.RIGHT);
				registerLayout.setLayoutParams(params);
				registerLayout.setBackgroundColor(Color.TRANSPARENT);
			}
			{
				btnBinding = new ImageButton(context);
				TextDrawable.Builder builder = TextDrawable.builder();
				builder.width(ContextUtils.dip2px(140))
						.height(ContextUtils.dip2px(50))
						.textColor(Color.WHITE)
						.fontSize(ContextUtils.sp2px(20));
				TextDrawable t = builder.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.BINDING_BTN_BINDING), ColorContstant.COLOR_BUTTON, ContextUtils.dip2px(20));
				btnBinding.setBackground(t);
				btnBinding.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Uses the same static guard pattern as the generate button. canBinding
						// stays false until the handler gets a reply or a network error, or until
						// verify rejects the input.
						if(canBinding) {
							canBinding = false;
							
							String username = editUsername.getText().toString();
							String password = editPassword.getText().toString();
							String phoneNumber = editPhoneNumber.getText().toString();
							
							boolean verify = verify(username, password, phoneNumber);
							if(verify) {
								String address = Constant.USER_ADDRESS + "?method=bindAccount";

								// Every value is URL-encoded, so characters such as & or = cannot
								// break the form body. For example, the password "a&b=1" is sent
								// as "a%26b%3D1". The device parameter carries
								// Constant.deviceInfo.toJson(), encoded the same way.
								String postContent = "username=" + encodeParam(username) + "&password=" + encodeParam(password)
										+ "&phoneNumber=" + encodeParam(phoneNumber) + "&"
										+ "device=" + encodeParam(Constant.deviceInfo.toJson());
								
								HttpUtil.sendHttpRequestPost(address, postContent, new HttpCallbackListener() {
									
									@Override
									public void onFinish(String response) {
										Message message = new Message();
										message.what = BINDING;
										message.obj = response;
										handler.sendMessage(message);
									}
									
									@Override
									public void onError(Exception e) {
										Log.e("BindingDialog", e.toString());
										Message message = new Message();
										message.what = NETWORK_EXCEPTION;
										handler.sendMessage(message);
									}
								});
							} else {
								// Nothing was sent, so no handler message will ever arrive;
								// without this reset the bind button would stay disabled.
								canBinding = true;
							}
							
						}
					}
				});
				registerLayout.addView(btnBinding);
			}
			
			btnLayout.addView(registerLayout);
		}

		mainLayout.addView(btnLayout);
		
		this.addView(mainLayout);
	}
	
	/**
	 * 
	 * <p>Description: 校验密码格式 </p>
	 */
	public boolean verify(String username, String password, String phoneNumber) {
		
		// Only the password is checked. Its length must be 6 to 12 inclusive, and Utils.verify
		// must accept it; username and phoneNumber are taken but never examined. A 5-character
		// password fails on length alone, and the short-circuit || means Utils.verify is not
		// called for it.
		boolean ret = true;
		
		StringBuilder info = new StringBuilder();
		
		if(password.length() < 6 || password.length() > 12 || !Utils.verify(password)) {
			// On failure the password field is cleared. The Toast shows VERIFY_PASSWORD followed by
			// BINDING_VERIFY_INFO in one text.
			editPassword.setText("");
			info.append(LanguageData.getLanguageInfo(LanguageData.VERIFY_PASSWORD));
			ret = false;
		}
		
		// info is non-empty only when a check failed, so the Toast appears only for a rejected
		// password.
		if(!ret) {
			info.append(LanguageData.getLanguageInfo(LanguageData.BINDING_VERIFY_INFO));
			Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
		}
		return ret;
	}
	
	/**
	 * UTF-8 is a charset every Java platform must support, so the checked exception cannot occur
	 * in practice. It is rethrown unchecked so callers need no try block. Spaces become "+", as in
	 * form encoding: "a b" is sent as "a+b".
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
}
