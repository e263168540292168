/*
 * Builds a registration panel in code: a title row, stacked username, password and
 * confirm-password fields, a show/hide toggle, and a bottom row with return-to-login and register
 * buttons. Pressing register checks the input with verify, then posts the form to the user
 * service. The HTTP callbacks never touch views; they post a Message to the handler field, and
 * handleMessage updates the UI. Static flags canRegister and canGenerateUsername let only one
 * request of each kind run at a time, and the handler reopens them on every outcome. On success
 * the panel reports the new account to the game callback and analytics, fills the login view and
 * switches back to it.
 */
package com.jq.sdk.login.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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

import com.jq.sdk.AppsFlyerEventUtils;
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
import com.jq.sdk.utils.logUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The widget fields are assigned once in the constructor and read later by the click listeners,
 * the handler and verify.
 */
@SuppressLint("NewApi")
public class RegisterView extends LinearLayout {
    /**
     * Message.what codes sent from the HTTP callbacks to the handler. NETWORK_EXCEPTION is shared
     * by both requests, so its case has to reopen both gates.
     */
    private static final int GENERATE_USERNAME = 1;
    private static final int REGISTER = 2;
    private static final int NETWORK_EXCEPTION = 3;

    private Context mContext;

    private ImageView imgLogo;
    private TextView txtTitle;

    private EditText editUsername;
    private EditText editPassword;
    private EditText editConfirmPassword;
    private EditText editPhoneNumber;

    private ImageButton btnUsername;
    private ImageButton btnPassword;
    private ImageButton btnConfirmPassword;

    private ImageButton btnRegister;
    private ImageButton returnLogin;

    /**
     * True while both password fields show plain text. It starts false to match the masked
     * transformation set on them below, and only the confirm-row toggle flips it.
     */
    private boolean showPassword = false;

    /**
     * These are static, so every RegisterView instance shares one gate rather than having its own.
     * A click clears the flag before sending, and only handleMessage, or a failed verify for
     * registration, sets it back.
     */
    public static volatile boolean canRegister = true;
    public static volatile boolean canGenerateUsername = true;

    /**
     * Instance field initializers run before this body, so the handler already exists when the
     * listeners created here first fire.
     */
    public RegisterView(Context context) {
        super(context);
        mContext = context;

        LinearLayout parent = UIComponentUtils.createLinearLayout(context, UIComponentUtils.LAYOUT_PARAMS_MATCH_WRAP, LinearLayout.VERTICAL);
        parent.setPadding(ContextUtils.dip2px(5), ContextUtils.dip2px(5), ContextUtils.dip2px(5), ContextUtils.dip2px(5));
        GradientDrawable background = new GradientDrawable();
        background.setColor(ColorContstant.COLOR_BACKGROUND);
        int conner = ContextUtils.dip2px(5);
        // The array holds x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. If dip2px(5) returned 10, all eight entries are 10 and every corner
        // of the outer card is rounded.
        background.setCornerRadii(new float[]{conner, conner, conner, conner, conner, conner, conner, conner});
        parent.setBackground(background);

        //title
        LinearLayout titleLayout = new LinearLayout(context);
        LayoutParams titleLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.setLayoutParams(titleLayoutParams);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // The logo is read from an external file path resolved by Utils.getExtendFile and drawn at
        // 80x25 dp to the left of the title.
        imgLogo = UIComponentUtils.createImageView(context, new Utils().getExtendFile("/img/logo.png"), ContextUtils.dip2px(80), ContextUtils.dip2px(25));
        txtTitle = UIComponentUtils.createTextView(context, LanguageData.getLanguageInfo(LanguageData.REGISTER_TITLE));
        txtTitle.setTextColor(Color.WHITE);
        txtTitle.setTextSize(20);

        titleLayout.addView(imgLogo);
        titleLayout.addView(txtTitle);
        parent.addView(titleLayout);

        LinearLayout usernameLayout = new LinearLayout(context);
        LayoutParams usernameLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        usernameLayoutParams.setMargins(0, ContextUtils.dip2px(10), 0, 0);
        usernameLayout.setLayoutParams(usernameLayoutParams);
        usernameLayout.setPadding(0, ContextUtils.dip2px(5), ContextUtils.dip2px(5), 0);
        GradientDrawable background2 = new GradientDrawable();
        background2.setColor(Color.WHITE);
        int conner2 = ContextUtils.dip2px(5);
        // Only the first four entries (top-left and top-right) are rounded. The bottom corners
        // stay square so the username box joins the divider and password row below it.
        background2.setCornerRadii(new float[]{conner2, conner2, conner2, conner2, 0, 0, 0, 0});
        usernameLayout.setBackground(background2);

        editUsername = UIComponentUtils.createEditText(context, LanguageData.getLanguageInfo(LanguageData.EDIT_USERNAME));
        editUsername.setHintTextColor(ColorContstant.COLOR_HINT_TEXT);
        editUsername.setTextColor(Color.BLACK);
        editUsername.setBackgroundColor(Color.TRANSPARENT);

        usernameLayout.addView(editUsername);

        // The generate-username button is set up but not added to the layout
        btnUsername = new ImageButton(mContext);
        TextDrawable.Builder builder = TextDrawable.builder();
        builder.width(ContextUtils.dip2px(76)).height(ContextUtils.dip2px(36)).textColor(Color.WHITE).fontSize(ContextUtils.dip2px(16));
        TextDrawable drawable = builder.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.BTN_USERNAME), ColorContstant.COLOR_BUTTON, ContextUtils.dip2px(20));
        btnUsername.setBackground(drawable);
        btnUsername.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one tap gets through while a request is running. Later taps do nothing
                // until handleMessage sets the flag back.
                if (canGenerateUsername) {
                    canGenerateUsername = false;
                    // The username is requested with a GET on the same user endpoint, which is
                    // told which operation to run by the method query parameter.
                    String address = Constant.USER_ADDRESS + "?method=generateUsername";
                    HttpUtil.sendHttpRequestGET(address, new HttpCallbackListener() {
                        @Override
                        public void onFinish(String response) {
                            // The response travels as message.obj. The Handler was built with the
                            // no-argument constructor, so it delivers on the Looper of the thread
                            // that created this view, and editUsername is only touched there.
                            Message message = new Message();
                            message.what = GENERATE_USERNAME;
                            message.obj = response;
                            handler.sendMessage(message);

                        }

                        @Override
                        public void onError(final Exception e) {
                            Log.e("RegisterDialog", e.toString());
                            Message message = new Message();
                            // No payload is attached; the handler needs only the code to reset the
                            // gates and show the network toast.
                            message.what = NETWORK_EXCEPTION;
                            handler.sendMessage(message);
                        }
                    });
                }

            }
        });

        parent.addView(usernameLayout);

        // A 1 dp divider between the username and password rows; the password rows are plain
        // white, so only the top of the stack is rounded.
        View line1 = new View(context);
        line1.setLayoutParams(new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ContextUtils.dip2px(1)));
        line1.setBackgroundColor(ColorContstant.COLOR_LINE);
        parent.addView(line1);

        LinearLayout passwordLayout = new LinearLayout(context);
        LayoutParams passwordLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        passwordLayout.setLayoutParams(passwordLayoutParams);
        passwordLayout.setPadding(0, ContextUtils.dip2px(5), ContextUtils.dip2px(5), 0);
        passwordLayout.setBackgroundColor(Color.WHITE);

        editPassword = UIComponentUtils.createEditText(context, LanguageData.getLanguageInfo(LanguageData.EDIT_PASSWORD));
        editPassword.setHintTextColor(ColorContstant.COLOR_HINT_TEXT);
        editPassword.setTextColor(Color.BLACK);
        editPassword.setBackgroundColor(Color.TRANSPARENT);
        // Both password fields start masked, which matches showPassword being false.
        editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        passwordLayout.addView(editPassword);

        parent.addView(passwordLayout);


        View line2 = new View(context);
        line2.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, ContextUtils.dip2px(1)));
        line2.setBackgroundColor(ColorContstant.COLOR_LINE);
        parent.addView(line2);


        LinearLayout confirmPasswordLayout = new LinearLayout(context);
        LayoutParams confirmPasswordLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        confirmPasswordLayout.setLayoutParams(confirmPasswordLayoutParams);
        confirmPasswordLayout.setPadding(0, ContextUtils.dip2px(5), ContextUtils.dip2px(5), 0);
        confirmPasswordLayout.setBackgroundColor(Color.WHITE);

        editConfirmPassword = UIComponentUtils.createEditText(context, LanguageData.getLanguageInfo(LanguageData.EDIT_PASSWORD_CONFIRM));
        editConfirmPassword.setHintTextColor(ColorContstant.COLOR_HINT_TEXT);
        editConfirmPassword.setTextColor(Color.BLACK);
        editConfirmPassword.setBackgroundColor(Color.TRANSPARENT);
        editConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        confirmPasswordLayout.addView(editConfirmPassword);

        // This button sits in the confirm row but controls both password fields, keeping them in
        // the same masked or plain state.
        btnConfirmPassword = new ImageButton(mContext);
        builder = TextDrawable.builder();
        builder.width(ContextUtils.dip2px(76)).height(ContextUtils.dip2px(36)).textColor(ColorContstant.COLOR_BORDER).fontSize(ContextUtils.dip2px(16)).borderColor(ColorContstant.COLOR_BORDER)
                .withBorder(ContextUtils.dip2px(2));
        drawable = builder.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.BTN_PASSWORD_SHOW), Color.TRANSPARENT, ContextUtils.dip2px(20));
        btnConfirmPassword.setBackground(drawable);
        btnConfirmPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showPassword) {
                    TextDrawable.Builder builder = TextDrawable.builder();
                    builder.width(ContextUtils.dip2px(76)).height(ContextUtils.dip2px(36)).textColor(ColorContstant.COLOR_BORDER).fontSize(ContextUtils.dip2px(16)).borderColor(ColorContstant.COLOR_BORDER)
                            .withBorder(ContextUtils.dip2px(2));
                    TextDrawable drawable = builder.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.BTN_PASSWORD_SHOW), Color.TRANSPARENT, ContextUtils.dip2px(20));
                    btnConfirmPassword.setBackground(drawable);
                    editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    TextDrawable.Builder builder = TextDrawable.builder();
                    builder.width(ContextUtils.dip2px(76)).height(ContextUtils.dip2px(36)).textColor(ColorContstant.COLOR_BORDER).fontSize(ContextUtils.dip2px(16)).borderColor(ColorContstant.COLOR_BORDER)
                            .withBorder(ContextUtils.dip2px(2));
                    TextDrawable drawable = builder.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.BTN_PASSWORD_HIDE), Color.TRANSPARENT, ContextUtils.dip2px(20));
                    btnConfirmPassword.setBackground(drawable);
                    editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // The flag is flipped only after the branch, so the branch always reads the state
                // from before the tap.
                showPassword = !showPassword;
            }
        });

        confirmPasswordLayout.addView(btnConfirmPassword);

        parent.addView(confirmPasswordLayout);


        LinearLayout btnLayout = new LinearLayout(context);
        // A fixed 60 dp row with 20 dp above and 50 dp below. The return button sits at its left
        // and the register button at its right.
        LayoutParams btnLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ContextUtils.dip2px(60));
        btnLayoutParams.setMargins(0, ContextUtils.dip2px(20), 0, ContextUtils.dip2px(50));
        btnLayout.setLayoutParams(btnLayoutParams);
        btnLayout.setBackgroundColor(Color.TRANSPARENT);

        returnLogin = new ImageButton(mContext);
        builder = TextDrawable.builder();
        builder.width(ContextUtils.dip2px(140)).height(ContextUtils.dip2px(50)).textColor(Color.WHITE).fontSize(ContextUtils.sp2px(20));
        drawable = builder.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.BTN_RETURN_LOGIN), ColorContstant.COLOR_BUTTON, ContextUtils.dip2px(20));
        returnLogin.setBackground(drawable);
        returnLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the login view and hides this panel; field contents stay as they are for a
                // later return.
                ContextUtils.showView(JqSdk.loginView);
                ContextUtils.hideView(RegisterView.this);
            }
        });

        btnLayout.addView(returnLogin);

        LinearLayout innerLayout = new LinearLayout(context);
        LayoutParams innerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        innerLayout.setOrientation(LinearLayout.HORIZONTAL);
        // innerLayout fills what is left of the row, and its right gravity pushes the register
        // button to the far edge.
        innerLayout.setGravity(Gravity.RIGHT);
        innerLayout.setLayoutParams(innerLayoutParams);
        innerLayout.setBackgroundColor(Color.TRANSPARENT);


        btnRegister = new ImageButton(mContext);
        builder = TextDrawable.builder();
        builder.width(ContextUtils.dip2px(140)).height(ContextUtils.dip2px(50)).textColor(Color.WHITE).fontSize(ContextUtils.sp2px(20));
        drawable = builder.buildRoundRect(LanguageData.getLanguageInfo(LanguageData.REGISTER_BTN_REGISTER), ColorContstant.COLOR_BUTTON, ContextUtils.dip2px(20));
        btnRegister.setBackground(drawable);
        btnRegister.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canRegister) {
                    canRegister = false;
                    String username = editUsername.getText().toString();
                    String password = editPassword.getText().toString();
                    String confirmPassword = editConfirmPassword.getText().toString();
                    String phoneNumber = null;
                    if (verify(username, password, confirmPassword)) {
                        String address = Constant.USER_ADDRESS + "?method=register";
                        // Builds a URL-encoded form body, with each value passed through
                        // HttpUtil.encode before it is joined with & separators.
                        String content = "username=" + HttpUtil.encode(username) + "&password=" + HttpUtil.encode(password) + "&phoneNumber=" + HttpUtil.encode(phoneNumber);
                        HttpUtil.sendHttpRequestPost(address, content, new HttpCallbackListener() {
                            @Override
                            public void onFinish(String response) {
                                Message message = new Message();
                                message.what = REGISTER;
                                message.obj = response;
                                handler.sendMessage(message);
                            }

                            @Override
                            public void onError(final Exception e) {
                                Log.e("RegisterDialog", e.toString());
                                Message message = new Message();
                                message.what = NETWORK_EXCEPTION;
                                handler.sendMessage(message);
                            }
                        });
                    } else {
                        // Validation failed and no request was sent, so no handler message will
                        // arrive to reopen the gate; it is reopened here.
                        canRegister = true;
                    }
                }

            }
        });

        innerLayout.addView(btnRegister);

        btnLayout.addView(innerLayout);

        parent.addView(btnLayout);

        addView(parent);
    }

    // Handles the results of the network requests on the main thread
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Runs on the handler's thread; each case reopens the gate that its request closed.
            switch (message.what) {
                case GENERATE_USERNAME:
                    String generatedUsername = (String) message.obj;
                    // A null body or the literal "error" counts as failure and tells the user to
                    // type a name; any other body is put in the field as it is.
                    if (generatedUsername != null && !"error".equals(generatedUsername)) {
                        editUsername.setText(generatedUsername);
                    } else {
                        Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.REGISTER_MANUAL_INPUT_USERNAME),Toast.LENGTH_SHORT).show();
                    }
                    canGenerateUsername = true;
                    break;
                case REGISTER:
                    String register = (String) message.obj;
                    JqSdk.log("[RegisterView][REGISTER] register = "+register);
                    // On success the body is the new account's uid. Only "", "null" and "error"
                    // are treated as failure; for example, a body of 10452 becomes uid 10452 in
                    // the callback data and analytics.
                    if (!"".equals(register) && !"null".equals(register) && !"error".equals(register)) {
                        // The username and password are read again from the fields when the
                        // response arrives, not taken from the values sent.
                        String username = editUsername.getText().toString();
                        String password = editPassword.getText().toString();
                        Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.REGISTER_SUCCESS), Toast.LENGTH_SHORT).show();
                        // The game is told only when a callback is registered. A JSONException is
                        // caught here, so analytics and the switch to the login view still run.
                        if(LoginView.loginCallback != null) {
                            try {
                                JSONObject data = new JSONObject();
                                data.put("uid",register);
                                data.put("username",username);
                                data.put("password", MD5Utils.md5Password(password));
                                String gameReturn = LoginView.loginCallback.onRegistCallback(data.toString());  //直接找到对应LoginView  回调用给游戏
                                JqSdk.log("[RegisterView][REGISTER][onRigistCallback] gameReturn = " + gameReturn);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The registration event carries the username with a "[username]" prefix
                        // under the key userName; the AppsFlyer event gets the uid with a "[uid]"
                        // prefix.
                        Bundle data=new Bundle();
                        data.putString("userName", "[username]" + username);
                        JqSdk.onEvent(JqSdk.EVENT_FLAG_REGISTER_COMPLETED,data);
                        AppsFlyerEventUtils.appsFlyerEvent_Register("[uid]"+register);
                        // Fills the login form with the new credentials before it is shown, so the
                        // user can log in without typing them again.
                        JqSdk.loginView.updateData(username, password);
                        ContextUtils.showView(JqSdk.loginView);
                        ContextUtils.hideView(RegisterView.this);
                    } else {
                        // Any failure body gets the same existing-username message, because the
                        // handler cannot tell the causes apart.
                        Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.REGISTER_FAILED_EXIST_USERNAME), Toast.LENGTH_SHORT).show();
                    }
                    canRegister = true;
                    break;

                case NETWORK_EXCEPTION:
                    // The code does not say which request failed, so both gates reopen. As the
                    // last case it needs no break.
                    canGenerateUsername = true;
                    canRegister = true;
                    Toast.makeText(mContext, LanguageData.getLanguageInfo(LanguageData.NETWORK_EXCEPTION), Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Returns true only when all checks pass; on failure it shows one toast and may clear fields.
     * Username errors return at once, so password problems are not reported in the same toast.
     */
    public boolean verify(String username, String password, String confirmPassword) {
        boolean bool = true;
        StringBuilder builder = new StringBuilder();
        // The username must pass Utils.verifyIsEmail. On failure only the username field is
        // cleared, and the toast joins the account label with the username hint.
        if (!Utils.verifyIsEmail(username)) {
            editUsername.setText("");
            builder.append(LanguageData.getLanguageInfo(LanguageData.VERITY_ACCOUNT));
            builder.append(LanguageData.getLanguageInfo(LanguageData.REGISTER_VERIFY_USERNAME_INFO));
            Toast.makeText(mContext, builder, Toast.LENGTH_SHORT).show();
            logUtil.log("verify email");
            return false;
        }
        // When Utils.verify rejects the password, both password fields are cleared, because a
        // confirmation of a rejected password is no longer useful.
        if (!Utils.verify(password)) {
            editPassword.setText("");
            editConfirmPassword.setText("");
            builder.append(LanguageData.getLanguageInfo(LanguageData.VERIFY_PASSWORD));
            bool = false;
            logUtil.log("verify password");
        } else if (!password.equals(confirmPassword)) {
            builder.append(LanguageData.getLanguageInfo(LanguageData.EDIT_PASSWORD_CONFIRM));
            builder.append(LanguageData.getLanguageInfo(LanguageData.REGISTER_VERIFY_CONFIRM_PASSWORD));
            bool = false;
            logUtil.log("verify confirm");
        }
        // Example: username passes, password passes Utils.verify, but the confirm differs. The
        // builder then holds the confirm label, the mismatch text and this closing info, and
        // verify returns false.
        if (!bool) {
            builder.append(LanguageData.getLanguageInfo(LanguageData.REGISTER_VERIFY_INFO));
            Toast.makeText(mContext, builder, Toast.LENGTH_SHORT).show();
        }
        return bool;
    }


}
