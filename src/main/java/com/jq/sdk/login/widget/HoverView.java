/*
 * Builds a floating menu panel of six labelled image buttons in two rows, and routes each tap to
 * an SDK screen. The pay, personal center, customer service and bind buttons each replace the
 * shared static webViewContainer with a new container and load a page. They then set a JavaScript
 * init call string built from current user and app data, hide FloatBallUtils.hoverView and show
 * the container. The Facebook button posts a request whose callbacks only enqueue a Message;
 * handler then reads a URL from the JSON reply and opens it the same way. A touch listener hides
 * and clears FloatBallUtils.hoverView when a press lands outside its on-screen bounds.
 */
package com.jq.sdk.login.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jq.sdk.constant.Constant;
import com.jq.sdk.constant.CurrentUserData;
import com.jq.sdk.constant.LanguageData;
import com.jq.sdk.login.widget.utils.ContextUtils;
import com.jq.sdk.login.widget.utils.FloatBallUtils;
import com.jq.sdk.login.widget.utils.UIComponentUtils;
import com.jq.sdk.utils.FlowUploadUtils;
import com.jq.sdk.utils.HttpCallbackListener;
import com.jq.sdk.utils.HttpUtil;
import com.jq.sdk.utils.logUtil;

import org.json.JSONObject;

/*
 * 自定义菜单view，此view将显示在Activicty之上
 */
@SuppressLint("NewApi")
public class HoverView extends LinearLayout {

	/**
	 * The button fields are assigned once in the constructor and only used there, to attach their
	 * click listeners.
	 */
	private ImageButton iPayButton;
	private ImageButton iPersonCenterButton;
	private ImageButton iCustomerServiceButton;
	private ImageButton iFaceBookButton;
	private ImageButton iLoginOutButton;
	private ImageButton iBindButton;
	/**
	 * Resource paths passed to UIComponentUtils.createImageButtomFromPath, one per button.
	 */
	public static final String iPayPath = "/img/pay.png";
	public static final String iPersionalcenterPath = "/img/personalcenter.png";
	public static final String iCunstomerServicePath = "/img/customerservice.png";
	public static final String iFacebookPath = "/img/facebook.png";
	public static final String iLoginoutPath = "/img/loginout.png";
	public static final String iBindPath = "/img/bind.png";

	/**
	 * Static, so one LogoutView is shared by every HoverView; the logout button creates it on the
	 * first tap and reuses it afterwards.
	 */
	public static LogoutView logoutView;
	/**
	 * Static and overwritten each time a page opens, so it always refers to the most recently
	 * created container; code that sets initJsMethod right after createWebView relies on that.
	 */
	public static WebViewContainer webViewContainer;
	private Context iContext;
	/**
	 * Message.what codes for handler; the Facebook callbacks send REQUEST_SUCCESS or
	 * NETWORK_ERROR.
	 */
	public static final int NETWORK_ERROR = -1;
	public static final int REQUEST_FAILD = 0;
	public static final int REQUEST_SUCCESS = 1;
	public HoverView(Context context) {
		super(context);
		iContext = context;

		// The outer vertical column holds the two button rows; each row gets weight 1.0, so they
		// split the height evenly.
		LinearLayout layout = UIComponentUtils.createLinearLayout(context, UIComponentUtils.LAYOUT_PARAMS_MATCH_MATCH,
				LinearLayout.VERTICAL);
		// ARGB value; the 0xd8 alpha byte leaves the dark background partly see-through.
		layout.setBackgroundColor(0xd8302b2b);

		// 加入第一个button容器
		LinearLayout topLinerLayer = new LinearLayout(context);
		// Weight 1.0 here matches the bottom row's weight, so each row gets half of the column.
		LayoutParams topLayparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1.0F);
		topLayparams.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		topLinerLayer.setLayoutParams(topLayparams);
		topLinerLayer.setPadding(ContextUtils.dip2px(6), ContextUtils.dip2px(6), ContextUtils.dip2px(6),
				ContextUtils.dip2px(6));
		topLinerLayer.setGravity(Gravity.CENTER);
		// 创建充值按钮
		LinearLayout payLayout = UIComponentUtils.createLinearLayout(context, UIComponentUtils.LAYOUT_PARAMS_MATCH_MATCH, 1.0F,
				LinearLayout.VERTICAL);
		// Each cell has weight 1.0, so the three cells in a row share its width equally; gravity
		// alternates bottom and top across the cells, giving a staggered grid.
		payLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		iPayButton = UIComponentUtils.createImageButtomFromPath(context, iPayPath);
		// Every button is a fixed 60dp square, converted to pixels by ContextUtils.dip2px.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ContextUtils.dip2px(60),
				ContextUtils.dip2px(60));
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		payLayout.addView(iPayButton, layoutParams);
		TextView payTextView = UIComponentUtils.createTextView(context,
				LanguageData.getLanguageInfo(LanguageData.HOVERVIEW_RECHARGE));
		payTextView.setTextColor(Color.WHITE);
		payLayout.addView(payTextView);
		topLinerLayer.addView(payLayout);

		iPayButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//隐藏悬浮界面
				ContextUtils.hideView(FloatBallUtils.hoverView);
				// Builds the container directly rather than through createWebView, with the same
				// effect: the top-up URL is loaded, then the init call with package name and
				// language is stored.
				webViewContainer = new WebViewContainer(iContext);
				webViewContainer.iPayWebView.loadUrl(Constant.FLOAT_USER_TOPUP);
				webViewContainer.iPayWebView.initJsMethod ="initTopUpItem('"+Constant.appInfo.getAppPackage()+"','"+LanguageData.LANGUAGE_TYPE+"')";
				ContextUtils.showViewcenter80(webViewContainer);
			}
		});
		// 创建个人中心按钮
		LinearLayout personLayout = UIComponentUtils.createLinearLayout(context, UIComponentUtils.LAYOUT_PARAMS_MATCH_MATCH, 1.0F,
				LinearLayout.VERTICAL);
		personLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		iPersonCenterButton = UIComponentUtils.createImageButtomFromPath(context,
				iPersionalcenterPath);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ContextUtils.dip2px(60),
				ContextUtils.dip2px(60));
		layoutParams1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		personLayout.addView(iPersonCenterButton, layoutParams1);
		TextView personTextView = UIComponentUtils.createTextView(context,
				LanguageData.getLanguageInfo(LanguageData.HOVERVIEW_PERSON_CENTER));
		personTextView.setTextColor(Color.WHITE);
		personLayout.addView(personTextView);
		topLinerLayer.addView(personLayout);
		
		iPersonCenterButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// createWebView must run first, because it replaces webViewContainer and the next
				// line writes initJsMethod onto that new instance.
				createWebView(iContext, Constant.FLOATBALL_USER_CENTER);
				// The UID goes through jsEscape so its text stays inside the single-quoted JS
				// string; LANGUAGE_TYPE is concatenated as is.
				webViewContainer.iPayWebView.initJsMethod ="initUserInfo('"+jsEscape(CurrentUserData.getUID("userUID"))+"','"+LanguageData.LANGUAGE_TYPE+"')";
				logUtil.log("current lang: "+LanguageData.LANGUAGE_TYPE);
				// 隐藏悬浮球界面
				ContextUtils.hideView(FloatBallUtils.hoverView);
				ContextUtils.showViewcenter80(webViewContainer);
			}
		});

		// 创建客服中心
		LinearLayout customerServiceLayout = UIComponentUtils.createLinearLayout(context, UIComponentUtils.LAYOUT_PARAMS_MATCH_MATCH, 1.0F,
				LinearLayout.VERTICAL);
		customerServiceLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		iCustomerServiceButton = UIComponentUtils.createImageButtomFromPath(context,
				iCunstomerServicePath);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ContextUtils.dip2px(60),
				ContextUtils.dip2px(60));
		layoutParams2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		customerServiceLayout.addView(iCustomerServiceButton, layoutParams2);
		TextView custmoerTextView = UIComponentUtils.createTextView(context,
				LanguageData.getLanguageInfo(LanguageData.HOVERVIEW_CUSTOMER_SERVER));
		custmoerTextView.setTextColor(Color.WHITE);
		customerServiceLayout.addView(custmoerTextView);
		topLinerLayer.addView(customerServiceLayout);
		
		iCustomerServiceButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String  gameRoleName= CurrentUserData.getGameUserInfo("roleName");
				String  gameServerName= CurrentUserData.getGameUserInfo("serverName");
				String  gameName=Constant.appInfo.getAppName();
				String userIsu = CurrentUserData.getUID("userUID");
				//客服中心
				createWebView(iContext, Constant.FLOATBALL_SERVICE_CENTER);
				// Argument order is uid, package, game name, server name, role name, language.
				webViewContainer.iPayWebView.initJsMethod="initCheckIsu('"+jsEscape(userIsu)+"','"+Constant.appInfo.getAppPackage()+"','"+jsEscape(gameName)+"','"+jsEscape(gameServerName)+"','"+jsEscape(gameRoleName)+"','"+LanguageData.LANGUAGE_TYPE+"')";
				
				ContextUtils.hideView(FloatBallUtils.hoverView);
				ContextUtils.showViewcenter80(webViewContainer);
			}
		});
		layout.addView(topLinerLayer);
		// 加入第二个button容器
		LinearLayout bottomLinerLayer = UIComponentUtils.createLinearLayout(context, UIComponentUtils.LAYOUT_PARAMS_MATCH_MATCH, LinearLayout.HORIZONTAL);
		bottomLinerLayer.setPadding(ContextUtils.dip2px(6), ContextUtils.dip2px(6), ContextUtils.dip2px(6),
				ContextUtils.dip2px(6));

		// 创建facebook按钮
		LinearLayout facebookLayout = UIComponentUtils.createLinearLayout(context, UIComponentUtils.LAYOUT_PARAMS_MATCH_MATCH, 1.0F,
				LinearLayout.VERTICAL);
		facebookLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		iFaceBookButton = UIComponentUtils.createImageButtomFromPath(context, iFacebookPath);
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ContextUtils.dip2px(60),
				ContextUtils.dip2px(60));
		layoutParams3.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		facebookLayout.addView(iFaceBookButton, layoutParams3);
		TextView facebookTextView = UIComponentUtils.createTextView(context,
				LanguageData.getLanguageInfo(LanguageData.HOVERVIEW_FACEBOOK));
		facebookTextView.setTextColor(Color.WHITE);
		facebookLayout.addView(facebookTextView);
		bottomLinerLayer.addView(facebookLayout);

		iFaceBookButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Form-encoded body; only the package name varies.
				String postContent = "method=fansPage&appPackage=" + Constant.appInfo.getAppPackage();
				HttpUtil.sendHttpRequestPost(Constant.FLOAT_METHOD_SERVLERT, postContent,
						new HttpCallbackListener() {

							@Override
							public void onFinish(final String response) {
								logUtil.log("finsh");
								Message message = new Message();
								message.obj = response;
								message.what = REQUEST_SUCCESS;
								handler.sendMessage(message);

							}

							@Override
							public void onError(Exception e) {
								// No obj is attached, since handleMessage only needs the what code
								// for this case.
								Message message = new Message();
								message.what = NETWORK_ERROR;
								handler.sendMessage(message);
							}
						});

			}
		});

		// 创建注销按钮
		LinearLayout loginOutLayout = UIComponentUtils.createLinearLayout(context, UIComponentUtils.LAYOUT_PARAMS_MATCH_MATCH, 1.0F,
				LinearLayout.VERTICAL);
		loginOutLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		iLoginOutButton = UIComponentUtils.createImageButtomFromPath(context, iLoginoutPath);
		LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(ContextUtils.dip2px(60),
				ContextUtils.dip2px(60));
		layoutParams4.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		loginOutLayout.addView(iLoginOutButton, layoutParams4);
		TextView loginOutTextView = UIComponentUtils.createTextView(context,
				LanguageData.getLanguageInfo(LanguageData.HOVERVIEW_LOGINOUT));
		loginOutTextView.setTextColor(Color.WHITE);
		loginOutLayout.addView(loginOutTextView);
		bottomLinerLayer.addView(loginOutLayout);

		iLoginOutButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The first tap creates the view and shows it with the dialog animation; later
				// taps pass no animation argument.
				if (logoutView == null) {
					logoutView = new LogoutView(iContext);
					ContextUtils.showView(logoutView, 300, 200, android.R.style.Animation_Dialog);
				} else {
					ContextUtils.showView(logoutView, 300, 200);
				}

			}
		});

		// 创建绑定按钮
		LinearLayout bindLayout = UIComponentUtils.createLinearLayout(context, UIComponentUtils.LAYOUT_PARAMS_MATCH_MATCH, 1.0F,
				LinearLayout.VERTICAL);
		bindLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		iBindButton = UIComponentUtils.createImageButtomFromPath(context, iBindPath);
		LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(ContextUtils.dip2px(60),
				ContextUtils.dip2px(60));
		layoutParams5.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		bindLayout.addView(iBindButton, layoutParams5);
		TextView bindTextView = UIComponentUtils.createTextView(context,
				LanguageData.getLanguageInfo(LanguageData.HOVERVIEW_BINDER));
		bindTextView.setTextColor(Color.WHITE);
		bindLayout.addView(bindTextView);
		bottomLinerLayer.addView(bindLayout);

		iBindButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Third-party login type and UID, both escaped below before they are embedded.
				String thirdType = CurrentUserData.getUID("thirdLoginType");
				String thirdUid = CurrentUserData.getUID("thirdUID");
				logUtil.log("third type"+thirdType);
				// 绑定信息
				createWebView(iContext, Constant.FLOAT_USER_BIND);
				webViewContainer.iPayWebView.initJsMethod ="initCheckBind('"+jsEscape(thirdType)+"','"+jsEscape(thirdUid)+"','"+LanguageData.LANGUAGE_TYPE+"')";
				ContextUtils.hideView(FloatBallUtils.hoverView);
				ContextUtils.showViewcenter80(webViewContainer);

			}
		});

		// Weight 1.0 gives the bottom row the other half of the column height.
		LinearLayout.LayoutParams bottomLayparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		bottomLayparams.weight = 1.0F;
		bottomLinerLayer.setGravity(Gravity.CENTER);
		layout.addView(bottomLinerLayer, bottomLayparams);
		addView(layout);
		// Touches on this panel go to onTouchListener, which dismisses the menu when a press falls
		// outside it.
		this.setOnTouchListener(onTouchListener);

	}

    /**
     * Created with the no-argument Handler constructor, so messages run on the Looper of the
     * thread that constructs this view.
     */
    public Handler handler = new Handler() {
    	
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_SUCCESS:
			
				try {
					// Hiding happens before parsing, so it takes effect even when the reply cannot
					// be parsed.
					ContextUtils.hideView(FloatBallUtils.hoverView);
					// Expects a JSON object whose result field holds the page URL; a non-JSON body
					// or a non-String result throws and is caught below.
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					String loadUrl = (String) jsonObject.get("result");
					createWebView(iContext, loadUrl);
					ContextUtils.showViewcenter80(webViewContainer);

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			// Both failure codes replace webViewContainer with a new container given a null URL;
			// unlike the success case, no show call follows.
			case REQUEST_FAILD:
				createWebView(iContext, null);

				break;
			case NETWORK_ERROR:
				createWebView(iContext, null);
				break;

			default:
				break;
			}

		}
	};

	// 将文本转为JavaScript字符串字面量内容
	private static String jsEscape(String value) {
		// String.valueOf turns a null argument into the four letters null, which then pass through
		// unchanged.
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	//创建WEBView
	public WebView createWebView(Context context, String extraUrl) {
		// Uses the constructor's iContext, replaces the static container on every call and returns
		// its web view after starting the URL load.
		webViewContainer = new WebViewContainer(iContext);
		webViewContainer.iPayWebView.loadUrl(extraUrl);
		return webViewContainer.iPayWebView;
	}

	/**
	 * Returns false in every case, so the touch is never consumed here.
	 */
	OnTouchListener onTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			try{
				switch (event.getAction()) {
			
				// Only ACTION_DOWN is examined; moves and ups fall through to default.
				case MotionEvent.ACTION_DOWN:
					logUtil.log("getRawX" + event.getRawX() + "getRawY" + event.getRawY());
					int[] position = new int[2];
					// Bounds come from FloatBallUtils.hoverView rather than this view, in screen
					// coordinates that match getRawX and getRawY.
					FloatBallUtils.hoverView.getLocationOnScreen(position);
					int hoverWidth = FloatBallUtils.hoverView.getWidth();
					int hoverHeight = FloatBallUtils.hoverView.getHeight();
					int xStart = position[0];
					int yStart = position[1];
					int xEnd = position[0] + hoverWidth;
					int yEnd = position[1] + hoverHeight;
					// 点击悬浮界面以外的区域时隐藏悬浮界面
					if (event.getRawX() < xStart) {
						// Example: with the panel spanning x 100 to 500, a press at rawX 50 is
						// left of xStart, so the panel is hidden and the shared reference is set
						// to null.
						ContextUtils.hideView(FloatBallUtils.hoverView);
						FloatBallUtils.hoverView = null;
					} else if (event.getRawX() > xEnd) {
						ContextUtils.hideView(FloatBallUtils.hoverView);
						FloatBallUtils.hoverView = null;
					} else if (event.getRawY() > FloatBallUtils.statusBarHeight && event.getRawY() < yStart) {
						// A press above the panel only counts when it is below statusBarHeight, so
						// touches in the status bar strip do not dismiss it.
						ContextUtils.hideView(FloatBallUtils.hoverView);
						FloatBallUtils.hoverView = null;
					} else if (event.getRawY() > yEnd) {
						ContextUtils.hideView(FloatBallUtils.hoverView);
						FloatBallUtils.hoverView = null;
					}
					break;

				
				default:
					break;
				}
			}catch (Exception e) {
				// Any exception, including one from a null hoverView, is logged and uploaded
				// instead of being thrown.
				logUtil.log(e);
				FlowUploadUtils.uploadException(e);
			}

			return false;
		}
	};
}
