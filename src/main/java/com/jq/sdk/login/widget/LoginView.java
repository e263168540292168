/*
 * Builds the login form as a rounded vertical panel inside this LinearLayout and drives every
 * login path from it: username and password, visitor, Google and Facebook, plus buttons that swap
 * to the forget-password, register and binding views. Account and visitor clicks post a form body
 * through HttpUtil, and their callbacks wrap the reply in a Message for the handler field. The
 * handler sorts the reply into a result, stores the uid, fires the login-completed events and
 * passes a JSON summary to the static loginCallback. The Google path instead parses the server
 * reply itself inside runOnUiThread. The static canLogin flag is cleared before an account,
 * visitor or Facebook request and set back to true by the handler once any result arrives, so
 * further clicks are ignored until then.
 */
package com.jq.sdk.login.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.jq.sdk.AppsFlyerEventUtils;
import com.jq.sdk.JqSdk;
import com.jq.sdk.constant.Constant;
import com.jq.sdk.constant.CurrentUserData;
import com.jq.sdk.constant.LanguageData;
import com.jq.sdk.login.DropEditAdapter;
import com.jq.sdk.login.DropEditText;
import com.jq.sdk.login.TextDrawable;
import com.jq.sdk.login.callback.LoginCallback;
import com.jq.sdk.login.google.login.GoogleLoginCallback;
import com.jq.sdk.login.google.login.GoogleLoginUtil;
import com.jq.sdk.login.widget.utils.ColorContstant;
import com.jq.sdk.login.widget.utils.ContextUtils;
import com.jq.sdk.login.widget.utils.MD5Utils;
import com.jq.sdk.login.widget.utils.UIComponentUtils;
import com.jq.sdk.utils.HttpCallbackListener;
import com.jq.sdk.utils.HttpUtil;
import com.jq.sdk.utils.Utils;
import com.jq.sdk.utils.logUtil;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields are filled in the constructor; editUsername and editPassword are read on each login
 * click, and username and password hold the values last submitted so the handler can store them
 * once the reply arrives.
 */
public class LoginView extends LinearLayout {

	/**
	 * Message.what codes: the HTTP callbacks of the account and visitor buttons send LOGIN or
	 * VISITOR_LOGIN on finish and NETWORK_EXCEPTION on error, and handleMessage switches on them.
	 */
	private static final int LOGIN = 1, VISITOR_LOGIN = 2, NETWORK_EXCEPTION = 3;
	private Context mContext;
	private DropEditText editUsername;
	private EditText editPassword;
	private TextView txtTitle;
	private ImageView imgLogo;
	private ImageButton btnForget, btnRegister, btnVisitor, btnLogin, btnBinding, btnThirdLoginGoogle, btnThirdLoginFB;
	/**
	 * Snapshot of the inputs taken at the last account login click; the handler uses these rather
	 * than re-reading the fields, and a visitor reply resets both to empty so the callback JSON
	 * carries no account.
	 */
	private String username = "", password = "";
	/**
	 * Static, so each new LoginView replaces the callback used by every instance; both the handler
	 * and the Google path check it for null before calling it.
	 */
	public static LoginCallback loginCallback;
	/**
	 * Shared by all instances and threads. Account, visitor and Facebook clicks set it to false
	 * before starting, handleMessage sets it back to true after any message, and the Google
	 * onLoginFailed path also resets it; volatile makes each write visible to the network callback
	 * threads.
	 */
	public static volatile boolean canLogin = true;// Prevent double click

	@SuppressLint("NewApi") 
	public LoginView(Context context, final LoginCallback cb){
		super(context);
		// Kept for the Toasts in verify and the handler, and for building the views that the
		// forget, register and binding buttons open.
		mContext = context;
		loginCallback = cb;

		//1.setting main LinearLayout
		LinearLayout linearLayout = UIComponentUtils.createLinearLayout(context, UIComponentUtils.LAYOUT_PARAMS_MATCH_WRAP, LinearLayout.VERTICAL);
		linearLayout.setPadding(ContextUtils.dip2px(5), ContextUtils.dip2px(5), ContextUtils.dip2px(5), ContextUtils.dip2px(5));
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(ColorContstant.COLOR_BACKGROUND);
		int dx = ContextUtils.dip2px(5);
		// The eight values are x/y radius pairs for the four corners, so setting all of them to dx
		// rounds every corner of the panel.
		float[] r = new float[]{dx, dx, dx, dx, dx, dx, dx, dx};
		gd.setCornerRadii(r);
		linearLayout.setBackground(gd);

		//2.setting title layout
		LinearLayout ll_title = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_title.setLayoutParams(layoutParams);
		ll_title.setOrientation(LinearLayout.HORIZONTAL);
		ll_title.setGravity(Gravity.CENTER_HORIZONTAL);
		//  logo
		imgLogo = UIComponentUtils.createImageView(context,
				new Utils().getExtendFile("/img/logo.png"),
				ContextUtils.dip2px(80),
				ContextUtils.dip2px(25));
		//  title
		txtTitle = UIComponentUtils.createTextView(context, LanguageData.getLanguageInfo(LanguageData.LOGIN_TITLE));
		txtTitle.setTextColor(Color.WHITE);
		txtTitle.setTextSize(20);
		//  adding...
		ll_title.addView(imgLogo);
		ll_title.addView(txtTitle);
		linearLayout.addView(ll_title);

		//3.setting input username
		editUsername = new DropEditText(context, LanguageData.getLanguageInfo(LanguageData.LOGIN_EDIT_USERNAME));
		// With zero or one saved name there is nothing to pick, so the drop arrow is hidden; with
		// an empty list the next check also fails and the field stays blank.
		if (CurrentUserData.usernameList.size() <= 1) {
			editUsername.setDropImageVisibility(View.GONE);
		}
		if (CurrentUserData.usernameList.size() > 0) {
			editUsername.setText(CurrentUserData.usernameList.get(0));
		}
		// The adapter is built over the same usernameList that supplies the prefilled first entry,
		// so the drop-down offers the saved names.
		DropEditAdapter adapter = new DropEditAdapter(context, CurrentUserData.usernameList);
		editUsername.setAdapter(adapter);
		linearLayout.addView(editUsername);

		View line = new View(context);
		line.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ContextUtils.dip2px(1)));
		line.setBackgroundColor(ColorContstant.COLOR_LINE);
		linearLayout.addView(line);

		//4. setting input password
		LinearLayout ll_password = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams_password = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The bottom margin leaves a gap between the password row and the register and login row
		// below it.
		layoutParams_password.setMargins(0, 0, 0, ContextUtils.dip2px(10));
		ll_password.setLayoutParams(layoutParams_password);
		ll_password.setOrientation(LinearLayout.HORIZONTAL);
		ll_password.setGravity(Gravity.CENTER_VERTICAL);
		ll_password.setPadding(0, ContextUtils.dip2px(2), ContextUtils.dip2px(5), ContextUtils.dip2px(2));
		GradientDrawable gd_password = new GradientDrawable();
		gd_password.setColor(Color.WHITE);
		dx = ContextUtils.dip2px(5);
		// Only the last four values, the bottom-right and bottom-left pairs, are non-zero, so the
		// password row has square top corners under the divider line and rounded bottom corners.
		float[] r2 = new float[]{0, 0, 0, 0, dx, dx, dx, dx};
		gd_password.setCornerRadii(r2);
		ll_password.setBackground(gd_password);
		//	password
		editPassword = UIComponentUtils.createEditText(context, LanguageData.getLanguageInfo(LanguageData.LOGIN_EDIT_PASSWORD));
		editPassword.setHintTextColor(ColorContstant.COLOR_HINT_TEXT);
		editPassword.setTextColor(Color.BLACK);
		editPassword.setBackgroundColor(Color.TRANSPARENT);
		editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// Prefilled from CurrentUserData.currentPassword so a saved account can log in with one
		// click.
		editPassword.setText(CurrentUserData.currentPassword);
		//	forget password button
		btnForget = new ImageButton(context);
		TextDrawable.Builder builderForget = TextDrawable.builder();
		builderForget
				.width(ContextUtils.dip2px(100))
				.height(ContextUtils.dip2px(40))
				.textColor(ColorContstant.COLOR_BORDER)
				.fontSize(ContextUtils.dip2px(20))
				.borderColor(ColorContstant.COLOR_BORDER)
				.withBorder(ContextUtils.dip2px(2))
				;
		TextDrawable textDrawableForget = builderForget.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.LOGIN_BTN_FORGET), Color.TRANSPARENT,ContextUtils.dip2px(20));
		btnForget.setBackground(textDrawableForget);
		btnForget.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hides the view held in JqSdk.loginView, which need not be this instance, then
				// shows a new FindPasswordView with the given size arguments.
				ContextUtils.hideView(JqSdk.loginView);
				FindPasswordView findPasswordView = new FindPasswordView(mContext);
				ContextUtils.showView(findPasswordView, 320, 180);
			}
		});
		//	adding...
		ll_password.addView(editPassword);
		ll_password.addView(btnForget);
		linearLayout.addView(ll_password);

		//5.setting register layout
		LinearLayout ll_register = new LinearLayout(context);
		// A fixed-height horizontal row that ends up holding btnRegister and ll_btnLayout side by
		// side.
		LinearLayout.LayoutParams layoutParams_register = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ContextUtils.dip2px(50));
		ll_register.setLayoutParams(layoutParams_register);
		ll_register.setBackgroundColor(Color.TRANSPARENT);
		//	register button
		btnRegister = new ImageButton(context);
		TextDrawable.Builder builderRegister = TextDrawable.builder();
		builderRegister
				.width(ContextUtils.dip2px(150))
				.height(ContextUtils.dip2px(50))
				.textColor(Color.WHITE)
				.fontSize(ContextUtils.sp2px(20))
				;
		TextDrawable textDrawableRegister = builderRegister.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.LOGIN_BTN_REGISTER), ColorContstant.COLOR_BUTTON, ContextUtils.dip2px(20));
		btnRegister.setBackground(textDrawableRegister);
		btnRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ContextUtils.hideView(JqSdk.loginView);
				RegisterView registerView = new RegisterView(mContext);
				ContextUtils.showView(registerView);
			}
		});
		//	adding...
		ll_register.addView(btnRegister);

		//6.setting visitor & login layout
		//	visitor & login layout
		LinearLayout ll_btnLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams_btnLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ll_btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		ll_btnLayout.setGravity(Gravity.CENTER);
		ll_btnLayout.setLayoutParams(layoutParams_btnLayout);
		ll_btnLayout.setBackgroundColor(Color.TRANSPARENT);
		//	visitor button
		btnVisitor = new ImageButton(context);
		LinearLayout.LayoutParams layoutParams_visitor = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_visitor.setMargins(0, 0, ContextUtils.dip2px(25), 0);

		btnVisitor.setLayoutParams(layoutParams_visitor);
		TextDrawable.Builder builderVisitor = TextDrawable.builder();
		builderVisitor
				.width(ContextUtils.dip2px(100))
				.height(ContextUtils.dip2px(40))
				.textColor(Color.GRAY)
				.fontSize(ContextUtils.sp2px(16))
				.borderColor(Color.GRAY)
				.withBorder(ContextUtils.dip2px(2))
				;
		TextDrawable textDrawableVisitor = builderVisitor.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.LOGIN_BTN_VISITOR), Color.TRANSPARENT, ContextUtils.dip2px(20));
		btnVisitor.setBackground(textDrawableVisitor);
		btnVisitor.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The request is sent only when no other login is pending, and the flag stays
				// false until handleMessage runs; the visitor request has an empty body.
				if (canLogin) {
					canLogin = false;
					String address = Constant.USER_ADDRESS + "?method=visitorLogin";
					String content = "";
					HttpUtil.sendHttpRequestPost(address, content, new HttpCallbackListener() {
						public void onFinish(String response) {
							// The reply is not processed here but forwarded to handler; its
							// no-argument Handler is bound to the Looper of the thread that built
							// this view, so handleMessage runs on that thread.
							Message message = new Message();
							message.what = VISITOR_LOGIN;
							message.obj = response;
							handler.sendMessage(message);
						}
						// A network error only produces a Toast, but it still goes through the
						// handler so canLogin is reset.
						public void onError(Exception e) {
							JqSdk.logE("[LoginDialog][visitorLogin][onError] e = " + e );
							Message message = new Message();
							message.what = NETWORK_EXCEPTION;
							handler.sendMessage(message);
						}
					});
				}
			}
		});
		//	login button
		btnLogin = new ImageButton(context);
		TextDrawable.Builder builderLogin = TextDrawable.builder();
		builderLogin
				.width(ContextUtils.dip2px(150))
				.height(ContextUtils.dip2px(50))
				.textColor(Color.WHITE)
				.fontSize(ContextUtils.sp2px(20))
				;
		TextDrawable textDrawableLogin = builderLogin.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.LOGIN_BTN_LOGIN), ColorContstant.COLOR_BUTTON, ContextUtils.dip2px(20));
		btnLogin.setBackground(textDrawableLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// DropEditText.getText is used as a String directly, while the EditText value
				// needs toString; both go into the fields so the handler can save them after the
				// reply.
				username = editUsername.getText();
				password = editPassword.getText().toString();
				// verify runs first, so an invalid username shows its Toast even while another
				// login is pending; canLogin is cleared only when both checks pass.
				if (verify(username, password) && canLogin) {
					canLogin = false;
					String address = Constant.USER_ADDRESS + "?method=login";
					// Each value is passed through HttpUtil.encode before being joined as
					// name=value pairs separated by an ampersand.
					String content = "username=" + HttpUtil.encode(username) + "&password=" + HttpUtil.encode(password);
					HttpUtil.sendHttpRequestPost(address, content, new HttpCallbackListener() {
						public void onFinish(String response) {
							Message message = new Message();
							message.what = LOGIN;
							message.obj = response;
							handler.sendMessage(message);
						}
						public void onError(Exception e) {
							JqSdk.logE("[LoginDialog][login][onError] e = " + e );
							Message message = new Message();
							message.what = NETWORK_EXCEPTION;
							handler.sendMessage(message);
						}
					});
				}

			}
		});
		//	adding...
		ll_btnLayout.addView(btnLogin);
		// ll_btnLayout, holding btnLogin centred, is placed beside btnRegister in the same
		// fixed-height row.
		ll_register.addView(ll_btnLayout);
		linearLayout.addView(ll_register);

		//7.setting binding layout
		//	binding layout
		LinearLayout ll_binding = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams_binding = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ContextUtils.dip2px(60));
		// The top and bottom margins space this row away from the button row above and the panel
		// edge below.
		layoutParams_binding.setMargins(0, ContextUtils.dip2px(20), 0, ContextUtils.dip2px(50));
		ll_binding.setLayoutParams(layoutParams_binding);
		ll_binding.setGravity(Gravity.CENTER);
		ll_binding.setBackgroundColor(Color.TRANSPARENT);
		//	binding button
		btnBinding = new ImageButton(context);
		TextDrawable.Builder builderBinding = TextDrawable.builder();
		builderBinding
				.width(ContextUtils.dip2px(100))
				.height(ContextUtils.dip2px(40))
				.textColor(Color.GRAY)
				.fontSize(ContextUtils.sp2px(16))
				.borderColor(Color.GRAY)
				.withBorder(ContextUtils.dip2px(2))
				;
		TextDrawable textDrawableBinding = builderBinding.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.LOGIN_BTN_BINDING), Color.TRANSPARENT, ContextUtils.dip2px(20));
		btnBinding.setBackground(textDrawableBinding);
		btnBinding.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Like the forget button, this hides JqSdk.loginView before showing a new
				// BindingView.
				ContextUtils.hideView(JqSdk.loginView);
				BindingView bindingView = new BindingView(mContext);
				ContextUtils.showView(bindingView);
			}
		});
		//	adding...
		ll_binding.addView(btnVisitor);

		//8.setting thirdlogin layout
		//	thirdlogin layout
		LinearLayout ll_thirdlogin = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams_thirdlogin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ContextUtils.dip2px(60));
		ll_thirdlogin.setOrientation(LinearLayout.HORIZONTAL);
		// Right gravity pushes the G and F buttons to the right end of their row.
		ll_thirdlogin.setGravity(Gravity.RIGHT);
		ll_thirdlogin.setLayoutParams(layoutParams_thirdlogin);
		ll_thirdlogin.setBackgroundColor(Color.TRANSPARENT);
		//	google login button
		btnThirdLoginGoogle = new ImageButton(context);
		TextDrawable.Builder builderThirdLoginGoogle = TextDrawable.builder();
		builderThirdLoginGoogle
				.width(ContextUtils.dip2px(50))
				.height(ContextUtils.dip2px(50))
				.textColor(Color.WHITE)
				.fontSize(ContextUtils.sp2px(30))
				.bold()
				;
		TextDrawable textDrawableThirdLoginGoogle = builderThirdLoginGoogle.buildRoundRect("G", ColorContstant.COLOR_THIRD_LOGIN_GOOGLE, ContextUtils.dip2px(8));
		btnThirdLoginGoogle.setBackground(textDrawableThirdLoginGoogle);
        LinearLayout.LayoutParams layoutParams_thirdlogin_google = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The right margin keeps a gap between the G button and the F button added after it.
        layoutParams_thirdlogin_google.setMargins(0, 0, ContextUtils.dip2px(8),0);
        btnThirdLoginGoogle.setLayoutParams(layoutParams_thirdlogin_google);
		btnThirdLoginGoogle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                // This path only checks canLogin and does not clear it; the flag is set back to
                // true in onLoginFailed.
                if (canLogin) {
                    GoogleLoginCallback mGoogleLoginCallback = new GoogleLoginCallback() {
                        public void onLoginSuccess(String userid) {
                            logUtil.log("onLoginSuccess INFO:" + userid );
                            // Copied to a final local so the nested HTTP callback and Runnable can
                            // capture it.
                            final String thirdLoginId = userid;
                            String address = Constant.USER_ADDRESS + "?method=loginThird";
                            String content = "thirdLoginType=google&thirdLoginId=" + thirdLoginId;
                            HttpUtil.sendHttpRequestPost(address, content, new HttpCallbackListener() {
                                public void onFinish(final String response) {
                                    // The reply is handled inside runOnUiThread on the activity
                                    // from JqSdk.getContext, so the Toasts and the callback run on
                                    // the UI thread without going through handler, and canLogin is
                                    // not changed here.
                                    JqSdk.getContext().runOnUiThread(new Runnable() {
                                        public void run() {
                                            String uid = "";
                                            try {
                                                // The reply must be a JSON object with a uid string;
                                                // a parse failure or missing key lands in the catch,
                                                // shows the try-again Toast and returns before the
                                                // success Toast, the callback and the events.
                                                JSONObject jsonObject = new JSONObject(response);
                                                uid = jsonObject.getString("uid");
                                                CurrentUserData.putUID(uid);
                                                CurrentUserData.putThirdLoginInfo("google", thirdLoginId);
                                            } catch (Exception e) {
                                                logUtil.log("[JqSdk][thirdLogin] Exception  e = " + e );
                                                Toast.makeText(JqSdk.getContext(), LanguageData.getLanguageInfo(LanguageData.LOGIN_FAILED_TRY_AGAIN_LATER), Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            Toast.makeText(JqSdk.getContext(), LanguageData.getLanguageInfo(LanguageData.LOGIN_SUCCESS), Toast.LENGTH_SHORT).show();
                                            if (loginCallback != null) {
                                                // Here the game receives the raw server reply, not
                                                // the uid, username and password JSON that
                                                // handleMessage builds for account and visitor
                                                // logins.
                                                String gameReturn = loginCallback.onLoginCallback(response);
                                                JqSdk.log("[LoginDialog][LOING][onLoginCallback] gameReturn = " + gameReturn);
                                            }
                                            Bundle mBundle = new Bundle();
                                            // The uid is sent with a literal [uid] prefix, so uid
                                            // 42 becomes [uid]42, the same form the other login
                                            // paths use.
                                            mBundle.putString("uid", "[uid]" + uid);
                                            JqSdk.onEvent(JqSdk.EVENT_FLAG_LOGIN_COMPLETED, mBundle);
                                            AppsFlyerEventUtils.appsFlyerEvent_Login("[uid]" + uid);
                                        }
                                    });
                                }

                                // The error is logged in full and only a network Toast is shown on
                                // the UI thread.
                                public void onError(Exception e) {
                                    logUtil.log("[LoginDialog][login][onError] e = " + e );
                                    logUtil.log(e);
                                    JqSdk.getContext().runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(JqSdk.getContext(), LanguageData.getLanguageInfo(LanguageData.NETWORK_EXCEPTION), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });
                        }

                        public void onLoginFailed(String info) {
                            logUtil.log("onLoginFailed INFO:" + info );
                            canLogin = true;
                        }
                    };

                    // A Google user id already held in GoogleLoginUtil.googleUserId is reused at
                    // once, skipping the sign-in flow; otherwise googleLogin starts it and reports
                    // back through the same callback object.
                    if (!TextUtils.isEmpty(GoogleLoginUtil.googleUserId)){
                        logUtil.log("!TextUtils.isEmpty(GoogleLoginUtil.googleUserId)");
                        mGoogleLoginCallback.onLoginSuccess(GoogleLoginUtil.googleUserId);
                    } else {
                        GoogleLoginUtil.googleLogin(JqSdk.getContext(), mGoogleLoginCallback);
                    }
                }
			}
		});

		// The mark decides which third-party buttons are added: THIRD_LOGIN_DISABLE hides both,
		// THIRD_LOGIN_DISABLE_GOOGLE hides only Google, THIRD_LOGIN_DISABLE_FACEBOOK hides only
		// Facebook, and any other value shows both.
		String thirdLoginMark = CurrentUserData.getThirdLoginMark();
		if (!thirdLoginMark.equals(CurrentUserData.THIRD_LOGIN_DISABLE) && !thirdLoginMark.equals(CurrentUserData.THIRD_LOGIN_DISABLE_GOOGLE)) {
            ll_thirdlogin.addView(btnThirdLoginGoogle);
        } else {
            logUtil.log("thirdLoginMark=" + thirdLoginMark);
        }

        btnThirdLoginFB = new ImageButton(context);
		TextDrawable.Builder builderThirdLoginFB = TextDrawable.builder();
		builderThirdLoginFB
				.width(ContextUtils.dip2px(50))
				.height(ContextUtils.dip2px(50))
				.textColor(Color.WHITE)
				.fontSize(ContextUtils.sp2px(30))
				.bold()
				;
		TextDrawable textDrawableThirdLoginFB = builderThirdLoginFB.buildRoundRect("F", ColorContstant.COLOR_THIRD_LOGIN, ContextUtils.dip2px(8));
		btnThirdLoginFB.setBackground(textDrawableThirdLoginFB);
		btnThirdLoginFB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears canLogin and starts the Facebook login asking only for the public_profile
				// read permission; no result callback is registered in this class.
				if (canLogin) {
					canLogin = false;
					LoginManager.getInstance().logInWithReadPermissions(JqSdk.getContext(), Arrays.asList("public_profile"));
				}
			}
		});

        if (!thirdLoginMark.equals(CurrentUserData.THIRD_LOGIN_DISABLE) && !thirdLoginMark.equals(CurrentUserData.THIRD_LOGIN_DISABLE_FACEBOOK)) {
            ll_thirdlogin.addView(btnThirdLoginFB);
        } else {
            logUtil.log("thirdLoginMark=" + thirdLoginMark);
        }

        // If the mark hid both third-party buttons, this row is added empty but still takes its
        // fixed height.
        ll_binding.addView(ll_thirdlogin);
		linearLayout.addView(ll_binding);


		// The whole panel becomes the single child of this view.
		this.addView(linearLayout);
	}

	/**
	 * Only non-empty arguments replace the field contents, so updateData(null, "") leaves both
	 * fields as they were; returning this lets a caller chain it onto the constructor.
	 */
	public LoginView updateData(final String username, final String password) {
		if (!TextUtils.isEmpty(username)) {
			editUsername.setText(username);
		}
		if (!TextUtils.isEmpty(password)) {
			editPassword.setText(password);
		}
		return this;
	}

	/**
	 * Empties only the password input; the saved username and the password field value are left
	 * unchanged.
	 */
	public void clearPassword() {
		editPassword.setText("");
	}

	/**
	 * Only the username is checked: null or shorter than two characters, such as "a", fails and
	 * shows one Toast made of two language strings joined together, while "ab" passes; the
	 * password is not examined, so an empty one is accepted.
	 */
	public boolean verify(String username, String password) {
		boolean result = true;
		StringBuilder info = new StringBuilder();
		if ((username == null) || username.length() < 2) {
			info.append(LanguageData.getLanguageInfo(LanguageData.VERITY_ACCOUNT));
			info.append(LanguageData.getLanguageInfo(LanguageData.LOGIN_VERIFY_USERNAME_INFO));
			result = false;
			Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
			logUtil.log("verify email");
		}
		return result;
	}

	//Handler for login results: account login, visitor login and network errors
	private Handler handler = new Handler() {
		// This field's initializer runs after the LinearLayout super call and before the rest of
		// the constructor body, so handler exists before any click listener can post to it.
		public void handleMessage(Message msg) {
			// Starts as failed; only the success branches of LOGIN and VISITOR_LOGIN change it, so
			// NETWORK_EXCEPTION and rejected replies skip the callback below.
			String loginFlag = Constant.RESULT_FAILED;
			switch (msg.what) {
				case LOGIN:
					String loginResult = (String) msg.obj;
					JqSdk.log("[LoginDialog][LOGIN] result = " + loginResult);
					// forbidden is checked first with a null guard; then null, error, the text
					// null and the empty string count as no match; any other body is taken as the
					// uid, so 12345 is stored with putUID and sent in the events as [uid]12345.
					if (loginResult != null && loginResult.equals("forbidden")) {
						Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.LOGIN_FAILED_FORBIDDEN), Toast.LENGTH_SHORT).show();
					} else if (loginResult == null || loginResult.equals("error") || loginResult.equals("null") || loginResult.equals("")) {
						Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.LOGIN_FAILED_NO_MATCH), Toast.LENGTH_SHORT).show();
					} else {
						loginFlag = Constant.RESULT_SUCCESS;
						Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.LOGIN_SUCCESS), Toast.LENGTH_SHORT).show();
						CurrentUserData.putUID(loginResult);
						// Saves the username and password captured at click time, not what the
						// fields hold now.
						CurrentUserData.putAccount(username, password);
						// The size is checked again after putAccount, so if the list now holds
						// more than one name the arrow hidden in the constructor becomes visible.
						if (CurrentUserData.usernameList.size() > 1) {
							editUsername.setDropImageVisibility(View.VISIBLE);
						}
						Bundle mBundle = new Bundle();
						mBundle.putString("uid", "[uid]" + loginResult);
						JqSdk.onEvent(JqSdk.EVENT_FLAG_LOGIN_COMPLETED, mBundle);
						AppsFlyerEventUtils.appsFlyerEvent_Login("[uid]" + loginResult);
					}
					break;
				case VISITOR_LOGIN:
					// A visitor login clears the account snapshot so the callback JSON below
					// carries an empty username and password.
					username = "";
					password = "";
					String visitorLoginResult = (String) msg.obj;
					JqSdk.log("[LoginDialog][VISITOR_LOGIN] result = " + visitorLoginResult);
					if (visitorLoginResult != null && visitorLoginResult.equals("forbidden")){
						Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.LOGIN_FAILED_FORBIDDEN), Toast.LENGTH_SHORT).show();
					} else if (visitorLoginResult == null || visitorLoginResult.equals("error") || visitorLoginResult.equals("null") || visitorLoginResult.equals("")) {
						// Visitor failures show the try-again message rather than the no-match
						// message used for accounts.
						Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.LOGIN_FAILED_TRY_AGAIN_LATER), Toast.LENGTH_SHORT).show();
					} else {
						loginFlag = Constant.RESULT_SUCCESS;
						Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.LOGIN_SUCCESS), Toast.LENGTH_SHORT).show();
						CurrentUserData.putUID(visitorLoginResult);
						// The visitor uid is also recorded as third-party login info under the
						// type visitor.
						CurrentUserData.putThirdLoginInfo("visitor", visitorLoginResult);
						Bundle mBundle = new Bundle();
						mBundle.putString("uid", "[uid]" + visitorLoginResult);
						JqSdk.onEvent(JqSdk.EVENT_FLAG_LOGIN_COMPLETED, mBundle);
						AppsFlyerEventUtils.appsFlyerEvent_Login("[uid]" + visitorLoginResult);
					}
					break;
				case NETWORK_EXCEPTION:
					Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.NETWORK_EXCEPTION), Toast.LENGTH_SHORT).show();
					break;
			}
			// Runs only after a successful account or visitor login and only when a callback is
			// set; the uid is read back from CurrentUserData.userUID after putUID, and the
			// password is passed through MD5Utils.md5Password before being added.
			if (Constant.RESULT_SUCCESS.equals(loginFlag) && loginCallback != null) {
				try {
					JSONObject jsonobject = new JSONObject();
					jsonobject.put("uid", CurrentUserData.userUID);
					jsonobject.put("username", username);
					jsonobject.put("password", MD5Utils.md5Password(password));
					// The game's return value is only logged and does not change the flow.
					String gameReturn = loginCallback.onLoginCallback(jsonobject.toString());
					JqSdk.log("[LoginDialog][LOING][onLoginCallback] gameReturn = " + gameReturn );
				} catch (JSONException e) {
					JqSdk.logE("[LoginDialog][LOING][JSONException] e = " + e);
				}
			}
			// Reset after every message, whether success, failure or network error, so the account
			// and visitor buttons respond again once any reply has been handled.
			canLogin = true;
		}
	};

}
