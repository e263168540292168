/*
 * A WebView for payment and support pages that exposes the JavaScript bridge "controler" and
 * manages its own loading dialog, back-key step count and link routing. Links with the same scheme
 * and authority as Constant.PAY_ADRESS load in place, while other links open in an external
 * ACTION_VIEW activity. Page scripts use the bridge to close or go back, to post the static order
 * into a new WebViewContainer, to start JqSdk.pay from web-supplied prices, or to append an issue
 * description whose server result comes back through the handler as a toast. Image picks requested
 * by the page go to an activity result coded FILE_CHOOSER_RESULT_CODE.
 */
package com.jq.sdk.login.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import com.jq.sdk.JqSdk;
import com.jq.sdk.constant.Constant;
import com.jq.sdk.constant.CurrentUserData;
import com.jq.sdk.login.widget.utils.ContextUtils;
import com.jq.sdk.pay.OrderInfo;
import com.jq.sdk.pay.PaySdk;
import com.jq.sdk.pay.callback.ICallback;
import com.jq.sdk.utils.HttpCallbackListener;
import com.jq.sdk.utils.HttpUtil;
import com.jq.sdk.utils.logUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWebView extends WebView {

	/**
	 * Set to true as soon as showDialog schedules the dialog, and back to false only after a
	 * delayed hideDialog has run. It keeps onReceivedTitle from queuing a second show, and it
	 * decides whether page finish or closing needs a hide.
	 */
	public boolean iIsShowDialog = false; // 是否展示进度框
	/**
	 * False only between a title match, which turns JavaScript off, and the next onPageFinished,
	 * which turns it back on. It also picks the hide delay: 10 ms when true, 1 ms when false.
	 */
	public boolean iJsEnable = true; // 是否使用Javascript功能判断
	/**
	 * Goes up by one for each received title and down by one for each back step, and is reset to 0
	 * on close or repost. Once it is above 4, the back key closes the container instead of going
	 * back.
	 */
	private int iStep = 0; // 记录网页步数
	/**
	 * onKeyDown checks whether the current URL equals "data:text/html," plus this text to
	 * recognise the wait page, and reposts the order there instead of going back.
	 */
	private String iPayWaitStr = "<HTML><BODY><H3>loading now.., please wait...</H3></BODY></HTML>"; // 等待页面内容
	/**
	 * When non-empty, it runs as a javascript: URL after every page finish, not just the first.
	 */
	public String initJsMethod = null; // javascript 方法
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this view. Results
	 * of the appendIssue request, sent from the HTTP callback, are shown here. Success also
	 * destroys iPayWebView and hides HoverView.webViewContainer.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case APPEND_ISSUE_SUCCESS:
				Toast.makeText(iContext, "append success!", Toast.LENGTH_SHORT).show();
				// 清楚缓存WebView
				destoryWebView(iPayWebView);
				// 关闭容器视图
				ContextUtils.hideView(HoverView.webViewContainer);
				break;
			case APPEND_ISSUE_FAILD:
				Toast.makeText(iContext, "append error", Toast.LENGTH_SHORT).show();
				break;
			case NETWORK_EXCEPTION:
				Toast.makeText(iContext, "Network Error!", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * The main looper, used by every delayed Handler below, so that dialog and view work triggered
	 * from the bridge thread runs on the UI thread.
	 */
	public Looper iLpUi; // UI线程
	private static final int APPEND_ISSUE_SUCCESS = 1;
	private static final int APPEND_ISSUE_FAILD = 0;
	private static final int NETWORK_EXCEPTION = -1;
	// web容器
	public WebViewContainer iWebViewContainer;

	// 内部WebView
	public PayWebView iPayWebView;
	// 进度条
	ProgressDialog iProgressDialog;
	public static final String TAG = "gtest";
	// 上下文
	private Context iContext;

	@SuppressLint("SetJavaScriptEnabled")
	public PayWebView(final Context context, final WebViewContainer aWebViewContainer) {
		super(context);
		iContext = context;
		iLpUi = Looper.getMainLooper();
		iWebViewContainer = aWebViewContainer;
		// The system-alert window type lets the progress dialog show without being attached to an
		// activity window.
		iProgressDialog = new ProgressDialog(iContext);
		iProgressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		iProgressDialog.setTitle("");
		iProgressDialog.setMessage("loading now.....,please wait");
		// The settings enable JavaScript, DOM and database storage, file access and an app cache,
		// and register JsInteration under the name "controler".
		final WebSettings webSettings = getSettings();
		// 设置Javascript
		webSettings.setJavaScriptEnabled(true);
		// 添加javascript接口
		addJavascriptInterface(new JsInteration(), "controler");
		// 渲染优先级
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 开启DOM
		webSettings.setDomStorageEnabled(true);
		// 支持文件读取
		webSettings.setAllowFileAccess(true);
		// 开启DOM缓存
		webSettings.setAppCacheEnabled(true);
		// 设置缓存路径(推荐)
		String cachePath = context.getDir("cache", Context.MODE_PRIVATE).getPath();
		logUtil.log("cachePath=" + cachePath);
		// The app cache lives in the app-private "cache" directory and is capped at 10 MB below.
		webSettings.setAppCachePath(cachePath);
		// 设置最大缓存容量
		webSettings.setAppCacheMaxSize(10 * 1024 * 1024); // 10M
		// 允许数据库存储
		webSettings.setDatabaseEnabled(true);
		// 缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 默认缓存模式

		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				iStep++;
				// One exact page title turns JavaScript off for that load and clears iJsEnable.
				// Any other title shows the dialog after 1 ms unless it is already showing. The
				// title is compared with equals, so the match is case-sensitive.
				if (title.equals("MOL Direct Top Up")) {
					logUtil.log("equal WebSettings.LOAD_CACHE_ELSE_NETWORK");
					final WebSettings webSettings = view.getSettings();
					// 设置Javascript
					webSettings.setJavaScriptEnabled(false);
					iJsEnable = false;
				} else if (!iIsShowDialog) {
					showDialog(1);
				}

				super.onReceivedTitle(view, title);
			}

			// For Android <3.0
			public void openFileChooser(ValueCallback<Uri> valueCallback) {
				// These two are not overrides, so they carry no @Override. The callback is stored
				// in a static field before the picker starts, because the result comes back to the
				// activity from JqSdk.getContext() and not to this view.
				logUtil.log("Android < 3.0");
				uploadMessage = valueCallback;
				openFileSelectActivity(createIntent());
			}

			// For Android >= 3.0
			public void openFileChooser(ValueCallback valueCallback, String acceptType) {
				logUtil.log("Android >= 3.0");
				uploadMessage = valueCallback;
				openFileSelectActivity(createIntent());
			}

			// For Android >5.0
			@Override
			@SuppressLint("NewApi")
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				logUtil.log("Android >5.0");
				uploadMessageAboveL = filePathCallback;
				openFileSelectActivity(createIntent());
				// Returning true tells the WebView that filePathCallback will be answered later.
				return true;
			}

			public Intent createIntent() {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				return intent;
			}

			// ---------- 图片上传辅助方法----------
			public void openFileSelectActivity(Intent intent) {
				// startActivityForResult is called on JqSdk.getContext(), so that call must return
				// an Activity.
				JqSdk.getContext().startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
			}
		});
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 必须返回true
				logUtil.log("shouldOverrideUrlLoading url=" + url);
				// Returning true in both branches means the WebView never follows a link on its
				// own.
				if (!isOwnServer(url)) {
					// other sites open in the browser, away from the bridge
					try {
						// If no app can open the URL, the exception is logged and the current page
						// stays.
						iContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						logUtil.log(e);
					}
					return true;
				}
				// Links on the own server are loaded back into this same view, so the bridge stays
				// available to them.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				logUtil.log("onPageStarted url=" + url);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				logUtil.log("onPageFinished url=" + url);
				// 关闭对话框
				if (iIsShowDialog) {
					// The delay is 10 ms normally, and 1 ms after a page on which JavaScript was
					// off.
					hideDialog(iJsEnable ? 10 : 1);
				}
				if (!iJsEnable) {
					logUtil.log("iJsEnable == false");
					final WebSettings webSettings = view.getSettings();
					// 设置Javascript
					webSettings.setJavaScriptEnabled(true);
					iJsEnable = true;
				}
				logUtil.log("initJsMethod:  " + initJsMethod);
				// 执行JS操作
				if (initJsMethod != null && !"".equals(initJsMethod)) {
					final WebSettings webSettings = view.getSettings();
					// 设置Javascript
					webSettings.setJavaScriptEnabled(true);
					execJsMethod(initJsMethod);
				}
			}
		});
		iPayWebView = this;
	}

	private static OrderInfo iOrderInfo; // 订单对象

	/**
	 * iOrderInfo is static, so the order set here is shared by every PayWebView. The back-key
	 * repost and onPayByUrl both read it.
	 */
	public void setOrderInfo(OrderInfo aOrderinfo) {
		iOrderInfo = aOrderinfo;
	}

	// whether the address is on the SDK's own server (scheme, host and port of Constant.PAY_ADRESS)
	private static boolean isOwnServer(String url) {
		Uri own = Uri.parse(Constant.PAY_ADRESS), uri = Uri.parse(String.valueOf(url));
		return own.getScheme().equals(uri.getScheme()) && own.getEncodedAuthority().equals(uri.getEncodedAuthority());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		logUtil.log("paywebview onKeyDown keyCode=" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			logUtil.log("iStep=" + iStep);
			// 步数不超过4且当前可返回时执行后退操作,并减少步数,否则关闭容器
			if (iStep > 4 || !canGoBack()) {
				iStep = 0;
				iPayWebView.clearHistory();
				iPayWebView.freeMemory();
				ContextUtils.hideView(iWebViewContainer);
				if (iIsShowDialog) {
					hideDialog(20);
				}
			} else {
				iStep--;
				logUtil.log("this.geturl=" + getUrl());
				// On the wait page, going back would not return to the form, so the order is
				// posted again as "order=<encoded JSON>" to PAY_ADRESS. This path needs iOrderInfo
				// to be set.
				if (getUrl().equals("data:text/html," + iPayWaitStr)) {
					logUtil.log("this.getUrl().equals(iPayWaitStr)");
					String postData = "order=" + HttpUtil.encode(iOrderInfo.toJson());
					logUtil.log("postData22=" + postData);
					byte[] byte_decode = null;
					try {
						byte_decode = postData.getBytes("UTF-8");
					} catch (Exception e) {
						logUtil.log(e);
					}
					iPayWebView.postUrl(Constant.PAY_ADRESS, byte_decode);
					iStep = 0;
				} else {
					goBack();
				}
			}
		}
		// Every key, not only back, is reported as handled.
		return true;
	}

	/**
	 * Sets the flag at once and shows the dialog on the main looper after aDelayTime milliseconds.
	 * Errors from show() are logged.
	 */
	public void showDialog(final int aDelayTime) {
		try {
			iIsShowDialog = true;
			final Handler handler = new Handler(iLpUi);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						logUtil.log("show dialog ");
						iProgressDialog.show();
					} catch (Exception e) {
						logUtil.log(e);
					}
				}
			}, aDelayTime);
		} catch (Exception e) {
			logUtil.log(e);
		}
	}

	/**
	 * The flag is cleared only inside the delayed runnable, so until the dialog is cancelled,
	 * onReceivedTitle still treats it as showing.
	 */
	public void hideDialog(final int aDelayTime) {
		try {
			final Handler handler = new Handler(iLpUi);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						logUtil.log("hide dialog ");
						iProgressDialog.cancel();
						iIsShowDialog = false;
					} catch (Exception e) {
						logUtil.log(e);
					}
				}
			}, aDelayTime);
		} catch (Exception e) {
			logUtil.log(e);
		}
	}

	/**
	 * Loads an empty page and clears history, then removes every child of the view's parent,
	 * siblings included, before destroying the view. The parent must be a non-null ViewGroup.
	 */
	public static void destoryWebView(WebView mWebView) {
		if (mWebView != null) {
			mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebView.clearHistory();
			((ViewGroup) mWebView.getParent()).removeAllViews();
			mWebView.destroy();
		}
	};

	public void execJsMethod(String initJsMethod) {
		// The javascript: prefix makes loadUrl run the script in the current page.
		String jsMedthod = "javascript:" + initJsMethod;
		logUtil.log("javascript method : " + jsMedthod);
		iPayWebView.loadUrl(jsMedthod);
	}

	public class JsInteration {

		@JavascriptInterface
		public void toastMessage(String message) {
			logUtil.log("toastMessage message=" + message);
			Toast.makeText(iContext.getApplicationContext(), message, Toast.LENGTH_LONG).show();
		}

		@JavascriptInterface
		public void closeView() {
			final Handler handler = new Handler(iLpUi);
			logUtil.log("closeView  ");
			// The container is hidden after 10 ms, and any dialog hide is queued for 20 ms, after
			// it.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					logUtil.log("HideView ");
					ContextUtils.hideView(iWebViewContainer);
					iPayWebView.freeMemory();
					iPayWebView.clearHistory();
				}
			}, 10);
			if (iIsShowDialog) {
				hideDialog(20);
			}
		}

		@JavascriptInterface
		public void goback() {
			// the bridge runs on its own thread; the web view is used on the UI thread
			new Handler(iLpUi).post(new Runnable() {
				@Override
				public void run() {
					// Follows the back key's logic, but without the iStep limit of 4.
					if (iPayWebView.canGoBack()) {
						iStep--;
						iPayWebView.goBack();
					} else {
						iStep = 0;
						iPayWebView.clearHistory();
						iPayWebView.freeMemory();
						ContextUtils.hideView(iWebViewContainer);
						if (iIsShowDialog) {
							hideDialog(20);
						}
					}
				}
			});
		}

		@JavascriptInterface
		public void onPayByUrl(final String aPayUrl) {
			logUtil.log("aPayUrl=" + aPayUrl);
			try {
				// The view's postDelayed runs the work on the UI thread after 16 ms. The order is
				// posted only to URLs on the own server, into a new WebViewContainer. Because
				// iOrderInfo is static, setOrderInfo there stores the same order again.
				iPayWebView.postDelayed(new Runnable() {
					@Override
					public void run() {
						logUtil.log("PayWebView.iPayWebView.post");
						if (iOrderInfo == null) {
							Toast.makeText(iContext.getApplicationContext(), "没有设置order信息", Toast.LENGTH_LONG).show();
						} else if (!isOwnServer(aPayUrl)) {
							logUtil.log("the order is posted to the SDK's own server only");
						} else {
							String postData = "order=" + HttpUtil.encode(iOrderInfo.toJson());
							logUtil.log("postData22=" + postData);
							byte[] byte_decode = null;
							try {
								byte_decode = postData.getBytes("UTF-8");
							} catch (Exception e) {
								logUtil.log(e);
							}
							WebViewContainer mWebViewContainer = new WebViewContainer(JqSdk.getContext());
							mWebViewContainer.iPayWebView.setOrderInfo(iOrderInfo);
							mWebViewContainer.iPayWebView.postUrl(aPayUrl, byte_decode);
							ContextUtils.showViewcenter80(mWebViewContainer);
						}
					}
				}, 16);
			} catch (Exception e) {
				logUtil.log(e);
			}
		}

		// 追问接口
		@JavascriptInterface
		public void appendIssue(String issueProblemNo, String desc) {
			// Shows a dialog prefilled with desc. On commit, it posts method=updateIssueDesc with
			// the URL-encoded problem number and the edited text to FLOAT_METHOD_SERVLERT.
			try {
				EditText mEditText = new EditText(iContext);
				mEditText.setText(desc);
				AlertDialog.Builder aBuilder = new AlertDialog.Builder(iContext);
				aBuilder.setTitle("追加内容");
				aBuilder.setView(mEditText);
				aBuilder.setPositiveButton("commit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String postContent = "method=updateIssueDesc" + "&issueProblemNo=" + HttpUtil.encode(issueProblemNo) + "&newIssueDescription=" + HttpUtil.encode(mEditText.getText().toString());

						HttpUtil.sendHttpRequestPost(Constant.FLOAT_METHOD_SERVLERT, postContent, new HttpCallbackListener() {
							@Override
							public void onFinish(String response) {
								try {
									JSONObject jsonObject = new JSONObject(response);
									Message message = new Message();
									// Example: a result of 1 or 2 counts as success, and 0 or a
									// negative value counts as failure. A missing "result" key or
									// a body that is not JSON throws JSONException, which is also
									// reported as failure.
									if (jsonObject.getInt("result") >= 1) {
										message.what = APPEND_ISSUE_SUCCESS;
									} else {
										message.what = APPEND_ISSUE_FAILD;
									}
									handler.sendMessage(message);
								} catch (JSONException e) {
									e.printStackTrace();
									logUtil.log(e);
									handler.sendEmptyMessage(APPEND_ISSUE_FAILD);
								}
							}

							@Override
							public void onError(Exception e) {
								// A transport error becomes NETWORK_EXCEPTION, which the handler
								// shows as a "Network Error!" toast.
								Message message = new Message();
								message.what = NETWORK_EXCEPTION;
								handler.sendMessage(message);
							}
						});
					}
				});
				aBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(iContext, "you are cancel append issue problem!", Toast.LENGTH_SHORT).show();
					}
				});
				aBuilder.create().show();
			} catch (Exception e) {
				logUtil.log(e);
			}
		}

		@JavascriptInterface
		public void initUserInfo(String curUid, String language) {
			// Only logs its arguments; no state changes.
			logUtil.log("init userInfo by uid :" + curUid);
		}

		@JavascriptInterface
		public void initCheckBind(String thirdType, String thirdUid) {
			logUtil.log("init bind info :thirdType :" + thirdType + " thirdUid: " + thirdUid);
		}

		@JavascriptInterface
		public void payByWebCur(String price, String productId, String productName, String currencyCode) {
			// Builds a pay-type-2 order from the page's price and product values, plus server and
			// role info from the current game user, and calls JqSdk.pay on the main looper after
			// 10 ms. A non-numeric price throws NumberFormatException, which is caught, so no
			// order is made. The pay result is only logged.
			try {
				logUtil.log("price: " + price + " productId: " + productId + " productName: " + productName);
				double amount = Double.parseDouble(price);
				final OrderInfo orderInfo = new OrderInfo();
				orderInfo.setProductID(productId);
				orderInfo.setAmount(amount);
				orderInfo.setProductName(productName);
				orderInfo.setCurrencyCode(currencyCode);
				orderInfo.setPayType(2); // 表示支付为web or h5
				orderInfo.setServerId(CurrentUserData.getGameUserInfo("serverId"));
				orderInfo.setServerName(CurrentUserData.getGameUserInfo("serverName"));
				orderInfo.setRoleId(CurrentUserData.getGameUserInfo("roleId"));
				orderInfo.setRoleName(CurrentUserData.getGameUserInfo("roleName"));
				final Handler handler = new Handler(iLpUi);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						JqSdk.pay(orderInfo, new ICallback<OrderInfo>() {
							@Override
							public void onCallback(int aResultCode, String aResultDesc, OrderInfo aResultObject) {
								logUtil.log("aResultDesc=" + aResultDesc);
								if (aResultCode == PaySdk.RESULT_CODE_SUCCESS) {
									logUtil.log("pay success!");
								} else {
									logUtil.log("pay fial!");
								}
							}
						});
					}
				}, 10);
			} catch (Exception e) {
				logUtil.log(e);
			}
		}

		@JavascriptInterface
		public void payByWebCur(String aOrderJsonString) {
			try {
				logUtil.log("payByWebCur(String aOrderJsonString) aOrderJsonString=" + aOrderJsonString);
				JSONObject jsonObject = new JSONObject(aOrderJsonString);
				// optString returns "" for a missing key, and parseDouble("") throws. So a JSON
				// string without "amount" starts no payment, while missing text fields become
				// empty strings.
				String price = jsonObject.optString("amount");
				String productId = jsonObject.optString("productID");
				String productName = jsonObject.optString("productName");
				String currencyCode = jsonObject.optString("currencyCode");
				String productDesc = jsonObject.optString("productDesc");
				logUtil.log("price: " + price + " productId: " + productId + " productName: " + productName);
				double amount = Double.parseDouble(price);
				final OrderInfo orderInfo = new OrderInfo();
				orderInfo.setProductID(productId);
				orderInfo.setAmount(amount);
				orderInfo.setProductName(productName);
				orderInfo.setProductDesc(productDesc);
				orderInfo.setCurrencyCode(currencyCode);
				orderInfo.setPayType(2); // 表示支付为web or h5
				orderInfo.setServerId(CurrentUserData.getGameUserInfo("serverId"));
				orderInfo.setServerName(CurrentUserData.getGameUserInfo("serverName"));
				orderInfo.setRoleId(CurrentUserData.getGameUserInfo("roleId"));
				orderInfo.setRoleName(CurrentUserData.getGameUserInfo("roleName"));
				final Handler handler = new Handler(iLpUi);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						JqSdk.pay(orderInfo, new ICallback<OrderInfo>() {
							@Override
							public void onCallback(int aResultCode, String aResultDesc, OrderInfo aResultObject) {
								logUtil.log("aResultDesc=" + aResultDesc);
								if (aResultCode == PaySdk.RESULT_CODE_SUCCESS) {
									logUtil.log("pay success!");
								} else {
									logUtil.log("pay fial!");
								}
							}
						});
					}
				}, 10);
			} catch (Exception e) {
				logUtil.log(e);
			}
		}
	}

	// ---------- 图片上传基础属性----------

	// region 图片上传基础属性
	public final static int FILE_CHOOSER_RESULT_CODE = 10000;
	/**
	 * The pending picker callbacks are static, so they outlive this view until the activity result
	 * consumes them.
	 */
	public static ValueCallback<Uri> uploadMessage;
	public static ValueCallback<Uri[]> uploadMessageAboveL;
	public String mImageFilePath;
	private long iExitTime;

}
