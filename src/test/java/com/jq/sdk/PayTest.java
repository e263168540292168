/*
 * Exercises payment under Robolectric in two forms. In web pay the SDK gets an order number from
 * the backend and posts the order to Constant.PAY_ADRESS in a PayWebView. In Google Play pay
 * through IabHelper, the tests answer the buy intent with receiveResult. PostingWebView shadows
 * WebView to keep the last postUrl call, and order() reads that body back as the server would.
 * Each pay callback is recorded as "code message" in results, and the server's recorded requests
 * let tests check the generated, submitted and flow posts.
 */
package com.jq.sdk;

import static backend.BackendServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.googleplay.billing.util.IabHelper;
import com.appsflyer.AFInAppEventType;
import com.facebook.appevents.AppEventsConstants;
import com.jq.sdk.constant.Constant;
import com.jq.sdk.constant.CurrentUserData;
import com.jq.sdk.constant.LanguageData;
import com.jq.sdk.login.widget.PayWebView;
import com.jq.sdk.login.widget.WebViewContainer;
import com.jq.sdk.pay.OrderInfo;
import com.jq.sdk.pay.PaySdk;
import com.jq.sdk.utils.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Installs PostingWebView for every WebView in these tests, so lastPost can read what a container
 * posted.
 */
@Config(shadows = PayTest.PostingWebView.class)
public class PayTest extends SdkTestBase {
	/**
	 * Port 9 on the local host. Assigning this to Constant.ORDER_ADDRESS makes the SDK's order
	 * requests fail.
	 */
	static final String CLOSED = "http://127.0.0.1:9/gameLogin/order";
	/**
	 * Callback results as "code message", appended in arrival order. Tests index it to find the
	 * nth result.
	 */
	private final List<String> results = new ArrayList<>();

	/** Robolectric's ShadowWebView drops postUrl; this one keeps the last post. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * The last posted url and body, with the body decoded as UTF-8. Both stay null until
		 * postUrl runs.
		 */
		String url, data;

		@Implementation
		protected void postUrl(String url, byte[] data) {
			this.url = url;
			this.data = new String(data, StandardCharsets.UTF_8);
		}

		/** The posted order, as the server reads it. */
		Map<String, String> order() {
			// substring(6) drops the six-character "order=" prefix that the web pay body starts
			// with. The rest is then URL-decoded and parsed as JSON.
			return json(URLDecoder.decode(data.substring(6), StandardCharsets.UTF_8));
		}
	}

	@Before
	public void resetPay() throws Exception {
		// PaySdk's mHelper is a static field reached through reflection. Setting it to null before
		// every test keeps an earlier test's billing helper from leaking into the next one.
		Field helper = PaySdk.class.getDeclaredField("mHelper");
		helper.setAccessible(true);
		helper.set(null, null);
	}

	@Test
	public void webPayPostsTheGeneratedOrderToPayRedirect() {
		launch();
		CurrentUserData.putUID("u1");
		OrderInfo info = pay("package_01", 2);
		// The generateOrder request carries the order as JSON. Its payType holds the 2 passed to
		// pay, as a string.
		Map<String, String> generated = json(server.requests("order", "generateOrder").get(0).get("order"));
		assertEquals("package_01", generated.get("itemId"));
		assertEquals("2", generated.get("payType"));
		PostingWebView web = lastPost();
		assertEquals(Constant.PAY_ADRESS, web.url);
		// The body must be exactly "order=" plus the URL-encoded JSON of the same OrderInfo.
		// Together with the non-null check below, this shows the order number was set on the
		// caller's object before posting.
		assertEquals("order=" + HttpUtil.encode(info.toJson()), web.data);
		Map<String, String> posted = web.order();
		assertNotNull(info.getOrderNo());
		assertEquals(info.getOrderNo(), posted.get("orderNo"));
		assertEquals("u1", posted.get("operator"));
		// Web pay has reported nothing through the callback by the time the post is made.
		assertTrue(results.isEmpty());

		// no order number from the server: toast 108, no window, no callback
		Constant.ORDER_ADDRESS = CLOSED;
		// The window count is taken before the failing pay, to prove that no container was added.
		int shown = windows().size();
		pay("package_01", 2);
		assertEquals(LanguageData.getLanguageInfo(108), ShadowToast.getTextOfLatestToast());
		assertEquals(shown, windows().size());
		assertTrue(results.isEmpty());
	}

	@Test
	public void googlePlayPayReportsUnpaidAndPaidPurchases() {
		launch();
		// Each init adds one install/save request, so the number passed to initWithKey is the
		// running total expected after it.
		initWithKey(2);
		assertTrue(logged("JqSdk", "Setup successful. Querying inventory."));
		OrderInfo info = pay("gem", 0);
		// For an unpaid sku, a buy answered with RESULT_OK and an empty intent fails with callback
		// code 1. The rest of the message is sent as csign1 and appears after "failed-" in the
		// billingResult flow.
		shadowOf(activity).receiveResult(buyIntent(), Activity.RESULT_OK, new Intent());
		assertEquals(1, results.size());
		assertTrue(results.get(0).startsWith("1 "));
		String detail = results.get(0).substring(2);
		assertTrue(logged("AppEventsLogger", "event=fb_mobile_purchase_failed"));
		Map<String, String> order = submitted(0);
		assertEquals("failed", order.get("result"));
		assertEquals(info.getOrderNo(), order.get("orderNo"));
		assertEquals(detail, order.get("csign1"));
		assertEquals("failed-" + detail, billingResult().get("result"));

		// After markPaid("gem"), the same empty result succeeds, is consumed and reaches both
		// analytics loggers.
		IabHelper.markPaid("gem");
		info = pay("gem", 0);
		shadowOf(activity).receiveResult(buyIntent(), Activity.RESULT_OK, new Intent());
		assertEquals("0 pay successful.", results.get(1));
		assertTrue(logged("JqSdk", "[onConsumeFinished] --- Consumption successful."));
		assertTrue(logged("AppEventsLogger", "event=" + AppEventsConstants.EVENT_NAME_PURCHASED));
		assertTrue(logged("AppsFlyer", "trackEvent " + AFInAppEventType.PURCHASE));
		order = submitted(1);
		// The raw submitOrder parameters also carry the init key, the purchase JSON whose orderId
		// equals the order's payOderNo, and a non-empty signature.
		Map<String, String> params = server.requests("order", "submitOrder").get(1);
		assertEquals("success", order.get("result"));
		assertEquals(info.getOrderNo(), order.get("orderNo"));
		assertEquals("KEY", params.get("base64PublicKey"));
		assertEquals(order.get("payOderNo"), json(params.get("purchaseData")).get("orderId"));
		assertFalse(params.get("dataSignature").isEmpty());
		assertTrue(logged("JqSdk", "Purchase: Purchase:" + params.get("purchaseData") + ", result: IabResult(0)"));
		assertEquals("success", billingResult().get("result"));
	}

	@Test
	public void aPurchaseLeftUnconsumedIsConsumedByTheNextInit() {
		launch();
		initWithKey(2);
		IabHelper.markPaid("gold");
		pay("gold", 0);
		Intent buy = buyIntent();
		// Gold's buy result arrives after the coin pay has begun, so it must not be consumed now.
		// The next init finds the unconsumed gold and consumes it in its multi-consume step.
		pay("coin", 1); // the pay in progress is no longer the gold
		shadowOf(activity).receiveResult(buy, Activity.RESULT_OK, new Intent());
		assertFalse(logged("JqSdk", "Successful consume of sku gold"));
		initWithKey(3);
		assertTrue(logged("JqSdk", "[onConsumeMultiFinished] --- Consumption finished. Purchase: Purchase:"));
		assertTrue(logged("JqSdk", "Successful consume of sku gold"));
	}

	@Test
	public void googlePlayPayWithoutAKeyFailsOrFallsBackToWebPay() {
		launch();
		// Without an init key, a type 0 pay fails at once with code 1 and submits the order with
		// the result gpinitfailed.
		OrderInfo info = pay("gem", 0);
		assertEquals(1, results.size());
		assertTrue(results.get(0).startsWith("1 "));
		Map<String, String> order = submitted(0);
		assertEquals("gpinitfailed", order.get("result"));
		assertEquals(info.getOrderNo(), order.get("orderNo"));

		// With openTag set to 1, the same pay goes to web pay instead: the order is posted to
		// PAY_ADRESS and no callback is added.
		JqSdk.openTag = 1;
		info = pay("gem", 0);
		assertEquals(Constant.PAY_ADRESS, lastPost().url);
		assertEquals("order=" + HttpUtil.encode(info.toJson()), lastPost().data);
		assertEquals(1, results.size());
	}

	@Test
	public void aFailedGooglePlayOrderIsResentByTheNextInit() {
		launch();
		initWithKey(2);
		pay("gem", 0);
		Intent buy = buyIntent();
		// The order address is closed just before the buy result, so submitOrder fails and the SDK
		// logs the body after "onError finalPostContent=".
		Constant.ORDER_ADDRESS = CLOSED;
		shadowOf(activity).receiveResult(buy, Activity.RESULT_OK, new Intent());
		await(() -> logged("JqSdk", "onError finalPostContent="));
		// substring(25) cuts off the 25-character "onError finalPostContent=" prefix and leaves
		// the form body that is kept for resending.
		String kept = ShadowLog.getLogsForTag("JqSdk").stream().filter(l -> l.msg.startsWith("onError finalPostContent="))
				.findFirst().get().msg.substring(25);
		assertTrue(server.requests("order", "submitOrder").isEmpty());

		// The order address must be reachable again, because the next init is expected to resend
		// the kept body.
		Constant.initUrl(0, "");
		initWithKey(3);
		Map<String, String> p = submittedParams(0);
		// The resent request must match the kept body field by field: order, sdkVersion, device
		// and app, in the same order and with the same encoding.
		assertEquals("order=" + HttpUtil.encode(p.get("order")) + "&sdkVersion=" + p.get("sdkVersion") + "&device="
				+ HttpUtil.encode(p.get("device")) + "&app=" + HttpUtil.encode(p.get("app")), kept);
		assertEquals("failed", json(p.get("order")).get("result"));
		// the body is forgotten once its answer is read, a moment after the server recorded it
		await(() -> activity.getSharedPreferences("jq_resend", 0).getStringSet("posts", Set.of()).isEmpty());

		// Once the jq_resend set is empty, a further init must not resend. idleFor gives any stray
		// resend time to arrive before the count.
		initWithKey(4);
		idleFor(500);
		assertEquals(1, server.requests("order", "submitOrder").size());
	}

	@Test
	public void payWebViewBridgeStartsWebPaysWithTheSavedRole() {
		launch();
		// The arguments are server name, server id, role name and role id, in that order, as the
		// posted fields checked below show.
		CurrentUserData.putGameUserInfo("Server 1", "s1", "Hero", "r1");
		bridge(new WebViewContainer(activity)).payByWebCur("9.99", "gem", "Gems", "USD");
		// Advances the main looper so the bridge's delayed pay work runs and the container's post
		// is made.
		runDelayed();
		PostingWebView web = lastPost();
		assertEquals(Constant.PAY_ADRESS, web.url);
		Map<String, String> posted = web.order();
		assertEquals("gem", posted.get("productID"));
		assertEquals("9.99", posted.get("amount"));
		assertEquals("USD", posted.get("currencyCode"));
		assertEquals("2", posted.get("payType"));
		assertEquals("s1", posted.get("serverId"));
		assertEquals("Server 1", posted.get("serverName"));
		assertEquals("r1", posted.get("roleId"));
		assertEquals("Hero", posted.get("roleName"));
		assertNotNull(posted.get("orderNo"));
		assertEquals("r1", json(server.requests("order", "generateOrder").get(0).get("order")).get("roleId"));

		// The one-argument form takes the same fields as JSON, plus productDesc, and still fills
		// in the role from the saved game info.
		bridge(lastContainer()).payByWebCur("{\"amount\":\"1.5\",\"productID\":\"coin\",\"productName\":\"Coins\","
				+ "\"currencyCode\":\"THB\",\"productDesc\":\"100 coins\"}");
		runDelayed();
		posted = lastPost().order();
		assertEquals("coin", posted.get("productID"));
		assertEquals("1.5", posted.get("amount"));
		assertEquals("100 coins", posted.get("productDesc"));
		assertEquals("Hero", posted.get("roleName"));

		String data = lastPost().data, url = Constant.PAY_ADRESS + "?channel=card";
		int shown = windows().size();
		// A url under PAY_ADRESS opens one more container, which posts the same order body to that
		// url.
		bridge(lastContainer()).onPayByUrl(url);
		runDelayed();
		assertEquals(++shown, windows().size());
		assertEquals(url, lastPost().url);
		assertEquals(data, lastPost().data);
		// another site's address gets no order
		bridge(lastContainer()).onPayByUrl("https://pay.other.example/card");
		runDelayed();
		assertEquals(shown, windows().size());

		// a link to another site opens in the browser, one to the server in the view
		PayWebView view = lastContainer().iPayWebView;
		WebViewClient client = shadowOf(view).getWebViewClient();
		// shouldOverrideUrlLoading returns true for both links. A server link loads in the view
		// itself, while another site's link leaves the view's url unchanged and starts an activity
		// with that Uri.
		assertTrue(client.shouldOverrideUrlLoading(view, url));
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(view, "https://shop.other.example/"));
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		assertEquals(Uri.parse("https://shop.other.example/"), shadowOf(activity).getNextStartedActivity().getData());

		// With no order on the view, onPayByUrl only shows a toast and opens no window.
		lastContainer().iPayWebView.setOrderInfo(null);
		bridge(lastContainer()).onPayByUrl(url);
		runDelayed();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(shown, windows().size());
	}

	/**
	 * Starts a pay for sku at 4.99 USD. The product name contains '&', so the order's encoding is
	 * exercised. The callback appends "code msg" to results.
	 */
	private OrderInfo pay(String sku, int payType) {
		OrderInfo info = new OrderInfo();
		info.setProductID(sku);
		info.setProductName(sku + " pack & bonus");
		info.setAmount(4.99);
		info.setCurrencyCode("USD");
		info.setPayType(payType);
		JqSdk.pay(info, (code, msg, order) -> results.add(code + " " + msg));
		return info;
	}

	private void initWithKey(int installs) {
		JqSdk.init(activity, new InitConfig("KEY"));
		await(() -> server.requests("install", "save").size() == installs);
	}

	private Intent buyIntent() {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The next activity started for result must be the billing buy flow with request code
		// 10001. Its intent is returned so a test can answer it later.
		assertEquals(10001, started.requestCode);
		assertEquals(IabHelper.ACTION_BUY, started.intent.getAction());
		return started.intent;
	}

	private Map<String, String> submittedParams(int i) {
		// Waits until more than i submitOrder requests have arrived, then returns the parameters
		// of request i.
		await(() -> server.requests("order", "submitOrder").size() > i);
		return server.requests("order", "submitOrder").get(i);
	}

	private Map<String, String> submitted(int i) {
		return json(submittedParams(i).get("order"));
	}

	/** The last billingResult flow, once the server has it. */
	private Map<String, String> billingResult() {
		int n = results.size();
		// Waits until there are as many billingResult flows as callback results. It then scans the
		// flow/save requests from the newest back and returns the latest billingResult.
		await(() -> server.requests("flow", "save").stream().filter(p -> p.get("flow").contains("\"billingResult\"")).count() == n);
		List<Map<String, String>> flows = server.requests("flow", "save");
		for (int i = flows.size() - 1; ; i--) {
			Map<String, String> flow = json(flows.get(i).get("flow"));
			if ("billingResult".equals(flow.get("name"))) return flow;
		}
	}

	private WebViewContainer lastContainer() {
		// Returns the newest added window cast to WebViewContainer. The cast throws if that window
		// is anything else.
		return (WebViewContainer) windows().get(windows().size() - 1);
	}

	private PostingWebView lastPost() {
		// The PostingWebView shadow of the newest container's web view, holding that container's
		// last post.
		return Shadow.extract(lastContainer().iPayWebView);
	}

	private static PayWebView.JsInteration bridge(WebViewContainer container) {
		// The object the page sees as "controler". Through it the tests call the page's bridge
		// methods directly.
		return (PayWebView.JsInteration) shadowOf(container.iPayWebView).getJavascriptInterface("controler");
	}

	private static void runDelayed() {
		// Advances the main looper by 50 ms, so that work posted with a delay up to that long
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}
}
